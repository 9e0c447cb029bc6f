/*
 * Single-method callback taking a JSON result; AppLog.setResultCallback installs one, and
 * getResultHandler returns a ResultCallback from the delegate.
 */
package applog.api;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(JSONObject result);
}
