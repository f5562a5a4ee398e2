package com.velroza.regularly;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Donations through the store's billing service, and e-mailing the developer.
 */
public class DonateTest extends AppTest {

    /** Intent the billing helper binds the store's billing service with */
    private static final Intent BILLING = new Intent(
            "com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    /** The task list the donate dialog is opened from */
    private TaskListActivity activity;

    /** Runs the main looper's pending work */
    private static void idle() {
        // Runs only tasks already due on the main looper, without moving the clock, so delayed
        // work stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Connects the store's stand-in as the billing service, as the launcher does
     * @return The stand-in's binder
     */
    private IBinder connectStore() {
        // The binder is taken from the same bind intent the billing helper uses. Registering it
        // under the store's package makes bindService with BILLING connect to it. This must happen
        // before the activity starts, or the helper finds no service.
        IBinder binder = new StandInBillingService().onBind(BILLING);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                BILLING, new ComponentName("com.android.vending", StandInBillingService.class.getName()),
                binder);
        return binder;
    }

    /**
     * Starts the task list and opens the donate dialog from its menu
     * @return The donate dialog
     */
    private AlertDialog openDonateDialog() {
        activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        idle();
        // The task list shows a dialog when it starts. Dismissing it keeps it from being mistaken
        // for the donate dialog as the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(activity).clickMenuItem(R.id.menu_donate);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Asks the store which donations the user owns
     * @param binder The store's binder
     * @return Purchase data of the owned products
     */
    private static List<String> owned(IBinder binder) throws Exception {
        // Billing API version 3, this app's package and the "inapp" type. A null continuation
        // token asks for the first page of purchases.
        return IInAppBillingService.Stub.asInterface(binder).getPurchases(3, "com.velroza.regularly",
                "inapp", null).getStringArrayList(IInAppBillingService.INAPP_PURCHASE_DATA_LIST);
    }

    /**
     * Donate → pick an amount → Donate: the store refuses the purchase, the app says the
     * donation did not go through, and nothing is owned.
     */
    @Test
    public void donationWithStandInIsUnsuccessful() throws Exception {
        IBinder store = connectStore();
        AlertDialog dialog = openDonateDialog();
        dialog.findViewById(R.id.donatedialog_donation06).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(context.getString(R.string.donatedialog_unsuccessful),
                ShadowToast.getTextOfLatestToast());
        // Asking the store itself shows the refused purchase left nothing owned.
        assertTrue(owned(store).isEmpty());
    }

    /**
     * A donation the store holds unconsumed is consumed when the app starts, with the thanks
     * message.
     */
    @Test
    public void unconsumedDonationIsConsumedAtStart() throws Exception {
        IBinder store = connectStore();
        // The purchase is added before the activity starts so the start-up check finds it.
        StandInBillingService.addOwnedPurchase(context.getString(R.string.donation03_productid),
                "token-3");
        Robolectric.buildActivity(TaskListActivity.class).setup();
        idle();
        assertEquals(context.getString(R.string.donatedialog_received),
                ShadowToast.getTextOfLatestToast());
        // Empty afterwards means the start-up check consumed the purchase rather than only reading
        // it.
        assertTrue(owned(store).isEmpty());
    }

    /**
     * With no store at all the donate dialog says billing is not available and offers no
     * Donate button; E-mail starts a mail to the developer with the donation subject.
     */
    @Test
    public void noStoreDialogSaysBillingNotAvailable() {
        // connectStore is not called, so binding finds no billing service.
        AlertDialog dialog = openDonateDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.donatedialog_unavailable), message.getText().toString());
        assertNull(dialog.findViewById(R.id.donatedialog_donation01));
        // The positive button still exists and is only hidden, so getButton returns it and its
        // visibility is checked.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() != View.VISIBLE);

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(context.getString(R.string.donatedialog_emailsubject),
                email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
