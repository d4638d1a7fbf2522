/*
 * Shows a bundled HTML page of third-party software notices in a WebView, under a back toolbar.
 */
package com.zenvevex.checkinapp.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.ui.activity.base.StyledActivity;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.toolbar.BackToolbar;

public class ThirdPartySoftwareActivity extends StyledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_third_party_software);

        BackToolbar toolbar = findViewById(R.id.toolbar);
        if(toolbar != null) {
            toolbar.setTitle(Strings.t(this, "software_that_helped_us"));
        }

        WebView webView = findViewById(R.id.web_view);
        if(webView != null) {
            webView.loadUrl("file:///android_res/raw/third_party_software.html");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
