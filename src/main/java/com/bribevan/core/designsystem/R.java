package com.bribevan.core.designsystem;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int core_designsystem_search = 0x7f130141;
        public static int core_designsystem_button_cancel = 0x7f130125;
        public static int core_designsystem_email = 0x7f13012a;
        public static int core_designsystem_password = 0x7f130137;
        public static int core_designsystem_show_password = 0x7f130142;
        public static int core_designsystem_hide_password = 0x7f130130;
        public static int core_designsystem_follow = 0x7f13012c;
        public static int core_designsystem_following = 0x7f13012d;
        public static int core_designsystem_verified = 0x7f130147;
        public static int core_designsystem_more = 0x7f130135;
        public static int core_designsystem_explicit = 0x7f13012b;
        public static int core_designsystem_go_back = 0x7f13012e;
        public static int core_designsystem_grid_view = 0x7f13012f;
        public static int core_designsystem_list_view = 0x7f130133;
        public static int core_designsystem_repeat_none = 0x7f13013e;
        public static int core_designsystem_repeat_one = 0x7f13013f;
        public static int core_designsystem_repeat_all = 0x7f13013d;
        public static int core_designsystem_reorder = 0x7f13013c;
        public static int core_designsystem_song = 0x7f130143;
        public static int core_designsystem_video = 0x7f130148;
        public static int core_designsystem_save = 0x7f130140;
        public static int core_designsystem_remove = 0x7f13013b;
        public static int core_designsystem_add = 0x7f130124;
        public static int core_designsystem_downloaded = 0x7f130129;
        public static int core_designsystem_like = 0x7f130132;
        public static int core_designsystem_dislike = 0x7f130128;
        public static int core_designsystem_mute = 0x7f130136;
        public static int core_designsystem_unmute = 0x7f130146;
        public static int core_designsystem_check = 0x7f130126;
        public static int core_designsystem_suggest_less = 0x7f130144;
        public static int core_designsystem_undo_suggest_less = 0x7f130145;
        public static int core_designsystem_info = 0x7f130131;
        public static int core_designsystem_premium_content = 0x7f130139;
        public static int core_designsystem_queue = 0x7f13013a;
        public static int core_designsystem_play_next = 0x7f130138;
        public static int core_designsystem_waveform = 0x7f130149;
        public static int core_designsystem_lyrics = 0x7f130134;
        public static int core_designsystem_crown = 0x7f130127;
    }

    public static final class drawable {
        private drawable() {}
        public static int core_designsystem_ic_back = 0x7f080137;
        public static int core_designsystem_ic_chevron_right = 0x7f080138;
        public static int core_designsystem_ic_circle_back = 0x7f080139;
        public static int core_designsystem_ic_close = 0x7f08013a;
        public static int core_designsystem_ic_eye = 0x7f08013b;
        public static int core_designsystem_ic_eye_off = 0x7f08013c;
        public static int core_designsystem_ic_grid = 0x7f08013d;
        public static int core_designsystem_ic_key = 0x7f08013e;
        public static int core_designsystem_ic_list = 0x7f08013f;
        public static int core_designsystem_ic_remove = 0x7f080140;
        public static int core_designsystem_ic_reorder = 0x7f080141;
        public static int core_designsystem_ic_repeat = 0x7f080142;
        public static int core_designsystem_ic_repeat_one = 0x7f080143;
        public static int core_designsystem_ic_song = 0x7f080144;
        public static int core_designsystem_ic_song_placeholder = 0x7f080145;
        public static int core_designsystem_ic_suggest_less = 0x7f080146;
        public static int core_designsystem_ic_time = 0x7f080147;
        public static int core_designsystem_ic_undo_suggest_less = 0x7f080148;
        public static int core_designsystem_ic_waveform = 0x7f080149;
        public static int core_designsystem_queue_item_placeholder = 0x7f08014a;
        public static int ic_add = 0x7f0801b6;
        public static int ic_add_circle = 0x7f0801b7;
        public static int ic_add_to_queue = 0x7f0801ba;
        public static int ic_check = 0x7f0801c7;
        public static int ic_crown = 0x7f0801ce;
        public static int ic_download = 0x7f0801d1;
        public static int ic_downloaded = 0x7f0801d2;
        public static int ic_email_white_24dp = 0x7f0801d5;
        public static int ic_explicit = 0x7f0801d9;
        public static int ic_favorite = 0x7f0801dc;
        public static int ic_favorite_border = 0x7f0801dd;
        public static int ic_follow = 0x7f0801de;
        public static int ic_following = 0x7f0801df;
        public static int ic_info = 0x7f0801e6;
        public static int ic_like_now_playing = 0x7f0801f4;
        public static int ic_lyrics = 0x7f0801f7;
        public static int ic_more_vertical = 0x7f0801fc;
        public static int ic_mute = 0x7f080284;
        public static int ic_pin = 0x7f080289;
        public static int ic_pin_border = 0x7f08028a;
        public static int ic_premium_content_badge = 0x7f080291;
        public static int ic_queue = 0x7f080292;
        public static int ic_save = 0x7f08029b;
        public static int ic_search = 0x7f08029d;
        public static int ic_star = 0x7f0802a6;
        public static int ic_star_border = 0x7f0802a7;
        public static int ic_stars = 0x7f0802a8;
        public static int ic_unlike_now_playing = 0x7f0802ae;
        public static int ic_unmute = 0x7f0802af;
        public static int ic_user = 0x7f0802b0;
        public static int ic_verified_blue = 0x7f0802b1;
        public static int ic_video = 0x7f0802b2;
    }

    public static final class font {
        private font() {}
        public static int inter_black_18pt = 0x7f090000;
        public static int inter_black_24pt = 0x7f090001;
        public static int inter_black_28pt = 0x7f090002;
        public static int inter_bold_18pt = 0x7f090003;
        public static int inter_bold_24pt = 0x7f090004;
        public static int inter_bold_28pt = 0x7f090005;
        public static int inter_italic_18pt = 0x7f090006;
        public static int inter_italic_24pt = 0x7f090007;
        public static int inter_italic_28pt = 0x7f090008;
        public static int inter_light_18pt = 0x7f090009;
        public static int inter_light_24pt = 0x7f09000a;
        public static int inter_light_28pt = 0x7f09000b;
        public static int inter_medium_18pt = 0x7f09000c;
        public static int inter_medium_24pt = 0x7f09000d;
        public static int inter_medium_28pt = 0x7f09000e;
        public static int inter_regular_18pt = 0x7f09000f;
        public static int inter_regular_24pt = 0x7f090010;
        public static int inter_regular_28pt = 0x7f090011;
        public static int vazirmatn_bold = 0x7f090013;
    }

}
