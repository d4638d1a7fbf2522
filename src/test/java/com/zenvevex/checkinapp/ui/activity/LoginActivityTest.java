package com.zenvevex.checkinapp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvevex.checkinapp.AppTest;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void logInOpensWizard() throws Exception {
        Intent next = logIn("NORD27", "staff", "north-star");
        assertEquals(SetupWizardActivity.class.getName(), next.getComponent().getClassName());
        launch(next);
    }

}
