/*
 * Shows an array of FullOrderAnswer orders as a RecyclerView list. getItemViewType maps each
 * order's mStatusId to a view type, but every type inflates the same hl_order_status layout into
 * an OrderStatusViewHolder, and every branch binds it through setupHolder. updateOrderById swaps
 * in a newer copy of an existing order and redraws the list.
 */
package ru.zenrodor.velorent.map.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.rent.adapter.viewholders.OrderStatusViewHolder

/**
 * The array is kept by reference and changed in place by updateOrderById. Its length fixes
 * getItemCount, so no orders are ever added or removed.
 */
class CurrentOrdersAdapter( private val mOrdersArray: Array<FullOrderAnswer>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the codes returned by getItemViewType. Status 2 shares VIEW_TYPE_CREATED with
     * status 1, so the value 2 is never produced.
     */
    val VIEW_TYPE_CREATED = 1
    val VIEW_TYPE_TEST = 3
    val VIEW_TYPE_RENT = 4
    val VIEW_TYPE_PAID = 5
    val VIEW_TYPE_END = 6
    val VIEW_TYPE_ERROR = 7

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every branch casts to OrderStatusViewHolder. The cast holds because onCreateViewHolder
        // builds that holder for every view type.
        val viewType = getItemViewType(position)

        if (viewType == VIEW_TYPE_CREATED) {
            with(holder as OrderStatusViewHolder) {
                setupHolder(mOrdersArray[position])
            }
        } else if (viewType == VIEW_TYPE_TEST) {
            with(holder as OrderStatusViewHolder) {
                setupHolder(mOrdersArray[position])
            }
        } else if (viewType == VIEW_TYPE_RENT) {
            with(holder as OrderStatusViewHolder) {
                setupHolder(mOrdersArray[position])
            }
        } else if (viewType == VIEW_TYPE_PAID) {
            with(holder as OrderStatusViewHolder) {
                setupHolder(mOrdersArray[position])
            }
        } else if (viewType == VIEW_TYPE_END) {
            with(holder as OrderStatusViewHolder) {
                setupHolder(mOrdersArray[position])
            }
        } else {
            with(holder as OrderStatusViewHolder) {
                setupHolder(mOrdersArray[position])
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, status 2 gives VIEW_TYPE_CREATED (1), and status 9 falls to else and gives
        // VIEW_TYPE_ERROR (7).
        return when (mOrdersArray[position].mStatusId) {
            1 -> VIEW_TYPE_CREATED
            2 -> VIEW_TYPE_CREATED
            3 -> VIEW_TYPE_TEST
            4 -> VIEW_TYPE_RENT
            5 -> VIEW_TYPE_PAID
            6 -> VIEW_TYPE_END
            else -> VIEW_TYPE_ERROR
        }
    }

    override fun getItemCount(): Int = mOrdersArray.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates with attachToRoot false, because RecyclerView attaches the row
        // itself.
        if (viewType == VIEW_TYPE_CREATED) {
            return OrderStatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hl_order_status, parent, false))
        } else if (viewType == VIEW_TYPE_PAID) {
            return OrderStatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hl_order_status, parent, false))
        } else if (viewType == VIEW_TYPE_TEST) {
            return OrderStatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hl_order_status, parent, false))
        } else if (viewType == VIEW_TYPE_RENT) {
            return OrderStatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hl_order_status, parent, false))
        } else if (viewType == VIEW_TYPE_END) {
            return OrderStatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hl_order_status, parent, false))
        } else {
            return OrderStatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hl_order_status, parent, false))
        }
    }

    fun updateOrderById(order: FullOrderAnswer) {
        // Orders are matched by mId, and only the first match is used. If no order matches, the
        // array stays unchanged and no refresh happens.
        val currentOrderForUpdate = mOrdersArray.firstOrNull { order.mId == it.mId }

        if (currentOrderForUpdate != null) {
            mOrdersArray[mOrdersArray.indexOf(currentOrderForUpdate)] = order
            // This rebinds every row, not just the one that changed.
            notifyDataSetChanged()
        }
    }

}
