/*
 * Gson reads the "Data" array into a list of Semester objects. The constructor and the getter pass
 * the same list reference in and out, with no copy.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.semesters;

import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.semesters.model.Semester;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The trainer's semesters, under "Data"; the list may be null.
 */
public class SemesterResponse {
    /**
     * An empty JSON array gives an empty list, not null, so callers may see either.
     */
    @SerializedName("Data")
    @Expose
    private List<Semester> data;

    public SemesterResponse(List<Semester> data) {
        this.data = data;
    }

    public List<Semester> getData() {
        return data;
    }
}
