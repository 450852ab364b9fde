// Stand-in for the OBS SDK 2.1.x ServiceException (its shrunk name c.j.b.f.g_2): a failed store call.
package c.j.b.f;

import java.util.Map;

public class g_2 extends Exception {
    private int responseCode = -1;
    private String errorMessage;
    private Map<String, String> responseHeaders;

    public g_2(String message) {
        super(message);
    }

    public g_2(Throwable cause) {
        super(cause);
    }

    /** An error reply of the store: its HTTP status and the Code and Message of its XML. */
    public g_2(int responseCode, String errorCode, String errorMessage) {
        super("S3 Error Message. -- ResponseCode: " + responseCode + ", ResponseStatus: " + errorCode
                + ", Message: " + errorMessage);
        this.responseCode = responseCode;
        this.errorMessage = errorMessage;
    }

    /** getResponseCode */
    public int f() {
        return responseCode;
    }

    /** getErrorMessage */
    public String i() {
        return errorMessage;
    }

    /** setResponseHeaders */
    public void p(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
