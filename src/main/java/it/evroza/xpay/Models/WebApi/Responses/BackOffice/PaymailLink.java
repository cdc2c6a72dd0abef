/*
 * Gson-mapped model of one payment-link entry in a back-office response; the getters turn the raw
 * amount, status code and creation timestamp into typed values on every call.
 */
package it.evroza.xpay.Models.WebApi.Responses.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Utils.BackOffice.PaymentStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymailLink {

    @SerializedName("codiceTransazione")
    private String transactionCode;

    @SerializedName("importo")
    private String amount;

    @SerializedName("divisa")
    private String currency;

    @SerializedName("descrizione")
    private String description;

    @SerializedName("destinatarioLink")
    private String receiver;

    @SerializedName("dataCreazioneLink")
    private String generationDate;

    /**
     * Kept as the raw integer and converted to a PaymentStatus by getStatus.
     */
    @SerializedName("stato")
    private int status;

    @SerializedName("statoEsteso")
    private String statusDescription;



    public String getTransactionCode() {
        return transactionCode;
    }

    public String getReceiver() {
        return receiver;
    }

    /**
     * Parses the stored text each time it is called; a null or non-numeric amount throws
     * NumberFormatException.
     */
    public long getAmount() {
        return Long.parseLong(amount);
    }

    public String getCurrency() {
        return currency;
    }

    public PaymentStatus getStatus() {
        return PaymentStatus.fromInteger(status);
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Expects day/month/year, then a space, then a 24-hour time with seconds, using slashes and
     * colons as separators; other text throws ParseException, and a null value also throws.
     */
    public Date getGenerationDate() throws ParseException {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ITALY).parse(generationDate);
    }
}
