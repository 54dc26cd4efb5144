/*
 * Shows uc_layout_splash in a full-screen, title-less dialog with a transparent window, resolving
 * style and layout ids by name through MResource; show(time) schedules cancel after time
 * milliseconds.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.ralvavel.usercenter.utils.MResource;

public class SplashDialog extends Dialog {
    private Context mContext;

    public SplashDialog(Context context) {
        // The style is looked up by the name "Translucent" at runtime.
        this(context, MResource.getIdByName(context,"style", "Translucent"));
    }

    public SplashDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(MResource.getIdByName(mContext, "layout", "uc_layout_splash"));
        // The handler binds to the constructing thread's looper, so the timed cancel runs there.
        handler = new Handler();

    }

    public void show(int time) {
        super.show();
        // A time of zero or less leaves the dialog up until cancel is called.
        if (time > 0) {
            handler.postDelayed(runnable, time);
        }
    }

    private Handler handler;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    @Override
    public void cancel() {
        try {
            // Removing the pending runnable keeps an earlier manual cancel from being followed by
            // the timed one.
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
        }
        // The isShowing check makes a second cancel, timed or manual, do nothing.
        if (isShowing()) {
            super.cancel();
        }
    }
}
