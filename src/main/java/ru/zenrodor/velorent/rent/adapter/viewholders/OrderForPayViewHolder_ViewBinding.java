/*
 * Binds ten views of OrderForPayViewHolder's item layout to its fields, and clears them in
 * unbind(). Unlike the other order holders, the tv_device_rack view goes into mDeviceRackForHide,
 * and mDeviceRack comes from a separate tv_rack id, so this layout must contain both ids. A second
 * unbind() throws because the target is nulled first.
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

public final class OrderForPayViewHolder_ViewBinding implements Unbinder {
  private OrderForPayViewHolder target;

  @UiThread
  public OrderForPayViewHolder_ViewBinding(OrderForPayViewHolder target, View source) {
    this.target = target;

    // ll_vehicle is fetched without a type check, so the field receives a plain View.
    target.mVehicleLayout = Utils.findRequiredView(source, R.id.ll_vehicle, "field 'mVehicleLayout'");
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.ic_device, "field 'mDeviceIcon'", ImageView.class);
    target.mDeviceTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_title, "field 'mDeviceTitle'", TextView.class);
    target.mDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mDeviceId'", TextView.class);
    target.mDevicePowerIcon = Utils.findRequiredViewAsType(source, R.id.ic_device_power, "field 'mDevicePowerIcon'", AppCompatImageView.class);
    target.mDevicePowerText = Utils.findRequiredViewAsType(source, R.id.tv_device_power, "field 'mDevicePowerText'", TextView.class);
    target.mDeviceRange = Utils.findRequiredViewAsType(source, R.id.tv_device_range, "field 'mDeviceRange'", TextView.class);
    // mDeviceRackForHide and mDeviceRack are two distinct views. Swapping these ids would swap
    // which view the holder hides and which it fills.
    target.mDeviceRackForHide = Utils.findRequiredViewAsType(source, R.id.tv_device_rack, "field 'mDeviceRackForHide'", TextView.class);
    target.mDeviceRack = Utils.findRequiredViewAsType(source, R.id.tv_rack, "field 'mDeviceRack'", TextView.class);
    target.mDeviceTariffInfo = Utils.findRequiredViewAsType(source, R.id.tv_tariff_info, "field 'mDeviceTariffInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderForPayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fields set in the constructor are nulled, so the holder keeps no reference to the
    // item's views after unbinding.
    target.mVehicleLayout = null;
    target.mDeviceIcon = null;
    target.mDeviceTitle = null;
    target.mDeviceId = null;
    target.mDevicePowerIcon = null;
    target.mDevicePowerText = null;
    target.mDeviceRange = null;
    target.mDeviceRackForHide = null;
    target.mDeviceRack = null;
    target.mDeviceTariffInfo = null;
  }
}
