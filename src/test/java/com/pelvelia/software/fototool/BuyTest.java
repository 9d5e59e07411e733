package com.pelvelia.software.fototool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import billing.BillingHelper;

/** Remove ads and donations, from the main menu's buy button. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    @After
    public void nothingOwned() {
        BillingHelper.clearForTest();
    }

    /** Opens the buy dialog from the main menu and taps one of its links. */
    private static Dialog buyAndTap(int linkId) {
        MainActivity main = Screens.mainMenu();
        main.findViewById(R.id.BotonCompra).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(linkId).performClick();
        ShadowLooper.idleMainLooper();
        return buy;
    }

    private static String retry() {
        return RuntimeEnvironment.getApplication().getString(R.string.intentalo_otravez);
    }

    @Test
    public void unpaidRemoveAdsShowsTheRetryToastAndChangesNothing() {
        buyAndTap(R.id.copyrightDatabaselink);
        assertEquals(retry(), ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.prefs().getBoolean("feature0", false));
    }

    @Test
    public void ownedRemoveAdsThanksStoresFeature0AndHidesTheOffer() {
        BillingHelper.ownForTest("nopubli");
        Dialog buy = buyAndTap(R.id.copyrightDatabaselink);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks != buy && thanks.isShowing());
        assertNotNull(thanks.findViewById(R.id.copyright2));
        assertTrue(Screens.prefs().getBoolean("feature0", false));

        Screens.mainMenu().findViewById(R.id.BotonCompra).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, again.findViewById(R.id.copyrightDatabaselink).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.copyrightDonate1).getVisibility());

        Screens.phoneWithCamera();
        android.app.Activity calculator = Screens.openMode(R.id.BotonA2);
        assertEquals(View.GONE, calculator.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ownedDonationThanksAndIsConsumed() {
        BillingHelper.ownForTest("donate2");
        buyAndTap(R.id.copyrightDonate2);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gracias3),
                ((android.widget.TextView) thanks.findViewById(R.id.copyright2)).getText().toString());
        ShadowLooper.idleMainLooper();
        assertEquals("GLU GLU GLU... BURP!!!!!", ShadowToast.getTextOfLatestToast());

        // Consumed: the same donation is unpaid again.
        buyAndTap(R.id.copyrightDonate2);
        assertEquals(retry(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidDonationShowsTheRetryToast() {
        buyAndTap(R.id.copyrightDonate3);
        assertEquals(retry(), ShadowToast.getTextOfLatestToast());
    }
}
