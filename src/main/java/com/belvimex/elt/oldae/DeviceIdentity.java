package com.belvimex.elt.oldae;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

/**
 * The Class DeviceIdentity. Checks if the device is a known device.
 */
public final class DeviceIdentity {

	/**
	 * Only setFlag changes this; isKnownDevice never reads or writes it.
	 */
	private static boolean flag;

	private static String deviceId;

	/** Known device IDs. */
	private static final List<String> knownDeviceIds = Arrays.asList("000000000000001", "000000000000002", "000000000000003", "000000000000004", "000000000000005", "000000000000006", "000000000000007", "02:00:00:00:00:01", "000000000000008", "000000000000009", "000000000000010", "000000000000011", "000000000000012", "02:00:00:00:00:02", "000000000000013");

	/**
	 * Sets whether or not this device has been flagged as a known device.
	 * @param flag true for known device, false otherwise.
	 */
	public static void setFlag(boolean flag) {
		DeviceIdentity.flag = flag;
	}

	/**
	 * Gets whether or not this device has been flagged as a known device.
	 * @return true for known device, false otherwise.
	 */
	public static boolean getFlag() {
		return flag;
	}

	/**
	 * Gets whether or not this device is a known device.
	 * @return true for known device, false otherwise.
	 */
	public static boolean isKnownDevice(Context context) {
		// we use DeviceID first, then MacAddr if no IMEI.
		if (deviceId == null) {
			// The id is looked up once and kept for every later call, whatever context is passed
			// then.
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (deviceId == null) {
				// When telephony gives no device ID, the Wi-Fi MAC address is used instead.
				WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
				deviceId = info.getMacAddress();
			}
		}
		// If neither lookup returns an id, this is false and the lookup is retried on the next
		// call.
		return knownDeviceIds.contains(deviceId);
	}

}
