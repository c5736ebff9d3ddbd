/*
 * Robolectric tests of paying for a candidate through a UPI app. pay opens PaymentActivity from
 * the candidate's payment box. answerUpiApp plays the part of the UPI app by returning a response
 * string to the intent PaymentActivity started. reopen loads the candidate again in edit mode to
 * see whether the payment was kept. installUpiApp registers a package under Payment.TEZ's name
 * with the shadow package manager, which decides whether a UPI app is found. One test checks
 * UPIUtil's link on its own, with no activity.
 */
package com.renrorio.www.tikakarannew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.payu.custombrowser.upiintent.Payment;
import com.payu.custombrowser.upiintent.UPIUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTestCase {

    private void installUpiApp() {
        PackageInfo upiApp = new PackageInfo();
        upiApp.packageName = Payment.TEZ.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(upiApp);
    }

    /** Opens the payment from the candidate's payment box. */
    private PaymentActivity pay(AddCandidateActivity candidate) {
        click(candidate, R.id.llPaymentBox);
        Intent intent = nextStarted(candidate);
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        // The candidate id travels as the int extra "id"; 0 is only the fallback when the extra is
        // absent.
        assertEquals(candidate.babyId, intent.getIntExtra("id", 0));
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** The UPI app's link, answered with the given status. */
    private Uri answerUpiApp(PaymentActivity payment, String status) throws Exception {
        // The UPI intent may appear later, so the test polls with peekNextStartedActivity, which
        // leaves it queued, before nextStarted takes it.
        waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent upi = nextStarted(payment);
        assertEquals(Payment.TEZ.getPackageName(), upi.getPackage());
        Uri link = upi.getData();
        // The answer is a string of key=value pairs in which only Status varies. txnRef is copied
        // from the link's tr parameter, tying the answer to the transaction the link carried.
        shadowOf(payment).receiveResult(upi, Activity.RESULT_OK, new Intent().putExtra("response",
                "txnId=UPI42&responseCode=00&Status=" + status + "&txnRef=" + link.getQueryParameter("tr")));
        waitUntil(payment::isFinishing);
        return link;
    }

    private AddCandidateActivity reopen(int babyId) throws Exception {
        AddCandidateActivity candidate = Robolectric.buildActivity(AddCandidateActivity.class, new Intent(app, AddCandidateActivity.class)
                .putExtra("EditMode", true).putExtra("id", "" + babyId)).setup().get();
        waitUntil(() -> candidate.findViewById(R.id.rlAddCandidatesProgressView).getVisibility() == View.GONE);
        return candidate;
    }

    @Test
    public void paidThroughTheUpiAppThenTheCandidateSaysSo() throws Exception {
        signUp(null);
        AddCandidateActivity candidate = addCandidate("Anu");
        installUpiApp();
        PaymentActivity payment = pay(candidate);
        Uri link = answerUpiApp(payment, "SUCCESS");
        assertEquals("samplewelfare@upi", link.getQueryParameter("pa"));
        assertEquals("Sample Welfare Foundation", link.getQueryParameter("pn"));
        assertEquals("100.00", link.getQueryParameter("am"));
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // The two activities were built separately, so PaymentActivity's result is delivered to
        // the candidate screen by hand.
        shadowOf(candidate).receiveResult(payment.getIntent(), Activity.RESULT_OK, null);
        assertEquals("Payment was done successfully.", ShadowToast.getTextOfLatestToast());

        AddCandidateActivity paid = reopen(candidate.babyId);
        click(paid, R.id.llPaymentBox);
        // Once paid, the box shows this toast and starts nothing, so nextStarted returns null.
        assertEquals("You have already made payment which is not expired yet", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(paid));
    }

    @Test
    public void upiLinkKeepsEachValueWhole() {
        // The values hold &, =, a space and #, which only come back whole if each query parameter
        // is encoded. For example, an unencoded pa=asha&co@upi would read back as "asha".
        Uri link = Uri.parse(new UPIUtil().getUPIIntent("asha&co@upi", "Asha & Co=Trust", "1.00", "T 1", "R#1"));
        assertEquals("asha&co@upi", link.getQueryParameter("pa"));
        assertEquals("Asha & Co=Trust", link.getQueryParameter("pn"));
        assertEquals("1.00", link.getQueryParameter("am"));
        assertEquals("T 1", link.getQueryParameter("tid"));
        assertEquals("R#1", link.getQueryParameter("tr"));
    }

    @Test
    public void withoutAUpiAppOrWithAFailedPaymentItStaysUnpaid() throws Exception {
        signUp(null);
        AddCandidateActivity candidate = addCandidate("Anu");
        PaymentActivity noApp = pay(candidate);
        waitUntil(noApp::isFinishing);
        // With no UPI app installed, the payment screen closes by itself with RESULT_CANCELED and
        // this toast.
        assertEquals("DEVICE_NOT_SUPPORTED (1001)", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noApp).getResultCode());

        installUpiApp();
        PaymentActivity failed = pay(candidate);
        // Status FAILURE, unlike SUCCESS in the test above, ends the screen with RESULT_CANCELED.
        answerUpiApp(failed, "FAILURE");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());

        AddCandidateActivity unpaid = reopen(candidate.babyId);
        click(unpaid, R.id.llPaymentBox);
        // The box still opens PaymentActivity, showing that neither attempt marked the candidate
        // as paid.
        assertEquals(PaymentActivity.class.getName(), nextStarted(unpaid).getComponent().getClassName());
    }
}
