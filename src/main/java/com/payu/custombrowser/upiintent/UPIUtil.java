/*
 * Decides whether a UPI app can take a payment and builds its pay link. getSupportedPayment reads
 * bankcode from URL-form post data through getValuePostData and matches it, ignoring case, against
 * Payment constants; isPaymentMethodSupported checks that app's minimum SDK and installed package;
 * getUPIIntent joins the encoded fields.
 */
package com.payu.custombrowser.upiintent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class UPIUtil {

    public boolean isPaymentMethodSupported(Context context, Payment payment) {
        boolean supportedPayment = false;
        // The package lookup runs only when the device API level meets the app's minimum, and a
        // NameNotFoundException leaves the result false.
        if (Build.VERSION.SDK_INT >= payment.getMinSdk()) {
            try {
                context.getPackageManager().getPackageInfo(payment.getPackageName(), 0);
                supportedPayment = true;
            } catch (PackageManager.NameNotFoundException e) {
                /* Ignore */
            }
        }
        return supportedPayment;
    }

    public String getValuePostData(String postData, String field) {
        String value = "";
        for (String parts : postData.split("&")) {
            // A pair with no '=' or an empty value splits to fewer than two parts and is skipped;
            // "a=b=c" yields "b". The first matching key wins, and values come back undecoded.
            String[] keyValuePair = parts.split("=");
            if (keyValuePair.length >= 2) {
                String key = keyValuePair[0];
                String val = keyValuePair[1];
                if (field.equalsIgnoreCase(key)) {
                    value = val;
                    break;
                }
            }
        }
        return value;
    }

    public Payment getSupportedPayment(String postData) {
        // Stays null when no Payment name matches; a missing bankcode field compares as an empty
        // string.
        Payment supportedPayment = null;
        String bankCode = getValuePostData(postData, UPIPaymentConstants.BANK_CODE);
        for (Payment payment : Payment.values()) {
            if (payment.getPaymentName().equalsIgnoreCase(bankCode)) {
                supportedPayment = payment;
                break;
            }
        }
        return supportedPayment;
    }

    /**
     * Each argument is encoded, so a space or '&' in merchantName leaves the link as it is.
     */
    public String getUPIIntent(String merchantVPA, String merchantName, String amount, String txnId, String refId) {
        return UPIPaymentConstants.UPI_INTENT_PREFIX +
                UPIPaymentConstants.PAYEE_ADDRESS + "=" + Uri.encode(merchantVPA) +
                "&" + UPIPaymentConstants.PAYEE_NAME + "=" + Uri.encode(merchantName) +
                "&" + UPIPaymentConstants.TRANSACTION_AMOUNT + "=" + Uri.encode(amount) +
                "&" + UPIPaymentConstants.TRANSACTION_REF_ID + "=" + Uri.encode(refId) +
                "&" + UPIPaymentConstants.TRANSACTIONID + "=" + Uri.encode(txnId);
    }
}
