/*
 * Handles a tap on an entry in the Bluetooth search list. It stops any running discovery, then
 * lets only one tap proceed, guarded by pendingConnect. An unbonded device gets a bond request. A
 * bonded device is stored in BluetoothConnection and AppSettings, its address and name are saved
 * through bleHelper, and the activity either connects or first drops the current link.
 */
package app.ui.listener;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.SearchBleActivity;

import app.base.common.util.NetUtil;
import app.plot.BluetoothConnection;
import app.plot.AppSettings;

public class DeviceClickListener implements AdapterView.OnItemClickListener {
    public final SearchBleActivity activity;

    public DeviceClickListener(SearchBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (activity.bluetoothAdapter != null && activity.bluetoothAdapter.isDiscovering()) {
            activity.bluetoothAdapter.cancelDiscovery();
        }
        // The device is looked up by list position before the pendingConnect check, so devices
        // must match the adapter's order.
        BluetoothDevice device = activity.devices.get(position);

        // Once set, pendingConnect blocks every later tap; this class never clears it.
        if (activity.pendingConnect) {
            return;
        }
        activity.pendingConnect = true;
        // Only BOND_NONE and BOND_BONDED are handled; a device that is still bonding leaves
        // pendingConnect set and does nothing more.
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_NONE:
                try {
                    // createBond is invoked by reflection; a failure is only printed.
                    BluetoothDevice.class.getMethod("createBond").invoke(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BluetoothDevice.BOND_BONDED:
                BluetoothConnection.getInstance().device = device;
                AppSettings.getInstance().penDownDelay = device.getAddress();
                AppSettings.getInstance().penUpDelay = device.getName();
                // The address and name are saved under the keys deviceAddress and deviceName in
                // the application context.
                activity.bleHelper.saveValue(activity.getApplicationContext(), "deviceAddress", device.getAddress());
                activity.bleHelper.saveValue(activity.getApplicationContext(), "deviceName", device.getName());
                if (activity.pendingConnect) {
                    // With isBluetoothConnected set, the current link is disconnected and retryConnect asks
                    // for a reconnect afterwards.
                    if (AppSettings.getInstance().isBluetoothConnected) {
                        activity.retryConnect = true;
                        activity.disconnectDevice();
                    } else {
                        activity.progressDialog = NetUtil.createProgressDialog(activity, activity.getString(R.string.tip_connect_device) + "...", true);
                        activity.progressDialog.show();
                        activity.bleHelper.connect(activity.handler);
                    }
                }

                break;

        }

    }



}
