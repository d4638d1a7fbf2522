/*
 * Confirmation dialog with a bold title, a message and two buttons, labeled by default with the
 * translated "ok" and "cancel" strings. Callers set the texts and an OnClickListener before show.
 * Any button press dismisses the dialog and then tells the listener which button was pressed: the
 * allow button is primary and the disallow button secondary. show hides the title row and divider
 * when the title is blank, and touch events reaching the dialog are ignored.
 */
package com.zenvevex.checkinapp.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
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

public class ScanConfirmationDialog
        extends AppCompatDialog
        implements View.OnClickListener {

    /**
     * The view fields stay null when the context is null or the layout lacks the id, and each view
     * access checks them first.
     */
    @Nullable private View dividerView;
    @Nullable private TextView messageTextView;
    @Nullable private TextView titleTextView;

    @Nullable private Button allowButton;
    @Nullable private Button disallowButton;

    @Nullable private OnClickListener listener;

    /**
     * Callback for the two buttons: onPrimaryButtonClick for allowButton, onSecondaryButtonClick
     * for disallowButton.
     */
    public interface OnClickListener {

        void onPrimaryButtonClick();
        void onSecondaryButtonClick();

    }

    public ScanConfirmationDialog(@Nullable final Context context) {
        super(context);

        if(context == null) {
            return;
        }

        setContentView(R.layout.dialog_scan_confirmation);

        final Typeface regularFont = OpenSans.getRegular(context);
        final Typeface boldFont = OpenSans.getBold(context);

        final Window window = getWindow();
        if(window != null) {
            final View decorView = window.getDecorView();
            decorView.setBackgroundResource(android.R.color.transparent);
        }

        titleTextView = findViewById(R.id.title_text_view);
        if(titleTextView != null) {
            titleTextView.setTypeface(boldFont);
        }

        dividerView = findViewById(R.id.divider_view);

        messageTextView = findViewById(R.id.message_text_view);
        if(messageTextView != null) {
            messageTextView.setTypeface(regularFont);
        }

        allowButton = findViewById(R.id.allow_button);
        if(allowButton != null) {
            allowButton.setOnClickListener(this);
            allowButton.setText(Strings.t(getContext(), "ok"));
            allowButton.setTypeface(regularFont);
        }

        disallowButton = findViewById(R.id.disallow_button);
        if(disallowButton != null) {
            disallowButton.setOnClickListener(this);
            disallowButton.setText(Strings.t(getContext(), "cancel"));
            disallowButton.setTypeface(regularFont);
        }

        if(dividerView != null) {
            dividerView.setBackground(ListDivider.createDivider(Color.parseColor("#cccccc"),
                                                                Color.WHITE));
        }
    }

    /**
     * Passing null removes the callback, so button presses then only dismiss.
     */
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike setMessage, this writes blank text too, which makes show hide the title row. This
     * String overload is picked over Dialog.setTitle(CharSequence) for String arguments, while a
     * resource id still goes to Dialog.setTitle(int).
     */
    public void setTitle(@NonNull final String title) {
        if(titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setMessage(@StringRes final int message) {
        setMessage(getContext().getString(message));
    }

    public void setMessage(@NonNull final String message) {
        if(messageTextView != null && StringValidator.isNotBlank(message)) {
            messageTextView.setText(message);
        }
    }

    public void setPrimaryButtonText(@NonNull final String buttonText) {
        // A blank label keeps the current text, which is initially the translated "ok".
        if(allowButton != null && StringValidator.isNotBlank(buttonText)) {
            allowButton.setText(buttonText);
        }
    }

    public void setSecondaryButtonText(@NonNull final String buttonText) {
        if(disallowButton != null && StringValidator.isNotBlank(buttonText)) {
            disallowButton.setText(buttonText);
        }
    }

    @Override
    public void onClick(final View v) {
        // Dismissing comes first, so the listener runs with the dismiss already requested and may
        // show another dialog. Buttons are told apart by reference, so a view other than the two
        // buttons only dismisses.
        dismiss();

        if(listener != null) {
            if(v == disallowButton) {
                listener.onSecondaryButtonClick();
            } else if(v == allowButton) {
                listener.onPrimaryButtonClick();
            }
        }
    }

    @Override
    public void show() {
        // The check runs at each show, on the title text present then.
        if(titleTextView != null && dividerView != null) {
            if(StringValidator.isBlank(titleTextView.getText().toString())) {
                titleTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        }

        super.show();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips the default handling, so touches outside the dialog do not cancel it.
        return false;
    }

}
