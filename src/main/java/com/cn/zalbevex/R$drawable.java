/*
 * Holds a flat table of named int constants for drawable resources in a class that cannot be
 * instantiated or subclassed, so callers read values such as back directly as 2131230844 without
 * creating any object. There is no method or mutable state. Going down the list, names are in
 * alphabetical order and values rise with them. Some numbers in the range are skipped, so a value
 * cannot be worked out from its position in the list.
 */
package com.cn.zalbevex;

/**
 * Marked final so no subclass can add or shadow constants. Every member is static, so the class is
 * only ever used by name.
 */
public final class R$drawable {
  /**
   * The private constructor is the only one, so no instance can be created from outside. None is
   * needed, because every field is a static constant.
   */
  private R$drawable() {
  }

  /**
   * Each field is a primitive static final int initialised with a literal, which makes it a
   * compile-time constant. The Java compiler copies the literal into any class that reads it. If a
   * value here changes, classes that were not recompiled keep the old number, so callers must be
   * rebuilt together with this table.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230761;

  public static final int abc_action_bar_item_background_material = 2131230762;

  public static final int abc_btn_borderless_material = 2131230763;

  public static final int abc_btn_check_material = 2131230764;

  public static final int abc_btn_check_material_anim = 2131230765;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230766;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230767;

  public static final int abc_btn_colored_material = 2131230768;

  public static final int abc_btn_default_mtrl_shape = 2131230769;

  public static final int abc_btn_radio_material = 2131230770;

  public static final int abc_btn_radio_material_anim = 2131230771;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230772;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230773;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230774;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230775;

  public static final int abc_cab_background_internal_bg = 2131230776;

  public static final int abc_cab_background_top_material = 2131230777;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230778;

  public static final int abc_control_background_material = 2131230779;

  public static final int abc_dialog_material_background = 2131230780;

  public static final int abc_edit_text_material = 2131230781;

  public static final int abc_ic_ab_back_material = 2131230782;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230783;

  public static final int abc_ic_clear_material = 2131230784;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230785;

  public static final int abc_ic_go_search_api_material = 2131230786;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230787;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230788;

  public static final int abc_ic_menu_overflow_material = 2131230789;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230790;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230791;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230792;

  public static final int abc_ic_search_api_material = 2131230793;

  public static final int abc_ic_voice_search_api_material = 2131230794;

  public static final int abc_item_background_holo_dark = 2131230795;

  public static final int abc_item_background_holo_light = 2131230796;

  public static final int abc_list_divider_material = 2131230797;

  public static final int abc_list_divider_mtrl_alpha = 2131230798;

  public static final int abc_list_focused_holo = 2131230799;

  public static final int abc_list_longpressed_holo = 2131230800;

  public static final int abc_list_pressed_holo_dark = 2131230801;

  public static final int abc_list_pressed_holo_light = 2131230802;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230803;

  public static final int abc_list_selector_background_transition_holo_light = 2131230804;

  public static final int abc_list_selector_disabled_holo_dark = 2131230805;

  public static final int abc_list_selector_disabled_holo_light = 2131230806;

  public static final int abc_list_selector_holo_dark = 2131230807;

  public static final int abc_list_selector_holo_light = 2131230808;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230809;

  public static final int abc_popup_background_mtrl_mult = 2131230810;

  public static final int abc_ratingbar_indicator_material = 2131230811;

  public static final int abc_ratingbar_material = 2131230812;

  public static final int abc_ratingbar_small_material = 2131230813;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230814;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230815;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230816;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230817;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230818;

  public static final int abc_seekbar_thumb_material = 2131230819;

  public static final int abc_seekbar_tick_mark_material = 2131230820;

  public static final int abc_seekbar_track_material = 2131230821;

  public static final int abc_spinner_mtrl_am_alpha = 2131230822;

  public static final int abc_spinner_textfield_background_material = 2131230823;

  public static final int abc_star_black_48dp = 2131230824;

  public static final int abc_star_half_black_48dp = 2131230825;

  public static final int abc_switch_thumb_material = 2131230826;

  public static final int abc_switch_track_mtrl_alpha = 2131230827;

  public static final int abc_tab_indicator_material = 2131230828;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230829;

  public static final int abc_text_cursor_material = 2131230830;

  public static final int abc_text_select_handle_left_mtrl = 2131230831;

  public static final int abc_text_select_handle_middle_mtrl = 2131230832;

  public static final int abc_text_select_handle_right_mtrl = 2131230833;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230834;

  public static final int abc_textfield_default_mtrl_alpha = 2131230835;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230836;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230837;

  public static final int abc_textfield_search_material = 2131230838;

  /**
   * The next constant, attention, is 2131230841, which follows this value of 2131230839. The
   * number 2131230840 therefore belongs to no field in this class, so code must not assume
   * consecutive names differ by exactly one.
   */
  public static final int abc_vector_test = 2131230839;

  public static final int attention = 2131230841;

  public static final int avd_hide_password = 2131230842;

  public static final int avd_show_password = 2131230843;

  /**
   * The value 2131230844 is what the compiler places wherever back is read. It differs from
   * ic_back, which is 2131231023, so similar names do not share a value and cannot be swapped for
   * each other.
   */
  public static final int back = 2131230844;

  public static final int bb_bottom_bar_top_shadow = 2131230845;

  public static final int bg_blue_20 = 2131230846;

  public static final int bg_blue_8 = 2131230847;

  public static final int bg_box_line = 2131230849;

  public static final int bg_box_line_blue = 2131230850;

  public static final int bg_box_line_white = 2131230851;

  public static final int bg_box_user_selected = 2131230852;

  public static final int bg_box_user_selected_click = 2131230853;

  public static final int bg_btn_clicked = 2131230854;

  public static final int bg_button = 2131230855;

  public static final int bg_circle = 2131230856;

  public static final int bg_circle_blue = 2131230857;

  public static final int bg_circle_f7 = 2131230859;

  public static final int bg_circle_gray_solid = 2131230860;

  public static final int bg_circle_hint = 2131230861;

  public static final int bg_circle_red = 2131230862;

  public static final int bg_dot = 2131230863;

  public static final int bg_edit_rectangle = 2131230864;

  public static final int bg_edittext = 2131230865;

  public static final int bg_edittext_focused = 2131230866;

  /**
   * After bg_edittext_normal (2131230867), the next value is bg_face_register at 2131230878, a
   * jump of eleven. This shows that alphabetically adjacent names can be far apart in value.
   */
  public static final int bg_edittext_normal = 2131230867;

  public static final int bg_face_register = 2131230878;

  public static final int bg_face_tips = 2131230880;

  public static final int bg_gradient_blue = 2131230881;

  public static final int bg_gradient_orange = 2131230882;

  public static final int bg_gradient_red = 2131230883;

  public static final int bg_gradient_yellow = 2131230884;

  public static final int bg_gray_20 = 2131230885;

  public static final int bg_head_item = 2131230887;

  public static final int bg_message_count = 2131230895;

  public static final int bg_progressbar = 2131230897;

  public static final int bg_radius = 2131230902;

  public static final int bg_radius_blue = 2131230906;

  public static final int bg_radius_gray = 2131230910;

  public static final int bg_radius_green = 2131230911;

  public static final int bg_radius_light_blue = 2131230912;

  public static final int bg_radius_light_green = 2131230913;

  public static final int bg_radius_logout = 2131230914;

  public static final int bg_radius_red = 2131230915;

  public static final int bg_radius_shadow = 2131230918;

  public static final int bg_radius_top_12 = 2131230919;

  public static final int bg_radius_white = 2131230920;

  public static final int bg_radius_white_16 = 2131230921;

  public static final int bg_radius_yellow = 2131230923;

  public static final int bg_round = 2131230925;

  public static final int bg_search_default = 2131230926;

  public static final int bg_shape = 2131230928;

  public static final int bg_tip_round = 2131230929;

  /**
   * Names starting with bga_ sort after every bg_ name because the letter a comes after the
   * underscore in character order. Their values continue the rising sequence from bg_tip_round
   * (2131230929) with 2131230932.
   */
  public static final int bga_baseadapter_divider_shape = 2131230932;

  public static final int bga_baseadapter_white_gray = 2131230933;

  public static final int bga_pp_rotate_progress_bar = 2131230934;

  public static final int bga_pp_selector_btn_confirm = 2131230935;

  public static final int bga_pp_selector_item_folder = 2131230936;

  public static final int bga_pp_shape_dialog_bg = 2131230937;

  public static final int bga_pp_shape_photo_folder_pw_bg = 2131230938;

  public static final int bottom_right_pop_bg = 2131230939;

  public static final int brodel_item = 2131230940;

  public static final int btn_bg_radius_all = 2131230941;

  public static final int btn_bg_radius_bottom = 2131230942;

  public static final int btn_bg_radius_bottom_white = 2131230943;

  public static final int btn_bg_radius_confirm = 2131230944;

  public static final int btn_bg_radius_top = 2131230945;

  public static final int btn_checkbox_checked_mtrl = 2131230946;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230947;

  public static final int btn_checkbox_unchecked_mtrl = 2131230948;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230949;

  public static final int btn_nine_selector = 2131230950;

  public static final int btn_press_color = 2131230951;

  public static final int btn_radio_off_mtrl = 2131230952;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230953;

  public static final int btn_radio_on_mtrl = 2131230954;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230955;

  public static final int button_normal = 2131230956;

  public static final int button_pressed = 2131230957;

  public static final int cancel_btn_bg = 2131230958;

  public static final int checkbox_single_style = 2131230960;

  public static final int checked_bg = 2131230961;

  public static final int circle_bg = 2131230962;

  public static final int circle_user_bg = 2131230963;

  public static final int cloors = 2131230964;

  public static final int common_button = 2131230965;

  public static final int complted = 2131230985;

  public static final int default_icon = 2131230988;

  public static final int depart_info = 2131230989;

  public static final int design_fab_background = 2131230990;

  public static final int design_ic_visibility = 2131230991;

  public static final int design_ic_visibility_off = 2131230992;

  public static final int design_password_eye = 2131230993;

  public static final int design_snackbar_background = 2131230994;

  public static final int dialog_bg = 2131230995;

  public static final int dialog_picker_bg = 2131230996;

  public static final int download_progress_bar_bg = 2131230998;

  public static final int fingerprint_dialog_error = 2131231003;

  public static final int fingerprint_dialog_fp_icon = 2131231004;

  public static final int gradient_circle_blue = 2131231010;

  public static final int gradient_circle_red = 2131231011;

  public static final int green = 2131231012;

  public static final int ic_activity_cancel = 2131231013;

  public static final int ic_activity_complete = 2131231014;

  public static final int ic_activity_incoming = 2131231015;

  public static final int ic_activity_start = 2131231016;

  public static final int ic_add_person = 2131231017;

  public static final int ic_asterisk = 2131231021;

  public static final int ic_attachment = 2131231022;

  public static final int ic_back = 2131231023;

  public static final int ic_baseline_access_time_24 = 2131231024;

  public static final int ic_baseline_access_time_24_green = 2131231025;

  public static final int ic_baseline_access_time_24_red = 2131231026;

  public static final int ic_baseline_add_24 = 2131231027;

  public static final int ic_baseline_add_24_white = 2131231028;

  public static final int ic_baseline_backlog_24 = 2131231029;

  public static final int ic_baseline_clear = 2131231031;

  public static final int ic_baseline_crop_free_24 = 2131231032;

  public static final int ic_baseline_date_range_24 = 2131231033;

  public static final int ic_baseline_distribute_24 = 2131231034;

  public static final int ic_baseline_edit_location_24 = 2131231035;

  public static final int ic_baseline_expand_less_24 = 2131231036;

  public static final int ic_baseline_expand_more_24 = 2131231037;

  public static final int ic_baseline_expand_more_gray = 2131231038;

  public static final int ic_baseline_face_24 = 2131231039;

  public static final int ic_baseline_home_24 = 2131231040;

  public static final int ic_baseline_keyboard_arrow_right_24 = 2131231041;

  public static final int ic_baseline_local_offer_16 = 2131231042;

  public static final int ic_baseline_local_offer_24 = 2131231043;

  public static final int ic_baseline_menu_24 = 2131231044;

  public static final int ic_baseline_message_24 = 2131231045;

  public static final int ic_baseline_more_horiz_24 = 2131231046;

  public static final int ic_baseline_navigate_before_24 = 2131231047;

  public static final int ic_baseline_navigate_next_24 = 2131231048;

  public static final int ic_baseline_person_16 = 2131231049;

  public static final int ic_baseline_person_24 = 2131231050;

  public static final int ic_baseline_pin_drop_16 = 2131231051;

  public static final int ic_baseline_report_24 = 2131231052;

  public static final int ic_baseline_scan_24 = 2131231053;

  public static final int ic_baseline_search = 2131231054;

  public static final int ic_baseline_search_24 = 2131231055;

  public static final int ic_baseline_videocam_24 = 2131231056;

  public static final int ic_baseline_vpn_key_24 = 2131231057;

  public static final int ic_buhege = 2131231058;

  public static final int ic_candidates = 2131231059;

  public static final int ic_close = 2131231063;

  public static final int ic_close_password = 2131231064;

  public static final int ic_coll_devices = 2131231065;

  public static final int ic_complete = 2131231066;

  public static final int ic_dangerous = 2131231067;

  public static final int ic_db_msg = 2131231068;

  public static final int ic_dbsx = 2131231069;

  /**
   * ic_delete and ic_delete1 differ only by a trailing digit but hold different values, 2131231070
   * and 2131231071. Code picking one by building a name string would get a different constant for
   * each spelling.
   */
  public static final int ic_delete = 2131231070;

  public static final int ic_delete1 = 2131231071;

  public static final int ic_drum = 2131231073;

  public static final int ic_duty = 2131231074;

  public static final int ic_equipment = 2131231077;

  public static final int ic_excel = 2131231078;

  public static final int ic_expand = 2131231079;

  public static final int ic_expand_12 = 2131231080;

  public static final int ic_expand_devices = 2131231081;

  public static final int ic_expand_points = 2131231082;

  public static final int ic_filter = 2131231083;

  public static final int ic_focus_on = 2131231085;

  public static final int ic_focus_on_add = 2131231086;

  public static final int ic_fold = 2131231087;

  public static final int ic_fold_12 = 2131231088;

  public static final int ic_fu_jian = 2131231089;

  public static final int ic_fu_jian_24 = 2131231090;

  public static final int ic_gengduo = 2131231091;

  public static final int ic_handwritten_signature = 2131231093;

  public static final int ic_handwritten_signature_24 = 2131231094;

  public static final int ic_hege = 2131231095;

  public static final int ic_ico_add_user = 2131231096;

  public static final int ic_ico_arrowreturn = 2131231097;

  public static final int ic_ico_bot_more = 2131231098;

  public static final int ic_ico_file_audio = 2131231099;

  public static final int ic_ico_file_img = 2131231100;

  public static final int ic_ico_home_default = 2131231101;

  public static final int ic_ico_moredot = 2131231102;

  public static final int ic_ico_my_about = 2131231103;

  public static final int ic_ico_my_safe = 2131231104;

  public static final int ic_ico_operate_bianji = 2131231105;

  public static final int ic_ico_operate_chakan = 2131231106;

  public static final int ic_ico_operate_delete = 2131231107;

  public static final int ic_ico_operate_search = 2131231108;

  public static final int ic_ico_qianming = 2131231109;

  public static final int ic_ico_single_noselect = 2131231110;

  public static final int ic_ico_single_select = 2131231111;

  public static final int ic_ico_xiala = 2131231112;

  public static final int ic_ico_xunjian_ctr0 = 2131231113;

  public static final int ic_ico_xunjian_ctr1 = 2131231114;

  public static final int ic_ico_xunjian_ctr2 = 2131231115;

  public static final int ic_ico_xunjian_gongyi = 2131231116;

  public static final int ic_ico_xunjian_qita = 2131231117;

  public static final int ic_ico_xunjian_top = 2131231118;

  public static final int ic_ico_xunjian_yuanliao = 2131231119;

  public static final int ic_img = 2131231120;

  public static final int ic_img_load = 2131231121;

  public static final int ic_inspection = 2131231122;

  public static final int ic_inspection1 = 2131231123;

  public static final int ic_inspection2 = 2131231124;

  public static final int ic_inspection_people = 2131231125;

  public static final int ic_inspection_route = 2131231126;

  public static final int ic_inspection_scan = 2131231127;

  public static final int ic_jinxingzhong = 2131231128;

  public static final int ic_jpg = 2131231129;

  public static final int ic_launcher_background = 2131231131;

  public static final int ic_launcher_foreground = 2131231132;

  public static final int ic_liucheng = 2131231133;

  public static final int ic_message = 2131231137;

  public static final int ic_mine_info = 2131231138;

  public static final int ic_mine_normal = 2131231139;

  public static final int ic_more = 2131231141;

  public static final int ic_mtrl_checked_circle = 2131231142;

  public static final int ic_mtrl_chip_checked_black = 2131231143;

  public static final int ic_mtrl_chip_checked_circle = 2131231144;

  public static final int ic_mtrl_chip_close_circle = 2131231145;

  public static final int ic_next = 2131231146;

  public static final int ic_ongoing = 2131231147;

  public static final int ic_open = 2131231148;

  public static final int ic_open_password = 2131231149;

  public static final int ic_pdf = 2131231150;

  public static final int ic_photo = 2131231151;

  public static final int ic_player = 2131231154;

  public static final int ic_player_pause = 2131231155;

  public static final int ic_png = 2131231156;

  public static final int ic_positioning = 2131231157;

  public static final int ic_ppt = 2131231158;

  public static final int ic_process_inspection = 2131231161;

  public static final int ic_process_inspection_tiny = 2131231162;

  public static final int ic_qualified = 2131231163;

  public static final int ic_random_inspection = 2131231164;

  public static final int ic_record = 2131231165;

  public static final int ic_record_icon = 2131231166;

  public static final int ic_recording = 2131231167;

  public static final int ic_recording_press = 2131231168;

  public static final int ic_report = 2131231169;

  public static final int ic_return = 2131231170;

  public static final int ic_review_people = 2131231171;

  public static final int ic_right = 2131231172;

  public static final int ic_round_cancel_24 = 2131231173;

  public static final int ic_save = 2131231174;

  public static final int ic_scan = 2131231175;

  public static final int ic_scan_tos = 2131231176;

  public static final int ic_search = 2131231177;

  public static final int ic_selected_ip = 2131231179;

  public static final int ic_sign_bg = 2131231180;

  public static final int ic_take_picture = 2131231181;

  public static final int ic_tesk = 2131231182;

  public static final int ic_tet = 2131231183;

  public static final int ic_time = 2131231184;

  public static final int ic_transparent = 2131231185;

  public static final int ic_tree_ec = 2131231186;

  public static final int ic_tree_ex = 2131231187;

  public static final int ic_uncompleted = 2131231188;

  public static final int ic_unqualified = 2131231189;

  public static final int ic_unqualified1 = 2131231190;

  public static final int ic_up = 2131231191;

  public static final int ic_version = 2131231192;

  public static final int ic_word = 2131231195;

  public static final int ic_zcomplete = 2131231196;

  public static final int ic_zdown = 2131231197;

  public static final int ic_zhwd = 2131231198;

  public static final int ic_zup = 2131231199;

  /**
   * ico_home_default sorts after ic_zup because the underscore comes before the letter o. That is
   * why this ico_ group starts at 2131231200, right after ic_zup's 2131231199, rather than among
   * the earlier ic_ names.
   */
  public static final int ico_home_default = 2131231200;

  public static final int ico_menu_baobiao = 2131231201;

  public static final int ico_menu_daiban = 2131231202;

  public static final int ico_menu_gongzuotai_active = 2131231203;

  public static final int ico_menu_message = 2131231204;

  public static final int ico_menu_message_active = 2131231205;

  public static final int ico_menu_my = 2131231206;

  public static final int ico_noselct = 2131231207;

  public static final int ico_noshow = 2131231208;

  public static final int item_photo = 2131231209;

  public static final int layer_bg_webview_bar = 2131231210;

  public static final int login_btn_bg = 2131231211;

  public static final int material_ic_calendar_black_24dp = 2131231224;

  public static final int material_ic_clear_black_24dp = 2131231225;

  public static final int material_ic_edit_black_24dp = 2131231226;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231227;

  /**
   * The value jumps from 2131231227 for the previous field to 2131231230 here, skipping two
   * numbers. Any table that maps these constants by index would need to allow for such gaps.
   */
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231230;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231231;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231232;

  public static final int message_background = 2131231233;

  public static final int msg_red_dot = 2131231234;

  public static final int mtrl_dialog_background = 2131231246;

  public static final int mtrl_dropdown_arrow = 2131231247;

  public static final int mtrl_ic_arrow_drop_down = 2131231248;

  public static final int mtrl_ic_arrow_drop_up = 2131231249;

  public static final int mtrl_ic_cancel = 2131231250;

  public static final int mtrl_ic_error = 2131231254;

  public static final int mtrl_popupmenu_background = 2131231257;

  public static final int mtrl_tabs_default_indicator = 2131231271;

  public static final int navigation_empty_icon = 2131231272;

  public static final int nfc_write = 2131231273;

  public static final int nocheck = 2131231274;

  public static final int nomal_bac = 2131231275;

  public static final int normal_bg = 2131231276;

  public static final int notification_action_background = 2131231277;

  public static final int notification_bg = 2131231278;

  public static final int notification_bg_low = 2131231279;

  public static final int notification_bg_low_normal = 2131231280;

  public static final int notification_bg_low_pressed = 2131231281;

  public static final int notification_bg_normal = 2131231282;

  public static final int notification_bg_normal_pressed = 2131231283;

  public static final int notification_icon_background = 2131231284;

  public static final int notification_template_icon_bg = 2131231285;

  public static final int notification_template_icon_low_bg = 2131231286;

  public static final int notification_tile_bg = 2131231287;

  public static final int notify_panel_notification_icon_bg = 2131231288;

  public static final int permission_description_popup_bg = 2131231289;

  public static final int progressbar = 2131231291;

  public static final int public_edit_bg = 2131231292;

  public static final int public_gray_corner_bg = 2131231293;

  public static final int public_ic_arrow_back_white_24dp = 2131231294;

  public static final int public_light_green_corner5 = 2131231295;

  public static final int public_loading = 2131231296;

  public static final int public_loading_ani = 2131231297;

  public static final int public_shape_cursor_color = 2131231298;

  public static final int public_shape_gray_corner_4dp = 2131231299;

  public static final int qrcode_default_grid_scan_line = 2131231302;

  public static final int qrcode_default_scan_line = 2131231303;

  public static final int right = 2131231304;

  public static final int right_pop_bg = 2131231305;

  public static final int ring = 2131231306;

  public static final int round_corner_background = 2131231307;

  public static final int scan_icon_scanline = 2131231308;

  public static final int scan_light = 2131231309;

  /**
   * The scankit_ group runs from 2131231310 to 2131231328 with no gap. Like the rest of the list,
   * it keeps the rule that values only rise going down the list.
   */
  public static final int scankit_appbar_pressed_selected = 2131231310;

  public static final int scankit_appbar_pressed_shape = 2131231311;

  public static final int scankit_back = 2131231312;

  public static final int scankit_dialog_bg = 2131231313;

  public static final int scankit_flash_selected_selector2 = 2131231314;

  public static final int scankit_flash_selector = 2131231315;

  public static final int scankit_flashlight_layer_off = 2131231316;

  public static final int scankit_flashlight_layer_on = 2131231317;

  public static final int scankit_flashlight_off = 2131231318;

  public static final int scankit_flashlight_on = 2131231319;

  public static final int scankit_hivision_light = 2131231320;

  public static final int scankit_ic_back = 2131231321;

  public static final int scankit_ic_back_mirroring = 2131231322;

  public static final int scankit_ic_light_off = 2131231323;

  public static final int scankit_ic_light_on = 2131231324;

  public static final int scankit_ic_photo = 2131231325;

  public static final int scankit_photo = 2131231326;

  public static final int scankit_scan_light = 2131231327;

  public static final int scankit_scan_tail = 2131231328;

  public static final int search_tag_bg = 2131231329;

  public static final int searchview_line = 2131231330;

  public static final int selector_btn_orange = 2131231331;

  public static final int selector_pickerview_btn = 2131231332;

  public static final int selector_search_view = 2131231334;

  public static final int selector_thumb_check = 2131231335;

  public static final int selector_track_check = 2131231336;

  public static final int send_btn_bg = 2131231337;

  public static final int set_border = 2131231338;

  public static final int shadow_broder_bg = 2131231339;

  public static final int shape_activity_person_bg = 2131231340;

  public static final int shape_bg_distribute = 2131231341;

  public static final int shape_bg_login = 2131231342;

  public static final int shape_bg_orange = 2131231343;

  public static final int shape_bg_order_address = 2131231344;

  public static final int shape_bg_popu = 2131231345;

  public static final int shape_border_inspection = 2131231346;

  public static final int shape_border_inspection_green = 2131231347;

  public static final int shape_border_inspection_main = 2131231348;

  public static final int shape_border_inspection_red = 2131231349;

  public static final int shape_border_inspection_yellow = 2131231350;

  public static final int shape_border_shadow_bg = 2131231351;

  public static final int shape_btn_background = 2131231352;

  public static final int shape_btn_background_no_color = 2131231353;

  public static final int shape_btn_background_no_color_left = 2131231354;

  public static final int shape_btn_disable = 2131231355;

  public static final int shape_btn_disablex16 = 2131231356;

  public static final int shape_btn_green_stylex5 = 2131231357;

  public static final int shape_btn_login = 2131231358;

  public static final int shape_btn_login_normal = 2131231359;

  public static final int shape_btn_normal_bg = 2131231360;

  public static final int shape_btn_stylex5 = 2131231361;

  public static final int shape_cancel_normal = 2131231362;

  public static final int shape_cancel_pressed = 2131231363;

  public static final int shape_card_btn_bg = 2131231364;

  public static final int shape_cursor_bg_color = 2131231365;

  public static final int shape_delete_image_bg = 2131231366;

  public static final int shape_dividing_line = 2131231367;

  public static final int shape_edit_background = 2131231368;

  public static final int shape_edit_background_disable = 2131231369;

  public static final int shape_edit_background_enable = 2131231370;

  public static final int shape_edit_background_light = 2131231371;

  public static final int shape_edit_background_must = 2131231372;

  public static final int shape_edit_background_x1 = 2131231373;

  public static final int shape_edit_bg_note = 2131231374;

  public static final int shape_edit_bg_white = 2131231375;

  public static final int shape_edit_view_normal_bg = 2131231376;

  public static final int shape_form_button_background = 2131231377;

  public static final int shape_form_button_bg = 2131231378;

  public static final int shape_form_disable_button_bg = 2131231379;

  public static final int shape_img_bg = 2131231380;

  public static final int shape_inputcell_background_disable = 2131231381;

  public static final int shape_inputcell_background_enable = 2131231382;

  public static final int shape_inputcell_background_must = 2131231383;

  public static final int shape_line_dot = 2131231384;

  public static final int shape_line_dot_ver = 2131231385;

  public static final int shape_ll_background = 2131231387;

  public static final int shape_login_normal = 2131231388;

  public static final int shape_login_pressed = 2131231389;

  public static final int shape_menu_home = 2131231390;

  public static final int shape_opinion_normal_bg = 2131231391;

  public static final int shape_pop_item_bg = 2131231392;

  public static final int shape_popu_bg = 2131231393;

  public static final int shape_search_focused = 2131231394;

  public static final int shape_search_normal = 2131231395;

  public static final int shape_seek_bar_bg_bar = 2131231397;

  public static final int shape_seek_bar_thumb_bar = 2131231398;

  public static final int shape_seek_bar_thumb_up = 2131231399;

  public static final int shape_sign_button_bg = 2131231400;

  public static final int shape_text_bg_gray = 2131231401;

  public static final int shape_title_tab_view_bg = 2131231402;

  /**
   * shape_view_bg_white is 2131231404, two above shape_title_tab_view_bg at 2131231402, so
   * 2131231403 is not held by any field here.
   */
  public static final int shape_view_bg_white = 2131231404;

  public static final int sign_bg_btn_clicked = 2131231405;

  public static final int sign_bg_shape = 2131231406;

  public static final int sign_bottom_left_pop_bg = 2131231407;

  public static final int sign_bottom_right_pop_bg = 2131231408;

  public static final int sign_btn_white_shape = 2131231409;

  public static final int sign_left_pop_bg = 2131231410;

  public static final int sign_top_left_pop_bg = 2131231411;

  public static final int sign_top_pop_bg = 2131231412;

  public static final int sign_top_right_pop_bg = 2131231413;

  public static final int single_checkbox_style = 2131231414;

  public static final int stepper_cell_add = 2131231416;

  public static final int stepper_cell_subduction = 2131231417;

  public static final int svg_delete = 2131231418;

  public static final int svg_excel_file = 2131231419;

  public static final int svg_file_txt = 2131231420;

  public static final int svg_other_file = 2131231421;

  public static final int svg_pdf = 2131231422;

  public static final int svg_word = 2131231423;

  public static final int switch_ios_thumb = 2131231424;

  public static final int switch_ios_track_off = 2131231425;

  public static final int switch_ios_track_on = 2131231426;

  public static final int switch_ios_track_selector = 2131231427;

  public static final int tablayout_item_normal = 2131231428;

  public static final int tablayout_item_pressed = 2131231429;

  public static final int tag_bg = 2131231430;

  public static final int take_photo_btn = 2131231431;

  public static final int take_photo_btn_press = 2131231432;

  public static final int take_photo_nor_down = 2131231433;

  public static final int test_level_drawable = 2131231434;

  public static final int text_color = 2131231435;

  public static final int text_select_handle = 2131231436;

  public static final int text_select_righthandle = 2131231437;

  public static final int tip_bg_radius_blue = 2131231438;

  public static final int tip_bg_radius_green = 2131231439;

  public static final int tip_bg_radius_yellow = 2131231440;

  public static final int tooltip_frame_dark = 2131231441;

  public static final int tooltip_frame_light = 2131231442;

  public static final int top_left_pop_bg = 2131231443;

  public static final int top_pop_bg = 2131231444;

  public static final int tree_ec = 2131231445;

  public static final int tree_ex = 2131231446;

  /**
   * The upsdk_ group takes six consecutive values from 2131231447 to 2131231452, continuing
   * directly from tree_ex at 2131231446.
   */
  public static final int upsdk_btn_emphasis_normal_layer = 2131231447;

  public static final int upsdk_cancel_bg = 2131231448;

  public static final int upsdk_cancel_normal = 2131231449;

  public static final int upsdk_cancel_pressed_bg = 2131231450;

  public static final int upsdk_third_download_bg = 2131231451;

  public static final int upsdk_update_all_button = 2131231452;

  public static final int user = 2131231453;

  public static final int xpop_center_input = 2131231454;

  public static final int xupdate_bg_app_info = 2131231455;

  public static final int xupdate_bg_app_top = 2131231456;

  public static final int xupdate_icon_app_close = 2131231457;

  public static final int xupdate_icon_app_update = 2131231458;

  public static final int you = 2131231459;

  /**
   * yth_logo holds 2131231460, the largest value in the class. Any check that a value lies within
   * this table's range would take this as the upper bound and 2131230761 for
   * abc_ab_share_pack_mtrl_alpha as the lower bound, keeping in mind that numbers inside that span
   * can still be unassigned.
   */
  public static final int yth_logo = 2131231460;
}
