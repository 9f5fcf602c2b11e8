/*
 * Checks the round trip from Main2Activity to SettingsActivity and back. The settings helper opens
 * Settings from the menu, builds it from the recorded intent, picks spinner positions, saves, and
 * builds the next Main2Activity from the returned intent. The tests then expect the sheet to come
 * back whole, the chosen values to stay in force on a fresh start without extras, back to change
 * nothing, and the language choice to reach both dialog texts and toasts.
 */
package com.fentatra.blotsmartnote;

import static com.fentatra.blotsmartnote.Main2ActivityTest.cell;
import static com.fentatra.blotsmartnote.Main2ActivityTest.dialog;
import static com.fentatra.blotsmartnote.Main2ActivityTest.items;
import static com.fentatra.blotsmartnote.Main2ActivityTest.row;
import static com.fentatra.blotsmartnote.Main2ActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Opens Settings from the menu of a, picks the three values and saves. */
    static Main2Activity settings(Main2Activity a, int limit, int theme, int language) {
        // Robolectric records started activities instead of running them, so each hop takes its
        // intent from the shadow.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        Intent intent = shadowOf(a).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((Spinner) settings.findViewById(R.id.spinner_game_Finish_Tiv)).setSelection(limit);
        ((Spinner) settings.findViewById(R.id.spinner_tema_light_dark)).setSelection(theme);
        ((Spinner) settings.findViewById(R.id.spinner_language_eng_ru)).setSelection(language);
        settings.findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());
        Intent back = shadowOf(settings).getNextStartedActivity();
        // The returned intent must carry CLEAR_TOP so the new sheet replaces the one under
        // Settings.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Main2Activity b = Robolectric.buildActivity(Main2Activity.class, back).setup().get();
        Main2ActivityTest.idle();
        return b;
    }

    @Test
    public void limitAndThemeComeBackWithTheSheet() {
        Main2Activity a = start();
        row(a, 60, 40);
        row(a, 30, 20);
        Main2Activity b = settings(a, 3, 1, 2);
        assertEquals(6, items(b).size());
        assertEquals("90", cell(b, 2));
        assertEquals("60", cell(b, 3));
        assertEquals(151, b.gameFinsish_Tiv);
        assertEquals(b.getColor(R.color.colorBackground_dark), ((ColorDrawable) b.findViewById(R.id.layout_main_MainActivity).getBackground()).getColor());
        row(b, 70, 10);
        assertTrue(dialog(b, "dialog_newPartia").isShowing());

        // A fresh start with no extras still has limit 151 and theme 1, so both are stored outside
        // the intent, but the sheet is not: only the empty pair.
        Main2Activity c = start();
        assertEquals(151, c.gameFinsish_Tiv);
        assertEquals(1, c.tema_light_dark);
        assertEquals(2, items(c).size());
    }

    @Test
    public void leavingWithoutSavingChangesNothing() {
        Main2Activity a = start();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        Robolectric.buildActivity(SettingsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().onBackPressed();
        // 301 is the limit a fresh start is expected to have when nothing was saved.
        assertEquals(301, start().gameFinsish_Tiv);
        assertFalse(a.isFinishing());
    }

    @Test
    public void russian() {
        // Language position 1 is expected to give Russian texts for the new-game question and the
        // timer toast. The fresh start c keeps them, as well as the partia question.
        Main2Activity b = settings(start(), 0, 0, 1);
        b.findViewById(R.id.newGame_PLus_Btn).performClick();
        assertEquals("Начать новую игру?", ((TextView) dialog(b, "dialog_newGame").findViewById(R.id.textView_newGame)).getText().toString());
        b.findViewById(R.id.chronometer).performClick();
        assertEquals("Таймер запущен", ShadowToast.getTextOfLatestToast());

        Main2Activity c = start();
        c.findViewById(R.id.chronometer).performClick();
        assertEquals("Таймер запущен", ShadowToast.getTextOfLatestToast());
        assertEquals("Начать новую партию?", ((TextView) dialog(c, "dialog_newPartia").findViewById(R.id.textView_newPartia)).getText().toString());
    }
}
