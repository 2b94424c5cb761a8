// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): the request made, with its HTTP code.
package com.torvibex.component.ivs.net;

public class Request {
    private final Integer responseCode;

    public Request(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public Integer getResponseCode() {
        return responseCode;
    }
}
