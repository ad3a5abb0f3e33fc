package com.pribefen.yby;

/*
 * Resource identifier constants for the string, style and styleable
 * resource groups.
 */
public final class R {
	public static final class string {
		public static final int regist_getverify = 2131492951;
		public static final int regist_hint_tel = 2131492952;
		public static final int regist_userid_hint = 2131492953;
		public static final int regist_userpwd_hint = 2131492954;
		public static final int regist_userpwd_hint2 = 2131492955;
		public static final int regist_okbtn = 2131492956;
		public static final int regist_notify_pwdnot = 2131492957;
		public static final int regist_fail = 2131492958;
		public static final int regist_user_exit = 2131492959;
		public static final int phone_isexist = 2131492964;
		public static final int phone_notExist = 2131492965;
		public static final int page_main = 2131492870;
		public static final int page_sport = 2131492871;
		public static final int page_blood_sugar = 2131492872;
		public static final int page_heart = 2131492874;
		public static final int page_sleep = 2131492875;
		public static final int page_weight = 2131492876;
		public static final int page_device = 2131492877;
		public static final int sorry_for_up = 2131492881;
		public static final int update_time = 2131493179;
		public static final int sorry_for_ble = 2131492879;
		public static final int title_noBind = 2131492887;
		public static final int title_noConnected = 2131492888;
		public static final int title_connected = 2131492889;
		public static final int post_ing = 2131492892;
		public static final int post_fail = 2131492893;
		public static final int post_success = 2131492894;
		public static final int post_timeout = 2131492895;
		public static final int post_error = 2131492896;
		public static final int sms_4081 = 2131492899;
		public static final int welcome_world = 2131492902;
		public static final int query_check = 2131492942;
		public static final int password_modify_success = 2131492946;
		public static final int smodify_password_str = 2131492947;
		public static final int regist_title = 2131492948;
		public static final int regist_next = 2131492949;
		public static final int regist_hint_verify = 2131492950;

		public static final int view_avatar_mes = 2131492966;
		public static final int view_avatar_name = 2131492967;
		public static final int view_avatar_info = 2131492968;
		public static final int title_mainactivity = 2131492969;
		public static final int title_sports = 2131492970;
		public static final int title_sleep = 2131492971;
		public static final int title_mychat = 2131492972;
		public static final int title_regist = 2131492973;
		public static final int title_bluetoothactivity = 2131492974;
		public static final int title_history = 2131492975;
		public static final int title_healthass = 2131492976;
		public static final int title_steps = 2131492977;
		public static final int title_main = 2131492978;
		public static final int title_device = 2131492979;
		public static final int title_device_info = 2131492980;
		public static final int title_userinfo = 2131492981;
		public static final int title_msg = 2131492982;
		public static final int title_feedback = 2131492983;
		public static final int title_mydevice = 2131492984;
		public static final int title_startChat = 2131492985;
		
		public static final int steps_title = 2131492988;
		public static final int steps_steps_title = 2131492989;
		public static final int steps_distance_title = 2131492990;
		public static final int steps_calorie_title = 2131492991;
		public static final int steps_today = 2131492992;
		public static final int steps_yestoday = 2131492993;
		public static final int steps_thedaybeforyestoday = 2131492994;
		public static final int steps_sync = 2131492995;
		public static final int sleep_start_time = 2131492996;
		public static final int sleep_total_time = 2131492997;
		public static final int sleep_end_time = 2131492998;
		public static final int sleep_deep_time = 2131492999;
		public static final int sleep_shallow_time = 2131493000;
		public static final int wake_up_num = 2131493001;
		public static final int roll_up_num = 2131493002;
		public static final int total_time = 2131493003;
		public static final int sleep_time = 2131493004;
		public static final int spend_time = 2131493005;
		public static final int sleep_level = 2131493006;
		public static final int sports_label = 2131493007;
		public static final int sleep_start_his = 2131493008;
		public static final int sleep_end_his = 2131493009;
		public static final int sleep_roll_his = 2131493010;
		public static final int sleep_wake_his = 2131493011;
		public static final int sleep_data_null = 2131493012;
		public static final int sleep_week_total = 2131493013;
		public static final int sleep_week_average = 2131493014;
		public static final int sleep_month_total = 2131493015;
		public static final int sleep_month_average = 2131493016;
		public static final int sync_title_ing = 2131493019;
		public static final int sync_finished = 2131493020;
		public static final int sports_day = 2131493021;
		public static final int sports_week = 2131493022;
		public static final int sports_month = 2131493023;
		public static final int sports_steps = 2131493024;
		public static final int sports_distance = 2131493025;
		public static final int sports_calorie = 2131493026;
		public static final int sports_item_steps = 2131493027;
		public static final int sports_item_distance = 2131493028;
		public static final int sports_item_calorie = 2131493029;
		public static final int sports_Y_steps = 2131493030;
		public static final int sports_Y_distance = 2131493031;
		public static final int sports_Y_calorie = 2131493032;
		public static final int sports_goal = 2131493033;
		public static final int sports_hour = 2131493034;
		public static final int sports_weekday = 2131493035;
		public static final int sports_date = 2131493036;
		public static final int sports_unit_stpes = 2131493037;
		public static final int sports_unit_distnce = 2131493038;
		public static final int sports_unit_calorie = 2131493039;
		public static final int sports_stepsgoal_set = 2131493040;
		public static final int sports_I_steps = 2131493041;
		public static final int sports_I_distance = 2131493042;
		public static final int sports_I_calorie = 2131493043;

		public static final int set_next = 2131493062;
		public static final int set_pre = 2131493063;
		public static final int set_avatar = 2131493064;
		public static final int set_avatar_change = 2131493065;
		public static final int set_avatar_camera = 2131493066;
		public static final int set_avatar_local = 2131493067;
		public static final int set_avatar_dgtitle = 2131493068;
		public static final int set_gender = 2131493069;
		public static final int set_gender_man = 2131493070;
		public static final int set_gender_woman = 2131493071;
		public static final int set_birth = 2131493072;
		public static final int set_height = 2131493073;

		public static final int set_name = 2131493077;
		public static final int set_newname = 2131493078;
		public static final int set_name_notify_null = 2131493079;
		public static final int year = 2131493080;
		public static final int shi = 2131493083;
		public static final int set_save_title = 2131493085;
		public static final int set_save_sex = 2131493086;
		public static final int set_save_name = 2131493087;
		public static final int set_save_birth = 2131493088;
		public static final int set_save_height = 2131493089;
		public static final int set_save_weight = 2131493090;
		public static final int set_save_avatar = 2131493091;
		public static final int set_my_goal = 2131493092;
		public static final int set_language = 2131493093;
		public static final int set_save_btn = 2131493094;
		public static final int set_save_btns = 2131493095;
		public static final int set_save_btn_ing = 2131493096;
		public static final int set_save_btn_ok = 2131493097;
		public static final int set_save_btn_fail = 2131493098;
		public static final int userinfo_ = 2131493100;
		
		public static final int update = 2131493116;
		public static final int updatemsg = 2131493117;
		public static final int updateVersion = 2131493119;
		public static final int update_ing = 2131493125;

		public static final int share = 2131493142;
		public static final int sharetext = 2131493143;
		public static final int share_url = 2131493145;

		public static final int search = 2131493147;
		public static final int searchtext = 2131493148;
		public static final int speakDoctor = 2131493149;
		public static final int submit = 2131493150;
		public static final int submit_wt = 2131493151;
		public static final int uploadphoto = 2131493154;
		public static final int takestr = 2131493156;
		public static final int photostr = 2131493157;
		public static final int str_depart = 2131493160;
		public static final int title_renzheng = 2131493276;
		public static final int service_good_str = 2131493183;
		public static final int re_submit_order_str = 2131493195;
		public static final int servererror = 2131493201;
		public static final int qiuq_ = 2131493218;
		public static final int qiuq_ls = 2131493219;
		public static final int qiuq_qr = 2131493220;
		public static final int qiuq_ls_qr = 2131493221;
		public static final int pleass_age = 2131493224;
		public static final int title_startchat = 2131493232;
		public static final int title_gradedoc = 2131493233;
		public static final int title_chat = 2131493231;
		public static final int xlistview_header_hint_normal = 2131493261;
		public static final int xlistview_header_hint_ready = 2131493262;
		public static final int xlistview_header_hint_loading = 2131493263;
		public static final int xlistview_header_last_time = 2131493264;

		public static final int xlistview_footer_hint_normal = 2131493265;
		public static final int xlistview_footer_hint_ready = 2131493266;

		public static final int xlistview_header_hint_normal1 = 2131493267;
		public static final int xlistview_header_hint_ready1 = 2131493268;
		public static final int xlistview_header_hint_loading1 = 2131493269;
		public static final int xlistview_header_last_time1 = 2131493270;
		public static final int xlistview_footer_hint_normal1 = 2131493271;
		public static final int xlistview_footer_hint_ready1 = 2131493272;

		public static final int state_offline = 2131493278;
		public static final int state_online = 2131493279;
		public static final int state_busy = 2131493280;
		public static final int sort_default = 2131493281;
		public static final int sort_sanjia = 2131493282;
		public static final int sort_grade = 2131493283;

		public static final int pull_to_refresh_pull_label = 2131493296;
		public static final int pull_to_refresh_refreshing_label = 2131493298;
		public static final int pull_to_refresh_release_label = 2131493297;

		public static final int pull_to_refresh_footer_release_label = 2131493299;
		public static final int pull_to_refresh_footer_pull_label = 2131493300;
		public static final int pull_to_refresh_footer_refreshing_label = 2131493301;

		public static final int title_docwords = 2131493310;

		public static final int the_numb = 2131493317;
		public static final int today_blood_sugar = 2131493318;
		public static final int today_blood_pressure = 2131493391;
		public static final int unch = 2131493322;
		public static final int smart_input = 2131493329;
		public static final int recomed_value = 2131493332;

		public static final int today = 2131493347;
		public static final int time_text = 2131493355;
		public static final int test_values = 2131493359;
		public static final int test_unit = 2131493360;
		public static final int time_duan = 2131493369;
		public static final int time_msg = 2131493370;
		public static final int pressure = 2131493721;
		public static final int set_age_one = 2131493395;
		public static final int set_age_two = 2131493396;
		public static final int set_age_three = 2131493397;
		public static final int set_age_four = 2131493398;
		public static final int set_age_five = 2131493399;
		public static final int set_age = 2131493074;
		public static final int time = 2131493402;
		public static final int set_height_t1 = 2131493075;
		public static final int set_weight = 2131493076;

		public static final int ueua_pressure_sysm_1 = 2131493664;
		public static final int ueua_pressure_sysm_3 = 2131493665;

		public static final int zen_c = 2131493405;
		public static final int zon_d = 2131493407;
		public static final int zhon_d = 2131493408;
		public static final int qin_d = 2131493406;

		public static final int systolic_pressure = 2131493410;
		public static final int xiayizhou = 2131493415;
		public static final int shangyizhou = 2131493414;

		public static final int title_sugar_h_t = 2131493416;

		public static final int sugar_h_t_lab_rq = 2131493417;
		public static final int sugar_h_t_lab_zc = 2131493418;
		public static final int sugar_h_t_lab_wuc = 2131493419;
		public static final int sugar_h_t_lab_wac = 2131493420;

		public static final int sugar_h_t_lab_q = 2131493421;
		public static final int sugar_h_t_lab_h = 2131493422;
		public static final int sugar_h_t_lab_sq = 2131493423;
		public static final int sugar_h_t_lab_sq2 = 2131493424;
		public static final int sugar_h_t_lab_lc = 2131493425;
		public static final int sugar_h_t_lab_lc2 = 2131493426;

		public static final int zhaochan = 2131493428;
		public static final int wuchan = 2131493429;
		public static final int wanchan = 2131493430;
		public static final int shuiqian = 2131493431;
		public static final int shuzhangya = 2131493432;
		public static final int shoushuoya = 2131493433;
		public static final int xinlv = 2131493434;
		public static final int pressure_h_t_start = 2131493435;
		public static final int pressure_h_t_end = 2131493436;
		public static final int pressure_h_t_date = 2131493437;
		public static final int pressure_ht_rq = 2131493438;
		public static final int pressure_ht_sys = 2131493439;
		public static final int pressure_ht_dis = 2131493440;
		public static final int pressure_ht_her = 2131493441;

		public static final int title_pressure_h_t = 2131493639;
		public static final int title_sleep_h_t = 2131493640;
		public static final int title_sugar_h_t_ = 2131493638;
		public static final int title_sports_h_t = 2131493641;

		public static final int share_title = 2131493642;
		public static final int wx_friends = 2131493643;
		public static final int wx_pyq = 2131493644;

		public static final int pressure_goal = 2131493668;
		public static final int pressure_goal_heal_goal = 2131493669;
		public static final int sugar_goal = 2131493667;
		public static final int sport_goal = 2131493671;

		public static final int share_data_text = 2131493649;
		public static final int share_data_dis = 2131493650;
		public static final int today_xue = 2131493498;
		public static final int values = 2131493500;
		public static final int valuess = 2131493501;

		public static final int reservation_record = 2131493505;

		public static final int zhen_c = 2131493730;

		public static final int shouq = 2131493447;
		public static final int shouq_beizhu = 2131493448;
		public static final int shouq_notify_success = 2131493449;

		public static final int shou_q = 2131493452;
		public static final int shouq_get_fail = 2131493453;

		public static final int rdn_sugar_sysm_1 = 2131493659;
		public static final int rdn_sugar_sysm_2 = 2131493660;
		public static final int rdn_sugar_sysm_3 = 2131493661;
		public static final int sannuo_sugar_sysm_1 = 2131493662;
		public static final int sannuo_sugar_sysm_2 = 2131493663;

		public static final int qinr_tip = 2131493615;
		public static final int qinr_tip1 = 2131493616;
		public static final int qinr_tip1_1 = 2131493617;
		public static final int qinr_tip1_2 = 2131493618;
		public static final int qinr_tip2 = 2131493619;

		public static final int qinr_tip2_1 = 2131493620;
		public static final int qinr_tip2_2 = 2131493621;

		public static final int qinr_qinqiu = 2131493622;
		public static final int qinr_yaoqing = 2131493623;

		public static final int qinr_add = 2131493624;
		public static final int qinr_loading = 2131493625;
		public static final int qinr_add_send_success = 2131493626;
		public static final int qinr_add_send_sms_success = 2131493627;
		public static final int qinr_add_send_ok = 2131493628;
		public static final int qinr_add_send_my = 2131493629;
		public static final int qinr_add_send_fail = 2131493630;

		public static final int qinr_chakan = 2131493631;
		public static final int qinr_del = 2131493632;
		public static final int qinr_del_notity = 2131493712;
		public static final int qinr_del_notity_weix = 2131493713;
		public static final int qinr_q_qinq = 2131493633;

		public static final int qinr_q_del = 2131493636;
		public static final int qinr_q_tongyi = 2131493635;
		public static final int qinr_q_jujue = 2131493634;
		public static final int shouq_null = 2131493637;

		public static final int qinr_beizhu_none = 2131493696;
		public static final int qinr_beizhu = 2131493695;

		public static final int plase_xz = 2131493693;
		public static final int plase_xztx = 2131493694;

		public static final int pnumbMAx = 2131493675;

		public static final int please_eagerly = 2131493679;
		public static final int please_eagerlymsg = 2131493680;

		public static final int systxt = 2131493681;

		public static final int weight_dw = 2131493724;
		public static final int weight_history = 2131493726;

		public static final int tv_msg_null = 2131493745;
		public static final int tv_msg_gq = 2131493746;
		public static final int tv_msg_zc = 2131493747;
		public static final int tv_msg_gz = 2131493748;
		public static final int tv_msg_fp = 2131493749;

		public static final int set_my_clock = 2131493750;
		public static final int set_clock = 2131493751;
		public static final int update_clock = 2131493752;
		public static final int set_clock_wc = 2131493755;
		public static final int yi_kq = 2131493754;
		public static final int wei_kq = 2131493753;
		public static final int set_clock_on = 2131493766;
		public static final int set_clock_ok = 2131493765;
		public static final int update_clock_ok = 2131493769;
		public static final int update_clock_on = 2131493770;
		
		public static final int z_one = 2131493773;
		public static final int z_two =2131493774;
		public static final int z_three = 2131493775;
		public static final int z_four =2131493776;
		public static final int z_five = 2131493777;
		public static final int z_six = 2131493778;
		public static final int z_seven = 2131493779;
		
		public static final int zz_huoqu_data = 2131493715;

		public static final int zz_lianjie_drive = 2131493716;
		public static final int zz_sousuo_drive = 2131493717;
		public static final int zz_tongbu_data = 2131493718;

		public static final int xx_drive_data = 2131493719;
		public static final int wc_drive_data = 2131493720;
		public static final int please_connect_drvie = 2131493767;

		public static final int total_weight = 2131493723;
		public static final int select_date = 2131493727;
		public static final int select_time = 2131493728;

		public static final int systolic_blood_pressure = 2131493389;
		
		public static final int please_clock_date = 2131493758;
		public static final int please_drive = 2131493714;

		public static final int pressure_txt_g = 2131493386;
		public static final int pressure_txt_d = 2131493387;

		public static final int title_bles_select = 2131493375;

		public static final int tribal = 2131493478;
	
		public static final int sports_fitness = 2131493488;
		public static final int sugar_au_tribe = 2131493489;

		public static final int recommend = 2131493487;

		public static final int show_time = 2131493482;
		public static final int views_numb = 2131493483;
		public static final int yibangyidv = 2131493469;
		public static final int zhifdd = 2131493607;

		public static final int query = 2131493577;
		public static final int topic = 2131493581;
		public static final int send = 2131493582;
		public static final int pull_to_refresh = 2131493591;
		public static final int release_to_refresh = 2131493592;
		public static final int refreshing = 2131493593;
		public static final int updated_at = 2131493595;
		public static final int time_error = 2131493597;

		public static final int tiezi_title_hint = 2131493583;
		public static final int tiezi_content_hint = 2131493584;
		public static final int tiezi_submit = 2131493585;
		public static final int tiezi_add = 2131493586;
		public static final int tiezi_add_notitle = 2131493587;
		public static final int tiezi_add_nocontent = 2131493588;
		public static final int tiezi_add_success = 2131493589;
		public static final int tiezi_add_fail = 2131493590;

		public static final int tiezi_dt_txtnone = 2131493598;
		public static final int tiezi_dt_replay_success = 2131493599;
		public static final int tiezi_dt_replay_fail = 2131493600;
		public static final int tiezi_dt_zan_success = 2131493601;
		public static final int tiezi_dt_replay_hint = 2131493602;
		public static final int tiezi_dt_replay_img = 2131493603;

		public static final int sugar_history = 2131493352;

		public static final int shouq_agree = 2131493613;
		public static final int shouq_nodata = 2131493614;

		public static final int updated_just_now = 2131493596;

		public static final int zdy_set = 2131493756;
		
	}

	public static final class style {
		public static final int AppBaseTheme = 2131558400;
		public static final int AppTheme = 2131558402;
		public static final int TransActivity = 2131558403;
		public static final int radioButton = 2131558401;

		public static final int main_item = 2131558404;
		public static final int MyRatingBar = 2131558405;
		public static final int pingjiabar = 2131558406;
		public static final int pingjiabar2 = 2131558407;
		public static final int pingjiabar3 = 2131558408;
		public static final int UploadDialog = 2131558409;
		public static final int UploadDialogTitle = 2131558410;
		public static final int TextStyle = 2131558413;
		public static final int TextAppearance_Large_Gray = 2131558414;
		public static final int dialog = 2131558411;
		public static final int dialog1 = 2131558412;
		
	}

	public static final class styleable {
		public static final int[] RoundAngleImageView = { 2130771968,
				2130771969 };

		public static final int RoundAngleImageView_roundWidth = 0;

		public static final int RoundAngleImageView_roundHeight = 1;
		
		/** Attributes that can be used with a CircleImageView */
		public static final int CircleImageView_border_width=0;
		public static final int CircleImageView_border_color=1;
		public static final int[] CircleImageView = {
			2130771970,	2130771971
		};
		
		public static final int CustomImageView_borderRadius = 0;

		public static final int CustomImageView_type = 1;

		public static final int CustomImageView_src = 2;

		public static final int[] CustomImageView = { 2130771972, 2130771973, 2130771974 };

		/** Attributes that can be used with a SlidingMenu */
		public static final int SlidingMenu_rightPadding = 0;
		
		public static final int[] SlidingMenu = { 2130771975,};
		
		public static final int[] CircleProgressBar = { 2130771976,};

		public static final int CircleProgressBar_color_1 = 0;
	
	}
	
	
}
