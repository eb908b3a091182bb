/*
 * Binds the three text views of a tariff detail row holder to the views in its row and later
 * releases them. The constructor finds each view by id through ButterKnife's Utils, which throws
 * when a required view is missing or has another type. unbind nulls the holder's fields so that it
 * no longer holds the views.
 */
package ru.zenrodor.velorent.rent.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class TariffDetailsListAdapter$TariffDetailViewHolder_ViewBinding implements Unbinder {
  private TariffDetailsListAdapter.TariffDetailViewHolder target;

  @UiThread
  public TariffDetailsListAdapter$TariffDetailViewHolder_ViewBinding(TariffDetailsListAdapter.TariffDetailViewHolder target, View source) {
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'mCaption'", TextView.class);
  }

  @Override
  public void unbind() {
    TariffDetailsListAdapter.TariffDetailViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so a second unbind call hits the check above and throws instead
    // of running again.
    this.target = null;

    target.mPrice = null;
    target.mTime = null;
    target.mCaption = null;
  }
}
