/*
 * Accumulates URL-encoded query parameters, each optionally Blowfish-encrypted and hex-encoded,
 * and appends them to a server base URL that a system property can override. Only the HTTP_GET
 * type can produce a URL. The stored GuardVersion travels with the request so HttpEngine can pick
 * the matching reply parser.
 */
package com.evrivo.component.guard;

import java.net.URLEncoder;
import java.nio.channels.UnsupportedAddressTypeException;

public class Request {
    public enum Type {
        HTTP_GET
    }

    private static final boolean TEST = false;

    private static final String SERVER_URL_BASE = "http://license.example/fcgid/sld1_android.fcg?";
    private static final String SERVER_URL_BASE_TEST = "http://test.license.example/fcgid/sld1.fcg?";
    private Type mType;
    private StringBuffer buffer;
    private RequestUtils.GuardVersion mVersion;

    public Request(Type type) {
        mType = type;
        buffer = new StringBuffer();
    }

    public RequestUtils.GuardVersion getVersion() {
        return mVersion;
    }

    public void setVersion(RequestUtils.GuardVersion version) {
        mVersion = version;
    }

    /**
     * If encryption or encoding throws, the exception is printed and the parameter is left out of
     * the query entirely.
     */
    public void addParam(String key, String value, boolean encrypt ) {
        try {
            if (encrypt) {
                value = Blowfish.getHexString(RequestUtils.cryptoWithBlowFish(value, true));
            }
            add(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void add(String key, String value) {
        // Separators go only between pairs, so two calls give key1=v1&key2=v2 with no leading
        // ampersand.
        if (buffer.length() != 0) {
            buffer.append("&");
        }
        buffer.append(URLEncoder.encode(key));
        buffer.append("=");
        buffer.append(URLEncoder.encode(value));
    }

    private String getUrlBase() {
        if(TEST) {
            return SERVER_URL_BASE_TEST;
        }
        // When the guard.server system property is set, its value replaces the built-in base URL.
        return System.getProperty("guard.server", SERVER_URL_BASE);
    }

    public String getRequest() {
        if (mType != Type.HTTP_GET) {
            throw new UnsupportedAddressTypeException();
        }
        return getUrlBase() + buffer.toString();
    }

}
