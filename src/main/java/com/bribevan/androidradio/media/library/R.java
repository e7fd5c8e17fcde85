package com.bribevan.androidradio.media.library;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int media_library_type_song = 0x7f1302db;
        public static int media_library_type_artist = 0x7f1302d6;
        public static int media_library_type_album = 0x7f1302d5;
        public static int media_library_type_playlist = 0x7f1302d8;
        public static int media_library_type_video = 0x7f1302dc;
        public static int media_library_type_event = 0x7f1302d7;
        public static int media_library_type_podcast = 0x7f1302d9;
        public static int media_library_type_podcast_show = 0x7f1302da;
    }
}
