/*
 * Forwards Bluetooth ACL disconnect broadcasts to a Handler as a message whose what is 0, for as
 * long as the receiver is registered on the activity. register() and unregister() should be
 * paired, since unregistering a receiver that is not registered makes Android throw
 * IllegalArgumentException.
 */
package app.plot;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

public class BluetoothDisconnectWatcher {
    public BluetoothDisconnectWatcher(Activity activity, Handler handler) {

        this.activity = activity;
        this.handler = handler;
    }

    public Activity activity;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // A null handler means broadcasts are still received but dropped.
                if(handler!=null) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }
    };
    public Handler handler;


    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        activity.registerReceiver(receiver, filter);
    }

    public void unregister() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

}
