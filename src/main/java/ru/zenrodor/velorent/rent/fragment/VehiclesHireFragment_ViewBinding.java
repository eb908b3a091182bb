/*
 * Wires a VehiclesHireFragment's order screen: counter and price text, the vehicle list and its
 * empty view, the book, done, pay, unlock-all and cancel buttons, and the proceed and unlock
 * layouts. Only the proceed-order button gets a listener here, which forwards debounced clicks to
 * onProceed. The other buttons are bound as fields only. unbind clears all eleven fields, detaches
 * that listener and refuses a second call.
 */
package ru.zenrodor.velorent.rent.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class VehiclesHireFragment_ViewBinding implements Unbinder {
  private VehiclesHireFragment target;

  /**
   * Holds the proceed-order button so that unbind can remove its click listener. It is set in the
   * constructor and nulled in unbind.
   */
  private View view2131296314;

  @UiThread
  public VehiclesHireFragment_ViewBinding(final VehiclesHireFragment target, View source) {
    this.target = target;

    View view;
    target.mBackCounter = Utils.findRequiredViewAsType(source, R.id.tv_back_counter, "field 'mBackCounter'", TextView.class);
    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'mBtnDone'", Button.class);
    target.mVehiclesList = Utils.findRequiredViewAsType(source, R.id.lv_vehicles, "field 'mVehiclesList'", RecyclerView.class);
    target.mEmptyListView = Utils.findRequiredViewAsType(source, R.id.tv_vehicles_empty, "field 'mEmptyListView'", TextView.class);
    target.mProceedOrderControlsLayout = Utils.findRequiredView(source, R.id.l_proceed_order, "field 'mProceedOrderControlsLayout'");
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mOrderPrice'", TextView.class);
    target.mBtnBook = Utils.findRequiredViewAsType(source, R.id.btn_book, "field 'mBtnBook'", Button.class);
    // This view serves both a field and a click handler, so it is looked up once as a View and
    // cast separately. The description string covers both uses in error messages.
    view = Utils.findRequiredView(source, R.id.btn_proceed_order, "field 'mBtnPayOrders' and method 'onProceed'");
    // castView throws if the view at btn_proceed_order is not a Button, and this happens before
    // the listener is attached.
    target.mBtnPayOrders = Utils.castView(view, R.id.btn_proceed_order, "field 'mBtnPayOrders'", Button.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProceed();
      }
    });
    target.mUnlockVehiclesLayout = Utils.findRequiredView(source, R.id.l_unlock, "field 'mUnlockVehiclesLayout'");
    target.mBtnUnlockAllVehicles = Utils.findRequiredViewAsType(source, R.id.btn_unlock_vehicles, "field 'mBtnUnlockAllVehicles'", Button.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    VehiclesHireFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackCounter = null;
    target.mBtnDone = null;
    target.mVehiclesList = null;
    target.mEmptyListView = null;
    target.mProceedOrderControlsLayout = null;
    target.mOrderPrice = null;
    target.mBtnBook = null;
    target.mBtnPayOrders = null;
    target.mUnlockVehiclesLayout = null;
    target.mBtnUnlockAllVehicles = null;
    target.mBtnCancel = null;

    // Detaching the listener releases the captured fragment. This runs after the fields are
    // cleared, so it uses the saved view rather than mBtnPayOrders, which is already null.
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
  }
}
