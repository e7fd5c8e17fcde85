/*
 * Gives a MyMusicOptionsDialogFragment its PreferenceSettingsManager. The provider kept by the
 * constructor or create is read in injectMembers, and the value is handed to a static setter that
 * assigns the fragment's field.
 */
package com.bribevan.androidradio.main.mymusic;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMusicOptionsDialogFragment_MembersInjector implements MembersInjector<MyMusicOptionsDialogFragment> {
  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  public MyMusicOptionsDialogFragment_MembersInjector(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
  }

  public static MembersInjector<MyMusicOptionsDialogFragment> create(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    return new MyMusicOptionsDialogFragment_MembersInjector(preferenceSettingsManagerProvider);
  }

  @Override
  public void injectMembers(MyMusicOptionsDialogFragment instance) {
    // The provider is read again each time this runs, so repeated injection replaces the field
    // with whatever get() returns at that moment.
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
  }

  public static void injectPreferenceSettingsManager(MyMusicOptionsDialogFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }
}
