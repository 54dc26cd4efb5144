package com.priviren.biscuit;

import android.app.Activity;
import android.os.Bundle;

/**
 * Its onCreate body is empty, so it sets no content view.
 */
public class MainLogo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    }
}
