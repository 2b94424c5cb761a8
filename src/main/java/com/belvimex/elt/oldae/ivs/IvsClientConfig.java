/*
 * Supplies the IVS client with its settings: fixed timeouts, the locale, the platform id and
 * server details from the brand profile, and a string store in the private SharedPreferences file
 * named ivs-component. The device id is read from that store and, when absent, fetched from
 * RequestUtils and written back, so later calls return the same value.
 */
package com.belvimex.elt.oldae.ivs;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvimex.elt.oldae.R;
import com.torvibex.component.ivs.IvsClientResources;
import com.torvibex.component.ivs.model.IvsPlatform;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.component.guard.RequestUtils;

import org.apache.http.conn.scheme.SocketFactory;

public final class IvsClientConfig implements IvsClientResources {
    private Context context;

    private static String cachedDeviceId;

    public IvsClientConfig(Context context) {
        this.context = context;
    }

    @Override
    public final int getConnectTimeout() {
        return 5000;
    }

    @Override
    public final String getDeviceId() {
        // The static field is refreshed from storage on every call, so the stored value wins over
        // whatever was cached before.
        cachedDeviceId = getPersist("deviceId");
        if (cachedDeviceId == null) {
            cachedDeviceId = RequestUtils.getDeviceId(this.context);
            setPersist("deviceId", cachedDeviceId);
        }
        return cachedDeviceId;
    }

    @Override
    public final String getLang() {
        return context.getString(R.string.locale);
    }

    @Override
    public final String getPasswordSalt() {
        return "YOUR_PASSWORD_SALT";
    }

    @Override
    public final String getPersist(String key) {
        // Returns null for a key that was never stored, which getDeviceId treats as first use.
        return context.getSharedPreferences("ivs-component", Context.MODE_PRIVATE).getString(key, null);
    }

    @Override
    public final String getPlatformId() {
        // Sent as the decimal string of the ANDROID platform id.
        return String.valueOf(IvsPlatform.PlatformEnum.ANDROID.id);
    }

    @Override
    public final int getReadTimeout() {
        return 5000;
    }

    @Override
    public final String getServerMethodActivatedSerials() {
        return DictionaryProfile.getInstance().getSerialParamName();
    }

    @Override
    public final String getServerUrl() {
        return DictionaryProfile.getInstance().getBackendUrl();
    }

    @Override
    public final SocketFactory getSslSocketFactory() {
        return null;
    }

    @Override
    public final boolean needComputePasswordHash() {
        // Password hashing is requested exactly when the brand profile requires registration.
        return DictionaryProfile.getInstance().isRegistrationRequired();
    }

    @Override
    public final void setPersist(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ivs-component", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is persisted before getDeviceId returns.
        editor.commit();
    }
}
