/*
 * Forwards every download change to the dictionary download manager, keyed by the request URL. The
 * change type is ignored, so each event updates the tracked DownloadInfo.
 */
package com.belvimex.elt.oldae;

import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;

final class DownloadProgressListener implements DownloadListener {
	final DictionaryDownloadManager manager;

	DownloadProgressListener(final DictionaryDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onDownloadChanged(final DownloadInfo info, final Type type) {
		manager.trackDownload(info.request.url, info);
	}
}
