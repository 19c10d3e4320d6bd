/*
 * Both outcomes carry a message string, for success and for error.
 */
package callbacks;

public interface ActionCallback2 {
    void onSuccess(String message);

    void onError(String message);
}
