/*
 * Observes events through one interface. onEvent carries string fields and may throw
 * JSONException. onV3Event and onEventJson carry whole JSON payloads, flagged real-time or not.
 * onStat and onMonitor carry short stat and monitor notices. Instances are registered through
 * AppLog.addEventListener.
 */
package applog.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventListener {
    void onEvent(boolean isAutoTracked, String event, String label, String category, String tag, String value, String params) throws JSONException;

    void onStat(String category, String eventType, String eventName);

    void onMonitor(String key, String logType);

    void onV3Event(boolean isRealTime, JSONObject eventJson);

    void onEventJson(boolean isRealTime, JSONObject eventJson);
}
