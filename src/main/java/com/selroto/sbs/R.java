package com.selroto.sbs;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int ALT = 2131296256;

        public static final int AbstractL = 2131296257;

        public static final int CAMERA_FLASH = 2131296258;

        public static final int CTRL = 2131296259;

        public static final int Counts = 2131296260;

        public static final int FUNCTION = 2131296261;

        public static final int HasCaseList = 2131296262;

        public static final int IPAddress = 2131296263;

        public static final int ImageView1 = 2131296264;

        public static final int ImageView2 = 2131296265;

        public static final int ImgBtn_chgpwd = 2131296266;

        public static final int ImgBtn_enter = 2131296267;

        public static final int ImgBtn_scan = 2131296268;

        public static final int ImgBtn_url = 2131296269;

        public static final int ItemImage = 2131296270;

        public static final int ItemText = 2131296271;

        public static final int ItemTitle = 2131296272;

        public static final int L1 = 2131296273;

        public static final int LinearLayoutMain4 = 2131296274;

        public static final int META = 2131296275;

        public static final int Relative = 2131296276;

        public static final int RelativeBanner = 2131296277;

        public static final int SHIFT = 2131296278;

        public static final int SYM = 2131296279;

        public static final int SpinnerHTTP = 2131296280;

        public static final int TV_Finish = 2131296281;

        public static final int TV_back = 2131296282;

        public static final int TV_model = 2131296283;

        public static final int TV_title = 2131296284;

        public static final int TVsubmit = 2131296285;

        public static final int TextView1 = 2131296286;

        public static final int TextView2 = 2131296287;

        public static final int V1 = 2131296288;

        public static final int a_back_img_out = 2131296289;

        public static final int about = 2131296290;

        public static final int aboutMe = 2131296291;

        public static final int aboutMeMain = 2131296292;

        public static final int accessibility_action_clickable_span = 2131296293;

        public static final int accessibility_custom_action_0 = 2131296294;

        public static final int accessibility_custom_action_1 = 2131296295;

        public static final int accessibility_custom_action_10 = 2131296296;

        public static final int accessibility_custom_action_11 = 2131296297;

        public static final int accessibility_custom_action_12 = 2131296298;

        public static final int accessibility_custom_action_13 = 2131296299;

        public static final int accessibility_custom_action_14 = 2131296300;

        public static final int accessibility_custom_action_15 = 2131296301;

        public static final int accessibility_custom_action_16 = 2131296302;

        public static final int accessibility_custom_action_17 = 2131296303;

        public static final int accessibility_custom_action_18 = 2131296304;

        public static final int accessibility_custom_action_19 = 2131296305;

        public static final int accessibility_custom_action_2 = 2131296306;

        public static final int accessibility_custom_action_20 = 2131296307;

        public static final int accessibility_custom_action_21 = 2131296308;

        public static final int accessibility_custom_action_22 = 2131296309;

        public static final int accessibility_custom_action_23 = 2131296310;

        public static final int accessibility_custom_action_24 = 2131296311;

        public static final int accessibility_custom_action_25 = 2131296312;

        public static final int accessibility_custom_action_26 = 2131296313;

        public static final int accessibility_custom_action_27 = 2131296314;

        public static final int accessibility_custom_action_28 = 2131296315;

        public static final int accessibility_custom_action_29 = 2131296316;

        public static final int accessibility_custom_action_3 = 2131296317;

        public static final int accessibility_custom_action_30 = 2131296318;

        public static final int accessibility_custom_action_31 = 2131296319;

        public static final int accessibility_custom_action_4 = 2131296320;

        public static final int accessibility_custom_action_5 = 2131296321;

        public static final int accessibility_custom_action_6 = 2131296322;

        public static final int accessibility_custom_action_7 = 2131296323;

        public static final int accessibility_custom_action_8 = 2131296324;

        public static final int accessibility_custom_action_9 = 2131296325;

        public static final int action0 = 2131296326;

        public static final int action_bar = 2131296327;

        public static final int action_bar_activity_content = 2131296328;

        public static final int action_bar_container = 2131296329;

        public static final int action_bar_root = 2131296330;

        public static final int action_bar_spinner = 2131296331;

        public static final int action_bar_subtitle = 2131296332;

        public static final int action_bar_title = 2131296333;

        public static final int action_container = 2131296334;

        public static final int action_context_bar = 2131296335;

        public static final int action_divider = 2131296336;

        public static final int action_image = 2131296337;

        public static final int action_menu_divider = 2131296338;

        public static final int action_menu_presenter = 2131296339;

        public static final int action_mode_bar = 2131296340;

        public static final int action_mode_bar_stub = 2131296341;

        public static final int action_mode_close_button = 2131296342;

        public static final int action_text = 2131296343;

        public static final int actions = 2131296344;

        public static final int activity_chooser_view_content = 2131296345;

        public static final int ad_full_id = 2131296346;

        public static final int ad_small_id = 2131296347;

        public static final int ad_time = 2131296348;

        public static final int add = 2131296349;

        public static final int album_image = 2131296350;

        public static final int alertTitle = 2131296351;

        public static final int all = 2131296352;

        public static final int allapps = 2131296353;

        public static final int always = 2131296354;

        public static final int app_bar = 2131296355;

        public static final int app_icon = 2131296356;

        public static final int app_title = 2131296357;

        public static final int app_video_brightness = 2131296358;

        public static final int app_video_brightness_box = 2131296359;

        public static final int app_video_brightness_icon = 2131296360;

        public static final int async = 2131296361;

        public static final int auto = 2131296362;

        public static final int auto_focus = 2131296363;

        public static final int avator = 2131296364;

        public static final int back = 2131296365;

        public static final int back_img = 2131296366;

        public static final int back_img_in = 2131296367;

        public static final int back_tiny = 2131296368;

        public static final int banner = 2131296369;

        public static final int bannerTitle = 2131296370;

        public static final int banner_data_key = 2131296371;

        public static final int banner_pos_key = 2131296372;

        public static final int barcode_image_view = 2131296373;

        public static final int barrier = 2131296374;

        public static final int beginning = 2131296375;

        public static final int blocking = 2131296376;

        public static final int bottom = 2131296377;

        public static final int bottomL = 2131296378;

        public static final int bottomMenu = 2131296379;

        public static final int bottom_delete = 2131296380;

        public static final int bottom_progressbar = 2131296381;

        public static final int btnSaveIp = 2131296382;

        public static final int btn_cancel = 2131296383;

        public static final int btn_commit = 2131296384;

        public static final int btn_enter = 2131296385;

        public static final int btn_exam_start = 2131296386;

        public static final int btn_exit = 2131296387;

        public static final int btn_setting_changepassword = 2131296388;

        public static final int btn_setting_exitaccount = 2131296389;

        public static final int buttonPanel = 2131296390;

        public static final int buttonupdate = 2131296391;

        public static final int camera = 2131296392;

        public static final int cancel = 2131296393;

        public static final int cancel_action = 2131296394;

        public static final int center = 2131296395;

        public static final int centerText = 2131296396;

        public static final int center_horizontal = 2131296397;

        public static final int center_vertical = 2131296398;

        public static final int chains = 2131296399;

        public static final int check = 2131296400;

        public static final int checkBox_SavePassword = 2131296401;

        public static final int checkCountsInfo = 2131296402;

        public static final int checkName = 2131296403;

        public static final int checkScore = 2131296404;

        public static final int checkState = 2131296405;

        public static final int checkStateL = 2131296406;

        public static final int checkbox = 2131296407;

        public static final int checked = 2131296408;

        public static final int child_id = 2131296409;

        public static final int child_linear = 2131296410;

        public static final int child_main = 2131296411;

        public static final int child_name = 2131296412;

        public static final int child_score = 2131296413;

        public static final int chronometer = 2131296414;

        public static final int chronometer1 = 2131296415;

        public static final int circle = 2131296416;

        public static final int className = 2131296417;

        public static final int clip_horizontal = 2131296418;

        public static final int clip_vertical = 2131296419;

        public static final int close = 2131296420;

        public static final int closeButton = 2131296421;

        public static final int collapseActionView = 2131296422;

        public static final int companyName = 2131296423;

        public static final int container = 2131296424;

        public static final int content = 2131296425;

        public static final int contentPanel = 2131296426;

        public static final int contents_supplement_text_view = 2131296427;

        public static final int contents_text_view = 2131296428;

        public static final int continues = 2131296429;

        public static final int coordinator = 2131296430;

        public static final int cornerL = 2131296431;

        public static final int createName = 2131296432;

        public static final int createTime = 2131296433;

        public static final int current = 2131296434;

        public static final int custom = 2131296435;

        public static final int customPanel = 2131296436;

        public static final int customSeekBar = 2131296437;

        public static final int danMuSwitch = 2131296438;

        public static final int decode = 2131296439;

        public static final int decode_failed = 2131296440;

        public static final int decode_succeeded = 2131296441;

        public static final int decor_content_parent = 2131296442;

        public static final int default_activity_button = 2131296443;

        public static final int delete = 2131296444;

        public static final int deleteButton = 2131296445;

        public static final int deleteButtonL = 2131296446;

        public static final int deleteTextView = 2131296447;

        public static final int design_bottom_sheet = 2131296448;

        public static final int design_menu_item_action_area = 2131296449;

        public static final int design_menu_item_action_area_stub = 2131296450;

        public static final int design_menu_item_text = 2131296451;

        public static final int design_navigation_view = 2131296452;

        public static final int device = 2131296453;

        public static final int device_address = 2131296454;

        public static final int device_id = 2131296455;

        public static final int device_list = 2131296456;

        public static final int device_preview = 2131296457;

        public static final int device_preview_name = 2131296458;

        public static final int device_selected = 2131296459;

        public static final int device_title = 2131296460;

        public static final int dialog_button = 2131296461;

        public static final int dialog_modal_cancel = 2131296462;

        public static final int dialog_modal_ok = 2131296463;

        public static final int dialog_modal_title = 2131296464;

        public static final int dialog_sure_btn = 2131296465;

        public static final int dialog_tilte = 2131296466;

        public static final int dimensions = 2131296467;

        public static final int direct = 2131296468;

        public static final int disableHome = 2131296469;

        public static final int duration_image_tip = 2131296470;

        public static final int duration_progressbar = 2131296471;

        public static final int editL = 2131296472;

        public static final int editSkillName = 2131296473;

        public static final int editText_Password = 2131296474;

        public static final int editText_Username = 2131296475;

        public static final int edit_query = 2131296476;

        public static final int emptyData = 2131296477;

        public static final int emstart = 2131296478;

        public static final int end = 2131296479;

        public static final int endTime = 2131296480;

        public static final int end_padder = 2131296481;

        public static final int enterAlways = 2131296482;

        public static final int enterAlwaysCollapsed = 2131296483;

        public static final int et_newip = 2131296484;

        public static final int et_newpwd1 = 2131296485;

        public static final int et_newpwd2 = 2131296486;

        public static final int et_origenpwd = 2131296487;

        public static final int exam_device = 2131296488;

        public static final int exam_time = 2131296489;

        public static final int exitImage = 2131296490;

        public static final int exitUntilCollapsed = 2131296491;

        public static final int exo_ad_overlay = 2131296492;

        public static final int exo_artwork = 2131296493;

        public static final int exo_buffering = 2131296494;

        public static final int exo_content_frame = 2131296495;

        public static final int exo_controller = 2131296496;

        public static final int exo_controller_placeholder = 2131296497;

        public static final int exo_duration = 2131296498;

        public static final int exo_error_message = 2131296499;

        public static final int exo_ffwd = 2131296500;

        public static final int exo_next = 2131296501;

        public static final int exo_overlay = 2131296502;

        public static final int exo_pause = 2131296503;

        public static final int exo_play = 2131296504;

        public static final int exo_position = 2131296505;

        public static final int exo_prev = 2131296506;

        public static final int exo_progress = 2131296507;

        public static final int exo_progress_placeholder = 2131296508;

        public static final int exo_repeat_toggle = 2131296509;

        public static final int exo_rew = 2131296510;

        public static final int exo_shuffle = 2131296511;

        public static final int exo_shutter = 2131296512;

        public static final int exo_subtitles = 2131296513;

        public static final int exo_track_selection_view = 2131296514;

        public static final int exo_vr = 2131296515;

        public static final int expand_activities_button = 2131296516;

        public static final int expanded_menu = 2131296517;

        public static final int fill = 2131296518;

        public static final int fill_horizontal = 2131296519;

        public static final int fill_vertical = 2131296520;

        public static final int filled = 2131296521;

        public static final int first_image = 2131296522;

        public static final int fit = 2131296523;

        public static final int fiv = 2131296524;

        public static final int fixed = 2131296525;

        public static final int fixed_height = 2131296526;

        public static final int fixed_width = 2131296527;

        public static final int fl_content = 2131296528;

        public static final int fl_video = 2131296529;

        public static final int flash_btn = 2131296530;

        public static final int flash_light_ll = 2131296531;

        public static final int flash_light_text = 2131296532;

        public static final int flush_btn = 2131296533;

        public static final int folder_list = 2131296534;

        public static final int footer_arrow = 2131296535;

        public static final int footer_hint_text = 2131296536;

        public static final int footer_progressbar = 2131296537;

        public static final int forever = 2131296538;

        public static final int format_text_view = 2131296539;

        public static final int fragment_container = 2131296540;

        public static final int framelayout = 2131296541;

        public static final int frontpic = 2131296542;

        public static final int full_id = 2131296543;

        public static final int fullscreen = 2131296544;

        public static final int ghost_view = 2131296545;

        public static final int ghost_view_holder = 2131296546;

        public static final int glide_custom_view_target_tag = 2131296547;

        public static final int gone = 2131296548;

        public static final int grid = 2131296549;

        public static final int gridView = 2131296550;

        public static final int groupAbstract = 2131296551;

        public static final int groupName = 2131296552;

        public static final int groupScore = 2131296553;

        public static final int groupTime = 2131296554;

        public static final int group_divider = 2131296555;

        public static final int group_main = 2131296556;

        public static final int groups = 2131296557;

        public static final int header_arrow = 2131296558;

        public static final int header_content = 2131296559;

        public static final int header_hint_text = 2131296560;

        public static final int header_hint_time = 2131296561;

        public static final int header_progressbar = 2131296562;

        public static final int header_text_layout = 2131296563;

        public static final int home = 2131296564;

        public static final int homeAsUp = 2131296565;

        public static final int horizontal = 2131296566;

        public static final int hour_12_has_second = 2131296567;

        public static final int hour_12_no_second = 2131296568;

        public static final int hour_24_has_second = 2131296569;

        public static final int hour_24_no_second = 2131296570;

        public static final int icon = 2131296571;

        public static final int icon_group = 2131296572;

        public static final int id_gallery = 2131296573;

        public static final int id_horizontalscrollview = 2131296574;

        public static final int id_item_image = 2131296575;

        public static final int id_ll_ok = 2131296576;

        public static final int id_ll_root = 2131296577;

        public static final int id_timer = 2131296578;

        public static final int id_titleBar = 2131296579;

        public static final int ifClickPlay = 2131296580;

        public static final int ifRoom = 2131296581;

        public static final int image = 2131296582;

        public static final int imageView = 2131296583;

        public static final int imageView1 = 2131296584;

        public static final int imageView2 = 2131296585;

        public static final int image_num = 2131296586;

        public static final int image_view = 2131296587;

        public static final int image_view_crop = 2131296588;

        public static final int image_view_state_aspect_ratio = 2131296589;

        public static final int image_view_state_rotate = 2131296590;

        public static final int image_view_state_scale = 2131296591;

        public static final int img = 2131296592;

        public static final int img_btn = 2131296593;

        public static final int imgbg = 2131296594;

        public static final int indicator = 2131296595;

        public static final int indicator_title = 2131296596;

        public static final int info = 2131296597;

        public static final int invisible = 2131296598;

        public static final int ipText = 2131296599;

        public static final int ip_icon = 2131296600;

        public static final int ip_set = 2131296601;

        public static final int italic = 2131296602;

        public static final int itemScore = 2131296603;

        public static final int item_touch_helper_previous_elevation = 2131296604;

        public static final int itemtitle = 2131296605;

        public static final int ivFlash = 2131296606;

        public static final int iv_del = 2131296607;

        public static final int iv_delete = 2131296608;

        public static final int iv_dot = 2131296609;

        public static final int iv_photo = 2131296610;

        public static final int iv_picture = 2131296611;

        public static final int iv_play = 2131296612;

        public static final int jump_ad = 2131296613;

        public static final int labeled = 2131296614;

        public static final int largeLabel = 2131296615;

        public static final int launch_product_query = 2131296616;

        public static final int layout_aspect_ratio = 2131296617;

        public static final int layout_bottom = 2131296618;

        public static final int layout_rotate_wheel = 2131296619;

        public static final int layout_scale_wheel = 2131296620;

        public static final int layout_title = 2131296621;

        public static final int layout_to_do = 2131296622;

        public static final int layout_top = 2131296623;

        public static final int layout_txt_gesture = 2131296624;

        public static final int layouta = 2131296625;

        public static final int left = 2131296626;

        public static final int left_back = 2131296627;

        public static final int line = 2131296628;

        public static final int line1 = 2131296629;

        public static final int line3 = 2131296630;

        public static final int linear = 2131296631;

        public static final int linearlayout1 = 2131296632;

        public static final int list = 2131296633;

        public static final int list1 = 2131296634;

        public static final int list2 = 2131296635;

        public static final int listCheck = 2131296636;

        public static final int listMain = 2131296637;

        public static final int listMode = 2131296638;

        public static final int listScore = 2131296639;

        public static final int listStudy = 2131296640;

        public static final int listView = 2131296641;

        public static final int listWork = 2131296642;

        public static final int list_item = 2131296643;

        public static final int liumeiti = 2131296644;

        public static final int ll_bottom = 2131296645;

        public static final int ll_check = 2131296646;

        public static final int ll_del = 2131296647;

        public static final int ll_parent_background = 2131296648;

        public static final int ll_root = 2131296649;

        public static final int ll_top = 2131296650;

        public static final int loading = 2131296651;

        public static final int lock_screen = 2131296652;

        public static final int logbg = 2131296653;

        public static final int login_bac = 2131296654;

        public static final int login_title1 = 2131296655;

        public static final int login_title2 = 2131296656;

        public static final int longImg = 2131296657;

        public static final int mToolbar = 2131296658;

        public static final int main = 2131296659;

        public static final int mainActivity = 2131296660;

        public static final int mainListHeader = 2131296661;

        public static final int mainTop = 2131296662;

        public static final int main_bottom = 2131296663;

        public static final int main_pic = 2131296664;

        public static final int markSheetName = 2131296665;

        public static final int masked = 2131296666;

        public static final int media_actions = 2131296667;

        public static final int menu_crop = 2131296668;

        public static final int menu_loader = 2131296669;

        public static final int message = 2131296670;

        public static final int meta_text_view = 2131296671;

        public static final int meta_text_view_label = 2131296672;

        public static final int middle = 2131296673;

        public static final int mini = 2131296674;

        public static final int mlkit_camera_auto_focus = 2131296675;

        public static final int mlkit_camera_ha_quit = 2131296676;

        public static final int mlkit_camera_picture_ha_begin = 2131296677;

        public static final int mlkit_camera_picture_ha_end = 2131296678;

        public static final int mlkit_camera_preview_ha_begin = 2131296679;

        public static final int mlkit_camera_preview_ha_end = 2131296680;

        public static final int modifyPass = 2131296681;

        public static final int month_day = 2131296682;

        public static final int mtrl_child_content_container = 2131296683;

        public static final int mtrl_internal_children_alpha_tag = 2131296684;

        public static final int multiply = 2131296685;

        public static final int musicSeekBar = 2131296686;

        public static final int myActivity = 2131296687;

        public static final int myCheckCounts = 2131296688;

        public static final int myCheckL = 2131296689;

        public static final int myLogin = 2131296690;

        public static final int myWorkCounts = 2131296691;

        public static final int myWorkL = 2131296692;

        public static final int name = 2131296693;

        public static final int name2 = 2131296694;

        public static final int navigation_header_container = 2131296695;

        public static final int never = 2131296696;

        public static final int no = 2131296697;

        public static final int none = 2131296698;

        public static final int normal = 2131296699;

        public static final int notification_background = 2131296700;

        public static final int notification_main_column = 2131296701;

        public static final int notification_main_column_container = 2131296702;

        public static final int nowIp = 2131296703;

        public static final int num = 2131296704;

        public static final int off = 2131296705;

        public static final int on = 2131296706;

        public static final int one = 2131296707;

        public static final int online_error_btn_retry = 2131296708;

        public static final int osceCounts = 2131296709;

        public static final int osceL = 2131296710;

        public static final int osceNowR1 = 2131296711;

        public static final int outline = 2131296712;

        public static final int packed = 2131296713;

        public static final int pagenum = 2131296714;

        public static final int pager = 2131296715;

        public static final int pagertab = 2131296716;

        public static final int parallax = 2131296717;

        public static final int parent = 2131296718;

        public static final int parentPanel = 2131296719;

        public static final int parent_matrix = 2131296720;

        public static final int percent = 2131296721;

        public static final int photo_btn1 = 2131296722;

        public static final int picture_id_preview = 2131296723;

        public static final int picture_left_back = 2131296724;

        public static final int picture_recycler = 2131296725;

        public static final int picture_right = 2131296726;

        public static final int picture_title = 2131296727;

        public static final int picture_tv_cancel = 2131296728;

        public static final int picture_tv_img_num = 2131296729;

        public static final int picture_tv_ok = 2131296730;

        public static final int picture_tv_photo = 2131296731;

        public static final int picture_tv_video = 2131296732;

        public static final int pin = 2131296733;

        public static final int player = 2131296734;

        public static final int ppic1 = 2131296735;

        public static final int preview_image = 2131296736;

        public static final int preview_layout = 2131296737;

        public static final int preview_pager = 2131296738;

        public static final int preview_view = 2131296739;

        public static final int privacy = 2131296740;

        public static final int progress = 2131296741;

        public static final int progress_circular = 2131296742;

        public static final int progress_horizontal = 2131296743;

        public static final int pullImg = 2131296744;

        public static final int quit = 2131296745;

        public static final int radio = 2131296746;

        public static final int recycler = 2131296747;

        public static final int recyclerView = 2131296748;

        public static final int refreshLayout = 2131296749;

        public static final int restart_preview = 2131296750;

        public static final int result_view = 2131296751;

        public static final int return_scan_result = 2131296752;

        public static final int right = 2131296753;

        public static final int right_icon = 2131296754;

        public static final int right_side = 2131296755;

        public static final int rim = 2131296756;

        public static final int rl_bottom = 2131296757;

        public static final int rl_first_image = 2131296758;

        public static final int rl_picture_title = 2131296759;

        public static final int rl_title = 2131296760;

        public static final int rotate_scroll_wheel = 2131296761;

        public static final int save_non_transition_alpha = 2131296762;

        public static final int save_overlay_view = 2131296763;

        public static final int scaleImage = 2131296764;

        public static final int scale_scroll_wheel = 2131296765;

        public static final int scan = 2131296766;

        public static final int scan3 = 2131296767;

        public static final int scan_area = 2131296768;

        public static final int scan_off_back_img_out = 2131296769;

        public static final int scan_off_corn = 2131296770;

        public static final int scan_title = 2131296771;

        public static final int scan_touch_view = 2131296772;

        public static final int scankit_decode = 2131296773;

        public static final int scankit_decode_failed = 2131296774;

        public static final int scankit_decode_succeeded = 2131296775;

        public static final int scankit_launch_product_query = 2131296776;

        public static final int scankit_quit = 2131296777;

        public static final int scankit_restart_preview = 2131296778;

        public static final int scankit_return_scan_result = 2131296779;

        public static final int score = 2131296780;

        public static final int scoreName = 2131296781;

        public static final int scoreR = 2131296782;

        public static final int screen = 2131296783;

        public static final int scroll = 2131296784;

        public static final int scrollIndicatorDown = 2131296785;

        public static final int scrollIndicatorUp = 2131296786;

        public static final int scrollView = 2131296787;

        public static final int scrollable = 2131296788;

        public static final int searchView2 = 2131296789;

        public static final int search_badge = 2131296790;

        public static final int search_bar = 2131296791;

        public static final int search_button = 2131296792;

        public static final int search_close_btn = 2131296793;

        public static final int search_edit_frame = 2131296794;

        public static final int search_go_btn = 2131296795;

        public static final int search_mag_icon = 2131296796;

        public static final int search_plate = 2131296797;

        public static final int search_src_text = 2131296798;

        public static final int search_voice_btn = 2131296799;

        public static final int seekBar1 = 2131296800;

        public static final int seekbarRelative = 2131296801;

        public static final int select = 2131296802;

        public static final int select_bar_layout = 2131296803;

        public static final int select_dialog_listview = 2131296804;

        public static final int select_name = 2131296805;

        public static final int selected = 2131296806;

        public static final int send_igv = 2131296807;

        public static final int send_rl = 2131296808;

        public static final int send_tv = 2131296809;

        public static final int setting = 2131296810;

        public static final int settingpage = 2131296811;

        public static final int setup_button = 2131296812;

        public static final int shortcut = 2131296813;

        public static final int showCustom = 2131296814;

        public static final int showHome = 2131296815;

        public static final int showTitle = 2131296816;

        public static final int signOut = 2131296817;

        public static final int skillName = 2131296818;

        public static final int skillStatus = 2131296819;

        public static final int skillStatusL = 2131296820;

        public static final int skillTime = 2131296821;

        public static final int smallButton = 2131296822;

        public static final int smallLabel = 2131296823;

        public static final int small_close = 2131296824;

        public static final int small_id = 2131296825;

        public static final int snackbar_action = 2131296826;

        public static final int snackbar_text = 2131296827;

        public static final int snap = 2131296828;

        public static final int snapMargins = 2131296829;

        public static final int spacer = 2131296830;

        public static final int spherical_gl_surface_view = 2131296831;

        public static final int spinnerImage = 2131296832;

        public static final int spinnerImageView = 2131296833;

        public static final int split_action_bar = 2131296834;

        public static final int spread = 2131296835;

        public static final int spread_inside = 2131296836;

        public static final int src_atop = 2131296837;

        public static final int src_in = 2131296838;

        public static final int src_over = 2131296839;

        public static final int standard = 2131296840;

        public static final int start = 2131296841;

        public static final int startTime = 2131296842;

        public static final int state_aspect_ratio = 2131296843;

        public static final int state_rotate = 2131296844;

        public static final int state_scale = 2131296845;

        public static final int stationName = 2131296846;

        public static final int status_bar_latest_event_content = 2131296847;

        public static final int status_view = 2131296848;

        public static final int stretch = 2131296849;

        public static final int student = 2131296850;

        public static final int student_class = 2131296851;

        public static final int student_icon = 2131296852;

        public static final int student_iconL = 2131296853;

        public static final int student_name = 2131296854;

        public static final int student_phonenumber = 2131296855;

        public static final int studyAbstract = 2131296856;

        public static final int studyCounts = 2131296857;

        public static final int studyL = 2131296858;

        public static final int study_assignment = 2131296859;

        public static final int study_assignment2 = 2131296860;

        public static final int study_assignment3 = 2131296861;

        public static final int study_assignment4 = 2131296862;

        public static final int study_assignment5 = 2131296863;

        public static final int submenuarrow = 2131296864;

        public static final int submit_area = 2131296865;

        public static final int sumScore = 2131296866;

        public static final int surfaceView = 2131296867;

        public static final int surface_container = 2131296868;

        public static final int surface_view = 2131296869;

        public static final int sv_danmaku = 2131296870;

        public static final int switchMain = 2131296871;

        public static final int tab1 = 2131296872;

        public static final int tab2 = 2131296873;

        public static final int tab3 = 2131296874;

        public static final int tabMode = 2131296875;

        public static final int tag_accessibility_actions = 2131296876;

        public static final int tag_accessibility_clickable_spans = 2131296877;

        public static final int tag_accessibility_heading = 2131296878;

        public static final int tag_accessibility_pane_title = 2131296879;

        public static final int tag_id = 2131296880;

        public static final int tag_screen_reader_focusable = 2131296881;

        public static final int tag_transition_group = 2131296882;

        public static final int tag_unhandled_key_event_manager = 2131296883;

        public static final int tag_unhandled_key_listeners = 2131296884;

        public static final int techName = 2131296885;

        public static final int techNameL = 2131296886;

        public static final int text = 2131296887;

        public static final int text2 = 2131296888;

        public static final int textSpacerNoButtons = 2131296889;

        public static final int textSpacerNoTitle = 2131296890;

        public static final int textStart = 2131296891;

        public static final int textView = 2131296892;

        public static final int textView2 = 2131296893;

        public static final int textView4 = 2131296894;

        public static final int textView5 = 2131296895;

        public static final int text_input_password_toggle = 2131296896;

        public static final int text_view_rotate = 2131296897;

        public static final int text_view_scale = 2131296898;

        public static final int textinput_counter = 2131296899;

        public static final int textinput_error = 2131296900;

        public static final int textinput_helper_text = 2131296901;

        public static final int texture_view = 2131296902;

        public static final int thumb = 2131296903;

        public static final int thumbImage = 2131296904;

        public static final int time = 2131296905;

        public static final int time1 = 2131296906;

        public static final int time2 = 2131296907;

        public static final int timeOrCounts = 2131296908;

        public static final int time_list = 2131296909;

        public static final int time_text_view = 2131296910;

        public static final int time_title = 2131296911;

        public static final int title = 2131296912;

        public static final int titleDividerNoCustom = 2131296913;

        public static final int titleL = 2131296914;

        public static final int title_exam = 2131296915;

        public static final int title_name = 2131296916;

        public static final int title_practice = 2131296917;

        public static final int title_scan = 2131296918;

        public static final int title_template = 2131296919;

        public static final int toCheck = 2131296920;

        public static final int toggleButton2 = 2131296921;

        public static final int toggleButton4 = 2131296922;

        public static final int toolbar = 2131296923;

        public static final int toolbar_layout = 2131296924;

        public static final int toolbar_title = 2131296925;

        public static final int toop = 2131296926;

        public static final int top = 2131296927;

        public static final int topPanel = 2131296928;

        public static final int top_LinearLayout = 2131296929;

        public static final int top_line = 2131296930;

        public static final int topa = 2131296931;

        public static final int toplayout = 2131296932;

        public static final int total = 2131296933;

        public static final int touch_outside = 2131296934;

        public static final int transition_current_scene = 2131296935;

        public static final int transition_layout_save = 2131296936;

        public static final int transition_position = 2131296937;

        public static final int transition_scene_layoutid_cache = 2131296938;

        public static final int transition_transform = 2131296939;

        public static final int tvSecondFloor = 2131296940;

        public static final int tv_PlayPause = 2131296941;

        public static final int tv_Quit = 2131296942;

        public static final int tv_Stop = 2131296943;

        public static final int tv_ci = 2131296944;

        public static final int tv_cia = 2131296945;

        public static final int tv_content = 2131296946;

        public static final int tv_current = 2131296947;

        public static final int tv_duration = 2131296948;

        public static final int tv_empty = 2131296949;

        public static final int tv_finish = 2131296950;

        public static final int tv_folder_name = 2131296951;

        public static final int tv_img_num = 2131296952;

        public static final int tv_ip = 2131296953;

        public static final int tv_isGif = 2131296954;

        public static final int tv_long_chart = 2131296955;

        public static final int tv_musicStatus = 2131296956;

        public static final int tv_musicTime = 2131296957;

        public static final int tv_musicTotal = 2131296958;

        public static final int tv_note = 2131296959;

        public static final int tv_ok = 2131296960;

        public static final int tv_privacy_tips = 2131296961;

        public static final int tv_right = 2131296962;

        public static final int tv_sign = 2131296963;

        public static final int tv_title = 2131296964;

        public static final int tv_title_camera = 2131296965;

        public static final int tv_version = 2131296966;

        public static final int txt_contextLayout = 2131296967;

        public static final int type_text_view = 2131296968;

        public static final int ucrop = 2131296969;

        public static final int ucrop_frame = 2131296970;

        public static final int ucrop_mulit_photobox = 2131296971;

        public static final int ucrop_photobox = 2131296972;

        public static final int unchecked = 2131296973;

        public static final int uniform = 2131296974;

        public static final int unlabeled = 2131296975;

        public static final int up = 2131296976;

        public static final int update_progress = 2131296977;

        public static final int updatedVersion = 2131296978;

        public static final int upload = 2131296979;

        public static final int useLogo = 2131296980;

        public static final int userImage = 2131296981;

        public static final int userName = 2131296982;

        public static final int userNum = 2131296983;

        public static final int version = 2131296984;

        public static final int vertical = 2131296985;

        public static final int videoView = 2131296986;

        public static final int video_RelativeLayout = 2131296987;

        public static final int video_decoder_gl_surface_view = 2131296988;

        public static final int video_img = 2131296989;

        public static final int video_view = 2131296990;

        public static final int view = 2131296991;

        public static final int viewContainer = 2131296992;

        public static final int viewCover = 2131296993;

        public static final int view_offset_helper = 2131296994;

        public static final int view_overlay = 2131296995;

        public static final int viewfinderView = 2131296996;

        public static final int viewfinder_view = 2131296997;

        public static final int viewpager = 2131296998;

        public static final int visible = 2131296999;

        public static final int volumeImage = 2131297000;

        public static final int volume_progressbar = 2131297001;

        public static final int webView = 2131297002;

        public static final int wheel_picker_date_day_label = 2131297003;

        public static final int wheel_picker_date_day_wheel = 2131297004;

        public static final int wheel_picker_date_month_label = 2131297005;

        public static final int wheel_picker_date_month_wheel = 2131297006;

        public static final int wheel_picker_date_wheel = 2131297007;

        public static final int wheel_picker_date_year_label = 2131297008;

        public static final int wheel_picker_date_year_wheel = 2131297009;

        public static final int wheel_picker_linkage_first_label = 2131297010;

        public static final int wheel_picker_linkage_first_wheel = 2131297011;

        public static final int wheel_picker_linkage_loading = 2131297012;

        public static final int wheel_picker_linkage_second_label = 2131297013;

        public static final int wheel_picker_linkage_second_wheel = 2131297014;

        public static final int wheel_picker_linkage_third_label = 2131297015;

        public static final int wheel_picker_linkage_third_wheel = 2131297016;

        public static final int wheel_picker_number_label = 2131297017;

        public static final int wheel_picker_number_wheel = 2131297018;

        public static final int wheel_picker_option_label = 2131297019;

        public static final int wheel_picker_option_wheel = 2131297020;

        public static final int wheel_picker_time_hour_label = 2131297021;

        public static final int wheel_picker_time_hour_wheel = 2131297022;

        public static final int wheel_picker_time_meridiem_wheel = 2131297023;

        public static final int wheel_picker_time_minute_label = 2131297024;

        public static final int wheel_picker_time_minute_wheel = 2131297025;

        public static final int wheel_picker_time_second_label = 2131297026;

        public static final int wheel_picker_time_second_wheel = 2131297027;

        public static final int wheel_picker_time_wheel = 2131297028;

        public static final int when_playing = 2131297029;

        public static final int whitespace = 2131297030;

        public static final int widget_container = 2131297031;

        public static final int withText = 2131297032;

        public static final int workState = 2131297033;

        public static final int workStateL = 2131297034;

        public static final int wrap = 2131297035;

        public static final int wrap_content = 2131297036;

        public static final int wrapper_controls = 2131297037;

        public static final int wrapper_reset_rotate = 2131297038;

        public static final int wrapper_rotate_by_angle = 2131297039;

        public static final int wrapper_states = 2131297040;

        public static final int year_month = 2131297041;

        public static final int year_month_day = 2131297042;

        public static final int yes = 2131297043;

        public static final int zoom = 2131297044;

        public static final int abl_main = 2131297045;

        public static final int abstract_detail_button = 2131297046;

        public static final int abstract_text = 2131297047;

        public static final int abstractLayout = 2131297048;

        public static final int action = 2131297049;

        public static final int action_layout = 2131297050;

        public static final int adapter_view = 2131297051;

        public static final int address_label = 2131297052;

        public static final int album_button = 2131297053;

        public static final int ansc2 = 2131297054;

        public static final int arrowLayout = 2131297055;

        public static final int b_1 = 2131297056;

        public static final int b_3 = 2131297057;

        public static final int back_lt = 2131297058;

        public static final int backButton = 2131297059;

        public static final int backLayout = 2131297060;

        public static final int big_title = 2131297061;

        public static final int bitmapImage = 2131297062;

        public static final int btn_back = 2131297063;

        public static final int btn_extra_update = 2131297064;

        public static final int btn_home = 2131297065;

        public static final int Btn_IP_setting = 2131297066;

        public static final int btn_next = 2131297067;

        public static final int cameraButton = 2131297068;

        public static final int cancelButton = 2131297069;

        public static final int case_count_time = 2131297070;

        public static final int case_cover_img = 2131297071;

        public static final int case_gridview = 2131297072;

        public static final int case_titlename = 2131297073;

        public static final int caseGallery = 2131297074;

        public static final int check_icon = 2131297075;

        public static final int child_bottom_layout = 2131297076;

        public static final int child_container = 2131297077;

        public static final int child_top_layout = 2131297078;

        public static final int chkJZMM = 2131297079;

        public static final int clear_select = 2131297080;

        public static final int click_child_layout = 2131297081;

        public static final int close_button = 2131297082;

        public static final int close_ipdialog = 2131297083;

        public static final int close_ipdialog_text = 2131297084;

        public static final int collapsing_layout = 2131297085;

        public static final int completeShade = 2131297086;

        public static final int course_name = 2131297087;

        public static final int cover_image = 2131297088;

        public static final int create_avatar = 2131297089;

        public static final int create_name = 2131297090;

        public static final int creatorTag = 2131297091;

        public static final int danmakuImage = 2131297092;

        public static final int date = 2131297093;

        public static final int delete_button = 2131297094;

        public static final int detail = 2131297095;

        public static final int device_snapshot = 2131297096;

        public static final int deviceId_list = 2131297097;

        public static final int deviceLayout = 2131297098;

        public static final int divide_layout = 2131297099;

        public static final int divider = 2131297100;

        public static final int divider_layout = 2131297101;

        public static final int drawrer_name = 2131297102;

        public static final int duration = 2131297103;

        public static final int durations_list = 2131297104;

        public static final int edt_company = 2131297105;

        public static final int edt_ipconfig = 2131297106;

        public static final int empty_layout = 2131297107;

        public static final int empty_view = 2131297108;

        public static final int emptyView = 2131297109;

        public static final int entry_grid_scroll = 2131297110;

        public static final int et_task_num = 2131297111;

        public static final int exam_list_container = 2131297112;

        public static final int exam_name = 2131297113;

        public static final int expandable_list = 2131297114;

        public static final int expandlistview = 2131297115;

        public static final int FL = 2131297116;

        public static final int frontpage_bg = 2131297117;

        public static final int frontpage_ly = 2131297118;

        public static final int goal_back = 2131297119;

        public static final int goal_header = 2131297120;

        public static final int group_bottom_layout = 2131297121;

        public static final int group_header_layout = 2131297122;

        public static final int group_name = 2131297123;

        public static final int group_total = 2131297124;

        public static final int groupLayout = 2131297125;

        public static final int gv_flashlist = 2131297126;

        public static final int head_select_layout = 2131297127;

        public static final int header = 2131297128;

        public static final int headerLayout = 2131297129;

        public static final int hidden_last = 2131297130;

        public static final int hint_title = 2131297131;

        public static final int home_check_entry = 2131297132;

        public static final int home_diagnose_entry = 2131297133;

        public static final int home_work_entry = 2131297134;

        public static final int horizontal_scroll = 2131297135;

        public static final int image_gallery = 2131297136;

        public static final int imageView_volume_Icon = 2131297137;

        public static final int img_file_back = 2131297138;

        public static final int img_menu_cllapse = 2131297139;

        public static final int img_menu_personlog = 2131297140;

        public static final int item_container = 2131297141;

        public static final int iv_flashlist = 2131297142;

        public static final int iv_loading = 2131297143;

        public static final int iv_practice = 2131297144;

        public static final int iv_tab_1 = 2131297145;

        public static final int iv_tab_2 = 2131297146;

        public static final int jcvideoplayer_jzvd = 2131297147;

        public static final int judgerView = 2131297148;

        public static final int last_tv = 2131297149;

        public static final int layout1 = 2131297150;

        public static final int layout_checkbox = 2131297151;

        public static final int layout_content = 2131297152;

        public static final int layout_cover = 2131297153;

        public static final int layout_divider = 2131297154;

        public static final int layout_for_item = 2131297155;

        public static final int layout_header = 2131297156;

        public static final int layoutBack = 2131297157;

        public static final int light_button = 2131297158;

        public static final int linear_content = 2131297159;

        public static final int linear_dialog = 2131297160;

        public static final int linearProgress = 2131297161;

        public static final int list_exam = 2131297162;

        public static final int list_skill = 2131297163;

        public static final int listInfo = 2131297164;

        public static final int listview_header_content = 2131297165;

        public static final int listview_header_time = 2131297166;

        public static final int listview_new = 2131297167;

        public static final int ll_back = 2131297168;

        public static final int ll_out = 2131297169;

        public static final int ll_right_menu = 2131297170;

        public static final int ll_tech_select = 2131297171;

        public static final int llButton1 = 2131297172;

        public static final int loadingLayout = 2131297173;

        public static final int Login_Back_Btn = 2131297174;

        public static final int Login_Btn = 2131297175;

        public static final int Login_PSW = 2131297176;

        public static final int Login_root_layout = 2131297177;

        public static final int Login_SB = 2131297178;

        public static final int Login_ZH = 2131297179;

        public static final int logout = 2131297180;

        public static final int mark = 2131297181;

        public static final int middle_textView = 2131297182;

        public static final int mine_avatar = 2131297183;

        public static final int mine_id = 2131297184;

        public static final int mine_name = 2131297185;

        public static final int mine_no_login_hint = 2131297186;

        public static final int mine_study_badge = 2131297187;

        public static final int mine_task_badge = 2131297188;

        public static final int mine_work_badge = 2131297189;

        public static final int next_temp = 2131297190;

        public static final int pageImage = 2131297191;

        public static final int pageindex = 2131297192;

        public static final int PBExam_Back = 2131297193;

        public static final int PBExam_Start = 2131297194;

        public static final int PBVideo_back = 2131297195;

        public static final int PBVideo_full = 2131297196;

        public static final int PBVideo_seekBar = 2131297197;

        public static final int PBVideo_status = 2131297198;

        public static final int PBVideo_volume = 2131297199;

        public static final int PP_back = 2131297200;

        public static final int PP_info = 2131297201;

        public static final int PP_load = 2131297202;

        public static final int prefix_spinner = 2131297203;

        public static final int privacy_content_Layout = 2131297204;

        public static final int pts_content = 2131297205;

        public static final int record_index = 2131297206;

        public static final int record_list = 2131297207;

        public static final int relativeLayout = 2131297208;

        public static final int revision_lv = 2131297209;

        public static final int rl_tab_1 = 2131297210;

        public static final int rl_tab_2 = 2131297211;

        public static final int save_customip = 2131297212;

        public static final int scaletest_confirm = 2131297213;

        public static final int scan_icon = 2131297214;

        public static final int scan_image_layout = 2131297215;

        public static final int score_detail = 2131297216;

        public static final int score_text = 2131297217;

        public static final int score_value = 2131297218;

        public static final int searcher = 2131297219;

        public static final int searchView = 2131297220;

        public static final int select_bar = 2131297221;

        public static final int select_button = 2131297222;

        public static final int select_layout = 2131297223;

        public static final int selectBar = 2131297224;

        public static final int selectButton = 2131297225;

        public static final int selected_device = 2131297226;

        public static final int selectedDevice = 2131297227;

        public static final int serverAddressEditText = 2131297228;

        public static final int setExamTime = 2131297229;

        public static final int setting_about_lin = 2131297230;

        public static final int setting_change_password = 2131297231;

        public static final int setting_confirm_password = 2131297232;

        public static final int setting_entry = 2131297233;

        public static final int setting_exit_account = 2131297234;

        public static final int setting_logout = 2131297235;

        public static final int setting_my_change_password = 2131297236;

        public static final int setting_password_new = 2131297237;

        public static final int setting_password_old = 2131297238;

        public static final int setting_privacy = 2131297239;

        public static final int setting_sex = 2131297240;

        public static final int setting_update = 2131297241;

        public static final int skill_list = 2131297242;

        public static final int small_title = 2131297243;

        public static final int stateIcon = 2131297244;

        public static final int status = 2131297245;

        public static final int status_bar_layout = 2131297246;

        public static final int student_select_layout = 2131297247;

        public static final int study_notes_entry = 2131297248;

        public static final int submit_time = 2131297249;

        public static final int tabstrip = 2131297250;

        public static final int tb_expmode_activate = 2131297251;

        public static final int tb_showcase_activate = 2131297252;

        public static final int techcourse_listitem_count = 2131297253;

        public static final int techcourse_listitem_item = 2131297254;

        public static final int techcourse_listitem_title = 2131297255;

        public static final int textView1 = 2131297256;

        public static final int textView_current = 2131297257;

        public static final int textView_total = 2131297258;

        public static final int timer_ = 2131297259;

        public static final int timeView = 2131297260;

        public static final int tip = 2131297261;

        public static final int title_bar_back_button = 2131297262;

        public static final int title_layout = 2131297263;

        public static final int toolbar_scan = 2131297264;

        public static final int top_bar = 2131297265;

        public static final int tv_flashlist = 2131297266;

        public static final int tv_gong_zuo = 2131297267;

        public static final int TV_ID = 2131297268;

        public static final int tv_my = 2131297269;

        public static final int tv_privacy_agree = 2131297270;

        public static final int tv_privacy_cancel = 2131297271;

        public static final int tv_privacy_content = 2131297272;

        public static final int tv_to_ding_password = 2131297273;

        public static final int tv_top_bar_nav = 2131297274;

        public static final int tv_type_name = 2131297275;

        public static final int TV_videoAddress = 2131297276;

        public static final int txt_menu_classname = 2131297277;

        public static final int txt_menu_phone = 2131297278;

        public static final int txt_menu_username = 2131297279;

        public static final int txt_version = 2131297280;

        public static final int upload_url = 2131297281;

        public static final int user_banji = 2131297282;

        public static final int user_card_look_setting_textview = 2131297283;

        public static final int user_name = 2131297284;

        public static final int user_phone = 2131297285;

        public static final int user_touxiang = 2131297286;

        public static final int version_tv = 2131297287;

        public static final int view_child_title = 2131297288;

        public static final int view_group_count = 2131297289;

        public static final int view_group_icon = 2131297290;

        public static final int view_group_open = 2131297291;

        public static final int view_group_title = 2131297292;

        public static final int vp_content = 2131297293;

        public static final int webview = 2131297294;

        public static final int work_overlay_layout = 2131297295;
    }

    public static final class layout {
        private layout() {}

        public static final int gv_filter_image = 2131492962;

        public static final int select_skill_type = 2131493048;

        public static final int skill_type_item = 2131493058;

        public static final int xlistview_footer = 2131493080;

        public static final int xlistview_header = 2131493082;

        public static final int about_page = 2131493120;

        public static final int ac_myworklist = 2131493121;

        public static final int activity_defined = 2131493122;

        public static final int activity_hp_fragment = 2131493123;

        public static final int activity_ip_dialog = 2131493124;

        public static final int activity_login = 2131493125;

        public static final int activity_login__success_m = 2131493126;

        public static final int activity_main = 2131493127;

        public static final int activity_mine = 2131493128;

        public static final int activity_my_check = 2131493129;

        public static final int activity_page_content_swipe = 2131493130;

        public static final int activity_pbitem = 2131493131;

        public static final int activity_pblist = 2131493132;

        public static final int activity_pending_task_dialog = 2131493133;

        public static final int activity_practice_frontpage = 2131493134;

        public static final int activity_privacy = 2131493135;

        public static final int activity_scanview = 2131493136;

        public static final int activity_score_view = 2131493137;

        public static final int activity_study_note = 2131493138;

        public static final int activity_study_records = 2131493139;

        public static final int activity_tech_select2 = 2131493140;

        public static final int activity_user_agreement = 2131493141;

        public static final int activity_web_view = 2131493142;

        public static final int adapter_work_list_new = 2131493143;

        public static final int case_item_layout = 2131493144;

        public static final int case_item_layout_work = 2131493145;

        public static final int com_loading = 2131493146;

        public static final int diagnose_main_layout = 2131493147;

        public static final int diagnose_report_infos = 2131493260;

        public static final int dialog_privacy = 2131493261;

        public static final int dialog_server_address = 2131493148;

        public static final int exam_choose_device_item = 2131493149;

        public static final int exam_choose_device_layout = 2131493150;

        public static final int exam_content_layout = 2131493151;

        public static final int exam_enter_layout = 2131493152;

        public static final int exam_list_layout_new = 2131493153;

        public static final int explistview_child_item = 2131493154;

        public static final int explistview_group_item = 2131493155;

        public static final int extra_flash_item = 2131493156;

        public static final int extra_flash_list = 2131493157;

        public static final int extra_option = 2131493158;

        public static final int fragment_entry = 2131493159;

        public static final int fragment_main = 2131493160;

        public static final int frame_for_detail_welcome = 2131493161;

        public static final int frame_for_skill_group = 2131493162;

        public static final int head_view = 2131493163;

        public static final int html_webview = 2131493164;

        public static final int image_pager = 2131493262;

        public static final int item_mainlist = 2131493165;

        public static final int launch_activity = 2131493166;

        public static final int layout_scan_listview_child_item = 2131493167;

        public static final int layout_scan_listview_parent_item = 2131493168;

        public static final int list_item_for_skill = 2131493169;

        public static final int listview_report = 2131493170;

        public static final int loading_dialog = 2131493171;

        public static final int login_success = 2131493172;

        public static final int mine_studyrecord_list_item = 2131493173;

        public static final int part_module_list_landscape = 2131493174;

        public static final int pb_content = 2131493175;

        public static final int pblmy_item_deviceid = 2131493176;

        public static final int pblmy_item_exam_main = 2131493177;

        public static final int pblmy_item_playvideo_main = 2131493178;

        public static final int prefix_item = 2131493179;

        public static final int scaletest_change_password = 2131493180;

        public static final int scaletest_setting = 2131493181;

        public static final int score_listview_child_item = 2131493182;

        public static final int score_listview_group_item = 2131493183;

        public static final int select = 2131493184;

        public static final int setting = 2131493185;

        public static final int studyrecord_item = 2131493187;

        public static final int task_title_layout = 2131493188;

        public static final int techcourse_listitem = 2131493189;

        public static final int update_progress = 2131493190;

        public static final int vedio_page = 2131493191;

        public static final int vedio_page_new = 2131493192;

        public static final int x_module_1vs_grid = 2131493193;

        public static final int activity_main_pic = 2131493210;
    }

    public static final class string {
        private string() {}

        public static final int loading = 2131755282;

        public static final int footer_hint_normal = 2131755101;

        public static final int footer_hint_ready = 2131755102;

        public static final int header_hint_loading = 2131755104;

        public static final int header_hint_normal = 2131755105;

        public static final int header_hint_ready = 2131755106;

        public static final int agreement_demo = 2131755264;

        public static final int answernull = 2131755265;

        public static final int answerright = 2131755266;

        public static final int answerwrong = 2131755267;

        public static final int cancel = 2131755268;

        public static final int copyright = 2131755269;

        public static final int dialog_privacy_content = 2131755270;

        public static final int has_update_or_not = 2131755271;

        public static final int immediately_update = 2131755272;

        public static final int list_more = 2131755273;

        public static final int no_answer = 2131755274;

        public static final int no_update_now = 2131755275;

        public static final int privacy_demo = 2131755276;

        public static final int right_answer = 2131755277;

        public static final int title_check_update = 2131755278;

        public static final int update_no = 2131755279;

        public static final int update_progress = 2131755280;

        public static final int wrong_answer = 2131755281;
    }

    public static final class anim {
        private anim() {}

        public static final int in_from_right = 2130772010;

        public static final int out_to_left = 2130772011;

        public static final int fade_in = 2130772016;

        public static final int fade_out = 2130772017;

        public static final int pull_in_right = 2130772018;

        public static final int push_left_in = 2130772019;

        public static final int push_left_out = 2130772020;

        public static final int push_out_left = 2130772021;

        public static final int slide_in_left = 2130772022;

        public static final int slide_out_right = 2130772023;

        public static final int slider_left_in = 2130772024;

        public static final int slider_right_out = 2130772025;

    }

    public static final class color {
        private color() {}

        public static final int black = 2131099904;

        public static final int colorBar = 2131099905;

        public static final int faunch = 2131099906;

        public static final int gray = 2131099907;

        public static final int grayLightColor = 2131099908;

        public static final int iron_gray = 2131099909;

        public static final int orange = 2131099910;

        public static final int red = 2131099911;

        public static final int selected = 2131099912;

        public static final int thumb_blue = 2131099913;

        public static final int unselected = 2131099914;

        public static final int white = 2131099915;

        public static final int yellowColor = 2131099916;

        public static final int score_head_bg = 2131099712;

        public static final int score_child_divider = 2131099847;

        public static final int score_selector = 2131099859;

        public static final int score_divider = 2131099878;

    }

    public static final class style {
        private style() {}

        public static final int CustomProgressDialog = 2131820800;

        public static final int dialog = 2131820801;

        public static final int MyDialog = 2131820802;

        public static final int picture_default_style = 2131820803;

        public static final int picture_white_style = 2131820804;

    }

    public static final class attr {
        private attr() {}

        public static final int searchHint = 2130903297;

        public static final int searchIconSize = 2130903298;

        public static final int searchHintColor = 2130903299;

        public static final int searchHintTextSize = 2130903300;

        public static final int download_bg_line_color = 2130903301;

        public static final int download_bg_line_width = 2130903302;

        public static final int download_line_color = 2130903303;

        public static final int download_line_width = 2130903304;

        public static final int download_text_color = 2130903305;

        public static final int download_text_size = 2130903306;

    }

    public static final class styleable {
        private styleable() {}

        public static final int[] download = { 2130903301, 2130903302, 2130903303, 2130903304, 2130903305, 2130903306 };

        public static final int download_download_bg_line_color = 0;

        public static final int download_download_bg_line_width = 1;

        public static final int download_download_line_color = 2;

        public static final int download_download_line_width = 3;

        public static final int download_download_text_color = 4;

        public static final int download_download_text_size = 5;

        public static final int[] searchedit = { 2130903297, 2130903298, 2130903299, 2130903300 };

        public static final int searchedit_searchHint = 0;

        public static final int searchedit_searchIconSize = 1;

        public static final int searchedit_searchHintColor = 2;

        public static final int searchedit_searchHintTextSize = 3;
    }

  /**
   * Holds one int ID for each drawable resource in the package. Every field is a compile-time
   * constant, so javac copies the number into each class that reads it. Editing a value here changes
   * nothing in classes that are not recompiled, and they go on passing the old number to the
   * resource system. Each value must match the entry for the same name in the packaged resource
   * table. Otherwise getDrawable and similar calls resolve a different image or throw
   * Resources.NotFoundException.
   */
  public static final class drawable {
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
    private drawable() {
    }

    public static final int addpbfront_find_line_02 = 0x7f080200;

    public static final int addpbfront_last = 0x7f080201;

    public static final int addpbfront_last_02 = 0x7f080202;

    public static final int button_ = 0x7f080203;

    public static final int buttonbg = 0x7f080204;

    public static final int buttonbg_nopress = 0x7f080205;

    public static final int checkbox = 0x7f080206;

    public static final int danmaku_close = 0x7f080207;

    public static final int danmaku_open = 0x7f080208;

    public static final int default_exercise = 0x7f080209;

    public static final int game_select = 0x7f08020a;

    public static final int game_selected = 0x7f08020b;

    public static final int horizontal_button = 0x7f08020c;

    public static final int ic_gong_work = 0x7f08020d;

    public static final int ic_gong_work_selected = 0x7f08020e;

    public static final int ic_home_set = 0x7f08020f;

    public static final int ic_loading_failure = 0x7f080210;

    public static final int ic_me_selected = 0x7f080211;

    public static final int ic_volume_off_black_24dp = 0x7f080212;

    public static final int icon_checked = 0x7f080213;

    public static final int icon_unchecked = 0x7f080214;

    public static final int light_off_icon = 0x7f080215;

    public static final int light_on_icon = 0x7f080216;

    public static final int list_item_bg = 0x7f080217;

    public static final int man = 0x7f080218;

    public static final int pb_dialog_button_next = 0x7f080219;

    public static final int pb_xuanzeti = 0x7f08021a;

    public static final int pbcontent_divider_line_02 = 0x7f08021b;

    public static final int pbcontent_divider_line_03 = 0x7f08021c;

    public static final int pblmy_ic_pause_circle_outline_white = 0x7f08021d;

    public static final int pblmy_ic_play_circle_outline_white = 0x7f08021e;

    public static final int pblmy_ic_volume_big = 0x7f08021f;

    public static final int pblmy_ic_volume_midd = 0x7f080220;

    public static final int pblmy_ic_volume_small = 0x7f080221;

    public static final int play_btn = 0x7f080222;

    public static final int progressbarloading = 0x7f080223;

    public static final int reading_default = 0x7f080224;

    public static final int search_icon = 0x7f080225;

    public static final int second_grid_button = 0x7f080226;

    public static final int snap_error = 0x7f080227;

    public static final int task_item_divider = 0x7f080228;

    public static final int task_item_divider_no = 0x7f080229;

    public static final int video_cover_placeholder = 0x7f08022a;

    public static final int video_default = 0x7f08022b;
  }
}
