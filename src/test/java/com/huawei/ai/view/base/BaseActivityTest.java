/*
 * Drives a bare BaseActivity subclass through Robolectric, sends agreement-change ids into the
 * external callback held by ParamsAndConstants, and checks which dialog fragment the screen's
 * framework FragmentManager holds under each tag. agreementsChanged pushes ids and drains the main
 * looper. shownDialog flushes pending fragment transactions before it looks a tag up. agree
 * presses the positive button and drains the looper again. The ids 10026 and 138, alone and
 * together, are expected to open three different dialogs, and nothing is expected for other ids or
 * while state is saved.
 */
package com.huawei.ai.view.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;

import com.huawei.ai.view.dialog.TMSPrivacyDialog;
import com.huawei.ai.view.dialog.TMSUpdateDialogFragment;
import com.huawei.ai.view.dialog.TMSUserAgrDialog;
import com.huawei.dg.tms.IExternalCallback;
import com.huawei.dg.tms.ParamsAndConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A skin-test screen with nothing of its own. */
    public static class PlainAiScreen extends BaseActivity {
    }

    /**
     * Sends the ids with result code 0 to the callback that the screen's setup left in
     * ParamsAndConstants. Draining the looper runs whatever the callback put on the main thread
     * before the assertions look.
     */
    private static void agreementsChanged(Integer... ids) {
        IExternalCallback sdk = ParamsAndConstants.getInstance().getExternalCallback();
        sdk.onResult(0, new ArrayList<>(Arrays.asList(ids)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment shownDialog(PlainAiScreen screen, String tag) {
        // Fragment commits are asynchronous, so without executePendingTransactions a dialog that
        // was just shown or just dismissed could still be missing or still be present under its
        // tag.
        screen.getFragmentManager().executePendingTransactions();
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The cast requires an AlertDialog behind the fragment. Idling afterwards lets the dismissal
     * settle, so shownDialog then finds no fragment.
     */
    private static void agree(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each kind of changed agreement the SDK reports opens its dialog; agreeing closes it, and it can come again. */
    @Test
    public void changedAgreementsShowTheirDialogsUntilAgreed() {
        ActivityController<PlainAiScreen> controller = Robolectric.buildActivity(PlainAiScreen.class).setup();
        PlainAiScreen screen = controller.get();

        agreementsChanged(10026);
        DialogFragment privacy = shownDialog(screen, "tmsPrivacyUpdateDialogFragment");
        assertTrue(privacy instanceof TMSPrivacyDialog);
        assertTrue(privacy.getDialog().isShowing());
        // Not cancelable, so back presses and outside taps cannot close it; only the positive
        // button does.
        assertFalse(privacy.isCancelable());
        agree(privacy);
        assertNull(shownDialog(screen, "tmsPrivacyUpdateDialogFragment"));

        agreementsChanged(138);
        DialogFragment userAgreement = shownDialog(screen, "tmsUserAgrUpdateDialogFragment");
        assertTrue(userAgreement instanceof TMSUserAgrDialog);
        agree(userAgreement);

        // Both ids in one report are expected to open the update dialog under its own tag.
        agreementsChanged(138, 10026);
        DialogFragment update = shownDialog(screen, "tmsUpdateDialogFragment");
        assertTrue(update instanceof TMSUpdateDialogFragment);
        assertTrue(update.getDialog().isShowing());
        agree(update);
        assertNull(shownDialog(screen, "tmsUpdateDialogFragment"));

        // After an earlier agreement, the same id opens its dialog again, so agreeing does not
        // suppress later reports.
        agreementsChanged(10026);
        assertTrue(shownDialog(screen, "tmsPrivacyUpdateDialogFragment").getDialog().isShowing());
        controller.pause().stop().destroy();
    }

    /**
     * While the screen's state is saved no dialog is shown (it would throw), but once the screen is
     * back in front they show again; unknown ids show nothing.
     */
    @Test
    public void noDialogWhileStateIsSavedOrForUnknownIds() {
        ActivityController<PlainAiScreen> controller = Robolectric.buildActivity(PlainAiScreen.class).setup();
        PlainAiScreen screen = controller.get();
        // Id 7 opens none of the three tags.
        agreementsChanged(7);
        assertNull(shownDialog(screen, "tmsPrivacyUpdateDialogFragment"));
        assertNull(shownDialog(screen, "tmsUserAgrUpdateDialogFragment"));
        assertNull(shownDialog(screen, "tmsUpdateDialogFragment"));
        // After saveInstanceState the screen is stopped with saved state, and a report arriving
        // now must leave no fragment behind.
        controller.pause().stop().saveInstanceState(new android.os.Bundle());
        agreementsChanged(10026);
        assertNull(shownDialog(screen, "tmsPrivacyUpdateDialogFragment"));

        // After restart and resume the same id is sent again and must now show the privacy dialog.
        controller.restart().resume();
        agreementsChanged(10026);
        assertTrue(shownDialog(screen, "tmsPrivacyUpdateDialogFragment").getDialog().isShowing());
        controller.pause().stop().destroy();
    }
}
