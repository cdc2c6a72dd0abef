/*
 * Carries the first flow's payment result to FrontOfficeQPCallback, with the API's parameter names
 * on the fields that the MAC covers. Alongside the values it keeps the raw parameters, an optional
 * Error and a validity flag. BaseWebViewClientTest expects a mismatched MAC to reach onConfirm
 * anyway, with isValid false and a MAC_ERROR error, so callers must check isValid before trusting
 * a confirmation.
 */
package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Error;

import java.util.HashMap;

// The payment page's result; its MAC covers the @SerializedName fields in this order, then the secret key
public class ApiFrontOfficeQPResponse {

    @SerializedName("codTrans")
    private String transactionCode;

    @SerializedName("esito")
    private String result;

    /**
     * A long, so the text amount is parsed; the cancel test expects an empty importo to read as 0.
     */
    @SerializedName("importo")
    private long amount;

    @SerializedName("divisa")
    private String currency;

    @SerializedName("data")
    private String date;

    @SerializedName("orario")
    private String time;

    @SerializedName("codAut")
    private String authorizationCode;

    /**
     * Left unannotated, so alias, brand, the MAC and the raw fields stay out of the MAC message.
     */
    private String alias;
    private String brand;
    private String mac;
    private HashMap<String, String> fields;
    private Error error;
    /**
     * Starts true; only invalidateResponse changes it, and nothing sets it back.
     */
    private boolean valid = true;

    public ApiFrontOfficeQPResponse(String alias, long amount, String transactionCode, String currency, String brand, String mac,
                                    String result, String date, String time, String authorizationCode, HashMap<String, String> fields) {
        this.alias = alias;
        this.amount = amount;
        this.transactionCode = transactionCode;
        this.currency = currency;
        this.brand = brand;
        this.mac = mac;
        this.result = result;
        this.date = date;
        this.time = time;
        this.authorizationCode = authorizationCode;
        this.fields = fields;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getResult() {
        return result;
    }

    public long getAmount() {
        return amount;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getMac() {
        return mac;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    // False once the response is known to be no valid payment, as when its MAC does not match
    public boolean isValid() {
        return valid;
    }

    public void invalidateResponse() {
        valid = false;
    }
}
