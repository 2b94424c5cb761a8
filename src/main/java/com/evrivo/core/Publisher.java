/*
 * Enumerates known publishers, with _DEFAULT as the fallback that fromName returns for any name it
 * cannot match.
 */
package com.evrivo.core;

import java.util.Locale;

public enum Publisher {
    _DEFAULT,
    CAMBRIDGE,
    DUDEN,
    HARRAP,
    PONS,
    LANGENSCHEIDT,
    BERLITZ,
    MONDADORI,
    WAHRIG,
    REDHOUSE,
    OLDAE,
    OLT;


    public static Publisher fromName (String name) {
        Publisher p;
        try {
            // Spaces and hyphens become underscores and letters are uppercased in the English
            // locale, so "Oldae" maps to OLDAE; an unknown or null name throws and falls back to
            // _DEFAULT.
            p = valueOf(name.replace(" ", "_").replace("-", "_").toUpperCase(Locale.ENGLISH));
        } catch (Exception e) {
            p = _DEFAULT;
        }
        return p;
    }
}
