/*
 * Runs a UPI payment in two round trips to the payments API. The first post opens the transaction,
 * and its JSON reply picks the UPI app and gives the link data. The UPI app's answer is then
 * mapped to one of three outcomes and posted back with the stored transaction id. babyId and
 * transactionId are the state both posts share. Every failure ends through cancel with a toast.
 */
package com.renrorio.www.tikakarannew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.payu.custombrowser.upiintent.Payment;
import com.payu.custombrowser.upiintent.UPIPaymentConstants;
import com.payu.custombrowser.upiintent.UPIUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Pays for the candidate in the "id" extra through a UPI app: the API opens the transaction, the
 * UPI app pays it, and the API is told how it ended. Finishes with RESULT_OK only when paid.
 */
public class PaymentActivity extends Activity {

    /**
     * Read once from the "id" extra in onCreate, and 0 when the extra is absent. Both posts send
     * it as a string.
     */
    int babyId;
    /**
     * Null until startUPIPayment takes it from the API's reply. The second post reuses it so that
     * the reported status refers to the transaction the API opened.
     */
    String transactionId;
    UPIUtil upiUtil = new UPIUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        babyId = getIntent().getIntExtra("id", 0);
        sendToPaymentsApi(null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A reply body that is not a JSON object throws here, and the screen ends
                    // cancelled instead of staying open with nothing to do.
                    startUPIPayment(new JSONObject(new String(responseBody)));
                } catch (Exception e) {
                    e.printStackTrace();
                    cancel("Payment could not be started.");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                cancel("Payment could not be started.");
            }
        });
    }

    /**
     * Posts the candidate's id to the payments API, with the transaction and its status once the
     * UPI app has answered (before that both are null, which leaves them out).
     */
    private void sendToPaymentsApi(String txnStatus, AsyncHttpResponseHandler handler) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("id", "" + babyId);
            jsonParams.put(UPIPaymentConstants.TRANSACTION_ID, transactionId);
            jsonParams.put(UPIPaymentConstants.TRANSACTION_STATUS, txnStatus);
            AsyncHttpClient client = new AsyncHttpClient();
            // Allows up to two retries. The second argument is in milliseconds.
            client.setMaxRetriesAndTimeout(2, 10000);
            // Posts the JSON text with content type application/json. The handler passed in
            // decides how the screen reacts to the reply.
            client.post(this, TikakaranConstants.BASE_URL + TikakaranConstants.PAYMENTS_API, new StringEntity(jsonParams.toString()), "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
            cancel("Payment request failed.");
        }
    }

    private void startUPIPayment(JSONObject payment) {
        // The bank code is given as a key=value pair, so a reply bank code X becomes BANK_CODE +
        // "=X". A null result means no known app matches.
        Payment upiApp = upiUtil.getSupportedPayment(UPIPaymentConstants.BANK_CODE + "=" + payment.optString(UPIPaymentConstants.BANK_CODE));
        // The checks run in order. An unknown app is rejected first, then a device the app cannot
        // run on. Only after both does the payment launch.
        if (upiApp == null) {
            cancel(UPIPaymentConstants.MERCHANT_INFO_NOT_PRESENT + " (" + UPIPaymentConstants.MERCHANT_INFO_NOT_PRESENT_CODE + ")");
        } else if (!upiUtil.isPaymentMethodSupported(this, upiApp)) {
            cancel(UPIPaymentConstants.DEVICE_NOT_SUPPORTED + " (" + UPIPaymentConstants.DEVICE_NOT_SUPPORTED_CODE + ")");
        } else {
            // Stored before the launch so that onActivityResult can report on the same
            // transaction. optString gives "" when the reply lacks the key.
            transactionId = payment.optString(UPIPaymentConstants.TRANSACTION_ID);
            String upiLink = upiUtil.getUPIIntent(payment.optString(UPIPaymentConstants.MERCHANT_VPA),
                    payment.optString(UPIPaymentConstants.MERCHANT_NAME), payment.optString(UPIPaymentConstants.AMOUNT),
                    transactionId, payment.optString(UPIPaymentConstants.REFERENCE_ID));
            // setPackage pins the link to the chosen UPI app rather than to any app that can open
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upiLink));
            intent.setPackage(upiApp.getPackageName());
            // The request code lets onActivityResult ignore results that belong to other requests.
            startActivityForResult(intent, UPIPaymentConstants.PAYMENT_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UPIPaymentConstants.PAYMENT_REQUEST_CODE) {
            return;
        }
        // The UPI app may return no Intent, or one without a response. The status is then "",
        // which falls through to CANCEL below.
        String response = data == null ? null : data.getStringExtra("response");
        String status = response == null ? "" : upiUtil.getValuePostData(response, UPIPaymentConstants.STATUS);
        Log.d(PaymentActivity.class.getSimpleName(), "UPI response: " + response);
        // Maps the answer onto exactly three outcomes, ignoring case. For example, "success"
        // becomes SUCCESS and "FAILURE" becomes FAILURE. Any other text, including "", becomes
        // CANCEL.
        final String txnStatus = status.equalsIgnoreCase(UPIPaymentConstants.SUCCESS) ? UPIPaymentConstants.SUCCESS
                : status.equalsIgnoreCase(UPIPaymentConstants.FAILURE) ? UPIPaymentConstants.FAILURE : UPIPaymentConstants.CANCEL;
        // The outcome is always posted before the screen finishes. Only SUCCESS that the API
        // accepted returns RESULT_OK. A failed post cancels even when the UPI app reported
        // success.
        sendToPaymentsApi(txnStatus, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (txnStatus.equals(UPIPaymentConstants.SUCCESS)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    cancel("Payment " + txnStatus + ".");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                cancel("Payment could not be recorded.");
            }
        });
    }

    /**
     * Every unhappy path ends here. The toast explains the problem, RESULT_CANCELED tells the
     * caller, and finish closes the screen.
     */
    private void cancel(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
