/*
 * Works only on the currently attached children, so the last visible row gets no line even when
 * more rows follow off screen.
 */
package ru.zenrodor.velorent.ui.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView

/**
 * Draws a thin grey line under every row but the last.
 */
class SimpleDividerItemDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val mDivider = ColorDrawable(Color.LTGRAY)
    /**
     * Density is cut to an int and floored at 1: at density 0.75 the line is 1 pixel, at 2.625 it
     * is 2.
     */
    private val mHeight = Math.max(1, context.resources.displayMetrics.density.toInt())

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            mDivider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + mHeight)
            mDivider.draw(c)
        }
    }
}
