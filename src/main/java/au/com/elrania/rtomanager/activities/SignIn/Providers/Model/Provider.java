/*
 * Holds one entry of the list that ProvidersPresenterImpl parses from the providers response: a
 * code and a URL.
 */
package au.com.elrania.rtomanager.activities.SignIn.Providers.Model;

import com.google.gson.annotations.SerializedName;

public class Provider {

    /**
     * Gson matches the keys "Code" and "URL" case-sensitively, so the JSON must use exactly these.
     */
    @SerializedName("Code")
    private String Code;

    @SerializedName("URL")
    private String URL;

    public Provider(String code, String URL) {
        Code = code;
        this.URL = URL;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
