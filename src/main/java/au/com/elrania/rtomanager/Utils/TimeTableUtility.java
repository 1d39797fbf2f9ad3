package au.com.elrania.rtomanager.Utils;

import au.com.elrania.rtomanager.activities.TimeTable.Model.TimeTableInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the dates the timetable shows and sends for an offset of num from now: the week is the
 * Monday-to-Sunday week num weeks away, the changed day is num days from today. Display dates are
 * "dd MMM yyyy", API dates "dd/MM/yyyy" and day names English "EEEE", as in
 * TimetableFragment.getWeekDetails and getDayDetails.
 */
public class TimeTableUtility {

    public TimeTableInfo getTimeTableInfo(int num) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat dayName = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        Calendar week = Calendar.getInstance();
        // Weeks run Monday to Sunday whatever the default locale's first day, so a Sunday stays in
        // the week that ends on it.
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week.add(Calendar.DATE, num * 7);
        String startOfWeek = simpleDate.format(week.getTime());
        String apiStartOfWeek = date.format(week.getTime());
        week.add(Calendar.DATE, 6);
        String endOfWeek = simpleDate.format(week.getTime());
        String apiEndOfWeek = date.format(week.getTime());

        long now = System.currentTimeMillis();
        String thisDay = dayName.format(now);
        String thisDate = simpleDate.format(now);

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, num);
        String changedDay = dayName.format(day.getTime());
        String changedDate = simpleDate.format(day.getTime());
        String apiCurrentDate = date.format(day.getTime());

        return new TimeTableInfo(startOfWeek, endOfWeek, thisDay, thisDate, changedDay, changedDate,
                apiCurrentDate, apiStartOfWeek, apiEndOfWeek);
    }
}
