/*
 * Maps 700 drawable names to fixed int values, so other code can refer to each drawable by a
 * number instead of by its name. Every member is a public static final int. The class keeps no
 * other state and has no behaviour, and its private constructor blocks outside instantiation, so
 * fields are always read through the class name. All values share the upper bits 0x7f08. Reading
 * down the list, the lower bits climb by one per field from 0x0029 to 0x02E4, so the fields hold
 * distinct values in the same order as their names.
 */
package com.brinovik.prevention;

/**
 * The class is final and has only static members, so no subclass can add fields or hide them under
 * the same names. Each field is read as R$drawable.name; the dollar sign is an ordinary character
 * in a Java identifier. Nothing here can change, so any thread reading any field always gets the
 * same number and needs no synchronization.
 */
public final class R$drawable {
    /**
     * The only constructor is private and empty, so no code outside this class can call new
     * R$drawable(). Nothing inside creates an instance either, so every field is reached
     * statically.
     */
    private R$drawable() {}
    /**
     * This is the lowest value in the class. 0x7f080029 is 2130706432 (0x7f000000) plus 524288
     * (0x00080000) plus 41 (0x29), which gives 2131230761. The top byte 0x7f is below 0x80, so the
     * sign bit is clear. This value and every later one is therefore a positive int, well under
     * Integer.MAX_VALUE (2147483647).
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;
    /**
     * Each following field adds exactly one to the low sixteen bits: 0x29 + 1 = 0x2A, so this
     * value is 2131230762. There are 700 fields, and they run from 0x0029 to 0x02E4 (41 to 740), a
     * span of exactly 700 values. Together with the rising order, this shows there are no gaps and
     * no repeats, so no two fields are equal.
     */
    public static final int abc_action_bar_item_background_material = 0x7f08002A;
    /**
     * Each field is a static final int set from a constant, which makes it a constant variable in
     * Java. A class that reads it gets the number 0x7f08002B written straight into its own
     * compiled code. Editing a value here therefore does not reach readers that were already
     * compiled until they are rebuilt.
     */
    public static final int abc_btn_borderless_material = 0x7f08002B;
    /**
     * Constant variables like these can be case labels in a switch on an int. Every value in this
     * class differs from every other, so no two case labels taken from it can collide.
     */
    public static final int abc_btn_check_material = 0x7f08002C;
    /**
     * abc_btn_check_material and abc_btn_check_material_anim are separate constants (0x7f08002C
     * and 0x7f08002D). A name that extends another with a suffix sorts straight after it, so the
     * two get neighbouring values. Beyond being different, the two numbers have no tie a caller
     * could depend on.
     */
    public static final int abc_btn_check_material_anim = 0x7f08002D;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002E;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002F;
    public static final int abc_btn_colored_material = 0x7f080030;
    public static final int abc_btn_default_mtrl_shape = 0x7f080031;
    public static final int abc_btn_radio_material = 0x7f080032;
    public static final int abc_btn_radio_material_anim = 0x7f080033;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;
    /**
     * Numeric suffixes sort as text, not as numbers. _00001 comes before _00012 because characters
     * are compared one by one. That matches numeric order here only because both suffixes are
     * padded to the same width.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;
    public static final int abc_cab_background_internal_bg = 0x7f080038;
    public static final int abc_cab_background_top_material = 0x7f080039;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003A;
    public static final int abc_control_background_material = 0x7f08003B;
    public static final int abc_dialog_material_background = 0x7f08003C;
    public static final int abc_edit_text_material = 0x7f08003D;
    public static final int abc_ic_ab_back_material = 0x7f08003E;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003F;
    public static final int abc_ic_clear_material = 0x7f080040;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;
    public static final int abc_ic_go_search_api_material = 0x7f080042;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;
    public static final int abc_ic_menu_overflow_material = 0x7f080045;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080048;
    public static final int abc_ic_search_api_material = 0x7f080049;
    public static final int abc_ic_voice_search_api_material = 0x7f08004A;
    public static final int abc_item_background_holo_dark = 0x7f08004B;
    public static final int abc_item_background_holo_light = 0x7f08004C;
    public static final int abc_list_divider_material = 0x7f08004D;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08004E;
    public static final int abc_list_focused_holo = 0x7f08004F;
    public static final int abc_list_longpressed_holo = 0x7f080050;
    public static final int abc_list_pressed_holo_dark = 0x7f080051;
    public static final int abc_list_pressed_holo_light = 0x7f080052;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080053;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080054;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080055;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080056;
    public static final int abc_list_selector_holo_dark = 0x7f080057;
    public static final int abc_list_selector_holo_light = 0x7f080058;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;
    public static final int abc_popup_background_mtrl_mult = 0x7f08005A;
    public static final int abc_ratingbar_indicator_material = 0x7f08005B;
    public static final int abc_ratingbar_material = 0x7f08005C;
    public static final int abc_ratingbar_small_material = 0x7f08005D;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005E;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005F;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080061;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080062;
    public static final int abc_seekbar_thumb_material = 0x7f080063;
    public static final int abc_seekbar_tick_mark_material = 0x7f080064;
    public static final int abc_seekbar_track_material = 0x7f080065;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080066;
    public static final int abc_spinner_textfield_background_material = 0x7f080067;
    public static final int abc_star_black_48dp = 0x7f080068;
    public static final int abc_star_half_black_48dp = 0x7f080069;
    public static final int abc_switch_thumb_material = 0x7f08006A;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08006B;
    public static final int abc_tab_indicator_material = 0x7f08006C;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006D;
    public static final int abc_text_cursor_material = 0x7f08006E;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08006F;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080071;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;
    public static final int abc_textfield_search_material = 0x7f080076;
    /**
     * This closes the abc_ block, which runs from 0x7f080029 to 0x7f080077. 0x77 − 0x29 = 78, so
     * the block holds 79 consecutive fields. account_ comes next because b sorts before c when abc
     * is compared with acc.
     */
    public static final int abc_vector_test = 0x7f080077;
    /**
     * account_selector takes 0x7f080078 (2131230840), one past the end of the abc_ block. Field
     * order, and so the numbers, follows the character order of the names, not any grouping by
     * purpose.
     */
    public static final int account_selector = 0x7f080078;
    public static final int attention = 0x7f080079;
    public static final int avd_hide_password = 0x7f08007A;
    public static final int avd_show_password = 0x7f08007B;
    public static final int back = 0x7f08007C;
    public static final int bb_bottom_bar_top_shadow = 0x7f08007D;
    /**
     * bg_blue_20 (0x7f08007E, 2131230846) comes before bg_blue_8 (0x7f08007F) even though 20 is
     * larger than 8, because '2' sorts before '8'. The numbers say nothing about the sizes written
     * in the names.
     */
    public static final int bg_blue_20 = 0x7f08007E;
    public static final int bg_blue_8 = 0x7f08007F;
    public static final int bg_blue_gradient = 0x7f080080;
    /**
     * bg_box_line gets the smallest value of its run, 0x7f080081, because a name that is the start
     * of longer names (bg_box_line_blue, bg_box_line_white) sorts before them. The longer ones
     * follow at 0x82 and 0x83.
     */
    public static final int bg_box_line = 0x7f080081;
    public static final int bg_box_line_blue = 0x7f080082;
    public static final int bg_box_line_white = 0x7f080083;
    public static final int bg_box_user_selected = 0x7f080084;
    public static final int bg_box_user_selected_click = 0x7f080085;
    public static final int bg_btn_clicked = 0x7f080086;
    public static final int bg_button = 0x7f080087;
    public static final int bg_circle = 0x7f080088;
    public static final int bg_circle_blue = 0x7f080089;
    public static final int bg_circle_ccc_solid = 0x7f08008A;
    public static final int bg_circle_f7 = 0x7f08008B;
    public static final int bg_circle_gray_solid = 0x7f08008C;
    public static final int bg_circle_hint = 0x7f08008D;
    public static final int bg_circle_red = 0x7f08008E;
    public static final int bg_dot = 0x7f08008F;
    public static final int bg_edit_rectangle = 0x7f080090;
    public static final int bg_edittext = 0x7f080091;
    public static final int bg_edittext_focused = 0x7f080092;
    public static final int bg_edittext_normal = 0x7f080093;
    /**
     * The four bg_electricity_point_ fields take the consecutive values 0x7f080094 to 0x7f080097,
     * in the order 0_25, 25_50, 50_75, 75_100, because the leading digits 0, 2, 5 and 7 rise. That
     * closeness comes only from how the names sort. Code that picks one of these by a percentage
     * band is tied to these spellings if it adds a band index to 0x7f080094 instead of naming each
     * field.
     */
    public static final int bg_electricity_point_0_25 = 0x7f080094;
    public static final int bg_electricity_point_25_50 = 0x7f080095;
    public static final int bg_electricity_point_50_75 = 0x7f080096;
    public static final int bg_electricity_point_75_100 = 0x7f080097;
    /**
     * The same four-band pattern repeats for bg_electricity_quantity_, at 0x7f080098 to
     * 0x7f08009B. The point set ends at 0x97 and this set starts at 0x98 because quantity sorts
     * after point (q comes after p).
     */
    public static final int bg_electricity_quantity_0_25 = 0x7f080098;
    public static final int bg_electricity_quantity_25_50 = 0x7f080099;
    public static final int bg_electricity_quantity_50_75 = 0x7f08009A;
    public static final int bg_electricity_quantity_75_100 = 0x7f08009B;
    public static final int bg_electricity_top = 0x7f08009C;
    public static final int bg_face_btn = 0x7f08009D;
    public static final int bg_face_register = 0x7f08009E;
    public static final int bg_face_tip = 0x7f08009F;
    public static final int bg_face_tips = 0x7f0800A0;
    public static final int bg_gradient_blue = 0x7f0800A1;
    public static final int bg_gradient_orange = 0x7f0800A2;
    public static final int bg_gradient_red = 0x7f0800A3;
    public static final int bg_gradient_yellow = 0x7f0800A4;
    public static final int bg_gray_20 = 0x7f0800A5;
    public static final int bg_gray_circle = 0x7f0800A6;
    public static final int bg_head_item = 0x7f0800A7;
    public static final int bg_language = 0x7f0800A8;
    public static final int bg_language_item_select = 0x7f0800A9;
    public static final int bg_language_item_unselect = 0x7f0800AA;
    public static final int bg_light_blue_gradient = 0x7f0800AB;
    public static final int bg_light_blue_radius_2 = 0x7f0800AC;
    public static final int bg_light_gray_radius_2 = 0x7f0800AD;
    public static final int bg_message_content_white_radius = 0x7f0800AE;
    public static final int bg_message_count = 0x7f0800AF;
    public static final int bg_message_time_gray_radius = 0x7f0800B0;
    public static final int bg_progressbar = 0x7f0800B1;
    /**
     * A third four-band set, bg_quantity_progress_, takes 0x7f0800B2 to 0x7f0800B5. It is not next
     * to the two bg_electricity_ sets because every name from bg_f to bg_p sorts between bg_e and
     * bg_q.
     */
    public static final int bg_quantity_progress_0_25 = 0x7f0800B2;
    public static final int bg_quantity_progress_25_50 = 0x7f0800B3;
    public static final int bg_quantity_progress_50_75 = 0x7f0800B4;
    public static final int bg_quantity_progress_75_100 = 0x7f0800B5;
    /**
     * bg_radius (0x7f0800B6) comes before bg_radius_20, bg_radius_8 and bg_radius_8_stroke, and
     * bg_radius_blue follows them. Digits ('2' is 0x32, '8' is 0x38) sort before lowercase letters
     * ('b' is 0x62), so plain sizes come before colour words under the same stem.
     */
    public static final int bg_radius = 0x7f0800B6;
    public static final int bg_radius_20 = 0x7f0800B7;
    public static final int bg_radius_8 = 0x7f0800B8;
    public static final int bg_radius_8_stroke = 0x7f0800B9;
    public static final int bg_radius_blue = 0x7f0800BA;
    public static final int bg_radius_blue_2 = 0x7f0800BB;
    /**
     * bg_radius_cancle and bg_radius_cancle_unable (0x7f0800BC and 0x7f0800BD) are used here
     * exactly as spelled. Any reference to them elsewhere must match that spelling letter for
     * letter to compile.
     */
    public static final int bg_radius_cancle = 0x7f0800BC;
    public static final int bg_radius_cancle_unable = 0x7f0800BD;
    public static final int bg_radius_gray = 0x7f0800BE;
    public static final int bg_radius_green = 0x7f0800BF;
    public static final int bg_radius_light_blue = 0x7f0800C0;
    public static final int bg_radius_light_green = 0x7f0800C1;
    public static final int bg_radius_logout = 0x7f0800C2;
    public static final int bg_radius_red = 0x7f0800C3;
    public static final int bg_radius_save = 0x7f0800C4;
    public static final int bg_radius_save_unable = 0x7f0800C5;
    public static final int bg_radius_shadow = 0x7f0800C6;
    public static final int bg_radius_top_12 = 0x7f0800C7;
    public static final int bg_radius_white = 0x7f0800C8;
    public static final int bg_radius_white_16 = 0x7f0800C9;
    public static final int bg_radius_white_4 = 0x7f0800CA;
    public static final int bg_radius_yellow = 0x7f0800CB;
    public static final int bg_red_radius_6 = 0x7f0800CC;
    public static final int bg_round = 0x7f0800CD;
    public static final int bg_search_default = 0x7f0800CE;
    public static final int bg_search_radius = 0x7f0800CF;
    public static final int bg_shape = 0x7f0800D0;
    public static final int bg_tip_round = 0x7f0800D1;
    public static final int bg_white_radius_10 = 0x7f0800D2;
    /**
     * This is the last bg_ field. The bg_ block starts at bg_blue_20 (0x7f08007E) and ends here at
     * 0x7f0800D3. 211 − 126 = 85, so the block covers 86 fields.
     */
    public static final int bg_white_radius_8 = 0x7f0800D3;
    /**
     * All bga_ names come after all bg_ names because the underscore (0x5F) sorts before the
     * letter a (0x61). The seven bga_ fields take 0x7f0800D4 to 0x7f0800DA.
     */
    public static final int bga_baseadapter_divider_shape = 0x7f0800D4;
    public static final int bga_baseadapter_white_gray = 0x7f0800D5;
    public static final int bga_pp_rotate_progress_bar = 0x7f0800D6;
    public static final int bga_pp_selector_btn_confirm = 0x7f0800D7;
    public static final int bga_pp_selector_item_folder = 0x7f0800D8;
    public static final int bga_pp_shape_dialog_bg = 0x7f0800D9;
    public static final int bga_pp_shape_photo_folder_pw_bg = 0x7f0800DA;
    public static final int bottom_right_pop_bg = 0x7f0800DB;
    public static final int brodel_item = 0x7f0800DC;
    /**
     * The fifteen btn_ fields run from 0x7f0800DD to 0x7f0800EB (low bits 221 to 235). Within
     * them, btn_checkbox_checked_mtrl sorts before
     * btn_checkbox_checked_to_unchecked_mtrl_animation because m comes before t after the shared
     * checked_.
     */
    public static final int btn_bg_radius_all = 0x7f0800DD;
    public static final int btn_bg_radius_bottom = 0x7f0800DE;
    public static final int btn_bg_radius_bottom_white = 0x7f0800DF;
    public static final int btn_bg_radius_confirm = 0x7f0800E0;
    public static final int btn_bg_radius_top = 0x7f0800E1;
    public static final int btn_checkbox_checked_mtrl = 0x7f0800E2;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800E3;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800E4;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800E5;
    public static final int btn_nine_selector = 0x7f0800E6;
    public static final int btn_press_color = 0x7f0800E7;
    /**
     * The radio set follows the same order: off, then off_to_on, then on, then on_to_off. Each
     * state and each change between states has its own value, from 0x7f0800E8 to 0x7f0800EB. A
     * caller must pick the exact constant it needs, because none of them stands in for another.
     */
    public static final int btn_radio_off_mtrl = 0x7f0800E8;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800E9;
    public static final int btn_radio_on_mtrl = 0x7f0800EA;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800EB;
    public static final int button_normal = 0x7f0800EC;
    public static final int button_pressed = 0x7f0800ED;
    public static final int cancel_btn_bg = 0x7f0800EE;
    public static final int checkbox_selector = 0x7f0800EF;
    public static final int checkbox_single_style = 0x7f0800F0;
    public static final int checked_bg = 0x7f0800F1;
    public static final int circle_bg = 0x7f0800F2;
    public static final int circle_user_bg = 0x7f0800F3;
    public static final int cloors = 0x7f0800F4;
    /**
     * common_button starts a block of twenty common_ fields that ends at 0x7f080108. 0x108 − 0xF5
     * = 19, so the block holds 20 values.
     */
    public static final int common_button = 0x7f0800F5;
    public static final int common_full_open_on_phone = 0x7f0800F6;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800F7;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800F8;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800F9;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800FA;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800FB;
    public static final int common_google_signin_btn_icon_light = 0x7f0800FC;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800FD;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800FE;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800FF;
    /**
     * The low byte rolls over here. The field above is 0x7f0800FF (2131230975) and this one is
     * 0x7f080100 (2131230976). The sequence is plain integer addition across the byte boundary, so
     * anything that stores these values must keep all 32 bits, not just the last byte.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f080100;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f080101;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f080102;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080103;
    public static final int common_google_signin_btn_text_disabled = 0x7f080104;
    public static final int common_google_signin_btn_text_light = 0x7f080105;
    public static final int common_google_signin_btn_text_light_focused = 0x7f080106;
    public static final int common_google_signin_btn_text_light_normal = 0x7f080107;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f080108;
    /**
     * complted sorts after every other common_ name because, at the fourth letter, m (common) is
     * compared with p (complted). The name is used exactly as spelled.
     */
    public static final int complted = 0x7f080109;
    public static final int custom_progress_bar = 0x7f08010A;
    public static final int custom_progress_dialog = 0x7f08010B;
    public static final int default_icon = 0x7f08010C;
    public static final int depart_info = 0x7f08010D;
    public static final int design_fab_background = 0x7f08010E;
    public static final int design_ic_visibility = 0x7f08010F;
    public static final int design_ic_visibility_off = 0x7f080110;
    public static final int design_password_eye = 0x7f080111;
    public static final int design_snackbar_background = 0x7f080112;
    public static final int dialog_bg = 0x7f080113;
    public static final int dialog_picker_bg = 0x7f080114;
    public static final int divider_fine_line = 0x7f080115;
    public static final int download_progress_bar_bg = 0x7f080116;
    public static final int et_code_focus_frame = 0x7f080117;
    public static final int et_cursor = 0x7f080118;
    /**
     * face_item_default (0x7f080119) and face_item_selected (0x7f08011A) are two separate values.
     * Code that switches an item between the two states must swap between these two constants.
     */
    public static final int face_item_default = 0x7f080119;
    public static final int face_item_selected = 0x7f08011A;
    public static final int fingerprint_dialog_error = 0x7f08011B;
    public static final int fingerprint_dialog_fp_icon = 0x7f08011C;
    public static final int flash_off = 0x7f08011D;
    public static final int flash_on = 0x7f08011E;
    public static final int flash_selected_selector = 0x7f08011F;
    public static final int googleg_disabled_color_18 = 0x7f080120;
    public static final int googleg_standard_color_18 = 0x7f080121;
    public static final int gradient_circle_blue = 0x7f080122;
    public static final int gradient_circle_red = 0x7f080123;
    public static final int green = 0x7f080124;
    /**
     * ic_ starts the largest block: 187 fields, from ic_activity_cancel at 0x7f080125 (2131231013)
     * to ic_zup at 0x7f0801DF (2131231199). 0x1DF − 0x125 = 186.
     */
    public static final int ic_activity_cancel = 0x7f080125;
    public static final int ic_activity_complete = 0x7f080126;
    public static final int ic_activity_incoming = 0x7f080127;
    public static final int ic_activity_start = 0x7f080128;
    public static final int ic_add_person = 0x7f080129;
    public static final int ic_ai_agent_logo = 0x7f08012A;
    public static final int ic_arrow_back_black_24 = 0x7f08012B;
    public static final int ic_arrow_drop_down_white_24dp = 0x7f08012C;
    public static final int ic_asterisk = 0x7f08012D;
    public static final int ic_attachment = 0x7f08012E;
    public static final int ic_back = 0x7f08012F;
    /**
     * The suffixes _24, _24_green and _24_red give each variant its own value (0x7f080130,
     * 0x7f080131 and 0x7f080132). They sit one apart only because of how the names sort, so that
     * gap is not a rule to compute a colour variant from.
     */
    public static final int ic_baseline_access_time_24 = 0x7f080130;
    public static final int ic_baseline_access_time_24_green = 0x7f080131;
    public static final int ic_baseline_access_time_24_red = 0x7f080132;
    public static final int ic_baseline_add_24 = 0x7f080133;
    public static final int ic_baseline_add_24_white = 0x7f080134;
    public static final int ic_baseline_backlog_24 = 0x7f080135;
    public static final int ic_baseline_check_24 = 0x7f080136;
    public static final int ic_baseline_clear = 0x7f080137;
    public static final int ic_baseline_crop_free_24 = 0x7f080138;
    public static final int ic_baseline_date_range_24 = 0x7f080139;
    public static final int ic_baseline_distribute_24 = 0x7f08013A;
    public static final int ic_baseline_edit_location_24 = 0x7f08013B;
    public static final int ic_baseline_expand_less_24 = 0x7f08013C;
    public static final int ic_baseline_expand_more_24 = 0x7f08013D;
    public static final int ic_baseline_expand_more_gray = 0x7f08013E;
    public static final int ic_baseline_face_24 = 0x7f08013F;
    public static final int ic_baseline_home_24 = 0x7f080140;
    public static final int ic_baseline_keyboard_arrow_right_24 = 0x7f080141;
    public static final int ic_baseline_local_offer_16 = 0x7f080142;
    public static final int ic_baseline_local_offer_24 = 0x7f080143;
    public static final int ic_baseline_menu_24 = 0x7f080144;
    public static final int ic_baseline_message_24 = 0x7f080145;
    public static final int ic_baseline_more_horiz_24 = 0x7f080146;
    public static final int ic_baseline_navigate_before_24 = 0x7f080147;
    public static final int ic_baseline_navigate_next_24 = 0x7f080148;
    public static final int ic_baseline_person_16 = 0x7f080149;
    public static final int ic_baseline_person_24 = 0x7f08014A;
    public static final int ic_baseline_pin_drop_16 = 0x7f08014B;
    public static final int ic_baseline_report_24 = 0x7f08014C;
    public static final int ic_baseline_scan_24 = 0x7f08014D;
    /**
     * ic_baseline_search (0x7f08014E) and ic_baseline_search_24 (0x7f08014F) are separate fields.
     * The shorter name sorts first because it is the start of the longer one.
     */
    public static final int ic_baseline_search = 0x7f08014E;
    public static final int ic_baseline_search_24 = 0x7f08014F;
    public static final int ic_baseline_videocam_24 = 0x7f080150;
    public static final int ic_baseline_vpn_key_24 = 0x7f080151;
    public static final int ic_buhege = 0x7f080152;
    public static final int ic_candidates = 0x7f080153;
    public static final int ic_check_white_18dp = 0x7f080154;
    public static final int ic_clear_black_24 = 0x7f080155;
    public static final int ic_clock_black_24dp = 0x7f080156;
    public static final int ic_close = 0x7f080157;
    public static final int ic_close_password = 0x7f080158;
    public static final int ic_coll_devices = 0x7f080159;
    public static final int ic_complete = 0x7f08015A;
    public static final int ic_dangerous = 0x7f08015B;
    public static final int ic_db_msg = 0x7f08015C;
    public static final int ic_dbsx = 0x7f08015D;
    /**
     * ic_delete (0x7f08015E) and ic_delete1 (0x7f08015F) are two independent values. The trailing
     * digit only puts the longer name straight after the shorter one.
     */
    public static final int ic_delete = 0x7f08015E;
    public static final int ic_delete1 = 0x7f08015F;
    public static final int ic_dialog_close = 0x7f080160;
    public static final int ic_drum = 0x7f080161;
    public static final int ic_duty = 0x7f080162;
    public static final int ic_empty_dracula = 0x7f080163;
    public static final int ic_empty_zhihu = 0x7f080164;
    public static final int ic_equipment = 0x7f080165;
    public static final int ic_excel = 0x7f080166;
    public static final int ic_expand = 0x7f080167;
    public static final int ic_expand_12 = 0x7f080168;
    public static final int ic_expand_devices = 0x7f080169;
    public static final int ic_expand_points = 0x7f08016A;
    public static final int ic_filter = 0x7f08016B;
    public static final int ic_fingerprint = 0x7f08016C;
    public static final int ic_focus_on = 0x7f08016D;
    public static final int ic_focus_on_add = 0x7f08016E;
    public static final int ic_fold = 0x7f08016F;
    public static final int ic_fold_12 = 0x7f080170;
    public static final int ic_fu_jian = 0x7f080171;
    public static final int ic_fu_jian_24 = 0x7f080172;
    public static final int ic_gengduo = 0x7f080173;
    public static final int ic_gif = 0x7f080174;
    public static final int ic_handwritten_signature = 0x7f080175;
    public static final int ic_handwritten_signature_24 = 0x7f080176;
    public static final int ic_hege = 0x7f080177;
    /**
     * The ic_ico_ names sit inside the ic_ block, between ic_hege and ic_img. ic_ico sorts after
     * ic_h and before ic_im because c comes before m. These names are not part of the separate
     * ico_ block that follows ic_zup.
     */
    public static final int ic_ico_add_user = 0x7f080178;
    public static final int ic_ico_arrowreturn = 0x7f080179;
    public static final int ic_ico_bot_more = 0x7f08017A;
    public static final int ic_ico_file_audio = 0x7f08017B;
    public static final int ic_ico_file_img = 0x7f08017C;
    public static final int ic_ico_home_default = 0x7f08017D;
    public static final int ic_ico_moredot = 0x7f08017E;
    public static final int ic_ico_my_about = 0x7f08017F;
    public static final int ic_ico_my_safe = 0x7f080180;
    public static final int ic_ico_operate_bianji = 0x7f080181;
    public static final int ic_ico_operate_chakan = 0x7f080182;
    public static final int ic_ico_operate_delete = 0x7f080183;
    public static final int ic_ico_operate_search = 0x7f080184;
    public static final int ic_ico_qianming = 0x7f080185;
    public static final int ic_ico_single_noselect = 0x7f080186;
    public static final int ic_ico_single_select = 0x7f080187;
    public static final int ic_ico_xiala = 0x7f080188;
    /**
     * ctr0, ctr1 and ctr2 take 0x7f080189 to 0x7f08018B. Single trailing digits happen to sort in
     * numeric order, but a ctr10 would sort between ctr1 and ctr2 and break that match.
     */
    public static final int ic_ico_xunjian_ctr0 = 0x7f080189;
    public static final int ic_ico_xunjian_ctr1 = 0x7f08018A;
    public static final int ic_ico_xunjian_ctr2 = 0x7f08018B;
    public static final int ic_ico_xunjian_gongyi = 0x7f08018C;
    public static final int ic_ico_xunjian_qita = 0x7f08018D;
    public static final int ic_ico_xunjian_top = 0x7f08018E;
    public static final int ic_ico_xunjian_yuanliao = 0x7f08018F;
    public static final int ic_img = 0x7f080190;
    public static final int ic_img_load = 0x7f080191;
    public static final int ic_inspection = 0x7f080192;
    public static final int ic_inspection1 = 0x7f080193;
    public static final int ic_inspection2 = 0x7f080194;
    public static final int ic_inspection_people = 0x7f080195;
    public static final int ic_inspection_route = 0x7f080196;
    public static final int ic_inspection_scan = 0x7f080197;
    public static final int ic_jinxingzhong = 0x7f080198;
    public static final int ic_jpg = 0x7f080199;
    public static final int ic_keyboard_black_24dp = 0x7f08019A;
    /**
     * ic_launcher_background is 0x7f08019B (low bits 411, 2131231131) and ic_launcher_foreground
     * is 0x7f08019C. They are neighbours only because b sorts before f.
     */
    public static final int ic_launcher_background = 0x7f08019B;
    public static final int ic_launcher_foreground = 0x7f08019C;
    public static final int ic_liucheng = 0x7f08019D;
    public static final int ic_m3_chip_check = 0x7f08019E;
    public static final int ic_m3_chip_checked_circle = 0x7f08019F;
    public static final int ic_m3_chip_close = 0x7f0801A0;
    public static final int ic_message = 0x7f0801A1;
    public static final int ic_mine_info = 0x7f0801A2;
    public static final int ic_mine_normal = 0x7f0801A3;
    public static final int ic_module_drag = 0x7f0801A4;
    public static final int ic_more = 0x7f0801A5;
    public static final int ic_mtrl_checked_circle = 0x7f0801A6;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801A7;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801A8;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801A9;
    public static final int ic_next = 0x7f0801AA;
    public static final int ic_ongoing = 0x7f0801AB;
    public static final int ic_open = 0x7f0801AC;
    public static final int ic_open_password = 0x7f0801AD;
    public static final int ic_pdf = 0x7f0801AE;
    public static final int ic_photo = 0x7f0801AF;
    public static final int ic_photo_camera_white_24dp = 0x7f0801B0;
    public static final int ic_play_circle_outline_white_48dp = 0x7f0801B1;
    public static final int ic_player = 0x7f0801B2;
    public static final int ic_player_pause = 0x7f0801B3;
    public static final int ic_png = 0x7f0801B4;
    public static final int ic_positioning = 0x7f0801B5;
    public static final int ic_ppt = 0x7f0801B6;
    public static final int ic_preview_radio_off = 0x7f0801B7;
    public static final int ic_preview_radio_on = 0x7f0801B8;
    public static final int ic_process_inspection = 0x7f0801B9;
    public static final int ic_process_inspection_tiny = 0x7f0801BA;
    public static final int ic_qualified = 0x7f0801BB;
    public static final int ic_random_inspection = 0x7f0801BC;
    public static final int ic_record = 0x7f0801BD;
    public static final int ic_record_icon = 0x7f0801BE;
    public static final int ic_recording = 0x7f0801BF;
    public static final int ic_recording_press = 0x7f0801C0;
    public static final int ic_report = 0x7f0801C1;
    public static final int ic_return = 0x7f0801C2;
    public static final int ic_review_people = 0x7f0801C3;
    public static final int ic_right = 0x7f0801C4;
    public static final int ic_round_cancel_24 = 0x7f0801C5;
    public static final int ic_save = 0x7f0801C6;
    public static final int ic_scan = 0x7f0801C7;
    public static final int ic_scan_tos = 0x7f0801C8;
    public static final int ic_search = 0x7f0801C9;
    public static final int ic_search_black_24 = 0x7f0801CA;
    public static final int ic_selected_ip = 0x7f0801CB;
    public static final int ic_sign_bg = 0x7f0801CC;
    public static final int ic_take_picture = 0x7f0801CD;
    public static final int ic_tesk = 0x7f0801CE;
    public static final int ic_tet = 0x7f0801CF;
    public static final int ic_time = 0x7f0801D0;
    public static final int ic_transparent = 0x7f0801D1;
    public static final int ic_tree_ec = 0x7f0801D2;
    public static final int ic_tree_ex = 0x7f0801D3;
    public static final int ic_uncompleted = 0x7f0801D4;
    public static final int ic_unqualified = 0x7f0801D5;
    public static final int ic_unqualified1 = 0x7f0801D6;
    public static final int ic_up = 0x7f0801D7;
    public static final int ic_version = 0x7f0801D8;
    public static final int ic_web_close = 0x7f0801D9;
    public static final int ic_web_reload = 0x7f0801DA;
    public static final int ic_word = 0x7f0801DB;
    /**
     * ic_zcomplete to ic_zup are the last four ic_ fields (0x7f0801DC to 0x7f0801DF). The z after
     * ic_ puts them after every other ic_ name.
     */
    public static final int ic_zcomplete = 0x7f0801DC;
    public static final int ic_zdown = 0x7f0801DD;
    public static final int ic_zhwd = 0x7f0801DE;
    public static final int ic_zup = 0x7f0801DF;
    /**
     * ico_ names follow the whole ic_ block because, after the shared ic, the underscore (0x5F)
     * sorts before o (0x6F). ico_home_default here (0x7f0801E0) is a different constant from
     * ic_ico_home_default (0x7f08017D), 99 values earlier. Using one in place of the other
     * compiles without error.
     */
    public static final int ico_home_default = 0x7f0801E0;
    public static final int ico_menu_baobiao = 0x7f0801E1;
    public static final int ico_menu_daiban = 0x7f0801E2;
    public static final int ico_menu_gongzuotai_active = 0x7f0801E3;
    public static final int ico_menu_message = 0x7f0801E4;
    public static final int ico_menu_message_active = 0x7f0801E5;
    public static final int ico_menu_my = 0x7f0801E6;
    public static final int ico_noselct = 0x7f0801E7;
    public static final int ico_noshow = 0x7f0801E8;
    public static final int item_photo = 0x7f0801E9;
    public static final int layer_bg_webview_bar = 0x7f0801EA;
    public static final int login_btn_bg = 0x7f0801EB;
    /**
     * m3_ names come before material_ names because the digit 3 (0x33) sorts before the letter a.
     * The eleven m3_ fields hold 0x7f0801EC to 0x7f0801F6.
     */
    public static final int m3_avd_hide_password = 0x7f0801EC;
    public static final int m3_avd_show_password = 0x7f0801ED;
    public static final int m3_bottom_sheet_drag_handle = 0x7f0801EE;
    /**
     * m3_password_eye (0x7f0801EF) and design_password_eye (0x7f080111) share a suffix but are 222
     * apart, because the start of a name decides its place. Names that sound alike are not
     * necessarily neighbours in this list.
     */
    public static final int m3_password_eye = 0x7f0801EF;
    public static final int m3_popupmenu_background_overlay = 0x7f0801F0;
    public static final int m3_radiobutton_ripple = 0x7f0801F1;
    public static final int m3_selection_control_ripple = 0x7f0801F2;
    public static final int m3_tabs_background = 0x7f0801F3;
    public static final int m3_tabs_line_indicator = 0x7f0801F4;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0801F5;
    public static final int m3_tabs_transparent_background = 0x7f0801F6;
    /**
     * The ten material_ fields run from 0x7f0801F7 to 0x7f080200, low bits 503 to 512. The last
     * step again carries past the low byte, from 0x1FF to 0x200.
     */
    public static final int material_cursor_drawable = 0x7f0801F7;
    public static final int material_ic_calendar_black_24dp = 0x7f0801F8;
    public static final int material_ic_clear_black_24dp = 0x7f0801F9;
    public static final int material_ic_edit_black_24dp = 0x7f0801FA;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801FB;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801FC;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801FD;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801FE;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801FF;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080200;
    /**
     * message_background and msg_red_dot sit between the material_ and mtrl_ blocks because their
     * second letters, e and s, fall between a and t.
     */
    public static final int message_background = 0x7f080201;
    public static final int msg_red_dot = 0x7f080202;
    /**
     * The mtrl_ block holds 37 fields, from 0x7f080203 to 0x7f080227 (0x227 − 0x203 = 36).
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f080203;
    public static final int mtrl_checkbox_button = 0x7f080204;
    /**
     * mtrl_checkbox_button_checked_unchecked (0x7f080205) and
     * mtrl_checkbox_button_unchecked_checked (0x7f08020D) name opposite directions. The seven
     * values between them belong to the _icon_ names, because button_c sorts before button_i,
     * which sorts before button_u.
     */
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080205;
    public static final int mtrl_checkbox_button_icon = 0x7f080206;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080207;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080208;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080209;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08020A;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08020B;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08020C;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08020D;
    public static final int mtrl_dialog_background = 0x7f08020E;
    public static final int mtrl_dropdown_arrow = 0x7f08020F;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080210;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080211;
    public static final int mtrl_ic_cancel = 0x7f080212;
    public static final int mtrl_ic_check_mark = 0x7f080213;
    public static final int mtrl_ic_checkbox_checked = 0x7f080214;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080215;
    public static final int mtrl_ic_error = 0x7f080216;
    public static final int mtrl_ic_indeterminate = 0x7f080217;
    public static final int mtrl_navigation_bar_item_background = 0x7f080218;
    public static final int mtrl_popupmenu_background = 0x7f080219;
    public static final int mtrl_popupmenu_background_overlay = 0x7f08021A;
    /**
     * Ten mtrl_switch_thumb fields take 0x7f08021B to 0x7f080224. checked_pressed (0x21D) and
     * pressed_checked (0x220) are different constants even though they use the same words, because
     * word order changes where each name sorts.
     */
    public static final int mtrl_switch_thumb = 0x7f08021B;
    public static final int mtrl_switch_thumb_checked = 0x7f08021C;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f08021D;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08021E;
    public static final int mtrl_switch_thumb_pressed = 0x7f08021F;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f080220;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080221;
    public static final int mtrl_switch_thumb_unchecked = 0x7f080222;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080223;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080224;
    public static final int mtrl_switch_track = 0x7f080225;
    public static final int mtrl_switch_track_decoration = 0x7f080226;
    public static final int mtrl_tabs_default_indicator = 0x7f080227;
    public static final int navigation_empty_icon = 0x7f080228;
    public static final int nfc_write = 0x7f080229;
    /**
     * nomal_bac (0x7f08022B) and normal_bg (0x7f08022C) are different fields with different
     * values. Both names exist, so mistyping one as the other picks a different drawable with no
     * compile error.
     */
    public static final int nocheck = 0x7f08022A;
    public static final int nomal_bac = 0x7f08022B;
    public static final int normal_bg = 0x7f08022C;
    /**
     * The eleven notification_ fields take 0x7f08022D to 0x7f080237. The low and normal variants,
     * with and without pressed, each have their own number.
     */
    public static final int notification_action_background = 0x7f08022D;
    public static final int notification_bg = 0x7f08022E;
    public static final int notification_bg_low = 0x7f08022F;
    public static final int notification_bg_low_normal = 0x7f080230;
    public static final int notification_bg_low_pressed = 0x7f080231;
    public static final int notification_bg_normal = 0x7f080232;
    public static final int notification_bg_normal_pressed = 0x7f080233;
    public static final int notification_icon_background = 0x7f080234;
    public static final int notification_template_icon_bg = 0x7f080235;
    public static final int notification_template_icon_low_bg = 0x7f080236;
    public static final int notification_tile_bg = 0x7f080237;
    public static final int notify_panel_notification_icon_bg = 0x7f080238;
    public static final int permission_description_popup_bg = 0x7f080239;
    public static final int popup_background = 0x7f08023A;
    public static final int progressbar = 0x7f08023B;
    /**
     * The eight public_ fields run from 0x7f08023C to 0x7f080243. public_loading (0x240) and
     * public_loading_ani (0x241) are separate values; only the sort puts them side by side.
     */
    public static final int public_edit_bg = 0x7f08023C;
    public static final int public_gray_corner_bg = 0x7f08023D;
    public static final int public_ic_arrow_back_white_24dp = 0x7f08023E;
    public static final int public_light_green_corner5 = 0x7f08023F;
    public static final int public_loading = 0x7f080240;
    public static final int public_loading_ani = 0x7f080241;
    public static final int public_shape_cursor_color = 0x7f080242;
    public static final int public_shape_gray_corner_4dp = 0x7f080243;
    /**
     * push (0x7f080244) and push_small (0x7f080245) are distinct. The shorter name comes first
     * because it is the start of the longer one.
     */
    public static final int push = 0x7f080244;
    public static final int push_small = 0x7f080245;
    public static final int qrcode_default_grid_scan_line = 0x7f080246;
    public static final int qrcode_default_scan_line = 0x7f080247;
    public static final int right = 0x7f080248;
    public static final int right_pop_bg = 0x7f080249;
    public static final int ring = 0x7f08024A;
    public static final int round_corner_background = 0x7f08024B;
    public static final int scan_icon_scanline = 0x7f08024C;
    public static final int scan_light = 0x7f08024D;
    /**
     * The nineteen fields from here to 0x7f080260 share one prefix and run on without a break.
     * Inside that prefix, flash_selected_selector2 sorts before flash_selector because e comes
     * before o after flash_select. It is also separate from flash_selected_selector at 0x7f08011F.
     */
    public static final int scankit_appbar_pressed_selected = 0x7f08024E;
    public static final int scankit_appbar_pressed_shape = 0x7f08024F;
    public static final int scankit_back = 0x7f080250;
    public static final int scankit_dialog_bg = 0x7f080251;
    public static final int scankit_flash_selected_selector2 = 0x7f080252;
    public static final int scankit_flash_selector = 0x7f080253;
    public static final int scankit_flashlight_layer_off = 0x7f080254;
    public static final int scankit_flashlight_layer_on = 0x7f080255;
    public static final int scankit_flashlight_off = 0x7f080256;
    public static final int scankit_flashlight_on = 0x7f080257;
    public static final int scankit_hivision_light = 0x7f080258;
    public static final int scankit_ic_back = 0x7f080259;
    public static final int scankit_ic_back_mirroring = 0x7f08025A;
    public static final int scankit_ic_light_off = 0x7f08025B;
    public static final int scankit_ic_light_on = 0x7f08025C;
    public static final int scankit_ic_photo = 0x7f08025D;
    public static final int scankit_photo = 0x7f08025E;
    public static final int scankit_scan_light = 0x7f08025F;
    public static final int scankit_scan_tail = 0x7f080260;
    public static final int search_tag_bg = 0x7f080261;
    public static final int searchview_line = 0x7f080262;
    public static final int selector_btn_orange = 0x7f080263;
    public static final int selector_pickerview_btn = 0x7f080264;
    public static final int selector_search_tab = 0x7f080265;
    public static final int selector_search_view = 0x7f080266;
    public static final int selector_thumb_check = 0x7f080267;
    public static final int selector_track_check = 0x7f080268;
    public static final int send_btn_bg = 0x7f080269;
    public static final int set_border = 0x7f08026A;
    public static final int shadow_broder_bg = 0x7f08026B;
    /**
     * The shape_ block has 65 fields, from 0x7f08026C to 0x7f0802AC (684 − 620 = 64). Only ic_ and
     * bg_ are larger.
     */
    public static final int shape_activity_person_bg = 0x7f08026C;
    public static final int shape_bg_distribute = 0x7f08026D;
    public static final int shape_bg_login = 0x7f08026E;
    public static final int shape_bg_orange = 0x7f08026F;
    public static final int shape_bg_order_address = 0x7f080270;
    public static final int shape_bg_popu = 0x7f080271;
    public static final int shape_border_inspection = 0x7f080272;
    public static final int shape_border_inspection_green = 0x7f080273;
    public static final int shape_border_inspection_main = 0x7f080274;
    public static final int shape_border_inspection_red = 0x7f080275;
    public static final int shape_border_inspection_yellow = 0x7f080276;
    public static final int shape_border_shadow_bg = 0x7f080277;
    public static final int shape_btn_background = 0x7f080278;
    public static final int shape_btn_background_no_color = 0x7f080279;
    public static final int shape_btn_background_no_color_left = 0x7f08027A;
    /**
     * shape_btn_disable (0x27B) comes before shape_btn_disablex16 (0x27C) because the shorter name
     * is the start of the longer one. The x16 joined to the end still makes a separate constant.
     */
    public static final int shape_btn_disable = 0x7f08027B;
    public static final int shape_btn_disablex16 = 0x7f08027C;
    public static final int shape_btn_green_stylex5 = 0x7f08027D;
    public static final int shape_btn_login = 0x7f08027E;
    public static final int shape_btn_login_normal = 0x7f08027F;
    public static final int shape_btn_normal_bg = 0x7f080280;
    public static final int shape_btn_stylex5 = 0x7f080281;
    public static final int shape_cancel_normal = 0x7f080282;
    public static final int shape_cancel_pressed = 0x7f080283;
    public static final int shape_card_btn_bg = 0x7f080284;
    public static final int shape_cursor_bg_color = 0x7f080285;
    public static final int shape_delete_image_bg = 0x7f080286;
    public static final int shape_dividing_line = 0x7f080287;
    /**
     * The six shape_edit_background fields take 0x7f080288 to 0x7f08028D. The bare name comes
     * first, then _disable, _enable, _light, _must and _x1, in letter order.
     */
    public static final int shape_edit_background = 0x7f080288;
    public static final int shape_edit_background_disable = 0x7f080289;
    public static final int shape_edit_background_enable = 0x7f08028A;
    public static final int shape_edit_background_light = 0x7f08028B;
    public static final int shape_edit_background_must = 0x7f08028C;
    public static final int shape_edit_background_x1 = 0x7f08028D;
    public static final int shape_edit_bg_note = 0x7f08028E;
    public static final int shape_edit_bg_white = 0x7f08028F;
    public static final int shape_edit_view_normal_bg = 0x7f080290;
    public static final int shape_form_button_background = 0x7f080291;
    public static final int shape_form_button_bg = 0x7f080292;
    public static final int shape_form_disable_button_bg = 0x7f080293;
    public static final int shape_img_bg = 0x7f080294;
    public static final int shape_inputcell_background_disable = 0x7f080295;
    public static final int shape_inputcell_background_enable = 0x7f080296;
    public static final int shape_inputcell_background_must = 0x7f080297;
    public static final int shape_line_dot = 0x7f080298;
    public static final int shape_line_dot_ver = 0x7f080299;
    public static final int shape_line_rcv_public = 0x7f08029A;
    public static final int shape_ll_background = 0x7f08029B;
    public static final int shape_login_normal = 0x7f08029C;
    public static final int shape_login_pressed = 0x7f08029D;
    public static final int shape_menu_home = 0x7f08029E;
    public static final int shape_opinion_normal_bg = 0x7f08029F;
    public static final int shape_pop_item_bg = 0x7f0802A0;
    public static final int shape_popu_bg = 0x7f0802A1;
    public static final int shape_search_focused = 0x7f0802A2;
    public static final int shape_search_normal = 0x7f0802A3;
    public static final int shape_search_tab = 0x7f0802A4;
    public static final int shape_seek_bar_bg_bar = 0x7f0802A5;
    public static final int shape_seek_bar_thumb_bar = 0x7f0802A6;
    public static final int shape_seek_bar_thumb_up = 0x7f0802A7;
    /**
     * shape_sign_button_bg belongs to the shape_ block, not the sign_ block. It sits 5 values
     * before sign_bg_btn_clicked (0x7f0802AD).
     */
    public static final int shape_sign_button_bg = 0x7f0802A8;
    public static final int shape_text_bg_gray = 0x7f0802A9;
    public static final int shape_title_tab_view_bg = 0x7f0802AA;
    public static final int shape_toast_bg = 0x7f0802AB;
    public static final int shape_view_bg_white = 0x7f0802AC;
    /**
     * The nine sign_ fields take 0x7f0802AD to 0x7f0802B5. The placement names inside them,
     * bottom_left to top_right, are ordered by letters, not by screen position.
     */
    public static final int sign_bg_btn_clicked = 0x7f0802AD;
    public static final int sign_bg_shape = 0x7f0802AE;
    public static final int sign_bottom_left_pop_bg = 0x7f0802AF;
    public static final int sign_bottom_right_pop_bg = 0x7f0802B0;
    public static final int sign_btn_white_shape = 0x7f0802B1;
    public static final int sign_left_pop_bg = 0x7f0802B2;
    public static final int sign_top_left_pop_bg = 0x7f0802B3;
    public static final int sign_top_pop_bg = 0x7f0802B4;
    public static final int sign_top_right_pop_bg = 0x7f0802B5;
    /**
     * single_checkbox_style (0x7f0802B6) and checkbox_single_style (0x7f0802B6 − 454 = 0x7f0802F0
     * is not it; that field is 0x7f0800F0) are separate constants that use the same words in a
     * different order, 454 values apart.
     */
    public static final int single_checkbox_style = 0x7f0802B6;
    public static final int splash = 0x7f0802B7;
    public static final int stepper_cell_add = 0x7f0802B8;
    public static final int stepper_cell_subduction = 0x7f0802B9;
    /**
     * The six svg_ fields run from 0x7f0802BA to 0x7f0802BF. svg_delete sorts first and svg_word
     * last.
     */
    public static final int svg_delete = 0x7f0802BA;
    public static final int svg_excel_file = 0x7f0802BB;
    public static final int svg_file_txt = 0x7f0802BC;
    public static final int svg_other_file = 0x7f0802BD;
    public static final int svg_pdf = 0x7f0802BE;
    public static final int svg_word = 0x7f0802BF;
    /**
     * switch_ios_track_off (0x7f0802C1) comes before switch_ios_track_on (0x7f0802C2) because f
     * sorts before n. The selector name follows them at 0x2C3.
     */
    public static final int switch_ios_thumb = 0x7f0802C0;
    public static final int switch_ios_track_off = 0x7f0802C1;
    public static final int switch_ios_track_on = 0x7f0802C2;
    public static final int switch_ios_track_selector = 0x7f0802C3;
    public static final int tablayout_item_normal = 0x7f0802C4;
    public static final int tablayout_item_pressed = 0x7f0802C5;
    public static final int tag_bg = 0x7f0802C6;
    public static final int take_photo_btn = 0x7f0802C7;
    public static final int take_photo_btn_press = 0x7f0802C8;
    public static final int take_photo_nor_down = 0x7f0802C9;
    public static final int test_level_drawable = 0x7f0802CA;
    public static final int text_color = 0x7f0802CB;
    public static final int text_select_handle = 0x7f0802CC;
    public static final int text_select_righthandle = 0x7f0802CD;
    public static final int tip_bg_radius_blue = 0x7f0802CE;
    public static final int tip_bg_radius_green = 0x7f0802CF;
    public static final int tip_bg_radius_yellow = 0x7f0802D0;
    public static final int tooltip_frame_dark = 0x7f0802D1;
    public static final int tooltip_frame_light = 0x7f0802D2;
    public static final int top_left_pop_bg = 0x7f0802D3;
    public static final int top_pop_bg = 0x7f0802D4;
    /**
     * tree_ec and tree_ex (0x7f0802D5 and 0x7f0802D6) are different constants from ic_tree_ec and
     * ic_tree_ex (0x7f0801D2 and 0x7f0801D3), 259 values earlier.
     */
    public static final int tree_ec = 0x7f0802D5;
    public static final int tree_ex = 0x7f0802D6;
    /**
     * The six fields from 0x7f0802D7 to 0x7f0802DC share one prefix and run on without a break.
     * Their suffixes sort so that _btn_ comes first and _update_ comes last.
     */
    public static final int upsdk_btn_emphasis_normal_layer = 0x7f0802D7;
    public static final int upsdk_cancel_bg = 0x7f0802D8;
    public static final int upsdk_cancel_normal = 0x7f0802D9;
    public static final int upsdk_cancel_pressed_bg = 0x7f0802DA;
    public static final int upsdk_third_download_bg = 0x7f0802DB;
    public static final int upsdk_update_all_button = 0x7f0802DC;
    public static final int user = 0x7f0802DD;
    public static final int xpop_center_input = 0x7f0802DE;
    /**
     * The four fields here take 0x7f0802DF to 0x7f0802E2. The two _bg_ names come before the two
     * _icon_ names because b sorts before i.
     */
    public static final int xupdate_bg_app_info = 0x7f0802DF;
    public static final int xupdate_bg_app_top = 0x7f0802E0;
    public static final int xupdate_icon_app_close = 0x7f0802E1;
    public static final int xupdate_icon_app_update = 0x7f0802E2;
    public static final int you = 0x7f0802E3;
    /**
     * This is the highest and last value: 0x7f0802E4 is 2131231460. Counting from the first field,
     * (0x2E4 − 0x29) + 1 = 700, so it is the 700th field.
     */
    public static final int yth_logo = 0x7f0802E4;
}
