package applog.api;

import java.util.Map;

/**
 * header 参数获取器, key和value都是string
 */
public interface ParamsProvider {
    /**
     * Installed with AppLog.setHeaderParamsProvider and read back with getHeaderParamsProvider.
     */
    Map<String, String> getParams();
}
