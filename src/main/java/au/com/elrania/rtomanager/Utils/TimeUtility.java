package au.com.elrania.rtomanager.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the timetable's raw 24-hour times, "HH:mm:ss" or "HH:mm", as "h:mm a", so "09:30:00"
 * becomes "9:30 AM". A value it cannot read is returned unchanged.
 */
public class TimeUtility {

    public String timeFormat(String time) {
        if (time == null) {
            return null;
        }
        String trimmed = time.trim();
        for (String pattern : new String[]{"HH:mm:ss", "HH:mm"}) {
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.ENGLISH);
            parser.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = parser.parse(trimmed, position);
            if (date != null && position.getIndex() == trimmed.length()) {
                return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(date);
            }
        }
        return time;
    }
}
