/*
 * Runs the camera scanning screen. Each decoded code is stored through ScanService and then
 * answered with a check or cross overlay plus Feedback output. The captureFrozen flag rejects new
 * results from the moment a code is accepted until unfreezeCapture runs again, either a second
 * after an overlay or on resume or a permission result. The "scan_behavior" preference chooses the
 * path: "loose" or unset approves every code, while other values first ask
 * PlannerAPIs1AdmissibilityHandler about the code for the stored target session and then approve,
 * let staff decide or reject. A header shows the event logo and name and, when a target session id
 * is stored, that session's title, start time and room read from the local database.
 */
package com.zenvevex.checkinapp.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.common.time.DateFormatter;
import com.zenvevex.checkinapp.common.time.UTCDate;
import com.zenvevex.checkinapp.common.validator.StringValidator;
import com.zenvevex.checkinapp.model.Session;
import com.zenvevex.checkinapp.net.procedure.PlannerAPIs1AdmissibilityHandler;
import com.zenvevex.checkinapp.persistence.database.DatabaseQueryAsyncTask;
import com.zenvevex.checkinapp.persistence.database.table.SessionTable;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.service.ScanService;
import com.zenvevex.checkinapp.ui.animation.FadeOutAnimation;
import com.zenvevex.checkinapp.ui.dialog.SRGProgressDialog;
import com.zenvevex.checkinapp.ui.dialog.ScanConfirmationDialog;
import com.zenvevex.checkinapp.ui.font.OpenSans;
import com.zenvevex.checkinapp.ui.fragment.base.BaseFragment;
import com.zenvevex.checkinapp.ui.navigation.NavigationItemMenuFactory;
import com.zenvevex.checkinapp.ui.navigation.item.ScanBehaviorSelectionNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.SyncNavigationItem;
import com.zenvevex.checkinapp.ui.navigation.item.base.NavigationItem;
import com.zenvevex.checkinapp.ui.procedure.Alert;
import com.zenvevex.checkinapp.ui.procedure.Feedback;
import com.zenvevex.checkinapp.ui.resource.Strings;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.zbar.camera.CameraPreview;
import com.yanzhenjie.zbar.camera.ScanCallback;

public class ScanFragment extends BaseFragment implements ScanCallback {

    /**
     * While true, onScanResult discards results, so one code is handled once even if the preview
     * keeps decoding it.
     */
    private boolean captureFrozen;

    private CameraPreview capturePreview;
    private View checkView;
    private TextView checkScannedCodeTextView;
    private View crossView;
    private TextView crossScannedCodeTextView;
    private ImageView eventImageView;
    private TextView eventTextView;
    private LinearLayout sessionWrapperView;
    private TextView sessionTitleTextView;
    private TextView sessionTimeTextView;
    private TextView sessionRoomNameTextView;

    public ScanFragment() {
        setResourceId(R.layout.fragment_scan);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        final Context context = getContext();
        if (context == null) { return; }

        capturePreview = view.findViewById(R.id.capture_preview);
        if (capturePreview != null) {
            // Decoded codes arrive in onScanResult.
            capturePreview.setScanCallback(this);
        }

        checkView = view.findViewById(R.id.check_view);
        checkScannedCodeTextView = view.findViewById(R.id.check_scanned_code_text_view);
        if (checkScannedCodeTextView != null) {
            checkScannedCodeTextView.setTypeface(OpenSans.getRegular(context));
        }

        crossView = view.findViewById(R.id.cross_view);
        crossScannedCodeTextView = view.findViewById(R.id.cross_scanned_code_text_view);
        if (crossScannedCodeTextView != null) {
            crossScannedCodeTextView.setTypeface(OpenSans.getRegular(context));
        }

        eventImageView = view.findViewById(R.id.event_image_view);
        eventTextView = view.findViewById(R.id.event_text_view);
        if (eventTextView != null) {
            eventTextView.setTypeface(OpenSans.getRegular(context));
        }

        sessionWrapperView = view.findViewById(R.id.session_wrapper_view);
        sessionTitleTextView = view.findViewById(R.id.session_title_text_view);
        sessionTimeTextView = view.findViewById(R.id.session_time_text_view);
        sessionRoomNameTextView = view.findViewById(R.id.session_room_name_text_view);
    }

    @Override
    public void onResume() {

        // Request permissions
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Both permission requests use request code 1; onRequestPermissionsResult does not
            // check the code and just restarts capture.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, 1);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.VIBRATE }, 1);
            }
            // Makes the framework call onPrepareOptionsMenu again, which rebuilds the menu items.
            activity.invalidateOptionsMenu();
        }

        // Both headers read preferences again on every resume, so changes made on other screens
        // appear when this one returns.
        setupEventWrapperView();
        setupSessionWrapperView();

        // Clears any freeze left over from before the pause and restarts the camera preview.
        unfreezeCapture();

        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final Context context = getContext();
        // The menu gets a scan-behaviour selector and a sync item; the sync callback shows the
        // error message or the localized "up_to_date" text.
        NavigationItemMenuFactory.create(context, menu, new NavigationItem[] { new ScanBehaviorSelectionNavigationItem(context), new SyncNavigationItem(context, errorCode -> {
            if (errorCode != null) {
                Alert.info(context, errorCode.getMessage());
            } else {
                Alert.info(context, Strings.t(context, "up_to_date"));
            }
        }) }, null);
    }

    @Override
    public void onPause() {
        // Releases the camera while the screen is hidden; captureFrozen is left as it is and
        // cleared again in onResume.
        stopCapture();
        super.onPause();
    }

    @Override
    public void onScanResult(final String scannedContent) {
        if (captureFrozen) { return; }

        final Context context = getContext();

        // The flag is set before any asynchronous work, so results that arrive during the network
        // request or the staff dialog are dropped.
        freezeCapture();

        final String scanBehavior = Prefs.from(getContext()).getString("scan_behavior");
        // A missing preference acts like "loose": the code is stored as approved without asking
        // the server.
        if ("loose".equals(scanBehavior) || scanBehavior == null) {
            ScanService.insertTrySync(context, scannedContent, "Approved by system", () -> animateCheck(scannedContent));

        } else {
            final int targetSessionId = Prefs.from(context).getInt("target_session_id");
            // The dialog covers the admissibility request and is dismissed first in its callback,
            // whatever the outcome.
            final SRGProgressDialog progressDialog = new SRGProgressDialog(context);
            progressDialog.show();
            PlannerAPIs1AdmissibilityHandler.execute(context, scannedContent, targetSessionId, (errorCode, admissibility) -> {
                progressDialog.dismiss();

                // Any error, a null result or an admissible result all lead to approval, so only
                // an explicit inadmissible answer reaches the branches below.
                if (errorCode != null || admissibility == null || admissibility.isAdmissible()) {
                    // A 404 is approved silently; any other error code, for example 500, shows its
                    // message and is still approved.
                    if (errorCode != null && errorCode.getCode() != 404) {
                        Alert.info(context, errorCode.getMessage());
                    }
                    ScanService.insertTrySync(context, scannedContent, "Approved by system", () -> animateCheck(scannedContent));
                } else {
                    // For an inadmissible code, staff choose between allowing and refusing it;
                    // either choice is stored with a reason naming staff.
                    if ("strict_user_driven".equals(scanBehavior)) {
                        final ScanConfirmationDialog scanConfirmationDialog = new ScanConfirmationDialog(context);
                        scanConfirmationDialog.setTitle(scannedContent);
                        scanConfirmationDialog.setMessage(admissibility.getMessage());
                        scanConfirmationDialog.setPrimaryButtonText(Strings.t(context, "allow_check_in"));
                        scanConfirmationDialog.setSecondaryButtonText(Strings.t(context, "disallow_check_in"));
                        scanConfirmationDialog.setOnClickListener(new ScanConfirmationDialog.OnClickListener() {
                            @Override
                            public void onPrimaryButtonClick() {
                                ScanService.insertTrySync(context, scannedContent, "Approved by staff", () -> animateCheck(scannedContent));
                            }

                            @Override
                            public void onSecondaryButtonClick() {
                                ScanService.insertTrySync(context, scannedContent, "Rejected by staff", () -> animateCross(scannedContent));
                            }
                        });
                        scanConfirmationDialog.show();

                    } else if ("strict_system_driven".equals(scanBehavior)) {
                        // The code is still stored, but with a system rejection reason, and the
                        // cross overlay is shown without asking anyone.
                        ScanService.insertTrySync(context, scannedContent, "Rejected by system", () -> animateCross(scannedContent));
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Restarts the preview once the user has answered a permission prompt, whatever was
        // granted.
        unfreezeCapture();
    }

    /**
     * Rejection path: plays Feedback's boop, shows the code on the cross overlay as it fades, then
     * schedules the unfreeze.
     */
    private void animateCross(String scannedContent) {
        Feedback.getInstance(getContext()).boop();
        if (crossScannedCodeTextView != null) {
            crossScannedCodeTextView.setText(scannedContent);
        }
        FadeOutAnimation.animate(crossView);
        unfreezeCaptureWithDelay();
    }

    /**
     * Approval path, the counterpart of animateCross: beep, code on the check overlay, then the
     * delayed unfreeze.
     */
    private void animateCheck(String scannedContent) {
        Feedback.getInstance(getContext()).beep();
        if (checkScannedCodeTextView != null) {
            checkScannedCodeTextView.setText(scannedContent);
        }
        FadeOutAnimation.animate(checkView);
        unfreezeCaptureWithDelay();
    }

    private void startCapture() {
        if (capturePreview != null) {
            // Stopping first means start always begins from a stopped preview, even if the camera
            // is still running from an earlier unfreeze.
            capturePreview.stop();
            capturePreview.start();
        }
    }

    private void stopCapture() {
        if (capturePreview != null) {
            capturePreview.stop();
        }
    }

    private void freezeCapture() {
        // Only the flag changes; the camera keeps running and its results are dropped in
        // onScanResult.
        captureFrozen = true;
    }

    private void unfreezeCapture() {
        captureFrozen = false;
        startCapture();
    }

    private void unfreezeCaptureWithDelay() {
        // A screen paused by then keeps the camera off; onResume unfreezes it again.
        new Handler().postDelayed(() -> {
            if (isResumed()) unfreezeCapture();
        }, 1000);
    }

    private void setupEventWrapperView() {

        final Context context = getContext();
        // Any missing view or a detached fragment leaves the event header untouched.
        if (context == null || eventImageView == null || eventTextView == null) { return; }

        final String logoImage = Prefs.from(context).getString("logo_image");
        if (StringValidator.isNotBlank(logoImage)) {
            Picasso.get().load(logoImage).into(eventImageView);
            eventImageView.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the logo's space in the layout.
            eventImageView.setVisibility(View.GONE);
        }

        // Shows whatever event name is stored; a missing value is passed to setText unchanged.
        eventTextView.setText(Prefs.from(context).getString("event_name"));
    }

    private void setupSessionWrapperView() {

        final Context context = getContext();
        final int sessionId = Prefs.from(context).getInt("target_session_id");

        // A missing context or a non-positive id, for example 0, hides the session block and skips
        // the database lookup.
        if (context == null || sessionId <= 0) {
            if (sessionWrapperView != null) {
                sessionWrapperView.setVisibility(View.GONE);
            }
            return;
        }

        // query runs the lookup against the database, and onQueried receives the Session it
        // returns for filling in the views.
        new DatabaseQueryAsyncTask<Session>(context, new DatabaseQueryAsyncTask.Callback<Session>() {
            public Session query(final SQLiteDatabase database) {
                return SessionTable.getInstance().selectForItemId(database, sessionId);
            }

            public void onQueried(Session session) {
                // An id with no matching row leaves the session block exactly as it was.
                if (session == null) { return; }

                if (sessionWrapperView != null) {
                    sessionWrapperView.setVisibility(View.VISIBLE);
                }

                if (sessionTitleTextView != null) {
                    sessionTitleTextView.setTypeface(OpenSans.getRegular(context));
                    if (StringValidator.isNotBlank(session.getTitle())) {
                        sessionTitleTextView.setText(session.getTitle());
                    } else {
                        // An untitled session shows the "session_x" string with the id as text, so
                        // id 42 is passed as "42".
                        sessionTitleTextView.setText(context.getString(R.string.session_x, sessionId + ""));
                    }
                }

                if (sessionTimeTextView != null) {
                    final UTCDate startTime = session.getStartTime();
                    // A session without a start time hides the time line instead of showing an
                    // empty one.
                    if (startTime != null) {
                        sessionTimeTextView.setTypeface(OpenSans.getLight(context));
                        sessionTimeTextView.setText(DateFormatter.formatEEEdMMMHHmm(context, startTime));
                        sessionTimeTextView.setVisibility(View.VISIBLE);
                    } else {
                        sessionTimeTextView.setVisibility(View.GONE);
                    }
                }

                if (sessionRoomNameTextView != null) {
                    // A blank or missing room name likewise hides its line.
                    if (StringValidator.isNotBlank(session.getRoomName())) {
                        sessionRoomNameTextView.setTypeface(OpenSans.getLight(context));
                        sessionRoomNameTextView.setText(session.getRoomName());
                        sessionRoomNameTextView.setVisibility(View.VISIBLE);
                    } else {
                        sessionRoomNameTextView.setVisibility(View.GONE);
                    }
                }
            }
        }).execute();
    }

}
