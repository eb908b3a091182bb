/*
 * Supplies a ViewPager with one page per SetupInfoPage. Each page is a vertical LinearLayout
 * holding one inflated pager_item row per content pair, and each row shows a Base64-decoded image
 * and a text. The page layout is added to the container and also returned as the page key, so
 * destroyItem removes it by casting the key back to View, and isViewFromObject matches by
 * identity.
 */
package ru.zenrodor.velorent.setup.adapter

import android.graphics.BitmapFactory
import android.support.v4.view.PagerAdapter
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.pojo.SetupInfoPage
import ru.zenrodor.velorent.core.pojo.SetupInfoPageContentPair

class SetupPagesAdapter(private val mPages: Array<SetupInfoPage>): PagerAdapter() {
    override fun getCount(): Int = mPages.size

    override fun getPageTitle(position: Int): CharSequence {
        // A page without a title gets an empty string.
        return mPages[position].mPageTitle?: ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val content = LinearLayout(container.context).apply {
            orientation = LinearLayout.VERTICAL
        }
        container.addView(content)
        mPages[position].mContent.forEach { pair ->
            LayoutInflater.from(container.context).inflate(R.layout.pager_item, container, false).also {
                fillupView(it, pair)
                content.addView(it)
            }
        }

        return content
    }

    private fun fillupView(view: View, content: SetupInfoPageContentPair) {
        val imgCtrl = view.findViewById<ImageView>(R.id.setup_page_image)
        val txtCtrl = view.findViewById<TextView>(R.id.setup_page_description)

        content.mPairImg?.also {
            if(it.isNotEmpty()) {
                val bytes = Base64.decode(it, Base64.DEFAULT)
                // BitmapFactory returns null for bytes it cannot decode, which leaves the view
                // visible with no image.
                val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                imgCtrl.setImageBitmap(bmp)
                imgCtrl.visibility = View.VISIBLE
            } else {
                // A view whose value is null or empty is GONE, so it takes no space in the row.
                imgCtrl.visibility = View.GONE
            }
        } ?: run {
            imgCtrl.visibility = View.GONE
        }

        content.mPairText?.also {
            if(it.isNotEmpty()) {
                txtCtrl.visibility = View.VISIBLE
                txtCtrl.text = it
            } else {
                txtCtrl.visibility = View.GONE
            }
        } ?: run {
            txtCtrl.visibility = View.GONE
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = `object` === view
}
