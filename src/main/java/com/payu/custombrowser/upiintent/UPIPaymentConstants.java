/*
 * Holds the shared keys and codes for the UPI intent flow: UPIUtil joins UPI_INTENT_PREFIX with
 * the short query keys to build a pay link, and reads BANK_CODE from form post data to choose a
 * payment app.
 */
package com.payu.custombrowser.upiintent;

public interface UPIPaymentConstants {
    int PAYMENT_REQUEST_CODE = 101;
    String REFERENCE_ID = "referenceId";
    String TRANSACTION_STATUS = "txnStatus";
    String UPI_INTENT_PREFIX = "upi://pay?";
    String SUCCESS = "success";
    String FAILURE = "failure";
    String CANCEL = "cancel";
    /**
     * The two-letter keys here and TRANSACTIONID are the query names that getUPIIntent writes into
     * the link.
     */
    String TRANSACTION_REF_ID = "tr";
    String TRANSACTION_ID = "transactionId";
    String FAILURE_REASON = "failureReason";
    String PAYEE_ADDRESS = "pa";
    String PAYEE_NAME = "pn";
    String MERCHANT_NAME = "merchantName";
    String TRANSACTION_AMOUNT = "am";
    String TXN_S2S_FLOW = "txn_s2s_flow";
    String BANK_CODE = "bankcode";
    String STATUS = "Status";
    String DEVICE_NOT_SUPPORTED = "DEVICE_NOT_SUPPORTED";
    int DEVICE_NOT_SUPPORTED_CODE = 1001;
    String MERCHANT_INFO_NOT_PRESENT = "MERCHANT_INFO_NOT_PRESENT";
    int MERCHANT_INFO_NOT_PRESENT_CODE = 1002;
    String TRANSACTIONID = "tid";
    String MERCHANT_VPA = "merchantVpa";
    String RETURN_URL = "returnUrl";
    String AMOUNT = "amount";
}
