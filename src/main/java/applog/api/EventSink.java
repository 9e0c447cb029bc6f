/*
 * Receives recorded events in one of two forms: category, label, action and two long values plus
 * an extra JSON string, or an event name with optional JSON params. Registered through
 * AppLog.addEventSink.
 */
package applog.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventSink {
    public void onRecord(@NonNull String category, @NonNull String label, String action, long value, long extValue, String extJson);

  void onRecordJson(@NonNull String eventName, @Nullable JSONObject params);
}
