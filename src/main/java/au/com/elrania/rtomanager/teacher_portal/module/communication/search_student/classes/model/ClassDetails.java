/*
 * Gson model for one class entry, mapping the JSON keys SubjectBatch and ClassId onto two string
 * fields. It is Serializable, so instances can be put in an Intent or Bundle, and either value can
 * be changed after construction.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.classes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassDetails implements Serializable {
    @SerializedName("SubjectBatch")
    @Expose
    private String subBatch;
    @SerializedName("ClassId")
    @Expose
    private String classId;

    public ClassDetails(String subBatch, String classId) {
        this.subBatch = subBatch;
        this.classId = classId;
    }

    public String getSubBatch() {
        return subBatch;
    }

    public void setSubBatch(String subBatch) {
        this.subBatch = subBatch;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }


}
