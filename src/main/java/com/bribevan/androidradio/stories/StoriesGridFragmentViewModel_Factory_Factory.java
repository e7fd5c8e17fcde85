/*
 * Produces StoriesGridFragmentViewModel.Factory objects from a media id string and a media service
 * connection. Both are resolved from their providers only when get is called.
 */
package com.bribevan.androidradio.stories;

import com.bribevan.androidradio.common.MediaServiceConnection;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoriesGridFragmentViewModel_Factory_Factory implements Factory<StoriesGridFragmentViewModel.Factory> {
  /**
   * A plain Provider<String>. Its value passes to the factory unchecked, so an empty or null id
   * reaches the constructor as is.
   */
  private final Provider<String> mediaIdProvider;

  private final Provider<MediaServiceConnection> mediaServiceConnectionProvider;

  public StoriesGridFragmentViewModel_Factory_Factory(Provider<String> mediaIdProvider,
      Provider<MediaServiceConnection> mediaServiceConnectionProvider) {
    this.mediaIdProvider = mediaIdProvider;
    this.mediaServiceConnectionProvider = mediaServiceConnectionProvider;
  }

  @Override
  public StoriesGridFragmentViewModel.Factory get() {
    // A new factory is built on every call, and nothing is cached here, so each call reflects what
    // the providers currently return.
    return newInstance(mediaIdProvider.get(), mediaServiceConnectionProvider.get());
  }

  public static StoriesGridFragmentViewModel_Factory_Factory create(Provider<String> mediaIdProvider,
      Provider<MediaServiceConnection> mediaServiceConnectionProvider) {
    return new StoriesGridFragmentViewModel_Factory_Factory(mediaIdProvider, mediaServiceConnectionProvider);
  }

  public static StoriesGridFragmentViewModel.Factory newInstance(String mediaId,
      MediaServiceConnection mediaServiceConnection) {
    return new StoriesGridFragmentViewModel.Factory(mediaId, mediaServiceConnection);
  }
}
