/*
 * A list row that shows a scan's code styled by its sync state: synced scans use the bold face and
 * a fixed highlight color, and unsynced scans use the regular face in black.
 */
package com.zenvevex.checkinapp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvevex.checkinapp.R;
import com.zenvevex.checkinapp.model.Scan;
import com.zenvevex.checkinapp.ui.font.OpenSans;

public class ScanCell extends RelativeLayout {

    public ScanCell(Context context) {
        super(context);
    }

    public ScanCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(Scan scan) {
        if (scan == null) {
            return;
        }

        // The layout must contain scanned_code_text_view, since it is not null-checked. Both
        // branches set the typeface and the color, so a row filled before switches fully to the
        // new state.
        TextView scannedCodeTextView = findViewById(R.id.scanned_code_text_view);
        scannedCodeTextView.setText(scan.getScannedCode());
        if (scan.isSynced()) {
            scannedCodeTextView.setTypeface(OpenSans.getBold(getContext()));
            scannedCodeTextView.setTextColor(Color.parseColor("#28a745"));
        } else {
            scannedCodeTextView.setTypeface(OpenSans.getRegular(getContext()));
            scannedCodeTextView.setTextColor(Color.BLACK);
        }
    }

}
