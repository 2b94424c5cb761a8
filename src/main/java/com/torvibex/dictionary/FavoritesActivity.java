/*
 * Lists favorite words arranged in nested folders, with a translation pane on tablets. folderPath
 * holds the folder names from the root to the current folder. Opening a folder appends a name,
 * Back removes the last one, and each change reloads the list through refreshList. refreshList
 * queries the favorites table for that path and installs a new adapter. The table, adapter and
 * content observer are set up in onResume (the table possibly earlier, when the menu is built) and
 * released in onPause. managerOpened stops the table from being opened twice. The scroll position
 * and folder path survive recreation in the saved-state bundle.
 */
package com.torvibex.dictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.OpenResult;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.FavoritesAdapter;
import com.evrivo.core.adapter.HistoryAdapter;
import com.evrivo.core.dialog.DictionaryDataImporter;
import com.evrivo.core.dialog.FavoritesTable;
import com.evrivo.core.dialog.FolderDialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesActivity extends ActionBarActivity {
    /**
     * The shared controller; refreshList uses it to select the dictionary whose words the adapter
     * shows.
     */
    private DictionaryController session;
    private ListView listView;
    /**
     * The adapter is replaced on each refresh, after the old one is closed, and set to null in
     * onPause.
     */
    private HistoryAdapter adapter;

    /**
     * The scroll state comes from onPause or from the saved bundle. onResume applies it once and
     * then clears it.
     */
    private Parcelable listState;

    /**
     * The table is created in onCreate and is open only between an open call and the next onPause.
     */
    FavoritesTable favoritesManager;
    /**
     * True while the table is open, so onCreateOptionsMenu and onResume open it at most once.
     * onPause resets it.
     */
    private boolean managerOpened = false;
    /**
     * The observer is registered on the table's content URI only between onResume and onPause.
     */
    private ContentObserver contentObserver = new FavoritesObserver(this, new Handler());
    /**
     * The maximum folder depth comes from the profile. It also sets the initial capacity of
     * folderPath and controls the add-folder menu item.
     */
    private final int maxFolderDepth = DictionaryProfile.getInstance().getPadding();
    /**
     * An empty path means the root. openFolder, Back and the saved-state restore all change this
     * list.
     */
    List<String> folderPath = new ArrayList<String>(maxFolderDepth);

    private final AdapterView.OnItemClickListener itemClickListener =
            new FavoritesItemClickListener(this);
    private final AdapterView.OnItemLongClickListener itemLongClickListener =
            new FavoritesLongClickListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(AppHelper.finishIfExpired(this))
            return;

        session = ((LaunchApplication)getApplication()).getManager(this);

        // Exit if engine creation for some reason has failed
        if (!session.isEngineReady())
        {
            if(session.initialize(false) != OpenResult.SUCCESS)
            {
                finish();
                return;
            }
        }

        DictionaryDataImporter.fillMissingLanguages(getApplicationContext(), LaunchApplication.getProduct(), ((LaunchApplication) getApplication()).ensureManager().getEngine());

        // On tablets the two-pane layout holds the translation fragment that onKeyDown,
        // onActivityResult and refreshFavoriteMark look up.
        int layout = LayoutHelper.getTablet()? R.layout.favorites_activity_two_panes :
            R.layout.favorites_activity;
        setContentView(layout);

        LayoutHelper.applySpacerWeights(this,
                R.dimen.left_right_spacer_weight_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if (DictionaryProfile.getInstance().isSuggestionsEnabled() )
            DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
        else
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(
                    getResources(), getPackageName()));
        getSupportActionBar().setTitle(R.string.shdd_favorites_title);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        TextView empty = (TextView)findViewById(R.id.empty);
        empty.setText(buildEmptyMessage());
        empty.setTypeface(AppUtils.getDefaultTypeface(this));
        listView.setEmptyView(empty);

        // The table is only created here; it is opened later, in onCreateOptionsMenu or onResume.
        favoritesManager = new FavoritesTable(this,
                LaunchApplication.getProduct());

        if(savedInstanceState != null)
        {
            listState = savedInstanceState.getParcelable("list_state");
            String[] path = savedInstanceState.getStringArray("folder_path");
            // The path is restored only when it was saved. onSaveInstanceState saves it only when
            // it is non-empty, so at the root folderPath stays as constructed.
            if(path != null)
                folderPath = new ArrayList<String>(Arrays.asList(path));
        }
    }

    /**
     * Builds the message shown when there are no favorites, with the
     * "add to favorites" icon inlined.
     */
    private CharSequence buildEmptyMessage() {
        Context context = getApplicationContext();
        String msg = context.getString(R.string.no_favorites);
        return AppHelper.addImageSpans(context, msg, new Pair<String, Integer>("%icon_add_favorite%", R.drawable.icn_tb_add_favorites));
    }

    /**
     * Updates the favorite mark of the word shown in the translation pane.
     */
    static void refreshFavoriteMark(FavoritesActivity activity) {
        // The pane exists only in the two-pane layout, so without it, or without a current word,
        // nothing happens.
        TranslationFragment fragment = (TranslationFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.translation_fragment);
        if (fragment != null) {
            WordItem item = fragment.getCurrentItem();
            if (item != null && AppUtils.hasWord(item)) {
                // When the table has rows and the word is in the current folder, the pane
                // refreshes if the word changed; otherwise the pane is reset.
                if (activity.favoritesManager.hasRows()
                        && activity.favoritesManager.containsItemIn(item, activity.folderPath)) {
                    fragment.refreshIfChanged();
                } else {
                    fragment.reset();
                }
            }
        }
    }

    /**
     * Descends into the given folder and reloads the list.
     */
    static void openFolder(FavoritesActivity activity, String folder) {
        // No depth check is made here; the limit is applied only through the add-folder menu item.
        activity.folderPath.add(folder);
        activity.refreshList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.back_forward, menu);
        inflater.inflate(R.menu.favorites, menu);
        // The menu can be built before onResume, so the table is opened here if needed. The clear
        // item is shown only when the table has rows.
        if (favoritesManager != null) {
            if(!managerOpened)
            {
                favoritesManager.open();
                managerOpened = true;
            }
            MenuItem clear = menu.findItem(R.id.clear);
            boolean hasFavorites = favoritesManager.hasRows();
            clear.setVisible(hasFavorites);
        }

        if (folderPath != null) {
            MenuItem addFolder = menu.findItem(R.id.add_folder);
            // With maxFolderDepth 2, add-folder is visible at the root (size 0) and in a
            // first-level folder (size 1). It is hidden at size 2.
            boolean canAddFolder = folderPath.size() < maxFolderDepth;
            addFolder.setVisible(canAddFolder);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Asks the user to confirm and removes a favorite word, a whole folder with its subfolders,
     * or all favorites.
     *
     * @param item word or folder to remove, or <code>null</code> to clear all favorites
     */
    final void showClearDialog(final WordItem item) {
        int dialogMessageStringResourceId;
        DialogInterface.OnClickListener dialogListener = null;
        if (item != null) {
            // Extended items are folders. Each listener runs only on the yes button, and no simply
            // dismisses the dialog.
            if (!WordItem.isExtended(item)) {
                // just a word, not a 'folder'
                dialogMessageStringResourceId = R.string.favorites_clear_dialog_msg_one;
                dialogListener = new FavoritesRemoveListener(this, item);
            } else {
                // 'folder' item which can be also with subfolder(s) in it
                dialogMessageStringResourceId = R.string.favorites_clear_dialog_msg_folder;
                dialogListener = new FavoritesUpdateListener(this, item);
            }
        } else {
            // remove all
            dialogMessageStringResourceId = R.string.favorites_clear_dialog_msg_all;
            dialogListener = new FavoritesClearListener(this);
        }
        new AlertDialog.Builder(this).setMessage(dialogMessageStringResourceId).setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, dialogListener).show();
    }

    /**
     * Reloads the list with the items of the current folder.
     */
    final void refreshList() {
        Dictionary controller = session.getMainDictionary();
        // The first entry of the engine's dictionary list is selected before the adapter reads any
        // words. That entry is cast to Integer.
        controller.selectWord((Integer) session.getEngine().getDictionaryList().get(0));

        // adapter is null after onPause and before the first refresh. Otherwise its cursor is
        // released before a new one is queried.
        if (adapter != null) {
            // closes previous cursor
            adapter.close();
        }

        favoritesManager.folderExists(folderPath);
        // The cursor holds the items directly in the current folder. It belongs to the new adapter
        // and is closed with it on the next refresh or in onPause.
        Cursor cursor = favoritesManager.queryItems(folderPath);

        getApplicationContext();
        adapter = new FavoritesAdapter(
                this, listView, controller, cursor,
                AppUtils.isSpecialEngine());

        listView.setAdapter(adapter);

        // This also invalidates the menu, so clear and add-folder visibility follow the new
        // contents.
        updateEmptyView();
    }

    /**
     * Updates empty view (which is swapped in instead of an empty list view)
     */
    final void updateEmptyView() {
        // This rebuilds the menu through onCreateOptionsMenu, which recomputes the clear and
        // add-folder items.
        supportInvalidateOptionsMenu();

        TextView empty = (TextView)findViewById(R.id.empty);
        // The root shows the hint with the inline icon; inside a folder a plain "folder is empty"
        // text is shown.
        if (folderPath.isEmpty()) {
            CharSequence msg = buildEmptyMessage();
            empty.setText(msg);
        } else {
            empty.setText(getString(R.string.folder_is_empty));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only in the two-pane layout, and only when the fragment is
        // present.
        if(LayoutHelper.getTablet())
        {
            TranslationFragment fragment = (TranslationFragment)getSupportFragmentManager()
                    .findFragmentById(R.id.translation_fragment);
            if(fragment != null)
                TranslationFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Custom Activities must do this to apply appropriate layout weights
        super.onConfigurationChanged(newConfig);
        LayoutHelper.applySpacerWeights(this,
            R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // The pane gets the key first; only unhandled keys can reach the folder Back logic.
        if(LayoutHelper.getTablet())
        {
            TranslationFragment fragment = (TranslationFragment)getSupportFragmentManager()
                    .findFragmentById(R.id.translation_fragment);
            if(fragment != null)
                handled = fragment.handleKeyDown(keyCode);
        }
        // Back leaves the current folder first
        if(!handled && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is handled here only when inside a folder. For example, path [A, B] becomes [A]
            // and the list reloads. At the root the key goes to the superclass.
            handled = folderPath.size() > 0;
            if(handled)
            {
                folderPath.remove(folderPath.size() - 1);
                refreshList();
            }
        }
        return handled ? handled : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.add_folder:
                // The dialog works on the table and the current folder path.
                FolderDialogs.showAddFolderDialog(this, favoritesManager, folderPath);
                break;
            case R.id.clear:
                showClearDialog(null);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scroll state is kept only for a non-empty list and is taken before the adapter is
        // closed.
        listState = listView.getCount() > 0 ? listView.onSaveInstanceState() : null;
        adapter.close();
        adapter = null;
        // The table is closed and the flag cleared, so the next onResume or menu build opens it
        // again.
        favoritesManager.close();
        managerOpened = false;
        // No change notifications arrive while paused; onResume reloads the list and registers
        // again.
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On expiry the table is not opened and no adapter is created.
        if(AppHelper.finishIfExpired(this))
            return;

        if(!managerOpened)
        {
            favoritesManager.open();
            managerOpened = true;
        }
        // The list is reloaded first so the restored scroll state applies to the new adapter's
        // rows.
        refreshList();
        if(listState != null)
        {
            // If restoring fails, the exception is ignored and the list keeps its default
            // position.
            try
            {
                listView.onRestoreInstanceState(listState);
            }catch(Exception e)
            {
            }
            listState = null;
        }
        // false means only changes to this exact URI are reported, not changes to URIs below it.
        getContentResolver().registerContentObserver(favoritesManager.contentUri,
                false, contentObserver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each key is written only when there is something to save; onCreate treats a missing key
        // as nothing to restore.
        if(listView.getCount() > 0)
        {
            Parcelable listState = listView.onSaveInstanceState();
            outState.putParcelable("list_state", listState);
        }
        if(folderPath.size() > 0)
        {
            String[] path = new String[folderPath.size()];
            outState.putStringArray("folder_path", folderPath.toArray(path));
        }
    }

}
