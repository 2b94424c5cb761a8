package com.evrivo.brand;

/**
 * Brand whose dictionary pictures referring to images are shown as the info sign.
 */
public class InfoSignBrandSettings extends DictionaryProfile {
}
