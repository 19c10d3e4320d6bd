// Stand-in for io.michaelrocks.libphonenumber.android.NumberParseException: a number the parser refused.
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends Exception {
    public NumberParseException(String message) {
        super(message);
    }
}
