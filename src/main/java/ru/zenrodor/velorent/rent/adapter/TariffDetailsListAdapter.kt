/*
 * Shows the steps of one tariff as rows, each with a price and currency, a time in minutes and a
 * caption. onCreateViewHolder inflates a row, and the holder binds its views through ButterKnife.
 * onBindViewHolder then fills them by position. The caller passes the steps already in display
 * order, because row 0 is always styled as the start step and every later row as a prolongation.
 */
package ru.zenrodor.velorent.rent.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.TariffInfo

class TariffDetailsListAdapter(private val mTariffsDetailsList: Array<TariffInfo.TariffDetail>, private val mCurrency: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class TariffDetailViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.tv_price)
        lateinit var mPrice: TextView

        @BindView(R.id.tv_time)
        lateinit var mTime: TextView

        @BindView(R.id.tv_caption)
        lateinit var mCaption: TextView


        init {
            // The !! throws on a null view. onCreateViewHolder always passes a freshly inflated
            // row.
            ButterKnife.bind(this, itemView!!)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val detailHolder = holder as TariffDetailViewHolder
        // A price of 50 with currency "RUB" shows as "50 RUB". The currency text is used exactly
        // as the caller gave it.
        detailHolder.mPrice.text = "${mTariffsDetailsList[position].mPrice} $mCurrency"
        detailHolder.mTime.text = "${mTariffsDetailsList[position].mMinutes} m"
        if (position == 0) {
            // The green background and time colour mark the start step. The else branch must undo
            // both, because recycled holders keep them.
            detailHolder.mCaption.setText(R.string.tariff_detail_name_start)
            detailHolder.mCaption.setBackgroundResource(R.color.bgGreen)
            detailHolder.mTime.setTextColor(Color.parseColor("#00c853"))
        } else {
            // The position is passed as the format argument, so the row at position 2 gets the
            // prolongation text built with 2.
            detailHolder.mCaption.text = detailHolder.mCaption.context.getString(R.string.tariff_detail_name_prolongation, position)
            // A holder that showed the start step drops its styling; the caption keeps the default
            // text colour, which the time shares.
            detailHolder.mCaption.background = null
            detailHolder.mTime.setTextColor(detailHolder.mCaption.textColors)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hl_tariff_item_detail, parent, false)
        return TariffDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mTariffsDetailsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every row shares one view type, so any recycled holder can be bound at any position.
        return 0
    }
}
