/*
 * Verifies a front-office response's MAC by recomputing it with the shared XPay.macConfig; both
 * public overloads reach one private check.
 */
package it.evroza.xpay.WebApi.Utils;

import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;

public class ApiRequestUtils {

    public static boolean isMacValidFrontOffice(ApiFrontOfficeQPResponse response) throws MacException, ResponseException {
        // The null guard lets isMacValid report a missing response as a ResponseException instead
        // of a NullPointerException here.
        return isMacValid(response, response == null ? null : response.getMac());
    }

    public static boolean isMacValidFrontOffice(ApiFrontOfficeXPResponse response) throws MacException, ResponseException {
        return isMacValid(response, response == null ? null : response.getMac());
    }

    // Recomputes the response's MAC with XPay.macConfig and compares it with the one received
    private static boolean isMacValid(Object response, String mac) throws MacException, ResponseException {
        // Checked before the config, so a null response wins when both are missing.
        if (response == null) {
            throw new ResponseException("No response parameters to check the MAC of");
        }
        if (XPay.macConfig == null) {
            throw new MacException("XPay.macConfig is not set");
        }
        try {
            // The comparison is exact and case-sensitive, so the received MAC must match the
            // configured case and encoding.
            return XPay.macConfig.getParametricMAC(response).equals(mac);
        } catch (UnsupportedEncodingException e) {
            throw new MacException(e.getMessage());
        }
    }
}
