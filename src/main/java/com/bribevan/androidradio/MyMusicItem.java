/*
 * Holds one saved music entry, filled either from a server JSON object or field by field from
 * stored column values. The JSON constructor keeps the whole object as a string in json and picks
 * the thumbnail and title fields by item type.
 */
package com.bribevan.androidradio;

import org.json.JSONObject;

class MyMusicItem {
    String itemId;
    String type;
    String albumId;
    String albumArtist;
    String albumName;
    String albumTrack;
    String title1;
    String title2;
    String thumbnailUrl;
    String photoUrl;
    String updatedAt;
    String json;

    MyMusicItem() {

    }

    MyMusicItem(JSONObject json) {
        // optString returns an empty string for missing keys, so these fields are never null, and
        // the type.equals calls below rely on that.
        this.itemId = json.optString("item_id");
        this.type = json.optString("item_type");
        this.updatedAt = json.optString("updated_at");
        this.json = json.toString();

        JSONObject item = json.optJSONObject("item");

        // Without an "item" object, the album, image and title fields stay null.
        if (item != null) {
            JSONObject album = item.optJSONObject("album");
            if (album != null) {
                this.albumName = album.optString("album");
                this.albumArtist = album.optString("artist");
            }

            // Videos take the player photo as their thumbnail and leave photoUrl null; every other
            // type uses the thumbnail and photo keys.
            if (type.equals("video")) {
                this.thumbnailUrl = item.optString("photo_player");
            } else {
                this.thumbnailUrl = item.optString("thumbnail");
                this.photoUrl = item.optString("photo");
            }

            // Podcasts show title and date; every other type shows artist and song, so artist "X"
            // with song "Y" gives title1 "X" and title2 "Y".
            if (type.equals("podcast")) {
                this.title1 = item.optString("title");
                this.title2 = item.optString("date");
            } else {
                this.title1 = item.optString("artist");
                this.title2 = item.optString("song");
            }
        }
    }

    MyMusicItem(String albumArtist, String albumName, String json, String photoUrl, String thumbnailUrl,
                String title1, String title2, String type, String albumId, String albumTrack, String itemId) {
        this.albumArtist = albumArtist;
        this.albumName = albumName;
        this.json = json;
        this.photoUrl = photoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.title1 = title1;
        this.title2 = title2;
        this.type = type;
        this.albumId = albumId;
        this.albumTrack = albumTrack;
        this.itemId = itemId;
    }
}
