/*
 * Shows the lookup history as a flat list, with a translation pane on tablets. Each onResume opens
 * the history table and selects the engine's first dictionary. It then wraps every row in a new
 * adapter, restores the saved scroll position and starts observing the table. onPause does the
 * reverse: it saves the position, closes the adapter and table, and stops observing. Clearing asks
 * for confirmation first and leaves the deletion to a listener.
 */
package com.torvibex.dictionary;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.evrivo.core.adapter.HistoryAdapter;
import com.evrivo.core.dialog.DictionaryDataImporter;
import com.evrivo.core.dialog.HistoryTable;

public class HistoryActivity extends ActionBarActivity {
    /**
     * The shared controller; onResume uses it to select the dictionary whose words the adapter
     * shows.
     */
    private DictionaryController session;
    private ListView listView;
    /**
     * A new adapter is created on each onResume; onPause closes it but keeps the reference.
     */
    private HistoryAdapter adapter;

    private Parcelable listState;

    /**
     * The history table is opened in every onResume and closed in every onPause.
     */
    HistoryTable historyManager;
    /**
     * The observer is registered on the table's content URI only while the activity is resumed.
     */
    private ContentObserver contentObserver = new HistoryObserver(this, new Handler());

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

        // On tablets the two-pane layout holds the translation fragment used by onKeyDown and
        // onActivityResult.
        int layout = LayoutHelper.getTablet()? R.layout.history_activity_two_panes :
            R.layout.history_activity;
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
        getSupportActionBar().setTitle(R.string.shdd_history);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));

        TextView empty = (TextView)findViewById(R.id.empty);
        empty.setTypeface(AppUtils.getDefaultTypeface(this));
        listView.setEmptyView(empty);

        // The table is only created here; it is first opened in onResume.
        historyManager = new HistoryTable(this,
                LaunchApplication.getProduct());

        // Only the scroll state is restored, because this screen has no folder path.
        if(savedInstanceState != null)
            listState = savedInstanceState.getParcelable("list_state");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.back_forward, menu);
        inflater.inflate(R.menu.history, menu);
        // listView is null when onCreate stopped early. Otherwise clear is shown only when the
        // list has rows, which is why onResume invalidates the menu after setting the adapter.
        if(listView != null)
        {
            MenuItem clear = menu.findItem(R.id.clear);
            int count = listView.getCount();
            clear.setVisible(count > 0);
        }
        return super.onCreateOptionsMenu(menu);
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
        // Only the tablet translation pane consumes keys here; everything else goes to the
        // superclass.
        if(LayoutHelper.getTablet())
        {
            TranslationFragment fragment = (TranslationFragment)getSupportFragmentManager()
                    .findFragmentById(R.id.translation_fragment);
            if(fragment != null)
                handled = fragment.handleKeyDown(keyCode);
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
            case R.id.clear:
                // The dialog can be cancelled. The negative button just dismisses it, and the
                // positive one runs HistoryClearListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true).setIcon(android.R.drawable.ic_notification_clear_all);
                builder.setMessage(R.string.clear_history_confirm).setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.flashcard_ab_delete, new HistoryClearListener(this));
                builder.show();
                // no break: the default handling runs as well
           default:
                // For the clear item, as for any unknown item, the return value comes from the
                // superclass.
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
        historyManager.close();
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On expiry the table stays closed, no adapter is built and no observer is registered.
        if(AppHelper.finishIfExpired(this))
            return;

        historyManager.open();

        Dictionary controller = session.getMainDictionary();
        // The first entry of the engine's dictionary list is selected before the adapter reads any
        // words.
        controller.selectWord((Integer) session.getEngine().getDictionaryList().get(0));

        // The cursor covers every history row and is released when the adapter is closed in
        // onPause.
        Cursor cursor = historyManager.getAll();
        getApplicationContext();
        adapter = new HistoryAdapter(this, listView, controller, cursor, AppUtils.isSpecialEngine());
        listView.setAdapter(adapter);

        // The menu is rebuilt so the clear item matches the row count of the new adapter.
        supportInvalidateOptionsMenu();
        supportInvalidateOptionsMenu();

        // restore the list position
        if(listState != null)
        {
            try
            {
                // If restoring fails, the exception is ignored and the list keeps its default
                // position.
                listView.onRestoreInstanceState(listState);
            }catch(Exception e)
            {
            }
            // The state is cleared so the saved position is applied only once.
            listState = null;
        }
        // false means only changes to this exact URI are reported, not changes to URIs below it.
        getContentResolver().registerContentObserver(historyManager.contentUri,
                false, contentObserver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The scroll state is saved only for a non-empty list; onCreate treats a missing key as
        // nothing to restore.
        if(listView.getCount() > 0)
        {
            Parcelable listState = listView.onSaveInstanceState();
            outState.putParcelable("list_state", listState);
        }
    }
}
