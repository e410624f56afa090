/*
 * Maps each mipmap image resource of the app to a fixed int identifier, so other code can name an
 * image through a constant and hand the int to Android resource lookups. Only static constants
 * live here, and a private constructor blocks instances. The 153 entries are sorted by name in
 * character order, and their values rise by exactly one down the list, from add at 2131689472 to
 * zqjcgl at 2131689624. bg_face, third by name, is therefore 2131689474.
 */
package com.brinovik.prevention;

public final class R$mipmap {
  /**
   * Each field is a static final int set from a literal, which Java treats as a compile-time
   * constant. The number is copied into every class that reads it, so a changed value reaches
   * those callers only after they are compiled again.
   */
  public static final int add = 2131689472;
  
  public static final int add_nor = 2131689473;
  
  public static final int bg_face = 2131689474;
  
  /**
   * Character ordering puts bg_face before bga_baseadapter_divider_bitmap because the underscore
   * sorts below lowercase letters, which is why these two take 2131689474 and 2131689475.
   */
  public static final int bga_baseadapter_divider_bitmap = 2131689475;
  
  /**
   * The nine bga_pp_ entries share one prefix and so sit together, taking the unbroken run
   * 2131689476 through 2131689484.
   */
  public static final int bga_pp_ic_arrow_down = 2131689476;
  
  public static final int bga_pp_ic_camera = 2131689477;
  
  public static final int bga_pp_ic_cb_checked = 2131689478;
  
  public static final int bga_pp_ic_cb_normal = 2131689479;
  
  public static final int bga_pp_ic_delete = 2131689480;
  
  public static final int bga_pp_ic_download = 2131689481;
  
  public static final int bga_pp_ic_holder_dark = 2131689482;
  
  public static final int bga_pp_ic_holder_light = 2131689483;
  
  public static final int bga_pp_ic_plus = 2131689484;
  
  public static final int c_xj = 2131689485;
  
  public static final int c_zyp = 2131689486;
  
  public static final int close = 2131689487;
  
  public static final int default_menu = 2131689488;
  
  public static final int download_continue = 2131689489;
  
  public static final int download_icon = 2131689490;
  
  public static final int download_pause = 2131689491;
  
  public static final int face_login_circle = 2131689492;
  
  public static final int face_login_ring = 2131689493;
  
  public static final int face_login_scan = 2131689494;
  
  public static final int ic_add = 2131689495;
  
  public static final int ic_alarm = 2131689496;
  
  public static final int ic_aq = 2131689497;
  
  public static final int ic_aqzyp = 2131689498;
  
  public static final int ic_arrow = 2131689499;
  
  public static final int ic_arrow_back_white_24dp = 2131689500;
  
  public static final int ic_arrow_left = 2131689501;
  
  public static final int ic_back_face = 2131689502;
  
  public static final int ic_banben = 2131689503;
  
  public static final int ic_baseline_check_white = 2131689504;
  
  public static final int ic_brtj = 2131689505;
  
  public static final int ic_camera = 2131689506;
  
  public static final int ic_cbs = 2131689507;
  
  public static final int ic_ccgl = 2131689508;
  
  public static final int ic_change_ok = 2131689509;
  
  public static final int ic_clear = 2131689510;
  
  public static final int ic_clock = 2131689511;
  
  public static final int ic_close = 2131689512;
  
  public static final int ic_close_solid = 2131689513;
  
  public static final int ic_count_down = 2131689514;
  
  public static final int ic_crygl = 2131689515;
  
  public static final int ic_cxgj = 2131689516;
  
  public static final int ic_daiban = 2131689517;
  
  public static final int ic_daiyue = 2131689518;
  
  public static final int ic_default_avator = 2131689519;
  
  public static final int ic_default_picture = 2131689520;
  
  public static final int ic_dot = 2131689521;
  
  public static final int ic_dsp = 2131689522;
  
  public static final int ic_dys = 2131689523;
  
  public static final int ic_dzg = 2131689524;
  
  /**
   * The offline and online variants are separate images with adjacent ids, 2131689525 and
   * 2131689526, so showing either state means choosing between two constants rather than passing
   * one id with a flag.
   */
  public static final int ic_electrcity_state_offline = 2131689525;
  
  public static final int ic_electrcity_state_online = 2131689526;
  
  /**
   * Digits sort before the underscore, so ic_eye1 and ic_eye2 come ahead of ic_eye_close and
   * ic_eye_open, giving these four the values 2131689527 to 2131689530.
   */
  public static final int ic_eye1 = 2131689527;
  
  public static final int ic_eye2 = 2131689528;
  
  public static final int ic_eye_close = 2131689529;
  
  public static final int ic_eye_open = 2131689530;
  
  public static final int ic_face = 2131689531;
  
  public static final int ic_face_login = 2131689532;
  
  public static final int ic_face_start = 2131689533;
  
  public static final int ic_fbgl = 2131689534;
  
  public static final int ic_finger = 2131689535;
  
  public static final int ic_forward = 2131689536;
  
  public static final int ic_fuwuqi = 2131689537;
  
  public static final int ic_guanbi = 2131689538;
  
  public static final int ic_hjbh = 2131689539;
  
  public static final int ic_honglinxuetang = 2131689540;
  
  public static final int ic_info = 2131689541;
  
  public static final int ic_jypx = 2131689542;
  
  public static final int ic_language = 2131689543;
  
  /**
   * ic_launcher, ic_launcher1, ic_launcher_background, ic_launcher_foreground and
   * ic_launcher_round are five distinct resources, 2131689544 through 2131689548. Each id reaches
   * only its own image, so using ic_launcher does not pick up the round or layered versions.
   */
  public static final int ic_launcher = 2131689544;
  
  public static final int ic_launcher1 = 2131689545;
  
  public static final int ic_launcher_background = 2131689546;
  
  public static final int ic_launcher_foreground = 2131689547;
  
  public static final int ic_launcher_round = 2131689548;
  
  public static final int ic_light_off = 2131689549;
  
  public static final int ic_light_on = 2131689550;
  
  public static final int ic_list_menu = 2131689551;
  
  public static final int ic_location = 2131689552;
  
  public static final int ic_lock = 2131689553;
  
  public static final int ic_lock_2 = 2131689554;
  
  public static final int ic_menu = 2131689555;
  
  public static final int ic_menu_face = 2131689556;
  
  public static final int ic_mjyj = 2131689557;
  
  public static final int ic_mjyjgl = 2131689558;
  
  public static final int ic_msds = 2131689559;
  
  public static final int ic_pc = 2131689560;
  
  public static final int ic_private_agreement = 2131689561;
  
  public static final int ic_qb = 2131689562;
  
  /**
   * Selected and unselected, checked and unchecked, and normal and pressed images appear here and
   * further down as separate constants, so each visual state of a view needs its own id.
   */
  public static final int ic_radio_selected = 2131689563;
  
  public static final int ic_radio_unselect = 2131689564;
  
  public static final int ic_remerber_account_login_normal = 2131689565;
  
  public static final int ic_right = 2131689566;
  
  public static final int ic_sbgl = 2131689567;
  
  public static final int ic_sbss = 2131689568;
  
  public static final int ic_scan = 2131689569;
  
  public static final int ic_scgl = 2131689570;
  
  public static final int ic_screen_full = 2131689571;
  
  public static final int ic_screen_small = 2131689572;
  
  public static final int ic_search = 2131689573;
  
  public static final int ic_server_checked = 2131689574;
  
  public static final int ic_server_uncheck = 2131689575;
  
  public static final int ic_setting = 2131689576;
  
  public static final int ic_sp = 2131689577;
  
  public static final int ic_step_waite = 2131689578;
  
  public static final int ic_sthb = 2131689579;
  
  public static final int ic_switch = 2131689580;
  
  public static final int ic_syf = 2131689581;
  
  /**
   * ic_user, ic_user_2 and ic_user_gray run from 2131689582 to 2131689584, while user further down
   * is a separate entry at 2131689619. A lookup must use the full name, since similar names carry
   * unrelated values.
   */
  public static final int ic_user = 2131689582;
  
  public static final int ic_user_2 = 2131689583;
  
  public static final int ic_user_gray = 2131689584;
  
  public static final int ic_web = 2131689585;
  
  public static final int ic_whp = 2131689586;
  
  public static final int ic_xingweianquan = 2131689587;
  
  public static final int ic_xuanzhong = 2131689588;
  
  public static final int ic_xuanzhuan = 2131689589;
  
  public static final int ic_xuexi = 2131689590;
  
  public static final int ic_yijian = 2131689591;
  
  public static final int ic_ypc = 2131689592;
  
  public static final int ic_yq = 2131689593;
  
  public static final int ic_yqfb = 2131689594;
  
  public static final int ic_yqjc = 2131689595;
  
  public static final int ic_zdwxy = 2131689596;
  
  public static final int ic_zgcq = 2131689597;
  
  public static final int ic_zglq = 2131689598;
  
  public static final int ic_zrbmqs = 2131689599;
  
  public static final int ic_zyjk = 2131689600;
  
  public static final int login_eye_close = 2131689601;
  
  public static final int login_eye_open = 2131689602;
  
  public static final int login_password = 2131689603;
  
  public static final int login_user = 2131689604;
  
  public static final int logo = 2131689605;
  
  public static final int message_cneter = 2131689606;
  
  public static final int mul_checkbox_normal = 2131689607;
  
  public static final int next_right = 2131689608;
  
  public static final int nfc_full = 2131689609;
  
  public static final int open = 2131689610;
  
  public static final int qianming = 2131689611;
  
  public static final int scankit_back_mirroring = 2131689612;
  
  public static final int scankit_ic_photo = 2131689613;
  
  public static final int security = 2131689614;
  
  public static final int single_checkbox_normal = 2131689615;
  
  public static final int single_checkbox_pressed = 2131689616;
  
  public static final int sub_nor = 2131689617;
  
  public static final int tu = 2131689618;
  
  public static final int user = 2131689619;
  
  public static final int wait = 2131689620;
  
  public static final int weixuan = 2131689621;
  
  public static final int yixuan = 2131689622;
  
  public static final int yth_logo = 2131689623;
  
  /**
   * zqjcgl is last by name and holds the highest value, 2131689624. That is 152 above add's
   * 2131689472, which matches 153 entries in the run.
   */
  public static final int zqjcgl = 2131689624;
  
  /**
   * Private and empty so the class cannot be instantiated; every member is static and is read
   * through the class name.
   */
  private R$mipmap() {}
}
