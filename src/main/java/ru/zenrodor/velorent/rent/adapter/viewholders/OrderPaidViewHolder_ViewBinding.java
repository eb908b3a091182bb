/*
 * Binds the ten views of a paid-order row onto OrderPaidViewHolder's fields and nulls them all on
 * unbind. Lookups run against the source view passed in; a required id missing from it, or a view
 * of the wrong class, throws at construction with a message naming the field.
 */
package ru.zenrodor.velorent.rent.adapter.viewholders;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class OrderPaidViewHolder_ViewBinding implements Unbinder {
  private OrderPaidViewHolder target;

  @UiThread
  public OrderPaidViewHolder_ViewBinding(OrderPaidViewHolder target, View source) {
    this.target = target;

    // mVehicleLayout is bound as a plain View, so ll_vehicle may be any view class.
    target.mVehicleLayout = Utils.findRequiredView(source, R.id.ll_vehicle, "field 'mVehicleLayout'");
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.ic_device, "field 'mDeviceIcon'", ImageView.class);
    target.mDeviceTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_title, "field 'mDeviceTitle'", TextView.class);
    target.mDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mDeviceId'", TextView.class);
    // ic_device_power must be an AppCompatImageView, whereas ic_device only needs to be an
    // ImageView.
    target.mDevicePowerIcon = Utils.findRequiredViewAsType(source, R.id.ic_device_power, "field 'mDevicePowerIcon'", AppCompatImageView.class);
    target.mDevicePowerText = Utils.findRequiredViewAsType(source, R.id.tv_device_power, "field 'mDevicePowerText'", TextView.class);
    target.mDeviceRange = Utils.findRequiredViewAsType(source, R.id.tv_device_range, "field 'mDeviceRange'", TextView.class);
    // tv_device_rack is bound even though the holder hides it whenever a vehicle is set.
    target.mDeviceRack = Utils.findRequiredViewAsType(source, R.id.tv_device_rack, "field 'mDeviceRack'", TextView.class);
    // btn_unlock_device must be a Button in this item layout; any other type throws during
    // binding.
    target.mBtnUnlock = Utils.findRequiredViewAsType(source, R.id.btn_unlock_device, "field 'mBtnUnlock'", Button.class);
    // Both tv_device_rack and tv_rack are required here, so the layout must contain both ids.
    target.mRack = Utils.findRequiredViewAsType(source, R.id.tv_rack, "field 'mRack'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderPaidViewHolder target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the holder keeps none of these views
    // after unbind; a field added above needs a matching line here.
    target.mVehicleLayout = null;
    target.mDeviceIcon = null;
    target.mDeviceTitle = null;
    target.mDeviceId = null;
    target.mDevicePowerIcon = null;
    target.mDevicePowerText = null;
    target.mDeviceRange = null;
    target.mDeviceRack = null;
    target.mBtnUnlock = null;
    target.mRack = null;
  }
}
