/*
 * Receives a device id through onId and a JSON response through onData, as two separate calls.
 */
package applog.api;

import org.json.JSONObject;

public interface SessionCallback {

    void onId(String deviceId);

    void onData(JSONObject res);

}
