/*
 * Turns the home page's section list into a flat list of MediaBrowserCompat items for a media
 * browser. toMediaItems walks the sections in order. Header sections become "HEADER" items.
 * Content sections become one container item whose "data" extra holds its children as a Parcelable
 * array, and each child is built by createMediaItemFromHomeItem. The recently played, live radio
 * and live TV rows are built locally rather than from server items. The code relies on a header
 * coming just before its content section, since an unsupported content type removes the last
 * header added, and the TV rows depend on pref.hasTv.
 */
package com.bribevan.androidradio.backend.model

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.androidradio.media.extensions.toEmptyIfNull
import com.bribevan.androidradio.media.extensions.toUri
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.model.RecentlyPlayedItem
import com.squareup.moshi.JsonClass
import java.util.Locale

/**
 * Returns one entry per kept header or content section, in input order. An empty sections list
 * gives an empty result. A null recentlyPlayedItems is handled exactly like an empty list, so
 * callers may omit it when there is nothing to show.
 */
fun HomeBrowseSpecialItems.toMediaItems(pref: PreferenceSettingsManager, recentlyPlayedItems: List<RecentlyPlayedItem>? = null): List<MediaBrowserCompat.MediaItem> {
  val result = mutableListOf<MediaBrowserCompat.MediaItem>()
  // Inside this lambda, return@forEach only skips the current section, acting like continue. The
  // loop is never left early.
  sections.forEach { element ->
    if (element.type.uppercase(Locale.ROOT) == "HEADER") {
      if (element.id.isNotEmpty()) {
        // Drops the recently played header when there is nothing to list. The content branch below
        // adds nothing in that case either, so no header is left without a row under it.
        if (element.id == "recently_played_header" && recentlyPlayedItems.isNullOrEmpty()) {
          return@forEach
        }
        // Keeps the live TV header in step with the live_tv row at the end of this function. Both
        // appear only when pref.hasTv is true.
        if (element.id == "live_tv_header" && !pref.hasTv) {
          return@forEach
        }
      }
      // Every header uses the literal mediaId "HEADER". The unsupported-section branch below
      // checks for this marker to find and remove a header.
      result.add(
          createMediaItem(
              mediaId = "HEADER",
              title = element.title.toEmptyIfNull(),
              extras = Bundle().apply {
                putString("com.bribevan.androidradio.ATTR_SECTION_ID", element.id)
                // A missing showLink is stored as false, so readers always find this key present.
                putBoolean("com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK", element.showLink ?: false)
                if (!element.link.isNullOrEmpty()) {
                  // The link key is written only for a non-empty link. Otherwise the key is absent
                  // from the bundle rather than empty.
                  putString("com.bribevan.androidradio.ATTR_SECTION_LINK", element.link.uppercase())
                }
              }
          )
      )
    } else {
      // Only sections with at least one item reach the type switch. Sections whose items are null
      // or empty fall through to the id-based branch further down, which builds the local rows.
      if (element.items?.isNotEmpty() == true) {
        val type = element.type.uppercase(Locale.ROOT)
        when (type) {
          "SLIDER_SQUARE", "SLIDER", "BOX", "GRID", "MENU" -> {
            // Children are collected as nullable entries, then filterIsInstance drops the nulls
            // returned for skipped items. For example, three items where one is "tv" and hasTv is
            // false give two children.
            val mediaItems: List<MediaBrowserCompat.MediaItem> =
                ArrayList<MediaBrowserCompat.MediaItem?>()
                    .apply {
                      element.items!!.forEach { homeItem ->
                        add(
                            createMediaItemFromHomeItem(
                                homeItem,
                                element.hideIcon ?: false,
                                pref
                            )
                        )
                      }
                    }
                    .filterIsInstance<MediaBrowserCompat.MediaItem>()
            // The filtered list is copied into an ArrayList so it can be turned into a Parcelable
            // array for the bundle.
            val mediaItemsArrayList = ArrayList<MediaBrowserCompat.MediaItem>()
                .apply { addAll(mediaItems) }

            // Each section becomes a single container item whose mediaId is the uppercased section
            // type, such as "GRID". The section's children travel inside it under the "data" key.
            result.add(
                createMediaItem(
                    mediaId = type,
                    extras = Bundle().apply {
                      putParcelableArray(
                        "data",
                        mediaItemsArrayList.toTypedArray<Parcelable>()
                      )
                      putString("com.bribevan.androidradio.ATTR_SECTION_ID", element.id)
                    }
                )
            )
          }

          "SELFIES" -> {
            // Built the same way as the slider types, with mapNotNull doing the null filtering.
            // The container's mediaId is "SELFIES".
            result.add(
                createMediaItem(
                    mediaId = type,
                    extras = Bundle().apply {
                      putParcelableArray(
                        "data",
                        element.items!!
                            .mapNotNull { homeItem ->
                              createMediaItemFromHomeItem(
                                  homeItem,
                                  element.hideIcon ?: false,
                                  pref
                              )
                            }
                            .toTypedArray<Parcelable>()
                      )
                      putString("com.bribevan.androidradio.ATTR_SECTION_ID", element.id)
                    }
                )
            )
          }

          else -> {
            // Unsupported section: drop the header that was added for it
            if (result.size > 0 && result[result.size - 1].mediaId == "HEADER") {
              // Only the item just before this section is removed, and only if it is a header. If
              // an unsupported section follows another content section, nothing is removed.
              // Unsupported sections with no items never reach this branch.
              result.removeAt(result.size - 1)
            }
          }
        }
      } else if (element.id.isNotEmpty()) {
        // The recently played row ignores server items entirely. It is filled from the list passed
        // in by the caller.
        if (element.id == "recently_played") {
          if (!recentlyPlayedItems.isNullOrEmpty()) {
            // Each entry maps to exactly one media item, because createMediaItemFromRecentlyPlayed
            // never returns null.
            val recentlyPlayedMediaItems = recentlyPlayedItems.map { item ->
              createMediaItemFromRecentlyPlayed(item)
            }
            if (recentlyPlayedMediaItems.isNotEmpty()) {
              // The row is emitted as a "SLIDER_SQUARE" container, so it is shown like the
              // server-driven square sliders.
              result.add(
                  createMediaItem(
                      mediaId = "SLIDER_SQUARE",
                      extras = Bundle().apply {
                        putParcelableArray(
                          "data",
                          ArrayList<MediaBrowserCompat.MediaItem>().apply {
                            addAll(recentlyPlayedMediaItems)
                          }.toTypedArray<Parcelable>()
                        )
                        putString("com.bribevan.androidradio.ATTR_SECTION_ID", element.id)
                      }
                  )
              )
            }
          }
        } else if (element.id == "live_radio") {
          // The live radio row is a fixed "RADIO" container holding one playable child with
          // mediaId "__RADIO__" and the title "Listen Now".
          result.add(
              createMediaItem(
                  mediaId = "RADIO",
                  extras = Bundle().apply {
                    putParcelableArray(
                      "data",
                      ArrayList<MediaBrowserCompat.MediaItem>()
                          .apply {
                            addAll(
                                listOf(
                                    createMediaItem(
                                        flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                        mediaId = "__RADIO__",
                                        title = "Listen Now",
                                        extras = Bundle().apply {
                                          // The icon is stored as a drawable resource id (an int)
                                          // under ATTR_ITEM_ICON, not as a URI.
                                          putInt(
                                            "com.bribevan.androidradio.ATTR_ITEM_ICON",
                                            R.drawable.rj_radio
                                          )
                                        }
                                    )
                                )
                            )
                          }
                          .toTypedArray<Parcelable>()
                    )
                    putString("com.bribevan.androidradio.ATTR_SECTION_ID", element.id)
                  }
              )
          )
        }
        // This check is separate from the chain above, but a section id can match only one of
        // them. The child "__LIVE_TV__" is created without a flags argument, unlike the radio
        // child.
        if (element.id == "live_tv" && pref.hasTv) {
          result.add(
              createMediaItem(
                  mediaId = "TV",
                  extras = Bundle().apply {
                    putParcelableArray(
                      "data",
                      ArrayList<MediaBrowserCompat.MediaItem>()
                          .apply {
                            addAll(
                                listOf(
                                    createMediaItem(
                                        mediaId = "__LIVE_TV__",
                                        title = "Watch Now",
                                        extras = Bundle().apply {
                                          putInt(
                                            "com.bribevan.androidradio.ATTR_ITEM_ICON",
                                            R.drawable.rj_tv
                                          )
                                        }
                                    )
                                )
                            )
                          }
                          .toTypedArray<Parcelable>()
                    )
                    putString("com.bribevan.androidradio.ATTR_SECTION_ID", element.id)
                  }
              )
          )
        }
      }
    }
  }
  // Headers and containers are interleaved in the same order as the input sections.
  return result
}

/**
 * Chooses a builder by exact, case-sensitive match on homeItem.type. It returns null when the type
 * is missing or unknown, for "tv" when pref.hasTv is false, and for "special" without a link. Both
 * callers drop these nulls. The hideIcon argument controls whether a small badge icon id is added
 * to the extras.
 */
private fun createMediaItemFromHomeItem(homeItem: HomeItem, hideIcon: Boolean, pref: PreferenceSettingsManager): MediaBrowserCompat.MediaItem? {
  val type = homeItem.type ?: return null
  return when (type) {
    "video" -> {
      // Videos are playable. The title prefers artist over title, and the artwork prefers
      // photoPlayer over photo.
      createMediaItem(
          flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
          mediaId = "__VIDEO_ID__/${homeItem.id}",
          title = homeItem.artist ?: homeItem.title.toEmptyIfNull(),
          subtitle = homeItem.song,
          iconUri = Uri.parse(homeItem.photoPlayer ?: homeItem.photo.toEmptyIfNull()),
          extras = Bundle().apply {
            // A section with hideIcon set suppresses the badge icon for every child that supports
            // one.
            if (!hideIcon) {
              putInt(
                "com.bribevan.androidradio.ATTR_ITEM_ICON",
                R.drawable.ic_video_black_24dp
              )
            }
            putBoolean(
              "com.bribevan.androidradio.ATTR_EXPLICIT",
              homeItem.explicit
            )
          }
      )
    }

    "album" -> {
      // Albums use the "PHOTOS/" mediaId prefix. The title is also copied into ATTR_ALBUM_NAME.
      createMediaItem(
          mediaId = "PHOTOS/${homeItem.id}",
          title = homeItem.title,
          iconUri = Uri.parse(homeItem.photo.toEmptyIfNull()),
          extras = Bundle().apply {
            putString(
              "com.bribevan.androidradio.ATTR_ALBUM_NAME",
              homeItem.title
            )
            putBoolean(
              "com.bribevan.androidradio.ATTR_EXPLICIT",
              homeItem.explicit
            )
          }
      )
    }

    "artist" -> {
      // Artists are keyed by name rather than id, so the mediaId becomes "__ARTIST_NAME__/"
      // followed by the name.
      createMediaItem(
          mediaId = "__ARTIST_NAME__/${homeItem.name}",
          title = homeItem.name,
          iconUri = Uri.parse(homeItem.photo.toEmptyIfNull())
      )
    }

    "playstats" -> {
      // Unlike the other types, the artwork goes through the toUri extension rather than
      // Uri.parse.
      createMediaItem(
          mediaId = "__PLAYSTATS__/${homeItem.id}",
          title = homeItem.title,
          iconUri = homeItem.photo.toUri()
      )
    }

    "mp3_album" -> {
      // The mediaId is built from homeItem.id, while ATTR_ALBUM_ID is built from albumId. Both use
      // the "__ALBUM_ID__/" prefix.
      createMediaItem(
          mediaId = "__ALBUM_ID__/${homeItem.id}",
          title = homeItem.albumArtist ?: homeItem.artist.toEmptyIfNull(),
          subtitle = homeItem.albumAlbum ?: homeItem.song.toEmptyIfNull(),
          iconUri = Uri.parse(homeItem.photo ?: homeItem.thumbnail.toEmptyIfNull()),
          extras = Bundle().apply {
            putString(
              "com.bribevan.androidradio.ATTR_ALBUM_ID",
              "__ALBUM_ID__/${homeItem.albumId}"
            )
            putString(
              "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
              homeItem.photo ?: homeItem.thumbnail.toEmptyIfNull()
            )
            putBoolean(
              "com.bribevan.androidradio.ATTR_EXPLICIT",
              homeItem.explicit
            )
            if (!hideIcon) {
              putInt(
                "com.bribevan.androidradio.ATTR_ITEM_ICON",
                R.drawable.ic_album_black_24dp
              )
            }
          }
      )
    }

    "mp3" -> {
      // An mp3 that carries an album name becomes an album entry without FLAG_PLAYABLE. Otherwise
      // it becomes a playable track. For example, albumAlbum "X" gives "__ALBUM_ID__/<id>", while
      // a null albumAlbum gives "__MP3_ID__/<id>".
      if (!homeItem.albumAlbum.isNullOrEmpty()) {
        createMediaItem(
            mediaId = "__ALBUM_ID__/${homeItem.id}",
            title = homeItem.albumArtist ?: homeItem.artist,
            subtitle = homeItem.albumAlbum,
            iconUri = Uri.parse(homeItem.photo ?: homeItem.thumbnail.toEmptyIfNull()),
            extras = Bundle().apply {
              putString(
                "com.bribevan.androidradio.ATTR_ALBUM_ID",
                "__ALBUM_ID__/${homeItem.albumId}"
              )
              putString(
                "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                homeItem.photo ?: homeItem.thumbnail.toEmptyIfNull()
              )
              putString(
                "com.bribevan.androidradio.ATTR_SHARE_TEXT",
                homeItem.shareLink
              )
              putString(
                "com.bribevan.androidradio.ATTR_ARTIST_NAME",
                homeItem.artist
              )
              putBoolean(
                "com.bribevan.androidradio.ATTR_EXPLICIT",
                homeItem.explicit
              )
              if (!hideIcon) {
                putInt(
                  "com.bribevan.androidradio.ATTR_ITEM_ICON",
                  R.drawable.ic_album_black_24dp
                )
              }
            }
        )
      } else {
        createMediaItem(
            flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
            mediaId = "__MP3_ID__/${homeItem.id}",
            title = homeItem.artist ?: homeItem.title.toEmptyIfNull(),
            subtitle = homeItem.song ?: homeItem.subtitle.toEmptyIfNull(),
            iconUri = Uri.parse(homeItem.photo ?: homeItem.thumbnail.toEmptyIfNull()),
            extras = Bundle().apply {
              if (!hideIcon) {
                putInt(
                  "com.bribevan.androidradio.ATTR_ITEM_ICON",
                  R.drawable.ic_music_black_24dp
                )
              }
              putBoolean(
                "com.bribevan.androidradio.ATTR_EXPLICIT",
                homeItem.explicit
              )
            }
        )
      }
    }

    "playlist" -> {
      // Playlists are always tagged as featured playlists. Their album art prefers photo and falls
      // back to thumbnail.
      createMediaItem(
          mediaId = "__MP3_PLAYLIST_ID__/${homeItem.id}",
          iconUri = Uri.parse(homeItem.thumbnail),
          title = homeItem.title,
          extras = Bundle().apply {
            putString(
              "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE",
              "PLAYLIST_TYPE_FEATURED_PLAYLIST"
            )
            putString(
              "com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT",
              homeItem.shareLink
            )
            putString(
              "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI",
              homeItem.photo ?: homeItem.thumbnail
            )
            if (!hideIcon) {
              putInt(
                "com.bribevan.androidradio.ATTR_ITEM_ICON",
                R.drawable.ic_playlists_black_24dp
              )
            }
          }
      )
    }

    "event" -> {
      // The title uses artist unless it is null or empty, and falls back to title. This rule is
      // shared with prerelease and link.
      createMediaItem(
          mediaId = "EVENTS/${homeItem.id}",
          title = if (homeItem.artist.isNullOrEmpty()) {
            homeItem.title
          } else {
            homeItem.artist
          },
          subtitle = homeItem.song,
          iconUri = Uri.parse(homeItem.photo.toEmptyIfNull())
      )
    }

    "albums", "events", "photos", "videos", "tv", "radio", "mp3s", "podcasts" -> {
      // Live TV entries are only shown when TV is available
      if (!pref.hasTv && type == "tv") {
        null
      } else {
        // Category tiles use the uppercased type as their mediaId, so "podcasts" becomes
        // "PODCASTS". The title comes from text and the subtitle is the raw type.
        createMediaItem(
            mediaId = type.uppercase(Locale.ROOT),
            title = homeItem.text,
            subtitle = type
        )
      }
    }

    "special" -> {
      // The link is embedded in the mediaId as "SPECIALS/<link>". Without a link the item is
      // dropped.
      if (!homeItem.link.isNullOrEmpty()) {
        createMediaItem(
            mediaId = "SPECIALS/${homeItem.link}",
            title = homeItem.title,
            iconUri = Uri.parse(homeItem.photo.toEmptyIfNull()),
            extras = Bundle().apply {
              putString(
                "com.bribevan.androidradio.ATTR_SECTION_LINK_TITLE",
                homeItem.linkTitle
              )
            }
        )
      } else {
        null
      }
    }

    "subscription" -> {
      // Every subscription item gets the same fixed mediaId, whatever its id.
      createMediaItem(
          mediaId = "__SUBSCRIPTION__",
          title = homeItem.title,
          iconUri = Uri.parse(homeItem.photo.toEmptyIfNull())
      )
    }

    "podcast" -> {
      // Podcasts are playable. They prefer title over artist, the reverse of video, and use
      // shortDate for the subtitle when present, falling back to song.
      createMediaItem(
          flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
          mediaId = "__PODCAST_ID__/${homeItem.id}",
          title = homeItem.title ?: homeItem.artist,
          subtitle = homeItem.shortDate ?: homeItem.song,
          iconUri = Uri.parse(homeItem.photo ?: homeItem.thumbnail.toEmptyIfNull()),
          extras = Bundle().apply {
            if (!hideIcon) {
              putInt(
                "com.bribevan.androidradio.ATTR_ITEM_ICON",
                R.drawable.ic_podcasts_black_24dp
              )
            }
            putBoolean(
              "com.bribevan.androidradio.ATTR_EXPLICIT",
              homeItem.explicit
            )
          }
      )
    }

    "prerelease" -> {
      // Pre-releases carry only the explicit flag in extras. The icon comes straight from photo,
      // without an empty-string fallback.
      createMediaItem(
          mediaId = "__PRE_RELEASE_ID__/${homeItem.id}",
          title = if (homeItem.artist.isNullOrEmpty()) {
            homeItem.title
          } else {
            homeItem.artist
          },
          subtitle = homeItem.song,
          iconUri = Uri.parse(homeItem.photo),
          extras = Bundle().apply {
            putBoolean(
              "com.bribevan.androidradio.ATTR_EXPLICIT",
              homeItem.explicit
            )
          }
      )
    }

    "selfie" -> {
      // The media URI comes from hls with a non-null assertion. An item with no hls value throws a
      // NullPointerException and aborts the whole conversion.
      createMediaItem(
          mediaId = "__SELFIE_ID__/${homeItem.id}",
          title = homeItem.artist,
          subtitle = homeItem.song,
          mediaUri = Uri.parse(homeItem.hls!!),
          iconUri = Uri.parse(homeItem.thumbnail),
          extras = Bundle().apply {
            putString(
              "com.bribevan.androidradio.ATTR_STORY_DISPLAY_NAME",
              homeItem.user?.displayName
            )
            putString(
              "com.bribevan.androidradio.ATTR_STORY_TITLE",
              homeItem.title
            )
            putString(
              "com.bribevan.androidradio.ATTR_STORY_USER_THUMB",
              homeItem.user?.thumbnail
            )
            // A missing mp3 id is stored as 0.
            putInt(
              "com.bribevan.androidradio.ATTR_STORY_MP3_ID",
              homeItem.mp3 ?: 0
            )
            putBoolean(
              "com.bribevan.androidradio.ATTR_STORY_USER_VERIFIED",
              homeItem.verified ?: false
            )
            putString(
              "com.bribevan.androidradio.ATTR_STORY_LIKES_PRETTY",
              homeItem.likesPretty
            )
            // The liked flag is true for any non-null vote, whatever its value.
            putBoolean(
              "com.bribevan.androidradio.ATTR_STORY_LIKED",
              homeItem.vote != null
            )
            putString(
              "com.bribevan.androidradio.ATTR_STORY_HASH_ID",
              homeItem.hashId
            )
            putString(
              "com.bribevan.androidradio.ATTR_STORY_SHARE_LINK",
              homeItem.shareLink
            )
            putString(
              "com.bribevan.androidradio.ATTR_USER_NAME",
              homeItem.user?.username
            )
          }
      )
    }

    "link" -> {
      // Opens an external target. The URL travels in ATTR_LINK_URL, while the mediaId uses the
      // item id.
      createMediaItem(
          mediaId = "__LINK__/${homeItem.id}",
          title = if (homeItem.artist.isNullOrEmpty()) {
            homeItem.title
          } else {
            homeItem.artist
          },
          subtitle = homeItem.song,
          iconUri = Uri.parse(homeItem.photo.toEmptyIfNull()),
          extras = Bundle().apply {
            putString(
              "com.bribevan.androidradio.ATTR_LINK_URL",
              homeItem.link
            )
          }
      )
    }

    "comingsoon" -> {
      // Coming-soon entries are keyed by song rather than id. The link becomes the media URI.
      createMediaItem(
          mediaId = "__SECTION_COMING_SOON__/${homeItem.song}",
          title = homeItem.artist,
          subtitle = homeItem.song,
          mediaUri = Uri.parse(homeItem.link),
          iconUri = Uri.parse(homeItem.photo.toEmptyIfNull())
      )
    }

    else -> null
  }
}

/**
 * Never returns null. Only itemType values of exactly "mp3", "video" or "podcast" get playable
 * items, each with a matching badge icon.
 */
private fun createMediaItemFromRecentlyPlayed(recentlyPlayedItem: RecentlyPlayedItem): MediaBrowserCompat.MediaItem {
  return when (recentlyPlayedItem.itemType) {
    "mp3" -> {
      createMediaItem(
          flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
          mediaId = "__MP3_ID__/${recentlyPlayedItem.id}",
          title = recentlyPlayedItem.title,
          subtitle = recentlyPlayedItem.subtitle,
          iconUri = Uri.parse(recentlyPlayedItem.thumbnail),
          extras = Bundle().apply {
            putInt(
              "com.bribevan.androidradio.ATTR_ITEM_ICON",
              R.drawable.ic_music_black_24dp
            )
          }
      )
    }

    "video" -> {
      createMediaItem(
          flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
          mediaId = "__VIDEO_ID__/${recentlyPlayedItem.id}",
          title = recentlyPlayedItem.title,
          subtitle = recentlyPlayedItem.subtitle,
          iconUri = Uri.parse(recentlyPlayedItem.thumbnail),
          extras = Bundle().apply {
            putInt(
              "com.bribevan.androidradio.ATTR_ITEM_ICON",
              R.drawable.ic_video_black_24dp
            )
          }
      )
    }

    "podcast" -> {
      createMediaItem(
          flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
          mediaId = "__PODCAST_ID__/${recentlyPlayedItem.id}",
          title = recentlyPlayedItem.title,
          subtitle = recentlyPlayedItem.subtitle,
          iconUri = Uri.parse(recentlyPlayedItem.thumbnail),
          extras = Bundle().apply {
            putInt(
              "com.bribevan.androidradio.ATTR_ITEM_ICON",
              R.drawable.ic_podcasts_black_24dp
            )
          }
      )
    }

    else -> {
      // Any other itemType, including null, is treated as a browsable featured playlist rather
      // than a playable item.
      createMediaItem(
          flags = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
          mediaId = "__MP3_PLAYLIST_ID__/${recentlyPlayedItem.id}",
          title = recentlyPlayedItem.title,
          subtitle = recentlyPlayedItem.subtitle,
          iconUri = Uri.parse(recentlyPlayedItem.thumbnail),
          extras = Bundle().apply {
            putInt(
              "com.bribevan.androidradio.ATTR_ITEM_ICON",
              R.drawable.ic_playlists_black_24dp
            )
            putString(
              "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE",
              "PLAYLIST_TYPE_FEATURED_PLAYLIST"
            )
          }
      )
    }
  }
}

/** The home page's sections, in the order they show. */
@JsonClass(generateAdapter = true)
data class HomeBrowseSpecialItems(
    val sections: List<Section> = emptyList(),
)
