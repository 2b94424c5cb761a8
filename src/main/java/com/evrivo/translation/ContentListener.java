/*
 * Callback contract signalled when content work starts, finishes or is cancelled.
 */
package com.evrivo.translation;

public interface ContentListener
{
	public void onStart();

	public void onFinish();

	public void onCancel();
}
