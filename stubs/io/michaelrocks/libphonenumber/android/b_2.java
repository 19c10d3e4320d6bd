// Stand-in for io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber (obfuscated `b_2`): Google's PhoneNumber.
package io.michaelrocks.libphonenumber.android;

import com.google.i18n.phonenumbers.Phonenumber;

public class b_2 extends Phonenumber.PhoneNumber {
    // getCountryCode
    public int c() {
        return getCountryCode();
    }
}
