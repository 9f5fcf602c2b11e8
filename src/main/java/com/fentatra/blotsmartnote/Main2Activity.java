/*
 * Keeps a two-team score sheet on a two-column grid, where each row holds one entry per team and
 * the left column (even cell index) belongs to team 1. Tapping a cell goes through editHashiv,
 * which opens the ExtraButtonDialog_2Hoganoc bottom sheet. Its result comes back in
 * onButtonClicked, which stores the value, relabels cells with running totals, appends an empty
 * row and checks whether the partia is over. newPartia_ok closes a partia by turning the trailing
 * empty row into a row of win-count images and starting fresh per-row lists, while newGame clears
 * the whole sheet. Theme, language, finish threshold and the sheet itself travel to
 * SettingsActivity as intent extras, and onCreate reads them back and stores the settings in
 * SharedPreferences.
 */
package com.fentatra.blotsmartnote;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fentatra.blotsmartnote.Adapter.RecyclerViewAdapter_2;
import com.fentatra.blotsmartnote.Model.BloteNote;
import com.fentatra.blotsmartnote.Model.RecyclerViewItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class Main2Activity extends AppCompatActivity implements ExtraButtonDialog_2Hoganoc.BottomSheetListener {

    private ArrayList<BloteNote> hashivArrayList = new ArrayList<BloteNote>();

    /**
     * Adapter over recyclerViewItem_ArrayList; a new one is built whenever that list is replaced
     * by a new object, in onCreate and newGame.
     */
    private RecyclerView.Adapter adapter;

    private RecyclerView recyclerView_hashiv;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Column of the cell being edited: 1 for team 1 (even index), 2 for team 2 (odd index).
     * editHashiv sets it and onButtonClicked reads it.
     */
    byte kom1_kom2 = 1;

    byte kom1_kom2_kanchele = 0;

    /**
     * Partias won by each team. newPartia_ok raises them and shows them as digit images, and they
     * are sent to SettingsActivity and read back from it.
     */
    int partia_Hashiv_Kom1 = 0;

    int partia_Hashiv_Kom2 = 0;

    /**
     * Last value delivered by the bottom sheet to onButtonClicked.
     */
    int taracMiavor_Kom1_2;

    /**
     * Per-row entries of team 1 in the current partia only. Slot k belongs to cell
     * old_new_game_position + 2k, and a 0 slot is kept for the trailing empty row, so the list has
     * one slot per row of the partia.
     */
    private ArrayList<Integer> hashiv_Zangvac_kom1;

    /**
     * Same as hashiv_Zangvac_kom1 for team 2, whose cells sit one index to the right, at
     * old_new_game_position + 2k + 1.
     */
    private ArrayList<Integer> hashiv_Zangvac_kom2;

    private ArrayList<Integer> mast_Array;

    private ArrayList<String> order_Array;

    /**
     * Sums of all entries of each team in the current partia. onButtonClicked recomputes them from
     * the lists and compares them with gameFinsish_Tiv to end a partia; newPartia_ok uses them to
     * pick the winner.
     */
    int fullHashiv_kom1;

    int fullHashiv_kom2;

    /**
     * Cell index where the current partia starts. Cells are added in pairs here, so it stays even
     * and (cell - old_new_game_position) / 2 gives the row within the partia. Cells before it
     * belong to finished partias and cannot be edited.
     */
    int old_new_game_position = 0;

    /**
     * True when the tapped cell had no label yet (a new entry), false when an earlier entry is
     * being changed; it selects the branch taken in onButtonClicked.
     */
    boolean mejtex_Nor_Tox = true;

    private ExtraButtonDialog_2Hoganoc extraButtonDialog;

    private FloatingActionButton floatBtnPLus;

    /**
     * An index into gameFinsish_Tiv_Array, not a point count; for example 2 selects 201.
     */
    int game_tiv_sharedPreferences;

    boolean smart_rejim = false;

    int gameFinsish_Tiv = 301; //------ points needed to finish a partia

    /**
     * Theme 0, 1 or 2, handed to light_dark and passed on to RecyclerViewAdapter_2 and
     * ExtraButtonDialog_2Hoganoc.
     */
    int tema_light_dark = 0;

    /**
     * Index into the languages array of changeLocale; the default 2 selects "en".
     */
    int language_eng_ru = 2;

    /**
     * Finish thresholds at indexes 0 to 4. An index outside this range, from preferences or from
     * an intent, throws in onCreate.
     */
    Integer[] gameFinsish_Tiv_Array = {301, 251, 201, 151, 101};

    private Dialog dialog_newPartia;

    private Dialog dialog_newGame;

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    private Button btn_Ok_new_partia;

    private Button btn_Ok_new_game;

    private ImageButton imgeViw_close_diler_newPartia;

    private ImageButton imgeViw_close_diler_newGame;

    private TextView textView_newPartia;

    private TextView textView_newGame;

    private Chronometer chronometer;

    private Button btn_menq;

    private Button btn_duq;

    private RecyclerView recyclerView;

    private ArrayList<RecyclerViewItem> recyclerViewItem_ArrayList;

    /**
     * Chronometer time already counted when it was last paused, in milliseconds; timerStartPause
     * uses it to resume where it stopped.
     */
    private long pauseOffset;

    private boolean running = false;

    private String name_player1 = "-1";

    private String name_player2 = "-1";

    private String name_player3 = "-1";

    private String name_player4 = "-1";

    String[][] player_namers = {{"Խաղ.1","Խաղ.2","Խաղ.3","Խաղ.4",},
            {"Игрок1","Игрок2","Игрок3","Игрок4",},
            {"play.1","play.2","play.3","play.4",},
            {"joueur1","joueur2","joueur3","joueur4",},
            {"Spel.1","Spel.2","Spel.3","Spel.4",}};


    /**
     * Cell index last chosen in editHashiv, which is the cell onButtonClicked writes to.
     */
    private int position;

    /**
     * Drawables for the numbers 0 to 20, indexed by the number they show; newPartia_ok uses it for
     * the win counts.
     */
    int[] image_Game_Hahsiv = {R.drawable.number_0_48, R.drawable.number_1_48, R.drawable.number_2_48, R.drawable.number_3_48,
            R.drawable.number_4_48, R.drawable.number_5_48, R.drawable.number_6_48,
            R.drawable.number_7_48, R.drawable.number_8_48, R.drawable.number_9_48,
            R.drawable.number_10_48, R.drawable.number_11_48, R.drawable.number_12_48, R.drawable.number_13_48,
            R.drawable.number_14_48, R.drawable.number_15_48, R.drawable.number_16_48,
            R.drawable.number_17_48, R.drawable.number_18_48, R.drawable.number_19_48, R.drawable.number_20_48};

    private EditText edtTxt_igrok1;
    private EditText edtTxt_igrok2;
    private EditText edtTxt_igrok3;
    private EditText edtTxt_igrok4;

    LinearLayout layout2_new_partia;
    LinearLayout layout2_new_game;
    RelativeLayout layout1_new_partia;
    RelativeLayout layout1_new_game;

    /**
     * Chooses what newGame does: true leaves for StartActivity (set by the back key), false clears
     * the sheet (set by the plus button).
     */
    boolean close_All_App = false;

    Resources resources;

    /**
     * colorText1 and colorText2 hold resolved colour values, while colorBackground1 and
     * colorBackground2 hold colour resource ids that go to setBackgroundResource; the two kinds
     * are not interchangeable.
     */
    int colorText1;

    int colorText2;

    int colorBackground1;

    int colorBackground2;

    ColorStateList color_StateList;

    LinearLayout linearLayout1;

    ConstraintLayout main_layout;

    View view_Line0_main;

    View view_Line2_main;

    View view_Line5_main;

    LinearLayout layout22;

    RelativeLayout layout_main_Names;

    RelativeLayout layout_Names1;

    RelativeLayout layout_Names2;

    LinearLayout layout_recycler_view;

    private Dialog dialog_diler;

    /**
     * Read from the launching intent and handed back to SettingsActivity unchanged.
     */
    boolean settings_bazar_two;

    /**
     * True while resizeLayout has shrunk the score sheet to half height; onBackPressed reads it.
     */
    boolean up_down = false;

    Bundle savedInstanceState;

    private static Locale myLocale;

    /**
     * Builds the screen in a fixed order: state lists and preferences first, then any state
     * carried back from SettingsActivity, the locale, the layout, the dialogs, the theme and
     * finally the adapter. light_dark must come after the dialog views are found, because it
     * colours them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hashiv_Zangvac_kom1 = new ArrayList<>();
        hashiv_Zangvac_kom2 = new ArrayList<>();
        mast_Array = new ArrayList<>();
        order_Array = new ArrayList<>();

        recyclerViewItem_ArrayList = new ArrayList<>();
        // The sheet starts with one empty row: two cells with no label, matched by one 0 slot in
        // each team list below.
        recyclerViewItem_ArrayList.add(new RecyclerViewItem(0, null));
        recyclerViewItem_ArrayList.add(new RecyclerViewItem(0, null));

        hashiv_Zangvac_kom1.add(0);
        hashiv_Zangvac_kom2.add(0);

        // Preferences keep the finish index, theme and language between launches; intent extras
        // below override them and write them back.
        sharedPreferences = getSharedPreferences("file_Anun", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        language_eng_ru = sharedPreferences.getInt("language_eng_ru", language_eng_ru);
        game_tiv_sharedPreferences = sharedPreferences.getInt("game_Finish_Tiv", 0);
        tema_light_dark = sharedPreferences.getInt("tema_light_dark", tema_light_dark);

        Intent intent = getIntent();
        // The finish-index extra marks a start from SettingsActivity. Only then is the sheet state
        // read from the intent, using the same keys onOptionsItemSelected writes; a plain start
        // keeps the fresh one-row sheet.
        if (intent.getIntExtra("game_Finish_Tiv", -1) != -1) {
            settings_bazar_two = intent.getBooleanExtra("mainAcivity_bazar_two", true);
            old_new_game_position = intent.getIntExtra("old_new_game_position", -1000);
            partia_Hashiv_Kom1 = intent.getIntExtra("partia_Hashiv_Kom1", 0);
            partia_Hashiv_Kom2 = intent.getIntExtra("partia_Hashiv_Kom2", 0);
            hashiv_Zangvac_kom1 = intent.getIntegerArrayListExtra("hashiv_Zangvac_kom1");
            hashiv_Zangvac_kom2 = intent.getIntegerArrayListExtra("hashiv_Zangvac_kom2");
            // The restored lists replace the fresh ones built above, so the sheet continues where
            // it was left.
            recyclerViewItem_ArrayList = intent.getParcelableArrayListExtra("recyclerViewItem_ArrayList");
            game_tiv_sharedPreferences = intent.getIntExtra("game_Finish_Tiv", -1);
            tema_light_dark = intent.getIntExtra("tema_light_dark", 0);
            language_eng_ru = intent.getIntExtra("language_eng_ru", 2);

            // Stored so that the next plain start uses the settings chosen last.
            editor.putInt("game_Finish_Tiv", game_tiv_sharedPreferences);
            editor.putInt("tema_light_dark", tema_light_dark);
            editor.putInt("language_eng_ru", language_eng_ru);
            editor.apply();
        }
        // The language applies before any layout or string of this screen is loaded.
        changeLocale(language_eng_ru);

        setContentView(R.layout.activity_main2);

        layout_recycler_view = findViewById(R.id.layout_recycler_view);
        layout22 = findViewById(R.id.layout_22);
        main_layout = findViewById(R.id.layout_main_MainActivity);
        linearLayout1 = findViewById(R.id.linearLayout_1);
        view_Line0_main = findViewById(R.id.view_Line0_main);
        view_Line2_main = findViewById(R.id.view_Line2_main);
        view_Line5_main = findViewById(R.id.view_Line5_main);
        layout_Names1 = findViewById(R.id.layout_Names1);
        layout_Names2 = findViewById(R.id.layout_Names2);
        chronometer = findViewById(R.id.chronometer);
        btn_menq = findViewById(R.id.btn_menq);
        btn_duq = findViewById(R.id.btn_duq);
        floatBtnPLus = findViewById(R.id.newGame_PLus_Btn);

        //========================= Permissions ===============================
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int permsRequestCode = 0;
        ActivityCompat.requestPermissions(Main2Activity.this, perms, permsRequestCode);

        // empty VM policy so that shareContent() may pass a file:// Uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //============ New partia dialog
        dialog_newPartia = new Dialog(Main2Activity.this);
        dialog_newPartia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_newPartia.setContentView(R.layout.new_partia_dialog);


        //============ New game dialog
        dialog_newGame = new Dialog(Main2Activity.this);
        dialog_newGame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_newGame.setContentView(R.layout.new_game_dialog);

        //============ RecyclerView of the score sheet
        recyclerView = findViewById(R.id.recyclerView_hashiv);

        //======== dialog background transparent===========
        dialog_newPartia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //-------- new partia dialog views -------
        layout1_new_partia = dialog_newPartia.findViewById(R.id.layout1_new_partia);
        layout2_new_partia = dialog_newPartia.findViewById(R.id.layout2_new_partia);
        imgeViw_close_diler_newPartia = dialog_newPartia.findViewById(R.id.ImgeViw_closeX);
        textView_newPartia = dialog_newPartia.findViewById(R.id.textView_newPartia);
        btn_Ok_new_partia = dialog_newPartia.findViewById(R.id.btn_Ok_new_partia);

        //======== dialog background transparent===========
        dialog_newGame.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //-------- new game dialog views -------
        layout2_new_game = dialog_newGame.findViewById(R.id.layout2_new_game);
        layout1_new_game = dialog_newGame.findViewById(R.id.layout1_new_game);
        imgeViw_close_diler_newGame = dialog_newGame.findViewById(R.id.ImgeViw_closeX);
        textView_newGame = dialog_newGame.findViewById(R.id.textView_newGame);
        btn_Ok_new_game = dialog_newGame.findViewById(R.id.btn_Ok_new_game);


        resources = this.getResources();

        light_dark(tema_light_dark);
        // Example: a stored index of 1 sets the finish threshold to 251; the default 0 gives 301.
        gameFinsish_Tiv = gameFinsish_Tiv_Array[game_tiv_sharedPreferences];

        recyclerView.setHasFixedSize(true);
        adapter = new RecyclerViewAdapter_2(recyclerViewItem_ArrayList, this, tema_light_dark);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        // Two spans make each row hold a team 1 cell and a team 2 cell, which puts even indexes in
        // the left column.
        GridLayoutManager g = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(g);

        AppRateMe.app_launched(Main2Activity.this);

        // GridLayoutManager extends LinearLayoutManager, so the cast holds. Scrolling to the last
        // cell with offset 0 brings the newest row into view.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(recyclerViewItem_ArrayList.size()-1,0);

      //========================= From Settings_activity =============================
        // Read on every start, so a start without this extra sets settings_bazar_two to true.
        settings_bazar_two = intent.getBooleanExtra("mainAcivity_bazar_two", true);
    }

    @Override
    public void onBackPressed() {
        // While the sheet is shrunk, back only restores the full sheet. Otherwise back asks for
        // confirmation before leaving to StartActivity.
        if(up_down){
            resizeLayout(false);
        }else{
            // Makes the OK button of the shared dialog leave the screen instead of clearing the
            // sheet; see newGame.
            close_All_App = true;
            textView_newGame.setText(R.string.closeGame);
            dialog_newGame.show();
        }

    }


    /**
     * Receives the value chosen in the bottom sheet for the cell at position. isTk and isK replace
     * the shown total with a TK or K label, and checkPartia asks for the end-of-partia test. The
     * value is stored in the team list and cells are relabelled; an empty row is added when the
     * last row is full, and the sheet is redrawn and scrolled to its end.
     */
    @Override
    public void onButtonClicked(int taracMiavor_Kom1_2, boolean isTk, boolean isK, boolean checkPartia) {

//----------------- Value received from ExtraButtonDialog_2Hoganoc -------
        this.taracMiavor_Kom1_2 = taracMiavor_Kom1_2;

//----------------- Column chosen by kom1_kom2 -----------------
        if (kom1_kom2 == 1) {
            int po;
            // New entry: the cell shows the team's new total, not the value entered. Example:
            // entries 20 and then 35 give the label "55" on the second row.
            if (mejtex_Nor_Tox) {
                po = position;
                // Row within the partia: cell 12 in a partia starting at 8 is row (12 - 8) / 2 =
                // 2.
                hashiv_Zangvac_kom1.set((po - old_new_game_position) / 2, taracMiavor_Kom1_2);
                fullHashiv_kom1 = syuneri_gumar(hashiv_Zangvac_kom1);
                fullHashiv_kom2 = syuneri_gumar(hashiv_Zangvac_kom2);

                if (isTk) {
                    recyclerViewItem_ArrayList.get(po).setZakaz("TK");
                } else if (isK) {
                    recyclerViewItem_ArrayList.get(po).setZakaz("K");
                } else {
                    recyclerViewItem_ArrayList.get(po).setZakaz("" + fullHashiv_kom1);
                }
            } else {
                // an earlier entry was edited: recompute the running totals of the partia
                po = old_new_game_position;
                hashiv_Zangvac_kom1.set((position - old_new_game_position) / 2, taracMiavor_Kom1_2);
                // Walks the team 1 cells of the partia one row at a time, with i counting rows, so
                // each relabelled cell shows the sum of rows 1 to i. Example: entries [20, 30, 15,
                // 0] relabel the first three cells "20", "50" and "65", and the trailing empty row
                // keeps its null label.
                for (int i = 1; i <= hashiv_Zangvac_kom1.size(); i++) {
                    // A null cell is an empty row not yet played, so it keeps no total and stays
                    // empty. TK and K labels of the other rows stay too; the edited cell takes its
                    // new total.
                    String zakaz = recyclerViewItem_ArrayList.get(po).getZakaz();
                    if (zakaz != null && (po == position || !(zakaz.equals("TK") || zakaz.equals("K")))) {
                        recyclerViewItem_ArrayList.get(po).setZakaz("" + syuneri_gumar(hashiv_Zangvac_kom1, i));
                    }
                    po += 2;
                }
                fullHashiv_kom1 = syuneri_gumar(hashiv_Zangvac_kom1);
                fullHashiv_kom2 = syuneri_gumar(hashiv_Zangvac_kom2);
            }
            recyclerViewItem_ArrayList.get(position).setImageResource(0);
        } else if (kom1_kom2 == 2) {
            int po;
            if (mejtex_Nor_Tox) {
                // Team 2 uses the same row index; its cell is the one to the right of that row's
                // team 1 cell.
                hashiv_Zangvac_kom2.set((position - old_new_game_position) / 2, taracMiavor_Kom1_2);
                fullHashiv_kom1 = syuneri_gumar(hashiv_Zangvac_kom1);
                fullHashiv_kom2 = syuneri_gumar(hashiv_Zangvac_kom2);

                if (isTk) {
                    recyclerViewItem_ArrayList.get(position).setZakaz("Tk");
                } else if (isK) {
                    recyclerViewItem_ArrayList.get(position).setZakaz("K");
                } else {
                    recyclerViewItem_ArrayList.get(position).setZakaz("" + fullHashiv_kom2);
                }
            } else {
                // an earlier entry was edited: recompute the running totals of the partia
                po = old_new_game_position + 1;
                hashiv_Zangvac_kom2.set((position - old_new_game_position) / 2, taracMiavor_Kom1_2);// դարսում ա արժեքը
                for (int i = 1; i <= hashiv_Zangvac_kom2.size(); i++) {
                    String zakaz = recyclerViewItem_ArrayList.get(po).getZakaz();
                    if (zakaz != null && (po == position || !(zakaz.equals("Tk") || zakaz.equals("K")))) {
                        recyclerViewItem_ArrayList.get(po).setZakaz("" + syuneri_gumar(hashiv_Zangvac_kom2, i));

                    }
                    po += 2;
                }
                fullHashiv_kom1 = syuneri_gumar(hashiv_Zangvac_kom1);
                fullHashiv_kom2 = syuneri_gumar(hashiv_Zangvac_kom2);
            }
        }
//-----------Add an empty row once the last row is filled-------
        if (extraButtonDialog.getDialog().isShowing()) {
            int test1 = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 1).getZakaz() != null ? 1 : 0;
            int test2 = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 2).getZakaz() != null ? 1 : 0;
            if ((test1 & test2) != 0) {
                recyclerViewItem_ArrayList.add(new RecyclerViewItem(0, null));
                recyclerViewItem_ArrayList.add(new RecyclerViewItem(0, null));
                hashiv_Zangvac_kom1.add(0);
                hashiv_Zangvac_kom2.add(0);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(recyclerViewItem_ArrayList.size()-1,0);
            adapter.notifyDataSetChanged();
            }

        }

        // End-of-partia test, with 0/1 flags joined by &. It needs at least two rows, an empty
        // last row after a filled one, unequal totals and at least one total at or above
        // gameFinsish_Tiv. Example with 301: 310 against 250 opens the dialog, and 310 against 310
        // does not.
        if (checkPartia) {

            // From ten cells (five rows) on, editHashiv may have shrunk the sheet, so it is
            // restored to full height here.
            if (recyclerViewItem_ArrayList.size()>=10) {
                resizeLayout(false);
            }
            if (recyclerViewItem_ArrayList.size() >= 4) {
                int test1_ = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 1).getZakaz() == null ? 1 : 0;
                int test2_ = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 2).getZakaz() == null ? 1 : 0;

                if ((test1_ & test2_) != 0) {
                    int test3_ = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 3).getZakaz() != null ? 1 : 0;
                    int test4_ = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 4).getZakaz() != null ? 1 : 0;

                    if ((test3_ & test4_) != 0) {
                        int test5_ = (fullHashiv_kom1 != fullHashiv_kom2 ? 1 : 0) & ((fullHashiv_kom1 >= gameFinsish_Tiv ? 1 : 0) | (fullHashiv_kom2 >= gameFinsish_Tiv ? 1 : 0));
                        if (test5_ != 0) {
                            // Touching outside the dialog does not close it.
                            dialog_newPartia.setCanceledOnTouchOutside(false);
                            dialog_newPartia.show();
                        }
                    }
                }
            }
        }
        // Set on the current sheet's dialog on each call. When that sheet is cancelled, the same
        // restore and end-of-partia test runs with the latest totals.
        extraButtonDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (recyclerViewItem_ArrayList.size()>=10) {
                    resizeLayout(false);
                }
                if (recyclerViewItem_ArrayList.size() >= 4) {
                    int test1_ = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 1).getZakaz() == null ? 1 : 0;
                    int test2_ = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 2).getZakaz() == null ? 1 : 0;

                    if ((test1_ & test2_) != 0) {
                        int test3_ = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 3).getZakaz() != null ? 1 : 0;
                        int test4_ = recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 4).getZakaz() != null ? 1 : 0;
                        if ((test3_ & test4_) != 0) {
                            // The second term is 1 exactly when fullHashiv_kom2 >=
                            // gameFinsish_Tiv, the same test as in the block above.
                            int test5_ = (fullHashiv_kom1 != fullHashiv_kom2 ? 1 : 0) & ((fullHashiv_kom1 >= gameFinsish_Tiv ? 1 : 0) | (fullHashiv_kom2 < gameFinsish_Tiv ? 0 : 1));
                            if (test5_ != 0) {
                                dialog_newPartia.setCanceledOnTouchOutside(false);
                                dialog_newPartia.show();
                            }
                        }
                    }
                }
            }
        });

        // The redraw and scroll run on every call, so the sheet shows the new labels even when no
        // row was added.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(recyclerViewItem_ArrayList.size()-1,0);
        adapter.notifyDataSetChanged();
    }


    /**
     * Opens the bottom sheet for cell po. It is prefilled with that cell's stored value when the
     * cell already has a label, and with 0 when it is empty. Cells before old_new_game_position
     * belong to finished partias and are ignored. Even po edits team 1 and odd po edits team 2;
     * the result arrives later in onButtonClicked, which reads the fields set here.
     */
    public void editHashiv(int po) {

        if (po >= old_new_game_position) {// only cells of the current partia can be edited
            position = po;
            if (po % 2 == 0) {// left column: team 1
                kom1_kom2 = 1;
                int value = 0;
                // A null label marks a row not yet played; an entered cell holds a text label.
                if (recyclerViewItem_ArrayList.get(po).getZakaz() == null) {// empty cell: new entry
                    mejtex_Nor_Tox = true;
                } else {
                    // With the partia starting at 0, both branches give the same row index, po /
                    // 2.
                    if (old_new_game_position == 0) {
                        value = hashiv_Zangvac_kom1.get(po / 2);
                    } else {
                        value = hashiv_Zangvac_kom1.get((po - old_new_game_position) / 2);
                    }
                    mejtex_Nor_Tox = false;
                    kom1_kom2_kanchele = 0;
                }
                // From ten cells (five rows) on, the sheet is shrunk to half of layout22 while the
                // bottom sheet is open. onButtonClicked, the sheet's cancel listener and the back
                // key restore it.
                if (recyclerViewItem_ArrayList.size()>=10) {
                    resizeLayout(true);
                }
//============================ Baneri dialogy================================
                extraButtonDialog = new ExtraButtonDialog_2Hoganoc(value, kom1_kom2, tema_light_dark);
                extraButtonDialog.show(Main2Activity.this.getSupportFragmentManager(), "banali_dialog_extra");

            } else if (po % 2 == 1) {// right column: team 2
                kom1_kom2 = 2;
                int value = 0;
                if (recyclerViewItem_ArrayList.get(po).getZakaz() == null) {// empty cell: new entry
                    mejtex_Nor_Tox = true;
                } else {
                    if (old_new_game_position == 0) {
                        value = hashiv_Zangvac_kom2.get(po / 2);
                    } else {
                        value = hashiv_Zangvac_kom2.get((po - old_new_game_position) / 2);
                    }
                    mejtex_Nor_Tox = false;
                    kom1_kom2_kanchele = 0;
                }
                if (recyclerViewItem_ArrayList.size()>=10) {
                    resizeLayout(true);
                }
                extraButtonDialog = new ExtraButtonDialog_2Hoganoc(value, kom1_kom2, tema_light_dark);
                extraButtonDialog.show(Main2Activity.this.getSupportFragmentManager(), "banali_dialog_extra");
            }
        }
    }

    /**
     * Total of all slots; an empty list gives 0, and the trailing 0 slot of the empty row does not
     * change it.
     */
    private int syuneri_gumar(ArrayList<Integer> list) {
        int t = 0;
        for (int i = 0; i < list.size(); i++) {
            t += list.get(i);
        }
        return t;
    }

    // sum of the first count entries (at least one)
    private String syuneri_gumar(ArrayList<Integer> list, int count) {
        // The do-while adds list.get(0) before testing count, so an empty list throws
        // IndexOutOfBoundsException. Example: [20, 30, 15] with count 2 gives "50".
        int t = 0;
        int i = 0;
        do {
            t += list.get(i);
            i++;
        } while (i < count);

        return t + "";
    }

    /**
     * Either leaves for StartActivity and finishes this screen, or resets all partia state to a
     * one-row sheet. The adapter is rebuilt around the new cell list object.
     */
    private void newGame() {
        if (close_All_App){
            Intent intent = new Intent(Main2Activity.this, StartActivity.class);
            startActivity(intent);
            // finish removes this screen from the back stack, so returning from StartActivity does
            // not show the old sheet.
            finish();
        }else {

            partia_Hashiv_Kom1 = 0;
            partia_Hashiv_Kom2 = 0;
            fullHashiv_kom1 = 0;
            fullHashiv_kom2 = 0;
            // The partia starts at cell 0 again, so every cell becomes editable.
            old_new_game_position = 0;

            hashiv_Zangvac_kom1 = new ArrayList<>();
            hashiv_Zangvac_kom2 = new ArrayList<>();
            recyclerViewItem_ArrayList = new ArrayList<>();
            recyclerViewItem_ArrayList.add(new RecyclerViewItem(0, null));
            recyclerViewItem_ArrayList.add(new RecyclerViewItem(0, null));

            hashiv_Zangvac_kom1.add(0);
            hashiv_Zangvac_kom2.add(0);

            recyclerView.setHasFixedSize(true);
            adapter = new RecyclerViewAdapter_2(recyclerViewItem_ArrayList, Main2Activity.this, tema_light_dark);
            layoutManager = new LinearLayoutManager(Main2Activity.this);
            recyclerView.setAdapter(adapter);
            GridLayoutManager g = new GridLayoutManager(this,2);
            recyclerView.setLayoutManager(g);
        }
    }

    /**
     * Plus button: asks with the new-game text, and clears close_All_App so that OK resets the
     * sheet rather than leaving.
     */
    public void newGamePlusBtn(View view) {
        close_All_App = false;
        textView_newGame.setText(R.string.newGame);
        dialog_newGame.show();

    }

    public void newGame_close(View view) {
        dialog_newGame.dismiss();
    }

    /**
     * OK button of the shared new-game dialog; what it does depends on close_All_App.
     */
    public void newGame_ok(View view){
        newGame();
        dialog_newGame.dismiss();
    }

    public void newPartia_close(View view) {
        dialog_newPartia.dismiss();
    }

    /**
     * Closes the current partia. The team with the higher total wins it, and equal totals give no
     * point. The last row, which is the empty row the end test found, then shows both win counts
     * as images and gets an empty-string label so it no longer counts as empty. A new empty row
     * opens the next partia, with fresh lists and old_new_game_position moved to its first cell.
     */
    public void newPartia_ok(View view) {

        if (fullHashiv_kom1 > fullHashiv_kom2) {
            partia_Hashiv_Kom1++;
        } else if (fullHashiv_kom2 > fullHashiv_kom1) {
            partia_Hashiv_Kom2++;
        }
        // Counts up to 20 have a single image; above that, the tens digit and the units digit use
        // two images. Example: 23 sets image 2 through setImage_Game_Hashiv and image 3 as the
        // resource.
        if (partia_Hashiv_Kom1 <= 20) {
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 2).setImageResource(image_Game_Hahsiv[partia_Hashiv_Kom1]);
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 2).setZakaz("");
        } else {
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 2).setImage_Game_Hashiv(image_Game_Hahsiv[partia_Hashiv_Kom1 / 10]);
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 2).setImageResource(image_Game_Hahsiv[partia_Hashiv_Kom1 % 10]);
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 2).setZakaz("");
        }
        if (partia_Hashiv_Kom2 <= 20) {
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 1).setImageResource(image_Game_Hahsiv[partia_Hashiv_Kom2]);
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 1).setZakaz("");
        } else {
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 1).setImage_Game_Hashiv(image_Game_Hahsiv[partia_Hashiv_Kom2 / 10]);
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 1).setImageResource(image_Game_Hahsiv[partia_Hashiv_Kom2 % 10]);
            recyclerViewItem_ArrayList.get(recyclerViewItem_ArrayList.size() - 1).setZakaz("");
        }

        // The finished partia's entries are dropped; only its result survives, in the win counts.
        hashiv_Zangvac_kom1 = new ArrayList<>();
        hashiv_Zangvac_kom2 = new ArrayList<>();
        recyclerViewItem_ArrayList.add(new RecyclerViewItem(0, null));
        recyclerViewItem_ArrayList.add(new RecyclerViewItem(0, null));
        hashiv_Zangvac_kom1.add(0);
        hashiv_Zangvac_kom2.add(0);
        // Example: with eight cells before the new row and ten after it, the new partia starts at
        // cell 8.
        old_new_game_position = recyclerViewItem_ArrayList.size() - 2;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(recyclerViewItem_ArrayList.size()-1,0);
        adapter.notifyDataSetChanged();
        dialog_newPartia.dismiss();
    }

    //----------- Կառավարման մենյու --------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.settings:

                // Hands the whole sheet to SettingsActivity under the keys that onCreate reads
                // back; this screen is not finished here.
                Intent intent = new Intent(Main2Activity.this,SettingsActivity.class);
                intent.putExtra("mainAcivity_bazar_two",settings_bazar_two);
                intent.putExtra("old_new_game_position", old_new_game_position);
                intent.putExtra("game_Finish_Tiv", game_tiv_sharedPreferences);
                intent.putExtra("tema_light_dark", tema_light_dark);
                intent.putExtra("language_eng_ru", language_eng_ru);
                intent.putExtra("partia_Hashiv_Kom1", partia_Hashiv_Kom1);
                intent.putExtra("partia_Hashiv_Kom2", partia_Hashiv_Kom2);
                intent.putExtra("hashiv_Zangvac_kom1", hashiv_Zangvac_kom1);
                intent.putExtra("hashiv_Zangvac_kom2", hashiv_Zangvac_kom2);
                intent.putExtra("mast_ArrayList", mast_Array);
                intent.putExtra("order_Array", order_Array);
                intent.putExtra("recyclerViewItem_ArrayList", recyclerViewItem_ArrayList);
                startActivity(intent);
                return true;

            case R.id.share:
                shareContent();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    //----------- Share a snapshot of the score sheet ------------------------
    private void shareContent() {
        Bitmap mybitmap1 = getBitmapFromView(linearLayout1);
        try {
            File file = new File(getExternalCacheDir(), "blotSmartNote" + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            mybitmap1.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "Blot: " + partia_Hashiv_Kom1 + " - " + partia_Hashiv_Kom2);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share image via"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //=========== Bitmap of a view for sharing ==================
    private Bitmap getBitmapFromView(View view) {

        // The view must already be laid out, because a width or height of 0 makes
        // Bitmap.createBitmap throw. ARGB_8888 keeps full colour and alpha.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // Draws the view and its children on top of the background painted above.
        view.draw(canvas);
        return returnedBitmap;
    }
    //============= Time Chorometr ===============================================
    public void timerStartPause(View view) {
        // StartPause
        chronometer.setFormat("%s");
        // Starting sets the base pauseOffset milliseconds in the past, so the display resumes from
        // the paused time. Example: a pause at 1:05 leaves pauseOffset at 65000, and the next
        // start shows 1:05 and counts on.
        if (running == false) {
            chronometer.setBase(SystemClock.elapsedRealtime() - pauseOffset);
            chronometer.start();
            // XOR with true flips the flag, here from false to true.
            running = running ^ true;//անջատում/միացնում/
            Toast.makeText(Main2Activity.this, R.string.timer_start, Toast.LENGTH_SHORT).show();
        } else if (running == true) {
            chronometer.stop();
            // Saves the elapsed time shown, for use by the next start.
            pauseOffset = SystemClock.elapsedRealtime() - chronometer.getBase();
            Toast.makeText(Main2Activity.this, R.string.pause, Toast.LENGTH_SHORT).show();
            running = false;
        }
    }

    /**
     * Colours the action bar, main views, score sheet background, plus button and both dialogs for
     * theme 0, 1 or 2; any other value leaves them as the layouts set them. It needs every view
     * field found in onCreate, and an action bar.
     */
    private void light_dark(int t_d) {
        if (t_d == 1) {
            colorText1 = getResources().getColor(R.color.colorText_dark);
            colorText2 = getResources().getColor(R.color.colorBlack);
            //----------------
            colorBackground1 = R.color.colorBackground_dark;

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#141B23")));
            main_layout.setBackgroundResource(colorBackground1);
            layout_Names1.setBackgroundResource(colorBackground1);
            layout_Names2.setBackgroundResource(colorBackground1);
            //---------
            chronometer.setTextColor(colorText1);
            view_Line0_main.setBackgroundColor(colorText1);
            view_Line2_main.setBackgroundColor(colorText1);
            view_Line5_main.setBackgroundColor(colorText1);

            //---------
            btn_menq.setTextColor(colorText1);
            btn_duq.setTextColor(colorText1);
            //--------- RecyclerView change background ------------
            recyclerView.setBackgroundResource(colorBackground1);
            //---------------Floating Button ... Նորից սկսելու Button -----------
            floatBtnPLus.setImageDrawable(resources.getDrawable(R.drawable.ic_delete_white_24dp));
            //--------------Layouts of new_game_dialog.xml---------------
            textView_newGame.setTextColor(colorText1);
            layout1_new_game.setBackgroundResource(colorBackground1);
            layout2_new_game.setBackgroundResource(colorBackground1);
            btn_Ok_new_game.setTextColor(colorText1);
            btn_Ok_new_game.setBackgroundColor(colorText2);

            //----------Layouts of new_partia_dialog.xml---------------
            textView_newPartia.setTextColor(colorText1);
            layout1_new_partia.setBackgroundResource(colorBackground1);
            layout2_new_partia.setBackgroundResource(colorBackground1);
            btn_Ok_new_partia.setTextColor(colorText1);
            btn_Ok_new_partia.setBackgroundColor(colorText2);
        } else if (t_d == 0) {
            colorText1 = getResources().getColor(R.color.colorBackground);
            colorBackground1 = R.color.colorBackground;
            //================
            colorText2 = getResources().getColor(R.color.colorBlack);
            colorBackground2 = R.color.colorBlack;
            //----------------
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            recyclerView.setBackgroundResource(colorBackground1);
            main_layout.setBackgroundResource(colorBackground1);
            layout_Names1.setBackgroundResource(colorBackground2);
            layout_Names2.setBackgroundResource(colorBackground2);
            //-------
            chronometer.setTextColor(colorText2);
            view_Line0_main.setBackgroundColor(colorText1);
            view_Line2_main.setBackgroundColor(colorText1);
            view_Line5_main.setBackgroundColor(colorText1);
            //-------
            btn_menq.setTextColor(colorText1);
            btn_duq.setTextColor(colorText1);
            //---------------Floating Button ... Նորից սկսելու Button -----------
            floatBtnPLus.setImageDrawable(resources.getDrawable(R.drawable.ic_delete_yellow_24dp));
            //--------------Layouts of new_game_dialog.xml---------------
            textView_newGame.setTextColor(colorText2);
            layout1_new_game.setBackgroundResource(colorBackground1);
            layout2_new_game.setBackgroundResource(colorBackground1);
            btn_Ok_new_game.setTextColor(colorText1);
            btn_Ok_new_game.setBackgroundColor(colorText2);
            //----------Layouts of new_partia_dialog.xml---------------
            textView_newPartia.setTextColor(colorText2);
            layout1_new_partia.setBackgroundResource(colorBackground1);
            layout2_new_partia.setBackgroundResource(colorBackground1);
            btn_Ok_new_partia.setTextColor(colorText1);
            btn_Ok_new_partia.setBackgroundColor(colorText2);

        } else if (t_d == 2) {
            colorText1 = getResources().getColor(R.color.colorWhite);
            colorBackground1 = R.color.colorWhite;

            colorText2 = getResources().getColor(R.color.colorNavText);
            colorBackground2 = R.color.colorNavText;
            color_StateList = ContextCompat.getColorStateList(this, R.color.colorNavText);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#063660")));

            recyclerView.setBackgroundResource(colorBackground1);
            main_layout.setBackgroundResource(colorBackground1);
            layout_Names1.setBackgroundResource(colorBackground2);
            layout_Names2.setBackgroundResource(colorBackground2);
            floatBtnPLus.setBackgroundTintList(color_StateList);

            chronometer.setTextColor(colorText2);
            view_Line0_main.setBackgroundColor(colorText1);
            view_Line2_main.setBackgroundColor(colorText1);
            view_Line5_main.setBackgroundColor(colorText1);
            //-------
            btn_menq.setTextColor(colorText1);
            btn_duq.setTextColor(colorText1);
//------------
            floatBtnPLus.setImageDrawable(resources.getDrawable(R.drawable.ic_delete_white_24dp));
            //--------------Layouts of new_game_dialog.xml---------------
            textView_newGame.setTextColor(colorText2);
            layout1_new_game.setBackgroundResource(colorBackground1);
            layout2_new_game.setBackgroundResource(colorBackground1);
            btn_Ok_new_game.setTextColor(colorText1);
            btn_Ok_new_game.setBackgroundColor(colorText2);
            //----------Layouts of new_partia_dialog.xml---------------
            textView_newPartia.setTextColor(colorText2);
            layout1_new_partia.setBackgroundResource(colorBackground1);
            layout2_new_partia.setBackgroundResource(colorBackground1);
            btn_Ok_new_partia.setTextColor(colorText1);
            btn_Ok_new_partia.setBackgroundColor(colorText2);
        }
    }

    // true: score sheet takes half of layout22, false: wraps its content
    private void resizeLayout(boolean up_down_){
        // Stored so that onBackPressed knows whether back should restore the sheet.
        up_down = up_down_;
        if(up_down){
            // Uses layout22's current height, so the shrink only works once layout has run; before
            // that the height is 0.
            int half_height = layout22.getHeight()/2;
            layout_recycler_view.getLayoutParams().height = half_height;
        }else {
            layout_recycler_view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Scrolling to the last cell keeps the newest row in view at the new size.
        layoutManager.scrollToPositionWithOffset(recyclerViewItem_ArrayList.size()-1,0);
        adapter.notifyDataSetChanged();
    }

    /**
     * lang indexes the rows of player_namers: 0 hy, 1 ru, 2 en, 3 fr, 4 sv.
     */
    public void changeLocale(int lang) {
        // A lang outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        String[] languages = {"hy", "ru", "en", "fr", "sv"};
        myLocale = new Locale(languages[lang]);
        // Also sets the process default locale, so Locale-dependent formatting follows the chosen
        // language.
        Locale.setDefault(myLocale);
        // The current configuration is copied, given the new locale and pushed into this
        // activity's resources; strings loaded after this use it.
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(myLocale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
