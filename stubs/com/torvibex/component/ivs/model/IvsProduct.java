// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): a product a serial unlocks.
package com.torvibex.component.ivs.model;

public class IvsProduct {
    private final Long id;

    public IvsProduct(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
