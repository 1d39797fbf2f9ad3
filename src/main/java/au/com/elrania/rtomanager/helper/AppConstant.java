/*
 * Holds fixed message strings as public constants; both network-issue constants carry the same
 * text.
 */
package au.com.elrania.rtomanager.helper;

public class AppConstant {

    public static final String SERVER_NETWORK_ISSUE_MESSAGE = "Server Network Issues";
    public static final String SERVER_NETWORK_ISSUE_STATUS = "Server Network Issues";
    public static final String TOKEN_EXPIRE_MESSAGE = "Authorization has been denied for this request.";

}
