package it.evroza.xpay.WebApi.Callbacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;

// The payment page's outcome in the first flow, implemented by the SDK's caller
public interface FrontOfficeQPCallback {

    /**
     * Called even when the MAC does not match; check response.isValid() and getError() first.
     */
    void onConfirm(ApiFrontOfficeQPResponse response);

    void onCancel(ApiFrontOfficeQPResponse response);

    void onError(ApiErrorResponse error);
}
