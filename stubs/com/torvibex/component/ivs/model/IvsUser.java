// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): the signed-in user, kept
// through the app's IvsClientResources persistence.
package com.torvibex.component.ivs.model;

import android.text.TextUtils;

import com.torvibex.component.ivs.IvsClientResources;

public class IvsUser {
    private final String login;
    private final String token;

    public IvsUser(String login, String token) {
        this.login = login;
        this.token = token;
    }

    public static IvsUser restore(IvsClientResources resources) {
        return new IvsUser(resources.getPersist("login"), resources.getPersist("token"));
    }

    public void save(IvsClientResources resources) {
        resources.setPersist("login", login);
        resources.setPersist("token", token);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(login);
    }

    public String getLogin() {
        return login;
    }
}
