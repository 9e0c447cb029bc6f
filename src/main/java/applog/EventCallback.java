/*
 * Three notifications per event id and name: onEvent and onEventFailed carry the event's JSON,
 * while onEventDropped does not.
 */
package applog;

import org.json.JSONObject;

public interface EventCallback {
    void onEvent(long eventId, String eventName, JSONObject eventJson);

    void onEventDropped(long eventId, String eventName);

    void onEventFailed(long eventId, String eventName, JSONObject eventJson);
}
