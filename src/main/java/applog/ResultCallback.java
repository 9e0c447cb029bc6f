/*
 * Receives one JSON object as the result of an operation.
 */
package applog;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(JSONObject object);
}
