/*
 * A header bar for setup-wizard list screens that inflates its own layout and makes each optional
 * control visible only when a caller supplies a listener or some text. The sync, back and cancel
 * setters each show their icon and route its click to the given listener. The search setter shows
 * the search row, focuses its field, and forwards both every text edit and each button press to
 * one listener. All setters depend on init having found the child views; if inflation did not
 * happen the fields stay null and every setter does nothing.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.ui.font.OpenSans;

public class SetupWizardListViewHeaderView extends LinearLayout {

    private TextView titleTextView;
    private TextView extraTextView;
    private ImageView cancelImageView;
    private ImageView backImageView;
    private ImageView syncImageView;
    private RelativeLayout searchLayout;
    private EditText searchEditText;
    private ImageButton searchButton;

    public interface OnSyncRequestListener {

        void onSyncRequest();
    }

    public interface OnCancelRequestListener {

        void onCancelRequest();
    }

    public interface OnBackRequestListener {

        void onBackRequest();
    }

    public interface OnSearchActionListener {

        void onSearchButtonClick(String query);

        void onQueryTextChange(String newText);
    }

    public SetupWizardListViewHeaderView(Context context) {
        super(context);
        init();
    }

    public SetupWizardListViewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SetupWizardListViewHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors; when the inflater service is null nothing is inflated and
     * all view fields stay null, which is why each public method checks its view first.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_setup_wizard_list_view_header, this);
            titleTextView = findViewById(R.id.title_text_view);
            extraTextView = findViewById(R.id.extra_text_view);
            cancelImageView = findViewById(R.id.cancel_image_view);
            backImageView = findViewById(R.id.back_image_view);
            syncImageView = findViewById(R.id.sync_image_view);
            searchLayout = findViewById(R.id.search_layout);
            searchEditText = findViewById(R.id.search_edit_text);
            searchButton = findViewById(R.id.search_button);
        }
    }

    public void setOnSyncRequestListener(OnSyncRequestListener syncRequestListener) {
        // A null listener is ignored rather than hiding the icon, so an earlier listener and
        // visibility stay in place; a second non-null listener replaces the earlier click handler.
        if (syncImageView != null && syncRequestListener != null) {
            syncImageView.setVisibility(View.VISIBLE);
            syncImageView.setOnClickListener(v -> syncRequestListener.onSyncRequest());
        }
    }

    public void setOnBackRequestListener(final OnBackRequestListener backRequestListener) {
        if (backImageView != null && backRequestListener != null) {
            backImageView.setVisibility(View.VISIBLE);
            backImageView.setOnClickListener(v -> backRequestListener.onBackRequest());
        }
    }

    public void setOnCancelRequestListener(final OnCancelRequestListener cancelRequestListener) {
        if (cancelImageView != null && cancelRequestListener != null) {
            cancelImageView.setVisibility(View.VISIBLE);
            cancelImageView.setOnClickListener(v -> cancelRequestListener.onCancelRequest());
        }
    }

    public void setOnSearchActionListener(OnSearchActionListener onSearchActionListener) {
        // The listener itself is only null-checked inside the callbacks, so passing null still
        // shows and focuses the search row. Each call adds another TextWatcher rather than
        // replacing one, so calling this twice delivers every edit twice.
        if (searchEditText != null && searchLayout != null && searchButton != null) {
            searchLayout.setVisibility(View.VISIBLE);
            // requestFocus has no effect in touch mode on a view that is not focusable in touch
            // mode, so this must come first.
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // not used
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (onSearchActionListener != null) {
                        // Fires on every edit with the whole current text, so typing "ab" reports
                        // "a" and then "ab".
                        onSearchActionListener.onQueryTextChange(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // not used
                }
            });
            searchButton.setOnClickListener(view -> {
                if (onSearchActionListener != null) {
                    // Reads the field at click time, so the query matches what is on screen even
                    // if no edit has been reported yet.
                    onSearchActionListener.onSearchButtonClick(searchEditText.getText().toString());
                }
            });
        }
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            // Unlike setExtra, a null or empty title is still applied and the view is made
            // visible.
            titleTextView.setText(title);
            titleTextView.setTypeface(OpenSans.getBold(getContext()));
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setExtra(String extra) {
        if (extraTextView != null) {
            // A blank value hides the view with GONE so it takes no space; the previous text is
            // left in place but unseen.
            if (StringValidator.isNotBlank(extra)) {
                extraTextView.setText(extra);
                extraTextView.setTypeface(OpenSans.getRegular(getContext()));
                extraTextView.setVisibility(View.VISIBLE);
            } else {
                extraTextView.setVisibility(View.GONE);
            }
        }
    }
}
