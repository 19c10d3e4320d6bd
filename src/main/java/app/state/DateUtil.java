package app.state;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtil {
    public static String formatNowUtc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Reads a UTC value written with inPattern and writes it in the device's time zone with
     * outPattern; a value that does not parse is returned as it is.
     */
    public static String getTimeWithOffset(String inPattern, String value, String outPattern) {
        SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(outPattern, Locale.US).format(in.parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
