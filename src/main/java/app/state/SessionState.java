package app.state;

/**
 * Transient sign-in data: the app verification's reference and deep link, and the SMS
 * verification's phone, country and reference.
 */
public abstract class SessionState {
    public static String verificationReference = "";
    public static String verificationDeepLink = "";
    public static String phoneNumber = "";
    public static String countryNameCode = "";
    public static String referenceNumber = "";
}
