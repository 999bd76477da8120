package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the camera barcode scanner (a device, not rebuilt here). With no camera it
 * returns RESULT_CANCELED at once; a run that plays the camera hands back RESULT_OK with the
 * scanned text in "scan_result".
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
