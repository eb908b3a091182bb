/*
 * Binds the four views of a tariff row holder: the clickable layout, the radio button, the caption
 * and the nested details list. The constructor looks each one up by id through ButterKnife's
 * Utils, which throws if a view is missing or of another type. unbind nulls these fields again so
 * the holder stops referencing the row's views.
 */
package ru.zenrodor.velorent.rent.adapter;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrodor.velorent.R;

public final class TariffsListAdapter$TariffInfoViewHolder_ViewBinding implements Unbinder {
  private TariffsListAdapter.TariffInfoViewHolder target;

  @UiThread
  public TariffsListAdapter$TariffInfoViewHolder_ViewBinding(TariffsListAdapter.TariffInfoViewHolder target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.tariff_layout, "field 'mLayout'", ConstraintLayout.class);
    target.mIsChosen = Utils.findRequiredViewAsType(source, R.id.is_chosen, "field 'mIsChosen'", RadioButton.class);
    target.mTariffCaption = Utils.findRequiredViewAsType(source, R.id.tv_tariff_caption, "field 'mTariffCaption'", TextView.class);
    target.mDetails = Utils.findRequiredViewAsType(source, R.id.lv_tariff_details, "field 'mDetails'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TariffsListAdapter.TariffInfoViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is nulled before the fields are cleared, so a repeated unbind throws at the check
    // above.
    this.target = null;

    target.mLayout = null;
    target.mIsChosen = null;
    target.mTariffCaption = null;
    target.mDetails = null;
  }
}
