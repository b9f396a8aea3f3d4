/*
 * Sends the GETSXY; command over the scale screen's connection each time it runs.
 */
package app.ui.listener;

import com.ixderex.pt4cut.ScaleSetActivity;

public class ScaleQueryTask implements Runnable 
{
	public final ScaleSetActivity scaleActivity;
	
	public ScaleQueryTask(ScaleSetActivity activity) {
		this.scaleActivity = activity;
	}

	@Override
	public void run() {
		this.scaleActivity.connection.sendCommand("GETSXY;");
	}
	
}
