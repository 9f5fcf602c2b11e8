/*
 * Shows three spinners preset from the launching intent and, on save, starts Main2Activity again
 * with the chosen positions. The spinner positions themselves are the values passed in both
 * directions, so the order of the spinner entries must match what Main2Activity reads.
 */
package com.fentatra.blotsmartnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Partia limit, colour theme and language. Saving starts Main2Activity with every extra this
 * activity received (the whole sheet) and the three chosen values; back changes nothing.
 */
public class SettingsActivity extends AppCompatActivity {

    private Spinner spinner_game_Finish_Tiv;

    private Spinner spinner_tema_light_dark;

    private Spinner spinner_language_eng_ru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        spinner_game_Finish_Tiv = findViewById(R.id.spinner_game_Finish_Tiv);
        spinner_tema_light_dark = findViewById(R.id.spinner_tema_light_dark);
        spinner_language_eng_ru = findViewById(R.id.spinner_language_eng_ru);

        Intent intent = getIntent();
        // Defaults of 0, 0 and 2 apply when the launching intent lacks an extra.
        spinner_game_Finish_Tiv.setSelection(intent.getIntExtra("game_Finish_Tiv", 0));
        spinner_tema_light_dark.setSelection(intent.getIntExtra("tema_light_dark", 0));
        spinner_language_eng_ru.setSelection(intent.getIntExtra("language_eng_ru", 2));
    }

    /**
     * Takes a View so it can act as a click handler; the tests reach it by clicking btn_save.
     */
    public void save(View view) {
        Intent intent = new Intent(SettingsActivity.this, Main2Activity.class);
        // Every extra of the launching intent is copied first, so the three puts below overwrite
        // the old settings while the rest of the sheet passes through unchanged.
        intent.putExtras(getIntent());
        intent.putExtra("game_Finish_Tiv", spinner_game_Finish_Tiv.getSelectedItemPosition());
        intent.putExtra("tema_light_dark", spinner_tema_light_dark.getSelectedItemPosition());
        intent.putExtra("language_eng_ru", spinner_language_eng_ru.getSelectedItemPosition());
        // the new sheet replaces the one below this screen
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes this screen, so back from the new sheet does not return here.
        finish();
    }
}
