/*
 * Full-screen camera screen that scans one QR code and returns its text to the calling activity.
 * The scanner view is created in code and added to the layout's root. The camera starts in
 * onResume once the camera permission is held, is requested at runtime on Android 6.0 and later,
 * and stops in onPause and onStop. A decoded code is returned with RESULT_OK under the extra
 * "scan_qr_code_data" and the activity finishes. A denied permission shows a toast and finishes.
 * Two click handlers toggle flash and autofocus and swap the matching on/off icons.
 */
package com.jalrilia.trainingapps.helper.remotedisplay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalrilia.trainingapps.helper.R;

import java.util.Collections;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ActivityQRScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private static final String TAG = "ActivityQRScanner";

    /**
     * Sent with the permission request and compared in onRequestPermissionsResult to recognise the
     * reply.
     */
    private int CAMERA_REQUEST_CODE = 5678;

    private ZXingScannerView mScannerView;
    private ImageView mButtonFlashlightOn, mButtonFlashlightOff, mButtonAutofocusOn, mButtonAutofocusOff;
    /**
     * Applied to the scanner in onCreate. The click handlers flip these flags and keep the scanner
     * settings and icon visibility in step with them.
     */
    private boolean mFlashlight = false, mAutofocus = true;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_qrscanner);

        mScannerView = new ZXingScannerView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScannerView.setLayoutParams(params);
        RelativeLayout rootLayout = findViewById(R.id.scannerViewRootLayout);
        rootLayout.addView(mScannerView);

        // Hides the status bar so the camera preview uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only QR codes are decoded; other barcode formats are ignored.
        mScannerView.setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
        mScannerView.setAspectTolerance(0.5f);
        mScannerView.setAutoFocus(mAutofocus);
        mScannerView.setFlash(mFlashlight);

        mButtonFlashlightOn = findViewById(R.id.button_flashlight_on);
        mButtonFlashlightOff = findViewById(R.id.button_flashlight_off);
        mButtonAutofocusOn = findViewById(R.id.button_autofocus_on);
        mButtonAutofocusOff = findViewById(R.id.button_autofocus_off);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Below Android 6.0 the camera permission is granted at install time, so the camera is
        // started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
            } else {
                startCamera();
            }
        } else {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground.
        mScannerView.stopCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();

        mScannerView.stopCamera();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent returnIntent = new Intent();

        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty grantResults array means the request was interrupted. It is treated as a
            // denial: a toast is shown and the screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, R.string.qr_no_camera_permission, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Called by the scanner view on the handler registered in startCamera, once a code is decoded.
     */
    @Override
    public void handleResult(Result rawResult) {
        Log.v(TAG, rawResult.getText());
        Log.v(TAG, rawResult.getBarcodeFormat().toString());

        Intent returnIntent = new Intent();
        // The caller must read the scanned text from this extra key.
        returnIntent.putExtra("scan_qr_code_data", rawResult.getText());
        Log.d("SCANQR", "raw result " + rawResult.getText());

        setResult(Activity.RESULT_OK, returnIntent);
        // Finishing on the first result means each launch returns at most one scan.
        finish();
    }

    private void startCamera() {
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
    }

    /**
     * Each click inverts the flash state. The "on" image is shown while flash is on and the "off"
     * image while it is off, so exactly one of the two is visible.
     */
    public void onButtonFlashlightClick(View view) {
        if (mFlashlight) {
            mFlashlight = false;
            mScannerView.setFlash(false);
            mButtonFlashlightOn.setVisibility(View.GONE);
            mButtonFlashlightOff.setVisibility(View.VISIBLE);
        } else {
            mFlashlight = true;
            mScannerView.setFlash(true);
            mButtonFlashlightOff.setVisibility(View.GONE);
            mButtonFlashlightOn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works the same way as the flashlight toggle, but for autofocus, which starts enabled.
     */
    public void onButtonAutofocusClick(View view) {
        if (mAutofocus) {
            mAutofocus = false;
            mScannerView.setAutoFocus(false);
            mButtonAutofocusOn.setVisibility(View.GONE);
            mButtonAutofocusOff.setVisibility(View.VISIBLE);
        } else {
            mAutofocus = true;
            mScannerView.setAutoFocus(true);
            mButtonAutofocusOff.setVisibility(View.GONE);
            mButtonAutofocusOn.setVisibility(View.VISIBLE);
        }
    }

}
