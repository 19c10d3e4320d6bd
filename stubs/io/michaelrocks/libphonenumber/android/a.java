// Stand-in for io.michaelrocks.libphonenumber.android.PhoneNumberUtil (obfuscated `a`): a thin wrapper over Google's libphonenumber.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class a {
    private static a instance;
    final PhoneNumberUtil util = PhoneNumberUtil.getInstance();

    // PhoneNumberFormat
    public enum b_2 { E164, INTERNATIONAL, NATIONAL, RFC3966 }

    // createInstance
    public static synchronized a e(Context context) {
        if (instance == null) instance = new a();
        return instance;
    }

    // parse
    public io.michaelrocks.libphonenumber.android.b_2 P(String number, String defaultRegion) throws NumberParseException {
        io.michaelrocks.libphonenumber.android.b_2 n = new io.michaelrocks.libphonenumber.android.b_2();
        try {
            util.parse(number, defaultRegion, n);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e.getMessage());
        }
        return n;
    }

    // isValidNumber
    public boolean C(io.michaelrocks.libphonenumber.android.b_2 number) {
        return util.isValidNumber(number);
    }

    // getRegionCodeForCountryCode
    public String x(int countryCode) {
        return util.getRegionCodeForCountryCode(countryCode);
    }

    // format
    public String k(io.michaelrocks.libphonenumber.android.b_2 number, b_2 format) {
        return util.format(number, PhoneNumberUtil.PhoneNumberFormat.valueOf(format.name()));
    }
}
