package com.evrivo.brand;

import com.belvimex.elt.oldae.Catalog;
import com.evrivo.core.Publisher;

/**
 * The Duden brand, whose editions use the special engine.
 */
public class DudenProfile extends DictionaryProfile {
    /**
     * True only when the catalog brand name resolves to the Duden publisher constant.
     */
    public static boolean isDudenEdition() {
        return Publisher.DUDEN == Publisher.fromName(Catalog.getInstance().getBrand());
    }
}
