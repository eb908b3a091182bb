/*
 * Callback that receives the index of the page currently scrolled to.
 */
package ru.zenrodor.velorent.setup.view

interface OnTabChanged {
    fun onTabChanged(position: Int)
}
