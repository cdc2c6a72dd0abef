/*
 * Checked error ApiRequestUtils throws when the MAC cannot be computed.
 */
package it.evroza.xpay.Utils.Exceptions;

public class MacException extends Exception {

    public MacException(String message) {
        super(message);
    }
}
