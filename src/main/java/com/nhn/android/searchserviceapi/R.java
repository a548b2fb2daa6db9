package com.nhn.android.searchserviceapi;

public final class R {

    public static final class style {

        public static final int AppBaseTheme = 2131361793;
        public static final int AppTheme = 2131361800;

    }
    
    public static final class layout {
        public static final int js_dialog_prompt = 2130968689;
        public static final int minibrowser_video_loading_progress = 2130968693;
        public static final int naver_notice_archive_activity = 2130968695;
        public static final int naver_notice_archive_list_item = 2130968696;
        public static final int naver_notice_event_toolbar = 2130968697;
        public static final int naver_notice_minibrowser_toolbar2 = 2130968698;
        public static final int naver_notice_top_green_bar = 2130968699;
        public static final int naver_notice_top_option_common = 2130968700;
        public static final int naver_notice_webview_layout = 2130968701;
        public static final int naver_notice_webview_layout2 = 2130968702;
        public static final int naver_notice_webview_page = 2130968703;
        public static final int navernoticeweb = 2130968704;
        public static final int wheel_text = 2130968810;
    }

    public static final class id {
        public static final int message = 2131624531;
        public static final int naver_notice_body_area = 2131624560;
        public static final int naver_notice_body_button = 2131624562;
        public static final int naver_notice_body_text = 2131624561;
        public static final int naver_notice_card = 2131624554;
        public static final int naver_notice_date = 2131624559;
        public static final int naver_notice_empty_msg = 2131624553;
        public static final int naver_notice_listview = 2131624552;
        public static final int naver_notice_show_button = 2131624556;
        public static final int naver_notice_title = 2131624558;
        public static final int naver_notice_title_area = 2131624550;
        public static final int naver_notice_title_back_button = 2131624551;
        public static final int naver_notice_title_card = 2131624555;
        public static final int naver_notice_type = 2131624557;
        public static final int navernotice_webview = 2131624576;
        public static final int navernotice_webview_eventlayout = 2131624563;
        public static final int notice_close = 2131624565;
        public static final int notice_promotion_text = 2131624564;
        public static final int progress_bar = 2131624573;
        public static final int title = 2131624034;
        public static final int title_bg = 2131624574;
        public static final int value = 2131624532;
        public static final int web_holder = 2131624572;
        public static final int webview_backkey = 2131624567;
        public static final int webview_border = 2131624570;
        public static final int webview_bottom = 2131624566;
        public static final int webview_endkey = 2131624571;
        public static final int webview_forwordkey = 2131624568;
        public static final int webview_gotoKey = 2131624569;
        public static final int webview_title = 2131624575;
    }

    public static final class drawable {
        public final static int ic_new4 = 0x7f0200ee;
        public final static int naver_notice_arrow_normal = 0x7f0201f3;
        public final static int naver_notice_bg_promotion = 0x7f0201f4;

        public final static int naver_notice_bg_top_green = 0x7f0201f6;
        public final static int naver_notice_btn02_focus = 0x7f0201f9;
        public final static int naver_notice_btn02_normal = 0x7f0201fa;
        public final static int naver_notice_btn02_select = 0x7f0201fb;
        public final static int naver_notice_btn_focused = 0x7f0201fc;
        public final static int naver_notice_btn_pressed = 0x7f0201fd;
        public final static int naver_notice_ico_event_1 = 0x7f0201fe;
        public final static int naver_notice_ico_event_2 = 0x7f0201ff;
        public final static int naver_notice_ico_minus = 0x7f020200;
        public final static int naver_notice_ico_n = 0x7f020201;
        public final static int naver_notice_ico_off_1 = 0x7f020202;
        public final static int naver_notice_ico_off_2 = 0x7f020203;
        public final static int naver_notice_ico_on_1 = 0x7f020204;
        public final static int naver_notice_ico_on_2 = 0x7f020205;
        public final static int naver_notice_ico_on_3 = 0x7f020206;
        public final static int naver_notice_ico_on_4 = 0x7f020207;
        public final static int naver_notice_promotion_btn_normal = 0x7f020208;
        public final static int naver_notice_selector_back_btn = 0x7f020209;
        public final static int naver_notice_selector_btn_archive_detail = 0x7f02020a;
        public final static int naver_notice_selector_close_btn = 0x7f02020b;
        public final static int naver_notice_selector_fwd_btn = 0x7f02020c;

        public static final int wheel_bg = 0x7f020411;
        public static final int wheel_val = 0x7f020412;

        public final static int btn_noti_back_normal = 0x7f020093;
        public final static int btn_noti_back_press = 0x7f020094;
        public final static int btn_noti_off = 0x7f020095;
        public final static int btn_noti_on = 0x7f020096;
        public final static int btn_noti_update_disable = 0x7f020097;
        public final static int btn_noti_update_normal = 0x7f020098;
        public final static int btn_noti_update_press = 0x7f020099;
        public final static int bg_noti_box = 0x7f02004b;

        public final static int minibrowser_spinner_white_76 = 0x7f0201f0;

        public final static int naver_notice_bg_top_01 = 0x7f0201f5;

        public final static int naver_notice_bg_top_green_new = 0x7f0201f7;
        public final static int naver_notice_body_btn_selector = 0x7f0201f8;

        public final static int naver_notice_show_btn_selector = 0x7f02020d;
        public final static int naver_notice_title_back_btn_selector = 0x7f02020e;
        public final static int naver_notice_webview_bottom = 0x7f02020f;
        public final static int naver_notice_webview_progressbar = 0x7f020210;
    }

    public static final class string {

        public static final int app_name = 2131231419;

        public static final int minibrowser_loading_video = 2131230720;
        public static final int notice_close = 2131230721;
        public static final int notice_dont_show_agin_text = 2131230722;
        public static final int notice_list_check_details_by_button = 2131230723;
        public static final int notice_list_show_details = 2131230724;
        public static final int notice_list_upadte_latest_version = 2131230725;
        public static final int notice_list_using_latest_version = 2131230726;
        public static final int notice_msg_no_items = 2131230727;
        public static final int notice_msg_please_wait = 2131230728;
        public static final int notice_name = 2131230729;
        public static final int notice_popup_cancel = 2131230730;
        public static final int notice_popup_error_network = 2131230731;
        public static final int notice_popup_error_server_api = 2131230732;
        public static final int notice_popup_event_go = 2131230733;
        public static final int notice_popup_go = 2131230734;
        public static final int notice_popup_later = 2131230735;
        public static final int notice_popup_ok = 2131230736;
        public static final int notice_popup_update_now = 2131230737;
        public static final int notice_promotion_text = 2131230738;
        public static final int notice_type_event = 2131230739;
        public static final int notice_type_normal = 2131230740;
        public static final int notice_type_update = 2131230741;
        public static final int js_dialog_before_unload = 2131231463;
        public static final int js_dialog_before_unload_negative_button = 2131231464;
        public static final int js_dialog_before_unload_positive_button = 2131231465;
        public static final int js_dialog_before_unload_title = 2131231466;
        public static final int js_dialog_cancel = 2131231467;
        public static final int js_dialog_ok = 2131231468;
        public static final int js_dialog_title = 2131231469;
        public static final int js_dialog_title_default = 2131231470;
        public static final int key_body_view = 2131231471;
        public static final int key_notice_data = 2131231472;
    }
}
