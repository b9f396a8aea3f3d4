/*
 * Listener object for DrawPltView that only keeps a reference to the edit activity and overrides
 * no callbacks itself.
 */
package app.ui.listener;

import com.ixderex.pt4cut.PltEditActivity;
import com.ixderex.view.DrawPltView;

/**
 * 划图的监听器
 */

public class PltEditDrawListener implements DrawPltView.DrawPltListener{
    public final PltEditActivity activity;

    public PltEditDrawListener(PltEditActivity activity) {
        this.activity = activity;
    }
}
