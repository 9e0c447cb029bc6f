package applog;

import androidx.annotation.Nullable;

import core.InstanceRegistry;
import core.Utils;

/**
 * Looks up an AppLog instance by its identity.
 */
public final class InstanceLookup {
    /**
     * A blank identity returns null without consulting the registry. Otherwise the registry's
     * answer is returned, and it may also be null.
     */
    @Nullable
    public static AppLogApi findInstance(String identity) {
        if (Utils.isBlank(identity)) {
            return null;
        }
        return InstanceRegistry.get(identity);
    }
}
