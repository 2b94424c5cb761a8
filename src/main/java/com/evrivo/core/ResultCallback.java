/*
 * Single-method callback that receives a string result.
 */
package com.evrivo.core;

public interface ResultCallback {
	void onResult(String result);
}
