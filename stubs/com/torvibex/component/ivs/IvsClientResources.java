// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): the settings the app gives it.
package com.torvibex.component.ivs;

import org.apache.http.conn.scheme.SocketFactory;

public interface IvsClientResources {

    int getConnectTimeout();

    String getDeviceId();

    String getLang();

    String getPasswordSalt();

    String getPersist(String key);

    String getPlatformId();

    int getReadTimeout();

    String getServerMethodActivatedSerials();

    String getServerUrl();

    SocketFactory getSslSocketFactory();

    boolean needComputePasswordHash();

    void setPersist(String key, String value);
}
