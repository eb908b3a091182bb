/*
 * Looks up four views of StationsListFragment by id and assigns them to its fields: the empty and
 * error text views, the station RecyclerView and the search box. unbind reverses this by nulling
 * each field and can run only once per binder.
 */
package ru.zenrodor.velorent.map.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class StationsListFragment_ViewBinding implements Unbinder {
  private StationsListFragment target;

  @UiThread
  public StationsListFragment_ViewBinding(StationsListFragment target, View source) {
    this.target = target;

    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty_stations_list, "field 'mEmptyView'", TextView.class);
    target.mStationsList = Utils.findRequiredViewAsType(source, R.id.lv_stations, "field 'mStationsList'", RecyclerView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.tv_station_list_error, "field 'mErrorView'", TextView.class);
    // Like the lookups above, this throws if R.id.ed_search_box is missing or is not a SearchView,
    // and names mSearchStation in the message.
    target.mSearchStation = Utils.findRequiredViewAsType(source, R.id.ed_search_box, "field 'mSearchStation'", SearchView.class);
  }

  @Override
  public void unbind() {
    StationsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mStationsList = null;
    target.mErrorView = null;
    target.mSearchStation = null;
  }
}
