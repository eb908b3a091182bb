/*
 * Shows station photos from an array of URL strings, one image per row, loading each one with
 * Picasso straight into the row's root view.
 */
package ru.zenrodor.velorent.map.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.squareup.picasso.Picasso

import ru.zenrodor.velorent.R

class StationPhotoAdapter(private val mPhotosList: Array<String>, private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val photoUrl = mPhotosList[position]
        // An empty URL skips loading, so a recycled row keeps the image it showed before.
        if (!TextUtils.isEmpty(photoUrl))
            // The cast needs hl_station_photo's root to be an ImageView.
            Picasso.with(mContext).load(photoUrl).into(holder.itemView as ImageView)
    }

    override fun getItemCount(): Int = mPhotosList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hl_station_photo, parent, false)
        return PhotoViewHolder(view)
    }

    /**
     * The holder adds no fields, and the image is reached through itemView.
     */
    class PhotoViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView)
}
