/*
 * Gives a CameraPermissionsFragment its preference manager. The constructor and create only keep
 * the Provider. Nothing is fetched until injectMembers runs; it takes one value from the provider
 * and passes it to injectPref, which assigns the fragment's pref field directly, so that field
 * must be reachable from this package.
 */
package com.bribevan.androidradio.dubsmash;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraPermissionsFragment_MembersInjector implements MembersInjector<CameraPermissionsFragment> {
  private final Provider<PreferenceSettingsManager> prefProvider;

  public CameraPermissionsFragment_MembersInjector(Provider<PreferenceSettingsManager> prefProvider) {
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<CameraPermissionsFragment> create(
      Provider<PreferenceSettingsManager> prefProvider) {
    return new CameraPermissionsFragment_MembersInjector(prefProvider);
  }

  @Override
  public void injectMembers(CameraPermissionsFragment instance) {
    injectPref(instance, prefProvider.get());
  }

  public static void injectPref(CameraPermissionsFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
