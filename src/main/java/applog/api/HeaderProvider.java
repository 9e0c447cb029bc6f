/*
 * Supplies request headers as a String-to-String map for the given IdOptions; installed through
 * AppLog.setHeaderProvider.
 */
package applog.api;

import java.util.HashMap;

public interface HeaderProvider {
    HashMap<String, String> getHeaders(IdOptions idOv);
}
