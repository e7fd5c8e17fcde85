/*
 * Copies a PreferenceSettingsManager and a Picasso instance into the pref and picasso fields of an
 * Mp3sFragment.AlbumArrayListFragment, as a Dagger MembersInjector. The two providers are stored
 * when the injector is built. injectMembers asks each provider for a value and passes it to a
 * static setter, and callers can also use those setters on their own.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Mp3sFragment_AlbumArrayListFragment_MembersInjector implements MembersInjector<Mp3sFragment.AlbumArrayListFragment> {
  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  public Mp3sFragment_AlbumArrayListFragment_MembersInjector(
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<Mp3sFragment.AlbumArrayListFragment> create(
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new Mp3sFragment_AlbumArrayListFragment_MembersInjector(prefProvider, picassoProvider);
  }

  @Override
  public void injectMembers(Mp3sFragment.AlbumArrayListFragment instance) {
    // Values come from the providers only at injection time, not at construction. If pref's
    // provider throws, picasso is never set.
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPref(Mp3sFragment.AlbumArrayListFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  public static void injectPicasso(Mp3sFragment.AlbumArrayListFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
