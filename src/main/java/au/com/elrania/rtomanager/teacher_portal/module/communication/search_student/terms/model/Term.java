package au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.terms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A term name; it is sent back as the Term query.
 */
public class Term {
    @SerializedName("Term")
    @Expose
    private String term;

    public Term(String term) {
        this.term = term;
    }

    public String getTerm() {
        return term;
    }
}
