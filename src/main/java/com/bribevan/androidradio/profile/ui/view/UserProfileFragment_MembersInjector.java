/*
 * Fills four fields of an existing UserProfileFragment: the preference settings manager, its view
 * model factory, a network view model factory and a media browse view model factory. Each value
 * comes from a provider passed to the constructor or to create, and injectMembers resolves them
 * one by one and hands each to its own static injector, which assigns the field directly.
 */
package com.bribevan.androidradio.profile.ui.view;

import com.bribevan.androidradio.common.MediaBrowseViewModel;
import com.bribevan.androidradio.common.NetworkViewModel;
import com.bribevan.androidradio.profile.ui.viewmodel.UserProfileViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileFragment_MembersInjector implements MembersInjector<UserProfileFragment> {
  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<UserProfileViewModel.Factory> factoryProvider;

  private final Provider<NetworkViewModel.Factory> networkVMFactoryProvider;

  private final Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider;

  public UserProfileFragment_MembersInjector(
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<UserProfileViewModel.Factory> factoryProvider,
      Provider<NetworkViewModel.Factory> networkVMFactoryProvider,
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider) {
    this.prefProvider = prefProvider;
    this.factoryProvider = factoryProvider;
    this.networkVMFactoryProvider = networkVMFactoryProvider;
    this.mediaBrowseVMFactoryProvider = mediaBrowseVMFactoryProvider;
  }

  public static MembersInjector<UserProfileFragment> create(
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<UserProfileViewModel.Factory> factoryProvider,
      Provider<NetworkViewModel.Factory> networkVMFactoryProvider,
      Provider<MediaBrowseViewModel.Factory> mediaBrowseVMFactoryProvider) {
    return new UserProfileFragment_MembersInjector(prefProvider, factoryProvider, networkVMFactoryProvider, mediaBrowseVMFactoryProvider);
  }

  /**
   * Fields are set in a fixed order, pref first and mediaBrowseVMFactory last; if a provider
   * throws, the fields set before it keep their new values and the later ones are left untouched.
   */
  @Override
  public void injectMembers(UserProfileFragment instance) {
    injectPref(instance, prefProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectNetworkVMFactory(instance, networkVMFactoryProvider.get());
    injectMediaBrowseVMFactory(instance, mediaBrowseVMFactoryProvider.get());
  }

  public static void injectPref(UserProfileFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  /**
   * Writes the UserProfileViewModel.Factory into the field named factory; like the other injectors
   * here it needs that field visible to this package and stores whatever is passed, null included.
   */
  public static void injectFactory(UserProfileFragment instance,
      UserProfileViewModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectNetworkVMFactory(UserProfileFragment instance,
      NetworkViewModel.Factory networkVMFactory) {
    instance.networkVMFactory = networkVMFactory;
  }

  public static void injectMediaBrowseVMFactory(UserProfileFragment instance,
      MediaBrowseViewModel.Factory mediaBrowseVMFactory) {
    instance.mediaBrowseVMFactory = mediaBrowseVMFactory;
  }
}
