/*
 * Converts between dp and pixels by scaling with densityDpi relative to the 160 dpi baseline,
 * returning 0 when the context is null.
 */
package ru.zenrodor.velorent.core.util

import android.content.Context
import android.util.DisplayMetrics

object MetricsConverter {

    fun convertDpToPixel(context: Context?, dp: Float): Int {
        if (context == null)
            return 0

        val resources = context.resources
        val metrics = resources.displayMetrics
        // The result is cut toward zero, for example 10 dp at 480 dpi gives 10 × 3 = 30 px.
        return (dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    fun convertPixelsToDp(context: Context?, px: Float): Int {
        if (context == null)
            return 0

        val resources = context.resources
        val metrics = resources.displayMetrics
        return (px / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

}
