/*
 * Covers the share menu item and the rate prompt that a Main2Activity start triggers through
 * AppRateMe. Sharing is expected to open a chooser around ACTION_SEND, carrying the partia score
 * as text and a PNG of the sheet in the external cache dir. The rate tests preload the "apprater"
 * preferences so that the next start is the fifth launch, long after the first.
 */
package com.fentatra.blotsmartnote;

import static com.fentatra.blotsmartnote.Main2ActivityTest.dialog;
import static com.fentatra.blotsmartnote.Main2ActivityTest.row;
import static com.fentatra.blotsmartnote.Main2ActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndRateTest {

    @Test
    public void shareTheSheet() throws Exception {
        Main2Activity a = start();
        // Each row passes the limit for a different team, so after both OK presses the counts are
        // 1 and 1, the score the shared text must carry.
        row(a, 310, 10);
        dialog(a, "dialog_newPartia").findViewById(R.id.btn_Ok_new_partia).performClick();
        row(a, 10, 310);
        dialog(a, "dialog_newPartia").findViewById(R.id.btn_Ok_new_partia).performClick();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Blot: 1 - 1", send.getStringExtra(Intent.EXTRA_TEXT));
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(a.getExternalCacheDir(), "blotSmartNote.png"), png);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            // The file must start with the PNG signature; ISO-8859-1 maps each byte to exactly one
            // char, so the 0x89 byte survives the comparison.
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        // A size above 1000 bytes rules out a near-empty image.
        assertTrue(png.length() > 1000);
    }

    /**
     * Count 4 and a first launch 1 ms after the epoch make the next start launch 5, far past three
     * days, so the prompt shows; commit writes synchronously before that start reads.
     */
    static void launchesBefore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 4).putLong("date_firstlaunch", 1).commit();
    }

    @Test
    public void ratePrompt() {
        Main2Activity a = start();
        // A first start counts only launch 1, so no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launchesBefore();
        a = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Main2ActivityTest.idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fentatra.blotsmartnote", store.getDataString());
        // The shadow remembers the latest dialog, so reset clears it; after "rate" set
        // dontshowagain, the preloaded counts no longer bring the prompt back.
        ShadowAlertDialog.reset();
        launchesBefore();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noNeverAsksAgain() {
        launchesBefore();
        start();
        // The negative button sets the same dontshowagain flag as rating does.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Main2ActivityTest.idle();
        ShadowAlertDialog.reset();
        launchesBefore();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
