package com.priviren.biscuit;

import android.app.Activity;
import android.os.Bundle;

/**
 * Its onCreate sets no content view.
 */
public class MainLogo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
}
