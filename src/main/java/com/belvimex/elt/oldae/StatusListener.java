package com.belvimex.elt.oldae;

public interface StatusListener {
	void onStatusCleared(final Product2 product);

	void onStatusChanged(final Product2 product, final DownloadState state);
}
