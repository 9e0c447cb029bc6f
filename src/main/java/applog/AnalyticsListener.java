/*
 * Receives tracked events with a category, tag, numeric label, value and extra JSON, plus page
 * views with optional parameters.
 */
package applog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface AnalyticsListener {
    void onEvent(@NonNull String eventId, @NonNull String category, String tag, long label, long value, String extJson);

    void onPage(@NonNull String name, @Nullable JSONObject params);
}
