/*
 * Extends the QP client for the XP form of the front-office payment page. castXPayProtocol is
 * overridden so callback URLs reach the XP callbacks, with castToResponseXP parsing a successful
 * result and castToError parsing a failure. Page loading, URL interception and the progress bar
 * are inherited, so the same sdk.xpay.it substring test decides which URLs reach this routing, and
 * the activity is finished after each result.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BaseWebViewClientXP extends BaseWebViewClientQP {

    private static final String TAG = "WebViewClientXP";
    private static final String UTF_8 = "UTF-8";

    public BaseWebViewClientXP(FrontOffice frontOffice, Activity activity){
        super(frontOffice, activity);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        // The parent override already runs the default handling and logs this same certificate
        // summary, so each SSL error writes it to the log twice.
        super.onReceivedSslError(view, handler, error);
        StringBuilder builder = new StringBuilder();
        builder.append("Error on SSL. Certificate:\n");
        builder.append("Issued by: ").append(error.getCertificate().getIssuedBy().getCName()).append("\n");
        builder.append("Issued to: ").append(error.getCertificate().getIssuedTo().getCName()).append("\n");
        builder.append("Valid not before: ").append(error.getCertificate().getValidNotBeforeDate()).append("\n");
        builder.append("Valid not after: ").append(error.getCertificate().getValidNotAfterDate());
        XPayLogger.logError(builder.toString());
    }

    @Override
    protected void castXPayProtocol(String url) throws MacException, ResponseException{
        String[] urlComponents = url.split("\\?");
        ApiFrontOfficeXPResponse response = null;
        // Without a query string, response stays null and the routing below still runs on the bare
        // address.
        if(urlComponents.length > 1){
            response = castToResponseXP(urlComponents[1]);
        }
        // The '/result' and '/annullment' addresses are checked before the missing-query case, so
        // '/result' with no query reaches the MAC check with a null response.
        if("https://sdk.xpay.it/result".equals(urlComponents[0])){
            if(ApiRequestUtils.isMacValidFrontOffice(response)){
                frontOffice.frontOfficeXPCallback.onConfirm(response);
            } else {
                // Unlike the QP client, a MAC mismatch is reported as an error here; the timestamp
                // is the current epoch time in milliseconds, as text.
                frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse("TRANSACTION_KO", null, String.valueOf(System.currentTimeMillis()), null, new it.evroza.xpay.Models.Error("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
            }
        } else if("https://sdk.xpay.it/annullment".equals(urlComponents[0])){
            // The address is compared exactly as written, which differs from the QP client's
            // '/annulment'; a cancellation carries no response data.
            frontOffice.frontOfficeXPCallback.onCancel();
        } else if(urlComponents.length <= 1){
            // Any other address without a query gives a generic error with code 0; with a query,
            // its parameters are read as an error description.
            frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse(new it.evroza.xpay.Models.Error("0", "Generic error!")));
        } else{
            frontOffice.frontOfficeXPCallback.onError(castToError(urlComponents[1]));
        }
        activity.finish();
    }

    protected ApiFrontOfficeXPResponse castToResponseXP(String url){
        HashMap<String,String> fields =new HashMap<String, String>();
        String alias = null;
        String transID = null;
        String mac=null;
        String codAut= null;
        String tipoTransaz = null;
        String tipCarta = null;
        String regione = null;
        String country = null;
        String tipoProd = null;
        String liabilityShift = null;
        String email = null;
        String language = null;
        String merchantNum = null;
        String response = null;
        String data = null;
        String time = null;
        String amount = null;
        int currency =0;
        String[] keyVal;
        String val;
        // The splitting matches the QP parser: '&' separates pairs, '=' separates key and value,
        // values are URL-decoded as UTF-8, and only the text before a second '=' is kept.
        String[] pairs=url.split("&");
        for(String var:pairs){
            keyVal=var.split("=");
            val = null;
            if(keyVal.length > 1 && keyVal[1] != null){
                try{
                    val = URLDecoder.decode(keyVal[1],UTF_8);
                } catch(UnsupportedEncodingException e){
                    XPayLogger.logError(e.getMessage());
                }
            }
            if(keyVal[0].equals("alias")){
                alias = val;
            }else if(keyVal[0].equals("TRANSACTION_ID")){
                transID = val;
            }else if(keyVal[0].equals("TRANSACTION_DATE")){
                data = val;
            }else if(keyVal[0].equals("TRANSACTION_TIME")){
                time = val;
            }else if(keyVal[0].equals("RESPONSE")){
                response = val;
            }else if(keyVal[0].equals("AUTH_CODE")){
                codAut = val;
            } else if(keyVal[0].equals("MAC")){
                mac = val;
            }else if(keyVal[0].equals("$BRAND")){
                tipCarta = val;
            }else if(keyVal[0].equals("CURRENCY")){
                // CURRENCY is parsed as an int and is 0 when absent; non-numeric text throws
                // NumberFormatException. AMOUNT, by contrast, stays text.
                currency = val == null ? 0 : Integer.parseInt(val);
            }else if(keyVal[0].equals("TRANSACTION_TYPE")){
                tipoTransaz = val;
            }else if(keyVal[0].equals("AMOUNT")){
                amount = val;
            }else if(keyVal[0].equals("region")){
                regione = val;
            }else if(keyVal[0].equals("country")){
                country = val;
            }else if(keyVal[0].equals("productType")){
                tipoProd = val;
            }else if(keyVal[0].equals("liabilityShift")){
                liabilityShift = val;
            }else if(keyVal[0].equals("EMAIL")){
                email = val;
            }else if(keyVal[0].equals("LANGUAGE")){
                language = val;
            }else if(keyVal[0].equals("merchantnumber")){
                merchantNum = val;
            } else{
                // Keys not matched above go into fields, and a repeated key keeps its last value.
                fields.put(keyVal[0], val);
            }
        }

        Date date = null;
        try{
            // Date and time are joined with a space and read as 'yyyyMMdd HHmmss' in the default
            // locale and time zone. If either is missing, the text contains 'null' and fails to
            // parse, so the error is logged and date stays null.
            date = new SimpleDateFormat("yyyyMMdd HHmmss").parse(data + " " + time);
        } catch(ParseException e){
            XPayLogger.logError(e.getMessage());
        }
        return new ApiFrontOfficeXPResponse(alias, transID, response, codAut, date, tipCarta, currency, tipoTransaz,
                                          amount, regione, country, tipoProd, liabilityShift, mac, email, language, merchantNum, fields);
    }

    protected ApiErrorResponse castToError(String url){
        HashMap<String,String> fields =new HashMap<String, String>();
        String response = null;
        String idOperazione = null;
        String timestamp = null;
        String mac = null;
        String codice = null;
        String messaggio = null;
        String[] keyVal;
        String val;
        // Reads an error callback's query with the same pair splitting. codice and messaggio
        // become the nested Error, absent keys leave nulls, and all other keys go into fields.
        final String[] pairs=url.split("&");
        for(String var:pairs){
            keyVal=var.split("=");
            val = null;
            if(keyVal.length > 1 && keyVal[1] != null){
                try{
                    val = URLDecoder.decode(keyVal[1], UTF_8);
                } catch(UnsupportedEncodingException e){
                    XPayLogger.logError(e.getMessage());
                }
            }
            if(keyVal[0].equals("codice")){
                codice = val;
            }else if(keyVal[0].equals("messaggio")){
                messaggio = val;
            } else if(keyVal[0].equals("RESPONSE")){
                response = val;
            } else if(keyVal[0].equals("timeStamp")){
                timestamp = val;
            } else if(keyVal[0].equals("idOperazione")){
                idOperazione = val;
            } else if(keyVal[0].equals("MAC")){
                mac = val;
            }else{
                fields.put(keyVal[0], val);
            }
        }
        return new ApiErrorResponse(response, idOperazione, timestamp, mac, new it.evroza.xpay.Models.Error(codice, messaggio), fields);
    }


}
