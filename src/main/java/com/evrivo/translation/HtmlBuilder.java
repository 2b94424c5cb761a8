/*
 * Builds one complete HTML page for a word entry. begin resets the buffer, token chain, navigation
 * history and current dictionary; addEntry then links tokens into the chain and records which
 * style indices they use. end writes the head with rules for only those styles, fonts and scripts,
 * plus optional previous/next navigation cells and a title row, then lets an HtmlWriter or a
 * supplied TokenWriter render the chain into the same buffer. toText returns the wrapped markup
 * and finish drops the renderer and buffer. setStyles must precede addEntry, and setWord must
 * precede end.
 */
package com.evrivo.translation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.torvibex.dictionary.FontUtils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;
import com.evrivo.core.adapter.FavoritesAdapter;
import com.evrivo.core.dialog.FavoritesTable;
import com.evrivo.translation.html.HtmlWriter;
import com.evrivo.translation.html.TokenWriter;
import com.evrivo.translation.render.Renderer;
import com.evrivo.translation.token.BlockType;
import com.evrivo.translation.token.TableToken;
import com.evrivo.translation.token.Token;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class HtmlBuilder extends Renderer
{
	/**
	 * Raw functions script, read once by loadFunctions and then shared by every instance.
	 */
	private static String        functionsScript;

	private Context              context;
	private TextBuffer       consumer;
	private WordItem             word;
	private final FavoritesTable pageWriter;
	private NavigationHistory    history;
	/**
	 * Style index to prebuilt CSS rule text; refilled on each setStyles call.
	 */
	private HashMap              styleCache      = new HashMap();
	/**
	 * Style indices seen by addEntry since begin; end emits rules only for these.
	 */
	private HashSet              usedStyles      = new HashSet();
	private Dictionary           overrideDictionary;
	private Dictionary           currentDictionary;
	/**
	 * Tokens collected between begin and end; handed to the renderer in end.
	 */
	private NodeChain            chain;
	private List        styles;
	private TokenWriter          renderer;
	private TokenWriter          externalRenderer;
	private DictionaryController appSettings;
	private boolean building;

	public HtmlBuilder(Context context)
	{
		this.context = context;
		appSettings = LaunchApplication.getInstance().ensureManager();
		pageWriter = new FavoritesTable(context, LaunchApplication.getProduct());
	}

	/**
	 * Writes the table cells for a neighbouring entry: a link URI carrying the neighbour's match
	 * index and a backward or forward swipe value, an arrow icon inlined as a base64 PNG data URL,
	 * and the headword. The arrow cell goes before the text for prev and after it otherwise.
	 * Returns whether a transcription line was added, which happens only when the neighbour's
	 * headword equals the current word's and its transcription is non-empty.
	 */
	private boolean appendNavLink(final WordItem item, boolean prev)
	{
		item.getSourceId();
		int srcIdHex = item.getMatchIndex();
		String headword = item.getHeadword();

		final String transcription;
		boolean hasTranscription;

		transcription = item.getTranscription();
		hasTranscription = this.word.getHeadword().equals(headword) && !TextUtils.isEmpty(transcription);

		String href = new Uri.Builder()
			.scheme("link")
			.appendPath(String.valueOf(srcIdHex))
			.appendQueryParameter("swipe", prev ? "backward" : "forward")
			.build()
			.toString();
		int iconId = prev ? R.drawable.running_heads_arrow_previous : R.drawable.running_heads_arrow_next;
		Resources res = this.context.getResources();
		Bitmap icon = BitmapFactory.decodeResource(res, iconId);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 0 does not reduce image quality.
		icon.compress(Bitmap.CompressFormat.PNG, 0, os);
		String iconUrl = "data:image/png;base64," + android.util.Base64.encodeToString(os.toByteArray(), android.util.Base64.NO_WRAP);
		String color = DictionaryProfile.getInstance().getTextColor();
		String align = prev ? "left" : "right";

		if(prev)
		{
			append2("<td width='1%'>\n<a shdd-onclick=\"window.location='" + href + "'\">\n<img src='" + iconUrl + "' border='0' style='align:right;float:right;' width='24' height='24'/>\n</a>\n</td>");
		}
		append2("<td align='" + align + "' width='49%'>\n<a href ='" + href + "'>");

		append2("<span style='color:" + color + "; font-style:normal; line-height: 80%; font-size: 12pt; -webkit-text-size-adjust : 100%;' align='" + align + "' valign='center' >");
		append2(headword).append2("</span>");

		if(hasTranscription)
		{
			append2("<br>\n").append2("<span style='color:" + color + "; font-style:italic; font-size: 12pt; -webkit-text-size-adjust : 100%;' align='" + align + "' valign='center'>");
			append2(transcription).append2("</span>");
		}
		append2("</a></td>");

		if(!prev)
		{
			append2("<td width='1%'>\n<a shdd-onclick=\"window.location='" + href + "'\">\n<img src='" + iconUrl + "' border='0' style='align:right;float:right;' width='24' height='24'/>\n</a>\n</td>");
		}
		return hasTranscription;
	}

	/**
	 * Continues the style block that end opened, then closes it with the body font rule, adds
	 * scripts unless the word is inverted, and opens the BODY tag.
	 */
	private void writeHeader(WordItem word)
	{
		append2("SPAN.fs{font-size: 0px;}\n");
		append2("*[shdd-hl] * {background-color:#FFDE18;}\n");
		append2("#table_in td {\n").append2("\tborder:#000 thin solid;\n").append2("}\n");
		append2("html{-webkit-text-size-adjust: none;}");

		append2("div.line {\n" + "   display: inline;\n" + "   border-width: 6px 6px 6px 6px;\n" + "  position: relative;\n" + "  max-width: 100%\n" + "}\n\n");

		// one @font-face rule per bold/italic combination
		for(int rightType = 0; rightType < 4; ++rightType)
		{
			// rightType 0 gives regular, 1 bold, 2 italic and 3 bold italic; a combination with no
			// font file gets no rule.
			boolean bold = (rightType & 1) != 0;
			boolean italic = (rightType & 2) != 0;
			String fontFile = DictionaryProfile.getInstance().getFontFile(bold, italic);
			if(fontFile != null)
			{
				append2(FontUtils.buildFontFaceCss(DictionaryProfile.getInstance().getFontFamily(), fontFile, italic, bold));
			}
		}
		append2("span.small_space {font-size:2pt;}\n\n");

		append2(".pr {position:relative;}\n");
		append2("a {text-decoration:none;}\n");

		append2(AccentCss.buildCss());
		append2(String.format("body {\n  font-size: " + DictionaryProfile.getInstance().getFontSizeCss() + ";\n  font-family: \'%s\',Droid, sanserif, sans" + ";\n}\n</style>",
							  DictionaryProfile.getInstance().getFontFamily()));

		if(!word.inverted)
		{
			append2("<script language='javascript'>\n");
			// With a query or sub-words, the page scrolls to the first highlight on load;
			// otherwise it scrolls to the top, and bookmarked words in a profile with extra text
			// run the hide-block replacement on load.
			if(word.hasQueryOrSubWords())
			{
				append2("  window.onload = function(e) { scrollToFirstHighLight(); ");

				append2("}\n");

			}
			else
			{
				append2("  window.scrollTo(0,0);\n");
				if(DictionaryProfile.getInstance().hasExtraText())
				{
					if(word.isBookmarked())
					{
						append2("window.onload = function(e) { iterateHideBlocksUpdateReplacement(); };\n");
					}

				}

			}
			// g(w,l) navigates to a dict URL built from the match type, a lang query and the word
			// as fragment; with match type 3, g('cat','en') goes to dict:/3?lang=en#cat.
			append2("  function g(w,l){window.location='dict:/' + " + word.getMatchType() + " + '?lang=' + l + '#' + w;}\n");

			append2("  " + DictionaryProfile.getInstance().getHideBlockReplaceScript() + "\n");
			append2("</script>\n");

			append2("<script language='javascript'>\n");
			append2(loadFunctions());
			append2("</script>\n");
		}
		append2("</HEAD>\n" + "<BODY oncontextmenu=\"return false;\"");
		if(!TextUtils.isEmpty(word.getQuery()))
			append2(" shdd-entry_label=\"" + URLEncoder.encode(word.getQuery()) + "\"");

		append2(" style='background-color: transparent;'>\n\n");
	}

	/**
	 * Returns the cached script, or reads the raw resource into the cache on first use; a read
	 * failure is rethrown as ExceptionInInitializerError.
	 */
	private static String loadFunctions()
	{
		if(functionsScript != null)
			return functionsScript;
		InputStream is = null;
		try
		{
			is = LaunchApplication.getInstance().getResources().openRawResource(R.raw.functions);
			functionsScript = AppHelper.readStream(true, is);
			return functionsScript;
		}
		catch(IOException ioe)
		{
			throw new ExceptionInInitializerError(ioe);
		}
	}

	/**
	 * Removes the running heads block from the output.
	 */
	private void clearRunningHeads()
	{
		// The markers are the ones end writes around the navigation table, so the table and
		// everything between them disappear.
		consumer.replaceBetween("<!-- BEGIN_RUNNING_HEADS -->", "<!-- END_RUNNING_HEADS -->", "");
	}

	public final NavigationHistory getHistory()
	{
		return this.history;
	}

	/**
	 * Writes into the current buffer, which exists only between begin and finish; outside that
	 * span consumer is null.
	 */
	public final HtmlBuilder append2(Object obj)
	{
		this.consumer.append(obj);
		return this;
	}

	/**
	 * A null argument is ignored, so once set the override stays and getDictionary keeps returning
	 * it.
	 */
	public final void setOverrideDictionary(Dictionary dict)
	{
		if(dict != null)
			this.overrideDictionary = dict;
	}

	public final void setWord(WordItem word)
	{
		this.word = word;
	}

	public final void setExternalRenderer(TokenWriter externalRenderer)
	{
		this.externalRenderer = externalRenderer;
	}

	/**
	 * Builds one CSS rule per style keyed by its index; with two styles the cache holds 0 mapped
	 * to ".S0 " plus the first style's text and 1 mapped to ".S1 " plus the second. The boxed
	 * integer keys match the styleId values that addEntry stores in usedStyles.
	 */
	public final void setStyles(List styles)
	{
		this.styles = styles;
		int count = this.styles.size();
		this.styleCache.clear();
		for(int k = 0; k < count; ++k)
		{
			StringBuilder buff = new StringBuilder();
			SldStyleInfo info = (SldStyleInfo) this.styles.get(k);
			buff.append(".S").append(k).append(" ").append(info.toString()).append('\n');
			this.styleCache.put(k, buff);
		}
	}

	public final void substitute(Map names, String tag)
	{
		this.consumer.replaceKeys(names, tag);
	}

	public final boolean isWordChar(char c)
	{
		// Uses the dictionary chosen in begin, so begin must run first.
		return c == '-' || c == '\n' || currentDictionary.isSeparator(c);
	}

	/**
	 * Compares the levels of the styles at indices i and e.
	 */
	public final boolean sameLevel(int i, int e)
	{
		return ((SldStyleInfo) styles.get(i)).getLevel() == ((SldStyleInfo) styles.get(e)).getLevel();
	}

	public final boolean isRenderable(final Token node)
	{
		// True only when all four hold: skipRender is set, the token is TEXT, the word is primary
		// and leadingSpace is set.
		return (node.skipRender && node.kind == BlockType.TEXT && word.isPrimary()) && node.leadingSpace;
	}

	public final Context getContext()
	{
		return this.context;
	}

	/**
	 * Table tokens that are not headers go into the navigation history, and no table token is
	 * chained. A one-character token with an accent rule is joined onto the tail token's text
	 * rather than chained, which relies on a tail already existing. Any other token has its text
	 * percent-unescaped, gets a level from its style's language with the byte order reversed,
	 * marks its style used and is appended. The return value is true in every case.
	 */
	public final boolean addEntry(Token entry)
	{
		boolean blocking = true;
		if(entry.kind == BlockType.TABLE && !((TableToken) entry).header)
		{
			history.getEntries().add((TableToken) entry);
		}

		if((blocking &= (entry.kind == BlockType.TABLE)) == false)
		{
			// a single accent character is glued to the previous token
			if(entry.text != null && entry.text.length() == 1)
			{
				if(AccentCss.hasAccentRule(entry.text.charAt(0)))
				{
					Token last = this.chain.getTail();
					last.text = last.text + entry.text;
					blocking = true;
				}
			}

			if((blocking &= true) == false)
			{
				entry.text = unescapePercent(entry.text);
				int i = entry.styleId;
				entry.level = AppUtils.reverseByteOrder(((SldStyleInfo) styles.get(i)).getLanguage());

				usedStyles.add(entry.styleId);
				chain.append(entry);
			}
		}
		return true;
	}

	public final Renderer begin()
	{
		this.building = true;
		pageWriter.open();
		// finish runs before the new buffer and chain are made, so a previous renderer is finished
		// and the old output dropped.
		finish();
		usedStyles.clear();
		consumer = new DefaultTextBuffer();
		chain = new NodeChain();
		currentDictionary = getDictionary();
		history = new NavigationHistory();
		return this;
	}

	/**
	 * Without a prior begin this only logs an error and writes nothing.
	 */
	public final Renderer end()
	{
		if(consumer == null)
		{
			Log.e("shdd", hashCode() + "|\tHTMLBuilder.endBuilding; " +
											"Illegal state: htmlConsumer == null");
		}
		else
		{

			append2("<HTML>\n" + "<HEAD>\n");
			append2("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>\n");
			append2("<meta name='viewport' content='initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0'>\n");

			append2("<STYLE type=\"text/css\" media=\"screen\">\n");
			// Rules are emitted in the HashSet's iteration order, which is unspecified.
			if(!usedStyles.isEmpty())
			{
				for(Object key: usedStyles)
				{
					append2(String.valueOf(this.styleCache.get(key))).append2("\n");
				}
			}

			append2(".INPUT {\r\n color: green;\r\n background-color: #ff0000;        \r\n}");

			writeHeader(this.word);
			final WordItem word = this.word;
			boolean hasRunningHeads = false;
			// Navigation cells appear only when the profile has a sound button, the word is
			// neither bookmarked nor reversed, similar entries are allowed and the match index is
			// listed in the settings.
			if(DictionaryProfile.getInstance().hasSoundButton())
			{
				if(!word.isBookmarked() && !word.isReversed())
				{
					if(word.getExtras().getSimilarAllowed())
					{
						if(appSettings.isWordListed(word.getMatchIndex()))
						{
							String colorForBackground = DictionaryProfile.getInstance().getBackgroundColor();
							append2("<!-- BEGIN_RUNNING_HEADS -->");
							append2("<table width='100%' style='background-color: " + colorForBackground + ";'>\n" + "<tr>");
							Pair<WordItem, WordItem> runningHeads = null;
							List favList = null;
							// Exact-only extras take neighbours from the favourites list with
							// folders removed; otherwise the dictionary supplies them.
							if(word.getExtras().getExactOnly())
							{
								favList = word.getExtras().getItems();
								List<WordItem> listItems = FavoritesAdapter.withoutFolders(
								  FavoritesAdapter.loadFavorites(appSettings.getMainDictionary(), pageWriter, favList));
									runningHeads = FavoritesAdapter.findNeighbors(listItems, word);
								if(runningHeads != null)
								{
									if(runningHeads.first != null)
									{
										appendNavLink(runningHeads.first, true);
									}
									if(runningHeads.second != null)
									{
										appendNavLink(runningHeads.second, false);
									}
									history.setCurrent(new PairAndList(runningHeads, favList));
									hasRunningHeads = runningHeads.first != null || runningHeads.second != null;
								}

							}
							else
							{
									runningHeads = currentDictionary.getNeighbours(word);
								if(runningHeads.first != null)
								{
									appendNavLink(runningHeads.first, true);
								}
								if(runningHeads.second != null)
								{
									appendNavLink(runningHeads.second, false);
								}
								history.setCurrent(new PairAndList(runningHeads));
								hasRunningHeads = runningHeads.first != null || runningHeads.second != null;
							}
							append2("</tr></table>");
							append2("<BR>");
							append2("<!-- END_RUNNING_HEADS -->");

							// With neither neighbour the table holds no cells, so the whole marked
							// block is removed.
							if(!hasRunningHeads)
							{
								clearRunningHeads();
							}

						}

					}
				}
			}

			// The dictionary title row is written only for expanded words that produced at least
			// one styled token.
			if(word.isExpanded() && !usedStyles.isEmpty())
			{
				Dictionary dict = this.getDictionary();
				Context ctx = this.context;

				String title = AppUtils.getDictionaryTitle(dict);

				append2("<table " + "class=\'line title\' " + "width=\"100%\" " + "cellpadding=\"0\" cellspacing=\"0\">\n");
				append2("<tr>\n");
				append2("<td>\n");
				append2("<div align=\"center\">\n");
				append2("<div class='line title'>\n").append2(title).append2("</div>\n");
				append2("</div>\n");
				append2("</td>\n");
				append2("</tr>\n");
				append2("</table>\n");
				append2("<span class=\"small_space\"><BR></span>\n");
			}
			// Without an external renderer, a fresh HtmlWriter renders the chain, preceded by the
			// sub-word list for bookmarked words; otherwise the external writer is given the chain
			// and run.
			if(this.externalRenderer == null)
			{
				this.renderer = new HtmlWriter(this, this.chain);
				this.renderer.open();
				if(word.isBookmarked() && word.getSubWords() != null)
					renderer.writeList(new ArrayList(word.getSubWords()));
				this.renderer.run();
			}
			else
			{
				this.externalRenderer.setChain(chain);
				this.externalRenderer.open();
				this.externalRenderer.run();
			}

			// Offline words lose the navigation block after rendering.
			if(word.isOffline())
			{
				clearRunningHeads();
			}

			append2("</BODY>\n" + "</HTML>");

			// Closes the favourites table that begin opened; this happens only when end reaches
			// this point.
			pageWriter.close();

			building = false;
		}
		return this;
	}

	@Override
	public final String toText()
	{
		// Null before begin or after finish.
		return consumer != null ? AppUtils.wrapTextForHtml(consumer.getText().toString(), true) : null;
	}

	public final WordItem getWord()
	{
		return this.word;
	}

	public final Dictionary getDictionary()
	{
		// The override, once set, takes priority over the main dictionary.
		return this.overrideDictionary == null ? appSettings.getMainDictionary() : this.overrideDictionary;
	}

	public final boolean isAvailable()
	{
		// True when the settings have no translation view or that view is interactive.
		return appSettings.getTranslationView() == null || appSettings.getTranslationView().interactive;
	}

	public final String getWordKey()
	{
		return this.word.getComment();
	}

	@Override
	public final void finish()
	{
		// Called from begin as well, so it must tolerate a null renderer and buffer.
		if(this.renderer != null)
		{
			this.renderer.finish();
			this.renderer = null;
		}
		
		
		if(this.consumer != null)
		{
			this.consumer = new DefaultTextBuffer();
			this.consumer = null;
		}
	}
}
