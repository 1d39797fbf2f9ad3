package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.classes;

import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.classes.model.ClassDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The classes of one semester and term, under "Data"; the list may be null.
 */
public class ClassResponse {
    @SerializedName("Data")
    @Expose
    private List<ClassDetails> data;

    public ClassResponse(List<ClassDetails> data) {
        this.data = data;
    }

    public List<ClassDetails> getData() {
        return data;
    }
}
