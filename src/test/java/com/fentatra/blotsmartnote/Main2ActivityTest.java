/*
 * Drives Main2Activity through its real views under Robolectric. Helpers tap cells in the
 * RecyclerView, type into the bottom sheet found by its fragment tag, and read private state
 * through reflection. Every UI step idles the main looper, so posted work finishes before the next
 * assertion, such as showing or dismissing the sheet and adapter updates. The other test classes
 * reuse these static helpers, so changing one affects them too.
 */
package com.fentatra.blotsmartnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentatra.blotsmartnote.Model.RecyclerViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /**
     * Advances two seconds of looper time rather than running only the due tasks, so delayed posts
     * run as well; every helper that changes the UI calls this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static RecyclerView cells(Main2Activity a) {
        return a.findViewById(R.id.recyclerView_hashiv);
    }

    /** The view of a cell, scrolled into sight. */
    static View cellView(Main2Activity a, int position) {
        // Scrolling and idling first ensure the holder exists, since
        // findViewHolderForAdapterPosition returns null for a cell off screen.
        cells(a).scrollToPosition(position);
        idle();
        return cells(a).findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(Main2Activity a, int position) {
        cellView(a, position).performClick();
        idle();
    }

    static ExtraButtonDialog_2Hoganoc sheet(Main2Activity a) {
        // Null means no sheet was shown under that tag, which the tests use to prove a cell is
        // locked.
        return (ExtraButtonDialog_2Hoganoc) a.getSupportFragmentManager().findFragmentByTag("banali_dialog_extra");
    }

    static EditText entry(Main2Activity a) {
        return sheet(a).getView().findViewById(R.id.editText_hashiv);
    }

    /** Types the points into the open sheet and presses OK, TK or K. */
    static void type(Main2Activity a, String points, int button) {
        // setText fires the sheet's watcher, so the typed value reaches the activity before the
        // button press.
        entry(a).setText(points);
        sheet(a).getView().findViewById(button).performClick();
        idle();
    }

    /** Taps a cell, types the points and presses OK, TK or K. */
    static void enter(Main2Activity a, int position, String points, int button) {
        tap(a, position);
        type(a, points, button);
    }

    /**
     * Fills the last two cells, which are the empty pair for team 1 and team 2; the tests expect
     * each completed row to append a new empty pair.
     */
    static void row(Main2Activity a, int points1, int points2) {
        int size = items(a).size();
        enter(a, size - 2, "" + points1, R.id.btn_ok);
        enter(a, size - 1, "" + points2, R.id.btn_ok);
    }

    static ArrayList<RecyclerViewItem> items(Main2Activity a) {
        // The private field is read by name, so renaming it in Main2Activity breaks these helpers
        // at run time, not at compile time.
        return ReflectionHelpers.getField(a, "recyclerViewItem_ArrayList");
    }

    static Dialog dialog(Main2Activity a, String name) {
        return ReflectionHelpers.getField(a, name);
    }

    /**
     * Reads the text on screen rather than the model, so the adapter binding is checked as well.
     */
    static String cell(Main2Activity a, int position) {
        return ((TextView) cellView(a, position).findViewById(R.id.textView_zakaz)).getText().toString();
    }

    static Main2Activity start() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Trace: 20 and 10 complete a row and add a pair (2 to 4 items); TK with an empty entry counts
     * 0 and K adds 15; then 5 and 7 show the totals 20+0+5 = 25 and 10+15+7 = 32, while the TK and
     * K cells show their words.
     */
    @Test
    public void enterScores() {
        Main2Activity a = start();
        tap(a, 0);
        assertEquals("0", entry(a).getText().toString());
        assertEquals("We", ((TextView) sheet(a).getView().findViewById(R.id.textView_kom)).getText().toString());
        type(a, "20", R.id.btn_ok);
        assertFalse(sheet(a) != null && sheet(a).isAdded());
        assertEquals(2, items(a).size());
        enter(a, 1, "10", R.id.btn_ok);
        assertEquals(4, items(a).size());
        enter(a, 2, "", R.id.btn_tk);
        enter(a, 3, "15", R.id.btn_k);
        enter(a, 4, "5", R.id.btn_ok);
        enter(a, 5, "7", R.id.btn_ok);
        assertEquals(8, items(a).size());
        assertEquals("20", cell(a, 0));
        assertEquals("10", cell(a, 1));
        assertEquals("TK", cell(a, 2));
        assertEquals("K", cell(a, 3));
        assertEquals("25", cell(a, 4));
        assertEquals("32", cell(a, 5));
        assertEquals("", cell(a, 6));
    }

    /**
     * Rows 20/10 and 30/40 give totals of 50 and 50; changing the first cell to 50 makes team 1's
     * total 50+30 = 80, team 2 stays 10+40 = 50, and no pair is added because the edited cell was
     * not in the last pair.
     */
    @Test
    public void editEntry() {
        Main2Activity a = start();
        row(a, 20, 10);
        row(a, 30, 40);
        tap(a, 0);
        assertEquals("20", entry(a).getText().toString());
        type(a, "50", R.id.btn_ok);
        assertEquals("50", cell(a, 0));
        assertEquals("80", cell(a, 2));
        assertEquals("50", cell(a, 3));
        assertEquals(6, items(a).size());
    }

    /**
     * Totals of 320 against 80 end the partia with team 1 counted; the score row sits at positions
     * 4 and 5, with the new empty pair after it. Cells of the finished partia open no sheet, while
     * the new pair can still be entered and position 2 keeps 320.
     */
    @Test
    public void partiaEndsAndLocksItsCells() {
        Main2Activity a = start();
        row(a, 200, 50);
        Dialog partia = dialog(a, "dialog_newPartia");
        assertFalse(partia.isShowing());
        row(a, 120, 30);
        assertTrue(partia.isShowing());
        partia.findViewById(R.id.btn_Ok_new_partia).performClick();
        idle();
        assertFalse(partia.isShowing());
        assertEquals(1, a.partia_Hashiv_Kom1);
        assertEquals(0, a.partia_Hashiv_Kom2);
        assertEquals(R.drawable.number_1_48, items(a).get(4).getImageResource());
        assertEquals(R.drawable.number_0_48, items(a).get(5).getImageResource());
        assertEquals(8, items(a).size());

        tap(a, 0);
        assertNull(sheet(a));
        enter(a, 6, "10", R.id.btn_ok);
        assertEquals("10", cell(a, 6));
        assertEquals("320", cell(a, 2));
    }

    @Test
    public void partiaEndRules() {
        // equal totals over the limit go on
        Main2Activity a = start();
        row(a, 310, 310);
        Dialog partia = dialog(a, "dialog_newPartia");
        assertFalse(partia.isShowing());
        // the ending state reached while the sheet is cancelled opens the dialog too; X closes it
        enter(a, 2, "10", R.id.btn_ok);
        tap(a, 3);
        entry(a).setText("5");
        // The watcher already passed 5 on, so only the cancel is left to trigger the end check:
        // 320 against 315.
        sheet(a).getDialog().cancel();
        idle();
        assertTrue(partia.isShowing());
        partia.findViewById(R.id.ImgeViw_closeX).performClick();
        assertFalse(partia.isShowing());
        assertEquals(0, a.partia_Hashiv_Kom1);
        // a count above 20 shows tens and units
        a.partia_Hashiv_Kom2 = 22;
        row(a, 0, 10);
        // The row gives team 2 325 against 320, and OK makes its count 23: tens image 2 and units
        // image 3 on team 2's score cell, three from the end.
        partia.findViewById(R.id.btn_Ok_new_partia).performClick();
        RecyclerViewItem score = items(a).get(items(a).size() - 3);
        assertEquals(R.drawable.number_2_48, score.getImage_Game_Hashiv());
        assertEquals(R.drawable.number_3_48, score.getImageResource());
    }

    /**
     * X leaves the sheet as it was (4 items); OK resets it to one empty pair with both counts 0,
     * and the adapter count follows the list.
     */
    @Test
    public void newGame() {
        Main2Activity a = start();
        row(a, 20, 10);
        a.findViewById(R.id.newGame_PLus_Btn).performClick();
        Dialog game = dialog(a, "dialog_newGame");
        assertTrue(game.isShowing());
        assertEquals("Start a new game?", ((TextView) game.findViewById(R.id.textView_newGame)).getText().toString());
        game.findViewById(R.id.ImgeViw_closeX).performClick();
        assertFalse(game.isShowing());
        assertEquals(4, items(a).size());
        a.findViewById(R.id.newGame_PLus_Btn).performClick();
        game.findViewById(R.id.btn_Ok_new_game).performClick();
        idle();
        assertEquals(2, items(a).size());
        assertEquals(2, cells(a).getAdapter().getItemCount());
        assertEquals("", cell(a, 0));
        assertEquals(0, a.partia_Hashiv_Kom1 + a.partia_Hashiv_Kom2);
    }

    /**
     * Tapping cell 8 sets layout_recycler_view to half of layout_22's height. With the sheet gone,
     * the first back only restores WRAP_CONTENT; the second asks "Close the game?". The new-game
     * button reuses that same dialog with its own text, and its OK resets the sheet without
     * finishing. Only OK on the close question opens StartActivity and finishes.
     */
    @Test
    public void leave() {
        Main2Activity a = start();
        for (int i = 0; i < 4; i++) {
            row(a, 10, 10);
        }
        ViewGroup.LayoutParams params = a.findViewById(R.id.layout_recycler_view).getLayoutParams();
        tap(a, 8);
        assertEquals(a.findViewById(R.id.layout_22).getHeight() / 2, params.height);
        sheet(a).dismiss();
        idle();
        a.onBackPressed();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        Dialog close = dialog(a, "dialog_newGame");
        assertFalse(close.isShowing());

        a.onBackPressed();
        assertTrue(close.isShowing());
        TextView text = close.findViewById(R.id.textView_newGame);
        assertEquals("Close the game?", text.getText().toString());
        close.findViewById(R.id.ImgeViw_closeX).performClick();
        a.findViewById(R.id.newGame_PLus_Btn).performClick();
        assertEquals("Start a new game?", text.getText().toString());
        close.findViewById(R.id.btn_Ok_new_game).performClick();
        assertFalse(a.isFinishing());
        assertEquals(2, items(a).size());

        a.onBackPressed();
        close.findViewById(R.id.btn_Ok_new_game).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Start, 30 s, pause, 60 s, resume: the base is moved past the paused minute, so 30 s count as
     * elapsed.
     */
    @Test
    public void timer() {
        Main2Activity a = start();
        Chronometer chronometer = a.findViewById(R.id.chronometer);
        chronometer.performClick();
        assertEquals("Timer started", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        chronometer.performClick();
        assertEquals("Pause", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        chronometer.performClick();
        assertEquals("Timer started", ShadowToast.getTextOfLatestToast());
        assertEquals(30, (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
    }
}
