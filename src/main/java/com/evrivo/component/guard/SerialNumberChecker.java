/*
 * Builds a serial-check request for the given version, sends it through a new HttpEngine, and
 * returns the parsed response; non-zero error codes become exceptions.
 */
package com.evrivo.component.guard;

import android.content.Context;

public class SerialNumberChecker {

	private Context context;

	public SerialNumberChecker(Context context) {
		this.context = context;
	}

	public ResponseGuardV4 checkSerialV4(String serial) throws Exception {
		// The cast relies on the response object matching the requested version; any other type
		// throws ClassCastException.
		return (ResponseGuardV4) checkSerial(serial, RequestUtils.GuardVersion.V4).getResponse();
	}

	public ResponseGuardV5 checkSerialV5(String serial) throws Exception {
		return (ResponseGuardV5) checkSerial(serial, RequestUtils.GuardVersion.V5).getResponse();
	}

	private Response checkSerial(String serial, RequestUtils.GuardVersion version) throws Exception {
		Request request = prepareRequest(context, serial, version);
		HttpEngine engine = new HttpEngine();
		Response res = engine.sendRequest(request);

		// Code 0 returns the response; 1 maps to ERROR_IO, 2 to ERROR_INTERNAL, and any other code
		// to a generic exception.
		switch (res.getErrorCode()) {
		case 0:
			return res;
		case 2:
			throw new Exception("ERROR_INTERNAL");
		case 1:
			throw new Exception("ERROR_IO");
		default:
			throw new Exception("Undefined error");
		}
	}

	protected Request prepareRequest(Context context, String serial, RequestUtils.GuardVersion version) {
		return RequestUtils.createCheckSerialRequest(context, serial, version);
	}
}
