/*
 * Fills the five view fields of a station row holder from its row view and clears them again on
 * unbind. Each view is looked up by resource id and checked against its expected type. A second
 * unbind throws, because the first one sets target to null.
 */
package ru.zenrodor.velorent.map.adapter;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class StationsListAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can null the holder's fields; null afterwards marks the bindings as cleared.
     */
    private StationsListAdapter.DeviceViewHolder target;

    @UiThread
    public StationsListAdapter$DeviceViewHolder_ViewBinding(StationsListAdapter.DeviceViewHolder target, View view) {
        this.target = target;

        // The quoted field name goes into the error raised when the id is missing or the view has
        // another type, so the row layout must contain all five ids.
        target.mStationItem = Utils.findRequiredViewAsType(view, R.id.station_item, "field 'mStationItem'", ConstraintLayout.class);
        target.mStationAddress = Utils.findRequiredViewAsType(view, R.id.tv_station_address, "field 'mStationAddress'", TextView.class);
        target.mStationDistance = Utils.findRequiredViewAsType(view, R.id.tv_station_distance, "field 'mStationDistance'", TextView.class);
        target.mStationTitle = Utils.findRequiredViewAsType(view, R.id.tv_station_title, "field 'mStationTitle'", TextView.class);
        target.mVehiclesCount = Utils.findRequiredViewAsType(view, R.id.tv_vehicles_count, "field 'mVehiclesCount'", TextView.class);
    }

    @Override
    public void unbind() {
        StationsListAdapter.DeviceViewHolder target = this.target;
        // Guards against unbinding twice, since the target reference is dropped below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mStationItem = null;
        target.mStationAddress = null;
        target.mStationDistance = null;
        target.mStationTitle = null;
        target.mVehiclesCount = null;
    }
}
