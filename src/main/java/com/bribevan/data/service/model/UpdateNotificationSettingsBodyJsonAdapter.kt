/*
 * Converts the UpdateNotificationSettingsBody request model to and from a JSON object with six
 * snake_case keys, each holding a RemoteNotificationSetting. fromJson walks the object once and
 * matches each key against the options table. It hands each matched value to a single nested
 * adapter. It then refuses to build the body unless all six keys were present and non-null. toJson
 * writes the same six keys in a fixed order through that same nested adapter, and since every
 * field is a val, one instance keeps no per-call state.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateNotificationSettingsBodyJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UpdateNotificationSettingsBody>() {

    /**
     * Index order here is the contract with fromJson: selectName returns 0 for music_push through
     * 5 for playlists_followers_push, or -1 for any other key, so reordering these strings would
     * route values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("music_push", "artists_push",
        "artists_email", "events_push", "selfies_push", "playlists_followers_push")

    /**
     * All six properties share the RemoteNotificationSetting type, so one nested adapter serves
     * every key even though it was requested under the musicPush name.
     */
    private val remoteNotificationSettingAdapter:
            JsonAdapter<RemoteNotificationSetting> =
            moshi.adapter<RemoteNotificationSetting>(RemoteNotificationSetting::class.java,
                emptySet(), "musicPush")

    /**
     * 52 is the exact length of the text: a 21-character prefix, 30 for the type name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("UpdateNotificationSettingsBody").append(')')
        }

    override fun fromJson(reader: JsonReader): UpdateNotificationSettingsBody {
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared.
        var musicPush: RemoteNotificationSetting? = null
        var artistsPush: RemoteNotificationSetting? = null
        var artistsEmail: RemoteNotificationSetting? = null
        var eventsPush: RemoteNotificationSetting? = null
        var selfiesPush: RemoteNotificationSetting? = null
        var playlistsFollowersPush: RemoteNotificationSetting? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    musicPush = remoteNotificationSettingAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once, so it is never mistaken later for
                    // a missing key.
                    if (musicPush == null) {
                        throw Util.unexpectedNull("musicPush", "music_push", reader)
                    }
                }
                1 -> {
                    artistsPush = remoteNotificationSettingAdapter.fromJson(reader)
                    if (artistsPush == null) {
                        throw Util.unexpectedNull("artistsPush", "artists_push", reader)
                    }
                }
                2 -> {
                    artistsEmail = remoteNotificationSettingAdapter.fromJson(reader)
                    if (artistsEmail == null) {
                        throw Util.unexpectedNull("artistsEmail", "artists_email", reader)
                    }
                }
                3 -> {
                    eventsPush = remoteNotificationSettingAdapter.fromJson(reader)
                    if (eventsPush == null) {
                        throw Util.unexpectedNull("eventsPush", "events_push", reader)
                    }
                }
                4 -> {
                    selfiesPush = remoteNotificationSettingAdapter.fromJson(reader)
                    if (selfiesPush == null) {
                        throw Util.unexpectedNull("selfiesPush", "selfies_push", reader)
                    }
                }
                5 -> {
                    playlistsFollowersPush = remoteNotificationSettingAdapter.fromJson(reader)
                    if (playlistsFollowersPush == null) {
                        throw Util.unexpectedNull("playlistsFollowersPush", "playlists_followers_push", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are checked only after the whole object is consumed; a key that appeared
        // twice keeps its later value. On an empty object the first check fails, reporting
        // music_push.
        reader.endObject()
        if (musicPush == null) {
            throw Util.missingProperty("musicPush", "music_push", reader)
        }
        if (artistsPush == null) {
            throw Util.missingProperty("artistsPush", "artists_push", reader)
        }
        if (artistsEmail == null) {
            throw Util.missingProperty("artistsEmail", "artists_email", reader)
        }
        if (eventsPush == null) {
            throw Util.missingProperty("eventsPush", "events_push", reader)
        }
        if (selfiesPush == null) {
            throw Util.missingProperty("selfiesPush", "selfies_push", reader)
        }
        if (playlistsFollowersPush == null) {
            throw Util.missingProperty("playlistsFollowersPush", "playlists_followers_push", reader)
        }
        // The checks above prove all six locals non-null, so Kotlin smart-casts them to the
        // constructor's non-null parameters.
        return UpdateNotificationSettingsBody(musicPush, artistsPush, artistsEmail, eventsPush, selfiesPush,
            playlistsFollowersPush)
    }

    /**
     * Null is refused rather than written as JSON null; callers needing null support wrap this
     * adapter with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value: UpdateNotificationSettingsBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("music_push")
        remoteNotificationSettingAdapter.toJson(writer, value.musicPush)
        writer.name("artists_push")
        remoteNotificationSettingAdapter.toJson(writer, value.artistsPush)
        writer.name("artists_email")
        remoteNotificationSettingAdapter.toJson(writer, value.artistsEmail)
        writer.name("events_push")
        remoteNotificationSettingAdapter.toJson(writer, value.eventsPush)
        writer.name("selfies_push")
        remoteNotificationSettingAdapter.toJson(writer, value.selfiesPush)
        writer.name("playlists_followers_push")
        remoteNotificationSettingAdapter.toJson(writer, value.playlistsFollowersPush)
        writer.endObject()
    }
}
