/*
 * Error kinds of a license query, each bound to a numeric code from 32000 to 32005.
 */
package com.evrivo.drm;

public enum DrmError {

    UNDEFINED_ERROR(32000),
    TIMEOUT(32001),
    IPC_ERROR(32002),
    INVALID_RESPONSE_FORMAT(32003),
    STANDALONE_NOT_SUPPORTED_LIC_SERVICE(32004),
    STANDALONE_LIC_SERVICE_ERROR(32005);

    public final int code;

    private DrmError(int code) {
        this.code = code;
    }

    /**
     * Searches the values one by one; an unknown code throws RuntimeException, and a null code
     * fails on unboxing.
     */
    public static DrmError fromCode(Integer code) {
        for (DrmError err : values()) {
            if (err.code == code) {
                return err;
            }
        }
        throw new RuntimeException("Code:" + code + " does not exist in DrmError");
    }
}
