/*
 * Writes a JSON object to a path when run. The object is turned into a string at that time, not
 * when the task is queued.
 */
package com.belvimex.elt.oldae.flashcard;

import com.evrivo.core.AppUtils;

import org.json.JSONObject;

final class JsonWriteTask implements Runnable
{
    final JSONObject json;
    final String path;

    JsonWriteTask(JSONObject json, String path)
    {
        this.json = json;
        this.path = path;
    }

    @Override
    public final void run()
    {
        AppUtils.writeStringToFile(json.toString(), path);
    }
}
