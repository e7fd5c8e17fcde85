/*
 * Assigns the pref field of an existing AudioVideoQualityPreference. injectMembers asks the
 * provider for a fresh value on each call and writes it through injectPref.
 */
package com.bribevan.androidradio.settings.ui.view;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioVideoQualityPreference_MembersInjector implements MembersInjector<AudioVideoQualityPreference> {
  private final Provider<PreferenceSettingsManager> prefProvider;

  public AudioVideoQualityPreference_MembersInjector(
      Provider<PreferenceSettingsManager> prefProvider) {
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<AudioVideoQualityPreference> create(
      Provider<PreferenceSettingsManager> prefProvider) {
    return new AudioVideoQualityPreference_MembersInjector(prefProvider);
  }

  @Override
  public void injectMembers(AudioVideoQualityPreference instance) {
    injectPref(instance, prefProvider.get());
  }

  public static void injectPref(AudioVideoQualityPreference instance,
      PreferenceSettingsManager pref) {
    // Direct field write, so pref must stay visible to this package.
    instance.pref = pref;
  }
}
