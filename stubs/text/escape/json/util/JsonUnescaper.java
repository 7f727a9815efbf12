// Stand-in for the JSON unescaping library (not served by any registry here): turns the JSON
// string literal that WebView.evaluateJavascript hands back into the text it encodes. Written from
// the app's callers; Android's org.json does the work.
package text.escape.json.util;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUnescaper {

    /** "null" (or null) gives null. */
    public static String unescape(String json) {
        if (json == null || "null".equals(json)) {
            return null;
        }
        try {
            return new JSONArray("[" + json + "]").getString(0);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON string: " + json, e);
        }
    }
}
