package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.semesters.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A semester name; it is sent back as the Semester query.
 */
public class Semester {
    @SerializedName("Semester")
    @Expose
    private String semester;

    public Semester(String semester) {
        this.semester = semester;
    }

    public String getSemester() {
        return semester;
    }
}
