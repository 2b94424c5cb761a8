package com.belvimex.elt.oldae;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles the result from scanning for standalone reinstallations.
 */
interface RestoreResultListener {
    /**
     * updates holds package names. LicenseChecker always passes a list, possibly empty.
     */
    void onRestoreComplete(HashMap<Product, Boolean> standalones, LinkedList<String> updates);
}
