/*
 * Receives logged events keyed by a numeric long app id, with or without JSON params; registered
 * and removed through AppLog.addLogSink and removeLogSink.
 */
package applog.api;

import org.json.JSONObject;

public interface LogSink {
    public void onTrack(long appId, String eventName);

    public void onLogWithTime(long appId, String eventName, JSONObject params);

    public void onLog(long appId, String eventName, JSONObject params);
}
