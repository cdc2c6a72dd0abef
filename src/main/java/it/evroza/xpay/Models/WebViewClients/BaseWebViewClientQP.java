/*
 * Watches the URLs a payment WebView loads. When one contains the sdk.xpay.it callback address, it
 * parses the query string into a front-office response, checks the MAC, reports confirm, cancel or
 * error through the FrontOffice callbacks, and then finishes the host activity. Both
 * onLoadResource and shouldOverrideUrlLoading feed castXPayProtocol, and castToResponse does the
 * parsing. A progress bar from the activity layout is shown while pages load. The callbacks are
 * reached only through frontOffice, and only the FrontOffice constructor sets it.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.R;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class BaseWebViewClientQP extends WebViewClient {

    private static final String TAG = "WebViewClientQP";

    protected Activity                     activity;
    private   ProgressBar                  mProgressLoader;
    protected HostedPayments               hostedPayments;
    protected PrimiPagamentiRecurring      primiPagamentiRecurring;
    protected Ricorrenze                   ricorrenze;
    FrontOffice frontOffice;

    private static final String UTF_8 = "UTF-8";

    /**
     * Looks up the progress bar at once, so the activity's content view must already hold
     * progress_web_loader; otherwise the page callbacks would dereference null.
     */
    BaseWebViewClientQP(Activity activity){
        this.activity = activity;
        initViews();
    }
    public BaseWebViewClientQP(FrontOffice frontOffice, Activity activity){
        this(activity);
        this.frontOffice = frontOffice;
    }

    public BaseWebViewClientQP(HostedPayments hostedPayments, Activity activity){
         this(activity);
         this.hostedPayments = hostedPayments;
    }

    public BaseWebViewClientQP(PrimiPagamentiRecurring primiPagamentiRecurring, Activity activity){
        this(activity);
        this.primiPagamentiRecurring = primiPagamentiRecurring;
    }

    public BaseWebViewClientQP(Ricorrenze ricorrenze, Activity activity){
        this(activity);
        this.ricorrenze = ricorrenze;
    }

    private void initViews(){
        mProgressLoader = activity.findViewById(R.id.progress_web_loader);
    }

    @Override
    public void onLoadResource(WebView view, String url){
         // This is a substring test, so any resource whose URL contains the callback address
         // triggers processing; MAC and response exceptions are only logged.
         if(url.contains("https://sdk.xpay.it")){
             try{
                 castXPayProtocol(url);
             } catch(MacException | ResponseException e){
                 XPayLogger.logError(e.getMessage());
             }
         }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // Returning true stops the WebView from loading the callback URL itself; every other URL
        // loads normally.
        if(url.contains("https://sdk.xpay.it")){
            try{
                castXPayProtocol(url);
            } catch(MacException | ResponseException e){
                XPayLogger.logError(e.getMessage());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        // The inherited handling of the error runs first; the rest only logs the certificate's
        // issuer, subject and validity window.
        super.onReceivedSslError(view, handler, error);
        StringBuilder builder = new StringBuilder();
        builder.append("Error on SSL. Certificate:\n");
        builder.append("Issued by: ").append(error.getCertificate().getIssuedBy().getCName()).append("\n");
        builder.append("Issued to: ").append(error.getCertificate().getIssuedTo().getCName()).append("\n");
        builder.append("Valid not before: ").append(error.getCertificate().getValidNotBeforeDate()).append("\n");
        builder.append("Valid not after: ").append(error.getCertificate().getValidNotAfterDate());
        XPayLogger.logError(builder.toString());
    }

    protected void castXPayProtocol(String url) throws MacException, ResponseException{
        String[] urlComponents = url.split("\\?");
        ApiFrontOfficeQPResponse response = null;
        if(urlComponents.length > 1){
            response = castToResponse(urlComponents[1]);
            // The base is matched exactly: the root with a trailing slash means a completed
            // payment, '/annulment' means a cancellation, and any other address gives a generic
            // error.
            if("https://sdk.xpay.it/".equals(urlComponents[0])){
                if(ApiRequestUtils.isMacValidFrontOffice(response)){
                    frontOffice.frontOfficeQPCallback.onConfirm(response);
                } else {
                    // On a MAC mismatch the response is still delivered through onConfirm, but it
                    // first gets a MAC_ERROR attached and is invalidated.
                    response.setError(new it.evroza.xpay.Models.Error("MAC_ERROR", "I codici MAC calcolati non corrispondono!"));
                    response.invalidateResponse();
                    frontOffice.frontOfficeQPCallback.onConfirm(response);

                }
            } else if("https://sdk.xpay.it/annulment".equals(urlComponents[0])){
                frontOffice.frontOfficeQPCallback.onCancel(response);
            } else{
                frontOffice.frontOfficeQPCallback.onError(new ApiErrorResponse(new it.evroza.xpay.Models.Error("1", "Generic error")));
            }

        } else {
            // A URL with no query string at all is reported as a generic error with code 1.
            frontOffice.frontOfficeQPCallback.onError(new ApiErrorResponse(new it.evroza.xpay.Models.Error("1", "Generic error")));
        }
        // Reached on every path that does not throw, so the payment screen closes after any
        // callback.
        activity.finish();
    }

    protected ApiFrontOfficeQPResponse castToResponse(String url){
        String alias = null;
        long amount = 0L;
        String transId = null;
        String brand= null;
        String mac=null;
        String currency = null;
        String esito = null;
        String data = null;
        String time = null;
        String codAut= null;
        HashMap<String,String> fields=new HashMap<String, String>();
        // Each pair is split on '=', so 'k=a=b' keeps only 'a' as the value, and a pair without
        // '=' gets a null value.
        String[]pairs=url.split("&");
        String[]keyVal;
        String val;
        for(String var:pairs){
            keyVal=var.split("=");
            val=null;
            if(keyVal.length>1&&keyVal[1]!=null) {
                try{
                    // Java always supports UTF-8, so this catch is not expected to run.
                    val = URLDecoder.decode(keyVal[1], UTF_8);
                } catch(UnsupportedEncodingException e){
                    XPayLogger.logError(e.getMessage());
                }
            }
            if(keyVal[0].equals("alias")){
                alias = val;
            }else if(keyVal[0].equals("importo")){
                // A missing importo value gives 0; a non-numeric one throws NumberFormatException,
                // which the callers' catch blocks do not cover.
                amount = val == null ? 0L : Long.parseLong(val);
            }else if(keyVal[0].equals("codTrans")){
                transId = val;
            }else if(keyVal[0].equals("divisa")){
                currency = val;
            }else if(keyVal[0].equals("brand")){
                brand = val;
            }else if(keyVal[0].equals("mac")){
                mac = val;
            }else if(keyVal[0].equals("esito")){
                esito = val;
            }else if(keyVal[0].equals("data")){
                data = val;
            }else if(keyVal[0].equals("orario")){
                time = val;
            }else if(keyVal[0].equals("codAut")){
                codAut = val;
            } else{
                // Keys not recognised above go into the extra fields map; when a key repeats, the
                // last occurrence wins, both here and for the named fields.
                fields.put(keyVal[0], val);
            }
        }
        return new ApiFrontOfficeQPResponse(alias, amount, transId, currency, brand, mac, esito, data, time, codAut, fields);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        super.onPageStarted(view, url, favicon);
        // Shown when each page starts and hidden again in onPageFinished.
        mProgressLoader.setVisibility(View.VISIBLE);
        XPayLogger.logInfo("Start loading WebView page: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url){
        super.onPageFinished(view, url);
        mProgressLoader.setVisibility(View.GONE);
        XPayLogger.logInfo("Finished loading WebView page: " + url);
    }


}
