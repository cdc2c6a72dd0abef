package it.evroza.xpay.WebApi.Classes;

import it.evroza.xpay.WebApi.Callbacks.FrontOfficeQPCallback;
import it.evroza.xpay.WebApi.Callbacks.FrontOfficeXPCallback;

// The payment page's callbacks, set by the SDK's caller
public class FrontOffice {

    /**
     * Both start null; the caller sets the one its flow uses.
     */
    public FrontOfficeQPCallback frontOfficeQPCallback;
    public FrontOfficeXPCallback frontOfficeXPCallback;
}
