/*
 * Maps each layout name to a fixed int: 302 public static final constants. Every value shares the
 * upper half 0x7f0c and counts up by one in the low 16 bits, from 0x0000 to 0x012d, following the
 * character order of the names. Nothing here is computed or mutable, and the code shown only
 * declares the fields. Because these are compile-time constants, Java copies each value into every
 * class that reads it, so a changed value reaches only callers that are recompiled along with this
 * class.
 */
package com.brinovik.prevention;

/**
 * Final with a private constructor, so it serves only as a holder for its static constants and
 * cannot be subclassed or instantiated from outside.
 */
public final class R$layout {
  /**
   * The first 17 entries, 0x0000 through 0x0010, carry the _xpopup_ prefix; the leading underscore
   * (0x5f) sorts before every lowercase letter, which is why they open the sequence. As a signed
   * int this value is 127 times 16777216 plus 12 times 65536, that is 2131492864. It stays
   * positive because the top byte 0x7f is below 0x80.
   */
  public static final int _xpopup_adapter_text = 0x7f0c0000;

  public static final int _xpopup_adapter_text_match = 0x7f0c0001;

  public static final int _xpopup_attach_impl_list = 0x7f0c0002;

  public static final int _xpopup_attach_popup_view = 0x7f0c0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0c0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0c0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0c0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0c0007;

  public static final int _xpopup_center_impl_list = 0x7f0c0008;

  public static final int _xpopup_center_impl_loading = 0x7f0c0009;

  public static final int _xpopup_center_popup_view = 0x7f0c000a;

  /**
   * _xpopup_divider sits at 0x000b among the _xpopup_ view names purely because of where it sorts;
   * position in the sorted list alone decides each value.
   */
  public static final int _xpopup_divider = 0x7f0c000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0c000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0c000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0c000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0c000f;

  public static final int _xpopup_position_popup_view = 0x7f0c0010;

  /**
   * The abc_ run covers 28 entries, 0x0011 to 0x002c, counted as 0x2c minus 0x11 plus one, that is
   * 44 minus 17 plus 1.
   */
  public static final int abc_action_bar_title_item = 0x7f0c0011;

  public static final int abc_action_bar_up_container = 0x7f0c0012;

  public static final int abc_action_menu_item_layout = 0x7f0c0013;

  public static final int abc_action_menu_layout = 0x7f0c0014;

  public static final int abc_action_mode_bar = 0x7f0c0015;

  public static final int abc_action_mode_close_item_material = 0x7f0c0016;

  /**
   * abc_activity_chooser_view (0x0017) and abc_activity_chooser_view_list_item (0x0018) are
   * adjacent because a name that extends another sorts directly after it.
   */
  public static final int abc_activity_chooser_view = 0x7f0c0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0019;

  public static final int abc_alert_dialog_material = 0x7f0c001a;

  public static final int abc_alert_dialog_title_material = 0x7f0c001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0c001c;

  public static final int abc_dialog_title_material = 0x7f0c001d;

  public static final int abc_expanded_menu_layout = 0x7f0c001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0c001f;

  public static final int abc_list_menu_item_icon = 0x7f0c0020;

  public static final int abc_list_menu_item_layout = 0x7f0c0021;

  public static final int abc_list_menu_item_radio = 0x7f0c0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c0023;

  public static final int abc_popup_menu_item_layout = 0x7f0c0024;

  public static final int abc_screen_content_include = 0x7f0c0025;

  public static final int abc_screen_simple = 0x7f0c0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0027;

  public static final int abc_screen_toolbar = 0x7f0c0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0029;

  public static final int abc_search_view = 0x7f0c002a;

  public static final int abc_select_dialog_material = 0x7f0c002b;

  public static final int abc_tooltip = 0x7f0c002c;

  /**
   * The activity_ run is the largest block, 55 entries from 0x002d to 0x0063, decimal 45 to 99.
   */
  public static final int activity_about_us = 0x7f0c002d;

  public static final int activity_change_pwd = 0x7f0c002e;

  public static final int activity_change_server = 0x7f0c002f;

  public static final int activity_common_service = 0x7f0c0030;

  public static final int activity_customerize_home = 0x7f0c0031;

  public static final int activity_customhomemenu = 0x7f0c0032;

  public static final int activity_dialog = 0x7f0c0033;

  public static final int activity_done = 0x7f0c0034;

  public static final int activity_endisable_service = 0x7f0c0035;

  public static final int activity_face_info = 0x7f0c0036;

  public static final int activity_face_login = 0x7f0c0037;

  public static final int activity_face_setting = 0x7f0c0038;

  public static final int activity_fingerprint = 0x7f0c0039;

  public static final int activity_forgetpwd = 0x7f0c003a;

  /**
   * activity_forgetpwd, activity_forgetpwd_land and activity_forgetpwd_port are three separate
   * constants, 0x003a to 0x003c; the shorter name is a prefix of the other two, so it sorts first
   * and keeps the lowest value.
   */
  public static final int activity_forgetpwd_land = 0x7f0c003b;

  public static final int activity_forgetpwd_port = 0x7f0c003c;

  public static final int activity_history = 0x7f0c003d;

  public static final int activity_login = 0x7f0c003e;

  public static final int activity_main = 0x7f0c003f;

  /**
   * activity_main_chamical sorts after activity_main, whose name is its prefix, and before
   * activity_managemodules, because in "main" against "mana" the letter i comes before n.
   */
  public static final int activity_main_chamical = 0x7f0c0040;

  public static final int activity_managemodules = 0x7f0c0041;

  public static final int activity_matisse = 0x7f0c0042;

  public static final int activity_media_preview = 0x7f0c0043;

  public static final int activity_menu_page = 0x7f0c0044;

  public static final int activity_message_set = 0x7f0c0045;

  public static final int activity_messagecenter = 0x7f0c0046;

  public static final int activity_messagedocument = 0x7f0c0047;

  public static final int activity_messagenews = 0x7f0c0048;

  public static final int activity_messageother = 0x7f0c0049;

  public static final int activity_messagework = 0x7f0c004a;

  public static final int activity_msg_detail = 0x7f0c004b;

  public static final int activity_my_info = 0x7f0c004c;

  public static final int activity_privacy = 0x7f0c004d;

  public static final int activity_private_agreement = 0x7f0c004e;

  public static final int activity_recognition = 0x7f0c004f;

  public static final int activity_register_face = 0x7f0c0050;

  public static final int activity_reset_pwd = 0x7f0c0051;

  /**
   * activity_scan, activity_search and activity_search_result take 0x0052, 0x0053 and 0x0054 in
   * that order, again with the prefix name first.
   */
  public static final int activity_scan = 0x7f0c0052;

  public static final int activity_search = 0x7f0c0053;

  public static final int activity_search_result = 0x7f0c0054;

  public static final int activity_select_org = 0x7f0c0055;

  public static final int activity_set_account = 0x7f0c0056;

  public static final int activity_setting_pwd = 0x7f0c0057;

  public static final int activity_show_big_photos = 0x7f0c0058;

  /**
   * activity_sigin follows activity_show_big_photos because h precedes i. Renaming any field can
   * change where it sorts, and with dense numbering that also changes its value and the values of
   * every name between its old and new positions.
   */
  public static final int activity_sigin = 0x7f0c0059;

  public static final int activity_sigin_add_update = 0x7f0c005a;

  public static final int activity_splash = 0x7f0c005b;

  public static final int activity_test = 0x7f0c005c;

  public static final int activity_to_do = 0x7f0c005d;

  /**
   * activity_to_do_bak holds its own value, 0x005e, one above activity_to_do; the two fields are
   * distinct constants, not aliases.
   */
  public static final int activity_to_do_bak = 0x7f0c005e;

  public static final int activity_user_setting = 0x7f0c005f;

  public static final int activity_web_form = 0x7f0c0060;

  public static final int activity_web_home = 0x7f0c0061;

  public static final int activity_web_pure = 0x7f0c0062;

  public static final int activity_yc_web_view = 0x7f0c0063;

  /**
   * After the activity_ block, two single entries take 0x0064 and 0x0065, and the four banner_
   * names follow at 0x0066 to 0x0069.
   */
  public static final int add_server_dialog = 0x7f0c0064;

  public static final int album_list_item = 0x7f0c0065;

  public static final int banner_image = 0x7f0c0066;

  public static final int banner_image_title = 0x7f0c0067;

  public static final int banner_image_title_num = 0x7f0c0068;

  public static final int banner_title = 0x7f0c0069;

  /**
   * bb_ entries take six values, 0x006a to 0x006f.
   */
  public static final int bb_bottom_bar_item_container = 0x7f0c006a;

  public static final int bb_bottom_bar_item_container_tablet = 0x7f0c006b;

  public static final int bb_bottom_bar_item_fixed = 0x7f0c006c;

  public static final int bb_bottom_bar_item_fixed_tablet = 0x7f0c006d;

  public static final int bb_bottom_bar_item_shifting = 0x7f0c006e;

  public static final int bb_bottom_bar_item_titleless = 0x7f0c006f;

  /**
   * bga_ entries run 15 values, 0x0070 to 0x007e: two bga_baseadapter_ names, then thirteen
   * bga_pp_ names.
   */
  public static final int bga_baseadapter_empty_view = 0x7f0c0070;

  public static final int bga_baseadapter_item_databinding_dummy = 0x7f0c0071;

  public static final int bga_pp_activity_photo_picker = 0x7f0c0072;

  public static final int bga_pp_activity_photo_picker_preview = 0x7f0c0073;

  public static final int bga_pp_activity_photo_preview = 0x7f0c0074;

  public static final int bga_pp_al_photo_picker = 0x7f0c0075;

  public static final int bga_pp_al_photo_picker_preview = 0x7f0c0076;

  public static final int bga_pp_al_photo_preview = 0x7f0c0077;

  public static final int bga_pp_dialog_loading = 0x7f0c0078;

  public static final int bga_pp_item_nine_photo = 0x7f0c0079;

  public static final int bga_pp_item_photo_camera = 0x7f0c007a;

  public static final int bga_pp_item_photo_folder = 0x7f0c007b;

  public static final int bga_pp_item_photo_picker = 0x7f0c007c;

  public static final int bga_pp_pw_photo_folder = 0x7f0c007d;

  public static final int bga_pp_toolbar_viewstub = 0x7f0c007e;

  /**
   * A one-entry prefix still takes exactly one step, so the sequence passes from 0x007e to 0x007f
   * to 0x0080 with no gap.
   */
  public static final int brvah_quick_view_load_more = 0x7f0c007f;

  /**
   * custom_ holds three values, 0x0080 to 0x0082, and delet_merge follows at 0x0083.
   */
  public static final int custom_bottom_popup = 0x7f0c0080;

  public static final int custom_dialog = 0x7f0c0081;

  public static final int custom_toast = 0x7f0c0082;

  public static final int delet_merge = 0x7f0c0083;

  /**
   * design_ spans 15 values, 0x0084 to 0x0092.
   */
  public static final int design_bottom_navigation_item = 0x7f0c0084;

  public static final int design_bottom_sheet_dialog = 0x7f0c0085;

  public static final int design_layout_snackbar = 0x7f0c0086;

  public static final int design_layout_snackbar_include = 0x7f0c0087;

  public static final int design_layout_tab_icon = 0x7f0c0088;

  public static final int design_layout_tab_text = 0x7f0c0089;

  public static final int design_menu_item_action_area = 0x7f0c008a;

  public static final int design_navigation_item = 0x7f0c008b;

  public static final int design_navigation_item_header = 0x7f0c008c;

  public static final int design_navigation_item_separator = 0x7f0c008d;

  public static final int design_navigation_item_subheader = 0x7f0c008e;

  public static final int design_navigation_menu = 0x7f0c008f;

  public static final int design_navigation_menu_item = 0x7f0c0090;

  public static final int design_text_input_end_icon = 0x7f0c0091;

  public static final int design_text_input_start_icon = 0x7f0c0092;

  /**
   * dialog_ has two values, 0x0093 and 0x0094, and fingerprint_dialog_layout follows at 0x0095;
   * only the first letters of a name decide its place, so a name with dialog inside it sorts under
   * its own initial.
   */
  public static final int dialog_custom = 0x7f0c0093;

  public static final int dialog_horizontal_progress_bar = 0x7f0c0094;

  public static final int fingerprint_dialog_layout = 0x7f0c0095;

  /**
   * fragment_ spans eight values, 0x0096 to 0x009d.
   */
  public static final int fragment_cp_account_info = 0x7f0c0096;

  public static final int fragment_cp_change_pwd = 0x7f0c0097;

  public static final int fragment_cp_completed = 0x7f0c0098;

  public static final int fragment_cp_msg_check = 0x7f0c0099;

  public static final int fragment_home = 0x7f0c009a;

  public static final int fragment_media_selection = 0x7f0c009b;

  public static final int fragment_preview_item = 0x7f0c009c;

  public static final int fragment_searchpage = 0x7f0c009d;

  /**
   * hms_download_progress and the two hwpush_ names fill 0x009e to 0x00a0.
   */
  public static final int hms_download_progress = 0x7f0c009e;

  public static final int hwpush_layout2 = 0x7f0c009f;

  public static final int hwpush_trans_activity = 0x7f0c00a0;

  /**
   * include_ holds three values, 0x00a1 to 0x00a3.
   */
  public static final int include_pickerview_topbar = 0x7f0c00a1;

  public static final int include_title = 0x7f0c00a2;

  public static final int include_title_out = 0x7f0c00a3;

  /**
   * item_ is the second-largest block, 21 values from 0x00a4 to 0x00b8, decimal 164 to 184.
   */
  public static final int item_file_download = 0x7f0c00a4;

  /**
   * item_histroy_version comes before item_home_message_card because i precedes o.
   */
  public static final int item_histroy_version = 0x7f0c00a5;

  public static final int item_home_message_card = 0x7f0c00a6;

  public static final int item_image_picker = 0x7f0c00a7;

  public static final int item_img = 0x7f0c00a8;

  public static final int item_language = 0x7f0c00a9;

  public static final int item_manage_module = 0x7f0c00aa;

  public static final int item_manage_parent_module = 0x7f0c00ab;

  public static final int item_message_center = 0x7f0c00ac;

  public static final int item_message_document = 0x7f0c00ad;

  public static final int item_message_new = 0x7f0c00ae;

  public static final int item_message_other = 0x7f0c00af;

  public static final int item_message_work = 0x7f0c00b0;

  public static final int item_module = 0x7f0c00b1;

  public static final int item_module_set = 0x7f0c00b2;

  public static final int item_module_tab = 0x7f0c00b3;

  public static final int item_my_task = 0x7f0c00b4;

  public static final int item_quantity_electricity = 0x7f0c00b5;

  public static final int item_select_org = 0x7f0c00b6;

  public static final int item_select_relations = 0x7f0c00b7;

  public static final int item_server = 0x7f0c00b8;

  /**
   * layout_ spans eight values, 0x00b9 to 0x00c0, passing from 0x00bf to 0x00c0 with no gap.
   */
  public static final int layout_basepickerview = 0x7f0c00b9;

  public static final int layout_device_register_dialog = 0x7f0c00ba;

  public static final int layout_fallback_dialog = 0x7f0c00bb;

  public static final int layout_quick_login_dialog = 0x7f0c00bc;

  public static final int layout_select_face_item = 0x7f0c00bd;

  public static final int layout_select_face_results = 0x7f0c00be;

  public static final int layout_select_fastlogin = 0x7f0c00bf;

  public static final int layout_select_fastlogin_item = 0x7f0c00c0;

  public static final int left_menu = 0x7f0c00c1;

  public static final int loading_row = 0x7f0c00c2;

  /**
   * m3_ sorts before material_ because the digit 3 (0x33) precedes the letter a (0x61); it holds
   * five values, 0x00c3 to 0x00c7.
   */
  public static final int m3_alert_dialog = 0x7f0c00c3;

  public static final int m3_alert_dialog_actions = 0x7f0c00c4;

  public static final int m3_alert_dialog_title = 0x7f0c00c5;

  public static final int m3_auto_complete_simple_item = 0x7f0c00c6;

  public static final int m3_side_sheet_dialog = 0x7f0c00c7;

  /**
   * material_ spans 14 values, 0x00c8 to 0x00d5.
   */
  public static final int material_chip_input_combo = 0x7f0c00c8;

  public static final int material_clock_display = 0x7f0c00c9;

  public static final int material_clock_display_divider = 0x7f0c00ca;

  public static final int material_clock_period_toggle = 0x7f0c00cb;

  public static final int material_clock_period_toggle_land = 0x7f0c00cc;

  public static final int material_clockface_textview = 0x7f0c00cd;

  public static final int material_clockface_view = 0x7f0c00ce;

  public static final int material_radial_view_group = 0x7f0c00cf;

  public static final int material_textinput_timepicker = 0x7f0c00d0;

  public static final int material_time_chip = 0x7f0c00d1;

  public static final int material_time_input = 0x7f0c00d2;

  public static final int material_timepicker = 0x7f0c00d3;

  public static final int material_timepicker_dialog = 0x7f0c00d4;

  public static final int material_timepicker_textinput_display = 0x7f0c00d5;

  /**
   * media_ has two values, 0x00d6 and 0x00d7, between material_ and mtrl_.
   */
  public static final int media_grid_content = 0x7f0c00d6;

  public static final int media_grid_item = 0x7f0c00d7;

  /**
   * mtrl_ spans 32 values, 0x00d8 to 0x00f7; it sorts after media_ because t follows e.
   */
  public static final int mtrl_alert_dialog = 0x7f0c00d8;

  public static final int mtrl_alert_dialog_actions = 0x7f0c00d9;

  public static final int mtrl_alert_dialog_title = 0x7f0c00da;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c00db;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c00dc;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c00dd;

  public static final int mtrl_auto_complete_simple_item = 0x7f0c00de;

  public static final int mtrl_calendar_day = 0x7f0c00df;

  public static final int mtrl_calendar_day_of_week = 0x7f0c00e0;

  public static final int mtrl_calendar_days_of_week = 0x7f0c00e1;

  public static final int mtrl_calendar_horizontal = 0x7f0c00e2;

  public static final int mtrl_calendar_month = 0x7f0c00e3;

  public static final int mtrl_calendar_month_labeled = 0x7f0c00e4;

  public static final int mtrl_calendar_month_navigation = 0x7f0c00e5;

  public static final int mtrl_calendar_months = 0x7f0c00e6;

  public static final int mtrl_calendar_vertical = 0x7f0c00e7;

  public static final int mtrl_calendar_year = 0x7f0c00e8;

  public static final int mtrl_layout_snackbar = 0x7f0c00e9;

  public static final int mtrl_layout_snackbar_include = 0x7f0c00ea;

  public static final int mtrl_navigation_rail_item = 0x7f0c00eb;

  public static final int mtrl_picker_actions = 0x7f0c00ec;

  public static final int mtrl_picker_dialog = 0x7f0c00ed;

  public static final int mtrl_picker_fullscreen = 0x7f0c00ee;

  public static final int mtrl_picker_header_dialog = 0x7f0c00ef;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c00f0;

  public static final int mtrl_picker_header_selection_text = 0x7f0c00f1;

  public static final int mtrl_picker_header_title_text = 0x7f0c00f2;

  public static final int mtrl_picker_header_toggle = 0x7f0c00f3;

  public static final int mtrl_picker_text_input_date = 0x7f0c00f4;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c00f5;

  public static final int mtrl_search_bar = 0x7f0c00f6;

  public static final int mtrl_search_view = 0x7f0c00f7;

  /**
   * my_simple_list_item_0 follows every mtrl_ name because y follows t.
   */
  public static final int my_simple_list_item_0 = 0x7f0c00f8;

  /**
   * notification_ spans 15 values, 0x00f9 to 0x0107; the low 16 bits pass from 0x00ff to 0x0100
   * here, still one step at a time.
   */
  public static final int notification_action = 0x7f0c00f9;

  public static final int notification_action_tombstone = 0x7f0c00fa;

  public static final int notification_media_action = 0x7f0c00fb;

  public static final int notification_media_cancel_action = 0x7f0c00fc;

  public static final int notification_template_big_media = 0x7f0c00fd;

  public static final int notification_template_big_media_custom = 0x7f0c00fe;

  public static final int notification_template_big_media_narrow = 0x7f0c00ff;

  public static final int notification_template_big_media_narrow_custom = 0x7f0c0100;

  public static final int notification_template_custom_big = 0x7f0c0101;

  public static final int notification_template_icon_group = 0x7f0c0102;

  public static final int notification_template_lines_media = 0x7f0c0103;

  public static final int notification_template_media = 0x7f0c0104;

  public static final int notification_template_media_custom = 0x7f0c0105;

  public static final int notification_template_part_chronometer = 0x7f0c0106;

  public static final int notification_template_part_time = 0x7f0c0107;

  /**
   * Ten single or paired names fill 0x0108 to 0x0111 before the scankit_ group.
   */
  public static final int permission_description_popup = 0x7f0c0108;

  public static final int photo_capture_item = 0x7f0c0109;

  public static final int pickerview_options = 0x7f0c010a;

  public static final int pickerview_time = 0x7f0c010b;

  public static final int popup_language = 0x7f0c010c;

  public static final int public_my_edittext_layout = 0x7f0c010d;

  public static final int pwd_check_dialog = 0x7f0c010e;

  public static final int recycler_item_multi_face_show_info = 0x7f0c010f;

  public static final int recycler_item_search_result = 0x7f0c0110;

  public static final int rv_sign_img_item = 0x7f0c0111;

  /**
   * scankit_ spans six values, 0x0112 to 0x0117.
   */
  public static final int scankit_dialog_layout = 0x7f0c0112;

  public static final int scankit_layout = 0x7f0c0113;

  public static final int scankit_title_landscape = 0x7f0c0114;

  public static final int scankit_zxl_capture = 0x7f0c0115;

  public static final int scankit_zxl_capture_customed = 0x7f0c0116;

  public static final int scankit_zxl_capture_new = 0x7f0c0117;

  /**
   * select_dialog_ spans three values, 0x0118 to 0x011a.
   */
  public static final int select_dialog_item_material = 0x7f0c0118;

  public static final int select_dialog_multichoice_material = 0x7f0c0119;

  public static final int select_dialog_singlechoice_material = 0x7f0c011a;

  /**
   * The srl_, support_ and tv_ names fill 0x011b to 0x011f.
   */
  public static final int srl_classics_footer = 0x7f0c011b;

  public static final int srl_classics_header = 0x7f0c011c;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c011d;

  public static final int tv_recomend_tag = 0x7f0c011e;

  public static final int tv_search_tag = 0x7f0c011f;

  /**
   * upsdk_ holds two values, 0x0120 and 0x0121.
   */
  public static final int upsdk_app_dl_progress_dialog = 0x7f0c0120;

  public static final int upsdk_ota_update_view = 0x7f0c0121;

  /**
   * view_ spans eight values, 0x0122 to 0x0129.
   */
  public static final int view_ai_assistant_popup = 0x7f0c0122;

  public static final int view_download = 0x7f0c0123;

  public static final int view_photo = 0x7f0c0124;

  public static final int view_pravicy = 0x7f0c0125;

  public static final int view_progress_web_view = 0x7f0c0126;

  public static final int view_toast_custom = 0x7f0c0127;

  public static final int view_web_bar = 0x7f0c0128;

  public static final int view_web_video_progress = 0x7f0c0129;

  /**
   * xpop_ sorts after view_ and before xupdate_ because p precedes u.
   */
  public static final int xpop_center_input = 0x7f0c012a;

  public static final int xpop_center_input_pwd = 0x7f0c012b;

  public static final int xupdate_dialog_update = 0x7f0c012c;

  /**
   * The last constant: as a signed int it is 2131492864 plus 301, that is 2131493165. The next
   * value that would keep the sequence dense is 0x7f0c012e.
   */
  public static final int xupdate_layout_update_prompter = 0x7f0c012d;

  /**
   * Private so no instance can be created from outside; every member is static.
   */
  private R$layout() {}
}
