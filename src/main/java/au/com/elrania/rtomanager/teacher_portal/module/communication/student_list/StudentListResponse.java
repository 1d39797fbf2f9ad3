package au.com.elrania.rtomanager.teacher_portal.module.communication.student_list;

import au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.model.StudentList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The students of one class and week, under "Data"; the list may be null.
 */
public class StudentListResponse {
    @SerializedName("Data")
    @Expose
    private List<StudentList> data;

    public StudentListResponse(List<StudentList> data) {
        this.data = data;
    }

    public List<StudentList> getData() {
        return data;
    }
}
