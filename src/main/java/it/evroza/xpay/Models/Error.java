/*
 * Read-only code and message of an error, carried by ApiErrorResponse and set on
 * ApiFrontOfficeQPResponse through setError.
 */
package it.evroza.xpay.Models;

public class Error {

    private String code;
    private String message;

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
