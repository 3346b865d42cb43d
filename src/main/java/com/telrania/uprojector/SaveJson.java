/*
 * Caches one JSON object per key in private app storage together with a change tag.
 * checkJsonChangeTag reports whether the stored copy was saved under the given tag,
 * saveJsonToInternalStorage overwrites the copy, and getJsonFromInternalStorage returns the stored
 * object. Every read goes through read(), which returns null for a missing or unparsable file.
 */
package com.telrania.uprojector;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps one downloaded JSON per key with the change tag it was saved under, in the app's files
 * dir as <key>.json holding {"changeTag": tag, "json": object}.
 */
public class SaveJson {

    public boolean checkJsonChangeTag(String key, String tag, Context context) {
        JSONObject stored = read(key, context);
        // False when nothing is stored, the file is not valid JSON, or the tag differs; a null tag
        // never matches, because the stored tag is read as a non-null string.
        return stored != null && stored.has("json") && stored.optString("changeTag").equals(tag);
    }

    public void saveJsonToInternalStorage(String key, String tag, JSONObject json, Context context) {
        // Opening with MODE_PRIVATE truncates any earlier file for this key, and errors are
        // printed, not passed on to the caller.
        try (OutputStream out = context.openFileOutput(key + ".json", Context.MODE_PRIVATE)) {
            JSONObject stored = new JSONObject().put("changeTag", tag).put("json", json);
            out.write(stored.toString().getBytes("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJsonFromInternalStorage(String key, Context context) {
        JSONObject stored = read(key, context);
        // Also null when the stored object has no json member.
        return stored == null ? null : stored.optJSONObject("json");
    }

    private static JSONObject read(String key, Context context) {
        try (InputStream in = context.openFileInput(key + ".json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The text is decoded as UTF-8 only after the whole file is read, so a multibyte
            // character split across two chunks still decodes correctly.
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so a missing
            // file and a corrupt one both come back as null.
            return null;
        }
    }
}
