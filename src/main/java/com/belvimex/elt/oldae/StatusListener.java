package com.belvimex.elt.oldae;

public interface StatusListener {
	void onStatusCleared(final Base product);

	void onStatusChanged(final Base product, final DownloadState state);
}
