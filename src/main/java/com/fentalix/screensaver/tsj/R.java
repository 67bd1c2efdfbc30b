package com.fentalix.screensaver.tsj;

public final class R {
    public static final class anim {
        public static final int zoomin=0x7f040000;
        public static final int zoomout=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_grid_bg=0x7f020000;
        public static final int background=0x7f020001;
        public static final int click=0x7f020002;
        public static final int gif01=0x7f020003;
        public static final int gif02=0x7f020004;
        public static final int gif03=0x7f020005;
        public static final int gif04=0x7f020006;
        public static final int gif05=0x7f020007;
        public static final int gif06=0x7f020008;
        public static final int gif07=0x7f020009;
        public static final int gif08=0x7f02000a;
        public static final int gif09=0x7f02000b;
        public static final int gif10=0x7f02000c;
        public static final int gif11=0x7f02000d;
        public static final int gif12=0x7f02000e;
        public static final int gif13=0x7f02000f;
        public static final int gif14=0x7f020010;
        public static final int gif21=0x7f020011;
        public static final int gif22=0x7f020012;
        public static final int gif23=0x7f020013;
        public static final int gif24=0x7f020014;
        public static final int gif25=0x7f020015;
        public static final int gif26=0x7f020016;
        public static final int gif27=0x7f020017;
        public static final int gif28=0x7f020018;
        public static final int gif31=0x7f020019;
        public static final int gif32=0x7f02001a;
        public static final int gif33=0x7f02001b;
        public static final int gif34=0x7f02001c;
        public static final int gif35=0x7f02001d;
        public static final int gif36=0x7f02001e;
        public static final int gif37=0x7f02001f;
        public static final int gif38=0x7f020020;
        public static final int gif39=0x7f020021;
        public static final int gif40=0x7f020022;
        public static final int gif41=0x7f020023;
        public static final int gif42=0x7f020024;
        public static final int gif43=0x7f020025;
        public static final int gif44=0x7f020026;
        public static final int gif45=0x7f020027;
        public static final int gif46=0x7f020028;
        public static final int icon=0x7f020029;
        public static final int left_menu_no_use=0x7f02002a;
        public static final int left_menu_use=0x7f02002b;
        public static final int push_icon=0x7f02002c;
        public static final int right_menu_no_use=0x7f02002d;
        public static final int right_menu_use=0x7f02002e;
        public static final int snow=0x7f02002f;
        public static final int welcome=0x7f020030;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f070001;
        public static final int MainLayout=0x7f070000;
        public static final int app_table=0x7f070008;
        public static final int appsname=0x7f07000b;
        public static final int icon=0x7f07000a;
        public static final int launch_view_background=0x7f070002;
        public static final int main_layout=0x7f070009;
        public static final int main_menu_list1=0x7f070003;
        public static final int setting_and_open_shortcut=0x7f070005;
        public static final int setting_and_setting=0x7f070006;
        public static final int setting_and_use_note=0x7f070007;
        public static final int setting_and_use_screensaver=0x7f070004;
        public static final int welcome_image=0x7f07000d;
        public static final int welcome_main_layout=0x7f07000c;
    }
    public static final class layout {
        public static final int launch_view=0x7f030000;
        public static final int saver_view=0x7f030001;
        public static final int table_app_item=0x7f030002;
        public static final int welcome_view=0x7f030003;
    }
    public static final class string {
        public static final int alarm_not_found=0x7f060023;
        public static final int app_name=0x7f060000;
        public static final int close_screensaver=0x7f060013;
        public static final int close_screensaver_success_note=0x7f060027;
        public static final int close_shortcut=0x7f060016;
        public static final int close_shortcut_success=0x7f060029;
        public static final int goto_main_view_set=0x7f06000e;
        public static final int goto_setting=0x7f06002a;
        public static final int hava_no_use_right1=0x7f06002d;
        public static final int hava_no_use_right2=0x7f06002e;
        public static final int i_know=0x7f060030;
        public static final int launch_view_button=0x7f060004;
        public static final int launching=0x7f06000a;
        public static final int loading_apps=0x7f060022;
        public static final int more_screensaver=0x7f060031;
        public static final int normal_model=0x7f060024;
        public static final int open_shortcut=0x7f060015;
        public static final int open_shortcut_id=0x7f060017;
        public static final int open_shortcut_layout_id=0x7f06001e;
        public static final int open_shortcut_success=0x7f060028;
        public static final int point_dialog_message=0x7f060005;
        public static final int point_dialog_position_button=0x7f060006;
        public static final int point_dialog_title=0x7f060007;
        public static final int postfix=0x7f06002c;
        public static final int prefix=0x7f06002b;
        public static final int quit_dialog_message=0x7f060009;
        public static final int quit_dialog_title=0x7f060008;
        public static final int service_description=0x7f06000f;
        public static final int set_success_dialog_message=0x7f06000c;
        public static final int set_success_dialog_position_button=0x7f06000d;
        public static final int set_success_dialog_title=0x7f06000b;
        public static final int setting=0x7f060018;
        public static final int setting_id=0x7f060019;
        public static final int setting_layout_id=0x7f06001f;
        public static final int setting_layout_list=0x7f060021;
        public static final int silent_model=0x7f060025;
        public static final int use_note=0x7f06001a;
        public static final int use_note_id=0x7f06001b;
        public static final int use_note_layout_id=0x7f060020;
        public static final int use_note_message=0x7f06002f;
        public static final int use_screensaver=0x7f060012;
        public static final int use_screensaver_id=0x7f060014;
        public static final int use_screensaver_layout_id=0x7f06001d;
        public static final int use_screensaver_success_note=0x7f060026;
        public static final int use_wallpaper=0x7f060010;
        public static final int use_wallpaper_id=0x7f060011;
        public static final int use_wallpaper_layout_id=0x7f06001c;
        public static final int utils_back=0x7f060001;
        public static final int utils_no=0x7f060003;
        public static final int utils_yes=0x7f060002;
        public static final int waps_ad_back=0x7f060039;
        public static final int waps_ad_get_points_failed1=0x7f06003b;
        public static final int waps_ad_get_points_failed2=0x7f06003c;
        public static final int waps_ad_get_points_for_free=0x7f060038;
        public static final int waps_ad_no_use_right1=0x7f060034;
        public static final int waps_ad_no_use_right2=0x7f060035;
        public static final int waps_ad_open_now=0x7f06003a;
        public static final int waps_ad_points_not_enough1=0x7f060036;
        public static final int waps_ad_points_not_enough2=0x7f060037;
        public static final int waps_ad_postfix=0x7f060033;
        public static final int waps_ad_prefix=0x7f060032;
    }
    public static final class xml {
        public static final int livepaper=0x7f050000;
    }
}
