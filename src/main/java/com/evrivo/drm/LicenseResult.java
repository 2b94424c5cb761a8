/*
 * Immutable outcome of a license query, built either from a DrmError or from the action string and
 * Uri of a service reply.
 */
package com.evrivo.drm;

import android.net.Uri;

public final class LicenseResult {

    public final boolean licensed;
    public final DrmError error;
    public final Uri uri;

    /**
     * Appended to the target package name to form the intent action that LicenseServiceConnection
     * binds with.
     */
    public static String serviceSuffix  = ".ADrmInformerService";


    private LicenseResult(DrmError error, Uri uri, boolean licensed) {
        this.error = error;
        this.uri = uri;
        this.licensed = licensed;
    }

    /**
     * Reads the error query parameter, so error=32001 gives TIMEOUT; a missing, non-numeric or
     * unknown value becomes STANDALONE_LIC_SERVICE_ERROR.
     */
    private static LicenseResult parseError(Uri uri) {
        String errorCode = uri.getQueryParameter("error");
        DrmError err;
        try {
            err = DrmError.fromCode(Integer.valueOf(errorCode));
        } catch (Exception e) {
            err = DrmError.STANDALONE_LIC_SERVICE_ERROR;
        }
        return new LicenseResult(err, uri, false);
    }

    public static LicenseResult fromError(DrmError error) {
        return new LicenseResult(error, null, false);
    }

    public static LicenseResult parseResult(String action, Uri uri) {
        LicenseResult result;

        // A null action counts as an error reply, and unknown actions become
        // INVALID_RESPONSE_FORMAT. The only licensed result comes from result_ok with
        // licensed=true in any letter case.
        if (action == null || "result_error".equals(action)) {
            result = parseError(uri);
        } else if ("result_ok".equals(action)) {

            String licensedStr = uri.getQueryParameter("licensed");
            boolean licensed = Boolean.valueOf(licensedStr);
            result = new LicenseResult(null, uri, licensed);
        } else {
            result = fromError(DrmError.INVALID_RESPONSE_FORMAT);
        }

        return result;
    }
}
