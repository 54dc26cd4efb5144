/*
 * Stand-in for the carrier's billing shell (Unicom), which wraps the application.
 * A plain Application.
 */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
