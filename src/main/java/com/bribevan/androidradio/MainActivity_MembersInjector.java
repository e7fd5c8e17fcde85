/*
 * Fills thirteen dependency fields of a MainActivity: the constructor, or create, stores one
 * provider per field, and injectMembers asks each provider for a value and hands it to a matching
 * static setter. The setters only assign fields, so the activity's fields must be visible from
 * this package and not final. Values are fetched at injection time, not at construction, so a
 * provider that hands out fresh objects gives each injected activity its own copies.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.backend.RJMediaProvider;
import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.db.MyMusicDbHelper;
import com.bribevan.androidradio.backend.db.SyncDbHelper;
import com.bribevan.androidradio.backend.db.UserPlayDbHelper;
import com.bribevan.androidradio.backend.repository.ConfigRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;
import com.bribevan.androidradio.common.MediaBrowseViewModel;
import com.bribevan.androidradio.common.NetworkViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Despite its name this field is the Provider that yields an RJMediaProvider, not the media
  // provider itself; the other fields follow the name-plus-Provider pattern.
  private final Provider<RJMediaProvider> rjMediaProvider;

  private final Provider<PreferenceSettingsManager> preferencesManagerProvider;

  private final Provider<SyncDbHelper> syncDbHelperProvider;

  private final Provider<MyMusicDbHelper> myMusicDbHelperProvider;

  private final Provider<UserPlayDbHelper> userPlayDbHelperProvider;

  // UserPlayRepository has no import, so it resolves to the type of that name in this package.
  private final Provider<UserPlayRepository> userPlayRepositoryProvider;

  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<NetworkViewModel.Factory> networkVMFactoryProvider;

  private final Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider;

  // Every parameter has a distinct Provider type argument, so passing two providers in swapped
  // positions is a compile error rather than a silent mix-up; no argument is checked for null, so
  // a null provider fails only later, when injectMembers calls get on it.
  public MainActivity_MembersInjector(Provider<RJMediaProvider> rjMediaProvider,
      Provider<PreferenceSettingsManager> preferencesManagerProvider,
      Provider<SyncDbHelper> syncDbHelperProvider, Provider<MyMusicDbHelper> myMusicDbHelperProvider,
      Provider<UserPlayDbHelper> userPlayDbHelperProvider,
      Provider<UserPlayRepository> userPlayRepositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider, Provider<Picasso> picassoProvider,
      Provider<NetworkViewModel.Factory> networkVMFactoryProvider,
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider) {
    this.rjMediaProvider = rjMediaProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.syncDbHelperProvider = syncDbHelperProvider;
    this.myMusicDbHelperProvider = myMusicDbHelperProvider;
    this.userPlayDbHelperProvider = userPlayDbHelperProvider;
    this.userPlayRepositoryProvider = userPlayRepositoryProvider;
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.picassoProvider = picassoProvider;
    this.networkVMFactoryProvider = networkVMFactoryProvider;
    this.mediaBrowseVMFactoryProvider = mediaBrowseVMFactoryProvider;
  }

  // Forwards its thirteen providers, in the same order, to the constructor and returns the
  // injector typed as its MembersInjector interface.
  public static MembersInjector<MainActivity> create(Provider<RJMediaProvider> rjMediaProvider,
      Provider<PreferenceSettingsManager> preferencesManagerProvider,
      Provider<SyncDbHelper> syncDbHelperProvider, Provider<MyMusicDbHelper> myMusicDbHelperProvider,
      Provider<UserPlayDbHelper> userPlayDbHelperProvider,
      Provider<UserPlayRepository> userPlayRepositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider, Provider<Picasso> picassoProvider,
      Provider<NetworkViewModel.Factory> networkVMFactoryProvider,
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider) {
    return new MainActivity_MembersInjector(rjMediaProvider, preferencesManagerProvider, syncDbHelperProvider, myMusicDbHelperProvider, userPlayDbHelperProvider, userPlayRepositoryProvider, syncedMusicRepositoryProvider, rjRepositoryProvider, configRepositoryProvider, myMusicRepositoryProvider, picassoProvider, networkVMFactoryProvider, mediaBrowseVMFactoryProvider);
  }

  // Fields are set one at a time in declaration order; if any provider's get throws, the fields
  // before it are already assigned and the later ones keep their previous values. Calling this
  // again on the same activity fetches new values and overwrites every field.
  @Override
  public void injectMembers(MainActivity instance) {
    injectRjMediaProvider(instance, rjMediaProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectSyncDbHelper(instance, syncDbHelperProvider.get());
    injectMyMusicDbHelper(instance, myMusicDbHelperProvider.get());
    injectUserPlayDbHelper(instance, userPlayDbHelperProvider.get());
    injectUserPlayRepository(instance, userPlayRepositoryProvider.get());
    injectSyncedMusicRepository(instance, syncedMusicRepositoryProvider.get());
    injectRjRepository(instance, rjRepositoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectMyMusicRepository(instance, myMusicRepositoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
    injectNetworkVMFactory(instance, networkVMFactoryProvider.get());
    injectMediaBrowseVMFactory(instance, mediaBrowseVMFactoryProvider.get());
  }

  // Each static setter assigns one field and nothing else, so a single dependency can be set with
  // any value the caller already has, without building the whole injector.
  public static void injectRjMediaProvider(MainActivity instance, RJMediaProvider rjMediaProvider) {
    instance.rjMediaProvider = rjMediaProvider;
  }

  public static void injectPreferencesManager(MainActivity instance,
      PreferenceSettingsManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectSyncDbHelper(MainActivity instance, SyncDbHelper syncDbHelper) {
    instance.syncDbHelper = syncDbHelper;
  }

  public static void injectMyMusicDbHelper(MainActivity instance, MyMusicDbHelper myMusicDbHelper) {
    instance.myMusicDbHelper = myMusicDbHelper;
  }

  public static void injectUserPlayDbHelper(MainActivity instance,
      UserPlayDbHelper userPlayDbHelper) {
    instance.userPlayDbHelper = userPlayDbHelper;
  }

  // Writes the value as given; a null argument simply leaves the field null.
  public static void injectUserPlayRepository(MainActivity instance,
      UserPlayRepository userPlayRepository) {
    instance.userPlayRepository = userPlayRepository;
  }

  public static void injectSyncedMusicRepository(MainActivity instance,
      SyncedMusicRepository syncedMusicRepository) {
    instance.syncedMusicRepository = syncedMusicRepository;
  }

  public static void injectRjRepository(MainActivity instance, RJRepository rjRepository) {
    instance.rjRepository = rjRepository;
  }

  public static void injectConfigRepository(MainActivity instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectMyMusicRepository(MainActivity instance,
      MyMusicRepository myMusicRepository) {
    instance.myMusicRepository = myMusicRepository;
  }

  // The Picasso stored here is the one the provider returned at injection time; later changes
  // behind the provider do not reach this activity until injectMembers runs again.
  public static void injectPicasso(MainActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  // Like the other setters, this stores the factory object only; no view model is created during
  // injection.
  public static void injectNetworkVMFactory(MainActivity instance,
      NetworkViewModel.Factory networkVMFactory) {
    instance.networkVMFactory = networkVMFactory;
  }

  public static void injectMediaBrowseVMFactory(MainActivity instance,
      MediaBrowseViewModel.Factory mediaBrowseVMFactory) {
    instance.mediaBrowseVMFactory = mediaBrowseVMFactory;
  }
}
