/*
 * Describes a page by its title and path and by a JSON form of itself.
 */
package applog;

import org.json.JSONObject;

public interface PageInfo {
    String title();

    String path();

    JSONObject getJson();
}
