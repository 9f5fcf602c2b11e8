/*
 * Shows activity_start; pressing its btn_start button calls startGame, which opens Main2Activity.
 */
package com.fentatra.blotsmartnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: one button that opens the score sheet.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    /**
     * No extras are sent, unlike the return from SettingsActivity.
     */
    public void startGame(View view) {
        Intent intent = new Intent(StartActivity.this, Main2Activity.class);
        startActivity(intent);
    }
}
