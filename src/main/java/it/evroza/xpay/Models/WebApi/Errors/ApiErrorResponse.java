/*
 * Failure report handed to the onError callbacks: a result string, an Error with code and message,
 * and the operation's id, timestamp, MAC and raw fields. Only the result and the error can be read
 * back.
 */
package it.evroza.xpay.Models.WebApi.Errors;

import it.evroza.xpay.Models.Error;

import java.util.HashMap;

public class ApiErrorResponse {

    private String result;
    private String operationId;
    private String timeStamp;
    private String mac;
    private Error error;
    private HashMap<String, String> fields;

    /**
     * Leaves result, operationId, timeStamp, mac and fields null, so getResult returns null.
     */
    public ApiErrorResponse(Error error) {
        this.error = error;
    }

    public ApiErrorResponse(String result, String operationId, String timeStamp, String mac, Error error) {
        // The raw fields default to a new empty map here.
        this(result, operationId, timeStamp, mac, error, new HashMap<String, String>());
    }

    public ApiErrorResponse(String result, String operationId, String timeStamp, String mac, Error error, HashMap<String, String> fields) {
        this.result = result;
        this.operationId = operationId;
        this.timeStamp = timeStamp;
        this.mac = mac;
        this.error = error;
        this.fields = fields;
    }

    public String getResult() {
        return result;
    }

    public Error getError() {
        return error;
    }
}
