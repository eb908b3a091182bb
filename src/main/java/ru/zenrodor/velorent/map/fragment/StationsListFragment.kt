/*
 * Shows a searchable list of stations and hands search text, station clicks and saved state to a
 * presenter, which answers through the show and toggle callbacks. Views are bound in onCreateView.
 * Injection and presenter creation wait for onActivityCreated, so every presenter call uses a safe
 * call and does nothing before then. The sort order lives in Preferences: it is picked from an
 * options-menu dialog and applied to whatever adapter is current. The presenter is detached in
 * onDestroyView.
 */
package ru.zenrodor.velorent.map.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView

import javax.inject.Inject

import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.data.ErrorInfo
import ru.zenrodor.velorent.core.dataservices.IMapService
import ru.zenrodor.velorent.core.util.Preferences
import ru.zenrodor.velorent.map.adapter.StationsListAdapter
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract
import ru.zenrodor.velorent.map.presenter.StationsListPresenter
import ru.zenrodor.velorent.map.presenter.StationsListPresenterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment
import ru.zenrodor.velorent.ui.base.SimpleDividerItemDecorator

class StationsListFragment : BaseFragment(), StationsListPresenterContract.View {

    //BINDERS

    @BindView(R.id.lv_stations)
    lateinit var mStationsList: RecyclerView

    @BindView(R.id.tv_empty_stations_list)
    lateinit var mEmptyView: TextView

    @BindView(R.id.tv_station_list_error)
    lateinit var mErrorView: TextView

    /**
     * Stays null until onActivityCreated runs with a non-null activity, so search input or clicks
     * before that are silently dropped.
     */
    var mPresenter: StationsListPresenterContract.Presenter? = null

    @BindView(R.id.ed_search_box)
    lateinit var mSearchStation: SearchView

    @Inject
    lateinit var mMapService: IMapService

    // Last query passed to the presenter; unchanged queries are not filtered again
    private var mFilterText = ""

    @Inject
    lateinit var mRouter: MapActivityPresenterContract.Presenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the sort action never appears.
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_stations_list, container, false)
        butter(view)
        // mSearchStation is a lateinit bound view, so it must be bound from this view before the
        // listener is attached.
        mSearchStation.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {

                if (newText != null) {
                    // Repeated callbacks with the same text are skipped, e.g. "ab" then "ab" again
                    // filters once, while "ab" then "a" filters again.
                    if (newText != mFilterText) {
                        mFilterText = newText;
                        mPresenter?.filterStation(mFilterText);
                    }
                }

                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true stops the default submit handling; filtering already happens as
                // the text changes.
                return true
            }
        })

        return view
    }

    override fun getBaseFragmentTag(): String {
        return FRAGMENT_TAG
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            (it as BaseActivity).injectFragment(this, FRAGMENT_TAG)
            mPresenter = StationsListPresenter(mMapService, it, mRouter)
            mPresenter?.attachView(this)
            it.setTitle(R.string.search_station_title)
            // Restore runs after attachView, so any state the presenter restores can be pushed
            // straight to this view.
            mPresenter?.onRestoreInstance(savedInstanceState)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
    }

    override fun showEmptyView() {
        mStationsList.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE
        mErrorView.visibility = View.GONE


    }

    override fun showListView(list: Array<StationsListAdapter.StationInRadiusWrapped>) {
        mEmptyView.visibility = View.GONE
        mStationsList.visibility = View.VISIBLE
        mErrorView.visibility = View.GONE

        // Each call builds a fresh adapter, and the saved order is applied before it is set on the
        // list.
        val adapter = StationsListAdapter(list, object : StationsListAdapter.OnStationListener {
            override fun onClick(id: Int) {
                mPresenter?.openStation(id)
            }


        })

        context?.let {
            adapter.setOrder(Preferences.getStationsOrder(it))
            mStationsList.adapter = adapter
            // One divider for the list, not one more on every call
            if (mStationsList.itemDecorationCount == 0)
                mStationsList.addItemDecoration(SimpleDividerItemDecorator(it))
            mStationsList.layoutManager = LinearLayoutManager(context)
        }

    }

    override fun toggleError(errorInfo: ErrorInfo) {
        // Only the error view is shown here; the list and empty views keep their state until
        // showEmptyView or showListView hides the error again.
        mErrorView.visibility = View.VISIBLE
        mErrorView.text = errorInfo.message
    }

    override fun toggleProgress(enabled: Boolean) {
        (activity as BaseActivity).toggleProgressBar(enabled)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here keeps the presenter from touching views that no longer exist.
        mPresenter?.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.sort_menu, menu);
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_sort) {
            sortDialog()
        }
        // Every item is reported as handled, not only the sort action.
        return true
    }

    private fun sortDialog() {
        context?.let {
            val builder = AlertDialog.Builder(it, R.style.VeloDialogTheme)

            builder.setTitle(R.string.title_settings_stations_order)
            // The saved order index is pre-checked; picking index i saves it, re-sorts the current
            // list and closes the dialog.
            builder.setSingleChoiceItems(R.array.stations_order, Preferences.getStationsOrder(it), { di: DialogInterface, i: Int ->
                Preferences.setStationsOrder(it, i)
                refreshOrder()
                di.dismiss()
            })

            builder.create().show()
        }

    }

    // Re-applies the saved stations order to the current adapter, if any
    fun refreshOrder() {
        context?.let {
            if (mStationsList.adapter != null)
                (mStationsList.adapter as StationsListAdapter).setOrder(Preferences.getStationsOrder(it))
        }

    }

    companion object {
        const val FRAGMENT_TAG = "StationsListFragment"
        fun getInstance(): StationsListFragment {
            return StationsListFragment()
        }
    }


}
