package app.state;

/**
 * Transient sign-in data: userName holds the verification reference, userEmail the deep link.
 */
public abstract class SessionState {
    public static String userName = "";
    public static String userEmail = "";
    public static String phoneNumber = "";
    public static String countryNameCode = "";
    public static String referenceNumber = "";
}
