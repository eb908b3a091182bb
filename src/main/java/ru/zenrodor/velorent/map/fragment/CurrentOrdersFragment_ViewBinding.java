/*
 * Binds the empty-list text view and the orders RecyclerView from a fragment's view hierarchy into
 * CurrentOrdersFragment. On unbind it nulls them, so the fragment keeps no stale views.
 */
package ru.zenrodor.velorent.map.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class CurrentOrdersFragment_ViewBinding implements Unbinder {
  private CurrentOrdersFragment target;

  @UiThread
  public CurrentOrdersFragment_ViewBinding(CurrentOrdersFragment target, View source) {
    this.target = target;

    target.mEmptyListView = Utils.findRequiredViewAsType(source, R.id.tv_vehicles_empty, "field 'mEmptyListView'", TextView.class);
    target.mOrdersList = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'mOrdersList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CurrentOrdersFragment target = this.target;
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyListView = null;
    target.mOrdersList = null;
  }
}
