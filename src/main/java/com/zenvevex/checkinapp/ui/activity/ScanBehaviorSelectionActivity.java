/*
 * Lets the user browse the three scan behaviors one at a time and save one of them as the
 * "scan_behavior" preference. Flings on the activity and taps on the two chevrons both end in
 * swipeLeft or swipeRight. Each of these steps currentIdentifier around a fixed cycle and calls
 * animate. animate slides the content off screen, calls update to rebuild every view from a
 * ScanBehavior for the new identifier, then slides the content back in. The choose button writes
 * currentIdentifier to preferences and closes the screen.
 */
package com.zenvevex.checkinapp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.model.ScanBehavior;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.activity.base.StyledActivity;
import com.zenvevex.checkinapp.ui.font.OpenSans;
import com.zenvevex.checkinapp.ui.procedure.Alert;
import com.zenvevex.checkinapp.ui.resource.Drawables;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.zenvevex.checkinapp.ui.view.StyledButton;
import com.zenvevex.checkinapp.ui.view.toolbar.BackToolbar;

public class ScanBehaviorSelectionActivity extends StyledActivity
        implements View.OnClickListener {

    /**
     * The container that animate moves off screen and back as one piece.
     */
    private View wrapperView;

    private ImageView bigIconImageView;
    private ImageView chevronLeftImageView;
    private ImageView chevronRightImageView;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private StyledButton chooseButton;

    private ImageView requiresInternetImageView;
    private TextView requiresInternetTextView;

    private ImageView lightningFastImageView;
    private TextView lightningFastTextView;

    private ImageView secureImageView;
    private TextView secureTextView;

    private GestureDetectorCompat detector;
    /**
     * The behavior on display, which can differ from the saved one. It starts from the stored
     * preference and is written back only from the choose button.
     */
    private String currentIdentifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_behavior_selection);
        BackToolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(Strings.t(this, "scan_behaviors"));
        }

        // Gets no events by itself: onTouchEvent passes each touch to it.
        detector = new GestureDetectorCompat(this, new SwipeGestureListener());
        // May be null when nothing has been saved yet; update turns null into "loose".
        currentIdentifier = Prefs.from(this).getString("scan_behavior");

        wrapperView = findViewById(R.id.wrapper_view);

        bigIconImageView = findViewById(R.id.big_icon_image_view);
        chevronLeftImageView = findViewById(R.id.chevron_left_image_view);
        if(chevronLeftImageView != null) {
            chevronLeftImageView.setOnClickListener(this);
        }
        chevronRightImageView = findViewById(R.id.chevron_right_image_view);
        if(chevronRightImageView != null) {
            chevronRightImageView.setOnClickListener(this);
        }
        titleTextView = findViewById(R.id.title_text_view);
        descriptionTextView = findViewById(R.id.description_text_view);
        chooseButton = findViewById(R.id.choose_button);
        if(chooseButton != null) {
            chooseButton.setOnClickListener(this);
        }

        requiresInternetImageView = findViewById(R.id.requires_internet_image_view);
        requiresInternetTextView = findViewById(R.id.requires_internet_text_view);
        lightningFastImageView = findViewById(R.id.lightning_fast_image_view);
        lightningFastTextView = findViewById(R.id.lightning_fast_text_view);
        secureImageView = findViewById(R.id.secure_image_view);
        secureTextView = findViewById(R.id.secure_text_view);

        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(detector != null) {
            // The detector's result is ignored, so the return value always comes from the
            // superclass, whether or not a fling was handled.
            detector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Turns mostly horizontal flings into swipeLeft or swipeRight calls. The limits below are raw
     * pixels and pixels per second, so they do not scale with screen density.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Vertical drift between the down and up events; more than SWIPE_MAX_OFF_PATH means
            // the gesture is not treated as a horizontal swipe.
            float diffAbs = Math.abs(e1.getY() - e2.getY());
            // Positive when the finger moved right to left. For example, down at x=500 and up at
            // x=300 gives 200, which is over 120, so with a speed of 900 px/s this calls
            // swipeRight.
            float diff = e1.getX() - e2.getX();

            if (diffAbs > SWIPE_MAX_OFF_PATH)
                return false;

            // Right to left
            if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                swipeRight();
                return true;
            }

            // Left to right
            else if (-diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                swipeLeft();
                return true;
            }

            return false;
        }
    }

    /**
     * Rebuilds every view from currentIdentifier. It is called once from onCreate and again from
     * animate's end action after each step.
     */
    private void update() {

        // Falls back to "loose" when no behavior is stored, so the ScanBehavior below always gets
        // an identifier.
        if(currentIdentifier == null) {
            currentIdentifier = "loose";
        }

        ScanBehavior scanBehavior = new ScanBehavior(this, currentIdentifier);

        if (bigIconImageView != null) {
            bigIconImageView.setImageDrawable(Drawables.m(this, scanBehavior.getBigImageIdentifier()));
        }
        if (titleTextView != null) {
            titleTextView.setText(scanBehavior.getTitle().toUpperCase());
            titleTextView.setTypeface(OpenSans.getBold(this));
        }
        if (descriptionTextView != null) {
            descriptionTextView.setText(scanBehavior.getDescription());
            descriptionTextView.setTypeface(OpenSans.getLight(this));
        }

        // Each of the three feature rows shows a checkmark or a cancel icon, depending on the
        // matching flag of the behavior.
        if(requiresInternetImageView != null) {
            if(scanBehavior.isRequiresInternet()) {
                requiresInternetImageView.setImageDrawable(Drawables.m(this, "option_checkmark"));
            }
            else {
                requiresInternetImageView.setImageDrawable(Drawables.m(this, "option_cancel"));
            }
        }
        if(requiresInternetTextView != null) {
            requiresInternetTextView.setText(Strings.t(this, "requires_internet"));
        }

        if(lightningFastImageView != null) {
            if(scanBehavior.isLightningFast()) {
                lightningFastImageView.setImageDrawable(Drawables.m(this, "option_checkmark"));
            }
            else {
                lightningFastImageView.setImageDrawable(Drawables.m(this, "option_cancel"));
            }
        }
        if(lightningFastTextView != null) {
            lightningFastTextView.setText(Strings.t(this, "lightning_fast"));
        }

        if(secureImageView != null) {
            if(scanBehavior.isSecure()) {
                secureImageView.setImageDrawable(Drawables.m(this, "option_checkmark"));
            }
            else {
                secureImageView.setImageDrawable(Drawables.m(this, "option_cancel"));
            }
        }
        if(secureTextView != null) {
            secureTextView.setText(Strings.t(this, "secure"));
        }

        if(chooseButton != null) {
            // Reads the saved preference again on every call. Swiping back to the behavior in use
            // therefore shows the green, disabled "currently in use" state, and any other behavior
            // gets the blue, enabled choose button.
            if(scanBehavior.getIdentifier().equals(Prefs.from(this).getString("scan_behavior"))) {
                chooseButton.set(Strings.t(this, "currently_in_use"),
                        Color.WHITE, Color.parseColor("#28a745"));
                chooseButton.setEnabled(false);
            }
            else {
                chooseButton.set(Strings.t(this, "choose"),
                        Color.WHITE, Color.parseColor("#2F7EF7"));
                chooseButton.setEnabled(true);
            }
        }
    }

    /**
     * direction is +1 or -1. The content slides toward that side for 125 ms, is placed off the
     * opposite edge, then slides back to zero translation for another 125 ms. On a 1080-pixel-wide
     * screen with direction 1, it goes to translationX 1080, jumps to x -1080, then returns to 0.
     */
    private void animate(int direction) {

        if(wrapperView == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        wrapperView.animate()
                .translationX(metrics.widthPixels * direction)
                .setDuration(125)
                .withEndAction(() -> {
                    // Runs in the end action, so the new content is drawn while the wrapper is off
                    // screen.
                    update();
                    wrapperView.setX(-metrics.widthPixels * direction);
                    wrapperView.animate()
                            .setDuration(125)
                            .translationX(0)
                            .start();
                })
                .start();
    }

    /**
     * Steps forward through loose, strict_user_driven, strict_system_driven and back to loose. An
     * identifier outside these three stays as it is, but the animation still runs.
     */
    private void swipeLeft() {
        if("loose".equals(currentIdentifier)) {
            currentIdentifier = "strict_user_driven";
        }
        else if("strict_user_driven".equals(currentIdentifier)) {
            currentIdentifier = "strict_system_driven";
        }
        else if("strict_system_driven".equals(currentIdentifier)) {
            currentIdentifier = "loose";
        }
        animate(1);
    }

    /**
     * Steps the same cycle backwards. It slides to the left, the opposite way from swipeLeft.
     */
    private void swipeRight() {
        if("loose".equals(currentIdentifier)) {
            currentIdentifier = "strict_system_driven";
        }
        else if("strict_user_driven".equals(currentIdentifier)) {
            currentIdentifier = "loose";
        }
        else if("strict_system_driven".equals(currentIdentifier)) {
            currentIdentifier = "strict_user_driven";
        }
        animate(-1);
    }

    @Override
    public void onClick(View view) {
        if(view == chevronLeftImageView) {
            swipeLeft();
        }
        else if(view == chevronRightImageView) {
            swipeRight();
        }
        else if(view == chooseButton) {
            // Saves the displayed behavior, shows a confirmation with its title and closes the
            // screen. When the choose button is already in the "currently in use" state it is
            // disabled, so this path is not reached.
            if(currentIdentifier != null) {

                ScanBehavior scanBehavior = new ScanBehavior(this, currentIdentifier);
                Prefs.from(this).put("scan_behavior", currentIdentifier);

                Alert.info(this, Strings.t(this, "scan_behavior_changed_to_x") + " " + scanBehavior.getTitle());
                finish();
            }
        }
    }
}
