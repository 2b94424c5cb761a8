/*
 * Shows a dictionary article in a WebView and manages everything around it: the toolbars, the
 * options menu, a translation popup, and the demo and promo banners. onAttach captures the host
 * activity and its dictionary controller, and onCreateView caches the views. The first onResume
 * opens the favorites table, registers the observers, builds either the phone bars or the tablet
 * toolbar, creates the translation controller and applies any stored arguments. applyArguments
 * turns the argument bundle into a request to the dictionary controller. updateToolbarButtons and
 * onPrepareOptionsMenu then use shared state (isIdle, selectionMode, expanded, voiceRange,
 * morphoRange, favorites) to decide which article actions appear. In selection mode those actions
 * are locked, and the menu keeps only the items that were visible in the last normal pass.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.SettingsAppearanceActivity;
import com.belvimex.elt.oldae.flashcard.ui.FCAddingCardsActivity;
import com.belvimex.elt.oldae.flashcard.ui.AddCardsController;
import com.belvimex.elt.oldae.flashcard.FlashCardProvider;
import com.belvimex.elt.oldae.flashcard.model.CardBox;
import com.belvimex.elt.oldae.flashcard.model.CardBoxType;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.TrialManager;
import com.belvimex.elt.oldae.PurchaseRestoreManager;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.PurchaseManager;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.PriceDiscount;
import com.belvimex.elt.oldae.Price;
import com.belvimex.elt.oldae.ProductSetting;
import com.belvimex.elt.oldae.HideBlocksStore;
import com.belvimex.elt.oldae.PendingAction;
import com.belvimex.elt.oldae.DictType;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.Status;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryType;
import com.evrivo.core.AppUtils;
import com.evrivo.core.WordItem;
import com.evrivo.core.SearchSettings;
import com.evrivo.core.WordItemListener;
import com.evrivo.core.dialog.FavoritesDialog;
import com.evrivo.core.dialog.FavoritesTable;
import com.evrivo.translation.NavigationMode;
import com.evrivo.translation.token.Direction;
import com.evrivo.widget.WebView;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.util.LinkedList;

/**
 * Implements DownloadListener so that a finished sound download can refresh the article, and
 * WordItemListener so that, on phones, the dictionary controller can hold this fragment as its
 * word item listener.
 */
public class TranslationFragment extends Fragment implements DownloadListener, WordItemListener {

   /**
    * One TitleProvider bound to this fragment is passed to both the phone search bar and the
    * tablet toolbar, so either layout reports through the same object.
    */
   private final HintProvider itemListener = new TitleProvider(this);

   /**
    * The three observers are kept in fields so onDestroy can unregister the same instances that
    * the first onResume registered; each stays null until then, which is why onDestroy checks for
    * null.
    */
   private ContentObserver favoritesObserver;
   private ContentObserver flashcardObserver;
   private ContentObserver appearanceObserver;

   /**
    * Set in onAttach from whether the host is a TranslationActivity. True builds the top search
    * bar and bottom toolbar; false builds the tablet toolbar. The same choice splits
    * onPrepareOptionsMenu.
    */
   protected boolean isTranslationActivity;

   protected ActionBarActivity actionBarActivity = null;
   /**
    * Null until the first onResume creates it, so applyArguments, reset and onPrepareOptionsMenu
    * all check for null before using it.
    */
   public com.evrivo.translation.TranslationController translationController;
   protected WebView             webView;
   protected View loadingView;
   /**
    * Obtained in onAttach from the application for the host activity; every dictionary request in
    * this class goes through it.
    */
   protected com.evrivo.core.DictionaryController dictionaryManager;

   /**
    * Only one toolbar set exists per host: tabletToolbar when not in the translation activity,
    * topToolbar and bottomToolbar otherwise, so every use is null-checked.
    */
   protected TabletToolbarHolder tabletToolbar;
   SearchActionBar topToolbar;
   PhoneToolbarHolder bottomToolbar;

   /**
    * Always stores the bundle first, so arguments given before the controller exists are applied
    * later by the first onResume. Once the controller exists, the bundle's "type" picks the
    * request: ITEM sends the stored item as it is, WORD looks it up by headword, level and source
    * id, and ADD seeks by match index and headword. The bundle must hold a non-null "type",
    * because a switch on a null enum throws NullPointerException.
    */
   public final void applyArguments(Bundle bundle) {
      this.fragmentArgs = bundle;

      if (translationController != null) {
         // Clearing isIdle marks the fragment as showing an article; updateToolbarButtons and
         // onDownloadChanged rely on this flag, and reset sets it back.
         this.isIdle = false;
         WordItem item = (WordItem)bundle.getSerializable("item");
         switch ((ResultType)bundle.getSerializable("type")) {
            case ITEM:
               dictionaryManager.sendWordItem(item);
               return;
            case WORD:
               dictionaryManager.sendLookup(item.getHeadword(), item.getLevel(), item.getSourceId());
               return;
            case ADD:
               dictionaryManager.seekWordInList(item.getMatchIndex(), item.getHeadword());
               return;
         }
      }
   }

   // Static entry points used by the fragment's helper classes
   static void updateTitleForItem(TranslationFragment fragment, WordItem item) {
      // Only the phone translation activity titles the action bar here. For an item from a regular
      // search that carries an alias or a query, the word index comes from the controller's
      // findListId; any other item uses its own match index. The dictionary selected this way then
      // feeds updateTitle.
      if (fragment.isTranslationActivity) {
         ActionBarActivity host = fragment.actionBarActivity;
         Dictionary dictionary = fragment.dictionaryManager.getMainDictionary();
         com.evrivo.core.DictionaryController manager = fragment.dictionaryManager;
         fragment.updateTitle(host,
               dictionary.selectWord(item.getListType() == JNIEngine$eWordListType.REGULAR_SEARCH
                     && (item.getAlias() != null || item.getQuery() != null)
                     ? manager.findListId(item) : item.getMatchIndex()));
      }
   }

   /**
    * Lets helper classes reach the private showPopup; passing a null translation closes the popup
    * instead of opening it.
    */
   static void displayPopup(TranslationFragment fragment, WordItem wordItem, String title, String translation) {
      fragment.showPopup(wordItem, title, translation);
   }

   static void changeSelectionMode(TranslationFragment fragment, boolean mode) {
      fragment.setSelectionMode(mode);
   }

   /**
    * Sets the three-state expanded flag. Null means the current item has no hideable blocks, so
    * neither the toolbar button nor either menu entry appears. Otherwise the flag is true only
    * when the item is not from the cache and the saved block state is Direction.Close.
    */
   static void updateExpandedState(TranslationFragment fragment) {
      if (!fragment.translationController.getCurrentItem().hasHideBlocks()) {
         fragment.expanded = null;
      } else {
         fragment.expanded = !fragment.translationController.getCurrentItem().isFromCache()
               && SearchSettings.getBlockState() == Direction.Close;
      }
   }

   /**
    * Acts only in promo mode and otherwise leaves the banner as it is. When the trial period has
    * ended the banner is hidden.
    */
   static void updatePromo(TranslationFragment fragment) {
      if (LaunchApplication.isPromoMode()) {
         View promo = fragment.getView().findViewById(R.id.promo);
         Product product = LaunchApplication.getProduct();

         if (!TrialManager.getInstance().isWithinPeriod()) {
            promo.setVisibility(View.GONE);
         } else {
            TextView message = (TextView)promo.findViewById(R.id.message);
            // With more than 7 days left, the message is the profile's free-until text for the
            // period end; with 7 or fewer it is the days-left string, so 3 days left formats
            // free_days_left with 3.
            message.setText(TrialManager.getInstance().getDaysLeft() > 7
                  ? DictionaryProfile.getInstance().getFreeUntilSpecText(fragment.getResources(), TrialManager.getInstance().getPeriodEnd())
                  : fragment.getString(R.string.free_days_left, Integer.valueOf(TrialManager.getInstance().getDaysLeft())));
            message.setTypeface(AppUtils.getDefaultTypeface((Context)fragment.actionBarActivity));

            PriceDiscount offer = PurchaseStatus2.getPrices(product);
            ((Button)promo.findViewById(R.id.buy))
                  .setText(offer.listPrice == Price.ZERO ? fragment.getString(R.string.in_app_buy) : offer.listPrice.text);
            promo.findViewById(R.id.buy).setOnClickListener(new ItemClickListener(fragment, product));
            promo.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Acts only in demo mode. The demo block is hidden unless the current item is offline; for an
    * offline item, the block's views are filled and the block is shown.
    */
   static void updateDemo(TranslationFragment fragment) {
      if (LaunchApplication.isDemoMode()) {
         Product product = LaunchApplication.getProduct();

         if (!fragment.translationController.getCurrentItem().isOffline()) {
            fragment.setDemoVisibility(View.GONE);
         } else {
            FontUtils.applyFonts(fragment.demoView, fragment.actionBarActivity);

            ImageView icon = (ImageView)fragment.demoView.findViewById(R.id.icon);
            // The icon and name views may be absent from the layout, so each is filled only when
            // it is found.
            if (icon != null)
               icon.setImageResource(product.getIconId(fragment.getResources(), fragment.actionBarActivity.getPackageName()));

            TextView name = (TextView)fragment.demoView.findViewById(R.id.name);
            if (name != null)
               name.setText(Html.fromHtml(product.getNameWithSeparator("<br/>")));

            Typeface typeface = AppUtils.getDefaultTypeface((Context)fragment.actionBarActivity);
            TextView message = (TextView)fragment.demoView.findViewById(R.id.message);
            message.setTypeface(typeface);

            // optional layout parts are looked up by name
            int secondId = fragment.getResources().getIdentifier("message2", "id", fragment.actionBarActivity.getPackageName());
            // getIdentifier returns 0 when no such id exists, so findViewById runs only for a real
            // id and secondMessage is null otherwise.
            TextView secondMessage = secondId != 0 ? (TextView)fragment.demoView.findViewById(secondId) : null;

            // With no second message view, one buy-info text fills the first view. With one, the
            // text is split into two parts and the buy label is inserted into part one; a third
            // view, if present, only gets the typeface.
            if (secondMessage == null) {
               message.setText(DictionaryProfile.getInstance().getBuyInfo(fragment.getActivity()));
            } else {
               message.setText(fragment.getString(R.string.demo_entry_buy_info_part1,
                     fragment.getString(R.string.in_app_buy)));
               secondMessage.setText(fragment.getString(R.string.demo_entry_buy_info_part2));
               secondMessage.setTypeface(typeface);

               int thirdId = fragment.getResources().getIdentifier("message3", "id", fragment.actionBarActivity.getPackageName());
               View thirdMessage = thirdId != 0 ? fragment.demoView.findViewById(thirdId) : null;

               // The instanceof test also rejects null, which covers both a missing id and a
               // missing view.
               if (thirdMessage instanceof TextView)
                  ((TextView)thirdMessage).setTypeface(typeface);
            }

            // The buy button shows the profile's price label for the product's prices and opens
            // the purchase path through AltItemClickListener; the restore button goes to
            // TranslationClickListener.
            PriceDiscount offer = PurchaseStatus2.getPrices(product);
            Button buy = (Button)fragment.demoView.findViewById(R.id.buy);
            buy.setText(DictionaryProfile.getInstance().getPriceLabel(fragment.getActivity(), offer));
            buy.setOnClickListener(new AltItemClickListener(fragment, product));
            ((Button)fragment.demoView.findViewById(R.id.restore)).setOnClickListener(new TranslationClickListener(fragment));
            fragment.setDemoVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Factory called once, during the first onResume after webView is cached; subclasses can return
    * a different controller.
    */
   protected com.evrivo.translation.TranslationController createTranslator() {
      return new TranslationCallbacks(this, actionBarActivity, dictionaryManager, webView);
   }

   /**
    * Called from onResume right after the action bar's custom view is cleared. Custom views are
    * enabled before the search bar is created.
    */
   protected final void createTopToolbar() {
      actionBarActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
      // The last argument is true only on a phone inside the translation activity.
      topToolbar = new SearchActionBar(actionBarActivity, webView, new NavigationListener(this), itemListener,
            !LayoutHelper.getTablet() && this.isTranslationActivity);
   }

   /**
    * The toolbar is looked up as R.id.toolbar_tablet inside the given root view, so the root view
    * must already be inflated.
    */
   protected TabletToolbarHolder createTabletToolbar(View rootView, WebView webView) {
      return new TabletToolbarHolder(actionBarActivity, rootView.findViewById(R.id.toolbar_tablet), webView, new OptionsMenuClickListener(this), itemListener);
   }

   /**
    * Runs once at the end of the first onResume. The download manager registration is undone in
    * onDestroy; the click and scroll listeners live as long as their views.
    */
   protected final void bindListeners() {
      com.belvimex.elt.oldae.DictionaryDownloadManager.getInstance().addListener(this);
      loadingView.setOnClickListener(new SearchClickListener(this));
      popupView.setOnClickListener(new NoOpClickListener(this));
      webView.setOnScrollListener(new DebouncedTouchListener(this));
   }

   /**
    * Every demo show and hide goes through this method, so subclasses can override it.
    */
   protected void setDemoVisibility(int visibility) {
      demoView.setVisibility(visibility);
   }

  @Override
   public void onResume() {
      // Setup is guarded by initialized because onResume runs on every return to the foreground,
      // while observers, toolbars and the controller must be created only once.
      super.onResume();

      if (!this.initialized) {
         this.favorites = new FavoritesTable(actionBarActivity.getApplicationContext(), LaunchApplication.getProduct());
         this.favorites.open();
         // The favorites table is opened before the observer is registered, because the observed
         // URI comes from that table. With notifyForDescendants false, only changes reported for
         // that URI itself reach the observer.
         this.actionBarActivity.getContentResolver().registerContentObserver(this.favorites.contentUri, false, this.favoritesObserver = new OptionsMenuObserver(this, new Handler()));
         SettingsAppearanceActivity.registerArticleFontSizeObserver(this.appearanceObserver = new ContentChangeObserver(this, new Handler()));
         com.belvimex.elt.oldae.HideBlocksStore.registerObserver(this.flashcardObserver = new ItemContentObserver(this, new Handler()));

         if (isTranslationActivity) {
            // Clears any custom view left in the action bar before createTopToolbar installs the
            // search bar.
            this.actionBarActivity.getSupportActionBar().setCustomView(null);

            createTopToolbar();

            View bottom = this.getView().findViewById(R.id.toolbar_handheld_bottom);
            this.bottomToolbar = new PhoneToolbarHolder(this.actionBarActivity, bottom, new MenuItemClickListener(this), new HistoryNavListener(this));

            // A host set earlier through setOptionsHost gets the bottom toolbar view.
            if (optionsHost != null)
               optionsHost.attachView(bottom);
         } else {
            this.tabletToolbar = createTabletToolbar(this.getView(), this.webView);
         }

         // The controller is created and registered with the dictionary controller in one step,
         // before the web view setup and the load callback that follow.
         this.dictionaryManager.setTranslationView(this.translationController = this.createTranslator());
         this.translationController.setupWebView();
         this.translationController.setCallback(new WordItemLoadListener(this));

         // Arguments delivered before this first resume are applied here, after the controller and
         // its callback exist.
         if (this.fragmentArgs != null) {
            this.applyArguments(this.fragmentArgs);
         }

         // Listeners are bound last, once the views and controller they reach are ready;
         // initialized is then set so none of this repeats.
         bindListeners();
         this.initialized = true;
      }

      // Registered again on every resume so this fragment's controller is the translation view
      // while it is visible; onDestroy clears it only if it is still this one.
      this.dictionaryManager.setTranslationView(this.translationController);

      // Either pending flag leads to a single re-apply of the stored arguments; both flags are
      // cleared first so the next resume does not repeat it.
      if (this.refreshPending || this.reloadPending) {
         this.refreshPending = false;
         this.reloadPending = false;
         this.applyArguments(this.fragmentArgs);
      }

      // Only phones register the fragment as word item listener; onWordItemReady is empty here.
      if (!LayoutHelper.getTablet())
         this.dictionaryManager.setWordItemListener(this);
   }

   @Override
   public void onConfigurationChanged(Configuration config) {
      // Any open search bar is closed when the configuration changes. The phone history bar shows
      // back and forward only in landscape: in portrait both arguments are false, so it hides
      // whatever the history holds.
      if (topToolbar != null) {
         topToolbar.searchBar.hideIfVisible();

         boolean landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
         topToolbar.historyBar.updateVisibility(landscape && translationController.canGoBack(), landscape && translationController.canGoForward());
      }

      if (tabletToolbar != null) {
          tabletToolbar.searchBar.hideIfVisible();
      }

      // After super, the menu is invalidated so onPrepareOptionsMenu recomputes for the new
      // orientation; in landscape it moves the phone actions from the bottom toolbar into the
      // menu.
      super.onConfigurationChanged(config);

      if (actionBarActivity != null)
         actionBarActivity.supportInvalidateOptionsMenu();
   }

   /**
    * Null means default behaviour: state is retained, the default morphology activity is used, and
    * there is no offline veto on flashcards.
    */
   public final void setOptionsHost(TranslationCallbacks2 optionsHost) {
      this.optionsHost = optionsHost;
   }

   /**
    * Returns true only when the fragment is not idle and the controller has a current item; every
    * other path returns false. Both callers pass their no-actions flag as selectionMode, so either
    * one suppresses the article actions. For example, idle with retain true leaves the toolbar
    * INVISIBLE and returns false at once.
    */
   private boolean updateToolbarButtons(ToolbarHolder toolbar, boolean selectionMode) {
      boolean result = false;
      // Without a host, retain defaults to true, so an idle or empty view hides the toolbar
      // instead of showing it with no buttons.
      boolean retain = (optionsHost != null) ? optionsHost.shouldRetainState() : true;
      boolean shown;

      // An idle fragment always hides the promo and demo banners. INVISIBLE keeps the toolbar's
      // layout space, while the non-retain path hides each button and leaves an empty bar visible.
      if (this.isIdle) {
         this.getView().findViewById(R.id.promo).setVisibility(View.GONE);
         setDemoVisibility(View.GONE);

         if (retain) {
            toolbar.view.setVisibility(View.INVISIBLE);
            return result;
         }

         toolbar.hideBlockButton.setVisibility(View.GONE);
         toolbar.morphoButton.setVisibility(View.GONE);

         toolbar.flashcardButton.setVisibility(View.GONE);
         toolbar.voiceButton.setVisibility(View.GONE);
         toolbar.favoritesButton.setVisibility(View.GONE);
         toolbar.view.setVisibility(View.VISIBLE);
         shown = false;
      } else {
         shown = true;
      }

      WordItem item = this.translationController.getCurrentItem();
      if (!retain || item != null) {
         if (item != null) {
            // The hide-block button needs a non-null expanded flag. When shown, its icon and view
            // id switch between the expand and collapse ids that onOptionsItemSelected handles.
            toolbar.hideBlockButton.setVisibility(!selectionMode && this.expanded != null ? View.VISIBLE : View.GONE);

            if (toolbar.hideBlockButton.getVisibility() == View.VISIBLE) {
               toolbar.updateHideBlockIcon(expanded);
               toolbar.hideBlockButton.setId(expanded ? R.id.hideblock_expand : R.id.hideblock_collapse);
               toolbar.hideBlockButton.setClickable(true);
            }

            toolbar.morphoButton.setClickable(true);
            // The morphology button appears when actions are allowed, the product shows tables,
            // the item uses no fallback, its resolved match index is not filtered, it is online,
            // and either a morphoRange exists or the profile reports it translated. The
            // allowTables test in onPrepareOptionsMenu repeats this test, so the two must change
            // together.
            toolbar.morphoButton.setVisibility(
               (!selectionMode && ProductSetting.showTables(LaunchApplication.getProduct()) && !item.usesFallback &&
                        !this.dictionaryManager.isFiltered(this.dictionaryManager.resolveWordItem(item).getMatchIndex()) && !item.isOffline() && (morphoRange != null || DictionaryProfile.getInstance().isTranslated(item, this.dictionaryManager)))
                     ? View.VISIBLE : View.GONE);

            toolbar.voiceButton.setClickable(true);
            // Sound needs either a voiceRange or an item whose order is not -1 and which is
            // enabled, plus the same fallback, filter and offline tests as morphology, and a
            // profile that is not premium-only.
            toolbar.voiceButton.setVisibility(
                  (!selectionMode && (voiceRange != null || (item.getOrder() != -1 && item.isEnabled()))
                        && !item.usesFallback && !this.dictionaryManager.isFiltered(this.dictionaryManager.resolveWordItem(item).getMatchIndex())
                        && !DictionaryProfile.getInstance().isPremiumOnly() && !item.isOffline())
                         ? View.VISIBLE : View.GONE);

            // The normalized item is null when actions are suppressed. The favorites test then
            // fails, and the flashcard lookups are skipped as well because that button is already
            // hidden.
            WordItem normalized = selectionMode ? null : this.dictionaryManager.normalizeWordItem(this.dictionaryManager.resolveWordItem(item));

            toolbar.favoritesButton.setVisibility((!selectionMode && this.favorites != null && !item.isOffline() && !item.usesFallback && normalized != null)
                    ? View.VISIBLE : View.GONE);

            if (toolbar.favoritesButton.getVisibility() == View.VISIBLE) {
               // With padding 0, add or remove follows whether the table holds the item. With any
               // other padding the button always offers add.
               boolean allowAdd = (DictionaryProfile.getInstance().getPadding() == 0) ? !this.favorites.containsItem(normalized) : true;

               toolbar.updateFavoritesIcon(allowAdd);
               toolbar.favoritesButton.setId(allowAdd ? R.id.favorites_add : R.id.favorites_del);
               toolbar.favoritesButton.setClickable(true);
            }

            boolean showFlashcards = !selectionMode && DictionaryType.current().isDictionaryKind() && !item.isOffline();
            CardBoxType flashType = DictionaryProfile.getInstance().cardTypeFor(this.translationController.getNavigator().getEntries());
            // For MANY_CARDS_FOR_ARTICLE, x &= x leaves the flag unchanged, so fallback items
            // still qualify; any other type also requires no fallback. For example, a fallback
            // item of ONE_CARD_FOR_ARTICLE type ends up false.
            showFlashcards &= (flashType == CardBoxType.MANY_CARDS_FOR_ARTICLE) ? showFlashcards : !item.usesFallback;
            showFlashcards &= DictionaryProfile.getInstance().isImageShown();

            // A host can veto flashcards; its answer replaces the flag only when the flag is still
            // true.
            if (showFlashcards && this.optionsHost != null)
               showFlashcards = this.optionsHost.isOfflineAvailable();

            toolbar.flashcardButton.setVisibility(showFlashcards ? View.VISIBLE : View.GONE);

            if (showFlashcards) {
               // Many-card articles always offer add. Otherwise add is offered when no card exists
               // or the existing card's refreshEnabled is false, and delete only when a card
               // exists with refreshEnabled true.
               boolean allowAdd = (flashType == CardBoxType.MANY_CARDS_FOR_ARTICLE) ? true :
                                    !FlashCardProvider.getInstance().hasCard(normalized, flashType)
                                       || !FlashCardProvider.getInstance().findCard(normalized, flashType).refreshEnabled();

               toolbar.updateFlashcardIcon(allowAdd);
               toolbar.flashcardButton.setId(allowAdd ? R.id.flashcards_add : R.id.flashcards_del);
               toolbar.flashcardButton.setClickable(true);
            }

            toolbar.view.setVisibility(View.VISIBLE);
         } else {
            // With retain off and no current item, the bar stays as the idle branch left it and
            // the method reports false.
            shown = false;
         }

         result = shown;
      }

      return result;
   }

   /**
    * Acts only when a controller exists and an article is showing. The stored arguments are
    * dropped and the page is reloaded. selectionMode is forced true before
    * setSelectionMode(false), so the change branch always runs: toolbars unlock, the popup closes
    * and the loading view hides, even if selection mode was already off.
    */
   public final void reset() {
      if (this.translationController != null && !this.isIdle) {
         this.fragmentArgs = null;
         this.isIdle = true;

         this.translationController.reloadPage();
         this.selectionMode = true;
         this.setSelectionMode(false);
      }
   }

   /**
    * Does nothing when the mode is unchanged. Entering selection mode closes the search bars; both
    * directions close an open popup, lock or unlock every toolbar, and invalidate the menu. The
    * loading view is shown for the whole of selection mode, and its progress indicator is hidden
    * when the mode ends.
    */
   private void setSelectionMode(boolean mode) {
      if (mode != this.selectionMode) {
         this.selectionMode = mode;

         if (this.selectionMode) {
            if (topToolbar != null)
               topToolbar.searchBar.setSearchVisible(false);

            if (tabletToolbar != null)
               tabletToolbar.searchBar.setSearchVisible(false);
         }

         if (this.popupView.getVisibility() == View.VISIBLE)
            this.showPopup(null, null, null);

         if (topToolbar != null) {
            topToolbar.searchBar.setControlsLocked(this.selectionMode);
            topToolbar.historyBar.backButton.setClickable(!this.selectionMode);
            topToolbar.historyBar.forwardButton.setClickable(!this.selectionMode);
         }

         if (tabletToolbar != null) {
            tabletToolbar.setButtonsLocked(this.selectionMode);
         }

         if (bottomToolbar != null) {
            bottomToolbar.setButtonsLocked(this.selectionMode);
         }

         actionBarActivity.supportInvalidateOptionsMenu();

         this.loadingView.setVisibility(!this.selectionMode ? View.GONE : View.VISIBLE);

         if (!this.selectionMode)
            this.loadingView.findViewById(R.id.progress).setVisibility(View.GONE);
      }
   }

   // Handles the back key; returns true when it was consumed
   public final boolean handleKeyDown(int keyCode) {
      // Back is consumed in priority order: close the popup, then the phone search bar, then the
      // tablet search bar. In selection mode it is swallowed outright; otherwise false lets the
      // activity handle it.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (popupView.getVisibility() == View.VISIBLE) {
            showPopup(null, null, null);
            return true;
         }

         if (topToolbar != null && topToolbar.searchBar.isShowing()) {
            topToolbar.searchBar.setSearchVisible(false);
            return true;
         }

         if (tabletToolbar != null && tabletToolbar.searchBar.isShowing()) {
            tabletToolbar.searchBar.setSearchVisible(false);
            return true;
         }

         if (this.selectionMode)
            return true;
      }

      return false;
   }

   /**
    * Ignored in selection mode, where the search bars stay closed. Otherwise any popup is closed
    * and each existing search bar flips between shown and hidden. The method always reports the
    * event as handled.
    */
   final boolean toggleBars() {
      if (!this.selectionMode) {
         if (popupView.getVisibility() == View.VISIBLE)
            showPopup(null, null, null);

         if (topToolbar != null)
            topToolbar.searchBar.setSearchVisible(!topToolbar.searchBar.isShowing());

         if (tabletToolbar != null)
            tabletToolbar.searchBar.setSearchVisible(!tabletToolbar.searchBar.isShowing());
      }

      return true;
   }

   /**
    * Hides the soft keyboard from whichever search input exists; onPause calls it so the keyboard
    * does not outlive the visible fragment.
    */
   final void releaseWebViews() {
      if (topToolbar != null)
         AppHelper.hideKeyboard(topToolbar.searchBar.input);

      if (tabletToolbar != null)
         AppHelper.hideKeyboard(tabletToolbar.searchBar.input);
   }

   @Override
   public void onDestroy() {
      // Each release is guarded because the fragment can be destroyed before its first onResume
      // created these objects. The translation view and the word item listener are cleared only if
      // they still point at this fragment's own objects.
      if (this.favorites != null)
         this.favorites.close();

      if (this.favoritesObserver != null)
         this.actionBarActivity.getContentResolver().unregisterContentObserver(this.favoritesObserver);

      if (this.dictionaryManager != null && this.dictionaryManager.getTranslationView() == this.translationController)
         this.dictionaryManager.setTranslationView(null);

      if (this.appearanceObserver != null)
         SettingsAppearanceActivity.unregisterArticleFontSizeObserver(this.appearanceObserver);

      if (this.flashcardObserver != null) {
         HideBlocksStore.unregisterObserver(this.flashcardObserver);
      }

      com.belvimex.elt.oldae.DictionaryDownloadManager.getInstance().removeListener(this);

      if (dictionaryManager != null && dictionaryManager.getWordItemListener() == this)
         dictionaryManager.setWordItemListener(null);

      super.onDestroy();
   }

   @Override
   public void onPause() {
      super.onPause();
      releaseWebViews();
   }

   @Override
   public void onPrepareOptionsMenu(Menu menu) {
      // Skipped before the controller exists, while the activity finishes, or for an empty menu;
      // the empty case covers hosts other than the translation activity, which inflate no items.
      if (this.translationController == null || actionBarActivity.isFinishing() || menu.size() == 0)
         return;

      boolean selectionMode = this.selectionMode;

      // In selection mode, items stay visible only if they were visible in the last normal pass
      // recorded in visibleMenuIds, and all of them are disabled so nothing can be triggered
      // mid-selection.
      if (selectionMode) {
         int i;
         int size = menu.size();

         for (i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(visibleMenuIds.contains(item.getItemId()));
            item.setEnabled(false);
         }

         if (tabletToolbar != null)
            tabletToolbar.setButtonsLocked(true);

         if (bottomToolbar != null)
            bottomToolbar.setButtonsLocked(true);
      } else {
         // The flag counts as set when the key is present in the "flags" bundle, whatever its
         // value.
         boolean noActions = hasFlag("flag_no_actions");

         if (this.isTranslationActivity) {
            WordItem it = this.translationController.getCurrentItem();
            boolean retain = (this.optionsHost != null) ? this.optionsHost.shouldRetainState() : true;

            if (!retain || it != null) {
               // In phone landscape the bottom toolbar is hidden and its actions move into the
               // menu, using the same tests as updateToolbarButtons.
               if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                  bottomToolbar.view.setVisibility(View.GONE);

                  if (it != null) {
                     // Expand shows when expanded is true and collapse when it is false; with
                     // null, neither shows.
                     menu.findItem(R.id.hideblock_expand).setEnabled(true).setVisible(!noActions && this.expanded != null && this.expanded);
                     menu.findItem(R.id.hideblock_collapse).setEnabled(true).setVisible(!noActions && this.expanded != null && !this.expanded);

                     boolean allowTables = !noActions && (ProductSetting.showTables(LaunchApplication.getProduct()) &&
                             !it.usesFallback && !this.dictionaryManager.isFiltered(this.dictionaryManager.resolveWordItem(it).getMatchIndex()) &&
                             !it.isOffline() && (this.morphoRange != null || DictionaryProfile.getInstance().isTranslated(it, this.dictionaryManager)));

                     menu.findItem(R.id.morpho).setEnabled(true).setVisible(allowTables);

                     boolean allowSound = !noActions && ((this.voiceRange != null ? true : (it.getOrder() != -1 && it.isEnabled())) &&
                             !it.usesFallback && !this.dictionaryManager.isFiltered(this.dictionaryManager.resolveWordItem(it).getMatchIndex()) &&
                             !DictionaryProfile.getInstance().isPremiumOnly() && !it.isOffline());

                     menu.findItem(R.id.voice).setEnabled(true).setVisible(allowSound);

                     WordItem normalized = noActions ? null : this.dictionaryManager.normalizeWordItem(this.dictionaryManager.resolveWordItem(it));
                     boolean allowFavorite = !noActions && this.favorites != null && !it.usesFallback && !it.isOffline() && (normalized != null);
                     boolean allowAdd = allowFavorite &&
                             (DictionaryProfile.getInstance().getPadding() == 0 ? !this.favorites.containsItem(normalized) : true);

                     menu.findItem(R.id.favorites_add).setEnabled(true).setVisible(allowFavorite && allowAdd);
                     menu.findItem(R.id.favorites_del).setEnabled(true).setVisible(allowFavorite && !allowAdd);

                     boolean flashcardLoadable = !noActions && (DictionaryType.current().isDictionaryKind() && !it.isOffline());

                     CardBoxType flashType = DictionaryProfile.getInstance().cardTypeFor(
                             this.translationController.getNavigator().getEntries());

                     flashcardLoadable &= ((flashType == CardBoxType.MANY_CARDS_FOR_ARTICLE) ? flashcardLoadable : !it.usesFallback);
                     flashcardLoadable &= DictionaryProfile.getInstance().isImageShown();

                     // allowAdd is reused here for flashcards. With flashcards not loadable it is
                     // false, but then both flashcard entries are hidden anyway.
                     allowAdd = flashcardLoadable && ((flashType == CardBoxType.MANY_CARDS_FOR_ARTICLE) ? true :
                             !FlashCardProvider.getInstance().hasCard(normalized, flashType)
                                || !FlashCardProvider.getInstance().findCard(normalized, flashType).refreshEnabled());

                     // The host's veto is applied after allowAdd, so it hides both the add and the
                     // delete entry.
                     if (flashcardLoadable && this.optionsHost != null)
                        flashcardLoadable = this.optionsHost.isOfflineAvailable();

                     menu.findItem(R.id.flashcards_add).setEnabled(true).setVisible(flashcardLoadable && allowAdd);
                     menu.findItem(R.id.flashcards_del).setEnabled(true).setVisible(flashcardLoadable && !allowAdd);
                  }
               } else {
                  // In portrait the bottom toolbar carries the actions, so its boolean result is
                  // not needed. The history bar follows the controller's back and forward state.
                  updateToolbarButtons(bottomToolbar, noActions);
                  bottomToolbar.historyBar.updateVisibility(this.translationController.canGoBack(), this.translationController.canGoForward());
               }

               // Parsed as (it != null && !noActions) ? offline : noActions. With an item and
               // actions allowed, search hides for offline items; otherwise it hides exactly when
               // actions are suppressed, so with no item and no flag search stays available.
               boolean hideSearch = it != null && !noActions ? it.isOffline() : noActions;
               SearchBar.setHidden(topToolbar.searchBar, hideSearch);
               topToolbar.historyBar.view.setVisibility(!noActions && !topToolbar.searchBar.isShowing() ? View.VISIBLE : View.GONE);
            }
         } else {
            // The tablet menu's navigation entries are updated only when the toolbar reports an
            // article, and only when some history exists. Each direction shows either its enabled
            // item or its disabled twin: with back possible and forward not, back and forward_dis
            // are visible.
            if (updateToolbarButtons(tabletToolbar, noActions)) {
               if (this.translationController.canGoBack() || this.translationController.canGoForward()) {
                  menu.findItem(R.id.back).setEnabled(true).setVisible(this.translationController.canGoBack());
                  menu.findItem(R.id.back_dis).setVisible(!this.translationController.canGoBack());
                  menu.findItem(R.id.forward).setEnabled(true).setVisible(this.translationController.canGoForward());
                  menu.findItem(R.id.forward_dis).setVisible(!this.translationController.canGoForward());
               }

               // getCurrentItem is non-null here because updateToolbarButtons returned true only
               // in that case.
               SearchBar.setHidden(tabletToolbar.searchBar, noActions || translationController.getCurrentItem().isOffline());
            }
         }

         // Records the ids visible after this normal pass; the selection-mode branch uses them to
         // decide what stays shown.
         this.visibleMenuIds.clear();

         int size = menu.size();

         for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible())
               this.visibleMenuIds.add(Integer.valueOf(item.getItemId()));
         }
      }
   }

   /**
    * Acts only when opening (translation non-null) or when the popup is not GONE, so closing an
    * already hidden popup does nothing. The web content is cleared first in both cases. Opening
    * remembers the focused view in the tag so closing can give focus back; closing without a
    * stored view only hides the popup.
    */
   private void showPopup(WordItem wordItem, String title, String translation) {
      if ((translation != null) || (popupView.getVisibility() != View.GONE)) {
         android.webkit.WebView popupWeb = (android.webkit.WebView)popupView.findViewById(R.id.web);
         popupWeb.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);

         if (translation != null) {
            if (DictionaryProfile.getInstance().isAudioAllowed()) {
               // The audio-capable controller is bound to the popup's web view and the given word
               // only when the profile allows audio.
               com.evrivo.translation.TranslationController controller = new EmptyTranslationCallbacks(this, getActivity(), this.dictionaryManager, popupWeb);
               controller.setupWebView();
               controller.setWord(wordItem);
            }

            this.popupView.setTag(this.actionBarActivity.getCurrentFocus());

            TextView headerView = (android.widget.TextView)popupView.findViewById(R.id.title);
            headerView.setText(title);
            popupWeb.loadDataWithBaseURL("shdd:/translation", translation, "text/html", null, null);

            // Search bars are closed so they do not sit over the popup.
            if (this.topToolbar != null)
               topToolbar.searchBar.setSearchVisible(false);

            if (this.tabletToolbar != null)
               tabletToolbar.searchBar.setSearchVisible(false);
         } else if (this.popupView.getTag() instanceof View) {
            ((View)popupView.getTag()).requestFocus();
            this.popupView.setTag(null);
         }

         popupView.setVisibility((translation != null) ? View.VISIBLE : View.GONE);
      }
   }



  @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Any menu action closes an open popup before it runs.
      if (this.popupView.getVisibility() == View.VISIBLE)
         showPopup(null, null, null);

      switch (item.getItemId()) {
         case R.id.back:
            this.translationController.goBack();
         break;

         case R.id.forward:
            this.translationController.goForward();
         break;

         case android.R.id.home:
            // Home closes an open phone search bar and consumes the event; otherwise false lets
            // the activity handle home.
            if (this.topToolbar != null && topToolbar.searchBar.isShowing()) {
               topToolbar.searchBar.setSearchVisible(false);
               return true;
            }

            return false;

         case R.id.voice:
            // With a voiceRange, its two Integers go straight to seekWord. Without one, the
            // controller's list id, the item's order and its starred flag go to
            // seekWordWithFallback.
            if (this.voiceRange != null)
               this.dictionaryManager.seekWord(((Integer)this.voiceRange.first).intValue(), ((Integer)this.voiceRange.second).intValue());
            else {
               WordItem current = this.translationController.getCurrentItem();
               int listId = this.dictionaryManager.findListId(current);
               int wordOrder = current.getOrder();
               boolean isStarred = current.isStarred();
               current.getHeadword();

               this.dictionaryManager.seekWordWithFallback(listId, wordOrder, isStarred);
            }

            return true;

         case R.id.morpho:
            // The target activity comes from the host when it supplies one, otherwise
            // TranslationMorphoActivity.
            Class clazz = (this.optionsHost != null) ? this.optionsHost.getTargetClass() : null;

            Intent intent = new Intent(this.actionBarActivity, clazz == null ? TranslationMorphoActivity.class : clazz);

            // With a morphoRange, the extra is an ARTICLE request for a new item built from the
            // current headword, with the range's first value as level and second as source id;
            // otherwise it is a MORPHO request for the current item.
            if (this.morphoRange != null) {
               intent.putExtra("as", ContentType.ARTICLE);
               intent.putExtra("item", new WordItem().setHeadword(this.translationController.getCurrentItem()
                       .getHeadword()).setLevel(((Integer)this.morphoRange.first).intValue()).setSourceId(
                      ((Integer)this.morphoRange.second).intValue()));
            } else {
               intent.putExtra("as", ContentType.MORPHO);
               intent.putExtra("item", this.translationController.getCurrentItem());
            }

            // The host gets the intent before startActivity is called.
            if (this.optionsHost != null)
               this.optionsHost.launchIntent(intent);

            this.actionBarActivity.startActivity(intent);

            if (this.topToolbar != null)
               topToolbar.searchBar.setSearchVisible(false);

            if (this.tabletToolbar != null)
               tabletToolbar.searchBar.setSearchVisible(false);

            return true;

         case R.id.hideblock_expand:
            // The boolean returned by SearchSettings.setHideBlocks becomes the new expanded state;
            // the menu is then rebuilt so the opposite entry appears.
            this.setExpanded(SearchSettings.setHideBlocks(false));

            if (this.topToolbar != null)
               topToolbar.searchBar.setSearchVisible(false);

            if (this.tabletToolbar != null)
               this.tabletToolbar.searchBar.setSearchVisible(false);

            actionBarActivity.supportInvalidateOptionsMenu();
         return true;

         case R.id.hideblock_collapse:
            this.setExpanded(SearchSettings.setHideBlocks(true));

            if (this.topToolbar != null)
               topToolbar.searchBar.setSearchVisible(false);

            if (this.tabletToolbar != null)
               this.tabletToolbar.searchBar.setSearchVisible(false);

            actionBarActivity.supportInvalidateOptionsMenu();
            return true;

         case R.id.favorites_add:
            FavoritesDialog.addToFavourites(getActivity(), this.favorites, this.dictionaryManager
                   .normalizeWordItem(this.dictionaryManager.resolveWordItem(this.translationController.getCurrentItem()))
                   , DictionaryProfile.getInstance().getPadding());

            actionBarActivity.supportInvalidateOptionsMenu();
         return true;

         case R.id.favorites_del:
            // Removal happens only with padding 0, matching the condition under which the delete
            // entry can appear; with any other padding nothing changes and the event is still
            // consumed.
            if (DictionaryProfile.getInstance().getPadding() == 0) {
               this.favorites.removeItem(this.dictionaryManager
                      .normalizeWordItem(this.dictionaryManager.resolveWordItem(this.translationController.getCurrentItem())));

               actionBarActivity.supportInvalidateOptionsMenu();
            }
         return true;

         case R.id.flashcards_add:
            WordItem normalized = this.dictionaryManager.normalizeWordItem(this.dictionaryManager.resolveWordItem(this.translationController.getCurrentItem()));
            CardBoxType flashType = DictionaryProfile.getInstance().cardTypeFor(
                    this.translationController.getNavigator().getEntries());

            // One-card articles either add a new card or re-enable the existing one, then save.
            // Many-card articles merge a new box built from the navigator entries into any
            // existing box and leave the result in selectedCards for the adding UI. On tablets
            // that UI is anchored to the toolbar's flashcard button; on phones a separate activity
            // opens. The save call belongs only to the one-card path.
            if (flashType == CardBoxType.ONE_CARD_FOR_ARTICLE) {
               CardBox box = FlashCardProvider.getInstance().findCard(normalized, flashType);

               if (box == null) {
                  FlashCardProvider.getInstance().addCard(CardBox.createOneCard(normalized));
               } else {
                  box.setEnabled(true);
               }

               FlashCardProvider.getInstance().save();
            } else {
               CardBox cardBox = CardBox.createManyCards(normalized, this.translationController.getNavigator().getEntries());
               CardBox existing = FlashCardProvider.getInstance().findCard(normalized, flashType);

               if (existing != null) {
                  existing.mergeFrom(cardBox);
                  FlashCardProvider.getInstance().selectedCards = existing;
               } else {
                  FlashCardProvider.getInstance().selectedCards = cardBox;
               }

               if (LayoutHelper.getTablet() && tabletToolbar != null) {
                  AddCardsController controller = new AddCardsController(this);
                  controller.attachView(tabletToolbar.flashcardButton);
               } else {
                  FCAddingCardsActivity.startFromActivity(getActivity());
               }
            }

            actionBarActivity.supportInvalidateOptionsMenu();
         return true;

         case R.id.flashcards_del:
            flashType = DictionaryProfile.getInstance().cardTypeFor(
                    this.translationController.getNavigator().getEntries());

            // Only one-card articles are disabled and saved here; for other card types the event
            // is consumed with no change.
            if (flashType == CardBoxType.ONE_CARD_FOR_ARTICLE) {
               CardBox card = FlashCardProvider.getInstance().findCard(this.dictionaryManager.normalizeWordItem(
                       this.dictionaryManager.resolveWordItem(translationController.getCurrentItem())), flashType);
               card.setEnabled(false);

               FlashCardProvider.getInstance().save();
               actionBarActivity.supportInvalidateOptionsMenu();
            }
         return true;

         default:
         break;
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * True calls the controller's hideBlocks and false its showBlocks, after the flag that drives
    * the toolbar and menu is stored.
    */
   private void setExpanded(boolean expanded) {
      this.expanded = expanded;

      if (expanded)
         this.translationController.hideBlocks();
      else
         this.translationController.showBlocks();
   }

   /**
    * Builds the item at the last index in the path list and sets the request's anchor as its
    * query; subclasses can override how a path maps to an item.
    */
   protected WordItem findWordForPath(com.evrivo.translation.NavigationRequest data, Dictionary dict, LinkedList paths)
   {
      return dict.makeWordItem(null, ((Integer)paths.getLast()).intValue(), false, true).setQuery(data.anchor);
   }

   @Override
   public void onAttach(Activity activity) {
      // Captures everything tied to the activity before any view exists. The menu id list is
      // recreated on each attach, and setHasOptionsMenu makes the fragment receive menu callbacks.
      super.onAttach(activity);
      this.isTranslationActivity = activity instanceof TranslationActivity;
      this.actionBarActivity = (ActionBarActivity)activity;
      this.handler = new Handler();
      dictionaryManager = LaunchApplication.getInstance().getManager(activity);
      visibleMenuIds = new LinkedList();
      setHasOptionsMenu(true);
   }

  @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // Only the translation activity inflates this fragment's menu. When the host reports search
      // visible, every item is set to show as an action if room allows.
      if (this.isTranslationActivity) {
         inflater.inflate(R.menu.translation, menu);
         if (optionsHost != null && optionsHost.isSearchVisible())
            for (int i = 0; i < menu.size(); i++)
               MenuItemCompat.setShowAsAction(menu.getItem(i), MenuItem.SHOW_AS_ACTION_IF_ROOM);
      }
   }

  @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Caches the views used throughout the class. The demo block starts visible unless the
      // product is available for purchase status, and updateDemo and updateToolbarButtons adjust
      // it later.
      View rootView = inflater.inflate(R.layout.translation_view, container, false);

      this.webView = (WebView)rootView.findViewById(R.id.web);
      this.loadingView = rootView.findViewById(R.id.loading);
      this.popupView = rootView.findViewById(R.id.popup);
      this.demoView = rootView.findViewById(R.id.demo);

      getActivity().getApplicationContext();
      setDemoVisibility(PurchaseStatus2.isAvailable(LaunchApplication.getProduct()) ?
                           View.GONE : View.VISIBLE);

      return rootView;
   }

   @Override
   public void onDownloadChanged(DownloadInfo info, DownloadListener.Type type) {
      // Reacts only to a state change to success for downloads whose request meta "type" is one of
      // the two sound types, compared by reference. consume() decides whether sound files are
      // reloaded.
      if ((type == Type.STATE) && (info.status == Status.SUCCESSFULL) &&
             ((info.request.meta.get("type") == DictType.SOUND1) || (info.request.meta.get("type") == DictType.SOUND2))) {
         if (info.consume())
            this.dictionaryManager.loadSoundFiles();

         // When an article is showing outside selection mode, the current item is located again
         // and the stored arguments are re-applied so the page picks up the new sounds.
         if (!this.isIdle && !this.selectionMode && this.translationController.getCurrentItem() != null) {
            this.dictionaryManager.getMainDictionary().locateWordItem(this.translationController.getCurrentItem());
            this.applyArguments(this.fragmentArgs);
         }
      }
   }

   static boolean handleActivityResult(int resultCode, int responseCode, Intent data) {
      // The non-short-circuit | makes sure both managers see every result; the method returns true
      // if either one handled it.
      return PurchaseRestoreManager.getInstance().onActivityResult(resultCode, responseCode, data) |
                PurchaseManager.getInstance().onActivityResult(resultCode, responseCode, data);
   }

   @Override
   public void onTranslationReady(com.evrivo.translation.NavigationRequest data) {
      // The dictionary is chosen by id with word list -1 selected, and the global index is
      // expanded into a list of per-level indices.
      Dictionary mainDict = this.dictionaryManager.getListDictionary(data.dictionaryId).selectWordList(-1);
      LinkedList paths = mainDict.getPathsByGlobalIndex(data.globalIndex);

      // For modes other than PATH, every list but the last must be valid and the last index must
      // be below the word count; PATH mode requires every entry to be a valid list. For example,
      // paths [2, 5, 40] in ARTICLE mode with 30 words fail because 40 is not below 30, and the
      // request is dropped.
      boolean valid = (data.mode != NavigationMode.PATH) ? mainDict.areAllListsValid(paths.subList(0, paths.size() - 1)) &&
                        ((Integer)paths.getLast()).intValue() < mainDict.getNumberOfWords() : mainDict.areAllListsValid(paths);

      if (!valid)
         return;

      // An ARTICLE request whose last entry has no hierarchy opens in place through
      // prepareWordItem. Any other request is stored as a pending OPEN_PATH action and the host
      // activity is finished.
      if ((data.mode == NavigationMode.ARTICLE) && !mainDict.hasHierarchy(((Integer)paths.getLast()).intValue())) {
         this.dictionaryManager.prepareWordItem(findWordForPath(data, mainDict, paths));
      }   else {
         PendingAction.setPending(PendingAction.OPEN_PATH, data);
         actionBarActivity.finish();
      }
   }

   public final void updateTitle(ActionBarActivity host, Dictionary dict) {
      // A flags-supplied title wins only when the current word list is not of DICTIONARY type, and
      // the subtitle is then cleared; otherwise the profile's footer and header texts become title
      // and subtitle.
      if (hasFlag("flag_title") && dict.getCurrentWordList().getType() != JNIEngine$eWordListType.DICTIONARY) {
         host.getSupportActionBar().setTitle(this.fragmentArgs.getBundle("flags").getString("flag_title"));
         host.getSupportActionBar().setSubtitle(null);
      } else {
         host.getSupportActionBar().setTitle(DictionaryProfile.getInstance().getFooterText(dict, host.getApplicationContext()));
         host.getSupportActionBar().setSubtitle(DictionaryProfile.getInstance().getHeaderText(dict, host.getApplicationContext()));
      }
   }

   public final WordItem getCurrentItem() {
      // Returns the item from the stored arguments, not the controller's current item; null when
      // there are no arguments or no "item" key.
      return (this.fragmentArgs != null && this.fragmentArgs.containsKey("item")) ? (WordItem)this.fragmentArgs.get("item") : null;
   }

   private boolean hasFlag(String flag) {
      // Only the presence of the key is tested; its value is ignored.
      return this.fragmentArgs != null && this.fragmentArgs.containsKey("flags") &&
                this.fragmentArgs.getBundle("flags").containsKey(flag);
   }

   @Override
   public final void onWordItemReady(WordItem item) {}

   public final void refreshIfChanged() {
      // Requires stored arguments holding an item, and the favorites table from the first
      // onResume. Only exact-only items are checked: if either side of the navigator's current
      // pair is missing from the favorites in that list, the arguments are re-applied.
      if (this.getCurrentItem().getExtras().getExactOnly()) {
         com.evrivo.translation.PairAndList nav = this.translationController.getNavigator().getCurrent();

         if (nav != null) {
            Pair pair = nav.getPair();

            if (pair != null) {
               boolean firstSide = this.favorites.containsItemIn((WordItem)pair.first, nav.getList());
               boolean secondSide = this.favorites.containsItemIn((WordItem)pair.second, nav.getList());

               if (!firstSide || !secondSide)
                  applyArguments(fragmentArgs);
            }
         }
      }
   }

   /**
    * Created in onAttach on the thread that attaches the fragment.
    */
   Handler handler;

   /**
    * Consumed by the next onResume, which clears both flags and re-applies the stored arguments
    * once.
    */
   boolean refreshPending;
   boolean reloadPending;

   private boolean initialized = false;

   /**
    * Starts true and becomes false only when applyArguments runs with a controller present; reset
    * sets it back.
    */
   boolean isIdle = true;
   boolean selectionMode;

   public Bundle fragmentArgs;
   /**
    * Holds Integer menu ids captured at the end of each normal onPrepareOptionsMenu pass.
    */
   private LinkedList visibleMenuIds;
   protected View popupView;
   protected FavoritesTable favorites;

   /**
    * Both Pairs hold Integers: voiceRange's two values go to seekWord, and morphoRange's first
    * value becomes the level and its second the source id. Either one being non-null also lets its
    * action appear.
    */
   Pair voiceRange;
   Pair morphoRange;
   /**
    * Three states: null for no hideable blocks, true to offer the expand action, false to offer
    * the collapse action.
    */
   Boolean expanded;

   protected View demoView;

   TranslationCallbacks2 optionsHost;
}
