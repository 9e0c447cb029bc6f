/*
 * Builds a string header map when asked, receiving an InitCallback as input.
 */
package applog;

import java.util.HashMap;

public interface HeaderProvider {
    HashMap<String, String> buildHeaders(InitCallback callback);
}
