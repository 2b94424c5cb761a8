package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.evrivo.brand.DictionaryProfile;
import com.evrivo.brand.VerbTablesBrandSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Verb tables under the verb tables brand (catalog brand PONS, VerbTablesBrandSettings), whose catalog may hold more products
 * (OLDAE's must hold one): with a verb tables product next to de_en the start goes to the catalog, its drawer's
 * "Verb tables" lists the product, whose page opens its demo base (assets/demo/VTDM.sdc): the verbs tab lists its
 * verbs, the other tab its folders; a folder opens, shows a verb's table and goes back up.
 */
@RunWith(RobolectricTestRunner.class)
public class VerbTablesTest {

    private static List<String> rows(ListView list) {
        // This reads the first two laid-out rows, so the list must show at least two.
        return Arrays.asList(((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
    }

    private static void redraw(Activity words) throws Exception {
        // The work runs first, then a frame lays out the rows it changed.
        Start.settle();
        Start.draw(words);
    }

    @Test
    public void verbTablesOpenFromTheCatalog() throws Exception {
        // The product is added to the catalog before the start, so the brand's catalog holds two
        // products.
        Catalog.getInstance().products.add(new Product("de_verb", new JSONObject("{\"lang_from\":\"de\",\"lang_to\":\"de\","
                + "\"names\":{\"en\":\"Verbtabellen$BREAK_LINE$Deutsch\"},\"generic_data\":{},\"generic_vars\":{},\"components\":{"
                + "\"dict\":{\"prc_id\":\"VTFU\",\"version\":\"1\",\"url\":\"http://localhost:8080/de_verb/VTFU_1.sdc\",\"size\":846},"
                + "\"demo_dict\":{\"prc_id\":\"VTDM\",\"version\":\"1\",\"url\":\"http://localhost:8080/de_verb/VTDM_1_demo.sdc\",\"size\":846}}}")));
        // The launch returns the reopened word list. Its start goes on to the catalog.
        Activity catalog = Screens.next(Steps.launchUnderBrand("PONS")).get();
        assertTrue(catalog instanceof CatalogoActivity);
        assertTrue(DictionaryProfile.getInstance() instanceof VerbTablesBrandSettings);
        Activity verbTables = Screens.drawer(catalog, "Verb tables").get();
        ListView products = (ListView) verbTables.findViewById(android.R.id.list);
        // Only the verb tables product is listed, not de_en.
        assertEquals(1, products.getCount());
        products.performItemClick(products.getChildAt(0), 0, 0);
        Activity page = Screens.next(verbTables).get();
        page.findViewById(R.id.demo).performClick();
        Activity words = Screens.next(page).get();
        // The two tab titles come first, then the verbs.
        assertEquals(Arrays.asList("Verben", "Grammatik", "gehen", "haben", "sein"), Start.visibleTexts(words).subList(0, 5));

        ListView list = (ListView) words.findViewById(R.id.list);
        ViewGroup tabs = (ViewGroup) words.findViewById(R.id.tabc);
        // The last tab is the folder tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        redraw(words);
        assertEquals(Arrays.asList("Hilfsverben", "Starke Verben"), rows(list));
        // The first folder opens in place, and its name shows in the crumbs.
        list.performItemClick(list.getChildAt(0), 0, 0);
        redraw(words);
        assertEquals(Arrays.asList("haben", "sein"), rows(list));
        assertEquals("Hilfsverben", ((TextView) words.findViewById(R.id.crumbs)).getText().toString());

        // Row 1 of the folder is "sein", and its table holds the forms checked below.
        Activity article = Screens.article(words, 1).get();
        assertTrue(Steps.page(article).contains("ich bin, du bist, er ist"));

        // Back in a folder goes up one level instead of leaving the screen.
        words.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        redraw(words);
        assertEquals(Arrays.asList("Hilfsverben", "Starke Verben"), rows(list));
        // At the top level the crumb bar is hidden.
        assertEquals(View.GONE, words.findViewById(R.id.bread).getVisibility());
    }
}
