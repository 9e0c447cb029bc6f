/*
 * Receives session data, a duration as a long, and a notice when a session ends.
 */
package applog;

import org.json.JSONObject;

public interface SessionCallback {
    void onSessionData(JSONObject data);

    void onDuration(long duration);

    void onSessionEnd();
}
