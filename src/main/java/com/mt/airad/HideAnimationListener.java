/*
 * Animation listener for a view being hidden inside a BannerLayout. When the animation ends, it
 * notifies the PageAnimator's container and, if the flags array is non-empty, detaches the view
 * from its parent. Only the array's length is read.
 */
package com.mt.airad;

import android.view.View;
import android.view.animation.Animation;

/**
 * HideAnimationListener.java的实现描述：移除监听
 */
class HideAnimationListener implements Animation.AnimationListener {
    final boolean[] flags;
    final View view;
    final PageAnimator pageAnimator;

    HideAnimationListener(PageAnimator pageAnimator, boolean[] flags, View view) {
        this.pageAnimator = pageAnimator;
        this.flags = flags;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The container is notified before any removal, so it receives message 8 even when the
        // view stays attached.
        PageAnimator.getContainer(pageAnimator).sendMessage(8);
        if (flags.length != 0) {
            // The parent must be a BannerLayout or the cast throws; if the view is already
            // detached, nothing is removed.
            BannerLayout parentView = (BannerLayout) view.getParent();
            if (parentView != null)
                parentView.removeView(view);

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
