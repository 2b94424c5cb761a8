package com.evrivo.core;

public enum Language {
    English("en", "engl"),
    German("de", "germ"),
    French("fr", "fren"),
    Spanish("es", "span"),
    Italian("it", "ital"),
    Dutch("nl", "dutc"),
    Arabic("ar", "arab"),
    Hebrew("he", "hebr"),
    Chinese("zh", "chin"),
    Japanese("ja", "japa"),
    Korean("ko", "kore")
    ;

    // ISO 639-1 code, as the catalog and the settings name the language
    public final String code;
    // the engine's four-letter code, first letter in the high byte
    public final int id;

    private Language(String code, String longCode) {
        this.code = code;
        this.id = AppUtils.bytesToInt(longCode);
    }

    public String getCode() {
        return code;
    }

    // accepts the two-letter code or the engine's four-letter code
    public static Language fromCode(String code) {
        if (code != null) {
            for (Language language : values()) {
                // Case-insensitive on either code, so "DE" and "GERM" both give German.
                if (language.code.equalsIgnoreCase(code) || AppUtils.intToString(language.id).equalsIgnoreCase(code)) {
                    return language;
                }
            }
        }
        // Null for a null or unknown code; callers must check.
        return null;
    }

    /**
     * Matches the packed engine id exactly; null if no language has it.
     */
    public static Language fromId(int id) {
        for (Language language : values()) {
            if (language.id == id) {
                return language;
            }
        }
        return null;
    }
}
