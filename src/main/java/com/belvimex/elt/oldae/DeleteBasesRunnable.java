/*
 * Deletes downloaded dictionary data when run, choosing by the menu item id it was built with: the
 * delete_all id removes every download, and any other id removes only the products selected in the
 * fragment. It then ends the fragment's action mode if one is open and shows a short success
 * toast.
 */
package com.belvimex.elt.oldae;

import android.widget.Toast;

import java.util.LinkedList;

final class DeleteBasesRunnable
    implements Runnable
{
    final CatalogoFragment fragment;
    final int itemId;

    DeleteBasesRunnable(CatalogoFragment fragment, int i)
    {
        this.fragment = fragment;
        itemId = i;
        
    }

    public final void run()
    {
        if(itemId == R.id.delete_all)
            DictionaryDownloadManager.getInstance().deleteAllDownloads();
        else
            DictionaryDownloadManager.getInstance().deleteProducts(new LinkedList(fragment.selectedProducts));
        if(fragment.actionMode != null)
            fragment.actionMode.finish();
        Toast.makeText(fragment.activity, R.string.delete_bases_success, 0 /*.LENGTH_SHORT*/).show();
    }

}
