/*
 * Connects a StationFragment's view fields to widgets in its inflated layout and later clears
 * them. The constructor looks up nine views by resource id, casting most of them to RecyclerView,
 * TextView or Button. It keeps the fragment so that unbind can null those same fields. unbind may
 * be called only once.
 */
package ru.zenrodor.velorent.rent.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class StationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value marks the bindings as cleared.
   */
  private StationFragment target;

  @UiThread
  public StationFragment_ViewBinding(StationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type. The
    // string names the field in that error message.
    target.mVehicles = Utils.findRequiredViewAsType(source, R.id.lv_vehicles, "field 'mVehicles'", RecyclerView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_station_address, "field 'mAddress'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.tv_station_distance, "field 'mDistance'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_station_title, "field 'mTitle'", TextView.class);
    target.mEmptyVehiclesView = Utils.findRequiredView(source, R.id.empty_station_view, "field 'mEmptyVehiclesView'");
    target.mLayoutProceedOrders = Utils.findRequiredView(source, R.id.ll_proceed_order, "field 'mLayoutProceedOrders'");
    target.mTvVehiclesCount = Utils.findRequiredViewAsType(source, R.id.tv_vehicles_count, "field 'mTvVehiclesCount'", TextView.class);
    target.mBtnWantToHire = Utils.findRequiredViewAsType(source, R.id.want_to_hire_but_nothing, "field 'mBtnWantToHire'", Button.class);
    target.mBtnProceedOrder = Utils.findRequiredViewAsType(source, R.id.btn_proceed_order, "field 'mBtnProceedOrder'", Button.class);
  }

  @Override
  public void unbind() {
    StationFragment target = this.target;
    // A second unbind fails here rather than passing silently, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment holding no references into this layout's
    // views.
    target.mVehicles = null;
    target.mAddress = null;
    target.mDistance = null;
    target.mTitle = null;
    target.mEmptyVehiclesView = null;
    target.mLayoutProceedOrders = null;
    target.mTvVehiclesCount = null;
    target.mBtnWantToHire = null;
    target.mBtnProceedOrder = null;
  }
}
