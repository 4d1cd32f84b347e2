/*
 * Shows the found TVs in a list dialog with no title. setDevices refills the single list the
 * adapter reads, and a tap looks up that same list by position and hands the device to the
 * listener set with setSelectionListener.
 */
package com.quanevan.tyty.common.dialog;

import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.common.tv.DeviceDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the TVs found on the network; tapping one hands it to the selection listener.
 */
public class DeviceChooserDialog extends BaseDialog {

    public interface SelectionListener {
        void chooseTV(DeviceDisplay tv);
    }

    /**
     * The adapter is built over this exact list, so it must be changed in place and never
     * replaced, or the shown rows and the tapped positions would drift apart.
     */
    private final List<DeviceDisplay> devices = new ArrayList<>();
    private final ArrayAdapter<DeviceDisplay> adapter;
    private SelectionListener listener;

    public DeviceChooserDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.chooseTV(devices.get(position));
            }
        });
        setContentView(list);
    }

    public void setDevices(List<DeviceDisplay> found) {
        devices.clear();
        // A null list just leaves the dialog empty; the adapter is still told to redraw.
        if (found != null) {
            devices.addAll(found);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }
}
