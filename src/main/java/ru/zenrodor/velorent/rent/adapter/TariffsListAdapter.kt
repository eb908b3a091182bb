/*
 * Lists tariffs as selectable rows and passes the id of a tapped tariff to OnTariffListener. Each
 * row checks its radio when the tariff's id equals mCurrentId, shows the tariff name, and, when
 * the tariff has details, shows them in a horizontal nested list fed by TariffDetailsListAdapter.
 * Both a tap on the row layout and a finished touch on the nested list report that row's id.
 * mCurrentId is only read here, at bind time, so the checked radio reflects the value given at
 * construction.
 */
package ru.zenrodor.velorent.rent.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.TariffInfo

class TariffsListAdapter(private val mTariffsList: Array<TariffInfo>, private var mCurrentId: Int, private val mListener: OnTariffListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnTariffListener {
        fun onClick(id: Int)
    }

    class TariffInfoViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.is_chosen)
        lateinit var mIsChosen: RadioButton

        @BindView(R.id.tv_tariff_caption)
        lateinit var mTariffCaption: TextView

        @BindView(R.id.lv_tariff_details)
        lateinit var mDetails: RecyclerView

        @BindView(R.id.tariff_layout)
        lateinit var mLayout: ConstraintLayout

        /**
         * The touch listener this holder's nested list got at its last bind.
         */
        var mDetailsTouchListener: RecyclerView.OnItemTouchListener? = null

        init {
            ButterKnife.bind(this, itemView!!)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tariffHolder = holder as TariffInfoViewHolder
        // Exactly one row is checked when ids are unique and one matches mCurrentId. None is
        // checked when no id matches.
        tariffHolder.mIsChosen.isChecked = mTariffsList[position].mId == mCurrentId
        tariffHolder.mTariffCaption.text = mTariffsList[position].mName
        // The click listener is replaced on each bind, so it reports the tariff at the position
        // this holder was last bound to.
        tariffHolder.mLayout.setOnClickListener { _ ->
            mListener.onClick(mTariffsList[position].mId)
        }

        // A rebound holder drops the touch listener and details of the tariff it showed before.
        tariffHolder.mDetailsTouchListener?.let { tariffHolder.mDetails.removeOnItemTouchListener(it) }
        tariffHolder.mDetailsTouchListener = null
        if (mTariffsList[position].mDetails != null) {
            // The details are sorted by ascending mSeqNumber because the detail adapter styles its
            // first row as the start step. For example, numbers 3, 1, 2 become 1, 2, 3. Details
            // without a currency or short currency name throw here.
            tariffHolder.mDetails.adapter = TariffDetailsListAdapter(mTariffsList[position].mDetails!!.sortedBy { it.mSeqNumber }.toTypedArray(), mTariffsList[position].mCurrency!!.mShort!!)
            tariffHolder.mDetails.layoutManager = LinearLayoutManager(tariffHolder.mDetails.context, LinearLayoutManager.HORIZONTAL, false)
            // The nested list takes every touch so a tap on it selects the tariff
            tariffHolder.mDetails.addOnItemTouchListener(object: RecyclerView.OnItemTouchListener {
                // Returning true claims every gesture on the nested list. It neither scrolls nor
                // passes touches to its rows, and all events go to onTouchEvent below.
                override fun onInterceptTouchEvent(rv: RecyclerView?, e: MotionEvent?): Boolean = true
                override fun onTouchEvent(rv: RecyclerView?, e: MotionEvent?) {
                    // Only the release fires, so one gesture gives one click. A drag that ends on
                    // the list also counts.
                    if (e != null && e.action == MotionEvent.ACTION_UP) {
                        mListener.onClick(mTariffsList[position].mId)
                    }
                }
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            }.also { tariffHolder.mDetailsTouchListener = it })
        } else {
            // With no details, the nested list shows nothing and keeps no touch listener, so
            // touches reach its rows normally.
            tariffHolder.mDetails.adapter = null
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hl_tariff_item, parent, false)
        return TariffInfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mTariffsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // All rows share one view type, so any holder can be reused for any tariff.
        return 0
    }
}
