/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here).
 * A plain Activity that shows a blank view where the engine would draw the game.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}
}
