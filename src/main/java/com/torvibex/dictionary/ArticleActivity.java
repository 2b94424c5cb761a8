/*
 * Shows a swipeable translation article for a word that the intent extras pick. The extras give a
 * word-list type, which occurrence of that type to use, and a word index. onCreate looks for the
 * matching list among the main dictionary's lists, selects it and passes the list/word pair to a
 * new translation fragment. The fragment is created only when none exists under its tag, so after
 * recreation the existing fragment keeps its state and the extras are not read again. The screen
 * type comes from the "drawer_type" extra, and its launch mode chooses between child mode with an
 * up button and the navigation drawer.
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.DrawerActivity;
import com.belvimex.elt.oldae.DrawerItem;
import com.belvimex.elt.oldae.InfoType;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.torvibex.MainNavDrawerActivity;
import com.evrivo.brand.ActivityLaunchMode;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.OpenResult;

public class ArticleActivity extends MainNavDrawerActivity implements DrawerActivity {

    /**
     * The launch mode is looked up for the screen named in the intent, not for a fixed type.
     */
    private boolean isAsChildActivity()
    {
        return ActivityLaunchMode.AS_CHILD_ACTIVITY ==
                DictionaryProfile.getInstance().getLaunchMode(getCurrentScreen());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup stops if the app has expired or if the activity is already finishing.
        if(AppHelper.finishIfExpired(this) || isFinishing())
            return;

        DictionaryController manager = ((LaunchApplication)getApplication()).getManager(this);

        // Exit if engine creation for some reason has failed
        if (!manager.isEngineReady()) {
            // On failure the activity only finishes, without navigating anywhere else.
            if(manager.initialize(false) != OpenResult.SUCCESS)
            {
                finish();
                return;
            }
        }

        // set volume control
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        View mainView = getLayoutInflater().inflate(
                R.layout.mdrawer_layout, null);

        getLayoutInflater().inflate(R.layout.translation_activity,
                (ViewGroup) mainView.findViewById(R.id.content_frame), true);

        setContentView(mainView);

        LayoutHelper.applySpacerWeights(this,
                R.dimen.left_right_spacer_weight_center);

        // Create a new Fragment to be placed in the activity layout
        TranslationFragment fragment =
                (TranslationFragment)getSupportFragmentManager()
                .findFragmentByTag("SHDD_TRANSLATION_FRAGMENT");
        // This branch runs only on first creation. A fragment restored under the tag keeps its own
        // position, and the extras are ignored.
        if (fragment == null) {
            fragment = new TranslationSwipeFragment();
            // Add the fragment to the 'fragment_container' FrameLayout
            getSupportFragmentManager().beginTransaction().add(
                    R.id.translation_fragment_container, fragment,
                    "SHDD_TRANSLATION_FRAGMENT").commit();

            Dictionary controller = manager.getMainDictionary();
            Intent startIntent = getIntent();
            // list_type may be null; no list name equals null, so the default below is then used.
            String startListName = startIntent
                    .getStringExtra("list_type");
            // list_num counts from zero among the lists of the matching type, and both it and idx
            // default to 0.
            int startListNameIndex = startIntent.getIntExtra(
                    "list_num", 0);
            int startWordNumber = startIntent.getIntExtra(
                    "idx", 0);
            // look for the requested occurrence of a list with the requested type
            Pair<Integer, Integer> startListAndWord = new Pair<Integer, Integer>(0, startWordNumber);
            // Only lists whose type name equals list_type are counted, and the list_num-th match
            // wins. With types [A, B, A], list_type A and list_num 1, the result is list 2. With
            // list_num 2 nothing matches, so list 0 is kept.
            for (int i = 0, count = 0, listCount = controller.getWordListCount();
                    i < listCount; ++i) {
                String name = controller.getWordListAt(i).getType()
                        .toString();
                if (!name.equals(startListName))
                    continue;
                if (count == startListNameIndex) {
                    startListAndWord = new Pair<Integer, Integer>(i,
                            startWordNumber);
                    break;
                }
                ++count;
            }
            // The chosen list is selected in the dictionary before the fragment receives its start
            // item.
            controller.selectWord(startListAndWord.first);
            // create bundle
            Bundle arguments = AppUtils.createItemBundle(Dictionary
                    .createWordItem(startListAndWord.first,
                            startListAndWord.second));
            // specify also start position
            fragment.applyArguments(arguments);
        }
        // Child mode shows an up button and locks the drawer closed; otherwise the drawer works
        // normally.
        if(isAsChildActivity())
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            if (DictionaryProfile.getInstance().isSuggestionsEnabled() )
                DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
            else
                getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(
                        getResources(), getPackageName()));
            ((DrawerLayout)mainView).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        else
            initDrawer(mainView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Custom Activities must do this to apply appropriate layout weights
        super.onConfigurationChanged(newConfig);
        LayoutHelper.applySpacerWeights(this,
                R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        // Home closes the screen only in child mode; every other item goes to the superclass.
        if(isAsChildActivity() && item.getItemId() == android.R.id.home)
        {
            finish();
            result = true;
        }
        else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public final InfoType getCurrentScreen() {
        // The intent must carry a valid InfoType name under "drawer_type", because valueOf throws
        // for a null or unknown name. Both the launch mode check and the drawer depend on this.
        return InfoType.valueOf(getIntent().getStringExtra("drawer_type"));
    }

    @Override
    public final void setSelectedItem(DrawerItem item) {
        // The action bar title follows the chosen drawer item, and the subtitle is cleared.
        getSupportActionBar().setTitle(item.title);
        getSupportActionBar().setSubtitle(null);
    }

}
