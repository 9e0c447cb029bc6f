/*
 * Describes a page by its path, its title and an extra JSONObject of further properties.
 */
package applog.api;

import org.json.JSONObject;

public interface PageInfo {
  String path();
  JSONObject getExtra();
  String title();
}
