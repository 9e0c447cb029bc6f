/*
 * Supplies a map of string parameters each time it is asked.
 */
package applog;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getParams();
}
