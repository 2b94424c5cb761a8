/*
 * Deletes a product's downloaded dictionary data from the given storage volumes, confirms the
 * deletion with a toast, then refreshes the catalogue list and the navigation drawer.
 */
package com.belvimex.elt.oldae;

import android.app.Dialog;
import android.util.Pair;
import android.widget.Toast;

import java.util.Arrays;

final class DeleteBasesCallback implements Converter<Pair<Dialog, Pair<Product, Pair<StorageVolume[],
		DictType>>>, Boolean> {
	final CatalogoFragment fragment;

	DeleteBasesCallback(final CatalogoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The input nests as (dialog, (product, (volumes, dictionary type))), so the volumes are
	 * in.second.second.first and the type is in.second.second.second.
	 */
	@Override
	public final Boolean apply(final Pair<Dialog, Pair<Product, Pair<StorageVolume[],
			DictType>>> in) {
		// Deletion runs only when every requested volume is still present. Otherwise only the list
		// is refreshed, so it shows the current volumes, and false is returned.
		if (StorageVolumes.containsAllVolumes(in.second.second.first)) {
			DictionaryDownloadManager.getInstance().deleteDownload(in.second.first, in.second
					.second.second, Arrays.asList(in.second.second.first));

			Toast.makeText(fragment.activity, R.string.delete_bases_success, Toast.LENGTH_SHORT
			).show();

			// refreshing list
			fragment.refreshList();
			fragment.activity.getNavDrawer().refresh();

			return true;
		} else {
			// refreshing list
			fragment.refreshList();
			return false;
		}
	}
}
