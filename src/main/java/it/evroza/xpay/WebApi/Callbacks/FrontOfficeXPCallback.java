package it.evroza.xpay.WebApi.Callbacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;

// The payment page's outcome in the second flow, implemented by the SDK's caller
public interface FrontOfficeXPCallback {

    void onConfirm(ApiFrontOfficeXPResponse response);

    void onCancel();

    /**
     * Also receives MAC mismatches, with code MAC_ERROR, unlike the first flow.
     */
    void onError(ApiErrorResponse error);
}
