/*
 * Declares three constants, ARTICLE, PATH and SCROLL, with no data.
 */
package com.evrivo.translation;

public enum NavigationMode {
    ARTICLE,
    PATH,
    SCROLL
}
