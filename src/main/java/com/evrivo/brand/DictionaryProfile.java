/*
 * Holds the brand-specific settings of the app behind one lazily created profile: getInstance
 * reads the catalog's brand on its first call, picks the matching subclass and keeps it for the
 * rest of the process. Many methods here return fixed defaults that a brand subclass overrides,
 * and a few derive values from their arguments or from other members. The only mutable state is
 * the static instance and cachedHtml. buildHtml fills cachedHtml and clearWordList empties it.
 * Word texts that carry two parts are packed into one string joined by a tab, through encodePair
 * and the two decode helpers.
 */
package com.evrivo.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.View;

import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.DownloadChoice;
import com.belvimex.elt.oldae.DrawerItem;
import com.belvimex.elt.oldae.FilterType;
import com.belvimex.elt.oldae.InfoType;
import com.belvimex.elt.oldae.NavigationDrawer;
import com.belvimex.elt.oldae.Price;
import com.belvimex.elt.oldae.PriceDiscount;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.ProductOpener;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.flashcard.model.CardBoxType;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.Publisher;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.ItemViewHolder;
import com.evrivo.core2.ItemSource;
import com.evrivo.translation.token.Direction;
import com.evrivo.wrappers.engine.WordList;

import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The per-brand settings of the application. The base holds the plain defaults; a brand overrides what differs.
 * The current profile is chosen by the brand of the catalog.
 */
public class DictionaryProfile {

    /**
     * Set once by getInstance and not reset by anything shown here, so the brand read on the first
     * call decides the profile for the life of the process.
     */
    private static DictionaryProfile instance;

    /**
     * The last page produced by buildHtml. It is kept across calls until clearWordList sets it
     * back to null.
     */
    protected String cachedHtml;

    /**
     * The brand is read from Catalog only when no profile exists yet. Later calls return the same
     * object even if the catalog's brand changes.
     */
    public static DictionaryProfile getInstance() {
        if (instance == null) {
            // Publisher.fromName turns the brand string into a publisher constant. Any publisher
            // not listed below falls to the default branch and gets NoOpBrandSettings.
            switch (Publisher.fromName(Catalog.getInstance().getBrand())) {
                case OLDAE:
                    instance = new DemoDictionaryConfig();
                    break;
                case WAHRIG:
                    instance = new MorphologyBrandSettings();
                    break;
                case PONS:
                    instance = new VerbTablesBrandSettings();
                    break;
                case DUDEN:
                    instance = new DudenProfile();
                    break;
                default:
                    instance = new NoOpBrandSettings();
                    break;
            }
        }
        return instance;
    }

    /** Drops what the profile keeps for the current product (called when the product changes). */
    public static void clearWordList() {
        // Only the cached page is dropped; the chosen profile itself stays in place.
        if (instance != null) {
            instance.cachedHtml = null;
        }
    }

    public void onAttached(Context context) {
    }

    // ---- screens and navigation

    public NavigationDrawer createDrawer(MainNavDrawerActivity activity, View root) {
        return new NavigationDrawer(activity, root);
    }

    /**
     * In the base, every info type replaces the current activity. A subclass can return
     * AS_CHILD_ACTIVITY for chosen types.
     */
    public ActivityLaunchMode getLaunchMode(InfoType type) {
        return ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY;
    }

    public Intent buildAboutIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    public void configureActionBar(ActionBar actionBar) {
    }

    public boolean isSuggestionsEnabled() {
        return false;
    }

    public boolean isDrawerEnabled() {
        return true;
    }

    public boolean isDrawerAtBottom() {
        return false;
    }

    public int getDrawerWidth() {
        return 240;
    }

    public int getDrawerItemTextSize() {
        return 18;
    }

    public String getSoftwareInfoTitle(Context context) {
        return context.getString(R.string.drawer_software_info);
    }

    public String getStateName(Context ctx, FilterType filter) {
        // Each listed filter maps to its own label string. Any filter not listed here gets the
        // "all" label.
        switch (filter) {
            case VERBTABELLEN:
                return ctx.getString(R.string.state_verb);
            case BUYED:
                return ctx.getString(R.string.state_buyed);
            case NEWED:
                return ctx.getString(R.string.state_new);
            case BESTSELLERED:
                return ctx.getString(R.string.state_bestsellers);
            case DISCOUNTED:
                return ctx.getString(R.string.state_discount);
            default:
                return ctx.getString(R.string.state_all);
        }
    }

    public CharSequence getItemLabel(FilterType filter, DrawerItem item) {
        // The drawer item is ignored, and the application context supplies the string, so the
        // label depends on the filter alone.
        return getStateName(LaunchApplication.getInstance(), filter);
    }

    public int getMenuResource(Activity activity) {
        return R.menu.flashcard_settings;
    }

    // ---- catalog and store

    public Product getPurchaseProduct() {
        // Null means the brand offers no product to buy, so callers must handle a null result.
        return null;
    }

    public boolean isCompact() {
        return false;
    }

    public int getMaxCards() {
        return 0;
    }

    public int getMinimumButtonCode() {
        return DownloadChoice.ONE;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isWordListVisible() {
        return true;
    }

    public boolean isOfflineFirst() {
        return false;
    }

    public boolean isAutoOpenEnabled() {
        return true;
    }

    public boolean isTranslationShown() {
        return false;
    }

    public boolean isTransliterated() {
        return false;
    }

    public boolean showLocalProductions() {
        return true;
    }

    public boolean hideBuyDialog() {
        return false;
    }

    public boolean showSingleLanguageName() {
        return false;
    }

    public boolean isExampleVisible() {
        return false;
    }

    public boolean isTtsEnabled() {
        return true;
    }

    public boolean isVoiceEnabled() {
        return true;
    }

    public boolean isSearchEnabled() {
        return true;
    }

    public boolean isRegistrationRequired() {
        return true;
    }

    public boolean isSyncEnabled() {
        return true;
    }

    public String getBackendUrl() {
        return "https://ivs.brand.example/application/";
    }

    public String getSerialParamName() {
        return "serial";
    }

    public String getBrandedText(Context context) {
        // String.replace swaps every "%brand%" token, not just the first, with the catalog's brand
        // name.
        return context.getString(R.string.ivs_my).replace("%brand%", Catalog.getInstance().getBrand());
    }

    public int getNewTagResource(Context ctx, Resources resources) {
        return R.drawable.tag_new_en;
    }

    public int getLaunchLabel(Product product) {
        // An available product gets the launch label; anything else gets the demo-launch label.
        return PurchaseStatus2.isAvailable(product) ? R.string.launch_app : R.string.launch_app_demo;
    }

    public int getDownloadLabel(Context ctx, boolean downloadMode, Product p) {
        // The context and product are unused in the base. True gives the "download" label, false
        // the "downloaded" one.
        return downloadMode ? R.string.download_dictionary : R.string.downloaded_dictionary;
    }

    public String getDownloadingLabel(Context ctx) {
        return ctx.getString(R.string.downloading);
    }

    public String getPriceLabel(Context context, PriceDiscount prices) {
        // This is an identity check, so only the shared Price.ZERO instance shows the in-app-buy
        // label; any other price object shows its own text.
        return prices.listPrice == Price.ZERO ? context.getString(R.string.in_app_buy) : prices.listPrice.text;
    }

    public String getBuyInfo(Activity activity) {
        // The in-app-buy string fills the first format argument of the part-one message.
        return activity.getString(R.string.demo_entry_buy_info_part1, activity.getString(R.string.in_app_buy));
    }

    public CharSequence getFreeUntilSpecText(Resources resources, long periodEnd) {
        // Date(long) takes epoch milliseconds, and the default DateFormat uses the device locale's
        // default date style.
        return resources.getString(R.string.free_until_spec, DateFormat.getDateInstance().format(new Date(periodEnd)));
    }

    /** A product may be opened when it is bought and its base is ready. */
    public boolean isFlashcardsAllowed(Activity activity, Product p) {
        // A null product short-circuits to false before either status call. Otherwise both the
        // purchase check and the offline check must pass.
        return p != null && PurchaseStatus2.isAvailable(p) && ProductOpener.isAvailableOffline(p);
    }

    // ---- word lists and search

    public boolean isGridLayout() {
        return false;
    }

    public int getColumnCount() {
        return 1;
    }

    public boolean alwaysShowGridPopup() {
        return false;
    }

    public boolean showCategoriesInWordList() {
        return true;
    }

    public boolean swipeEmptyWordList() {
        return true;
    }

    public int getLabelColor() {
        return Color.BLACK;
    }

    public int getLogoResource() {
        return R.drawable.icon;
    }

    public boolean isSoundEnabled() {
        return true;
    }

    public boolean isAnagramSearchEnabled() {
        return true;
    }

    public boolean isSplitLayout() {
        return true;
    }

    public boolean isSearchOnline() {
        return false;
    }

    public boolean isAutoPlayAllowed() {
        return true;
    }

    public boolean isDebugMode() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public int getSearchHelpId() {
        return R.string.search_help_fts;
    }

    public boolean isFilteredOut(DictionaryManager engine, int listId) {
        return false;
    }

    public boolean isDictionaryEnabled(int listCode) {
        return true;
    }

    public boolean supportsCategory(DictionaryManager dm) {
        // True only when the manager's hide-info list has at least one entry.
        return !dm.getArticlesHideInfoList().isEmpty();
    }

    public boolean isExpandable(Dictionary dictionary) {
        return false;
    }

    public boolean isWordVisible(WordItem word) {
        return true;
    }

    public boolean isTranslated(WordItem item, DictionaryController controller) {
        return true;
    }

    public boolean matchesWord(Dictionary d, String query, WordItem item) {
        // A match needs the whole headword to compare equal ignoring case, so a query that is only
        // a prefix of the headword does not match.
        return d.compareStringsIgnoreCase(query, item.getHeadword()) == 0;
    }

    /** The base's additional-info lists, each a folder of its entries. */
    public LinkedList buildDictionaryList(DictionaryController controller) {
        // Raw list; each element is Pair(true, Pair(listId, title)), in the order the engine
        // reports its additional-info lists.
        LinkedList result = new LinkedList();
        // The unchecked cast assumes the engine returns Integer list ids.
        for (Integer list : (List<Integer>) controller.getEngine().getAdditionalInfoList()) {
            // The title is taken from the primary engine's word list in the current locale.
            WordList words = controller.getEngine().getPrimaryEngine().getWordList(list);
            result.add(new Pair(true, new Pair(list, words.getText(AppUtils.getCurrentLocaleId(), 3))));
        }
        return result;
    }

    public void bindWordView(ItemViewHolder viewHolder, WordItem item, DictionaryController controller, ItemActionListener button,
                             CharSequence imageData, CharSequence textData2) {
        viewHolder.itemId = item.getMatchIndex();
        viewHolder.folderEntry = item.getPayload();
        viewHolder.state = item.getOrder();
        // Label precedence is imageData, then textData2, then the headword. For example, null
        // imageData with textData2 "x" shows "x".
        viewHolder.textView.setText(imageData != null ? imageData : textData2 != null ? textData2 : item.getHeadword());
        // The sound button is bound only when the current dictionary has an engine for the first
        // part of the payload; otherwise the holder is left without that binding.
        if (controller.getCurrentDictionary().getEngineForWord(item.getPayload().getFirst()) != null) {
            viewHolder.bindSound(button, item);
        }
    }

    /** Loads the brand's preset words into the host; the plain brand has none. */
    public void setCallback(WordViewHost host) {
    }

    // ---- words as stored and linked: a pair of parts in one string

    public String getWordText(WordItem item) {
        // The base shows the plain headword with no pair decoding.
        return item.getHeadword();
    }

    protected String encodePair(String firstPart, String secondPart) {
        // Example: ("Haus", "house") gives "Haus\thouse". A null second part stores just "Haus",
        // so decodeSecondPart later returns the whole string. The first part must not contain a
        // tab to round-trip, while the second part may.
        return secondPart == null ? firstPart : firstPart + '\t' + secondPart;
    }

    /**
     * Final so that every subclass shares the same tab-split format. The split is at the first
     * tab, so "Haus\thouse" gives "Haus".
     */
    protected final String decodeFirstPart(String pair) {
        int i = pair.indexOf('\t');
        return i < 0 ? pair : pair.substring(0, i);
    }

    protected final String decodeSecondPart(String pair) {
        int i = pair.indexOf('\t');
        // With no tab, the whole string comes back, the same as from decodeFirstPart.
        return i < 0 ? pair : pair.substring(i + 1);
    }

    public String normalizeQuery(String query) {
        // In the base, queries, links, keys and labels all pass through unchanged; brands override
        // these to rewrite them.
        return query;
    }

    public String getLinkFor(String value) {
        return value;
    }

    public String normalizeKey(String s) {
        return s;
    }

    public String normalizeLabel(String label) {
        return label;
    }

    // ---- articles

    /** A single-product container: its product is reopened at start even when not bought (with the licence it has). */
    public boolean isGeneric() {
        return false;
    }

    public boolean isNormalDictionary() {
        return false;
    }

    public String getHeaderText(Dictionary dict, Context context) {
        // The header comes from the dictionary description and the footer from its title; the
        // context is unused in the base.
        return AppUtils.getDictionaryDescription(dict);
    }

    public String getFooterText(Dictionary dict, Context context) {
        return AppUtils.getDictionaryTitle(dict);
    }

    public String getHideBlockReplaceScript() {
        // An empty script means nothing is injected to replace hidden blocks.
        return "";
    }

    public Map getHideBlockReplacements() {
        // Null means no replacements. hasExtraText reads this result, so overriding this method
        // alone changes that flag too.
        return null;
    }

    public boolean hasExtraText() {
        return getHideBlockReplacements() != null;
    }

    public boolean hasSoundButton() {
        return false;
    }

    public boolean isNotificationEnabled() {
        return false;
    }

    public boolean isUntitledBlockOnTop() {
        return false;
    }

    public boolean hideUntitledBlock() {
        return false;
    }

    public boolean showLessMoreTabs() {
        return true;
    }

    public boolean showSourceLanguageAttribute() {
        return true;
    }

    public String getTextColor() {
        // Colours are CSS hex strings, black text on white, for use in generated page styles.
        return "#000000";
    }

    public String getBackgroundColor() {
        return "#ffffff";
    }

    public String getPhrasesBackgroundColor() {
        return "#ffffff";
    }

    public String getSoundBackgroundColor() {
        return "#ffffff";
    }

    public String getAlignment() {
        return "center";
    }

    public String getFontFamily() {
        return "sans-serif";
    }

    /** @return the font file in assets/fonts, or <code>null</code> for the system font */
    public String getFontFile(boolean first, boolean second) {
        return null;
    }

    public String getFontSizeCss() {
        return "10pt";
    }

    public float getTextSize() {
        return 16.0f;
    }

    /** Converts a size given in percent into a scale factor. */
    public float getScaledSize(boolean width, int startSize) {
        // The width flag is ignored in the base. Example: 120 becomes 1.2f and 50 becomes 0.5f.
        return startSize / 100.0f;
    }

    /** @return the default list text size */
    public int getBaseHeight() {
        return 18;
    }

    /** @return the default article font size in percent */
    public int getBaseWidth() {
        return 120;
    }

    /** @return the smallest article font size in percent */
    public int getMaxResults() {
        return 50;
    }

    /** @return the largest article font size in percent */
    public int getRotation() {
        return 200;
    }

    /** @return how deep favourites folders may be nested */
    public int getPadding() {
        return 3;
    }

    public String getSoundIconUrl(String language) {
        // Every language gets the same bundled asset icon in the base.
        return "file:///android_asset/sound/sound.png";
    }

    public boolean isAudioAllowed() {
        return true;
    }

    public boolean isAudioEnabled() {
        return false;
    }

    public boolean isImageShown() {
        return true;
    }

    public boolean isMorphoEnabled() {
        return false;
    }

    public boolean isTransliterationEnabled() {
        return false;
    }

    public boolean isTranscriptionEnabled() {
        return false;
    }

    public boolean isInflectionEnabled() {
        return false;
    }

    public Boolean isPremiumOnly() {
        // These return Boolean objects rather than primitives, but the base never returns null.
        return Boolean.FALSE;
    }

    public Boolean isPronunciationFirst() {
        return Boolean.FALSE;
    }

    public Direction getCloseAction() {
        return Direction.Open;
    }

    public String getMorphTitle(Context context, ItemSource source) {
        // The title is looked up by the id of the current locale.
        return source.getTitle(AppUtils.getCurrentLocale().id);
    }

    public String getFindOnPageLabel(Context ctx, boolean onPage) {
        // True picks the find-on-page label, false the label for pages that are not dictionary
        // pages.
        return ctx.getString(onPage ? R.string.find_on_page : R.string.find_on_not_dictionary_page);
    }

    public ViewSpec getPopupSpec(View host) {
        // Integer arithmetic multiplies first and then divides. Example: a 1080x1920 host gives
        // 972x1344, which is 90% of the width and 70% of the height.
        return new ViewSpec(this, true, host.getWidth() * 9 / 10, host.getHeight() * 7 / 10);
    }

    public Intent buildSendIntent(Context context, String mailto) {
        // The mailto string is parsed as given and sent with ACTION_SENDTO, which restricts the
        // chooser to messaging apps.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto));
    }

    /** Settings preview page; it reports its content height to the JavaScript object named by text. */
    public String buildHtml(String text, int size) {
        // The handler reports div c's scrollHeight to text.onresize on every resize and once on
        // load, because onload is assigned the same function. text goes into the script as is, so
        // it must be a valid JavaScript name. size becomes a percent font size, e.g. 120 gives
        // "font-size:120%;".
        cachedHtml = "<html><head><script>window.onresize = function(e) { " + text
                + ".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script></head>"
                + "<body><div id='c'><p style='font-size:" + size + "%;'>"
                + LaunchApplication.getInstance().getString(R.string.settings_example_text) + "</p></div></body></html>";
        return cachedHtml;
    }

    // ---- favourites, history and flashcards

    public boolean hasFavoritesTab() {
        return false;
    }

    public boolean hasHistoryTab() {
        return false;
    }

    public boolean showAddedToFavoritesToast() {
        return false;
    }

    public boolean showPairsInAppearance() {
        return false;
    }

    public boolean isFlashcardsEnabled() {
        return true;
    }

    /** @param entries the flash-card entries of the article */
    public CardBoxType cardTypeFor(List entries) {
        // A non-empty list gives MANY_CARDS_FOR_ARTICLE; a null or empty list gives
        // ONE_CARD_FOR_ARTICLE.
        return entries != null && !entries.isEmpty() ? CardBoxType.MANY_CARDS_FOR_ARTICLE : CardBoxType.ONE_CARD_FOR_ARTICLE;
    }

    public int getSettingsItemLayout() {
        return R.layout.mflashcard_settings_item;
    }

    public int getTranslationInfoTextId() {
        return R.string.translation_select_flashcard_info;
    }

    public SpannableStringBuilder getEmptyFlashcardsMessage(Context context) {
        // The plain message is wrapped in a builder so callers can add spans to it.
        return new SpannableStringBuilder(context.getString(R.string.flashcard_does_not_exist));
    }
}
