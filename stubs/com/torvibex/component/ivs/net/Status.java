// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): outcome of a request.
package com.torvibex.component.ivs.net;

public enum Status {
    OK,
    HTTP_CODE_401_UNAUTHORIZED_LOGIN,
    HTTP_CODE_401_UNAUTHORIZED_PASSWORD,
    HTTP_CODE_403_FORBIDDEN_DEVICE_LIMIT
}
