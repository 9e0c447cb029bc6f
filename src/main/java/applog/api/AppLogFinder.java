/*
 * Looks up a registered delegate by app id in InstanceRegistry, returning null for an empty id
 * without querying the registry.
 */
package applog.api;

import androidx.annotation.Nullable;

import core.InstanceRegistry;
import core.Utils;

public final class AppLogFinder {
  @Nullable
  public static AppLogDelegate find(String appId) {
    if(Utils.isEmpty(appId)) return null;
    return InstanceRegistry.get(appId);
  }
}
