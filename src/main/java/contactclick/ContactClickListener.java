/*
 * Listener told which phone number's accept button was clicked.
 */
package contactclick;

public interface ContactClickListener {
    void onAcceptClick(String phoneNumber);
}
