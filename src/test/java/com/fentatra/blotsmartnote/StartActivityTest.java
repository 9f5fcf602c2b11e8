/*
 * Clicks the start button, captures the intent it launches, then builds the sheet activity from
 * that same intent and checks its starting state.
 */
package com.fentatra.blotsmartnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs the activities on the JVM, so no device or emulator is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void buttonOpensTheSheet() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        // The shadow records started activities instead of launching them, so the next one is the
        // intent from the click.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        // Null extras means the sheet starts from its own defaults with no data passed in.
        assertEquals(null, intent.getExtras());

        Main2Activity sheet = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        RecyclerView cells = sheet.findViewById(R.id.recyclerView_hashiv);
        assertEquals(2, cells.getAdapter().getItemCount());
        assertEquals("We", ((Button) sheet.findViewById(R.id.btn_menq)).getText().toString());
        assertEquals("You", ((Button) sheet.findViewById(R.id.btn_duq)).getText().toString());
        assertTrue(sheet.findViewById(R.id.chronometer).isShown());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.newGame_PLus_Btn).getVisibility());
        // Reads the field directly, so it must stay visible to this package.
        assertEquals(301, sheet.gameFinsish_Tiv);
    }
}
