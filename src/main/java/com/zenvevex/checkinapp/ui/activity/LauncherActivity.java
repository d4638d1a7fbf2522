/*
 * Hands off at once to the screen that IntentBuilder picks.
 */
package com.zenvevex.checkinapp.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevex.checkinapp.ui.procedure.IntentBuilder;

/**
 * Starts the first screen that IntentBuilder picks.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentBuilder.build(this, intent -> {
            startActivity(intent);
            // Finishing after the start removes this activity from the back stack, so Back does
            // not return here.
            finish();
        });
    }

}
