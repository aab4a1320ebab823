/*
 * Lists scanned Bluetooth devices, one row each, showing the name and hardware address of each
 * BluetoothDevice. A row tap goes to an optional listener with the whole device list and the
 * tapped position. The list is the caller's object and is read on every bind.
 */
package com.galteLix.app.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galteLix.app.R;

import java.util.List;

/**
 * 搜索到设备适配器
 */
public class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.ViewHolder> {

    private Context mContext;
    private List<BluetoothDevice> mList;
    private OnItemClickListener mListener;


    public ScanDeviceAdapter(Context context, List<BluetoothDevice> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_scan_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getName returns null for a device with no known name, and the row then shows empty name
        // text.
        holder.mNameTv.setText(mList.get(position).getName());
        holder.mAddressTv.setText(mList.get(position).getAddress());
        // The click listener is replaced on every bind and captures this bind's position.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(mList, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero devices.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(List<BluetoothDevice> devices, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv;
        private TextView mAddressTv;

        public ViewHolder(View view) {
            super(view);
            mNameTv = view.findViewById(R.id.text_name);
            mAddressTv = view.findViewById(R.id.text_address);
        }
    }
}
