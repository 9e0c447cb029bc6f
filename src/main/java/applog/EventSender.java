/*
 * A pluggable sender with five kinds of output: field-by-field events, single JSON events, logs,
 * custom reports and batches. Only sendEvent may throw a JSONException to its caller.
 */
package applog;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventSender {
    void sendEvent(boolean inBackground, String label, String eventId, String category, String userId, String action, String value) throws JSONException;

    void sendJson(boolean inBackground, JSONObject event);

    void sendLog(String label, String url, String content);

    void sendCustom(String reportUrl, String reportContent);

    void sendBatch(boolean inBackground, JSONObject batch);
}
