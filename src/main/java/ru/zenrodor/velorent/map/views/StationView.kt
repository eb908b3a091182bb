/*
 * Draws a round station marker as a Drawable: a white filled disc, an orange arc whose length
 * shows the share of filled sectors, and a title centred on top. Sizes are fixed in dp and turned
 * into pixels once, at construction. setBounds stores the edges that draw reads later, so bounds
 * must be set before drawing. The disc and text are placed from the left and top edges plus the
 * fixed size, while the arc spans the whole bounds.
 */
package ru.zenrodor.velorent.map.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint

import ru.zenrodor.velorent.core.util.MetricsConverter

class StationView(private val mSectorsCount: Int, private val mSectorsFilled: Int, private val mTitle: String, private val mContext: Context) :
        Drawable() {

    /**
     * Marker diameter in pixels, from 30 dp; also the size reported to layout.
     */
    private var mSize: Int = 0

    private var mStrokeWidth: Float = 0.toFloat()
    private var mTextSize: Int = 0

    private var mLeft: Int = 0
    private var mTop: Int = 0
    private var mRight: Int = 0
    private var mBottom: Int = 0

    init {
        mSize = MetricsConverter.convertDpToPixel(mContext, 30f)
        mStrokeWidth = MetricsConverter.convertDpToPixel(mContext, 5f).toFloat()

        mTextSize = MetricsConverter.convertDpToPixel(mContext, 20f)
    }

    override fun draw(canvas: Canvas?) {
        if (canvas != null) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val textPaint = TextPaint()
            val boundsF = RectF()
            // Arc length is the filled share of a full turn: 3 of 4 sectors gives 360 / 4 * 3 =
            // 270 degrees. Because this is float division, a count of zero gives Infinity, or NaN
            // when nothing is filled, rather than throwing.
            val sweepAngle = 360f / mSectorsCount * mSectorsFilled
            //white circle
            val basePaint = Paint(Paint.ANTI_ALIAS_FLAG)
            basePaint.style = Paint.Style.FILL
            basePaint.strokeWidth = mStrokeWidth
            basePaint.color = Color.WHITE
            canvas.drawCircle((mLeft + mSize / 2).toFloat(), (mTop + mSize / 2).toFloat(), (mSize / 2).toFloat(), basePaint)
            //sectors
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = mStrokeWidth
            paint.color = Color.parseColor("#FFA726")
            // A stroke is centred on the oval's edge, so half of mStrokeWidth is drawn outside
            // these bounds.
            boundsF.set(mLeft.toFloat(), mTop.toFloat(), mRight.toFloat(), mBottom.toFloat())
            // Start angle 0 is the three o'clock position and a positive sweep runs clockwise;
            // useCenter false draws an open arc rather than a wedge.
            canvas.drawArc(boundsF, 0f, sweepAngle, false, paint)
            //centered title text
            textPaint.flags = Paint.ANTI_ALIAS_FLAG
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.textSize = mTextSize.toFloat()
            textPaint.color = Color.BLACK
            // The baseline sits below the centre by half the text size, halved as an integer,
            // minus a fixed 15 pixels; with a 60 px text size it lands 15 px below the centre.
            canvas.drawText(mTitle, (mLeft + mSize / 2).toFloat(), (mTop + mSize / 2).toFloat() + mTextSize / 2 - 15f, textPaint)
        }
    }

    /**
     * Remembers the new bounds used for drawing.
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        mLeft = left
        mTop = top
        mRight = right
        mBottom = bottom
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    /**
     * All size queries return the marker size.
     */
    override fun getMinimumHeight(): Int {
        return mSize
    }

    override fun getMinimumWidth(): Int {
        return mSize
    }

    override fun getIntrinsicHeight(): Int {
        return mSize
    }

    override fun getIntrinsicWidth(): Int {
        return mSize
    }
}
