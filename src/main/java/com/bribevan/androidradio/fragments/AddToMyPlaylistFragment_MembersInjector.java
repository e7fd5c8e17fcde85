/*
 * Fills the four @Inject fields of AddToMyPlaylistFragment from one Provider each. injectMembers
 * calls every provider's get() once per fragment instance and writes the result through a static
 * helper. The helpers assign the package-private fields directly, which works only because this
 * class shares the fragment's package.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.backend.RJMediaProvider;
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The Provider fields are not resolved until injectMembers runs, so each fragment injected gets
 * whatever its bindings return at that moment.
 */
public final class AddToMyPlaylistFragment_MembersInjector implements MembersInjector<AddToMyPlaylistFragment> {
  private final Provider<RJMediaProvider> rjMediaProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<AddToMyPlaylistViewModel.Factory> factoryProvider;

  private final Provider<Picasso> picassoProvider;

  public AddToMyPlaylistFragment_MembersInjector(
      Provider<RJMediaProvider> rjMediaProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<AddToMyPlaylistViewModel.Factory> factoryProvider,
      Provider<Picasso> picassoProvider) {
    this.rjMediaProvider = rjMediaProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.factoryProvider = factoryProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<AddToMyPlaylistFragment> create(
      Provider<RJMediaProvider> rjMediaProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<AddToMyPlaylistViewModel.Factory> factoryProvider,
      Provider<Picasso> picassoProvider) {
    // create is a static factory that only forwards the four providers to the constructor.
    return new AddToMyPlaylistFragment_MembersInjector(rjMediaProvider, preferenceSettingsManagerProvider, factoryProvider, picassoProvider);
  }

  @Override
  public void injectMembers(AddToMyPlaylistFragment instance) {
    // Fields are assigned in the order rjMediaProvider, preferenceSettingsManager, factory,
    // picasso. This order matters only if obtaining one provider's value has side effects on
    // another.
    injectRjMediaProvider(instance, rjMediaProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Each static helper assigns one field without needing an injector instance, so a caller can set
   * that field with an already-obtained value.
   */
  public static void injectRjMediaProvider(AddToMyPlaylistFragment instance,
      RJMediaProvider rjMediaProvider) {
    instance.rjMediaProvider = rjMediaProvider;
  }

  public static void injectPreferenceSettingsManager(AddToMyPlaylistFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }

  public static void injectFactory(AddToMyPlaylistFragment instance,
      AddToMyPlaylistViewModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectPicasso(AddToMyPlaylistFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
