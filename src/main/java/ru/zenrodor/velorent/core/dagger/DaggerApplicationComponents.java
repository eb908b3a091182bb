/*
 * Wires the app's object graph: initialize builds one provider per application-wide dependency,
 * and the four plus methods create per-screen components that reuse those providers. Most
 * application providers are wrapped in DoubleCheck, which calls the underlying factory once and
 * returns that cached object on every later get(). As a result, AuthHolder, Retrofit, the
 * services, the notifications database and session storage are shared by every activity and
 * fragment. Each nested component is an inner class that reads the outer provider fields directly
 * and adds its own DoubleCheck-cached router or presenter, which lives as long as that component
 * instance. The inject methods only forward to MembersInjector objects prepared during
 * initialization.
 */
package ru.zenrodor.velorent.core.dagger;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.zenrodor.velorent.core.data.AuthHolder;
import ru.zenrodor.velorent.core.database.NotificationsDatabase;
import ru.zenrodor.velorent.core.dataservices.IMapService;
import ru.zenrodor.velorent.core.dataservices.IPaymentService;
import ru.zenrodor.velorent.core.dataservices.IUserService;
import ru.zenrodor.velorent.core.dataservices.IVehiclesControlService;
import ru.zenrodor.velorent.core.presenter.UserPresenter;
import ru.zenrodor.velorent.core.retrofit.ApiRetrofit;
import ru.zenrodor.velorent.core.storage.SessionDataStorage;
import ru.zenrodor.velorent.map.MapActivity;
import ru.zenrodor.velorent.map.MapActivity_MembersInjector;
import ru.zenrodor.velorent.map.di.MapActivityComponent;
import ru.zenrodor.velorent.map.di.MapActivityModule;
import ru.zenrodor.velorent.map.di.MapActivityModule_ProvideMapActivityPresenterFactory;
import ru.zenrodor.velorent.map.di.MapActivityModule_ProvideRulesFragmentCallbackFactory;
import ru.zenrodor.velorent.map.fragment.CurrentOrdersFragment;
import ru.zenrodor.velorent.map.fragment.CurrentOrdersFragment_MembersInjector;
import ru.zenrodor.velorent.map.fragment.MapFragment;
import ru.zenrodor.velorent.map.fragment.MapFragment_MembersInjector;
import ru.zenrodor.velorent.map.fragment.NotificationsFragment;
import ru.zenrodor.velorent.map.fragment.NotificationsFragment_MembersInjector;
import ru.zenrodor.velorent.map.fragment.StationsListFragment;
import ru.zenrodor.velorent.map.fragment.StationsListFragment_MembersInjector;
import ru.zenrodor.velorent.map.presenter.MapActivityPresenterContract;
import ru.zenrodor.velorent.payments.PaymentActivity;
import ru.zenrodor.velorent.payments.di.PaymentActivityComponent;
import ru.zenrodor.velorent.payments.di.PaymentActivityModule;
import ru.zenrodor.velorent.payments.di.PaymentActivityModule_ProvidePresenterFactory;
import ru.zenrodor.velorent.payments.presenters.PaymentPresenterContract;
import ru.zenrodor.velorent.payments.view.PaymentFragment;
import ru.zenrodor.velorent.payments.view.PaymentFragment_MembersInjector;
import ru.zenrodor.velorent.rent.RentActivity;
import ru.zenrodor.velorent.rent.RentActivity_MembersInjector;
import ru.zenrodor.velorent.rent.di.RentActivityComponent;
import ru.zenrodor.velorent.rent.di.RentActivityModule;
import ru.zenrodor.velorent.rent.di.RentActivityModule_ProvideRouterFactory;
import ru.zenrodor.velorent.rent.fragment.StationFragment;
import ru.zenrodor.velorent.rent.fragment.StationFragment_MembersInjector;
import ru.zenrodor.velorent.rent.fragment.TariffListFragment;
import ru.zenrodor.velorent.rent.fragment.TariffListFragment_MembersInjector;
import ru.zenrodor.velorent.rent.fragment.VehiclesHireFragment;
import ru.zenrodor.velorent.rent.fragment.VehiclesHireFragment_MembersInjector;
import ru.zenrodor.velorent.rent.presenter.RentRouterContract;
import ru.zenrodor.velorent.setup.SetupActivity;
import ru.zenrodor.velorent.setup.SetupActivity_MembersInjector;
import ru.zenrodor.velorent.setup.di.SetupActivityComponent;
import ru.zenrodor.velorent.setup.di.SetupActivityModule;
import ru.zenrodor.velorent.setup.di.SetupActivityModule_ProvideRouterFactory;
import ru.zenrodor.velorent.setup.di.SetupActivityModule_ProvideRulesFragmentCallbackFactory;
import ru.zenrodor.velorent.setup.fragments.RegisterUserFragment;
import ru.zenrodor.velorent.setup.fragments.RegisterUserFragment_MembersInjector;
import ru.zenrodor.velorent.setup.fragments.RulesFragment;
import ru.zenrodor.velorent.setup.fragments.RulesFragment_MembersInjector;
import ru.zenrodor.velorent.setup.fragments.SetupInfoFragment;
import ru.zenrodor.velorent.setup.fragments.SetupInfoFragment_MembersInjector;
import ru.zenrodor.velorent.setup.fragments.SignInFragment;
import ru.zenrodor.velorent.setup.fragments.SignInFragment_MembersInjector;
import ru.zenrodor.velorent.setup.presenters.IRulesFragmentCallback;
import ru.zenrodor.velorent.setup.presenters.SetupActivityRouterContract;
import ru.zenrodor.velorent.starter.StarterActivity;
import ru.zenrodor.velorent.starter.StarterActivity_MembersInjector;

/**
 * Instances come only from Builder.build(), because the constructor is private; all provider
 * fields are set once in initialize and not reassigned afterwards.
 */
public final class DaggerApplicationComponents implements ApplicationComponents {
  /**
   * Cached AuthHolder; the same object is handed to Retrofit, the starter activity and all four
   * data services.
   */
  private Provider<AuthHolder> provideAuthHolderProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Not cached: every get() calls the module's provideApiRetrofit again, though the Retrofit it
   * receives is always the cached one.
   */
  private Provider<ApiRetrofit> provideApiRetrofitProvider;

  private Provider<NotificationsDatabase> provideUserNotificationsDBProvider;

  private Provider<IUserService> provideUserServiceProvider;

  private MembersInjector<StarterActivity> starterActivityMembersInjector;

  /**
   * Cached application Context, used only by the user presenter provider.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<UserPresenter> provideUserPresenterProvider;

  private Provider<IMapService> provideMapServiceProvider;

  /**
   * Cached session storage, consumed only by the vehicles-control service provider.
   */
  private Provider<SessionDataStorage> provideSessionDataStorageProvider;

  private Provider<IVehiclesControlService> provideStationServiceProvider;

  private Provider<IPaymentService> providePaymentServiceProvider;

  /**
   * Runs initialize immediately, so every provider exists before any inject or plus call can reach
   * it.
   */
  private DaggerApplicationComponents(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the provider objects themselves, so a field must be
   * assigned before a later line passes it. For example, moving the Retrofit line above the
   * AuthHolder line would hand the Retrofit factory a null provider. DoubleCheck defers each
   * wrapped module call until the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideAuthHolderProvider = DoubleCheck.provider(AndroidApplicationModule_ProvideAuthHolderFactory.create(builder.androidApplicationModule));

    // Retrofit depends on the AuthHolder provider, which is why AuthHolder is set up on the line
    // above.
    this.provideRetrofitProvider = DoubleCheck.provider(RetrofitModule_ProvideRetrofitFactory.create(builder.retrofitModule, provideAuthHolderProvider));

    this.provideApiRetrofitProvider = RetrofitModule_ProvideApiRetrofitFactory.create(builder.retrofitModule, provideRetrofitProvider);

    this.provideUserNotificationsDBProvider = DoubleCheck.provider(AndroidApplicationModule_ProvideUserNotificationsDBFactory.create(builder.androidApplicationModule));

    // The user service needs the ApiRetrofit, AuthHolder and notifications database providers, so
    // all three are assigned above this line.
    this.provideUserServiceProvider = DoubleCheck.provider(DataServicesModule_ProvideUserServiceFactory.create(builder.dataServicesModule, provideApiRetrofitProvider, provideAuthHolderProvider, provideUserNotificationsDBProvider));

    // The starter activity gets the cached AuthHolder and user service but the uncached
    // ApiRetrofit provider.
    this.starterActivityMembersInjector = StarterActivity_MembersInjector.create(provideAuthHolderProvider, provideApiRetrofitProvider, provideUserServiceProvider);

    // Only the user presenter on the next line depends on this Context provider, so it may sit
    // anywhere above that line.
    this.provideApplicationContextProvider = DoubleCheck.provider(AndroidApplicationModule_ProvideApplicationContextFactory.create(builder.androidApplicationModule));

    this.provideUserPresenterProvider = DoubleCheck.provider(UserDataModule_ProvideUserPresenterFactory.create(builder.userDataModule, provideUserServiceProvider, provideApplicationContextProvider));

    this.provideMapServiceProvider = DoubleCheck.provider(DataServicesModule_ProvideMapServiceFactory.create(builder.dataServicesModule, provideApiRetrofitProvider, provideAuthHolderProvider));

    // Session storage must be assigned before the station service, its only consumer.
    this.provideSessionDataStorageProvider = DoubleCheck.provider(AndroidApplicationModule_ProvideSessionDataStorageFactory.create(builder.androidApplicationModule));

    this.provideStationServiceProvider = DoubleCheck.provider(DataServicesModule_ProvideStationServiceFactory.create(builder.dataServicesModule, provideApiRetrofitProvider, provideAuthHolderProvider, provideSessionDataStorageProvider));

    this.providePaymentServiceProvider = DoubleCheck.provider(DataServicesModule_ProvidePaymentServiceFactory.create(builder.dataServicesModule, provideApiRetrofitProvider, provideAuthHolderProvider));
  }

  /**
   * Fills StarterActivity's injectable members from the prepared injector; the activity is passed
   * in, not created here.
   */
  @Override
  public void inject(StarterActivity activity) {
    starterActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each call builds a new SetupActivityComponentImpl, so its router and rules callback are cached
   * per call while application-wide services stay shared.
   */
  @Override
  public SetupActivityComponent plus(SetupActivityModule setupActivityModule) {
    return new SetupActivityComponentImpl(setupActivityModule);
  }

  /**
   * A fresh map component per call, with its own cached map presenter and rules callback.
   */
  @Override
  public MapActivityComponent plus(MapActivityModule mapActivityModule) {
    return new MapActivityComponentImpl(mapActivityModule);
  }

  /**
   * A fresh payment component per call; the payment presenter is cached only within it.
   */
  @Override
  public PaymentActivityComponent plus(PaymentActivityModule paymentActivityModule) {
    return new PaymentActivityComponentImpl(paymentActivityModule);
  }

  /**
   * A fresh rent component per call; its router is cached only within that instance.
   */
  @Override
  public RentActivityComponent plus(RentActivityModule rentActivityModule) {
    return new RentActivityComponentImpl(rentActivityModule);
  }

  /**
   * Collects the four modules; only AndroidApplicationModule has no default, since build()
   * constructs the other three when they were not supplied.
   */
  public static final class Builder {
    private RetrofitModule retrofitModule;

    private AndroidApplicationModule androidApplicationModule;

    private UserDataModule userDataModule;

    private DataServicesModule dataServicesModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when androidApplicationModule was never set. For example,
     * builder().build() alone fails, while builder().androidApplicationModule(m).build() succeeds
     * with fresh Retrofit, data-services and user-data modules. Calling build() twice yields two
     * components with separate DoubleCheck caches.
     */
    public ApplicationComponents build() {
      if (androidApplicationModule == null) {
        throw new IllegalStateException(AndroidApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Defaults are stored back into the builder, so a later build() reuses these same module
      // instances.
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      if (dataServicesModule == null) {
        this.dataServicesModule = new DataServicesModule();
      }
      if (userDataModule == null) {
        this.userDataModule = new UserDataModule();
      }
      return new DaggerApplicationComponents(this);
    }

    /**
     * Rejects null with NullPointerException, so a null module cannot reach build().
     */
    public Builder retrofitModule(RetrofitModule retrofitModule) {
      this.retrofitModule = Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    public Builder androidApplicationModule(AndroidApplicationModule androidApplicationModule) {
      this.androidApplicationModule = Preconditions.checkNotNull(androidApplicationModule);
      return this;
    }

    public Builder userDataModule(UserDataModule userDataModule) {
      this.userDataModule = Preconditions.checkNotNull(userDataModule);
      return this;
    }

    public Builder dataServicesModule(DataServicesModule dataServicesModule) {
      this.dataServicesModule = Preconditions.checkNotNull(dataServicesModule);
      return this;
    }
  }

  /**
   * Being an inner class lets initialize pass the outer provideUserServiceProvider straight into
   * the setup factories; one router is shared by the activity and three of its fragments within
   * one component.
   */
  private final class SetupActivityComponentImpl implements SetupActivityComponent {
    private Provider<SetupActivityRouterContract.Presenter> provideRouterProvider;

    private MembersInjector<SetupActivity> setupActivityMembersInjector;

    private MembersInjector<SetupInfoFragment> setupInfoFragmentMembersInjector;

    private Provider<IRulesFragmentCallback> provideRulesFragmentCallbackProvider;

    private MembersInjector<RulesFragment> rulesFragmentMembersInjector;

    private MembersInjector<RegisterUserFragment> registerUserFragmentMembersInjector;

    private MembersInjector<SignInFragment> signInFragmentMembersInjector;

    private final SetupActivityModule setupActivityModule;

    private SetupActivityComponentImpl(SetupActivityModule setupActivityModule) {
      // A null module fails here with NullPointerException rather than later inside a factory.
      this.setupActivityModule = Preconditions.checkNotNull(setupActivityModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The rules callback and the router are both built from the setup module plus the shared
      // user service.
      this.provideRulesFragmentCallbackProvider = DoubleCheck.provider(SetupActivityModule_ProvideRulesFragmentCallbackFactory.create(setupActivityModule, provideUserServiceProvider));

      this.rulesFragmentMembersInjector = RulesFragment_MembersInjector.create(provideRulesFragmentCallbackProvider);

      this.provideRouterProvider = DoubleCheck.provider(SetupActivityModule_ProvideRouterFactory.create(setupActivityModule, provideUserServiceProvider));

      // The same cached router instance goes to the activity and to the info, register and sign-in
      // fragments, so they all talk to one object.
      this.setupActivityMembersInjector = SetupActivity_MembersInjector.create(provideRouterProvider);

      this.setupInfoFragmentMembersInjector = SetupInfoFragment_MembersInjector.create(provideRouterProvider, provideUserServiceProvider);

      this.registerUserFragmentMembersInjector = RegisterUserFragment_MembersInjector.create(provideRouterProvider, provideUserServiceProvider);

      this.signInFragmentMembersInjector = SignInFragment_MembersInjector.create(provideRouterProvider, provideUserServiceProvider);
    }

    @Override
    public void inject(RulesFragment rulesFragment) {
      rulesFragmentMembersInjector.injectMembers(rulesFragment);
    }

    @Override
    public void inject(SetupActivity setupActivity) {
      setupActivityMembersInjector.injectMembers(setupActivity);
    }

    @Override
    public void inject(SetupInfoFragment setupInfoFragment) {
      setupInfoFragmentMembersInjector.injectMembers(setupInfoFragment);
    }

    @Override
    public void inject(RegisterUserFragment registerUserFragment) {
      registerUserFragmentMembersInjector.injectMembers(registerUserFragment);
    }

    @Override
    public void inject(SignInFragment signInFragment) {
      signInFragmentMembersInjector.injectMembers(signInFragment);
    }
  }

  /**
   * Unlike the setup version, the rules callback here comes from the map module alone, without the
   * user service; the map presenter is cached once per component and shared by the activity and
   * three fragments.
   */
  private final class MapActivityComponentImpl implements MapActivityComponent {
    private Provider<IRulesFragmentCallback> provideRulesFragmentCallbackProvider;

    private MembersInjector<RulesFragment> rulesFragmentMembersInjector;

    private Provider<MapActivityPresenterContract.Presenter> provideMapActivityPresenterProvider;

    private MembersInjector<MapActivity> mapActivityMembersInjector;

    private MembersInjector<MapFragment> mapFragmentMembersInjector;

    private MembersInjector<StationsListFragment> stationsListFragmentMembersInjector;

    private MembersInjector<NotificationsFragment> notificationsFragmentMembersInjector;

    private MembersInjector<CurrentOrdersFragment> currentOrdersFragmentMembersInjector;

    private final MapActivityModule mapActivityModule;

    private MapActivityComponentImpl(MapActivityModule mapActivityModule) {
      this.mapActivityModule = Preconditions.checkNotNull(mapActivityModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.provideRulesFragmentCallbackProvider = DoubleCheck.provider(MapActivityModule_ProvideRulesFragmentCallbackFactory.create(mapActivityModule));

      this.rulesFragmentMembersInjector = RulesFragment_MembersInjector.create(provideRulesFragmentCallbackProvider);

      this.provideMapActivityPresenterProvider = DoubleCheck.provider(MapActivityModule_ProvideMapActivityPresenterFactory.create(mapActivityModule));

      // MapActivity gets the application-wide user presenter alongside this component's map
      // presenter.
      this.mapActivityMembersInjector = MapActivity_MembersInjector.create(provideUserPresenterProvider, provideMapActivityPresenterProvider);

      this.mapFragmentMembersInjector = MapFragment_MembersInjector.create(provideMapServiceProvider, provideMapActivityPresenterProvider, provideStationServiceProvider);

      this.stationsListFragmentMembersInjector = StationsListFragment_MembersInjector.create(provideMapServiceProvider, provideMapActivityPresenterProvider);

      this.notificationsFragmentMembersInjector = NotificationsFragment_MembersInjector.create(provideUserServiceProvider, provideMapActivityPresenterProvider);

      // Current orders needs only the shared station service, not the presenter.
      this.currentOrdersFragmentMembersInjector = CurrentOrdersFragment_MembersInjector.create(provideStationServiceProvider);
    }

    @Override
    public void inject(RulesFragment rulesFragment) {
      rulesFragmentMembersInjector.injectMembers(rulesFragment);
    }

    @Override
    public void inject(MapActivity mapActivity) {
      mapActivityMembersInjector.injectMembers(mapActivity);
    }

    @Override
    public void inject(MapFragment mapFragment) {
      mapFragmentMembersInjector.injectMembers(mapFragment);
    }

    @Override
    public void inject(StationsListFragment stationsListFragment) {
      stationsListFragmentMembersInjector.injectMembers(stationsListFragment);
    }

    @Override
    public void inject(NotificationsFragment notificationsFragment) {
      notificationsFragmentMembersInjector.injectMembers(notificationsFragment);
    }

    @Override
    public void inject(CurrentOrdersFragment currentOrdersFragment) {
      currentOrdersFragmentMembersInjector.injectMembers(currentOrdersFragment);
    }
  }

  /**
   * The presenter is cached per component and built from the shared payment service; the fragment
   * also gets the uncached ApiRetrofit provider.
   */
  private final class PaymentActivityComponentImpl implements PaymentActivityComponent {
    private Provider<PaymentPresenterContract.Presenter> providePresenterProvider;

    private MembersInjector<PaymentFragment> paymentFragmentMembersInjector;

    private final PaymentActivityModule paymentActivityModule;

    private PaymentActivityComponentImpl(PaymentActivityModule paymentActivityModule) {
      this.paymentActivityModule = Preconditions.checkNotNull(paymentActivityModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.providePresenterProvider = DoubleCheck.provider(PaymentActivityModule_ProvidePresenterFactory.create(paymentActivityModule, providePaymentServiceProvider));

      this.paymentFragmentMembersInjector = PaymentFragment_MembersInjector.create(providePresenterProvider, provideApiRetrofitProvider);
    }

    @Override
    public void inject(PaymentActivity paymentActivity) {
      // PaymentActivity receives no members here, so the no-op injector leaves it unchanged.
      MembersInjectors.<PaymentActivity>noOp().injectMembers(paymentActivity);
    }

    @Override
    public void inject(PaymentFragment paymentFragment) {
      paymentFragmentMembersInjector.injectMembers(paymentFragment);
    }
  }

  /**
   * The router is built from the rent module alone and cached per component; the station,
   * tariff-list and vehicles-hire fragments share it with the activity, and all three fragments
   * use the application-wide station service.
   */
  private final class RentActivityComponentImpl implements RentActivityComponent {
    private Provider<RentRouterContract.Router> provideRouterProvider;

    private MembersInjector<RentActivity> rentActivityMembersInjector;

    private MembersInjector<StationFragment> stationFragmentMembersInjector;

    private MembersInjector<TariffListFragment> tariffListFragmentMembersInjector;

    private MembersInjector<VehiclesHireFragment> vehiclesHireFragmentMembersInjector;

    private final RentActivityModule rentActivityModule;

    private RentActivityComponentImpl(RentActivityModule rentActivityModule) {
      this.rentActivityModule = Preconditions.checkNotNull(rentActivityModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.provideRouterProvider = DoubleCheck.provider(RentActivityModule_ProvideRouterFactory.create(rentActivityModule));

      this.rentActivityMembersInjector = RentActivity_MembersInjector.create(provideRouterProvider);

      // StationFragment is the only rent screen that also receives the map service.
      this.stationFragmentMembersInjector = StationFragment_MembersInjector.create(provideMapServiceProvider, provideStationServiceProvider, provideRouterProvider);

      this.tariffListFragmentMembersInjector = TariffListFragment_MembersInjector.create(provideStationServiceProvider, provideRouterProvider);

      this.vehiclesHireFragmentMembersInjector = VehiclesHireFragment_MembersInjector.create(provideStationServiceProvider, provideRouterProvider);
    }

    @Override
    public void inject(RentActivity rentActivity) {
      rentActivityMembersInjector.injectMembers(rentActivity);
    }

    @Override
    public void inject(StationFragment stationFragment) {
      stationFragmentMembersInjector.injectMembers(stationFragment);
    }

    @Override
    public void inject(TariffListFragment tariffListFragment) {
      tariffListFragmentMembersInjector.injectMembers(tariffListFragment);
    }

    @Override
    public void inject(VehiclesHireFragment vehiclesHireFragment) {
      vehiclesHireFragmentMembersInjector.injectMembers(vehiclesHireFragment);
    }
  }
}
