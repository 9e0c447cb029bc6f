package applog;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementations must tolerate calls from any thread and must null-check result.oneId.
 */
public interface OneIdCallback {
    /**
     * Called with the OneId result; may be invoked on any thread.
     *
     * @param result oneId result
     */
    @AnyThread
    void onOneIdResult(@NonNull OneIdResult result);

    /**
     * Immutable holder whose oneId is fixed at construction and may be null.
     */
    final class OneIdResult {
        /**
         * The OneId, may be null.
         */
        @Nullable
        public final String oneId;

        public OneIdResult(@Nullable String oneId) {
            this.oneId = oneId;
        }
    }
}
