/*
 * Builds the application's object graph from one Context and one NetworkModule. The nested Factory
 * checks the context and creates the component, whose constructor sets every provider field in
 * initialize. Most providers are wrapped in DoubleCheck, so each shared object is built on its
 * first get() and then reused. That covers the settings manager, interceptors, OkHttp client,
 * Retrofit, services, repositories, Moshi, SharedPreferences and Picasso. The accessor methods and
 * the inject methods, which fill fields of fragments and dialogs, all draw from these providers.
 * Data flows from the context and PreferenceSettingsManager into the interceptors, then the OkHttp
 * client, then Retrofit and the API services, and finally the repositories and view-model
 * factories.
 */
package com.bribevan.androidradio.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribevan.androidradio.account.ui.view.ChangePasswordActivity;
import com.bribevan.androidradio.backend.AmazonWebService;
import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.BribeVanService;
import com.bribevan.androidradio.backend.db.MyMusicDbHelper;
import com.bribevan.androidradio.backend.db.MyMusicDbHelper_Factory;
import com.bribevan.androidradio.backend.db.SyncDbHelper;
import com.bribevan.androidradio.backend.db.SyncDbHelper_Factory;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository_Factory;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository_Factory;
import com.bribevan.androidradio.common.MediaBrowseViewModel;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.NowPlayingMenuDialogFragment;
import com.bribevan.androidradio.common.NowPlayingMenuDialogFragment_MembersInjector;
import com.bribevan.androidradio.common.SortOptionDialog;
import com.bribevan.androidradio.common.SortOptionDialog_MembersInjector;
import com.bribevan.androidradio.search.data.SearchRepositoryImpl;
import com.bribevan.androidradio.search.domain.SearchUseCase;
import com.bribevan.androidradio.search.ui.view.SearchFragment;
import com.bribevan.androidradio.search.ui.view.SearchFragment_MembersInjector;
import com.bribevan.androidradio.search.ui.view.SeeMoreSearchFragment;
import com.bribevan.androidradio.search.ui.view.SeeMoreSearchFragment_MembersInjector;
import com.bribevan.androidradio.search.ui.viewmodel.SeeMoreSearchViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager_Factory;
import com.bribevan.data.service.BribeVanAPI;
import com.squareup.moshi.Moshi;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.serialization.json.Json;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Holds no state and cannot be instantiated; the only way in is factory().
 */
public final class DaggerApplicationComponent {

    //~ Constructor --------------------------------------------------------------------------------

    private DaggerApplicationComponent() {

    }

    //~ Methods ------------------------------------------------------------------------------------

    public static ApplicationComponent.Factory factory() {
        // Factory keeps no state, so a new one per call behaves the same as a shared one.
        return new Factory();
    }

    /**
     * One instance exists per Factory.create call, so every DoubleCheck-cached object is shared
     * only within that component instance.
     */
    private static final class ApplicationComponentImpl implements ApplicationComponent {

        //~ Instance fields ------------------------------------------------------------------------

        private Provider<AmazonWebService> provideAmazonWebServiceProvider;
        /**
         * Yields BribeVanService built on the same Retrofit as provideAmazonWebServiceProvider.
         */
        private Provider<BribeVanService> provideRJServiceProvider;
        private Provider<OkHttpClient> provideOkHttpClientProvider;
        private Provider<Interceptor> provideHostInterceptorProvider;
        private Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;
        /**
         * Wraps the given context as is; most context-taking factories below read it through this
         * provider.
         */
        private Provider<Context> contextProvider;
        private Provider<CoroutineScope> provideApplicationScopeProvider;
        private Provider<Interceptor> provideLocationInterceptorProvider;
        /**
         * Shared by both the AmazonWebService and BribeVanService factories, so the two services
         * use one client and one converter.
         */
        private Provider<Retrofit> provideRetrofitProvider;
        /** The current API (data/service/BribeVanAPI) on the same HTTP client, as in NetworkClient.kt. */
        private Provider<BribeVanAPI> bribeVanAPIProvider;
        private Provider<MoshiConverterFactory> provideMoshiConverterFactoryProvider;
        private Provider<Moshi> provideMoshiProvider;
        private Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;
        /**
         * Neither DB helper provider is wrapped in DoubleCheck, unlike the repositories that take
         * them.
         */
        private Provider<SyncDbHelper> syncDbHelperProvider;
        private Provider<MyMusicDbHelper> myMusicDbHelperProvider;
        private Provider<MyMusicRepository> myMusicRepositoryProvider;
        /**
         * Cached app context that feeds both SharedPreferences and Picasso.
         */
        private Provider<Context> provideAppContextProvider;
        private Provider<SharedPreferences> provideSharedPreferencesProvider;
        private Provider<Picasso> providePicassoProvider;
        /**
         * Kept directly for the accessors that construct DB helpers and RJRepository with new
         * instead of going through a provider.
         */
        private final Context context;

        private final ApplicationComponentImpl applicationComponentImpl = this;

        //~ Constructor ----------------------------------------------------------------------------

        private ApplicationComponentImpl(NetworkModule networkModuleParam,
            Context contextParam) {

            this.context = contextParam;
            // Providers must exist before any accessor or inject method runs, so all wiring
            // happens here in the constructor.
            initialize(networkModuleParam, contextParam);

        }

        //~ Methods --------------------------------------------------------------------------------

        private void initialize(NetworkModule networkModuleParam, Context contextParam) {
            // Comes first because the settings manager, both DB helpers, the OkHttp client and
            // both repositories take it.
            this.contextProvider = InstanceFactory.create(contextParam);
            // One application scope, shared by the settings manager and both repositories.
            this.provideApplicationScopeProvider = DoubleCheck.provider(
                ApplicationModule_ProvideApplicationScopeFactory.create());
            // The Json factory is passed uncached, so each read goes back to
            // ApplicationModule_ProvideJsonFactory.
            this.preferenceSettingsManagerProvider = DoubleCheck.provider(
                PreferenceSettingsManager_Factory.create(this.contextProvider,
                    this.provideApplicationScopeProvider,
                    ApplicationModule_ProvideJsonFactory.create()
                )
            );
            // Order matters throughout initialize. Each factory captures the provider field's
            // current value when created, so a provider used before its field was assigned would
            // be captured as null and fail on the first get().
            this.provideHostInterceptorProvider = DoubleCheck.provider(
                NetworkModule_ProvideHostInterceptorFactory.create(networkModuleParam,
                    preferenceSettingsManagerProvider
                )
            );
            // The chained assignment stores one provider in both the field and the local, which
            // the OkHttp factory below receives.
            Provider<Interceptor> provider = this.provideLocationInterceptorProvider = DoubleCheck
                .provider(
                    NetworkModule_ProvideLocationInterceptorFactory.create(networkModuleParam,
                        preferenceSettingsManagerProvider
                    )
                );
            // Host interceptor goes before location interceptor, matching the factory's parameter
            // order; the client is built once, on first get().
            this.provideOkHttpClientProvider = DoubleCheck.provider(
                NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam,
                    contextProvider, provideHostInterceptorProvider, provider
                )
            );
            this.provideMoshiProvider = DoubleCheck.provider(
                NetworkModule_ProvideMoshiFactory.create(networkModuleParam));
            // Moshi feeds the converter factory, and the converter factory feeds Retrofit.
            Provider<MoshiConverterFactory> provider2 = this.provideMoshiConverterFactoryProvider = DoubleCheck
                .provider(
                    NetworkModule_ProvideMoshiConverterFactoryFactory.create(networkModuleParam,
                        this.provideMoshiProvider
                    )
                );
            // Retrofit combines the shared client, the Moshi converter and the settings manager.
            this.provideRetrofitProvider = DoubleCheck.provider(
                NetworkModule_ProvideRetrofitFactory.create(networkModuleParam,
                    provideOkHttpClientProvider, provider2, preferenceSettingsManagerProvider
                )
            );
            // DoubleCheck runs this lambda once, on the first get(). The base URL is therefore
            // read from settings only at that moment, and later changes do not reach this API
            // instance. It shares the OkHttp client and its interceptors with Retrofit, but
            // decodes with Kotlin Json rather than Moshi.
            this.bribeVanAPIProvider = DoubleCheck.provider((Provider<BribeVanAPI>) () -> NetworkClientKt.buildApiRetrofit(
                provideOkHttpClientProvider.get(), preferenceSettingsManagerProvider.get().getBaseUrl(),
                ApplicationModule_ProvideJsonFactory.provideJson()).create(BribeVanAPI.class));
            this.provideAmazonWebServiceProvider = DoubleCheck.provider(
                NetworkModule_ProvideAmazonWebServiceFactory.create(networkModuleParam,
                    provideRetrofitProvider
                )
            );
            // The local provider3 is handed to both repositories below, so both use the same
            // BribeVanService.
            Provider<BribeVanService> provider3 = this.provideRJServiceProvider = DoubleCheck
                .provider(
                    NetworkModule_ProvideRJServiceFactory.create(networkModuleParam,
                        provideRetrofitProvider
                    )
                );
            this.syncDbHelperProvider = SyncDbHelper_Factory.create(this.contextProvider);
            Provider<MyMusicDbHelper> provider4 =
                this.myMusicDbHelperProvider = MyMusicDbHelper_Factory.create(
                    this.contextProvider);
            // Dispatchers go in default, main, io order here but default, io, main for
            // MyMusicRepository. Each follows its own constructor, so reordering one silently
            // swaps dispatchers.
            this.syncedMusicRepositoryProvider = DoubleCheck.provider(
                SyncedMusicRepository_Factory.create(this.contextProvider,
                    this.preferenceSettingsManagerProvider, provider3,
                    this.syncDbHelperProvider, provider4,
                    ApplicationModule_ProvideDefaultDispatcherFactory.create(),
                    ApplicationModule_ProvideMainDispatcherFactory.create(),
                    ApplicationModule_ProvideIoDispatcherFactory.create(),
                    this.provideApplicationScopeProvider, this.provideMoshiProvider
                )
            );
            this.myMusicRepositoryProvider = DoubleCheck
                .provider(
                    MyMusicRepository_Factory.create(this.contextProvider,
                        this.preferenceSettingsManagerProvider, this.syncDbHelperProvider,
                        provider4, provider3,
                        ApplicationModule_ProvideDefaultDispatcherFactory.create(),
                        ApplicationModule_ProvideIoDispatcherFactory.create(),
                        ApplicationModule_ProvideMainDispatcherFactory.create(),
                        this.provideApplicationScopeProvider, this.provideMoshiProvider
                    )
                );
            // The local provider6 is the cached app context, shared by the SharedPreferences and
            // Picasso providers.
            Provider<Context> provider6 =
                this.provideAppContextProvider = DoubleCheck.provider(
                    ApplicationModule_ProvideAppContextFactory.create(this.contextProvider));
            this.provideSharedPreferencesProvider = DoubleCheck.provider(
                ApplicationModule_ProvideSharedPreferencesFactory.create(
                    provider6));
            this.providePicassoProvider = DoubleCheck.provider(
                ApplicationModule_ProvidePicassoFactory.create(provider6));
        }

        /**
         * Each call makes a new factory; callers do not share it.
         */
        private MediaBrowseViewModel.Factory mediaBrowseViewModelFactory() {
            return new MediaBrowseViewModel.Factory(
                (MainCoroutineDispatcher) ApplicationModule_ProvideMainDispatcherFactory.provideMainDispatcher()
            );
        }

        private MyMusicManagerViewModel.Factory myMusicManagerViewModelFactory() {
            return new MyMusicManagerViewModel.Factory(this.myMusicRepositoryProvider.get());
        }

        /**
         * A new search repository on each call, built from the shared API, preferences and Json.
         */
        private SearchRepositoryImpl searchRepositoryImpl() {
            // The first call to this getter builds the API, which fixes the base URL read in
            // initialize. Each call returns a new repository but shares the API and
            // SharedPreferences.
            return new SearchRepositoryImpl(this.bribeVanAPIProvider.get(),
                this.provideSharedPreferencesProvider.get(),
                ApplicationModule_ProvideJsonFactory.provideJson(),
                ApplicationModule_ProvideIoDispatcherFactory.provideIoDispatcher()
            );
        }

        /**
         * Fills the dialog's settings-manager field in place and returns the same object.
         */
        private SortOptionDialog injectSortOptionDialog(SortOptionDialog sortOptionDialog) {
            SortOptionDialog_MembersInjector.injectPreferenceSettingsManager(sortOptionDialog,
                preferenceSettingsManagerProvider.get()
            );
            return sortOptionDialog;
        }

        private NowPlayingMenuDialogFragment injectNowPlayingMenuDialogFragment(
            NowPlayingMenuDialogFragment nowPlayingMenuDialogFragment) {
            NowPlayingMenuDialogFragment_MembersInjector.injectPicasso(nowPlayingMenuDialogFragment,
                providePicassoProvider.get()
            );
            return nowPlayingMenuDialogFragment;
        }

        /**
         * Gets a fresh MediaBrowse factory but the shared settings manager.
         */
        private SearchFragment injectSearchFragment(SearchFragment searchFragment) {
            SearchFragment_MembersInjector.injectMediaBrowseVMFactory(searchFragment,
                this.mediaBrowseViewModelFactory()
            );
            SearchFragment_MembersInjector.injectPref(searchFragment,
                preferenceSettingsManagerProvider.get()
            );
            return searchFragment;
        }

        private SeeMoreSearchFragment injectSeeMoreSearchFragment(
            SeeMoreSearchFragment seeMoreSearchFragment) {
            SeeMoreSearchFragment_MembersInjector.injectMediaBrowseVMFactory(seeMoreSearchFragment,
                this.mediaBrowseViewModelFactory()
            );
            // The view-model factory gets the shared repositories and settings manager plus a new
            // SearchUseCase. That means a new SearchRepositoryImpl on each injection.
            SeeMoreSearchFragment_MembersInjector.injectFactory(seeMoreSearchFragment,
                new SeeMoreSearchViewModel.Factory(this.syncedMusicRepositoryProvider.get(),
                    this.myMusicRepositoryProvider.get(), this.provideSearchUseCase(),
                    this.preferenceSettingsManagerProvider.get(),
                    ApplicationModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher()
                )
            );
            SeeMoreSearchFragment_MembersInjector.injectPref(seeMoreSearchFragment,
                preferenceSettingsManagerProvider.get()
            );
            return seeMoreSearchFragment;
        }

        @Override
        public AmazonWebService provideAmazonWebService() {
            return this.provideAmazonWebServiceProvider.get();
        }

        @Override
        public Json provideKotlinJson() {
            // No caching here; every call goes back to the static provideJson.
            return ApplicationModule_ProvideJsonFactory.provideJson();
        }

        @Override
        public Moshi provideMoshi() {
            return this.provideMoshiProvider.get();
        }

        /**
         * Builds a new helper from the stored context on each call, bypassing
         * myMusicDbHelperProvider.
         */
        @Override
        public MyMusicDbHelper provideMyMusicDB() {
            return new MyMusicDbHelper(this.context);
        }

        @Override
        public MyMusicRepository provideMyMusicRepository() {
            return this.myMusicRepositoryProvider.get();
        }

        @Override
        public BribeVanService provideBribeVanService() {
            return this.provideRJServiceProvider.get();
        }

        @Override
        public Retrofit provideRetrofit() {
            return this.provideRetrofitProvider.get();
        }

        @Override
        public RJRepository provideRjRepository() {
            // A new RJRepository on each call, sharing the one cached API instance.
            return new RJRepository(this.context, this.bribeVanAPIProvider.get(),
                ApplicationModule_ProvideIoDispatcherFactory.provideIoDispatcher()
            );
        }

        @Override
        public SearchUseCase provideSearchUseCase() {
            // Each call wraps a newly built SearchRepositoryImpl.
            return new SearchUseCase(this.searchRepositoryImpl());
        }

        @Override
        public PreferenceSettingsManager provideSettingsManager() {
            return this.preferenceSettingsManagerProvider.get();
        }

        @Override
        public SyncDbHelper provideSyncDB() {
            // Like provideMyMusicDB, this builds a new helper per call rather than using
            // syncDbHelperProvider.
            return new SyncDbHelper(this.context);
        }

        @Override
        public SyncedMusicRepository provideSyncRepository() {
            return this.syncedMusicRepositoryProvider.get();
        }

        @Override
        public void inject(ChangePasswordActivity changePasswordActivity) {
            // do nothing: the activity has no injected members
        }

        @Override
        public void inject(SearchFragment searchFragment) {
            // The return value is dropped because the fragment's fields are set in place.
            this.injectSearchFragment(searchFragment);
        }

        @Override
        public void inject(SeeMoreSearchFragment seeMoreSearchFragment) {
            this.injectSeeMoreSearchFragment(seeMoreSearchFragment);
        }

        @Override
        public void inject(SortOptionDialog sortOptionDialog) {
            this.injectSortOptionDialog(sortOptionDialog);
        }

        @Override
        public void inject(NowPlayingMenuDialogFragment nowPlayingMenuDialogFragment) {
            this.injectNowPlayingMenuDialogFragment(nowPlayingMenuDialogFragment);
        }

    }

    /**
     * Starts one component, creating a fresh NetworkModule for each component it builds.
     */
    private static final class Factory implements ApplicationComponent.Factory {

        //~ Constructor ----------------------------------------------------------------------------

        private Factory() {
        }

        //~ Methods --------------------------------------------------------------------------------

        @Override
        public ApplicationComponent create(Context context) {
            // A null context throws NullPointerException here, before any provider is wired.
            Preconditions.checkNotNull(context);
            return new ApplicationComponentImpl(new NetworkModule(), context);
        }

    }

}
