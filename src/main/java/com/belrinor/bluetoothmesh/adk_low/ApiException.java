/*
 * Checked exception whose message-taking constructors derive an optional numeric error code from
 * the message's digits.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class ApiException extends Exception {

    private Integer errorCode;

    public ApiException() {
        super();
    }

    public ApiException(String message) {
        super(message);
        parseErrorCode(message);
    }
    public ApiException(String message, Throwable cause) {
        super(message, cause);
        parseErrorCode(message);
    }
    public ApiException(Throwable cause) {
        super(cause);
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    private void parseErrorCode(String message) {
        try {
            // Digits are joined after stripping everything else, so "err 12 at 3" gives 123; no
            // digits, or too many for an int, leave errorCode null.
            errorCode = Integer.parseInt(message.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            // message carries no numeric error code
        }
    }
}
