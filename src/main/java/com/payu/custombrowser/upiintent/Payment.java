package com.payu.custombrowser.upiintent;

/**
 * The UPI apps a payment can be made in: the bank code a payment names, the app's package and the
 * lowest SDK it runs on.
 */
public enum Payment {
    /**
     * PaymentActivity pins the UPI intent to this package, so only the named app can answer the
     * payment.
     */
    TEZ("TEZ", "com.google.android.apps.nbu.paisa.user", 19);

    private final String paymentName;
    private final String packageName;
    private final int minSdk;

    Payment(String paymentName, String packageName, int minSdk) {
        this.paymentName = paymentName;
        this.packageName = packageName;
        this.minSdk = minSdk;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getMinSdk() {
        return minSdk;
    }
}
