/*
 * Simple alert dialog with a bold title, a regular-weight message and one button that only
 * dismisses it. The constructor inflates dialog_one_button, clears the window background, styles
 * the views and labels the button with the translated "ok" string. Callers then set the title and
 * message before show, which hides the title row and its divider when no title text was set.
 */
package com.zenvevex.checkinapp.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.ui.font.OpenSans;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.ListDivider;

public class OneButtonDialog
        extends AppCompatDialog
        implements View.OnClickListener {

    @Nullable private TextView titleTextView;
    @Nullable private TextView messageTextView;
    @Nullable private View dividerView;

    public OneButtonDialog(@Nullable final Context context) {
        super(context);

        // With a null context the constructor returns right after super, leaving every view field
        // null, so the setters and show do nothing to the views.
        if(context == null) {
            return;
        }

        setContentView(R.layout.dialog_one_button);

        final Window window = getWindow();
        if(window != null) {
            final View decorView = window.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
        }

        final Typeface regularFont = OpenSans.getRegular(context);
        final Typeface boldFont = OpenSans.getBold(context);

        titleTextView = findViewById(R.id.title_text_view);
        if(titleTextView != null) {
            titleTextView.setTypeface(boldFont);
        }

        dividerView = findViewById(R.id.divider_view);

        messageTextView = findViewById(R.id.message_text_view);
        if(messageTextView != null) {
            messageTextView.setTypeface(regularFont);
        }

        final Button button = findViewById(R.id.bottom_button);
        if(button != null) {
            button.setText(Strings.t(context, "ok"));
            button.setTypeface(regularFont);
            button.setOnClickListener(this);
        }


        if(dividerView != null) {
            dividerView.setBackground(ListDivider.createDivider(Color.parseColor("#cccccc"),
                                                                Color.WHITE));
        }
    }

    /**
     * Callers outside the class set the shown title through this resource-id overload, which
     * resolves the string and passes it to the private String overload.
     */
    @Override
    public void setTitle(@StringRes final int titleId) {
        setTitle(getContext().getString(titleId));
    }

    private void setTitle(@NonNull final String title) {
        // Blank titles are ignored, so the text stays as it was and show can still hide the row.
        if(titleTextView != null && StringValidator.isNotBlank(title)) {
            titleTextView.setText(title);
        }
    }

    public void setMessage(@NonNull final String message) {
        // A blank message is ignored and the layout's text stays.
        if(messageTextView != null && StringValidator.isNotBlank(message)) {
            messageTextView.setText(message);
        }
    }

    @Override
    public void onClick(final View v) {
        dismiss();
    }

    @Override
    public void show() {
        if(titleTextView != null && dividerView != null) {
            // The check runs at every show, on the title text present at that moment.
            if(StringValidator.isBlank(titleTextView.getText().toString())) {
                titleTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        }
        super.show();
    }

}
