package au.com.elrania.rtomanager.Utils;

import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTableInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the dates the timetable shows and sends for an offset from now: the week is the
 * Monday-to-Sunday week offset weeks away, the changed day is offset days from today. Display dates are
 * "dd MMM yyyy", API dates "dd/MM/yyyy" and day names English "EEEE", as in
 * TimetableFragment.getWeekDetails and getDayDetails.
 */
public class TimeTableUtility {

    public TimeTableInfo getTimeTableInfo(int offset) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat requestFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        Calendar week = Calendar.getInstance();
        // Weeks run Monday to Sunday whatever the default locale's first day, so a Sunday stays in
        // the week that ends on it.
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week.add(Calendar.DATE, offset * 7);
        String startOfWeek = displayFormat.format(week.getTime());
        String apiStartOfWeek = requestFormat.format(week.getTime());
        week.add(Calendar.DATE, 6);
        String endOfWeek = displayFormat.format(week.getTime());
        String apiEndOfWeek = requestFormat.format(week.getTime());

        long now = System.currentTimeMillis();
        String thisDay = dayNameFormat.format(now);
        String thisDate = displayFormat.format(now);

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        String changedDay = dayNameFormat.format(day.getTime());
        String changedDate = displayFormat.format(day.getTime());
        String apiCurrentDate = requestFormat.format(day.getTime());

        return new TimeTableInfo(startOfWeek, endOfWeek, thisDay, thisDate, changedDay, changedDate,
                apiCurrentDate, apiStartOfWeek, apiEndOfWeek);
    }
}
