/*
 * Shared text constants; the communication fragment compares API error messages against
 * TOKEN_EXPIRE_MESSAGE to detect an expired session.
 */
package au.com.elrania.rtomanager.teacher_portal.helper;

public final class ConstantTP {
    public static final String NETWORK_ERROR_MESSAGE = "Oops! Something went wrong.";
    public static final String SERVER_NETWORK_ERROR_MESSAGE = "Server/Network Error!";
    public static final String TOKEN_EXPIRE_MESSAGE = "TokenExpired";

}
