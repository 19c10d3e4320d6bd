/*
 * Carries a plain success signal, or an error message.
 */
package callbacks;

public interface GameRequestCallback {
    void onSuccess();

    void onError(String message);
}
