/*
 * Shared link constants: a store listing URL prefix and a support mail.
 */
package app.state;

public abstract class AppLinks {
    public static String playStoreUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static String supportEmail = "support@example.com";
}
