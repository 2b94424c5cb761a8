/*
 * A callback told when a product's download state changes or is cleared.
 */
package com.belvimex.elt.oldae;

public interface StatusListener {
	void onStatusCleared(final Product product);

	void onStatusChanged(final Product product, final DownloadState state);
}
