/*
 * Robolectric tests of the first-start language chooser that SplashActivity shows. Each test
 * starts the splash through start(), waits until its string requests are answered, and inspects
 * the latest dialog with the row, text and selected helpers, which walk the dialog's view tree by
 * child index. The "fa" qualifier sets the device language. The tests check the rows and the
 * initial mark, that OK switches strings and records language_showed2, that other ways of closing
 * show a toast, and that an English device sees no dialog.
 */
package org.ralteno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralteno.TestSupport;
import org.ralteno.messenger.AndroidUtilities;
import org.ralteno.messenger.LocaleController;
import org.ralteno.messenger.MessagesController;
import org.ralteno.tgnet.ConnectionsManager;
import org.ralteno.tgnet.TLObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.teleturbo.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {

    @Before
    public void setUp() throws Exception {
        // The dialog depends on global settings, the locale and the connection manager, so shared
        // state is reset before every test.
        TestSupport.reset();
    }

    /** Starts the splash and returns the latest dialog once the string requests it sent were answered. */
    private static Dialog start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // A one-element array lets the lambda below set the flag while the local stays effectively
        // final.
        boolean[] done = {false};
        // An empty TLObject request is queued after the splash's own requests. Its reply is posted
        // to the UI thread, so done turns true only once the main loop has got that far.
        ConnectionsManager.getInstance(0).sendRequest(new TLObject(), (r, e) -> AndroidUtilities.runOnUIThread(() -> done[0] = true), 0);
        TestSupport.idleUntil(() -> done[0]);
        // This is null when the splash showed no dialog, which englishDeviceGetsNoDialog relies
        // on.
        return ShadowDialog.getLatestDialog();
    }

    private static View row(Dialog dialog, int index) {
        // Rows are the direct children of the dialog's custom view, in order. In the "fa" test,
        // index 0 is Persian, 1 is English and 2 is the other-languages row.
        return ((ViewGroup) ((ShadowAlertDialog) shadowOf(dialog)).getView()).getChildAt(index);
    }

    private static String text(View row, int line) {
        return ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(line)).getText().toString();
    }

    private static boolean selected(View row) {
        // A row's second child is its check mark, so the row counts as selected while that mark is
        // visible.
        return ((ViewGroup) row).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** A Persian device is offered Persian and English; OK applies the chosen English, and the next start does not ask. */
    @Test
    @Config(qualifiers = "fa")
    public void firstStartOffersLanguagesAndOkApplies() throws Exception {
        AlertDialog dialog = (AlertDialog) start();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("زبان خود را انتخاب کنید", shadow.getTitle().toString());
        assertEquals("Choose your language", shadow.getMessage().toString());
        View fa = row(dialog, 0);
        View en = row(dialog, 1);
        assertEquals("فارسی", text(fa, 0));
        assertEquals("English", text(en, 0));
        assertEquals("انگلیسی", text(en, 1));
        assertEquals("زبان‌های دیگر", text(row(dialog, 2), 0));
        // The initial mark follows the device language, and a click moves it from the Persian row
        // to English.
        assertTrue(selected(fa));
        assertFalse(selected(en));
        en.performClick();
        assertTrue(selected(en));
        assertFalse(selected(fa));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK's work is posted to the main looper, so the looper is run before strings and the
        // toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choose your language", LocaleController.getString("ChooseYourLanguage", R.string.ChooseYourLanguage));
        assertEquals("You can change your language later in Settings.", ShadowToast.getTextOfLatestToast());
        // The stored value is the device language "fa", not the chosen English.
        assertEquals("fa", MessagesController.getGlobalMainSettings().getString("language_showed2", null));
        // No new dialog is shown on the second start, so the latest dialog is still the one from
        // the first start.
        assertSame(dialog, start());
    }

    /** Closing the dialog another way shows ChangeLanguageLater in the current language; the other-language row closes it without it. */
    @Test
    @Config(qualifiers = "fa")
    public void closingShowsToastButOtherLanguageRowDoesNot() throws Exception {
        // Cancelling leaves the language as Persian, so the toast text is the Persian string.
        start().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("می‌توانید بعدا زبان را در تنظیمات تغییر دهید.", ShadowToast.getTextOfLatestToast());
        // Removing the key makes the next start offer the dialog again.
        MessagesController.getGlobalMainSettings().edit().remove("language_showed2").commit();
        Dialog dialog = start();
        row(dialog, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Only the toast from the cancel exists, so the other-languages row closed the dialog
        // without adding one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** An English device gets no dialog. */
    @Test
    public void englishDeviceGetsNoDialog() throws Exception {
        assertNull(start());
    }
}
