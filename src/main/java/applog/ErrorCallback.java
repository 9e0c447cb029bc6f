/*
 * Reports a failure tied to a named event, together with its throwable cause.
 */
package applog;

public interface ErrorCallback {
    void onError(String eventName, Throwable t);
}
