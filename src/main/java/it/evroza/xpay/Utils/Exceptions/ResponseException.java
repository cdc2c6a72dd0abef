/*
 * Checked error ApiRequestUtils throws when there is no response to check.
 */
package it.evroza.xpay.Utils.Exceptions;

public class ResponseException extends Exception {

    public ResponseException(String message) {
        super(message);
    }
}
