// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): one activated serial
// (products, platform, validity in UTC milliseconds).
package com.torvibex.component.ivs.model;

import java.util.List;

public class IvsActivatedSerial {
    private final List<IvsProduct> products;
    private final IvsPlatform platform;
    private final Long startDate;
    private final Long endDate;

    public IvsActivatedSerial(List<IvsProduct> products, IvsPlatform platform, Long startDate, Long endDate) {
        this.products = products;
        this.platform = platform;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public List<IvsProduct> getProducts() {
        return products;
    }

    public IvsPlatform getPlatform() {
        return platform;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }
}
