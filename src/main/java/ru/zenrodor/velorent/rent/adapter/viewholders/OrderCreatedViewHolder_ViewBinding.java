/*
 * Binds eleven view fields of OrderCreatedViewHolder to children of the given item view, and nulls
 * every one of them in unbind(). Lookups run in the order written. A missing id or a wrong type
 * aborts the constructor, and the fields already assigned stay set. The target reference is
 * cleared before the fields, so unbinding twice throws instead of repeating the work.
 */
package ru.zenrodor.velorent.rent.adapter.viewholders;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class OrderCreatedViewHolder_ViewBinding implements Unbinder {
  private OrderCreatedViewHolder target;

  @UiThread
  public OrderCreatedViewHolder_ViewBinding(OrderCreatedViewHolder target, View source) {
    this.target = target;

    // ll_vehicle is fetched with findRequiredView, which does no class check, so any view type is
    // accepted here.
    target.mVehicleLayout = Utils.findRequiredView(source, R.id.ll_vehicle, "field 'mVehicleLayout'");
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.ic_device, "field 'mDeviceIcon'", ImageView.class);
    target.mDeviceTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_title, "field 'mDeviceTitle'", TextView.class);
    target.mDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mDeviceId'", TextView.class);
    target.mDevicePowerIcon = Utils.findRequiredViewAsType(source, R.id.ic_device_power, "field 'mDevicePowerIcon'", AppCompatImageView.class);
    target.mDevicePowerText = Utils.findRequiredViewAsType(source, R.id.tv_device_power, "field 'mDevicePowerText'", TextView.class);
    target.mDeviceRange = Utils.findRequiredViewAsType(source, R.id.tv_device_range, "field 'mDeviceRange'", TextView.class);
    target.mDeviceRack = Utils.findRequiredViewAsType(source, R.id.tv_device_rack, "field 'mDeviceRack'", TextView.class);
    target.mDeviceTariffPrice = Utils.findRequiredViewAsType(source, R.id.tv_device_price, "field 'mDeviceTariffPrice'", TextView.class);
    // btn_request_rate is bound as a LinearLayout. The layout must declare that id on a
    // LinearLayout or one of its subclasses, or the lookup fails.
    target.mCallRate = Utils.findRequiredViewAsType(source, R.id.btn_request_rate, "field 'mCallRate'", LinearLayout.class);
    target.mDeviceTariffTime = Utils.findRequiredViewAsType(source, R.id.tv_device_time, "field 'mDeviceTariffTime'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderCreatedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset here. A field added above needs a matching
    // null here, or the holder keeps that view after unbinding.
    target.mVehicleLayout = null;
    target.mDeviceIcon = null;
    target.mDeviceTitle = null;
    target.mDeviceId = null;
    target.mDevicePowerIcon = null;
    target.mDevicePowerText = null;
    target.mDeviceRange = null;
    target.mDeviceRack = null;
    target.mDeviceTariffPrice = null;
    target.mCallRate = null;
    target.mDeviceTariffTime = null;
  }
}
