/*
 * Carries the second flow's payment result to FrontOfficeXPCallback.onConfirm. Parameters are kept
 * as the text received, except the date and currency, which arrive parsed into a Date and an int,
 * and the raw parameters as a map. The getters expose only the transaction id, response,
 * authorization code, amount, currency, date and MAC.
 */
package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;

// The second flow's result. Its MAC covers, in this order, the parameters kept as received
// (the @SerializedName fields), then the secret key; the date and currency, which are parsed,
// and the MAC itself are left out.
public class ApiFrontOfficeXPResponse {

    @SerializedName("alias")
    private String alias;

    @SerializedName("TRANSACTION_ID")
    private String transactionId;

    @SerializedName("RESPONSE")
    private String response;

    @SerializedName("AUTH_CODE")
    private String authorizationCode;

    @SerializedName("$BRAND")
    private String brand;

    @SerializedName("TRANSACTION_TYPE")
    private String transactionType;

    /**
     * Text rather than a number, so the MAC sees AMOUNT exactly as received, such as 5000.
     */
    @SerializedName("AMOUNT")
    private String amount;

    /**
     * Parameters missing from the redirect still belong to the MAC message: the XP test expects
     * each of region through merchantnumber as name= with nothing after it.
     */
    @SerializedName("region")
    private String region;

    @SerializedName("country")
    private String country;

    @SerializedName("productType")
    private String productType;

    @SerializedName("liabilityShift")
    private String liabilityShift;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("LANGUAGE")
    private String language;

    @SerializedName("merchantnumber")
    private String merchantNumber;

    /**
     * Built from TRANSACTION_DATE and TRANSACTION_TIME; the XP test expects them read with the
     * pattern yyyyMMdd HHmmss in the default time zone.
     */
    private Date date;
    /**
     * The numeric CURRENCY code, as in CURRENCY=978 of the XP test.
     */
    private int currency;
    private String mac;
    private HashMap<String, String> fields;

    public ApiFrontOfficeXPResponse(String alias, String transactionId, String response, String authorizationCode, Date date,
                                    String brand, int currency, String transactionType, String amount, String region,
                                    String country, String productType, String liabilityShift, String mac, String email,
                                    String language, String merchantNumber, HashMap<String, String> fields) {
        this.alias = alias;
        this.transactionId = transactionId;
        this.response = response;
        this.authorizationCode = authorizationCode;
        this.date = date;
        this.brand = brand;
        this.currency = currency;
        this.transactionType = transactionType;
        this.amount = amount;
        this.region = region;
        this.country = country;
        this.productType = productType;
        this.liabilityShift = liabilityShift;
        this.mac = mac;
        this.email = email;
        this.language = language;
        this.merchantNumber = merchantNumber;
        // Keeps the caller's map itself, not a copy.
        this.fields = fields;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponse() {
        return response;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getAmount() {
        return amount;
    }

    public int getCurrency() {
        return currency;
    }

    public Date getDate() {
        return date;
    }

    public String getMac() {
        return mac;
    }
}
