/*
 * Reads and writes a product's card JSON files under the app's flashcards folder. Reads run on the
 * caller's thread. Writes are queued on one background thread, so they run one at a time in the
 * order requested. A read made while a write is still queued sees the file as it was before that
 * write.
 */
package com.belvimex.elt.oldae.flashcard;

import com.belvimex.elt.oldae.Product;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.AppUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlashCardStorage
{
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns an empty JSON object when the file is missing or its text cannot be parsed.
     */
    public static JSONObject readCards(Product product, int cacheType)
    {
        String path = cardsFilePath(product, cacheType);
        File jsonFile = new File(path);

        if (!jsonFile.exists())
        {
            return new JSONObject();
        }

        String jsonString = AppUtils.readFileUtf8(jsonFile);
        JSONObject json = null;
        try
        {
            json = new JSONObject(jsonString);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (json == null)
        {
            json = new JSONObject();
        }

        return json;
    }

    public static void writeCards(JSONObject json, Product product, int cacheType)
    {
        String path = cardsFilePath(product, cacheType);

        executor.execute(new JsonWriteTask(json, path));
    }

    /**
     * Creates the folder if it is not there. For a product id p1, the main file is
     * cards_product_p1.json and the UNAVAILABLE one is unavailable_cards_product_p1.json.
     */
    private static String cardsFilePath(Product product, int cacheType)
    {
        File dir = LaunchApplication.getInstance().getFilesDir();
        File flashcardsDir = new File(dir, "flashcards");
        if (!flashcardsDir.isDirectory())
        {
            flashcardsDir.mkdir();
        }

        String fname = "cards_product_" + product.productId + ".json";

        if (cacheType == CacheType.UNAVAILABLE)
        {
            fname = "unavailable_" + fname;
        }

        return new File(flashcardsDir, fname).getAbsolutePath();
    }

}
