package com.elbedor.ui.activities.wallet;

import android.content.Intent;
import android.os.Bundle;

import com.elbedor.utilities.AppActivity;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a member's card with the camera. The first code read is returned with update = "true"
 * and code = the scanned text; the main screen resolves it to the member's profile.
 */
public class WalletScannerActivity extends AppActivity implements ZXingScannerView.ResultHandler {

    ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera starts in onResume and stops in onPause, so it is held only while this screen
        // is in front.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // The screen finishes on the first code read, so exactly one code is ever returned.
        Intent intent = new Intent();
        intent.putExtra("update", "true");
        intent.putExtra("code", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }
}
