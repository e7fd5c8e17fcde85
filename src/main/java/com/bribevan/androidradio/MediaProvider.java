/*
 * Holds only compile-time string and char constants and no methods, so it keeps no state and needs
 * no order of calls; everything is read statically. The constants fall into groups: two separator
 * characters, category names, JSON item types, attribute keys prefixed with the package name,
 * media-ID and section tokens, and bare layout words. Each is a static final char or String set
 * from a literal, so javac copies its value into every class that reads it, and a changed value
 * takes effect there only after those classes are recompiled. Several groups reuse the same
 * literal under different names, so a comparison by value cannot tell those names apart.
 */
package com.bribevan.androidradio;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance carries
 * nothing, since every member is static, and callers read members through the class name.
 */
public class MediaProvider {
    //Fields
    public final static char LEAF_SEPARATOR = '|';
    /**
     * LEAF_SEPARATOR above and this one are different chars, and no String constant in this class
     * contains either '|' or '/', so text joined from these constants with either character splits
     * back at exactly the joins. Being char rather than String, they suit indexOf(char) and
     * similar char methods directly, but need String.valueOf or concatenation wherever a String is
     * expected, such as String.split.
     */
    public final static char CATEGORY_SEPARATOR = '/';

    //Category types
    public final static String MP3S = "MP3S";
    /**
     * Each category value is just its own constant name, for example PODCASTS holds "PODCASTS";
     * EVENTS has no surrounding underscores, so it never equals SECTION_EVENTS further down, which
     * holds "__SECTION_EVENTS__".
     */
    public final static String PODCASTS = "PODCASTS";
    public final static String PHOTOS = "PHOTOS";
    public final static String EVENTS = "EVENTS";
    public final static String ALBUMS = "ALBUMS";

    //Json types
    public static final String JSON_TYPE_MP3_TITLE = "JSON_TYPE_MP3_TITLE";
    /**
     * Most JSON type values spell out their own constant name, and all of them begin with
     * JSON_TYPE_, so one string field can hold any of them. A startsWith check on that prefix
     * separates them from the category, section and attribute values in this class, none of which
     * start that way.
     */
    public static final String JSON_TYPE_MP3 = "JSON_TYPE_MP3";
    public static final String JSON_TYPE_VIDEO = "JSON_TYPE_VIDEO";
    public static final String JSON_TYPE_VIDEO_TITLE = "JSON_TYPE_VIDEO_TITLE";
    public final static String JSON_TYPE_LAST = "JSON_TYPE_LAST";
    public final static String JSON_TYPE_LATEST = "JSON_TYPE_LATEST";
    public final static String JSON_TYPE_LATEST_TITLE = "JSON_TYPE_LATEST_TITLE";
    public final static String JSON_TYPE_PLAYLIST = "JSON_TYPE_PLAYLIST";
    public final static String JSON_TYPE_PLAYLIST_TITLE = "JSON_TYPE_PLAYLIST_TITLE";
    public final static String JSON_TYPE_IMAGE = "JSON_TYPE_IMAGE";
    public final static String JSON_TYPE_ARTIST = "JSON_TYPE_ARTIST";
    public static final String JSON_TYPE_MP3_LYRICS = "JSON_TYPE_MP3_LYRICS";
    public static final String JSON_TYPE_PLAYLIST_CATEGORY = "JSON_TYPE_PLAYLIST_CATEGORY";
    public static final String JSON_TYPE_PODCAST_TITLE = "JSON_TYPE_PODCAST_TITLE";
    public static final String JSON_TYPE_PODCAST = "JSON_TYPE_PODCAST";
    public static final String JSON_TYPE_PODCAST_SHOW = "JSON_TYPE_PODCAST_SHOW";
    public static final String JSON_TYPE_EVENT_TITLE = "JSON_TYPE_EVENT_TITLE";
    public static final String JSON_TYPE_EVENT = "JSON_TYPE_EVENT";
    public static final String JSON_TYPE_ALBUM = "JSON_TYPE_ALBUM";
    public static final String JSON_TYPE_ALBUM_ITEM = "JSON_TYPE_ALBUM_ITEM";
    public static final String JSON_TYPE_ALBUM_TITLE = "JSON_TYPE_ALBUM_TITLE";
    public static final String JSON_TYPE_RECENT_SEARCH = "JSON_TYPE_RECENT_SEARCH ";
    public static final String JSON_TYPE_POPULAR_SEARCH = "JSON_TYPE_POPULAR_SEARCH ";
    public static final String JSON_TYPE_PRE_RELEASE = "JSON_TYPE_PRE_RELEASE";
    public static final String JSON_TYPE_PRE_RELEASE_TITLE = "JSON_TYPE_PRE_RELEASE_TITLE";
    public static final String JSON_TYPE_IS_LASTEST = "JSON_TYPE_IS_LASTEST";
    public static final String JSON_TYPE_HOME_ITEM = "JSON_TYPE_HOME_ITEM";
    public static final String JSON_TYPE_BROWSE_SECTION_VIDEO = "JSON_TYPE_BROWSE_SECTION_VIDEO";

    //Attrs
    public final static String ATTR_TEST = "com.bribevan.androidradio.TEST";
    /**
     * Every attribute key, ATTR_TEST above included, starts with the package name and a dot, which
     * keeps these keys apart from the bare and underscore-wrapped tokens elsewhere in the class.
     * The part after the dot usually matches the constant name but not always, as ATTR_TEST shows,
     * so code should use the constant rather than rebuild a key from its name.
     */
    public final static String ATTR_MEDIA_ID = "com.bribevan.androidradio.ATTR_MEDIA_ID";
    public final static String ATTR_LINK_URL = "com.bribevan.androidradio.ATTR_LINK_URL";
    public final static String ATTR_LINK_TITLE = "com.bribevan.androidradio.ATTR_LINK_TITLE";
    public final static String ATTR_SECTION_TITLE = "com.bribevan.androidradio.ATTR_SECTION_TITLE";
    public final static String ATTR_SECTION_TYPE = "com.bribevan.androidradio.ATTR_SECTION_TYPE";
    public final static String ATTR_SECTION_LINK_TITLE = "com.bribevan.androidradio.ATTR_SECTION_LINK_TITLE";
    public final static String ATTR_SECTION_SHOW_LINK = "com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK";
    public final static String ATTR_SONG_NAME = "com.bribevan.androidradio.ATTR_SONG_NAME";
    public final static String ATTR_ARTIST_NAME = "com.bribevan.androidradio.ATTR_ARTIST_NAME";
    public final static String ATTR_PHOTO_LARGE_URI = "com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI";
    public final static String ATTR_CAST_MEDIA_URI = "com.bribevan.androidradio.ATTR_CAST_MEDIA_URI";
    public final static String ATTR_CAST_ALBUM_ART_URI="com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI";
    public final static String ATTR_PLAYLIST_FOLLOWERS = "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS";
    public final static String ATTR_PLAYLIST_FOLLOWING = "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING";
    public final static String ATTR_PLAYLIST_BG_COLOR = "com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR";
    public final static String ATTR_PODCAST_FOLLOWERS = "com.bribevan.androidradio.ATTR_PODCAST_FOLLOWERS";
    public final static String ATTR_PODCAST_FOLLOWING = "com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING";
    public final static String ATTR_PLAY_COUNT = "com.bribevan.androidradio.ATTR_PLAY_COUNT";
    public final static String ATTR_PODCAST_PLAY_COUNT = "com.bribevan.androidradio.ATTR_PODCAST_PLAY_COUNT";
    public final static String ATTR_PODCAST_SHOW_TITLE = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_TITLE";
    public final static String ATTR_PODCAST_SHOW_META = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_META";
    /**
     * The key ends in ATTR_PODCAST_SHORT_DATE, without the SHOW that the constant name has; a key
     * typed out from the name would not reach a value stored under this constant.
     */
    public final static String ATTR_PODCAST_SHOW_SHORT_DATE = "com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE";
    public final static String ATTR_PODCAST_SHOW_PERMLINK = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK";
    public final static String ATTR_PODCAST_SHOW_ALBUM_ART_URI = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_ALBUM_ART_URI";
    public static final String ATTR_QUEUE_TYPE = "com.bribevan.androidradio.ATTR_QUEUE_TYPE";
    public static final String ATTR_HOME_ITEM_ICON = "com.bribevan.androidradio.ATTR_HOME_ITEM_ICON";
    public static final String ATTR_EVENT_ID = "com.bribevan.androidradio.ATTR_EVENT_ID";
    public static final String ATTR_EVENT_DATE = "com.bribevan.androidradio.ATTR_EVENT_DATE";
    public static final String ATTR_EVENT_TIME = "com.bribevan.androidradio.ATTR_EVENT_TIME";
    public static final String ATTR_EVENT_TYPE = "com.bribevan.androidradio.ATTR_EVENT_TYPE";
    public static final String ATTR_EVENT_DESC = "com.bribevan.androidradio.ATTR_EVENT_DESC";
    public static final String ATTR_EVENT_LOCATION = "com.bribevan.androidradio.ATTR_EVENT_LOCATION";
    public static final String ATTR_EVENT_ADDRESS = "com.bribevan.androidradio.ATTR_EVENT_ADDRESS";
    public static final String ATTR_EVENT_INFO = "com.bribevan.androidradio.ATTR_EVENT_INFO";
    public static final String ATTR_EVENT_TICKET = "com.bribevan.androidradio.ATTR_EVENT_TICKET";
    public static final String ATTR_EVENT_TICKET2 = "com.bribevan.androidradio.ATTR_EVENT_TICKET2";
    public static final String ATTR_EVENT_NOTIFICATION = "com.bribevan.androidradio.ATTR_EVENT_NOTIFICATION";
    public static final String ATTR_EVENT_CITY = "com.bribevan.androidradio.ATTR_EVENT_CITY";
    /**
     * The stored key here ends in ATTR_UPDATED_AT_COUNT, which differs from the constant name, so
     * only the constant itself reliably reaches the same entry.
     */
    public static final String ATTR_UPDATED_AT = "com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT";
    public static final String ATTR_SYNC_STATUS = "com.bribevan.androidradio.ATTR_SYNC_STATUS";
    public static final String ATTR_PLAYLIST_TYPE = "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE";
    public static final String ATTR_PLAYLIST_ID = "com.bribevan.androidradio.ATTR_PLAYLIST_ID";
    public static final String ATTR_PLAYLIST_MEDIA_ID = "com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID";
    public static final String ATTR_PLAYLIST_ALBUM_ART_URI = "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI";
    public static final String ATTR_TRACKLIST = "com.bribevan.androidradio.ATTR_TRACKLIST";
    public static final String ATTR_SHARE_TEXT = "com.bribevan.androidradio.ATTR_SHARE_TEXT";
    public static final String ATTR_PLAYLIST_SHARE_TEXT = "com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT";
    public static final String ATTR_PLAYLIST_NAME = "com.bribevan.androidradio.ATTR_PLAYLIST_NAME";
    public static final String ATTR_PLAYLIST_PUBLIC = "com.bribevan.androidradio.ATTR_PLAYLIST_PUBLIC";
    public static final String ATTR_PLAYLIST_MINE = "com.bribevan.androidradio.ATTR_PLAYLIST_MINE";
    public static final String ATTR_LIKES_COUNT = "com.bribevan.androidradio.ATTR_LIKES_COUNT";
    public static final String ATTR_DISLIKES_COUNT = "com.bribevan.androidradio.ATTR_DISLIKES_COUNT";
    public static final String ATTR_IS_SELECTABLE = "com.bribevan.androidradio.ATTR_IS_SELECTABLE";
    public static final String ATTR_DATE = "com.bribevan.androidradio.ATTR_DATE";
    public static final String ATTR_PODCAST_ID = "com.bribevan.androidradio.ATTR_PODCAST_ID";
    public final static String ATTR_COMMENTS_URL = "com.bribevan.androidradio.ATTR_COMMENTS_URL";
    public final static String ATTR_CREDITS = "com.bribevan.androidradio.ATTR_CREDITS";
    public final static String ATTR_CREDIT_TAGS = "com.bribevan.androidradio.ATTR_CREDIT_TAGS";
    public final static String ATTR_LYRICS = "com.bribevan.androidradio.ATTR_LYRICS";
    public static final String ATTR_LYRIC_SNIPPETS = "com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS";
    public static final String ATTR_TEXT_EXCLUSIVE = "com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE";
    public static final String ATTR_VOTE = "com.bribevan.androidradio.ATTR_VOTE";
    public static final String ATTR_PLAYLIST_BY = "com.bribevan.androidradio.ATTR_PLAYLIST_BY";
    public static final String ATTR_SECTION_ID = "com.bribevan.androidradio.ATTR_SECTION_ID";
    public static final String ATTR_IS_SAVED = "com.bribevan.androidradio.ATTR_IS_SAVED";
    public static final String ATTR_ITEM_ICON = "com.bribevan.androidradio.ATTR_ITEM_ICON";
    public static final String ATTR_PLAYLIST_ITEM_ID = "com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID";
    public static final String ATTR_PUSH_NOTIFICATION = "com.bribevan.androidradio.ATTR_PUSH_NOTIFICATION";
    public static final String ATTR_NEW_PLAYLIST_ORDER = "com.bribevan.androidradio.ATTR_NEW_PLAYLIST_ORDER";
    public static final String ATTR_ARTIST_PUSH_NOTIFICATION = "com.bribevan.androidradio.ATTR_ARTIST_PUSH_NOTIFICATION";
    public static final String ATTR_EMAIL_NOTIFICATION = "com.bribevan.androidradio.ATTR_EMAIL_NOTIFICATION";
    public static final String ATTR_MY_MUSIC = "com.bribevan.androidradio.ATTR_MY_MUSIC";
    public static final String ATTR_ARTIST_FOLLOWING = "com.bribevan.androidradio.ATTR_ARTIST_FOLLOWING";
    public static final String ATTR_ARTIST_FOLLOWERS_COUNT = "com.bribevan.androidradio.ATTR_ARTIST_FOLLOWERS_COUNT";
    public static final String ATTR_ARTIST_PLAYS_COUNT = "com.bribevan.androidradio.ATTR_ARTIST_PLAYS_COUNT";
    public static final String ATTR_ARTIST_SHOW_FOLLOW = "com.bribevan.androidradio.ATTR_ARTIST_SHOW_FOLLOW";
    public static final String ATTR_PLAYLIST_CATEGORY_NAME = "com.bribevan.androidradio.ATTR_PLAYLIST_CATEGORY_NAME";
    public static final String ATTR_ALBUM_NAME = "com.bribevan.androidradio.ATTR_ALBUM_NAME";
    public static final String ATTR_ALBUM_ID = "com.bribevan.androidradio.ATTR_ALBUM_ID";
    public static final String ATTR_ALBUM_ART_URI = "com.bribevan.androidradio.ATTR_ALBUM_ART_URI";
    public static final String ATTR_ALBUM_ARTIST = "com.bribevan.androidradio.ATTR_ALBUM_ARTIST";
    public static final String ATTR_RADIO_ITEM_ID = "com.bribevan.androidradio.ATTR_RADIO_ITEM_ID";
    public static final String ATTR_RADIO_ITEM_MP3_ID = "com.bribevan.androidradio.ATTR_RADIO_ITEM_MP3_ID";

    /**
     * The two playlist type values equal their names and differ from each other, so an equals
     * check tells a user's own playlist from a featured one; neither carries the double
     * underscores used by the media-ID tokens below.
     */
    public static final String PLAYLIST_TYPE_MY_PLAYLIST = "PLAYLIST_TYPE_MY_PLAYLIST";
    public static final String PLAYLIST_TYPE_FEATURED_PLAYLIST = "PLAYLIST_TYPE_FEATURED_PLAYLIST";
    /**
     * Media-ID tokens are wrapped in double underscores on both sides. Because the closing
     * underscores are part of each value, no wrapped token in this class is a prefix of another:
     * "__MP3_ID__" and "__MP3_ID_MORE__" agree only up to "__MP3_ID_", so
     * startsWith(MEDIA_ID_MP3_ID) is false for the MORE token.
     */
    public static final String MEDIA_ID_MY_MP3_PLAYLIST_ID = "__MY_MP3_PLAYLIST_ID__";
    public static final String MEDIA_ID_MP3_PLAYLIST_ID = "__MP3_PLAYLIST_ID__";
    public static final String MEDIA_ID_VIDEO_PLAYLIST_ID = "__VIDEO_PLAYLIST_ID__";
    public static final String MEDIA_ID_PODCAST_ID = "__PODCAST_ID__";
    public static final String MEDIA_ID_MP3_ID = "__MP3_ID__";
    public static final String MEDIA_ID_VIDEO_ID = "__VIDEO_ID__";
    public static final String MEDIA_ID_ALBUM_ID = "__ALBUM_ID__";
    public static final String MEDIA_ID_ARTIST_NAME = "__ARTIST_NAME__";
    public static final String MEDIA_ID_LINK = "__LINK__";
    public static final String MEDIA_ID_PLAYLIST_CATEGORY_ID = "__PLAYLIST_CATEGORY_ID__";
    public static final String MEDIA_ID_POPULAR_SEARCH_ID = "__POPULAR_SEARCH_ID__";
    public static final String MEDIA_ID_RECENT_SEARCH_ID = "__RECENT_SEARCH_ID__";
    public static final String MEDIA_ID_EVENT_ID = "__EVENT_ID__";
    public static final String MEDIA_ID_PRE_RELEASE_ID = "__PRE_RELEASE_ID__";
    public static final String MEDIA_ID_SECTION_MY_MUSIC = "__SECTION_MY_MUSIC__";
    public static final String MEDIA_ID_SECTION_PLAYLISTS_MP3 = "__SECTION_PLAYLISTS_MP3__";
    public static final String MEDIA_ID_SECTION_PLAYLISTS_VIDEO = "__SECTION_PLAYLISTS_VIDEO__";
    public static final String MEDIA_ID_NOTIFICATION_SETTINGS = "__NOTIFICATION_SETTINGS__";
    public static final String MEDIA_ID_RADIO = "__RADIO__";
    public static final String MEDIA_ID_LIVE_TV = "__LIVE_TV__";
    public static final String MEDIA_ID_PODCAST_SHOW_ID = "__PODCAST_SHOW_ID__";
    /**
     * My-music section values put the area before the word SECTION, the reverse of the constant
     * names: SECTION_MY_MUSIC_ALBUMS holds "__MY_MUSIC_SECTION_ALBUMS__". The singular ALBUM and
     * ARTIST tokens below differ from the plural ones only by the missing S before the closing
     * underscores, so each pair must be matched exactly.
     */
    public static final String SECTION_MY_MUSIC_ALBUMS = "__MY_MUSIC_SECTION_ALBUMS__";
    public static final String SECTION_MY_MUSIC_ARTISTS = "__MY_MUSIC_SECTION_ARTISTS__";
    public static final String SECTION_MY_MUSIC_SONGS = "__MY_MUSIC_SECTION_SONGS__";
    public static final String SECTION_MY_MUSIC_VIDEOS = "__MY_MUSIC_SECTION_VIDEOS__";
    public static final String SECTION_MY_MUSIC_PODCASTS = "__MY_MUSIC_SECTION_PODCASTS__";
    public static final String SECTION_MY_MUSIC_ALBUM = "__MY_MUSIC_SECTION_ALBUM__";
    public static final String SECTION_MY_MUSIC_ARTIST = "__MY_MUSIC_SECTION_ARTIST__";
    /**
     * Unlike the my-music tokens, these two keep SECTION at the front of the value, right after
     * the opening underscores.
     */
    public static final String SECTION_MY_MP3_PLAYLISTS = "__SECTION_MY_MP3_PLAYLISTS__";
    public static final String SECTION_MY_VIDEO_PLAYLISTS = "__SECTION_MY_VIDEO_PLAYLISTS__";
    /**
     * Featured and liked playlist sections embed their parent area in the value, for example
     * "__PLAYLISTS_MP3_SECTION_FEATURED__", so the MP3 and video variants differ only in that area
     * part.
     */
    public static final String SECTION_PLAYLISTS_MP3_FEATURED = "__PLAYLISTS_MP3_SECTION_FEATURED__";
    public static final String SECTION_PLAYLISTS_VIDEO_FEATURED = "__PLAYLISTS_VIDEO_SECTION_FEATURED__";
    public static final String SECTION_LIKED_MP3S = "__PLAYLISTS_MP3_SECTION_LIKED_MP3S__";
    public static final String SECTION_LIKED_VIDEOS = "__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__";
    public static final String SECTION_PODCASTS_FEATURED = "__PODCASTS_SECTION_FEATURED__";
    public static final String SECTION_PODCASTS_DANCE = "__PODCASTS_SECTION_DANCE__";
    public static final String SECTION_PODCASTS_SHOWS = "__PODCASTS_SECTION_SHOWS__";
    public static final String SECTION_PODCASTS_POPULAR = "__PODCASTS_SECTION_POPULAR__";
    public static final String SECTION_COMING_SOON = "__SECTION_COMING_SOON__";
    public static final String SECTION_MP3S_POPULAR =  "__MP3S_SECTION_POPULAR__";
    public static final String SECTION_MP3S_TRENDING =  "__MP3S_SECTION_TRENDING__";
    public static final String SECTION_MP3S_FEATURED =  "__MP3S_SECTION_FEATURED__";
    public static final String SECTION_MP3S_ALBUMS =  "__MP3S_SECTION_ALBUMS__";
    /**
     * Artist sections follow the same area-then-SECTION pattern, so SECTION_ARTIST_MP3S holds
     * "__ARTIST_SECTION_MP3S__" and shares nothing past the opening underscores with
     * SECTION_MP3S_POPULAR and its neighbours.
     */
    public static final String SECTION_ARTIST_VIDEOS =  "__ARTIST_SECTION_VIDEOS__";
    public static final String SECTION_ARTIST_ALBUMS =  "__ARTIST_SECTION_ALBUMS__";
    public static final String SECTION_ARTIST_MP3S =  "__ARTIST_SECTION_MP3S__";
    public static final String SECTION_EVENTS =  "__SECTION_EVENTS__";
    /**
     * Each MORE token adds _MORE inside the closing underscores of a base token, so
     * MEDIA_ID_PODCAST_ID "__PODCAST_ID__" becomes "__PODCAST_ID_MORE__", and base and MORE forms
     * must be compared with equals, not startsWith.
     */
    public static final String MEDIA_ID_PODCAST_ID_MORE = "__PODCAST_ID_MORE__";
    public static final String MEDIA_ID_VIDEO_ID_MORE = "__VIDEO_ID_MORE__";
    public static final String MEDIA_ID_EVENT_ID_MORE = "__EVENT_ID_MORE__";
    public static final String MEDIA_ID_MP3_ID_MORE = "__MP3_ID_MORE__";
    public static final String MEDIA_ID_ALBUM_ID_MORE = "__ALBUM_ID_MORE__";
    public static final String MEDIA_ID_PLAYLIST_ID_MORE = "__PLAYLIST_ID_MORE__";
    /**
     * This token differs from SECTION_PLAYLISTS_MP3_FEATURED, which holds
     * "__PLAYLISTS_MP3_SECTION_FEATURED__", so a featured playlist ID and the featured playlists
     * section never compare equal.
     */
    public static final String MEDIA_ID_FEATURED_MP3_PLAYLIST_ID = "__FEATURED_MP3_PLAYLIST_ID__";
    /**
     * From here on the layout and section-kind values are bare words with no surrounding
     * underscores, so none of them equals a wrapped media-ID token above; SECTION_RADIO "RADIO"
     * and MEDIA_ID_RADIO "__RADIO__", for example, are different strings.
     */
    public static final String SECTION_RADIO = "RADIO";
    public static final String SECTION_TV = "TV";
    public static final String SECTION_HEADER = "HEADER";
    public static final String SECTION_SLIDER = "SLIDER";
    /**
     * "SLIDER" is a prefix of "SLIDER_SQUARE", so startsWith(SECTION_SLIDER) is also true for the
     * square variant; only equals keeps the two apart.
     */
    public static final String SECTION_SLIDER_SQUARE = "SLIDER_SQUARE";
    public static final String SECTION_GRID = "GRID";
    public static final String SECTION_BOX = "BOX";
    public static final String SECTION_MENU = "MENU";
    /**
     * The SECTION_HOME_ names repeat the values of the plain SECTION_ names literally:
     * SECTION_HOME_HEADER and SECTION_HEADER both hold "HEADER". Equal String constants are equal
     * by equals and, as compile-time constants, interned to the same object, so no comparison
     * separates them, and a switch on a String cannot list two of them as separate case labels
     * without a duplicate-label compile error.
     */
    public static final String SECTION_HOME_HEADER = "HEADER";
    public static final String SECTION_HOME_SLIDER = "SLIDER";
    public static final String SECTION_HOME_SLIDER_SQUARE = "SLIDER_SQUARE";
    public static final String SECTION_HOME_GRID = "GRID";
    public static final String SECTION_HOME_BOX = "BOX";
    /**
     * The word AUTO keeps this value unequal to MEDIA_ID_SECTION_PLAYLISTS_MP3, which holds
     * "__SECTION_PLAYLISTS_MP3__", and neither value is a prefix of the other.
     */
    public static final String MEDIA_ID_AUTO_SECTION_PLAYLISTS_MP3 = "__AUTO_SECTION_PLAYLISTS_MP3__";
    /**
     * The browse set reuses HEADER, SLIDER_SQUARE, BOX and MENU again, so each of these values now
     * has two or three names, and which name a caller used is lost once the value is compared.
     */
    public static final String SECTION_BROWSE_HEADER = "HEADER";
    public static final String SECTION_BROWSE_SLIDER_SQUARE = "SLIDER_SQUARE";
    public static final String SECTION_BROWSE_BOX = "BOX";
    public static final String SECTION_BROWSE_MENU = "MENU";
    /**
     * LIVE_TV and TV are different strings, so this constant does not match SECTION_TV, whereas
     * SECTION_BROWSE_RADIO below does equal SECTION_RADIO.
     */
    public static final String SECTION_BROWSE_LIVE_TV = "LIVE_TV";
    public static final String SECTION_BROWSE_RADIO = "RADIO";
    /**
     * SECTION_BROWSE_SLIDER, SECTION_HOME_SLIDER and SECTION_SLIDER all hold the same string, and
     * each is a prefix of the SLIDER_SQUARE values, so matching must use equals.
     */
    public static final String SECTION_BROWSE_SLIDER = "SLIDER";
}
