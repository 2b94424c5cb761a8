/*
 * Parses exactly as the V4 response does and only reports version V5.
 */
package com.evrivo.component.guard;

public class ResponseGuardV5 extends ResponseGuardV4 {

	@Override
	public RequestUtils.GuardVersion getVersion() {
		return RequestUtils.GuardVersion.V5;
	}
}
