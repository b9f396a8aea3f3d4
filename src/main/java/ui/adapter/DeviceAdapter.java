/*
 * Shows Bluetooth devices as list rows with name, address and bond state. The constructor does not
 * set the devices list, so until it is assigned, the count, item and id methods report an empty
 * list.
 */
package ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    public List<BluetoothDevice> devices;
    public LayoutInflater inflater;
    public Context context;

    public DeviceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        // Null and empty both count as 0 rows.
        return (this.devices == null || this.devices.size() < 1) ? 0 : this.devices.size();
    }

    public Object getItem(int position) {
        return (this.devices == null || this.devices.size() < 1) ? null : this.devices.get(position);
    }

    public long getItemId(int position) {
        return (this.devices == null || this.devices.size() < 1) ? 0 : (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is passed in. Its views are cached
            // in a holder on the tag to skip repeated lookups.
            holder = new DeviceViewHolder();
            convertView = this.inflater.inflate(R.layout.ble_item_view, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        BluetoothDevice device = (BluetoothDevice) this.devices.get(position);
        holder.nameView.setText(device.getName());
        holder.addressView.setText(device.getAddress());
        // 10 and 12 are BluetoothDevice.BOND_NONE and BOND_BONDED. Any other state, such as
        // bonding, leaves the state text a recycled row already had.
        switch (device.getBondState()) {
            case 10:
                holder.stateView.setText(this.context.getString(R.string.unbind));
                break;
            case 12:
                holder.stateView.setText(this.context.getString(R.string.bind));
                break;
            default:
                break;
        }
        return convertView;
    }

    public final class DeviceViewHolder {
        public TextView addressView;
        public TextView nameView;
        public TextView stateView;
    }
}
