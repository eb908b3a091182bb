/*
 * Connects MapFragment to its layout: it stores the map view and the current-order text view in
 * the fragment and wires three buttons to fragment methods. The button views are kept in this
 * binder's own fields so unbind can detach their listeners later. Binding happens once in the
 * constructor, and unbind releases everything and may be called once.
 */
package ru.zenrodor.velorent.map.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.osmdroid.views.MapView;

import ru.zenrodor.velorent.R;

public final class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * Kept so unbind can remove the click listener; the fragment itself has no field for this
   * button.
   */
  private View findMeButton;

  private View notificationButton;

  private View nfcButton;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mCurrentOrderView = Utils.findRequiredViewAsType(source, R.id.tv_current_order_view, "field 'mCurrentOrderView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_map_find_me, "method 'onFindMeClick'");
    findMeButton = view;
    // Wraps the call so that repeated taps in quick succession trigger onFindMeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFindMeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map_notification, "method 'onNotificationClicked'");
    notificationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNotificationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_map_nfc, "method 'onNfcClicked'");
    nfcButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNfcClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mCurrentOrderView = null;

    // Listeners are detached before the references are dropped, so the views, if still alive, no
    // longer call into the unbound fragment.
    findMeButton.setOnClickListener(null);
    findMeButton = null;
    notificationButton.setOnClickListener(null);
    notificationButton = null;
    nfcButton.setOnClickListener(null);
    nfcButton = null;
  }
}
