/*
 * Formats phone numbers for display with a lazily created libphonenumber instance, and picks a
 * default country for a country-code picker. formatPhoneNumber returns its input unchanged when
 * the number is null, unparsable or invalid. setDefaultCountry tries the SIM country, then the
 * network country, then the locale's country.
 */
package app.state;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public abstract class PhoneFormatter {
    /** One instance for the app, so the number metadata is read from the assets once, not per row. */
    private static PhoneNumberUtil phoneUtil;

    /**
     * Parsing with a null region only succeeds for numbers with a leading '+' and country code.
     * Other input throws NumberParseException and comes back as given. A valid number is parsed
     * again with its own region and rendered in international format.
     */
    public static String formatPhoneNumber(Context context, String phone) {
        if (phone != null) {
            if (phoneUtil == null) {
                // The application context is used so the static field does not hold on to an
                // activity.
                phoneUtil = PhoneNumberUtil.createInstance(context.getApplicationContext());
            }
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, null);
                if (!phoneUtil.isValidNumber(phoneNumber)) {
                    return phone;
                }
                phoneNumber = phoneUtil.parse(phone, phoneUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode()));
                return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            } catch (NumberParseException exception) {
                // numbers that cannot be parsed are returned unchanged
            }
        }
        return phone;
    }

    public static void setDefaultCountry(Activity activity, CountryCodePicker countryCodePicker) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Used when the SIM reports a country. An empty value falls back to the network, and then
        // to the device locale.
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
