/*
 * A row of dot indicators tracks a ViewPager, with one dot per adapter page and the current page's
 * dot filled. setViewPager clears the strip, stores the pager, installs an internal page-change
 * listener and then builds the dots. Scroll callbacks from the pager go through scrollToTab, which
 * repaints every dot and scrolls the row so the selected dot sits near the left edge. The
 * OnTabChanged callback passed to setViewPager is told the position on each scroll callback.
 */
package ru.zenrodor.velorent.setup.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.util.MetricsConverter

class SlidingTabLayout @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyle: Int = 0)
    : HorizontalScrollView(context, attrs, defStyle) {

    companion object {

        /**
         * Gap in dp kept to the left of the selected dot when the row scrolls.
         */
        private const val TITLE_OFFSET_DIPS = 24

        private const val TAB_VIEW_PADDING_DIPS = 16

        private const val SLIDING_TAB_HEIGHT_DP = 36f
        private const val INDICATOR_SIZE_DP = 24f
    }

    /**
     * Converted once from TITLE_OFFSET_DIPS, so a density of 2.0 gives 24 * 2 = 48 px.
     */
    private val mTitleOffset: Int

    /**
     * Sole child of this scroll view, and every child it holds is an ImageView from
     * createEmptyPointView, which is what lets scrollToTab cast without checks.
     */
    private val mTabStrip: LinearLayout
    private var mViewPager: ViewPager? = null

    init {
        isHorizontalScrollBarEnabled = false
        // Make sure that the Tab Strips fills this View
        isFillViewport = true

        mTitleOffset = (TITLE_OFFSET_DIPS * resources.displayMetrics.density).toInt()

        mTabStrip = LinearLayout(context)
        mTabStrip.gravity = Gravity.CENTER
        // The strip's height is fixed at 36 dp and its width wraps the dots, and fill-viewport
        // stretches it when narrower, so the centered gravity centers the dots.
        addView(mTabStrip, ViewGroup.LayoutParams.WRAP_CONTENT, MetricsConverter.convertDpToPixel(context, SLIDING_TAB_HEIGHT_DP))
    }

    fun setViewPager(viewPager: ViewPager?, onTabChanged: OnTabChanged) {
        // Clearing first keeps repeated calls from stacking dots left by an earlier adapter.
        mTabStrip.removeAllViews()

        mViewPager = viewPager
        if (viewPager != null) {
            // The single-listener setter replaces whatever listener the pager had before.
            viewPager.setOnPageChangeListener(InternalViewPagerListener(onTabChanged))
            populateTabStrip()
        }
    }

    /**
     * The dot count is read from adapter.count only here, so the dots change only when
     * setViewPager is called again.
     */
    private fun populateTabStrip() {
        val adapter = mViewPager?.adapter

        if (adapter != null) {
            for (i in 0 until adapter.count) {
                val emptyPoint = createEmptyPointView(context)
                mTabStrip.addView(emptyPoint)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Fills the dot of the pager's current page once the view is attached.
        if (mViewPager != null) {
            scrollToTab(mViewPager!!.currentItem, 0)
        }
    }

    private fun scrollToTab(tabIndex: Int, positionOffset: Int) {
        val tabStripChildCount = mTabStrip.childCount
        // An empty strip or an out-of-range index leaves both the dots and the scroll position
        // untouched.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return
        }

        for (i in 0..tabStripChildCount - 1) {
            if (i == tabIndex) setIndicatorFilled(mTabStrip.getChildAt(i) as ImageView)
            else setIndicatorEmpty(mTabStrip.getChildAt(i) as ImageView)
        }

        val selectedChild = mTabStrip.getChildAt(tabIndex)
        selectedChild?.let {
            // At 48 px title offset, index 2 with left 96 and offset 0 scrolls to 96 - 48 = 48,
            // while index 0 at offset 0 scrolls to 0.
            var extraOffset = selectedChild.left + positionOffset
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                extraOffset -= mTitleOffset
            }
            scrollTo(extraOffset, 0)
        }
    }

    private fun createEmptyPointView(context: Context): ImageView {
        val emptyPointView = ImageView(context)
        val indicatorSizePx = MetricsConverter.convertDpToPixel(context, INDICATOR_SIZE_DP)
        emptyPointView.layoutParams = LinearLayout.LayoutParams(indicatorSizePx, indicatorSizePx)
        emptyPointView.setBackgroundResource(R.drawable.ic_startup_page_indicator_empty_24dp)
        return emptyPointView
    }

    private fun setIndicatorFilled(imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.ic_startup_page_indicator_filled_24dp)
    }

    private fun setIndicatorEmpty(imageView: ImageView) {
        imageView.setBackgroundResource(R.drawable.ic_startup_page_indicator_empty_24dp)
    }

    private inner class InternalViewPagerListener(private val mOnTabChanged: OnTabChanged) : ViewPager.SimpleOnPageChangeListener() {
        /**
         * Holds the latest state from onPageScrollStateChanged so that onPageSelected can tell
         * idle from dragging or settling.
         */
        private var mScrollState: Int = 0

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val tabStripChildCount = mTabStrip.childCount
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return
            }

            val selectedTitle = mTabStrip.getChildAt(position)
            // Halfway between pages with 48 px dots, 0.5 * 48 = 24 px extra scroll.
            val extraOffset = selectedTitle?.let { (positionOffset * it.width).toInt() } ?: 0
            scrollToTab(position, extraOffset)

            // Called on every scroll frame, so the listener can get the same position many times.
            mOnTabChanged.onTabChanged(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            mScrollState = state
        }

        override fun onPageSelected(position: Int) {
            // While dragging or settling, onPageScrolled already updates the dots and scroll, so
            // only a selection reported while idle is applied here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(position, 0)
            }
        }
    }
}
