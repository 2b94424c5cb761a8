/*
 * Single-method listener that receives the LicenseResult that ResponseHandler delivers.
 */
package com.evrivo.drm;

public interface LicenseCallback {
    void onResult(LicenseResult result);
}
