// Stand-in for Glide 4's com.bumptech.glide.request.transition.Transition: an animation from the current
// drawable to a new resource. The stand-in delivers every resource with NO_ANIMATION.
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Transition<R> {
    /** Runs the transition; false means the target must set the resource itself. */
    boolean transition(R current, ViewAdapter adapter);

    interface ViewAdapter {
        View getView();

        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);
    }

    /** Glide's NoTransition: never animates. */
    Transition<Object> NO_ANIMATION = new Transition<Object>() {
        @Override
        public boolean transition(Object current, ViewAdapter adapter) {
            return false;
        }
    };
}
