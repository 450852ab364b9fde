package com.selroto.sbs;

/**
 * Holds one int ID for each drawable resource in the package. Every field is a compile-time
 * constant, so javac copies the number into each class that reads it. Editing a value here changes
 * nothing in classes that are not recompiled, and they go on passing the old number to the
 * resource system. Each value must match the entry for the same name in the packaged resource
 * table. Otherwise getDrawable and similar calls resolve a different image or throw
 * Resources.NotFoundException.
 */
public final class R$drawable {
  /**
   * Each ID splits into three parts, read as 0xPPTTEEEE. The top byte is the package (0x7f for the
   * app), the next byte is the resource type, and the low 16 bits are the entry index within that
   * type. Here 0x7f080007 gives package 0x7f, type 0x08 and entry 7. All fields in this class
   * share the 0x7f08 prefix. Compare type bytes against these fields rather than against a literal
   * 0x08.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  public static final int abc_btn_check_material = 0x7f08000a;

  public static final int abc_btn_check_material_anim = 0x7f08000b;

  /**
   * The _000 and _015 variants sort next to each other, so their IDs differ by one (0x0c, 0x0d).
   * That adjacency comes from the names alone. Nothing about the animation they belong to is
   * encoded in the numbers.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_material_anim = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_star_black_16dp = 0x7f080028;

  public static final int abc_ic_star_black_36dp = 0x7f080029;

  public static final int abc_ic_star_black_48dp = 0x7f08002a;

  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

  public static final int abc_ic_voice_search_api_material = 0x7f08002e;

  public static final int abc_item_background_holo_dark = 0x7f08002f;

  public static final int abc_item_background_holo_light = 0x7f080030;

  public static final int abc_list_divider_material = 0x7f080031;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

  public static final int abc_list_focused_holo = 0x7f080033;

  public static final int abc_list_longpressed_holo = 0x7f080034;

  public static final int abc_list_pressed_holo_dark = 0x7f080035;

  public static final int abc_list_pressed_holo_light = 0x7f080036;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

  public static final int abc_list_selector_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_holo_light = 0x7f08003c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

  public static final int abc_ratingbar_indicator_material = 0x7f08003f;

  public static final int abc_ratingbar_material = 0x7f080040;

  public static final int abc_ratingbar_small_material = 0x7f080041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

  /**
   * Same pattern as the check and radio pairs. _000 and _005 are adjacent entries (0x43, 0x44)
   * only because their names sort together.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

  public static final int abc_seekbar_thumb_material = 0x7f080047;

  public static final int abc_seekbar_tick_mark_material = 0x7f080048;

  public static final int abc_seekbar_track_material = 0x7f080049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_spinner_textfield_background_material = 0x7f08004b;

  public static final int abc_switch_thumb_material = 0x7f08004c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_tab_indicator_material = 0x7f08004e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

  public static final int abc_text_cursor_material = 0x7f080050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_material = 0x7f08005b;

  /**
   * Entries are ordered by name, not by where or how a drawable is used. The library-prefixed
   * names (abc_, design_, exo_, mtrl_, ucrop_, scankit_) therefore sit among the app's own names
   * wherever the alphabet puts them. Their IDs give no grouping by origin.
   */
  public static final int abc_vector_test = 0x7f08005c;

  public static final int aboutlog = 0x7f08005d;

  public static final int addimg_1x = 0x7f08005e;

  public static final int addimg_2x = 0x7f08005f;

  public static final int arrow = 0x7f080060;

  public static final int arrow_down = 0x7f080061;

  public static final int arrow_up = 0x7f080062;

  public static final int audio_placeholder = 0x7f080063;

  public static final int avd_hide_password = 0x7f080064;

  public static final int avd_show_password = 0x7f080065;

  public static final int back = 0x7f080066;

  public static final int back_black = 0x7f080067;

  public static final int back_white = 0x7f080068;

  public static final int barcode = 0x7f080069;

  public static final int barcode2 = 0x7f08006a;

  public static final int blackline = 0x7f08006b;

  public static final int brackets = 0x7f08006c;

  public static final int btn = 0x7f08006d;

  public static final int btn_checkbox_checked_mtrl = 0x7f08006e;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08006f;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080070;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080071;

  public static final int btn_disable = 0x7f080072;

  public static final int btn_left_bottom_selector = 0x7f080073;

  public static final int btn_left_false = 0x7f080074;

  public static final int btn_left_true = 0x7f080075;

  public static final int btn_radio_off_mtrl = 0x7f080076;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080077;

  public static final int btn_radio_on_mtrl = 0x7f080078;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080079;

  public static final int btn_right_bottom_selector = 0x7f08007a;

  public static final int btn_right_false = 0x7f08007b;

  public static final int btn_right_true = 0x7f08007c;

  public static final int btnip = 0x7f08007d;

  public static final int btnlogin = 0x7f08007e;

  public static final int button_bg = 0x7f08007f;

  public static final int button_bg_grey = 0x7f080080;

  public static final int buybuybuy = 0x7f080081;

  public static final int check_bc = 0x7f080082;

  public static final int check_camera = 0x7f080083;

  public static final int check_camera2 = 0x7f080084;

  public static final int check_img = 0x7f080085;

  public static final int circle_red = 0x7f080086;

  public static final int cloors = 0x7f080087;

  public static final int close = 0x7f080088;

  public static final int close2 = 0x7f080089;

  public static final int corner_bac_white = 0x7f08008a;

  public static final int corner_blue = 0x7f08008b;

  public static final int corner_logblue = 0x7f08008c;

  public static final int corner_login_white = 0x7f08008d;

  public static final int corner_noselect = 0x7f08008e;

  public static final int corner_select_white = 0x7f08008f;

  public static final int corner_view_login = 0x7f080090;

  public static final int corner_view_main_white = 0x7f080091;

  public static final int dan_close = 0x7f080092;

  public static final int dan_open = 0x7f080093;

  public static final int def = 0x7f080094;

  public static final int def_qq = 0x7f080095;

  public static final int delet = 0x7f080096;

  public static final int delete = 0x7f080097;

  public static final int design_bottom_navigation_item_background = 0x7f080098;

  public static final int design_fab_background = 0x7f080099;

  public static final int design_ic_visibility = 0x7f08009a;

  public static final int design_ic_visibility_off = 0x7f08009b;

  public static final int design_password_eye = 0x7f08009c;

  public static final int design_snackbar_background = 0x7f08009d;

  public static final int device = 0x7f08009e;

  /**
   * The trailing underscore sorts this name after "device" and before "device_no", so the three
   * IDs are consecutive (0x9e, 0x9f, 0xa0). It is a separate resource from "device", and the two
   * must not be merged by renaming.
   */
  public static final int device_ = 0x7f08009f;

  public static final int device_no = 0x7f0800a0;

  public static final int device_select = 0x7f0800a1;

  public static final int device_unselect = 0x7f0800a2;

  public static final int deviceselect = 0x7f0800a3;

  public static final int dialog_bg = 0x7f0800a4;

  public static final int dialog_custom_bg = 0x7f0800a5;

  public static final int dialog_privacy_bg = 0x7f0800a6;

  public static final int dialog_shadow = 0x7f0800a7;

  public static final int down_corner = 0x7f0800a8;

  public static final int down_corner2 = 0x7f0800a9;

  /**
   * empty, empty_drawable and empty_photo are three separate entries with three separate IDs
   * (0xaa, 0xab, 0xac). Choose one by name. Do not assume they are interchangeable because they
   * are adjacent.
   */
  public static final int empty = 0x7f0800aa;

  public static final int empty_drawable = 0x7f0800ab;

  public static final int empty_photo = 0x7f0800ac;

  public static final int enter = 0x7f0800ad;

  public static final int examend = 0x7f0800ae;

  public static final int examstart = 0x7f0800af;

  public static final int exit = 0x7f0800b0;

  public static final int exo_controls_fastforward = 0x7f0800b1;

  public static final int exo_controls_fullscreen_enter = 0x7f0800b2;

  public static final int exo_controls_fullscreen_exit = 0x7f0800b3;

  public static final int exo_controls_next = 0x7f0800b4;

  public static final int exo_controls_pause = 0x7f0800b5;

  public static final int exo_controls_play = 0x7f0800b6;

  public static final int exo_controls_previous = 0x7f0800b7;

  public static final int exo_controls_repeat_all = 0x7f0800b8;

  public static final int exo_controls_repeat_off = 0x7f0800b9;

  public static final int exo_controls_repeat_one = 0x7f0800ba;

  public static final int exo_controls_rewind = 0x7f0800bb;

  public static final int exo_controls_shuffle_off = 0x7f0800bc;

  public static final int exo_controls_shuffle_on = 0x7f0800bd;

  public static final int exo_controls_vr = 0x7f0800be;

  public static final int exo_edit_mode_logo = 0x7f0800bf;

  public static final int exo_icon_circular_play = 0x7f0800c0;

  public static final int exo_icon_fastforward = 0x7f0800c1;

  public static final int exo_icon_fullscreen_enter = 0x7f0800c2;

  public static final int exo_icon_fullscreen_exit = 0x7f0800c3;

  public static final int exo_icon_next = 0x7f0800c4;

  public static final int exo_icon_pause = 0x7f0800c5;

  public static final int exo_icon_play = 0x7f0800c6;

  public static final int exo_icon_previous = 0x7f0800c7;

  public static final int exo_icon_repeat_all = 0x7f0800c8;

  public static final int exo_icon_repeat_off = 0x7f0800c9;

  public static final int exo_icon_repeat_one = 0x7f0800ca;

  public static final int exo_icon_rewind = 0x7f0800cb;

  public static final int exo_icon_shuffle_off = 0x7f0800cc;

  public static final int exo_icon_shuffle_on = 0x7f0800cd;

  public static final int exo_icon_stop = 0x7f0800ce;

  public static final int exo_icon_vr = 0x7f0800cf;

  public static final int exo_notification_fastforward = 0x7f0800d0;

  public static final int exo_notification_next = 0x7f0800d1;

  public static final int exo_notification_pause = 0x7f0800d2;

  public static final int exo_notification_play = 0x7f0800d3;

  public static final int exo_notification_previous = 0x7f0800d4;

  public static final int exo_notification_rewind = 0x7f0800d5;

  public static final int exo_notification_small_icon = 0x7f0800d6;

  public static final int exo_notification_stop = 0x7f0800d7;

  public static final int finish = 0x7f0800d8;

  public static final int flash_drawable_btn = 0x7f0800d9;

  public static final int flashlight_off = 0x7f0800da;

  public static final int flashlight_on = 0x7f0800db;

  public static final int flf = 0x7f0800dc;

  public static final int flg = 0x7f0800dd;

  public static final int flj = 0x7f0800de;

  public static final int flk = 0x7f0800df;

  public static final int friends_tab = 0x7f0800e0;

  public static final int friends_tab_no = 0x7f0800e1;

  public static final int friends_tab_selector = 0x7f0800e2;

  public static final int fullscreen = 0x7f0800e3;

  public static final int gif_tag = 0x7f0800e4;

  public static final int hint1 = 0x7f0800e5;

  public static final int hint2 = 0x7f0800e6;

  public static final int ic_camera = 0x7f0800e7;

  public static final int ic_check = 0x7f0800e8;

  public static final int ic_checked = 0x7f0800e9;

  public static final int ic_delete_photo = 0x7f0800ea;

  public static final int ic_error = 0x7f0800eb;

  public static final int ic_launcher = 0x7f0800ec;

  public static final int ic_launcher_background = 0x7f0800ed;

  public static final int ic_launcher_foreground = 0x7f0800ee;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800ef;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800f0;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800f1;

  public static final int ic_placeholder = 0x7f0800f2;

  public static final int ic_video_play = 0x7f0800f3;

  public static final int icon2 = 0x7f0800f4;

  public static final int icon222 = 0x7f0800f5;

  public static final int icon_audio = 0x7f0800f6;

  public static final int icon_user = 0x7f0800f7;

  public static final int image_placeholder = 0x7f0800f8;

  public static final int info = 0x7f0800f9;

  public static final int ip_icon = 0x7f0800fa;

  public static final int item_select_bg = 0x7f0800fb;

  public static final int kprogresshud_spinner = 0x7f0800fc;

  public static final int left = 0x7f0800fd;

  public static final int liner_bac_shape = 0x7f0800fe;

  /**
   * IDs below this point do not move if a name later in the alphabet is added or removed. An
   * insertion before a name shifts every later entry index by one, so any stored or hard-coded
   * number taken from this table goes stale after such a change.
   */
  public static final int linklogo = 0x7f0800ff;

  public static final int listitem = 0x7f080100;

  public static final int listitem2 = 0x7f080101;

  public static final int listitem22 = 0x7f080102;

  public static final int listitema = 0x7f080103;

  public static final int listview_divider = 0x7f080104;

  public static final int loading_log = 0x7f080105;

  public static final int loadingimg = 0x7f080106;

  public static final int loadingimg1 = 0x7f080107;

  public static final int loadingimg2 = 0x7f080108;

  public static final int loadingimg_bottom = 0x7f080109;

  public static final int loadingimg_bottom1 = 0x7f08010a;

  public static final int lock = 0x7f08010b;

  public static final int login = 0x7f08010c;

  public static final int login_bac = 0x7f08010d;

  public static final int login_bg = 0x7f08010e;

  public static final int login_bg2 = 0x7f08010f;

  public static final int loginbg = 0x7f080110;

  public static final int logo = 0x7f080111;

  public static final int logoright = 0x7f080112;

  public static final int main_bottom = 0x7f080113;

  public static final int main_tab = 0x7f080114;

  public static final int main_tab_no = 0x7f080115;

  public static final int main_tab_no2 = 0x7f080116;

  public static final int main_tab_no2_new = 0x7f080117;

  public static final int main_tab_no_new = 0x7f080118;

  public static final int main_tab_selecter = 0x7f080119;

  public static final int mainbg = 0x7f08011a;

  public static final int mainbg2 = 0x7f08011b;

  public static final int mainbg3 = 0x7f08011c;

  public static final int message_tab = 0x7f08011d;

  public static final int message_tab_no = 0x7f08011e;

  public static final int message_tab_selecter = 0x7f08011f;

  public static final int mine_tab = 0x7f080120;

  public static final int mine_tab_no = 0x7f080121;

  public static final int mine_tab_no2 = 0x7f080122;

  public static final int mine_tab_no2_new = 0x7f080123;

  public static final int mine_tab_no_new = 0x7f080124;

  public static final int mine_tab_selecter = 0x7f080125;

  public static final int more = 0x7f080126;

  public static final int more_1x = 0x7f080127;

  public static final int mtrl_snackbar_background = 0x7f080128;

  public static final int mtrl_tabs_default_indicator = 0x7f080129;

  public static final int navigation_empty_icon = 0x7f08012a;

  public static final int no_img = 0x7f08012b;

  public static final int nonepic = 0x7f08012c;

  public static final int notification_action_background = 0x7f08012d;

  public static final int notification_bg = 0x7f08012e;

  public static final int notification_bg_low = 0x7f08012f;

  public static final int notification_bg_low_normal = 0x7f080130;

  public static final int notification_bg_low_pressed = 0x7f080131;

  public static final int notification_bg_normal = 0x7f080132;

  public static final int notification_bg_normal_pressed = 0x7f080133;

  public static final int notification_icon_background = 0x7f080134;

  public static final int notification_template_icon_bg = 0x7f080135;

  public static final int notification_template_icon_low_bg = 0x7f080136;

  public static final int notification_tile_bg = 0x7f080137;

  public static final int notify_panel_notification_icon_bg = 0x7f080138;

  public static final int num_oval = 0x7f080139;

  public static final int ok = 0x7f08013a;

  public static final int orange_oval = 0x7f08013b;

  public static final int osce_bc = 0x7f08013c;

  public static final int p_seekbar_thumb_normal = 0x7f08013d;

  public static final int p_seekbar_thumb_pressed = 0x7f08013e;

  public static final int pause = 0x7f08013f;

  public static final int photo = 0x7f080140;

  public static final int photo_drawable_btn = 0x7f080141;

  public static final int picture_audio = 0x7f080142;

  public static final int picture_back = 0x7f080143;

  public static final int picture_btn_music_shape = 0x7f080144;

  public static final int picture_checkbox_selector = 0x7f080145;

  public static final int picture_layer_progress = 0x7f080146;

  public static final int picture_sb_thumb = 0x7f080147;

  public static final int picture_warning = 0x7f080148;

  public static final int play = 0x7f080149;

  public static final int progress = 0x7f08014a;

  public static final int progress_hud_bg = 0x7f08014b;

  public static final int pull = 0x7f08014c;

  public static final int pwdico = 0x7f08014d;

  public static final int radio_selector_color = 0x7f08014e;

  public static final int report_img = 0x7f08014f;

  public static final int right = 0x7f080150;

  public static final int rounded_edittext = 0x7f080151;

  public static final int scan = 0x7f080152;

  public static final int scan_bg = 0x7f080153;

  public static final int scan_bg2 = 0x7f080154;

  public static final int scan_white = 0x7f080155;

  public static final int scankit_back = 0x7f080156;

  public static final int scankit_dialog_bg = 0x7f080157;

  public static final int scankit_flash_selected_selector2 = 0x7f080158;

  public static final int scankit_flashlight_layer_off = 0x7f080159;

  public static final int scankit_flashlight_layer_on = 0x7f08015a;

  public static final int scankit_flashlight_off = 0x7f08015b;

  public static final int scankit_flashlight_on = 0x7f08015c;

  public static final int scankit_off_scan_lebal = 0x7f08015d;

  public static final int scankit_off_scan_lebal_unselect = 0x7f08015e;

  public static final int scankit_photo = 0x7f08015f;

  public static final int search1 = 0x7f080160;

  public static final int search_kuang2 = 0x7f080161;

  public static final int search_kuang3 = 0x7f080162;

  public static final int sel = 0x7f080163;

  public static final int sel_qq = 0x7f080164;

  public static final int selcet = 0x7f080165;

  public static final int selcet2 = 0x7f080166;

  public static final int select = 0x7f080167;

  public static final int select2 = 0x7f080168;

  public static final int select_black = 0x7f080169;

  public static final int select_black2 = 0x7f08016a;

  public static final int select_blue = 0x7f08016b;

  public static final int select_blue2 = 0x7f08016c;

  public static final int select_no = 0x7f08016d;

  public static final int select_skill = 0x7f08016e;

  public static final int send_tab = 0x7f08016f;

  public static final int send_tab_no = 0x7f080170;

  public static final int send_tab_selector = 0x7f080171;

  public static final int set_bc = 0x7f080172;

  public static final int set_img = 0x7f080173;

  public static final int sgt = 0x7f080174;

  public static final int sidebtn = 0x7f080175;

  public static final int skill_img = 0x7f080176;

  public static final int sm = 0x7f080177;

  public static final int spinner = 0x7f080178;

  public static final int spinner2 = 0x7f080179;

  /**
   * The spinner frames are ordered by string comparison, not numerically. spinner_0 is 0x17a and
   * spinner_1 is 0x17b, but spinner_10 and spinner_11 come next (0x17c, 0x17d), and spinner_2 only
   * follows at 0x17e. An index computed as spinner_0 + n is wrong for every n of 2 or more. For
   * example, spinner_0 + 2 = 0x7f08017c, which is spinner_10, not spinner_2. Pick frames by name,
   * for example from an int array of these fields.
   */
  public static final int spinner_0 = 0x7f08017a;

  public static final int spinner_1 = 0x7f08017b;

  /**
   * This is the third of the twelve spinner IDs even though its suffix is 10. See the ordering
   * note on spinner_0.
   */
  public static final int spinner_10 = 0x7f08017c;

  public static final int spinner_11 = 0x7f08017d;

  /**
   * spinner_2 lands at entry 0x17e, four after spinner_0, because spinner_10 and spinner_11 sort
   * between them.
   */
  public static final int spinner_2 = 0x7f08017e;

  public static final int spinner_3 = 0x7f08017f;

  public static final int spinner_4 = 0x7f080180;

  public static final int spinner_5 = 0x7f080181;

  public static final int spinner_6 = 0x7f080182;

  public static final int spinner_7 = 0x7f080183;

  public static final int spinner_8 = 0x7f080184;

  /**
   * spinner_9 is the last frame by ID (0x185). The range 0x17a..0x185 spans twelve entries,
   * matching suffixes 0 through 11, but not in suffix order.
   */
  public static final int spinner_9 = 0x7f080185;

  public static final int sss = 0x7f080186;

  public static final int study_bc = 0x7f080187;

  public static final int study_empty = 0x7f080188;

  public static final int study_img = 0x7f080189;

  public static final int tab_select_selector_practice = 0x7f08018a;

  public static final int tab_select_selector_user = 0x7f08018b;

  public static final int thumb = 0x7f08018c;

  public static final int tooltip_frame_dark = 0x7f08018d;

  public static final int tooltip_frame_light = 0x7f08018e;

  public static final int top_line = 0x7f08018f;

  public static final int type = 0x7f080190;

  public static final int u0 = 0x7f080191;

  /**
   * u0 and u1 are consecutive entries (0x191, 0x192). As with the spinner frames, treat that as an
   * effect of sort order, not a guarantee to compute with.
   */
  public static final int u1 = 0x7f080192;

  public static final int ucrop_ic_angle = 0x7f080193;

  public static final int ucrop_ic_crop = 0x7f080194;

  public static final int ucrop_ic_cross = 0x7f080195;

  public static final int ucrop_ic_delete_photo = 0x7f080196;

  public static final int ucrop_ic_done = 0x7f080197;

  public static final int ucrop_ic_next = 0x7f080198;

  public static final int ucrop_ic_reset = 0x7f080199;

  public static final int ucrop_ic_rotate = 0x7f08019a;

  public static final int ucrop_ic_scale = 0x7f08019b;

  public static final int ucrop_oval_true = 0x7f08019c;

  public static final int ucrop_shadow_upside = 0x7f08019d;

  public static final int ucrop_vector_ic_crop = 0x7f08019e;

  public static final int ucrop_vector_loader = 0x7f08019f;

  public static final int ucrop_vector_loader_animated = 0x7f0801a0;

  public static final int unlock = 0x7f0801a1;

  public static final int up_load = 0x7f0801a2;

  public static final int up_load2 = 0x7f0801a3;

  public static final int upload = 0x7f0801a4;

  public static final int upload2 = 0x7f0801a5;

  public static final int userico = 0x7f0801a6;

  public static final int verticalline = 0x7f0801a7;

  public static final int verticalline2 = 0x7f0801a8;

  public static final int video_back = 0x7f0801a9;

  public static final int video_backward_icon = 0x7f0801aa;

  public static final int video_brightness_6_white_36dp = 0x7f0801ab;

  public static final int video_click_error_selector = 0x7f0801ac;

  public static final int video_click_pause_selector = 0x7f0801ad;

  public static final int video_click_play_selector = 0x7f0801ae;

  public static final int video_dialog_progress = 0x7f0801af;

  public static final int video_dialog_progress_bg = 0x7f0801b0;

  public static final int video_enlarge = 0x7f0801b1;

  public static final int video_error_normal = 0x7f0801b2;

  public static final int video_error_pressed = 0x7f0801b3;

  public static final int video_forward_icon = 0x7f0801b4;

  public static final int video_icon = 0x7f0801b5;

  public static final int video_img = 0x7f0801b6;

  public static final int video_jump_btn_bg = 0x7f0801b7;

  public static final int video_loading = 0x7f0801b8;

  public static final int video_loading_bg = 0x7f0801b9;

  public static final int video_pause_normal = 0x7f0801ba;

  public static final int video_pause_pressed = 0x7f0801bb;

  public static final int video_play_normal = 0x7f0801bc;

  public static final int video_play_pressed = 0x7f0801bd;

  public static final int video_progress = 0x7f0801be;

  public static final int video_seek_progress = 0x7f0801bf;

  public static final int video_seek_thumb = 0x7f0801c0;

  public static final int video_seek_thumb_normal = 0x7f0801c1;

  public static final int video_seek_thumb_pressed = 0x7f0801c2;

  public static final int video_shrink = 0x7f0801c3;

  public static final int video_small_close = 0x7f0801c4;

  public static final int video_title_bg = 0x7f0801c5;

  public static final int video_volume_icon = 0x7f0801c6;

  public static final int video_volume_progress_bg = 0x7f0801c7;

  public static final int volume_1 = 0x7f0801c8;

  public static final int volume_2 = 0x7f0801c9;

  public static final int volume_3 = 0x7f0801ca;

  public static final int volume_zero = 0x7f0801cb;

  public static final int volumecontrol = 0x7f0801cc;

  public static final int volumecontrolover = 0x7f0801cd;

  public static final int white_circle_bc = 0x7f0801ce;

  public static final int work_bc = 0x7f0801cf;

  public static final int work_empty = 0x7f0801d0;

  public static final int zbeta_scan = 0x7f0801d1;

  public static final int zbeta_scan2 = 0x7f0801d2;

  public static final int zbeta_submit = 0x7f0801d3;

  public static final int zbeta_tab1 = 0x7f0801d4;

  public static final int zbeta_tab1a = 0x7f0801d5;

  public static final int zbeta_tab2 = 0x7f0801d6;

  public static final int zbeta_tab2a = 0x7f0801d7;

  /**
   * This is the last entry. 0x7f0801d8 has entry index 0x1d8 = 472. With the first entry at 7, the
   * class holds 472 - 7 + 1 = 466 IDs, one per field, with no gaps between consecutive fields. The
   * entry index fits in 16 bits, so at most 65,536 drawables fit under one type byte.
   */
  public static final int zbeta_video = 0x7f0801d8;

  /**
   * Private and empty, so the class cannot be instantiated. It only serves as a namespace for the
   * constants above, which are read statically as R.drawable.<name>.
   */
  private R$drawable() {
  }
}
