/*
 * Builds license-check requests and derives the device identifier sent in them. A request carries
 * the protocol number, the encrypted device id and serial, and the device model, plus a platform
 * tag for V5 only. The device id is computed once per process from the first usable source among
 * the telephony id, the Wi-Fi MAC address and ANDROID_ID, falling back to a random UUID. Parameter
 * encryption and reply decryption share one Blowfish key that is rebuilt on every call.
 */
package com.evrivo.component.guard;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class RequestUtils {

    public enum GuardVersion {
        V3, V4, V5;

        /**
         * Maps each constant to its protocol number, for example V4 gives 4, which becomes the
         * protocol query parameter.
         */
        public int getVersion(){
            int i = -1;
            switch (this) {
                case V3: i = 3;break;
                case V4: i = 4;break;
                case V5: i = 5;break;
            }
            return i;
        }
    }

    protected static final String ANDROID_PLATFORM_CODE = "android";
    protected static final String PREFS_DEVICE_ID = "device_id";
    private static final String TEST_SERIAL_NUMBER = "A10252-12345-54321-98765";

    /**
     * The device id and serial pass through Blowfish.prepareStr and are then encrypted, while
     * protocol, model and platform go as plain text. The version is stored on the request so the
     * reply is parsed with the same protocol.
     */
    private static Request createChekSerialNumberRequest(Context ctx, String serial, GuardVersion v ) {
        Request request = new Request(Request.Type.HTTP_GET);
        request.setVersion(v);
        String imei = getDeviceId(ctx);
        request.addParam("protocol", String.valueOf(v.getVersion()), false);
        request.addParam("p1", Blowfish.prepareStr(imei), true);
        request.addParam("p2", android.os.Build.MODEL, false);
        request.addParam("p3", Blowfish.prepareStr(serial), true);
        if (v == GuardVersion.V5) {
            request.addParam("platform", ANDROID_PLATFORM_CODE, false);
        }

        return request;
    }

    @Deprecated
    public static Request createCheckSerialRequestV3(Context ctx, String serial) {
        return createChekSerialNumberRequest(ctx, serial, GuardVersion.V3);
    }

    public static Request createCheckSerialRequest(Context ctx, String serial, GuardVersion v) {
        return createChekSerialNumberRequest(ctx, serial, v);
    }

    public static Request createCheckSerialRequestV4(Context ctx, String serial) {
        return createChekSerialNumberRequest(ctx, serial, GuardVersion.V4);
    }

    /**
     * Cached for the life of the process: once set, later calls return the same string whatever
     * context they pass.
     */
    protected static UUID uuid;
    public static String getDeviceId(Context context) {
        if(uuid == null ) {
            final String tmDevice, androidId, wlanMac;

            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            tmDevice = tm.getDeviceId();

            try {
                // A null, empty or all-zero telephony id is skipped in favor of the next source.
                if (tmDevice != null && !tmDevice.equals("0000000000000") && !TextUtils.isEmpty(tmDevice)) {
                    uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
                } else {
                    final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (wm != null && wm.getConnectionInfo() != null && (wlanMac = wm.getConnectionInfo().getMacAddress()) != null) {
                        uuid = UUID.nameUUIDFromBytes(wlanMac.getBytes("utf8"));
                    } else {
                        androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                        // One specific ANDROID_ID value is treated like a missing one and leads to
                        // a random UUID.
                        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                    }
                }
            } catch (final Exception e) {
                // An exception thrown inside the try also yields a random UUID, so the id then
                // differs in each new process.
                uuid = UUID.randomUUID();
            }
        }
        return uuid.toString();
    }

    /**
     * Builds the same 56-byte key on every call from a fixed formula over each byte's index, so no
     * key array is kept between calls.
     */
    private static byte[] getKey(){
        final int len = 56;
        byte[] key = new byte[len];
        for( int j = 0; j < len; ++j ) {
            key[j] = (byte)((j * j * j - j * 2 * j + j * 7) % 256);
        }
        return key;
    }

    public static byte[] cryptoWithBlowFish( String code, boolean encrypt ){
        byte [] res = null;
        try {
            res =  cryptoWithBlowFish(code.getBytes("UTF-8"), encrypt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;

    }

    /**
     * Returns null when key setup or the cipher operation throws, so callers receive null rather
     * than an exception.
     */
    public static byte[] cryptoWithBlowFish( byte[] code, boolean encrypt ){

        Blowfish blowfish = new Blowfish();
        try {
            blowfish.initialize(getKey());
            return blowfish.crypt(code, encrypt);
        } catch (BlowfishException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
