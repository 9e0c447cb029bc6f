/*
 * Receives a config result either as a plain string or as JSON.
 */
package applog;

import org.json.JSONObject;

public interface ConfigListener {
    void onString(String result);

    void onJson(JSONObject result);
}
