package it.evroza.xpay;

import it.evroza.xpay.Models.WebApi.Config.MacConfig;

/**
 * While macConfig is null, MAC checks throw MacException.
 */
public class XPay {

    // The MAC settings of the SDK, set by its caller
    public static MacConfig macConfig;
}
