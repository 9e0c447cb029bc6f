/*
 * Delivers an identifier wrapped in the immutable IdResult, whose id may be null. @AnyThread means
 * onResult may run on any thread, so implementations must not assume the main thread.
 */
package applog.api;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IdCallback {
    @AnyThread
    void onResult(@NonNull IdResult result);


    final class IdResult {

        @Nullable
        public final String id;

        public IdResult(@Nullable String id) {
            this.id = id;
        }
    }
}
