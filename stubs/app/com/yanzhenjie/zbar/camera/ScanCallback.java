package com.yanzhenjie.zbar.camera;

// Stand-in replacement for the zbar camera library's scan callback: receives the content of a scanned code.

public interface ScanCallback {

    void onScanResult(String content);

}
