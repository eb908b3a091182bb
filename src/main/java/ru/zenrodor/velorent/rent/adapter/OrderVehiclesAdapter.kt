/*
 * Shows orders in a RecyclerView and picks a row layout from each order's status id. Statuses 1
 * and 2 get the for-pay row, 5 the paid row, and every other status the generic status row.
 * For-pay and paid rows also get the known vehicle whose id matches the order's vehicle, or null
 * when none matches. Paid rows also get the callback. setData merges a fresh order array into the
 * held list by order id.
 */
package ru.zenrodor.velorent.rent.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.rent.adapter.viewholders.OrderForPayViewHolder
import ru.zenrodor.velorent.rent.adapter.viewholders.OrderPaidViewHolder
import ru.zenrodor.velorent.rent.adapter.viewholders.OrderStatusViewHolder

/**
 * mOrdersArray is changed in place by setData, so the list passed in is changed too.
 */
class OrderVehiclesAdapter(
        private val mOrdersArray: ArrayList<FullOrderAnswer>,
        private val mKnownDevices: Array<VehicleInfo>,
        private val mDeviceListener: OnOrderCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        const val VIEW_TYPE_CREATED = 1
        const val VIEW_TYPE_TEST = 3
        const val VIEW_TYPE_RENT = 4
        const val VIEW_TYPE_PAID = 5
        const val VIEW_TYPE_END = 6
        const val VIEW_TYPE_ERROR = 7
    }

    override fun getItemViewType(position: Int): Int {
        // For example, status 2 maps to VIEW_TYPE_CREATED (1) and status 9 maps to VIEW_TYPE_ERROR
        // (7).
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

    override fun getItemCount() = mOrdersArray.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // VIEW_TYPE_TEST, RENT, END and ERROR all share the generic status layout.
        when (viewType) {
            VIEW_TYPE_CREATED -> return OrderForPayViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.hl_device_for_pay, parent, false))
            VIEW_TYPE_PAID -> return OrderPaidViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.hl_order_payd, parent, false))
            else -> return OrderStatusViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.hl_order_status, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // These rows require a non-null mVehicleInfo on the order; the vehicle lookup is a
            // linear scan by id.
            getItemViewType(position) == VIEW_TYPE_CREATED -> (holder as OrderForPayViewHolder).setupHolder(mOrdersArray[position], mKnownDevices.firstOrNull { it.mId == mOrdersArray[position].mVehicleInfo!!.mId })
            getItemViewType(position) == VIEW_TYPE_PAID -> (holder as OrderPaidViewHolder).setupHolder(mOrdersArray[position], mKnownDevices.firstOrNull { it.mId == mOrdersArray[position].mVehicleInfo!!.mId }, mDeviceListener)
        else -> (holder as OrderStatusViewHolder).setupHolder(mOrdersArray[position])
    }
    }

    /**
     * Обновляет заказ, если он есть в адаптере.
     */
    private fun updateOrderById(order: FullOrderAnswer) {
        // Orders match by mId; an order with no match is ignored and nothing is redrawn.
        mOrdersArray.find { it.mId == order.mId }
                ?.let {
                    // The fresh object takes the old one's position, so row order is kept.
                    mOrdersArray[mOrdersArray.indexOf(it)] = order
                    notifyDataSetChanged()
                }
    }

    /**
     * Example: the list holds ids 1, 2, 3 and orders holds 2 and 4; afterwards the list holds the
     * new order 2 and then the new order 4.
     */
    fun setData(orders: Array<FullOrderAnswer>) {
        //удаляем все заказы которых уже нет в списке
        mOrdersArray.removeAll { savedOrder -> orders.none { it.mId == savedOrder.mId } }
        // новые заказы добавляем в конец списка
        mOrdersArray.addAll(orders.filter { order -> mOrdersArray.none { it.mId == order.mId } })
        // Needed for orders that were already present, since the appended ones are already the
        // fresh objects.
        orders.forEach { updateOrderById(it) }
        // Redraws the whole list even when nothing changed.
        notifyDataSetChanged()
    }

    /**
     * Passed only to paid rows, which call onUnlock with an order id.
     */
    interface OnOrderCallback {
        fun onUnlock(orderId: Int)
    }

}
