package com.belvimex.elt.oldae;

import android.app.Dialog;
import android.util.Pair;
import android.widget.Toast;

import java.util.Arrays;

final class DeleteBasesCallback implements Converter<Pair<Dialog, Pair<Base, Pair<DownloadDestination[],
		DownloadType>>>, Boolean> {
	final CatalogoFragment fragment;

	DeleteBasesCallback(final CatalogoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Boolean apply(final Pair<Dialog, Pair<Base, Pair<DownloadDestination[],
			DownloadType>>> in) {
		if (DestinationStorage.containsAllVolumes(in.second.second.first)) {
			DictionaryDownloadManager.getInstance().deleteDownload(in.second.first, in.second
					.second.second, Arrays.asList(in.second.second.first));

			Toast.makeText(fragment.activity, R.string.delete_bases_success, Toast.LENGTH_SHORT
			).show();

			// refreshing list
			fragment.refreshList();
			fragment.activity.getController().refresh();

			return true;
		} else {
			// refreshing list
			fragment.refreshList();
			return false;
		}
	}
}
