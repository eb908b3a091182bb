/*
 * Shows the tariffs available for one vehicle and lets the user pick one or confirm the choice.
 * The vehicle id arrives in the arguments built by newInstance and is read in onCreate. Injection,
 * presenter creation, state restore and the tariff request then run in that order in
 * onActivityCreated. The presenter answers through showTariffs or showEmptyView, which switch
 * between the list and the empty label. Row clicks and the OK button report back to the presenter,
 * and OK also hands navigation to the injected router.
 */
package ru.zenrodor.velorent.rent.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import javax.inject.Inject
import ru.zenrodor.velorent.R
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService
import ru.zenrodor.velorent.core.pojo.TariffInfo
import ru.zenrodor.velorent.rent.adapter.TariffsListAdapter
import ru.zenrodor.velorent.rent.presenter.RentRouterContract
import ru.zenrodor.velorent.rent.presenter.TariffListPresenter
import ru.zenrodor.velorent.rent.presenter.TariffListPresenterContract
import ru.zenrodor.velorent.ui.base.BaseActivity
import ru.zenrodor.velorent.ui.base.BaseFragment

class TariffListFragment : BaseFragment(), TariffListPresenterContract.View {
  /**
   * -1 means no id was passed in the arguments; it is then sent unchanged to requestTariffs,
   * setCurrentTariff and the router.
   */
  private var mVehicleId = -1

  @BindView(R.id.lv_tarifs)
  lateinit var mTariffsList: RecyclerView

  @BindView(R.id.tv_empty_tariffs_list)
  lateinit var emptyView: TextView

  var mPresenter: TariffListPresenterContract.Presenter? = null

  @Inject
  lateinit var mStationService: IVehiclesControlService

  @Inject
  lateinit var mRouter: RentRouterContract.Router

  override fun getBaseFragmentTag(): String = FRAGMENT_TAG

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mVehicleId = arguments?.getInt(BUNDLE_VEHICLE_ID, -1) ?: -1
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_available_tariffs_list, container, false)
    butter(view)
    return view
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Injection needs the host activity, so with none the method returns before any field is set;
    // the cast throws if the host is not a BaseActivity.
    val activity = activity ?: return
    (activity as BaseActivity).injectFragment(this, FRAGMENT_TAG)
    activity.setTitle(R.string.tariff_fragment_title)

    // The presenter needs mStationService, which is why injection must come first; a new presenter
    // is built on each call.
    mPresenter = TariffListPresenter(mStationService)
    if (mPresenter != null) {
      mPresenter!!.attachView(this)
    }

    if (mPresenter != null) {
      mPresenter!!.onRestoreInstance(savedInstanceState)
    }
    if (mPresenter != null) {
      mPresenter!!.requestTariffs(mVehicleId)
    }

  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    if (mPresenter != null) {
      mPresenter!!.onSaveInstanceState(outState)
    }
  }

  override fun showEmptyView() {
    emptyView.visibility = View.VISIBLE
    mTariffsList.visibility = View.GONE
  }

  @OnClick(R.id.btn_tariff_ok)
  fun ok() {
    if (mPresenter != null) {
      // OK records tariff -1 for this vehicle, then the router shows station info with the same
      // vehicle id.
      mPresenter!!.setCurrentTariff(mVehicleId, -1)
    }
    mRouter.callStationInfoFragment(mVehicleId)
  }

  override fun showTariffs(tariffs: Array<TariffInfo>, currentId: Int) {

    val adapter = TariffsListAdapter(tariffs, currentId, object : TariffsListAdapter.OnTariffListener {
        override fun onClick(id: Int) {

          if (mPresenter != null) {
            mPresenter!!.setCurrentTariff(mVehicleId, id)
          }
          // Redraws every row after each click instead of a single item.
          mTariffsList.adapter.notifyDataSetChanged()

        }

      })

    mTariffsList.adapter = adapter

    // A new vertical layout manager and adapter are set on each call, and the visibility switch is
    // the reverse of showEmptyView.
    mTariffsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    mTariffsList.visibility = View.VISIBLE
    emptyView.visibility = View.GONE

  }

  companion object {

    /**
     * Also the tag that RentRouter.onBackPressed compares against.
     */
    const val FRAGMENT_TAG = "TariffListFragment"
    const val BUNDLE_VEHICLE_ID = "TariffListFragment.BUNDLE_VEHICLE_ID"

    /**
     * onCreate reads this id back, falling back to -1 if it is missing.
     */
    fun newInstance(vehicleId: Int): TariffListFragment {
      val args = Bundle()
      args.putInt(BUNDLE_VEHICLE_ID, vehicleId)
      val fragment = TariffListFragment()
      fragment.arguments = args
      return fragment
    }
  }

}
