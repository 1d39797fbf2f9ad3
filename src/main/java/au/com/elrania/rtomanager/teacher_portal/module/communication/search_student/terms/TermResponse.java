package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.terms;

import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.terms.model.Term;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The terms of one semester, under "Data"; the list may be null.
 */
public class TermResponse {
    @SerializedName("Data")
    @Expose
    private List<Term> data;

    public TermResponse(List<Term> data) {
        this.data = data;
    }

    public List<Term> getData() {
        return data;
    }
}
