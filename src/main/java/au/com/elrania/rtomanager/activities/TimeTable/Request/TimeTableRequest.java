/*
 * Holds the token, week dates and class date for one timetable fetch. The presenter reads each
 * value through its getter and passes them to the API as separate arguments.
 */
package au.com.elrania.rtomanager.activities.TimeTable.Request;

import com.google.gson.annotations.SerializedName;

public class TimeTableRequest {
    @SerializedName("token")
    private String token;
    @SerializedName("wkdates")
    private String wkdates;
    @SerializedName("classdate")
    private String classdate;

    /**
     * The parameter order is wkdates, classdate, token, which differs from both the field order
     * and the API argument order, so callers must not swap them.
     */
    public TimeTableRequest(String wkdates, String classdate, String token) {
        this.wkdates = wkdates;
        this.classdate = classdate;
        this.token = token;
    }

    public String getClassdate() {
        return classdate;
    }

    public void setClassdate(String classdate) {
        this.classdate = classdate;
    }

    public String getWkdates() {
        return wkdates;
    }

    public void setWkdates(String wkdates) {
        this.wkdates = wkdates;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
