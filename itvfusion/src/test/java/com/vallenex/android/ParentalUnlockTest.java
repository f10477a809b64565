package com.vallenex.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Parental control is on as the customer says; only the main account's PIN unlocks it, and a title rated above the account's limit is held back until then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParentalUnlockTest extends WithEdge {

    private ParentalControlManager login(String user, String password) throws Exception {
        ItvSession session = signIn(user, password);
        return new ParentalControlManager(RuntimeEnvironment.getApplication(), session.getSessionData(), false);
    }

    /** A wrong PIN is refused; the account's PIN unlocks, and a title above the limit waits for it. */
    @Test
    public void titleAboveTheLimitWaitsForTheAccountPin() throws Exception {
        ParentalControlManager parental = login("carol", "carol-pass");
        com.vallenex.android.interfaces.CommonInfo rated = AbsDataManager.get("/api/content/item/asset/vod4", ItvSession.getInstance().getEdgeManager());
        assertTrue(parental.isLocked());
        assertFalse(parental.getPermissions(rated).isAllowed());
        assertFalse(parental.unlock("0000"));
        assertTrue(parental.isLocked());
        assertFalse(parental.getPermissions(rated).isAllowed());
        assertTrue(parental.unlock("4321"));
        assertFalse(parental.isLocked());
        assertTrue(parental.getPermissions(rated).isAllowed());
    }

    @Test
    public void customerWithoutParentalControlIsNeverLocked() throws Exception {
        ParentalControlManager parental = login("alice", "alice-pass");
        assertTrue(parental.isDisabled());
        assertFalse(parental.isLocked());
    }
}
