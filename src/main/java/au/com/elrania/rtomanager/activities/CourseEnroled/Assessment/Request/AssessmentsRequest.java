/*
 * Carries the five values needed to fetch assessments: an authorization string, the course id and
 * attempt, and the subject id and attempt. The presenter reads them through the getters when
 * request runs and passes each to ApiService as its own argument, so a setter call made before
 * that point changes what is sent.
 */
package au.com.elrania.rtomanager.activities.CourseEnroled.Assessment.Request;

import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName keys take effect only if an instance is serialized with Gson; the presenter
 * passes the getters' values directly instead.
 */
public class AssessmentsRequest {
    @SerializedName("authorization")
    private String authorization;
    @SerializedName("cattempt")
    private String cattempt;
    @SerializedName("cid")
    private String cid;
    @SerializedName("subattempt")
    private String subattempt;
    @SerializedName("subid")
    private String subid;

    /**
     * The parameters are all Strings in the order authorization, cattempt, cid, subattempt, subid;
     * swapping two compiles without error.
     */
    public AssessmentsRequest(String authorization, String cattempt, String cid, String subattempt, String subid) {
        this.authorization = authorization;
        this.cattempt = cattempt;
        this.cid = cid;
        this.subattempt = subattempt;
        this.subid = subid;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getCattempt() {
        return cattempt;
    }

    public void setCattempt(String cattempt) {
        this.cattempt = cattempt;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSubattempt() {
        return subattempt;
    }

    public void setSubattempt(String subattempt) {
        this.subattempt = subattempt;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }
}
