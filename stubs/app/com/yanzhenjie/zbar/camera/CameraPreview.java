package com.yanzhenjie.zbar.camera;

// Stand-in replacement for the zbar camera library's preview, whose scanner needs native code and a
// camera device: a plain view; scans reach the app through ScanCallback#onScanResult.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraPreview extends FrameLayout {

    private ScanCallback scanCallback;
    private boolean previewing;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanCallback(ScanCallback callback) {
        scanCallback = callback;
    }

    public void start() {
        previewing = true;
    }

    public void stop() {
        previewing = false;
    }

}
