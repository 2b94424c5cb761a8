/*
 * Builds the about screen, which shows an HTML page filled in from the current dictionary and the
 * application. It first checks for expiry and makes sure the dictionary engine is open. It then
 * loads an HTML template for the product, replaces its ${...} placeholders and shows the result in
 * a WebView with JavaScript enabled. The dictionary info block covers the current direction and,
 * for a paired list, the reverse direction as well. To read the reverse direction the dictionary
 * is switched twice, so it ends in its original direction. The software-info launch mode chooses
 * between an up button with a locked drawer and a working navigation drawer.
 */
package com.torvibex.dictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvimex.elt.oldae.AboutFragment;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.Catalog;
import com.belvimex.elt.oldae.DrawerActivity;
import com.belvimex.elt.oldae.DrawerItem;
import com.belvimex.elt.oldae.Navigator;
import com.belvimex.elt.oldae.InfoType;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.R;
import com.torvibex.MainNavDrawerActivity;
import com.evrivo.core2.ItemSource;
import com.evrivo.brand.ActivityLaunchMode;
import com.evrivo.brand.DictionaryProfile;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.OpenResult;
import com.evrivo.core.SearchSettings;
import com.evrivo.dictionary.DictionaryLookup;

import java.util.ArrayList;

public class AboutActivity extends MainNavDrawerActivity implements DrawerActivity {

    /**
     * The WebView that shows the generated page; it is assigned once in onCreate.
     */
    private WebView webView;

    /**
     * This line is appended after every dictionary title and software title in the dict_info
     * block.
     */
    private static String COPYRIGHT = "\u00A9 Acme Labs, 2015";
    /**
     * The shared controller from the application; it is used only inside onCreate.
     */
    private DictionaryController session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app has expired, setup stops here and no layout is ever set.
        if (AppHelper.finishIfExpired(this))
            return;

        session = ((LaunchApplication)getApplication()).getManager(this);

        // Leave this screen if engine creation for some reason has failed
        if (!session.isEngineReady())
        {
            // If the engine is not ready, one attempt is made to open it. Any result other than
            // SUCCESS sends the user back to the last screen before any view is built.
            if(session.initialize(false) != OpenResult.SUCCESS)
            {
                Navigator.resumeLastScreen(this);
                return;
            }
        }

        // The drawer layout is the root, and the about content goes into its content_frame. This
        // lets one layout serve both launch modes handled at the end of onCreate.
        View mainView = getLayoutInflater().inflate(
                R.layout.mdrawer_layout, null);

        getLayoutInflater().inflate(R.layout.about_activity,
                (ViewGroup) mainView.findViewById(R.id.content_frame), true);

        setContentView(mainView);

        LayoutHelper.applySpacerWeights(this,
                R.dimen.left_right_spacer_weight_center);

        webView = (WebView) findViewById(R.id.translate_web);

        String html;

        final WebSettings webSettings = webView.getSettings();
        // JavaScript is needed so the page can call the object that AppUtils.addJsEngine registers
        // on this WebView.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new AboutWebViewClient(this));
        AppUtils.addJsEngine(this, webView);

        WebView webview = webView;
        Dictionary controller = session.getCurrentDictionary();
        // A non-negative saved list index selects that word list before its word count and
        // dictionary key are read. A negative index keeps the current selection.
        int position = SearchSettings.getActiveListIndex();
        if(position >= 0)
            controller.selectWord(position);

        String prod = Catalog.getInstance().getProductSku(LaunchApplication.getProduct());
        // The template is chosen by the product SKU, or by the catalog container when the product
        // has no SKU.
        html = AboutFragment.loadAboutHtml(this,
                prod == null ? Catalog.getInstance().getContainer() : prod);

        // replaceAll takes a regular expression, so the dollar sign and braces are escaped. Every
        // occurrence of the placeholder is replaced.
        html = html.replaceAll("\\$\\{word_number\\}",
                String.valueOf(controller.getNumberOfWords()));
        // The product name can contain HTML; Html.fromHtml(...).toString() reduces it to plain
        // text before it is inserted.
        html = html.replaceAll("\\$\\{product_name\\}",
                Html.fromHtml(LaunchApplication.getProduct().getNameWithSeparator(" ")).toString());
        html = html.replaceAll("\\$\\{base_version\\}",
                String.valueOf(controller.buildDictionaryKey()));

        ArrayList<String> lines = new ArrayList<String>();
        // Order of the entries: the current direction's title comes first, then its software title
        // when the drawer is enabled. For a paired list with the drawer on, [A, softA] becomes [A,
        // B, softA, softB], because B is inserted at index 1 and softB is appended.
        lines.add(formatInfo(getDictionaryInfo(controller)));
        if (DictionaryProfile.getInstance().isDrawerEnabled())
            lines.add(formatSoftwareInfo(controller.getCurrentExtra()));
        if(controller.hasPairedList())
        {
            // This switches to the reverse direction to read its info. The second switch below
            // restores the original direction, so the two calls must stay paired.
            controller.switchCurrentDirection();
            lines.add(1, formatInfo(getDictionaryInfo(controller)));
            if (DictionaryProfile.getInstance().isDrawerEnabled())
                lines.add(formatSoftwareInfo(controller.getCurrentExtra()));
            controller.switchCurrentDirection();
        }

        StringBuilder sb = new StringBuilder();
        // Every entry already ends in line breaks, and a null source gives an empty string, so
        // plain concatenation is enough.
        for(String line : lines)
            sb.append(line);
        html = html.replaceAll("\\$\\{dict_info\\}",
                AppHelper.toTypographicQuotes(sb.toString()));

        html = html.replaceAll("\\$\\{product_report_subject\\}",
                AppUtils.getAppDescription(this));

        // An entry is read from the word list cache in the current locale; it fills the
        // provided_base_brand placeholder.
        String library = controller.getWordListCache().getText(
                AppUtils.getCurrentLocaleId(),
                12);
        html = html.replaceAll("\\$\\{provided_base_brand\\}",
                AppHelper.toTypographicQuotes(library));

        // AboutFragment makes its own template pass only after every local placeholder has been
        // replaced.
        html = AboutFragment.applyAboutTemplate(this, html);

        // load generated html page in WebView
        webview.loadDataWithBaseURL("about:///", html, "text/html", "UTF-8", null);

        DictionaryProfile.getInstance();

        LayoutHelper.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

        // In child mode the up arrow finishes the activity (see onOptionsItemSelected) and the
        // drawer stays locked closed. Otherwise the drawer is initialised normally.
        if(isAsChildActivity())
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            // With suggestions enabled the profile configures the action bar itself; otherwise
            // only the product icon is set.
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

    /**
     * Returns the item source behind the current direction's translator, or null when there is no
     * translator. The format methods turn null into an empty string.
     */
    private static ItemSource getDictionaryInfo(Dictionary controller)
    {
        DictionaryLookup translator = controller.getCurrentTranslator();
        if(translator == null)
            return null;
        return translator.getDictionary();
    }

    private static String formatInfo(ItemSource s) {
        if(s == null)
            return "";
        return s.getTitle(AppUtils.getCurrentLocale().id) + "<br/>" +
                COPYRIGHT + "<br/><br/>";
    }

    /**
     * This uses the same layout as formatInfo, but with the morphology title the profile builds
     * for the source.
     */
    private String formatSoftwareInfo(ItemSource s) {
        if(s == null)
            return "";
        return DictionaryProfile.getInstance().getMorphTitle(this, s) + "<br/>" +
                COPYRIGHT + "<br/><br/>";
    }

    /**
     * Whether this screen is launched as a child activity rather than inside the navigation drawer.
     */
    private static boolean isAsChildActivity()
    {
        // The launch mode is read from the profile on every call and is not cached.
        return  ActivityLaunchMode.AS_CHILD_ACTIVITY ==
                DictionaryProfile.getInstance().getLaunchMode(InfoType.INFO_SOFTWARE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Custom Activities must do this to apply appropriate layout weights
        super.onConfigurationChanged(newConfig);
        LayoutHelper.applySpacerWeights(this,
                R.dimen.left_right_spacer_weight_center);
    }

    @Override
    public final InfoType getCurrentScreen() {
        // This fixed screen type is what the drawer uses to identify this screen.
        return InfoType.INFO_SOFTWARE;
    }

    @Override
    public final void setSelectedItem(DrawerItem item) {
        // The action bar title follows the chosen drawer item, and the subtitle is cleared.
        getSupportActionBar().setTitle(item.title);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        // Home is handled here only in child mode, where it closes the screen. Every other case
        // goes to the superclass.
        if(isAsChildActivity() && item.getItemId() == android.R.id.home)
        {
            finish();
            result = true;
        }
        else
            result = super.onOptionsItemSelected(item);
        return result;
    }
}
