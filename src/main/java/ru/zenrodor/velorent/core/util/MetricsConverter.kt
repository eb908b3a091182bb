package ru.zenrodor.velorent.core.util

import android.content.Context

object MetricsConverter {

    fun convertDpToPixel(context: Context?, dp: Float): Int {
        if (context == null)
            return 0

        val resources = context.resources
        val metrics = resources.displayMetrics
        return (dp * (metrics.densityDpi / 160f)).toInt()
    }

    fun convertPixelsToDp(context: Context?, px: Float): Int {
        if (context == null)
            return 0

        val resources = context.resources
        val metrics = resources.displayMetrics
        return (px / (metrics.densityDpi / 160f)).toInt()
    }

}
