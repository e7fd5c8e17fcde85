/*
 * Dagger members injector for MyArtistsFragment. It holds providers for the preference manager and
 * Picasso, and in injectMembers writes one value from each into the fragment's pref and picasso
 * fields, in that order.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyArtistsFragment_MembersInjector implements MembersInjector<MyArtistsFragment> {
  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  public MyArtistsFragment_MembersInjector(Provider<PreferenceSettingsManager> prefProvider,
      Provider<Picasso> picassoProvider) {
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<MyArtistsFragment> create(
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new MyArtistsFragment_MembersInjector(prefProvider, picassoProvider);
  }

  @Override
  public void injectMembers(MyArtistsFragment instance) {
    // If the first provider throws, picasso stays unset.
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Direct assignment with no check, which can also be used without an injector instance.
   */
  public static void injectPref(MyArtistsFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  public static void injectPicasso(MyArtistsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
