/*
 * Blocking loading dialog. The constructor inflates dialog_srg_progress, clears the window
 * background, fills the message with the translated "loading" string, tints the spinner and turns
 * off cancelling, so only a call to dismiss closes it. There are no public setters, so the message
 * is fixed at construction.
 */
package com.zenvevex.checkinapp.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.ui.font.OpenSans;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class SRGProgressDialog
        extends AppCompatDialog {

    public SRGProgressDialog(@Nullable final Context context) {
        super(context);

        // A null context skips all setup after super.
        if(context == null) {
            return;
        }

        setContentView(R.layout.dialog_srg_progress);

        final Window window = getWindow();
        if(window != null) {
            final View decorView = window.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
        }

        setMessage(Strings.t(context, "loading"));

        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        if(progressBar != null) {
            // SRC_IN keeps the spinner drawable's shape and replaces its colors with the given
            // one.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#27bbec"),
                                                                  PorterDuff.Mode.SRC_IN);
        }

        setCancelable(false);
    }

    private void setMessage(@NonNull final String message) {
        final TextView messageTextView = findViewById(R.id.message_text_view);
        // A blank translation leaves the layout's own text and font in place.
        if(messageTextView != null && StringValidator.isNotBlank(message)) {
            final Typeface regularFont = OpenSans.getRegular(getContext());
            messageTextView.setTypeface(regularFont);
            messageTextView.setText(message);
        }
    }

}
