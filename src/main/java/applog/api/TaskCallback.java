/*
 * Reports progress as byte counts, then a JSON result on success, and completion; registered under
 * an int traffic tag through AppLog.addTaskCallback.
 */
package applog.api;

import org.json.JSONObject;

public interface TaskCallback {
  void onSuccess(JSONObject in);

  void onComplete();
  void onProgress(long bytes);
}
