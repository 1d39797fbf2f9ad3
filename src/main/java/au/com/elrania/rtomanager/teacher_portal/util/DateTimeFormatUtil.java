/*
 * Turns a local timestamp into a day, full month name, year and 12-hour clock string.
 */
package au.com.elrania.rtomanager.teacher_portal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateTimeFormatUtil {
    public static String convertDateTimeFormat(String dateTime) throws ParseException {
        // New formatters on each call, since SimpleDateFormat isn't thread-safe; parsing stops
        // after the seconds and ignores any trailing text.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy h:mm a");
        return formatter.format(parser.parse(dateTime));
    }
}
