/*
 * Exposes a device id and a user id as two plain String getters.
 */
package applog.api;

public interface Identifiers {
    String getDeviceId();

    String getUserId();
}
