/*
 * Checks the catalog screens in Robolectric. A bought product whose base is not yet downloaded
 * starts the app in "my dictionaries", and the full catalog then lists it. After eleven more
 * products are added, the state filters and the from and to language pickers narrow the list.
 * Lists are read as product ids through the list adapter, and a language is chosen by clicking its
 * view and running the popup menu item whose title matches.
 */
package com.belvimex.elt.oldae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** "My dictionaries" and the catalog list the product; the state and language filters narrow the catalog. */
@RunWith(RobolectricTestRunner.class)
public class CatalogoFragmentTest {

    /**
     * Casts every adapter item to Product and collects its productId in adapter order, so header
     * rows must also be Products, as the lang_not_found and lang_results entries show.
     */
    private static List<String> shown(CatalogoActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            ids.add(((Product) adapter.getItem(i)).productId);
        return ids;
    }

    /**
     * Opens the popup by clicking the view, then runs each menu item whose title equals label; if
     * no title matches, nothing is chosen.
     */
    private static void pick(View languageView, String label) {
        languageView.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++)
            if (menu.getMenu().getItem(i).getTitle().equals(label))
                menu.getMenu().performIdentifierAction(menu.getMenu().getItem(i).getItemId(), 0);
    }

    @Test
    public void catalogListsTheProductAndFiltersNarrowIt() throws Exception {
        // bought and its base not downloaded yet: the start goes to "my dictionaries"
        PurchaseStatus2.savePurchase(Bases.product(), PurchaseStatus2.IN_APP);
        CatalogoActivity mine = (CatalogoActivity) Screens.next(Start.launch()).get();
        assertEquals(Arrays.asList("de_en"), shown(mine));
        assertTrue(Start.visibleTexts(mine).containsAll(Arrays.asList("German English", "Manage my apps")));

        // Navigating with a null first argument and the ALL filter starts the full catalog from
        // "my dictionaries".
        Navigator.navigateOrDefer(null, mine, InfoType.FIND_DICTIONARY_STATE, FilterType.ALL);
        CatalogoActivity catalog = (CatalogoActivity) Screens.next(mine).get();
        assertEquals(Arrays.asList("de_en"), shown(catalog));

        // a larger catalog: a new one, a discounted one, verb tables and ones for other languages
        String[][] more = {{"fr_de", "fr", "de", "\"new\":true"}, {"es_de", "es", "de", "\"generic_vars\":{\"discount\":20}"},
                {"de_verb", "de", "de", "\"names\":{\"en\":\"German Verbtabellen\"}"}, {"fr_en", "fr", "en", ""}, {"es_en", "es", "en", ""},
                {"it_en", "it", "en", ""}, {"pt_en", "pt", "en", ""}, {"nl_en", "nl", "en", ""}, {"sv_en", "sv", "en", ""},
                {"pl_en", "pl", "en", ""}, {"ru_en", "ru", "en", ""}};
        // Each extra product is built from JSON with its id as the English name, the two language
        // codes and empty components; when p[3] is not empty, it is appended after a comma as one
        // more field.
        for (String[] p : more)
            Catalog.getInstance().products.add(new Product(p[0], new JSONObject("{\"names\":{\"en\":\"" + p[0] + "\"},\"lang_from\":\""
                    + p[1] + "\",\"lang_to\":\"" + p[2] + "\",\"components\":{}" + (p[3].isEmpty() ? "" : "," + p[3]) + "}")));
        // Each state filter must leave exactly one product: the new one, the discounted one, the
        // verb tables, and the bought de_en.
        Object[][] states = {{FilterType.NEWED, "[fr_de]"}, {FilterType.DISCOUNTED, "[es_de]"}, {FilterType.VERBTABELLEN, "[de_verb]"},
                {FilterType.BUYED, "[de_en]"}};
        for (Object[] state : states) {
            FilterManager.getInstance().setSelectedFilter((FilterType) state[0]);
            catalog.catalogFragment.refreshList();
            assertEquals(state[0].toString(), state[1], shown(catalog).toString());
        }
        FilterManager.getInstance().setSelectedFilter(FilterType.ALL);
        catalog.catalogFragment.refreshList();
        // ALL shows 11 of the 12 products, leaving out de_verb.
        assertEquals("all but the verb tables", 11, shown(catalog).size());
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.lang).getVisibility());

        pick(catalog.catalogFragment.fromLanguageView, "German");
        // German as the from language leaves the three products with German on either side, and
        // de_verb stays excluded; English as the to language then leaves only de_en.
        assertEquals("[de_en, fr_de, es_de]", shown(catalog).toString());
        pick(catalog.catalogFragment.toLanguageView, "English");
        assertEquals("[de_en]", shown(catalog).toString());
        pick(catalog.catalogFragment.toLanguageView, "German");
        // With German on both sides nothing matches, so the list shows two header rows followed by
        // the German products.
        assertEquals("no German-German: the German ones under a header", "[lang_not_found, lang_results, de_en, fr_de, es_de]",
                shown(catalog).toString());
    }
}
