/*
 * Tailors the dictionary profile so that labels, headers, footers and help texts change when the
 * current product or dictionary type is VERBTABELLEN. Many strings and menus are looked up by name
 * at runtime through getIdentifier, which returns 0 for an unknown name. Several methods read
 * global state from LaunchApplication, such as the current product or the application instance.
 * The remaining overrides are fixed feature flags and constants.
 */
package com.evrivo.brand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.DrawerItem;
import com.belvimex.elt.oldae.FilterType;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.DictionaryType;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.translation.token.Direction;

import java.io.IOException;
import java.io.InputStream;

public final class VerbTablesBrandSettings extends DictionaryProfile {
	@Override
	public int getLaunchLabel(Product product) {
		// Outside a German UI locale the base label is kept. In German, verb-table products get
		// launch_vertabellen and all others get launch_worterbuch.
		if (AppUtils.getCurrentLocale() != Language.German) {
			return super.getLaunchLabel(product);
		}
		Context ctx = LaunchApplication.getInstance();
		return ctx.getResources().getIdentifier(
				DictionaryType.fromSource(product) == DictionaryType.VERBTABELLEN ? "launch_vertabellen" : "launch_worterbuch",
				"string", ctx.getPackageName());
	}

    @Override
    public SpannableStringBuilder getEmptyFlashcardsMessage(Context context) {
        SpannableStringBuilder result = super.getEmptyFlashcardsMessage(context);
        Product product = LaunchApplication.getProduct();
        // The extra hint is appended only for dictionary products that pair German with English,
        // French or Spanish, in either direction. For example, from de to fr qualifies, but from
        // de to it does not.
        if (DictionaryType.DICTIONARY == DictionaryType.fromSource(product) &&
                (Language.German.code.equals(product.languageFrom) ||
                        Language.German.code.equals(product.languageTo)) &&
                (Language.English.code.equals(product.languageFrom) ||
                        Language.English.code.equals(product.languageTo) ||
                        Language.French.code.equals(product.languageFrom) ||
                        Language.French.code.equals(product.languageTo) ||
                        Language.Spanish.code.equals(product.languageFrom) ||
                        Language.Spanish.code.equals(product.languageTo))) {
            result.append(" ").append(context.getString(context.getResources().getIdentifier("flashcard_does_not_exist_additional",
                    "string", context.getPackageName())));
        }
        return result;
    }

	/**
	 * Returns the header text for the dictionary page: the cached entry when it matches the
	 * other cached entry or when verb tables are shown, otherwise the default header.
	 *
	 * @return the header text for the dictionary page
	 */
	@Override
	public String getHeaderText(Dictionary dictionary, Context context) {
		final int localeId = AppUtils.getCurrentLocaleId();
		// Entry 11 is returned when it equals entry 10 for the same locale or when verb tables are
		// current. Calling equals on entry 10 assumes that entry is non-null.
		String result = dictionary.getWordListCache().getText(localeId, 11);
		if (dictionary.getWordListCache().getText(localeId, 10).equals(result)
				|| DictionaryType.current().equals(DictionaryType.VERBTABELLEN)) {
			return result;
		}

		return super.getHeaderText(dictionary, context);
	}

	@Override
	public String getBackendUrl() {
		return "https://ivs.brand.example/application/";
	}

	@Override
	public boolean isVoiceEnabled() {
		return false;
	}

	@Override
	public Direction getCloseAction() {
		final Product prod = LaunchApplication.getProduct();
		// A missing prc_id gives null, which fails the comparison and yields Open; only that exact
		// id yields Close.
		String dictType = prod.getComponent("dict").optString("prc_id", null);
		return "53D8".equals(dictType) ? Direction.Close : Direction.Open;
	}

	@Override
	public boolean isTranscriptionEnabled() {
		return true;
	}

	@Override
	public int getMenuResource(Activity activity) {
		return activity.getResources().getIdentifier("flashcard_settings_pons", "menu", activity.getPackageName());
	}

	@Override
	public String getStateName(Context ctx, FilterType filter) {
		// The ALL and VERBTABELLEN filters get their own state strings, and every other filter
		// falls back to the base name.
		if (filter == FilterType.ALL) {
			return ctx.getString(ctx.getResources().getIdentifier("state_wort", "string", ctx.getPackageName()));
		} else if (filter == FilterType.VERBTABELLEN) {
			return ctx.getString(ctx.getResources().getIdentifier("state_verb", "string", ctx.getPackageName()));
		}
		return super.getStateName(ctx, filter);
	}

	@Override
	public boolean isInflectionEnabled() {
		return true;
	}

	@Override
	public boolean isExampleVisible() {
		return true;
	}

	@Override
	public boolean isOfflineFirst() {
		return true;
	}

	@Override
	public int getSettingsItemLayout() {
		return R.layout.mflashcard_settings_item_details;
	}

	@Override
	public int getTranslationInfoTextId() {
		Context context = LaunchApplication.getInstance();
		return LaunchApplication.getAppResources().getIdentifier("flashcard_dialog_info", "string", context.getPackageName());
	}

	@Override
	public boolean isRegistrationRequired() {
		return false;
	}

	@Override
	public boolean isFlashcardsEnabled() {
		return false;
	}

	@Override
	public String getAlignment() {
		return "left";
	}

	@Override
	public boolean isSyncEnabled() {
		return false;
	}

	@Override
	public int getDownloadLabel(Context ctx, boolean downloadMode, Product p) {
		// For verb-table products, downloadMode chooses between the download_vertabellen and
		// downloaded_vertabellen strings.
		if (DictionaryType.fromSource(p) == DictionaryType.VERBTABELLEN) {
			return ctx.getResources().getIdentifier(
					downloadMode ? "download_vertabellen" : "downloaded_vertabellen",
					"string", ctx.getPackageName());
		}
		return super.getDownloadLabel(ctx, downloadMode, p);
	}

	@Override
	public String getFooterText(Dictionary dictionary, Context context) {
		// The base footer is prefixed by the vertabellen string when verb tables are current and
		// by shdd_menu_dict otherwise, with a space between.
		if (DictionaryType.current().equals(DictionaryType.VERBTABELLEN)) {
			return context.getString(context.getResources().getIdentifier("vertabellen", "string", context.getPackageName())) +
					" " + super.getFooterText(dictionary, context);
		}
		return context.getString(R.string.shdd_menu_dict) + " " + super.getFooterText(dictionary, context);
	}

	@Override
	public boolean isTtsEnabled() {
		return false;
	}

	@Override
	public boolean isAutoPlayAllowed() {
		return false;
	}

	@Override
	public String getFindOnPageLabel(Context ctx, boolean onPage) {
		// The off-page label is resolved by name, while the on-page label uses the compiled R
		// string.
		if (!onPage) {
			return ctx.getString(ctx.getResources().getIdentifier("find_on_not_dictionary_page", "string", ctx.getPackageName()));
		}
		return ctx.getString(R.string.find_on_page);
	}

	@Override
	public String getDownloadingLabel(Context ctx) {
		return "";
	}

	@Override
	public int getNewTagResource(Context ctx, Resources resources) {
		// The choice follows the app's own locale string resource rather than the system locale,
		// so any value other than "en" gets the German tag.
		if ("en".equals(ctx.getString(R.string.locale))) {
			return R.drawable.tag_new_en;
		}
		return R.drawable.tag_new_de;
	}

    @Override
    public String getBrandedText(Context context) {
		// Fills the %brand% placeholder in ivs_my with a fixed brand name.
		return context.getString(R.string.ivs_my).replace("%brand%", "ExampleBrand");
	}

    @Override
    public boolean isWordVisible(WordItem word) {
        // Hides only words whose headword is exactly "Impressum"; the match is case-sensitive, and
        // a null headword stays visible.
        return !"Impressum".equals(word.getHeadword());
    }

    @Override
	public CharSequence getItemLabel(FilterType filter, DrawerItem item) {
		return item.title;
	}

	@Override
	public boolean supportsCategory(DictionaryManager dm) {
		// Categories are supported only when the manager's hide-info list has at least one entry.
		return !dm.getArticlesHideInfoList().isEmpty();
	}

	@Override
	public String normalizeLabel(String label) {
		// For this one catalog id, the incoming label is replaced by the text of the bundled help
		// HTML. On an IOException the original label is returned unchanged.
		if ("980".equals(Catalog.getInstance().getCatalogId())) {
			try {
				InputStream open = LaunchApplication.getInstance().getAssets().open(
						"helps/PONS.container.school/Hide_Blocks_Help_DE/Hide_Blocks_Help_DE.html");
				label = AppHelper.readText(open);
			} catch (IOException ignored) { /* do nothing */ }
		}
		return label;
	}

	@Override
	public boolean isExpandable(Dictionary dictionary) {
		// A dictionary is expandable when its current word list has type code 771 or its
		// description is exactly "Hide blocks help".
		return dictionary.getCurrentWordList().getTypeCode() == 771
				|| "Hide blocks help".equals(AppUtils.getDictionaryDescription(dictionary));
	}

    @Override
    public boolean isDictionaryEnabled(int indexNumber) {
        // Disables the same index 771 that isExpandable treats as expandable.
        return indexNumber != 771;
    }

    @Override
    public String getBuyInfo(Activity activity) {
        // The type comes from this activity's manager, not from the launch product.
        DictionaryType type = LaunchApplication.getInstance().getManager(activity).getDictionaryType();
        if (type == DictionaryType.VERBTABELLEN) {
            // The message is part1 formatted with the in_app_buy string, then a space, then part2.
            return activity.getString(
                    activity.getResources().getIdentifier("demo_vertabellen_buy_info_part1",
                            "string", activity.getPackageName()),
                    activity.getString(R.string.in_app_buy)) + ' ' +
                    activity.getString(activity.getResources().getIdentifier("demo_vertabellen_buy_info_part2",
                            "string", activity.getPackageName()));
        } else {
            return super.getBuyInfo(activity);
        }
    }

    @Override
    public String getSoundIconUrl(String iconStatesArg) {
        // Returns the same asset path whatever argument is given.
        return "file:///android_asset/sound/sound_green.png";
    }

    @Override
    public String getSerialParamName() {
        return "pons/serial";
    }
}
