/*
 * Binds OrderStatusViewHolder's ten fields to views in its item layout, and clears them in
 * unbind(). The first eight lookups use the same ids as the other order holders. This holder adds
 * an order time from tv_vehicle_time and a next charge from tv_next_charge. Any absent id or wrong
 * view type stops binding with an exception in the constructor.
 */
package ru.zenrodor.velorent.rent.adapter.viewholders;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class OrderStatusViewHolder_ViewBinding implements Unbinder {
  private OrderStatusViewHolder target;

  @UiThread
  public OrderStatusViewHolder_ViewBinding(OrderStatusViewHolder target, View source) {
    this.target = target;

    // findRequiredView does no class check, so any view type with this id is accepted.
    target.mVehicleLayout = Utils.findRequiredView(source, R.id.ll_vehicle, "field 'mVehicleLayout'");
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.ic_device, "field 'mDeviceIcon'", ImageView.class);
    target.mDeviceTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_title, "field 'mDeviceTitle'", TextView.class);
    target.mDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mDeviceId'", TextView.class);
    target.mDevicePowerIcon = Utils.findRequiredViewAsType(source, R.id.ic_device_power, "field 'mDevicePowerIcon'", AppCompatImageView.class);
    target.mDevicePowerText = Utils.findRequiredViewAsType(source, R.id.tv_device_power, "field 'mDevicePowerText'", TextView.class);
    target.mDeviceRange = Utils.findRequiredViewAsType(source, R.id.tv_device_range, "field 'mDeviceRange'", TextView.class);
    target.mDeviceRack = Utils.findRequiredViewAsType(source, R.id.tv_device_rack, "field 'mDeviceRack'", TextView.class);
    // tv_vehicle_time and tv_next_charge appear only in this holder, so its layout must define
    // both, or construction fails.
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_time, "field 'mOrderTime'", TextView.class);
    target.mNextCharge = Utils.findRequiredViewAsType(source, R.id.tv_next_charge, "field 'mNextCharge'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderStatusViewHolder target = this.target;
    // A null target means unbind() has already run. The reference is checked and cleared before
    // the fields, so the release happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVehicleLayout = null;
    target.mDeviceIcon = null;
    target.mDeviceTitle = null;
    target.mDeviceId = null;
    target.mDevicePowerIcon = null;
    target.mDevicePowerText = null;
    target.mDeviceRange = null;
    target.mDeviceRack = null;
    target.mOrderTime = null;
    target.mNextCharge = null;
  }
}
