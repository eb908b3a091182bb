/*
 * Binds a TariffListFragment's tariff list and empty-state text to layout views and routes taps on
 * the OK button to the fragment's ok method. The button view is kept in a field only so that
 * unbind can detach its listener; the fragment itself holds no reference to it.
 */
package ru.zenrodor.velorent.rent.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class TariffListFragment_ViewBinding implements Unbinder {
  private TariffListFragment target;

  private View view2131296325;

  @UiThread
  public TariffListFragment_ViewBinding(final TariffListFragment target, View source) {
    this.target = target;

    View view;
    target.mTariffsList = Utils.findRequiredViewAsType(source, R.id.lv_tarifs, "field 'mTariffsList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_tariffs_list, "field 'emptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_tariff_ok, "method 'ok'");
    view2131296325 = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // quick double tap does not run ok twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    TariffListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTariffsList = null;
    target.emptyView = null;

    // Removing the listener cuts the path from the button back to the fragment through the
    // anonymous listener, which captured target.
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
  }
}
