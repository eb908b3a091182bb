package ru.zenrodor.velorent.map.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.crashlytics.android.Crashlytics

import java.text.SimpleDateFormat

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.database.NotificationEntity

class NotificationsAdapter( private val mNotificationsList: List<NotificationEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Matches the fraction digits after the first three (milliseconds)
    private val mFractionTail = Regex("(\\.\\d{3})\\d+")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val notificationHolder = holder as NotificationViewHolder

        val mNotificationMessage = mNotificationsList[position].mMessage
        val mNotificationDateString = mNotificationsList[position].mDate
        val mNotificationType = mNotificationsList[position].mType

        // Produces "type : message", e.g. type 2 with "Ready" shows "2 : Ready".
        notificationHolder.mBody.setText(mNotificationType.toString() + " : " + mNotificationMessage)

        // If the date fails to parse, the error is logged and the time text is cleared, so
        // one bad date never stops the row from binding.
        try {
            // The six fraction digits are microseconds; only the first three (milliseconds) are parsed.
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(mNotificationDateString?.replace(mFractionTail, "$1"))
            notificationHolder.mTime.setText(SimpleDateFormat("dd.MM.yy HH:mm").format(date))
        } catch (e: Exception) {
            notificationHolder.mTime.setText("")
            Crashlytics.logException(e)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hl_notification_item, parent, false)
        return NotificationViewHolder(view)
    }

    override fun getItemCount(): Int = mNotificationsList.size

    class NotificationViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.tv_notification_body)
        lateinit var mBody: TextView
        @BindView(R.id.tv_notification_time)
        lateinit var mTime: TextView


        init {
            // Fails at once on a null view, before ButterKnife fills the lateinit fields.
            if (itemView == null)
                throw NullPointerException()
            ButterKnife.bind(this, itemView)
        }
    }
}
