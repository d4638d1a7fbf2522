/*
 * Generic two-button dialog. The constructor inflates dialog_two_buttons, clears the window
 * background, sets fonts and labels the buttons with the translated "ok" and "cancel" strings.
 * Callers set the title, message, labels and an OnClickListener, then show. A press on either
 * button dismisses the dialog and reports primary or secondary to the listener. The title row and
 * its divider are hidden at show time when no title text is set.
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

public class TwoButtonsDialog
        extends AppCompatDialog
        implements View.OnClickListener {

    /**
     * Each view field is null when the context was null or the layout lacks that id, and each
     * access checks it first.
     */
    @Nullable private View dividerView;
    @Nullable private TextView messageTextView;
    @Nullable private TextView titleTextView;

    @Nullable private Button primaryButton;
    @Nullable private Button secondaryButton;

    @Nullable private OnClickListener listener;

    /**
     * Callback that learns which button closed the dialog. It is only called from onClick, so
     * closing the dialog another way, such as with the back key, does not reach it.
     */
    public interface OnClickListener {

        void onPrimaryButtonClick();
        void onSecondaryButtonClick();

    }

    public TwoButtonsDialog(@Nullable final Context context) {
        super(context);

        // Returning here leaves all view fields null.
        if(context == null) {
            return;
        }

        setContentView(R.layout.dialog_two_buttons);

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

        primaryButton = findViewById(R.id.primary_button);
        if(primaryButton != null) {
            primaryButton.setOnClickListener(this);
            // Default labels come from the translated "ok" and "cancel" strings.
            // setPrimaryButtonText and setSecondaryButtonText replace them only with non-blank
            // text.
            primaryButton.setText(Strings.t(context, "ok"));
            primaryButton.setTypeface(regularFont);
        }

        secondaryButton = findViewById(R.id.secondary_button);
        if(secondaryButton != null) {
            secondaryButton.setOnClickListener(this);
            secondaryButton.setText(Strings.t(context, "cancel"));
            secondaryButton.setTypeface(regularFont);
        }

        if(dividerView != null) {
            dividerView.setBackground(ListDivider.createDivider(Color.parseColor("#cccccc"),
                                                                Color.WHITE));
        }
    }

    /**
     * Passing null clears the callback, so presses then only dismiss.
     */
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * A title from a resource id goes through setTitle(String). The resolved text is applied even when blank, and
     * show then hides it.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getContext().getString(titleId));
    }

    /**
     * Writes blank text as well, unlike setMessage. A String argument resolves to this overload
     * rather than to Dialog.setTitle(CharSequence).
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
        // A blank message keeps the layout's text.
        if(messageTextView != null && StringValidator.isNotBlank(message)) {
            messageTextView.setText(message);
        }
    }

    public void setPrimaryButtonText(@NonNull final String buttonText) {
        if(primaryButton != null && StringValidator.isNotBlank(buttonText)) {
            primaryButton.setText(buttonText);
        }
    }

    public void setSecondaryButtonText(@NonNull final String buttonText) {
        if(secondaryButton != null && StringValidator.isNotBlank(buttonText)) {
            secondaryButton.setText(buttonText);
        }
    }

    @Override
    public void onClick(final View v) {
        // The dialog is dismissed before the listener runs. Buttons are matched by reference, so
        // pressing secondaryButton calls only onSecondaryButtonClick, and any other view only
        // dismisses.
        dismiss();

        if(listener != null) {
            if(v == secondaryButton) {
                listener.onSecondaryButtonClick();
            } else if(v == primaryButton) {
                listener.onPrimaryButtonClick();
            }
        }
    }

    @Override
    public void show() {
        if(titleTextView != null && dividerView != null) {
            // Evaluated on each show against the current title text.
            if(StringValidator.isBlank(titleTextView.getText().toString())) {
                titleTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        }
        super.show();
    }

}
