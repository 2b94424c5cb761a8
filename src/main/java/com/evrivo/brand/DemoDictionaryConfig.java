/*
 * Supplies a fixed brand configuration for a single-product demo dictionary app by overriding the
 * DictionaryProfile hooks with constants and small computations. The constructor fills the
 * font-size placeholder table. It refuses to build unless the catalog holds exactly one product
 * whose demo base is in assets. scaleFontSizes turns that table into placeholder-to-size strings,
 * which buildHtml and normalizeKey substitute into text. setCallback parses a bundled favourites
 * XML through FavouritesXmlHandler, which feeds folders and word items to the WordViewHost.
 * bindWordView colors and fills word list rows by their full-text search type.
 */
package com.evrivo.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.DictionaryDownloadManager;
import com.belvimex.elt.oldae.DownloadChoice;
import com.belvimex.elt.oldae.DownloadState;
import com.belvimex.elt.oldae.NavigationDrawer;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.Price;
import com.belvimex.elt.oldae.PriceDiscount;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.ProductOpener;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.InfoType;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.FontUtils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.drawer.DrawerMenu;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.Publisher;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.ItemViewHolder;
import com.evrivo.core.adapter.WordListAdapter;
import com.evrivo.wrappers.engine.FullTextSearchType;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class DemoDictionaryConfig extends DictionaryProfile {

    @Override
	public final boolean isGeneric() {
		return true;
	}

    @Override
	public final boolean isNormalDictionary() {
		return true;
	}

    /** Script that swaps the collapsed block markers for the expanded ones. */
    @Override
	public final String getHideBlockReplaceScript() {
		// The script and the map from getHideBlockReplacements hold the same two marker pairs, so
		// a changed marker has to be changed in both places.
		return "var hideblockHardcodedReplace = [ " +
				"{from:\"\\u25B6\", to:\"\\u25BC\"} , " +
				"{from:\"MORE\", to:\"HIDE\"} ];";
	}

    /** Replacements of the collapsed block markers by the expanded ones. */
    @Override
	public final Map getHideBlockReplacements() {
		Map m = new HashMap();
		m.put("MORE", "HIDE");
		m.put("\u25B6", "\u25BC");
		return m;
	}

    @Override
	public final boolean alwaysShowGridPopup() {
		return true;
	}

    @Override
	public final String getPhrasesBackgroundColor() {
		return "#a5a5a5";
	}

    @Override
	public final String getSoundBackgroundColor() {
		return "#fbeade";
	}

    @Override
	public final boolean showCategoriesInWordList() {
		return false;
	}

    @Override
	public final boolean showLessMoreTabs() {
		return false;
	}

    @Override
	public final boolean isUntitledBlockOnTop() {
		return true;
	}

    /** Returns the only product of the catalog, or null if there is not exactly one. */
    @Override
	public final Product getPurchaseProduct() {
		// The constructor already throws unless the catalog holds exactly one product, so the null
		// branch is reached only if the product list differs from what it was at construction.
		ArrayList<Product> ps =
			Catalog.getInstance().getProducts();
		if (ps.size() == 1) {
			return ps.get(0);
		}
		return null;
	}

    @Override
	public final int getMinimumButtonCode() {
		return DownloadChoice.TWO;
	}

    @Override
	public final boolean showLocalProductions() {
		return false;
	}

    /** True when there is one purchasable product and its base is in assets or already downloaded. */
    @Override
	public final boolean hideBuyDialog() {
		// This uses the purchasable-products list, not the full catalog, and checks the product's
		// own dictionary type rather than the DEMO_DICT type the constructor checks.
		LinkedList<Product> ps = Catalog.getPurchasableProducts();
		if (ps.size() != 1) return false;
        DictionaryDownloadManager dm = DictionaryDownloadManager.getInstance();
        DownloadState ds = dm.getDownloadStatus(ps.get(0), ps.get(0).getDictionaryType());
        // Any other download state returns false, so the buy dialog is not hidden.
        return ds == DownloadState.ASSETS || ds == DownloadState.DOWNLOADED;
	}

    @Override
	public final boolean showSingleLanguageName() {
		return true;
	}

    @Override
	public final boolean isDrawerAtBottom() {
		return false;
	}

    @Override
	public final boolean swipeEmptyWordList() {
		return false;
	}

    @Override
	public final boolean hasFavoritesTab() {
		return true;
	}

    @Override
	public final boolean hasHistoryTab() {
		return false;
	}

    @Override
	public final boolean hideUntitledBlock() {
		return false;
	}

    @Override
	public final boolean showAddedToFavoritesToast() {
		return true;
	}

    @Override
	public final boolean showPairsInAppearance() {
		return true;
	}

    @Override
	public final boolean showSourceLanguageAttribute() {
		return false;
	}

    /** Converts a size given in percent into a scale factor. */
    @Override
	public final float getScaledSize(boolean width, int startSize) {
		// Example: startSize 120 gives 1.2f, and the width flag is ignored. The 1.0f factor forces
		// float division, since 120 / 100 in int math would be 1.
		return 1.0f * startSize / 100;
	}

    @Override
	public final NavigationDrawer createDrawer(MainNavDrawerActivity activity, View toolbar) {
		return new DrawerMenu(activity, toolbar);
	}

    /** Select screen show method. */
    @Override
	public final ActivityLaunchMode getLaunchMode(InfoType type) {
		// Informational and settings screens open as child activities on top of the current one.
		// Every other type, including any not listed here, falls through the break and replaces
		// the current activity.
		switch (type) {
		case FAVORITES:
		case HISTORY:
		case INFO_SOFTWARE:
		case INFO_HELP:
		case INFO_ACKNOWLEDGEMENTS:
		case INFO_NEWS:
		case SETTINGS_APPEARANCE:
		case SETTINGS_NEWS:
			return ActivityLaunchMode.AS_CHILD_ACTIVITY;
		default:
			break;
		}
		return ActivityLaunchMode.REPLACE_CURRENT_ACTIVITY;
	}

	/**
	 * @return size of the popup relative to the host view: 84% of its width and
	 *         70% (landscape) or 60% (portrait) of its height.
     */
	@Override
	public final ViewSpec getPopupSpec(final View host) {
		Context context = host.getContext();
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Example: a 1000 by 800 portrait host gives w = 840 and h = 480; the int casts truncate
		// toward zero.
		int w = (int) (0.84d * host.getWidth());
		int h = (int) ((isLandscape ? 0.7d : 0.6d) * host.getHeight());
		return new ViewSpec(this, false, w, h);
	}

    /** Get actual price label in localized value. */
    @Override
	public final String getPriceLabel(Context context, PriceDiscount obj) {
		// == compares identity, so only the shared Price.ZERO instance selects the no-price
		// string; any other price has its text formatted into the buy header.
		return obj.listPrice == Price.ZERO ?
				context.getString(R.string.demo_head_buy_no_price) :
				context.getString(R.string.demo_head_buy, obj.listPrice.text);
	}

    @Override
	public final String getHeaderText(Dictionary dict, Context context) {
		return null;
	}

    @Override
	public final String getWordText(WordItem me) {
		return encodePair(me.getHeadword(), me.getTranscription());
	}

	@Override
	public final String getSoundIconUrl(final String language) {
        // A null or empty language falls back to the inherited icon, as does any code other than
        // enUS or enUK; those two get the red and blue bundled icons.
        return TextUtils.isEmpty(language) ? super.getSoundIconUrl(language) :
                language.equals("enUS") ? "file:///android_asset/sound/sound_red.png" :
                        language.equals("enUK") ? "file:///android_asset/sound/sound_blue.png" : super.getSoundIconUrl(language);
    }

    /**
	 * Build HTML page with the settings example text. The page reports its content height
	 * to the JavaScript object named by text.
	 */
	@Override
	public final String buildHtml(String text, int size) {
            // The page is rebuilt on every call and stored in the inherited cachedHtml field
            // before its font placeholders are replaced.
            Resources res = LaunchApplication.getAppResources();
			// The text argument is spliced in as a JavaScript identifier: on load and on each
			// resize the page calls its onresize with the scrollHeight of div c. The paragraph
			// size stays as the %FONT_SIZE_NORMAL_PT% placeholder until the loop below replaces
			// it.
			cachedHtml =
					""
							+ "<html><head><style>"
                            + "html{-webkit-text-size-adjust:none;} body,div{margin:0;padding:0;offset:0;outline:0;}"

		+ "@font-face {"
			+ "\tfont-family: 'Source Sans Pro';"
			+ "\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');"
			+ "\tfont-weight: normal;"
			+ "\tfont-style: normal;"
			+ "\tfont-variant: normal;}\n"

		+ "\t  @font-face {"
			+ "\tfont-family: 'Source Sans Pro';"
			+ "\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');"
			+ "\tfont-weight: normal;"
			+ "\tfont-style: italic;"
			+ "\tfont-variant: normal;}\n"
		+ "\t  @font-face {"
			+ "\tfont-family: 'Source Sans Pro';"
			+ "\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');"
			+ "\tfont-weight: bold;"
			+ "\tfont-style: normal;"
			+ "\tfont-variant: normal;}\n"
		+ "\t  @font-face {"
			+ "\tfont-family: 'Source Sans Pro';"
			+ "\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');"
			+ "\tfont-weight: bold;"
			+ "\tfont-style: italic;"
			+ "\tfont-variant: normal;}"

			+ "body {font-size: 8pt;"
			+ "font-family: 'Source Sans Pro',Droid, sanserif, sans;}"
			+ "</style>"
			+ "<script>"
			+ "window.onresize = function(e) { "
			+ text
			+ ".onresize(document.getElementById('c').scrollHeight); "
			+ "};window.onload = window.onresize;</script>"
			+ "</head><body><div id='c'>"
			+ "<p style='font-size:%FONT_SIZE_NORMAL_PT%pt;color:" + res.getString(R.string.colorP) + ";'>"
			+ res.getString(R.string.settings_example_text)
			+ "</p></div></body></html>";

		// size is a percentage that goes through the active profile's getScaledSize; each base
		// size is then multiplied by the result. Example: size 150 with this profile gives scale
		// 1.5, so %FONT_SIZE_NORMAL_PT% 9 becomes 13.
		Map<String, String> m = scaleFontSizes(DictionaryProfile.getInstance().getScaledSize(false, size));
		for (String key : m.keySet()) {
			// replaceAll treats each key as a regular expression. Percent signs, letters and
			// underscores match literally, so new keys must stay free of regex metacharacters.
			cachedHtml = cachedHtml.replaceAll(key, m.get(key));
		}
		return cachedHtml;
	}

		@Override
		public final boolean isAudioAllowed() {
			return true;
		}

    /** Return font file for selected font style. */
    @Override
		public final String getFontFile(boolean isItalic, boolean isBold) {
			return isBold ? isItalic ? "SourceSansPro-BoldIt.ttf" : "SourceSansPro-Bold.ttf"
					: isItalic ? "SourceSansPro-It.ttf" : "SourceSansPro.ttf";
		}

    /** The demo has no dictionary list. */
    @Override
	public final LinkedList buildDictionaryList(
			DictionaryController controller) {
		return new LinkedList<>();
	}

    /** Set font for ActionBar and other custom fonts. */
    @Override
	public final void onAttached(Context context) {
		FontUtils.setCustomFont(context, "SERIF", "fonts/SourceSansPro.ttf");
    }

    /** Set custom icon or/and other properties for ActionBar. */
    @Override
	public final void configureActionBar(ActionBar actionBar) {
		// Transparent icon
		actionBar.setIcon(R.drawable.transparent);
	}

    /**
     * Load the topic favourites from assets/favourites/TopicSearch.xml into the host
     * and report success or failure through it.
     */
    @Override
	public final void setCallback(WordViewHost arg) {
		// Nothing happens unless the host is already busy. Afterwards the busy flag reflects
		// whether the whole file parsed.
		if (!arg.isBusy()) {
			return;
		}
		Context context = arg.getContext();
		Dictionary dct = arg.getDictionary();
		boolean fileRead = false;
		InputStream is = null;
		try {
			is = context.getAssets().open("favourites/TopicSearch.xml", AssetManager.ACCESS_STREAMING);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			// The handler calls into the host as elements close, so folders and items added before
			// a later parse error stay added.
			FavouritesXmlHandler handler = new FavouritesXmlHandler(this, arg, dct);
			saxParser.parse(is, handler);
			fileRead = true;
		} catch (Exception ex) {
			// Any exception, including the handler's shared parse error, is only logged and leaves
			// fileRead false.
			ex.printStackTrace();
		} finally {
			// The stream is closed in finally, and close failures are swallowed so they cannot
			// change fileRead.
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		if (fileRead) {
			arg.setBusy(true);
		} else {
			arg.setBusy(false);
		}
	}

    /** Bind a word list row; full-text search results get their own headword color. */
    @Override
		public final void bindWordView(ItemViewHolder viewHolder,
										 WordItem me, DictionaryController controller, ItemActionListener button,
										 CharSequence imageData, CharSequence textData2) {
            final Dictionary d = controller.getCurrentDictionary();
            // The word list that produced the item, found by its sort index, supplies the
            // full-text search type. That type picks the headword color: phrases and idioms use
            // the label color, examples the misc color, and anything else the accent color.
            final FullTextSearchType ftsType = d.getEngine().getWordList(me.getSortIndex()).getFtsType();

            final TextView headwordView = viewHolder.textView;
            int textColor = R.color.words_list_accent_color;
            switch (ftsType) {
                case FullTextSearchPhrase:
                case FullTextSearchIdiom:
                    textColor = R.color.words_list_label_color;
                    break;
                case FullTextSearchExample:
                    textColor = R.color.words_list_misc_color;
                    break;
                default:
                    break;
            }
            headwordView.setTextColor(LaunchApplication.getAppResources().getColor(textColor));

            viewHolder.itemId = me.getMatchIndex();
            viewHolder.folderEntry = me.getPayload();
            viewHolder.text2View.setVisibility(View.VISIBLE);
            viewHolder.text2View.setText(textData2);
            viewHolder.state = me.getOrder();

            AppUtils.updateButtonVisibility(me, viewHolder);

            // The progress view starts hidden on every bind. Sound is bound only when the current
            // dictionary has an engine for the payload's first element.
            viewHolder.soundProgress.setVisibility(View.GONE);
            if (controller.getCurrentDictionary().getEngineForWord(me.getPayload().getFirst()) != null) {
                viewHolder.bindSound(button, me);
            }

            // Examples are styled; without a headline the row falls back to a single line.
            if (imageData != null) {
                // Only example results are passed through WordListAdapter.applyStyle; other types
                // show imageData as given.
                final CharSequence text =
                        FullTextSearchType.FullTextSearchExample.equals(ftsType) ?
                                WordListAdapter.applyStyle(imageData) :
                                imageData;
                headwordView.setText(text);
            } else {
                // Without imageData, the text2View made visible above is hidden again. The
                // headword view then shows textData2, or the item's headword when that is null
                // too.
                viewHolder.text2View.setVisibility(View.GONE);
                viewHolder.text3View.setVisibility(View.GONE);
                if (textData2 != null) {
                    headwordView.setText(textData2);
                } else {
                    headwordView.setText(me.getHeadword());
                }
            }
	}

    /**
     * Tell controller if we can show flashcards for some product.
     * @param p may be null
     * @return true to show
    */
    @Override
	public final boolean isFlashcardsAllowed(Activity activity, Product p) {
		return p != null && ProductOpener.isAvailableOffline(p);
	}

    /**
     * Return true if the item matches the query: either its headword or one of the
     * query's word forms equals the headword. Items with a query or a comment never match.
     */
    @Override
		public final boolean matchesWord(Dictionary d, String query, WordItem item) {
			if (!TextUtils.isEmpty(item.getQuery()) || !TextUtils.isEmpty(item.getComment())) return false;
			if (d.compareStringsIgnoreCase(query, item.getHeadword()) == 0) return true;
			Object[] forms = d.getWordForms(query);
			// getWordForms is read as a flat array of pairs, each a string followed by a Short id,
			// and only strings whose id is 0 are kept. Example: ["went", 0, "goes", 1] keeps only
			// "went". A trailing odd element is skipped by the forms.length / 2 bound. The
			// immutable empty list is never added to, because filling happens only when forms is
			// non-null.
			List<String> acceptedItems = forms != null ? new ArrayList<String>(forms.length) : Collections.<String>emptyList();
			if (forms != null) {
				for (int i = 0; i < forms.length / 2; i++) {
					Object s = forms[2 * i];
					Object id = forms[2 * i + 1];
					if (s instanceof String && id instanceof Short && ((Short) id) == (short) 0) {
						acceptedItems.add((String) s);
					}
				}
			}
			Iterator<String> it = acceptedItems.iterator();
			while (it.hasNext()) {
				String s = it.next();
				if (d.compareStringsIgnoreCase(s, item.getHeadword()) == 0) {
					return true;
				}
			}
			return false;
		}

    @Override
	public final boolean isTranslated(WordItem en, DictionaryController controller) {
		return false;
	}

    @Override
	public final boolean isGridLayout() {
        return true;
    }

    @Override
	public final int getColumnCount() {
		return 4;
	}

    @Override
	public final float getTextSize() {
		return 18.0f;
	}

    @Override
	public final String getFontSizeCss() {
		return "8pt";
	}

    @Override
	public final int getRotation() {
		return 256;
	}

    @Override
	public int getLabelColor() {
		return LaunchApplication.getAppResources().getColor(R.color.words_list_accent_color);
	}

    @Override
	public final int getPadding() {
		return 1;
	}

    @Override
	public final boolean isAudioEnabled() {
		return true;
	}

    @Override
	public final boolean isTransliterationEnabled() {
		return true;
	}

    @Override
	public final boolean isMorphoEnabled() {
		return true;
	}

    @Override
	public final boolean isSuggestionsEnabled() {
		return true;
	}

    @Override
	public final int getMaxResults() {
		return 120;
	}

    @Override
	public final String getFooterText(Dictionary dict, Context context) {
		return context.getString(R.string.mapp_name_full);
	}

    @Override
	public final String getFontFamily() {
		return "Source Sans Pro";
	}

    @Override
	public final String normalizeQuery(String q) {
		return decodeFirstPart(q);
	}

    /** @return null to ignore. */
    @Override
	public final String getLinkFor(String value) {
		return null;
	}

    /** Get intent to open the software info article. */
    @Override
	public final Intent buildAboutIntent(Context context) {
		final Intent intent = new Intent(context, ArticleActivity.class);
		// The extras select the first entry of the ADDITIONAL_INFO word list and mark the drawer
		// item as INFO_SOFTWARE, passing the enum names as strings.
		intent.putExtra("list_type", JNIEngine$eWordListType.ADDITIONAL_INFO.toString());
		intent.putExtra("idx", 0);
		intent.putExtra("drawer_type", InfoType.INFO_SOFTWARE.toString());
		return intent;
	}

    /** Replace the font size placeholders by sizes scaled with the default font scale. */
    @Override
    public final String normalizeKey(final String s) {
        String dae = s;
        // The scale comes from AppUtils.getFontScale(false) rather than getScaledSize. Keys are
        // again applied through replaceAll as regular expressions, as in buildHtml.
        final Map<String, String> fscM = scaleFontSizes(AppUtils.getFontScale(false));
        for (String key : fscM.keySet()) {
            dae = dae.replaceAll(key, fscM.get(key));
        }
        return dae;
    }

    @Override
    public final int getDrawerWidth() {
        return LayoutHelper.getTablet() ? 188 : 173;
    }

    @Override
    public final int getDrawerItemTextSize() {
        return LayoutHelper.getTablet() ? 21 : 20;
    }

    /**
     * Create configuration. The catalog must hold exactly one product whose demo base is in assets.
     */
	protected DemoDictionaryConfig() {
		super();
        // The field initializer of fontSizes runs right after super(), so the map exists when
        // these puts run. Only %FONT_SIZE_NORMAL_PT% appears in the page built by buildHtml.
        fontSizes.put("%FONT_SIZE_H1_PT%", 15);
        fontSizes.put("%FONT_SIZE_H2_PT%", 13);
        fontSizes.put("%FONT_SIZE_H3_PT%", 11);
        fontSizes.put("%FONT_SIZE_NORMAL_PT%", 9);

        // The brand's publisher is resolved only to name it in the exception messages below.
        final Publisher pi = Publisher.fromName(Catalog.getInstance().getBrand());

        ArrayList<Product> products = Catalog.getInstance().getProducts();
        // Construction fails with IllegalStateException when the catalog holds zero products or
        // more than one.
        if (products.size() != 1) {
            throw new IllegalStateException(pi.toString() + " must contains only one product in catalog");
        }
        DictionaryDownloadManager dm = DictionaryDownloadManager.getInstance();
        // This checks the DEMO_DICT type of the single product; any state other than ASSETS aborts
        // construction.
        DownloadState ds = dm.getDownloadStatus(products.get(0), DictType.DEMO_DICT);

        if (ds != DownloadState.ASSETS)
            throw new IllegalStateException(pi.toString() + " demo base must stores in assets. Developer tip: see Bases.Type.getBaseSimpleName(); ");
   }

    /**
     * Each value is the base size times scale, truncated to int and stored as a string. Example:
     * H1 15 at scale 1.2 gives "18", and H3 11 at scale 0.9 gives "9".
     */
    private Map<String, String> scaleFontSizes(float scale) {
        Map<String, String> fscM = new HashMap<String, String>();
        for (String key: fontSizes.keySet()) {
            fscM.put(key, String.valueOf((int) (fontSizes.get(key) * scale)));
        }
        return fscM;
    }

	/**
	 * This maps each placeholder to its base point size. The constructor fills it once, and
	 * scaleFontSizes reads it.
	 */
	private HashMap<String, Integer> fontSizes = new HashMap<>();
}
