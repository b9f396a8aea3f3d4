/*
 * Leaves SplashActivity when its animation finishes: to ClassifyActivity if AppSettings reports a
 * connection, otherwise to LoginActivity. Either way AppConfig.instance.mode is set to 1 before
 * the new screen starts. The splash activity is finished so Back does not return to it.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.animation.Animation;

import app.plot.AppConfig;
import app.plot.AppSettings;

import com.ixderex.pt4cut.ClassifyActivity;
import com.ixderex.pt4cut.LoginActivity;
import com.ixderex.pt4cut.SplashActivity;

/**
 * 启动页动画播完后的跳转监听
 * onAnimationEnd:
 *   - connected → 跳 ClassifyActivity；否则跳 LoginActivity
 *   两路分支都设 AppConfig.instance.mode = 1
 * onAnimationStart/onAnimationRepeat 均空实现
 */
public class SplashAnimationEndListener implements Animation.AnimationListener {

    public final SplashActivity activity;

    public SplashAnimationEndListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // isConnected is read once, at animation end, so a connection made while the animation
        // played still counts.
        if (AppSettings.getInstance().isConnected) {
            Intent intent = new Intent(activity, ClassifyActivity.class);
            AppConfig.instance.mode = 1;
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            AppConfig.instance.mode = 1;
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no-op
    }
}
