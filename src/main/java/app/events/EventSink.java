/*
 * Contract where request reports a uuid or error string through ResultCallback, and dispatch takes
 * an executor and reports errors as strings.
 */
package app.events;

import java.util.concurrent.ExecutorService;

public interface EventSink {

  void request(boolean includeStubsForLinks, ResultCallback callback);

  void dispatch(ExecutorService executor, ErrorCallback callback);

  interface ErrorCallback {
    void onError(String error);
  }

  interface ResultCallback {
    void onSuccess(String uuid);

    void onFailure(String error);
  }
}
