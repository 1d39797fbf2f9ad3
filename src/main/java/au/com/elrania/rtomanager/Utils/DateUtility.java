package au.com.elrania.rtomanager.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a server date that begins "yyyy-MM-dd" (anything after it, such as a time, is ignored) as
 * "dd MMM yyyy", so "2024-03-05T10:00:00" becomes "05 Mar 2024". A value it cannot read is
 * returned unchanged.
 */
public class DateUtility {

    public String format(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        parser.setLenient(false);
        Date date = parser.parse(value.trim(), new ParsePosition(0));
        if (date == null) {
            return value;
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
    }
}
