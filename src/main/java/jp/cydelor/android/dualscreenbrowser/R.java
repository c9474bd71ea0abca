package jp.cydelor.android.dualscreenbrowser;

public final class R {

    public static final class attr {
        public static final int backgroundColor = 2130771968;
        public static final int keywords = 2130771971;
        public static final int primaryTextColor = 2130771969;
        public static final int refreshInterval = 2130771972;
        public static final int secondaryTextColor = 2130771970;
    }

    public static final class color {
        public static final int black = 2131099649;
        public static final int dark_gray = 2131099651;
        public static final int light_blue = 2131099652;
        public static final int light_gray = 2131099650;
        public static final int transparent = 2131099653;
        public static final int white = 2131099648;
    }

    public static final class drawable {
        public static final int actionbar_background = 2130837504;
        public static final int actionbar_background_light = 2130837505;
        public static final int address_bar = 2130837506;
        public static final int bookmark_background = 2130837507;
        public static final int bookmark_background_light = 2130837508;
        public static final int button = 2130837509;
        public static final int ic_contact_picture_2 = 2130837510;
        public static final int ic_menu_archive = 2130837511;
        public static final int ic_menu_back = 2130837512;
        public static final int ic_menu_block = 2130837513;
        public static final int ic_menu_btn_add = 2130837514;
        public static final int ic_menu_forward = 2130837515;
        public static final int ic_menu_home = 2130837516;
        public static final int ic_menu_more = 2130837517;
        public static final int ic_menu_moreoverflow_normal_holo_dark = 2130837518;
        public static final int ic_menu_play_clip = 2130837519;
        public static final int ic_menu_refresh = 2130837520;
        public static final int ic_menu_rotate = 2130837521;
        public static final int ic_menu_search = 2130837522;
        public static final int ic_menu_star = 2130837523;
        public static final int icon = 2130837524;
        public static final int menu = 2130837525;
        public static final int numberpicker_up_focused_holo_dark = 2130837526;
        public static final int spinner = 2130837527;
        public static final int tab_unselected_pressed_holo = 2130837528;
        public static final int title_bar = 2130837529;
    }

    public static final class id {
        public static final int ads = 2131296259;
        public static final int ads1 = 2131296271;
        public static final int ads2 = 2131296274;
        public static final int background = 2131296256;
        public static final int bookmark = 2131296258;
        public static final int bookmarkAddress = 2131296263;
        public static final int bookmarkArea = 2131296257;
        public static final int bookmarkTitle = 2131296262;
        public static final int browserArea = 2131296268;
        public static final int btnBookmarkCancel = 2131296266;
        public static final int btnBookmarkDelete = 2131296265;
        public static final int btnBookmarkSave = 2131296264;
        public static final int favicon = 2131296260;
        public static final int horizontalScrollView1 = 2131296276;
        public static final int imageButton1 = 2131296278;
        public static final int imageButton2 = 2131296280;
        public static final int imageButton3 = 2131296281;
        public static final int imageButton5 = 2131296282;
        public static final int imageButton6 = 2131296283;
        public static final int item_add_bookmark = 2131296293;
        public static final int item_back = 2131296285;
        public static final int item_bookmark = 2131296291;
        public static final int item_dark = 2131296297;
        public static final int item_exit = 2131296300;
        public static final int item_forward = 2131296286;
        public static final int item_home = 2131296287;
        public static final int item_light = 2131296298;
        public static final int item_pref = 2131296299;
        public static final int item_progress = 2131296289;
        public static final int item_refresh = 2131296288;
        public static final int item_resize = 2131296295;
        public static final int item_rotate = 2131296294;
        public static final int item_search = 2131296290;
        public static final int item_set_home = 2131296292;
        public static final int item_theme = 2131296296;
        public static final int menu = 2131296277;
        public static final int resizeBar = 2131296275;
        public static final int root = 2131296267;
        public static final int space1 = 2131296269;
        public static final int space2 = 2131296272;
        public static final int textView1 = 2131296279;
        public static final int title = 2131296261;
        public static final int webView = 2131296284;
        public static final int webView1 = 2131296270;
        public static final int webView2 = 2131296273;
    }

    public static final class layout {
        public static final int bookmark = 2130903040;
        public static final int bookmark_list = 2130903041;
        public static final int dialog = 2130903042;
        public static final int main = 2130903043;
        public static final int main_port = 2130903044;
        public static final int webview_fragment = 2130903045;
    }

    public static final class menu {
        public static final int menu = 2131230720;
    }

    public static final class string {
        public static final int add_bookmark = 2131034127;
        public static final int app_name = 2131034112;
        public static final int convert_bookmark = 2131034167;
        public static final int default_bookmark_titles = 2131034134;
        public static final int default_bookmark_urls = 2131034135;
        public static final int delete_bookmark = 2131034156;
        public static final int deleted_bookmark = 2131034157;
        public static final int dialog_address = 2131034152;
        public static final int dialog_cancel = 2131034155;
        public static final int dialog_delete = 2131034154;
        public static final int dialog_edit = 2131034150;
        public static final int dialog_save = 2131034153;
        public static final int dialog_title = 2131034151;
        public static final int disable_plugin = 2131034164;
        public static final int enable_plugin = 2131034165;
        public static final int home = 2131034129;
        public static final int home_left = 2131034130;
        public static final int home_right = 2131034131;
        public static final int loading = 2131034120;
        public static final int menu_add_bookmark = 2131034118;
        public static final int menu_add_favorite = 2131034117;
        public static final int menu_back = 2131034114;
        public static final int menu_dark = 2131034123;
        public static final int menu_exit = 2131034146;
        public static final int menu_forward = 2131034115;
        public static final int menu_home = 2131034113;
        public static final int menu_light = 2131034124;
        public static final int menu_manage_bookmark = 2131034166;
        public static final int menu_refresh = 2131034116;
        public static final int menu_resize = 2131034121;
        public static final int menu_rotate = 2131034119;
        public static final int menu_set_home = 2131034125;
        public static final int menu_theme = 2131034122;
        public static final int no = 2131034169;
        public static final int ok = 2131034170;
        public static final int pref = 2131034132;
        public static final int pref_advanced = 2131034144;
        public static final int pref_advanced_summary = 2131034145;
        public static final int pref_choose_search = 2131034143;
        public static final int pref_general = 2131034136;
        public static final int pref_general_summary = 2131034137;
        public static final int pref_js = 2131034148;
        public static final int pref_no = 2131034141;
        public static final int pref_other = 2131034158;
        public static final int pref_other_apps = 2131034160;
        public static final int pref_other_apps_googleplus_redirect = 2131034162;
        public static final int pref_other_apps_shako = 2131034163;
        public static final int pref_other_apps_wifi_for_youtube = 2131034161;
        public static final int pref_other_summary = 2131034159;
        public static final int pref_plugin = 2131034149;
        public static final int pref_search = 2131034142;
        public static final int pref_theme = 2131034138;
        public static final int pref_yes = 2131034140;
        public static final int pref_yes_no = 2131034139;
        public static final int pref_zoom = 2131034147;
        public static final int quick_start_page = 2131034133;
        public static final int set_home = 2131034126;
        public static final int update_bookmark = 2131034128;
        public static final int yes = 2131034168;
    }

    public static final class styleable {
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int[] com_admob_android_ads_AdView = {R.attr.backgroundColor, R.attr.primaryTextColor, R.attr.secondaryTextColor, R.attr.keywords, R.attr.refreshInterval};
    }

    public static final class array {
        public static final int default_search_titles = 2131165188;
        public static final int default_search_urls = 2131165189;
        public static final int pref_home_type = 2131165184;
        public static final int pref_home_type_values = 2131165185;
        public static final int pref_theme_labels = 2131165186;
        public static final int pref_theme_values = 2131165187;
    }

    public static final class xml {
        public static final int pref = 2130968576;
        public static final int pref_advanced = 2130968577;
        public static final int pref_bookmark = 2130968578;
        public static final int pref_header = 2130968579;
        public static final int pref_home = 2130968580;
        public static final int pref_other = 2130968581;
    }
}
