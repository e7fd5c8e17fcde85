/*
 * Fills VideoPlayerActivity's userPlayRepository field for Dagger. injectMembers takes a value
 * from the held provider on every call and hands it to injectUserPlayRepository, which can also be
 * called directly with a ready repository.
 */
package com.bribevan.androidradio.video;

import com.bribevan.androidradio.UserPlayRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<UserPlayRepository> userPlayRepositoryProvider;

  public VideoPlayerActivity_MembersInjector(
      Provider<UserPlayRepository> userPlayRepositoryProvider) {
    this.userPlayRepositoryProvider = userPlayRepositoryProvider;
  }

  public static MembersInjector<VideoPlayerActivity> create(
      Provider<UserPlayRepository> userPlayRepositoryProvider) {
    return new VideoPlayerActivity_MembersInjector(userPlayRepositoryProvider);
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    injectUserPlayRepository(instance, userPlayRepositoryProvider.get());
  }

  public static void injectUserPlayRepository(VideoPlayerActivity instance,
      UserPlayRepository userPlayRepository) {
    // Writes the field directly, so it must stay visible to this package; any value already there
    // is overwritten.
    instance.userPlayRepository = userPlayRepository;
  }
}
