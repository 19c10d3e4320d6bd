package app.state;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.b_2;

public abstract class PhoneFormatter {
    public static String formatPhoneNumber(Context context, String phone) {
        // null comes back as null. Invalid or unparseable input comes back unchanged, and anything
        // else comes back in INTERNATIONAL format.
        if (phone != null) {
            io.michaelrocks.libphonenumber.android.a phoneUtil = io.michaelrocks.libphonenumber.android.a.e(context);
            try {
                b_2 phoneNumber = phoneUtil.P(phone, null);
                if (!phoneUtil.C(phoneNumber)) {
                    return phone;
                }
                phoneNumber = phoneUtil.P(phone, phoneUtil.x(phoneNumber.c()));
                return phoneUtil.k(phoneNumber, io.michaelrocks.libphonenumber.android.a.b_2.INTERNATIONAL);
            } catch (NumberParseException exception) {
                // numbers that cannot be parsed are returned unchanged
            }
        }
        return phone;
    }

    public static void setDefaultCountry(Activity activity, CountryCodePicker countryCodePicker) {
        // Tries the SIM country, then the network country, then the locale's country, which can
        // still be empty.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService("phone");
        String countryId = tm.getSimCountryIso();
        if (countryId == null || countryId.isEmpty()) {
            countryId = tm.getNetworkCountryIso();
        }
        if (countryId == null || countryId.isEmpty()) {
            countryId = activity.getResources().getConfiguration().locale.getCountry();
        }
        countryCodePicker.setCountryForNameCode(countryId);
    }
}
