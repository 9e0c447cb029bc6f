/*
 * Reports an error to the implementer as a string tag and the Throwable that occurred.
 */
package applog.api;

public interface ErrorCallback {
  void onError(String tag, Throwable except);
}
