/*
 * Links each license kind to a string code. fromCode checks every value in order and throws
 * IllegalStateException for an unknown code, and also for null, because equals(null) is false.
 */
package com.torvibex.dictionary;

public enum LicenseType {
	FULL("full"),
	DEMO("demo"),
	PROMO("promo");

	public final String code;

    private LicenseType(String code) {
        this.code = code;
    }

    public static LicenseType fromCode(String code) {
        for (LicenseType licenseType : values()) {
            if (licenseType.code.equals(code)) {
                return licenseType;
            }
        }
        throw new IllegalStateException();
    }
}
