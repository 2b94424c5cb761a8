/*
 * Hosts the flashcard home screen: a menu fragment on the left and, on tablets, a right panel that
 * swaps between a settings fragment and a quiz fragment. On phones, settings and the quiz open as
 * separate activities instead. Menu clicks arrive from the menu fragment through onMenuItemClick.
 * Confirmation dialogs return through onButtonClick, keyed by the message string passed to
 * showWithMessage. The shared FlashCardProvider singleton holds the cards and the quiz state, and
 * emptying the cards makes resetCards hide the menu list and clear the right panel.
 */
package com.belvimex.elt.oldae.flashcard.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.belvimex.elt.oldae.DrawerActivity;
import com.belvimex.elt.oldae.DrawerItem;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.InfoType;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.dialog.DialogButtonListener;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;

public class FCMainActivity extends MainNavDrawerActivity implements DialogButtonListener, DrawerActivity, CardSelectionListener, SettingsChangeListener, SelectionModeCallback {

    private FCMainFragment mainFragment;
    /**
     * settingsFragment and quizFragment are assigned only on tablets, in onCreate or
     * getQuizFragment; on phones they stay null.
     */
    private FCSettingsFragment settingsFragment;
    private FCQuizFragment quizFragment;

    @Override
    public final InfoType getCurrentScreen() {
        return InfoType.FLASHCARD;
    }

    @Override
    public final void onButtonClick(CommonDialog dialog, DialogButton button) {
        // The message string identifies which confirmation answered. Every dialog, including the
        // plain OK notice, is dismissed at the end whichever button was pressed.
        String message = dialog.getMessage();
        if ("flashcards_dialog_delete_all".equals(message)) {
            if (button.equals(DialogButton.POSITIVE)) {
                FlashCardProvider.getInstance().clearAll();
                // Cards are wiped from the provider before the UI is reset, so the menu shows its
                // empty message and any settings or quiz panel is removed.
                resetCards();
            }
        } else if ("flashcards_dialog_stop_quiz_show_settings".equals(message)) {
            if (button.equals(DialogButton.POSITIVE)) {
                // Dropping the provider state abandons the running quiz. Replacing the right panel
                // with settings then removes the quiz fragment.
                FlashCardProvider.getInstance().state = null;
                showFragment(settingsFragment);
            }
        }
        dialog.dismiss();
    }

    @Override
    public final void setSelectedItem(DrawerItem drawerItem) {
        getSupportActionBar().setTitle(drawerItem.title);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public final void onCardSelected(CardBox cardBox) {
        FCDetailSettingsActivity.launch(this, cardBox.getLocalId());
    }

    @Override
    public final void onModeChanged(SelectionMode state) {
        // Menu items are enabled only while the selection mode is NORMAL; any other mode disables
        // them.
        mainFragment.setNormalMode(state.equals(SelectionMode.NORMAL));
    }

    @Override
    public final void onMenuItemClick(FCMenuItem item) {
        switch (item.type) {
            case BUTTON_DELETE_ALL: {
                CommonDialog.createYesNo(this, getString(R.string.flashcard_main_delete_all_dialog)).showWithMessage("flashcards_dialog_delete_all");
                break;
            }

            case BUTTON_OPEN_SETTINGS: {
                // On tablets, settings open in the right panel. A quiz in progress there must be
                // confirmed before it is replaced; otherwise settings replace whatever is shown.
                // Phones open a separate settings activity.
                if (LayoutHelper.getTablet()) {
                    if (!isQuizShown() || quizFragment.getState() != SessionStatus.IN_PROGRESS) {
                        showFragment(settingsFragment);
                    } else {
                        CommonDialog.createYesNo(this, getString(R.string.flashcard_main_quit_test_dialog))
                                .showWithMessage("flashcards_dialog_stop_quiz_show_settings");
                    }
                } else {
                    FCSettingsActivity.launch(this);
                }
                break;
            }

            case BUTTON_START_TEST: {
                // With no pending cards the quiz is not started and only an OK notice appears.
                // onButtonClick does not match its dialog key, so pressing OK just dismisses it.
                if (!FlashCardProvider.getInstance().hasPendingCards()) {
                    CommonDialog.createOk(this, getString(R.string.flashcard_main_all_quiz_cards_disabled))
                            .showWithMessage("flashcards_dialog_cant_start_quiz");
                    break;
                }

                if (LayoutHelper.getTablet()) {
                    // getQuizFragment reuses the existing quiz fragment, so showFragment does
                    // nothing if it is already in the panel.
                    showFragment(getQuizFragment());
                } else {
                    FCQuizActivity.start(this);
                }

                break;
            }
        }
    }

    @Override
    public void refresh() {
        resetCards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one FCQuizActivity.start uses. After it (or 4242) the layout is
        // reset only if the cards list is now empty; request code 42 refreshes the settings panel
        // instead.
        if (requestCode == 42) {
            settingsFragment.refresh();
        } else if (requestCode == 4242 || requestCode == 1) {
            if (FlashCardProvider.getInstance().getCards().isEmpty())
                resetCards();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the same spacer weights as onCreate: two-pane weights on tablets, centred
        // weights otherwise.
        LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mainLayout = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        // The screen layout is inflated into the drawer layout's content frame before
        // setContentView, choosing the two-pane version on tablets.
        getLayoutInflater().inflate(LayoutHelper.getTablet() ? R.layout.mflashcard_main_activity_twopanes : R.layout.mflashcard_main_activity,
                (ViewGroup) mainLayout.findViewById(R.id.content_frame), true);
        setContentView(mainLayout);
        LayoutHelper.applySpacerWeights(this, LayoutHelper.getTablet() ? R.dimen.left_right_spacer_weight_twopanes : R.dimen.left_right_spacer_weight_center);

        if (DictionaryProfile.getInstance().isSuggestionsEnabled()) {
            DictionaryProfile.getInstance().configureActionBar(getSupportActionBar());
        } else {
            getSupportActionBar().setIcon(LaunchApplication.getProduct().getIconId(getResources(), getPackageName()));
        }

        // The menu fragment is declared in the layout, so it is found by id rather than created.
        mainFragment = (FCMainFragment) getSupportFragmentManager().findFragmentById(R.id.flashcard_menu_fragment);

        if (LayoutHelper.getTablet()) {
            boolean noCards = FlashCardProvider.getInstance().getCards().isEmpty(); // no cards

            // After recreation the fragment manager restores previously added fragments, so they
            // are looked up by their class-name tag first. Settings falls back to a new instance
            // when none was found.
            if (settingsFragment == null) {
                if (savedInstanceState != null)
                    settingsFragment = (FCSettingsFragment) getSupportFragmentManager().findFragmentByTag(FCSettingsFragment.class.getCanonicalName());
                if (settingsFragment == null)
                    settingsFragment = FCSettingsFragment.newInstance();
            }


            if (quizFragment == null) {
                if (savedInstanceState != null) { //configuration changed
                    // If the quiz was not in the panel when state was saved, this lookup yields
                    // null. isQuizShown tolerates that, and getQuizFragment creates one on demand.
                    quizFragment = (FCQuizFragment) getSupportFragmentManager().findFragmentByTag(FCQuizFragment.class.getCanonicalName());
                } else {
                    quizFragment = getQuizFragment();
                }
            }

            // A panel is chosen only on a fresh start with cards: a null provider state shows
            // settings, and a non-null state shows the quiz.
            if (savedInstanceState == null && !noCards) { // не смена конфигурашки
                if (FlashCardProvider.getInstance().state == null) {
                    showFragment(settingsFragment);
                } else {
                    showFragment(quizFragment);
                }
            }
        }

        initDrawer(mainLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Puts f in the right panel under its class-name tag, replacing whatever is there. If a
     * fragment of the same class is already registered, nothing happens, so repeated menu clicks
     * do not re-add it.
     */
    private void showFragment(Fragment f) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(f.getClass().getCanonicalName()) == null) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.right_panel, f, f.getClass().getCanonicalName())
                    .commit();
        }
    }

    /**
     * True only when a quiz fragment exists and one is registered under its tag.
     */
    private boolean isQuizShown() {
        return quizFragment != null &&
                getSupportFragmentManager().findFragmentByTag(quizFragment.getClass().getCanonicalName()) != null;
    }

    /**
     * Shows the empty message in the menu fragment. On tablets it also removes whichever of the
     * settings and quiz fragments is registered, leaving the right panel blank.
     */
    private void resetCards() {
        mainFragment.showEmptyState();

        if (LayoutHelper.getTablet()) {
            if (getSupportFragmentManager().findFragmentByTag(
                    FCSettingsFragment.class.getCanonicalName()) != null)
                getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
            if (getSupportFragmentManager().findFragmentByTag(
                    FCQuizFragment.class.getCanonicalName()) != null)
                getSupportFragmentManager().beginTransaction().remove(quizFragment).commit();
        }
    }

    /**
     * Creates the quiz fragment once and keeps it in the field, so onCreate and the start-test
     * item share the same instance.
     */
    private FCQuizFragment getQuizFragment() {
        if (quizFragment == null) {
            quizFragment = new FCQuizFragment();
        }
        return quizFragment;
    }

}
