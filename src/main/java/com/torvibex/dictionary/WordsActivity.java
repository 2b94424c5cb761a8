/*
 * Main word-list screen with a navigation drawer and, in the two-pane layout, a translation pane.
 * onCreate shows a splash layout unless the intent carries "force"; it then either hands the
 * startup Runnable to the splash launcher or runs it at once. initialize checks the launch intent,
 * applies any launch extras to SearchSettings, opens the dictionary engine, inflates the drawer
 * layout with a one- or two-pane content area, and replaces the words fragment with one that
 * matches the dictionary type. The setContentView overrides record the shown layout, so
 * isSplashShowing can block menus, keys and activity results until the real layout is up.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.DrawerItem;
import com.belvimex.elt.oldae.Navigator;
import com.belvimex.elt.oldae.InfoType;
import com.belvimex.elt.oldae.DrawerActivity;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.SettingsHideBlocksActivity;
import com.belvimex.elt.oldae.WissenwertesActivity;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.dialog.DialogButtonListener;
import com.torvibex.MainNavDrawerActivity;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.DictionarySelector;
import com.evrivo.core.DictionaryType;
import com.evrivo.core.SearchSettings;
import com.evrivo.core.OpenResult;
import com.evrivo.core.dialog.DictionaryDataImporter;
import com.evrivo.core.dialog.FavoritesInitializer;
import com.evrivo.search.SearchMode;
import com.evrivo.widget.ImageViewDrawNotify;

import java.util.Iterator;
import java.util.List;

public class WordsActivity extends MainNavDrawerActivity implements DialogButtonListener, DrawerActivity {

    /**
     * Builds the extras that initialize reads to open a given product, list direction and search
     * word; "force" also makes onCreate skip the splash and lets initialize run even when this
     * activity is not the task root.
     */
    public static Bundle buildLaunchArgs(Product targetProduct, int direction, String promptText)
    {
        Bundle extras = new Bundle();
        extras.putString("launch_state_product", targetProduct.productId);
        extras.putInt("launch_state_dir", direction);
        extras.putString("launch_state_word", promptText);
        extras.putBoolean("force", true);
        return extras;
    }

    DictionaryController dictionarySession;
    DictionarySelector dictionaryHandle;
    TranslationFragment translationFragment;
    /**
     * Null until the first setContentView; afterwards holds the layout id or the root view's id,
     * whichever override ran last.
     */
    private Integer layoutResId = null;
    /**
     * Waits for the splash image in onCreate before running the startup Runnable.
     */
    private SyncStartupController splashLauncher = new SyncStartupController(this);
    WordsFragment wordsFragment;

    // Applies the launch extras, opens the current dictionary and builds the main layout.
    boolean initialize(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // An instance that is not the task root finishes at once unless it was started with
        // "force" or from one of the two notification extras.
        if (!isTaskRoot() && !intent.hasExtra("force") && !intent.hasExtra("base_from_notification")
                && !intent.hasExtra("ads_from_notification")) {
            finish();
            return false;
        }
        // The product is found by a linear scan for a matching productId; when none matches, the
        // dictionary and SearchSettings stay as they were.
        if (intent.hasExtra("launch_state_product")) {
            List products = com.evrivo.core.remote.DictionarySelector.getAvailableDictionaries();
            String productId = intent.getStringExtra("launch_state_product");
            Product launchProduct = null;
            Iterator iterator = products.iterator();
            while (iterator.hasNext()) {
                Product candidate = (Product) iterator.next();
                if (productId.equals(candidate.productId)) {
                    launchProduct = candidate;
                    break;
                }
            }
            if (launchProduct != null) {
                com.evrivo.core.remote.DictionarySelector.openDictionary(launchProduct, false);
                SearchSettings.load(this);
                SearchSettings.setActiveListIndex(intent.getIntExtra("launch_state_dir", 0));
                String word = intent.getExtras().getString("launch_state_word");
                // A missing word is stored as an empty string, and the search type is set to
                // headword before the settings are saved.
                SearchSettings.setSearchWord(word == null ? "" : word);
                SearchSettings.setActiveSearchType(SearchMode.HEADWORD);
                SearchSettings.save(this);
            }
        }
        // The launch extras are removed after use, so a later pass over the same intent does not
        // reopen the product or overwrite the search settings again.
        intent.removeExtra("launch_state_product");
        intent.removeExtra("launch_state_dir");
        intent.removeExtra("launch_state_word");
        if (AppHelper.finishIfExpired(this)) {
            return false;
        }
        Product defaultProduct = DictionaryProfile.getInstance().getPurchaseProduct();
        if (defaultProduct != null) {
            Navigator.saveLastScreen(InfoType.MY_DICTIONARIES_PRODUCT, defaultProduct.productId);
        }
        // On a first creation without "force", Navigator.handleLaunchIntent decides whether this
        // screen goes on; a false result ends initialization.
        if (savedInstanceState == null && !intent.hasExtra("force") && !Navigator.handleLaunchIntent(this)) {
            return false;
        }
        // With no product selected, the user is sent to the find-dictionary screen instead.
        if (LaunchApplication.getProduct() == null) {
            Navigator.navigate(this, InfoType.FIND_DICTIONARY_STATE);
            return false;
        }
        DictionaryDataImporter.startImport(getApplicationContext(), LaunchApplication.getProduct());
        dictionarySession = ((LaunchApplication) getApplication()).getManager(this);
        // The engine is only initialized when it is not ready yet; any result other than SUCCESS
        // sends the user to the dictionaries screen.
        if (!dictionarySession.isEngineReady() && dictionarySession.initialize(false) != OpenResult.SUCCESS) {
            Navigator.navigateOrDefer(null, this, InfoType.MY_DICTIONARIES_PRODUCT, null);
            return false;
        }
        dictionaryHandle = new DictionarySelector(dictionarySession.getEngine());
        DictionaryProfile.getInstance()
                .setCallback(new FavoritesInitializer(this, LaunchApplication.getProduct(), dictionarySession.getCurrentDictionary()));
        View view = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        // The content layout is inflated into the drawer's content_frame, with two panes on
        // tablets and one pane otherwise.
        getLayoutInflater().inflate(LayoutHelper.getTablet() ? R.layout.words_activity_twopanes : R.layout.words_activity,
                (ViewGroup) view.findViewById(R.id.content_frame), true);
        getSupportActionBar().show();
        setContentView(view);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any existing words fragment, such as one restored by the system, is removed and a new
        // one is added, chosen by dictionary type.
        wordsFragment = (WordsFragment) fragmentManager.findFragmentById(R.id.words_fragment_in);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (wordsFragment != null) {
            transaction.remove(wordsFragment);
        }
        wordsFragment = dictionarySession.getDictionaryType() == DictionaryType.VERBTABELLEN
                ? new WordsFragmentVerbtabellen() : new WordsFragmentDictionary();
        transaction.add(R.id.words_fragment_in, wordsFragment, "wordsFragment");
        // commitAllowingStateLoss lets the transaction commit even if the activity state has
        // already been saved.
        transaction.commitAllowingStateLoss();
        // Null when the inflated layout has no translation pane; the other methods check for this
        // before using it.
        translationFragment = (TranslationFragment) fragmentManager.findFragmentById(R.id.translation_fragment);
        initDrawer(view);
        if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
            DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
        } else {
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
        }
        return true;
    }

    private boolean isSplashShowing() {
        // True only while the splash layout, set by id in onCreate, is the current content.
        return layoutResId != null && R.layout.splash_brand == layoutResId;
    }

    @Override
    public final void onButtonClick(CommonDialog dialog, DialogButton button) {
        dialog.dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the first inflated views use it.
        setTheme(R.style.ContainerTheme);
        super.onCreate(savedInstanceState);
        Runnable startup = new OptionsMenuRefresh(this, savedInstanceState);
        // Without "force", a words fragment left over from a previous instance is removed and the
        // splash is shown; the splash launcher only waits for its image in the grid layout.
        if (!getIntent().hasExtra("force")) {
            final Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.words_fragment_in);
            if (oldFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();
            }
            getSupportActionBar().hide();
            setContentView(R.layout.splash_brand);
            if (DictionaryProfile.getInstance().isGridLayout()) {
                splashLauncher.prepare((ImageViewDrawNotify) findViewById(R.id.iv_splash_view), startup);
            } else {
                startup.run();
            }
        } else {
            startup.run();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (isSplashShowing()) {
            return super.onCreateOptionsMenu(menu);
        } else {
            // No menu is created while the activity is finishing or the drawer is open.
            if (isFinishing() || getNavDrawer().isDrawerOpen()) {
                return false;
            }
            // Portrait phones use the words menu and all other cases the words_always menu.
            getMenuInflater().inflate(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                    && !LayoutHelper.getTablet() ? R.menu.words : R.menu.words_always, menu);

            // The direction item only appears for dictionary types whose current selection is
            // supported.
            menu.findItem(R.id.direction).setVisible(dictionarySession.getDictionaryType().isDictionary()
                    && dictionaryHandle.isCurrentSupported());
            menu.findItem(R.id.history).setVisible(true);
            menu.findItem(R.id.favorites).setVisible(true);
            if (DictionaryProfile.getInstance().supportsCategory(dictionarySession.getEngine())) {
                menu.findItem(R.id.hide_settings).setVisible(true)
                        .setTitle(getString(getResources().getIdentifier("hide_blocks_settings", "string", getPackageName())));
            }

            // The wissenwertes item only appears when the profile lists at least one dictionary
            // for this session.
            if (!DictionaryProfile.getInstance().buildDictionaryList(dictionarySession).isEmpty()) {
                menu.findItem(R.id.wissenwertes).setVisible(true).setTitle(getString(R.string.wissenwertes));
            }
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While the splash is up every key is consumed; otherwise the translation pane, then the
        // words fragment, then the default handler gets the key, stopping at the first that
        // handles it.
        return isSplashShowing()
            || translationFragment != null && translationFragment.handleKeyDown(keyCode)
            || wordsFragment.handleKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean handleMenuItem(MenuItem item) {
        boolean success = true;
        // Known items start their activity and return true; any other id returns false.
        switch (item.getItemId()) {
            case R.id.hide_settings: {
                Intent intent = new Intent(this, SettingsHideBlocksActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.wissenwertes: {
                Intent intent = new Intent(this, WissenwertesActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.favorites: {
                Intent intent = new Intent( this, FavoritesActivity.class );
                startActivity( intent );
                break;
            }
            case R.id.history: {
                Intent intent = new Intent( this, HistoryActivity.class );
                startActivity( intent );
                break;
            }

            default: {
                success = false;
            }
        }
        return success;
    }

    final void updateActionBarTitle() {
        Dictionary d = dictionaryHandle.getCurrentDictionary();
        // The title is set from the footer text and the subtitle from the header text of the
        // current dictionary.
        getSupportActionBar().setTitle(DictionaryProfile.getInstance().getFooterText(d,
                getApplicationContext()));
        getSupportActionBar().setSubtitle(DictionaryProfile.getInstance().getHeaderText(d,
                getApplicationContext()));
    }

    @Override
    public final void setSelectedItem(DrawerItem item) {
        updateActionBarTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isSplashShowing()) {
            // Results are ignored under the splash; the words fragment sees them first, and the
            // translation handler only runs when that fragment did not handle them and a
            // translation pane exists.
            if (!wordsFragment.handleActivityResult(requestCode, resultCode, data)
                    && translationFragment != null) {
                TranslationFragment.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final InfoType getCurrentScreen() {
        // Only an owned product reports the dictionaries screen as the current one; otherwise this
        // returns null.
        return LaunchApplication.getProduct().isOwned() ? InfoType.MY_DICTIONARIES_PRODUCT : null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AppHelper.finishIfExpired(this)) {

        }
    }

    @Override
    public boolean onSearchRequested() {
        // With no translation pane the search key is consumed and nothing happens.
        return translationFragment == null ? true : translationFragment.toggleBars();
    }

    @Override
    public void setContentView(int layoutResId) {
        this.layoutResId = layoutResId;
        super.setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        // A view's id is recorded, so after initialize sets the drawer view isSplashShowing
        // returns false.
        this.layoutResId = view.getId();
        super.setContentView(view);
    }
}
