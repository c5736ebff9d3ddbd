/*
 * Checks that a connectivity change is announced only by the screen in front, and that the
 * candidate list reloads on reconnect without duplicating its rows.
 */
package com.renrorio.www.tikakarannew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ConnectivityTest extends AppTestCase {

    @Test
    public void aChangeReachesTheSignUpScreenInFront() throws Exception {
        ProfileActivity behind = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Built after ProfileActivity, so the sign-up screen is the one in front.
        Robolectric.buildActivity(SignUpActivity.class).setup();
        setConnected(false);
        waitUntil(() -> "Internet: Disconnected".equals(ShadowToast.getTextOfLatestToast()));
        // The profile screen closes itself when it hears of a lost connection: it must not hear of it.
        assertFalse(behind.isFinishing());
    }

    @Test
    public void theListReloadsOnReconnectWithoutRepeatingRows() throws Exception {
        signUp(null);
        addCandidate("Anu");
        ListOfCandidatesActivity list = Robolectric.buildActivity(ListOfCandidatesActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lvCandidates);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        setConnected(true);
        waitUntil(() -> "Internet: Connected".equals(ShadowToast.getTextOfLatestToast())
                && list.findViewById(R.id.rlCandidateListProgressView).getVisibility() == View.GONE);
        // Still one row after the reload: the reloaded data replaced the old rows instead of being
        // appended.
        assertEquals(1, rows.getAdapter().getCount());
    }
}
