/*
 * Login progress dialog with a ring that creeps forward on its own until a caller sets a real
 * value. In the constructor, a Timer waits one second and then adds 1 to the ring every 150 ms,
 * routing each change through the Activity's UI thread. setProgress stops that creep and shows the
 * given value, and dismiss stops the timer too. Because a cancelled Timer cannot be rescheduled,
 * the creep never resumes once either has been called.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.view.DonutProgress;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * <br>类描述: 自定义登录进度条展示
 */
public class CircleProgressDialog extends NewBaseDialog {
    private Timer timer;
    private View view;
    private DonutProgress mCp;
    private Activity context;
    private LoginListener mListener;

    /**
     * CircleProgressDialog 的默认构造方法
     *
     * @param context
     * @param userType
     * @param orientation
     * @param listener
     */
    public CircleProgressDialog(Activity context, int userType,
                                int orientation, LoginListener listener) {
        super(context, userType, orientation);
        this.context = context;
        this.mListener = listener;
        view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout",
                        "uc_layout_circle_progress"), null);
        setContentView(view);

        findViewById();
    }

    /**
     * 查找控件ID并进行操作
     */
    private void findViewById() {
        mCp = (DonutProgress) view.findViewById(MResource.getIdByName(context,
                "id", "uc_donut_progress"));
        // The Timer is not a daemon, so it keeps running until setProgress or dismiss cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Each step adds 1 per 150 ms, so about 6.7 points per second after the
                        // first second.
                        mCp.setProgress(mCp.getProgress() + 1);

                    }
                });

            }
        }, 1000, 150);
    }

    public void setProgress(final int progress) {
        timer.cancel();
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The value is applied on the UI thread, because callers may be on another thread.
                mCp.setProgress(progress);
            }
        });
    }

    @Override
    public void dismiss() {
        timer.cancel();
        super.dismiss();
    }

}
