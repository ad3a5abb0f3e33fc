package com.pribefen.yby;

public final class R {

    public static final class id {
    	public static final int	heal_txt = 0x7f080207;
    	
    	public static final int	healthy_check_listview = 0x7f08020e;
    	
    	public static final int	heart_layout = 0x7f08020f;
    	
    	public static final int	heart_rates = 0x7f080210;
    	
    	public static final int	history_lv_item_datacontent = 0x7f080213;
    	
    	public static final int	history_lv_item_dataitem = 0x7f080214;
    	
    	public static final int	history_lv_item_dataitem_name = 0x7f080215;
    	
    	public static final int	history_lv_item_dataitem_value = 0x7f080216;
    	
    	public static final int	history_lv_item_date = 0x7f080211;
    	
    	public static final int	history_lv_item_ico = 0x7f080212;
    	
    	public static final int	horizontalScrollView = 0x7f080031;
    	
    	public static final int	hospital = 0x7f08011b;
    	
    	public static final int	hospitalintroduce = 0x7f080219;
    	
    	public static final int	hospitalname = 0x7f080218;
    	
    	public static final int	huif_infoo = 0x7f08035d;
    	
    	public static final int	iamge = 0x7f080364;
    	
    	public static final int	id_menu = 0x7f080217;
    	
    	public static final int	image = 0x7f080075;
    	
    	public static final int	image1 = 0x7f080076;
    	
    	public static final int	image_icon = 0x7f080407;
    	
    	public static final int	image_layout = 0x7f080030;
    	
    	public static final int	image_s = 0x7f080379;
    	
    	public static final int	imageitem_del = 0x7f08021f;
    	
    	public static final int	imageitem_img = 0x7f08021e;
    	
    	public static final int	imageview = 0x7f080117;
    	
    	public static final int	imageviewpic = 0x7f080189;
    	
    	public static final int	img = 0x7f0803c1;
    	
    	public static final int	in_the_mornings = 0x7f080098;
    	
    	public static final int	input_phone = 0x7f08048f;
    	
    	public static final int	introduceBar = 0x7f08031f;
    	
    	public static final int	introduceStr = 0x7f080320;
    	
    	public static final int	introduce_data = 0x7f08031e;
    	
    	public static final int	introduce_js = 0x7f080017;
    	
    	public static final int	introduce_tx = 0x7f080019;
    	
    	public static final int	introduce_txt = 0x7f080018;
    	
    	public static final int	item = 0x7f0803d4;
    	
    	public static final int	itemText = 0x7f080332;
    	
    	public static final int	item_avatar = 0x7f0803d5;
    	
    	public static final int	iv = 0x7f080410;
    	
    	public static final int	iv2 = 0x7f080413;
    	
    	public static final int	iv_addDate = 0x7f080351;
    	
    	public static final int	iv_addp = 0x7f0800be;
    	
    	public static final int	iv_after_breakfast = 0x7f08037f;
    	
    	public static final int	iv_after_dinner = 0x7f080387;
    	
    	public static final int	iv_after_lunch = 0x7f080383;
    	
    	public static final int	iv_back = 0x7f080123;
    	
    	public static final int	iv_background = 0x7f0803fe;
    	
    	public static final int	iv_befor_breakfast = 0x7f08037d;
    	
    	public static final int	iv_befor_dinner = 0x7f080385;
    	
    	public static final int	iv_befor_lunch = 0x7f080381;
    	
    	public static final int	iv_befor_sleep = 0x7f080389;
    	
    	public static final int	iv_biaoz = 0x7f0802c4;
    	
    	public static final int	iv_bmorng = 0x7f08038b;
    	
    	public static final int	iv_d_ya = 0x7f080394;
    	
    	public static final int	iv_di = 0x7f0802c3;
    	
    	public static final int	iv_fp = 0x7f0804b2;
    	
    	public static final int	iv_gao = 0x7f0802c5;
    	
    	public static final int	iv_gq = 0x7f0804af;
    	
    	public static final int	iv_gz = 0x7f0804b1;
    	
    	public static final int	iv_ico = 0x7f080414;
    	
    	public static final int	iv_icon = 0x7f08040a;
    	
    	public static final int	iv_in_the_morning = 0x7f08046e;
    	
    	public static final int	iv_li_x = 0x7f080395;
    	
    	public static final int	iv_man = 0x7f08042c;
    	
    	public static final int	iv_myback = 0x7f08016b;
    	
    	public static final int	iv_myright = 0x7f08016c;
    	
    	public static final int	iv_mytribal_msg = 0x7f080200;
    	
    	public static final int	iv_qin_d = 0x7f080397;
    	
    	public static final int	iv_query = 0x7f0803e8;
    	
    	public static final int	iv_sag = 0x7f080445;
    	
    	public static final int	iv_shadow = 0x7f0803ff;
    	
    	public static final int	iv_show = 0x7f080131;
    	
    	public static final int	iv_sorting = 0x7f080125;
    	
    	public static final int	iv_sousuo = 0x7f080126;
    	
    	public static final int	iv_step_1 = 0x7f080341;
    	
    	public static final int	iv_step_2 = 0x7f080342;
    	
    	public static final int	iv_step_3 = 0x7f080343;
    	
    	public static final int	iv_tj = 0x7f0802c8;
    	
    	public static final int	iv_v = 0x7f080052;
    	
    	public static final int	iv_woman = 0x7f08042e;
    	
    	public static final int	iv_xz = 0x7f0803bd;
    	
    	public static final int	iv_zc = 0x7f0804b0;
    	
    	public static final int	iv_zen_c = 0x7f080396;
    	
    	public static final int	iv_zhon_d = 0x7f080399;
    	
    	public static final int	iv_zon_d = 0x7f080398;
    	
    	public static final int	jiage = 0x7f08020d;
    	
    	public static final int	jianjie = 0x7f08011f;
    	
    	public static final int	jieshao = 0x7f0801b2;
    	
    	public static final int	jigoujieshao = 0x7f0803c4;
    	
    	public static final int	jkq_djss = 0x7f080222;
    	
    	public static final int	jkq_djss_txt = 0x7f080223;
    	
    	public static final int	jkq_jajk = 0x7f080224;
    	
    	public static final int	jkq_jajk_txt = 0x7f080225;
    	
    	public static final int	jujue = 0x7f0803c9;
    	
    	public static final int	kongbai = 0x7f080227;
    	
    	public static final int	l_version = 0x7f080013;
    	
    	public static final int	launch_product_query = 0x7f080008;
    	
    	public static final int	lay_h = 0x7f0802ce;
    	
    	public static final int	lay_titl = 0x7f0802c9;
    	
    	public static final int	layout = 0x7f08015b;
    	
    	public static final int	layout_calendar = 0x7f08010e;
    	
    	public static final int	layout_info = 0x7f080401;
    	
    	public static final int	layout_left_menu = 0x7f080402;
    	
    	public static final int	layout_right_menu = 0x7f080406;
    	
    	public static final int	layout_setting = 0x7f080403;
    	
    	public static final int	layout_webView = 0x7f080185;
    	
    	public static final int	left_item = 0x7f0800cd;
    	
    	public static final int	lg_cn = 0x7f080108;
    	
    	public static final int	lg_cn_check = 0x7f080109;
    	
    	public static final int	lg_default = 0x7f080106;
    	
    	public static final int	lg_default_check = 0x7f080107;
    	
    	public static final int	lg_en = 0x7f08010c;
    	
    	public static final int	lg_en_check = 0x7f08010d;
    	
    	public static final int	lg_tw = 0x7f08010a;
    	
    	public static final int	lg_tw_check = 0x7f08010b;
    	
    	public static final int	li_x = 0x7f08038f;
    	
    	public static final int	linear = 0x7f080069;
    	
    	public static final int	linear1 = 0x7f08008a;
    	
    	public static final int	lines = 0x7f080418;
    	
    	public static final int	list = 0x7f080461;
    	
    	public static final int	listdata = 0x7f080354;
    	
    	public static final int	login_avatar = 0x7f080236;
    	
    	public static final int	login_btn_findpwd = 0x7f08023e;
    	
    	public static final int	login_btn_name_del = 0x7f080238;
    	
    	public static final int	login_btn_pwd_del = 0x7f08023a;
    	
    	public static final int	login_btn_regist = 0x7f08023d;
    	
    	public static final int	login_et_name = 0x7f080237;
    	
    	public static final int	login_et_pwd = 0x7f080239;
    	
    	public static final int	login_shiyong = 0x7f08023c;
    	
    	public static final int	login_submit = 0x7f08023b;
    	
    	public static final int	love_beautiful = 0x7f080482;
    	
    	public static final int	love_keeping_health = 0x7f080484;
    	
    	public static final int	love_life = 0x7f080483;
    	
    	public static final int	love_reading = 0x7f080481;
    	
    	public static final int	love_shopping = 0x7f080486;
    	
    	public static final int	love_travel = 0x7f080485;
    	
    	public static final int	love_x = 0x7f080053;
    	
    	public static final int	lunch = 0x7f080096;
    	
    	public static final int	lv = 0x7f08016d;
    	
    	public static final int	lv_item = 0x7f080063;
    	
    	public static final int	lv_qinq = 0x7f0800d4;
    	
    	public static final int	lv_qinq_ls = 0x7f0800da;
    	
    	public static final int	lv_qinq_ls_qr = 0x7f0800d8;
    	
    	public static final int	lv_qinq_qr = 0x7f0800d6;
    	
    	public static final int	mPullToRefreshView = 0x7f08013a;
    	
    	public static final int	main_layout = 0x7f080258;
    	
    	public static final int	main_layouthaisen = 0x7f080206;
    	
    	public static final int	main_sleep_ico_deep = 0x7f080451;
    	
    	public static final int	main_sleep_ico_shallow = 0x7f080454;
    	
    	public static final int	main_sleep_ico_spend = 0x7f080457;
    	
    	public static final int	main_sports_ico_calorie = 0x7f08024c;
    	
    	public static final int	main_sports_ico_distance = 0x7f08024f;
    	
    	public static final int	main_sports_ico_steps = 0x7f080249;
    	
    	public static final int	main_sports_progressbar = 0x7f08046a;
    	
    	public static final int	main_sports_txt_calorie = 0x7f08024d;
    	
    	public static final int	main_sports_txt_distance = 0x7f080250;
    	
    	public static final int	main_sports_txt_steps = 0x7f08024a;
    	
    	public static final int	main_vpager = 0x7f08023f;
    	
    	public static final int	mainbox_tab_doc = 0x7f080264;
    	
    	public static final int	mainbox_tab_doc_ico = 0x7f080265;
    	
    	public static final int	mainbox_tab_doc_txt = 0x7f080267;
    	
    	public static final int	mainbox_tab_haisen = 0x7f08025c;
    	
    	public static final int	mainbox_tab_haisen_ico = 0x7f08025d;
    	
    	public static final int	mainbox_tab_haisen_txt = 0x7f08025f;
    	
    	public static final int	mainbox_tab_main = 0x7f080259;
    	
    	public static final int	mainbox_tab_main_ico = 0x7f08025a;
    	
    	public static final int	mainbox_tab_main_txt = 0x7f08025b;
    	
    	public static final int	mainbox_tab_mes = 0x7f080260;
    	
    	public static final int	mainbox_tab_mes_ico = 0x7f080261;
    	
    	public static final int	mainbox_tab_mes_txt = 0x7f080263;
    	
    	public static final int	mainfrag_avatar = 0x7f080178;
    	
    	public static final int	mainfrag_avatar_notify = 0x7f080268;
    	
    	public static final int	mainfrag_dev = 0x7f080269;
    	
    	public static final int	mainfrag_item_add = 0x7f0802b5;
    	
    	public static final int	mainfrag_item_sleep = 0x7f080299;
    	
    	public static final int	mainfrag_item_sleep_i1 = 0x7f0802a2;
    	
    	public static final int	mainfrag_item_sleep_i2 = 0x7f0802a3;
    	
    	public static final int	mainfrag_item_sleep_i3 = 0x7f0802a4;
    	
    	public static final int	mainfrag_item_sleep_i4 = 0x7f0802a5;
    	
    	public static final int	mainfrag_item_sleep_info = 0x7f0802a6;
    	
    	public static final int	mainfrag_item_sleep_l1 = 0x7f08029e;
    	
    	public static final int	mainfrag_item_sleep_l2 = 0x7f08029f;
    	
    	public static final int	mainfrag_item_sleep_l3 = 0x7f0802a0;
    	
    	public static final int	mainfrag_item_sleep_l4 = 0x7f0802a1;
    	
    	public static final int	mainfrag_item_sleep_txt1 = 0x7f08029a;
    	
    	public static final int	mainfrag_item_sleep_txt2 = 0x7f08029b;
    	
    	public static final int	mainfrag_item_sleep_txt3 = 0x7f08029c;
    	
    	public static final int	mainfrag_item_sleep_txt4 = 0x7f08029d;
    	
    	public static final int	mainfrag_item_sports = 0x7f08028f;
    	
    	public static final int	mainfrag_item_sports_i1 = 0x7f080294;
    	
    	public static final int	mainfrag_item_sports_i2 = 0x7f080295;
    	
    	public static final int	mainfrag_item_sports_info = 0x7f080296;
    	
    	public static final int	mainfrag_item_sports_l1 = 0x7f080292;
    	
    	public static final int	mainfrag_item_sports_l2 = 0x7f080293;
    	
    	public static final int	mainfrag_item_sports_txt1 = 0x7f080290;
    	
    	public static final int	mainfrag_item_sports_txt2 = 0x7f080291;
    	
    	public static final int	mainfrag_item_sugar = 0x7f08026b;
    	
    	public static final int	mainfrag_item_sugar_i1 = 0x7f080272;
    	
    	public static final int	mainfrag_item_sugar_i2 = 0x7f080273;
    	
    	public static final int	mainfrag_item_sugar_i3 = 0x7f080274;
    	
    	public static final int	mainfrag_item_sugar_info = 0x7f080275;
    	
    	public static final int	mainfrag_item_sugar_l1 = 0x7f08026f;
    	
    	public static final int	mainfrag_item_sugar_l2 = 0x7f080270;
    	
    	public static final int	mainfrag_item_sugar_l3 = 0x7f080271;
    	
    	public static final int	mainfrag_item_sugar_txt1 = 0x7f08026c;
    	
    	public static final int	mainfrag_item_sugar_txt2 = 0x7f08026d;
    	
    	public static final int	mainfrag_item_sugar_txt3 = 0x7f08026e;
    	
    	public static final int	mainfrag_item_weight = 0x7f0802a7;
    	
    	public static final int	mainfrag_item_weight_i1 = 0x7f0802b0;
    	
    	public static final int	mainfrag_item_weight_i2 = 0x7f0802b1;
    	
    	public static final int	mainfrag_item_weight_i3 = 0x7f0802b2;
    	
    	public static final int	mainfrag_item_weight_i4 = 0x7f0802b3;
    	
    	public static final int	mainfrag_item_weight_info = 0x7f0802b4;
    	
    	public static final int	mainfrag_item_weight_l1 = 0x7f0802ac;
    	
    	public static final int	mainfrag_item_weight_l2 = 0x7f0802ad;
    	
    	public static final int	mainfrag_item_weight_l3 = 0x7f0802ae;
    	
    	public static final int	mainfrag_item_weight_l4 = 0x7f0802af;
    	
    	public static final int	mainfrag_item_weight_txt1 = 0x7f0802a8;
    	
    	public static final int	mainfrag_item_weight_txt2 = 0x7f0802a9;
    	
    	public static final int	mainfrag_item_weight_txt3 = 0x7f0802aa;
    	
    	public static final int	mainfrag_item_weight_txt4 = 0x7f0802ab;
    	
    	public static final int	mainfrag_item_xinlv = 0x7f080284;
    	
    	public static final int	mainfrag_item_xinlv_i1 = 0x7f08028b;
    	
    	public static final int	mainfrag_item_xinlv_i2 = 0x7f08028c;
    	
    	public static final int	mainfrag_item_xinlv_i3 = 0x7f08028d;
    	
    	public static final int	mainfrag_item_xinlv_info = 0x7f08028e;
    	
    	public static final int	mainfrag_item_xinlv_l1 = 0x7f080288;
    	
    	public static final int	mainfrag_item_xinlv_l2 = 0x7f080289;
    	
    	public static final int	mainfrag_item_xinlv_l3 = 0x7f08028a;
    	
    	public static final int	mainfrag_item_xinlv_txt1 = 0x7f080285;
    	
    	public static final int	mainfrag_item_xinlv_txt2 = 0x7f080286;
    	
    	public static final int	mainfrag_item_xinlv_txt3 = 0x7f080287;
    	
    	public static final int	mainfrag_item_xueya = 0x7f080276;
    	
    	public static final int	mainfrag_item_xueya_i1 = 0x7f08027f;
    	
    	public static final int	mainfrag_item_xueya_i2 = 0x7f080280;
    	
    	public static final int	mainfrag_item_xueya_i3 = 0x7f080281;
    	
    	public static final int	mainfrag_item_xueya_i4 = 0x7f080282;
    	
    	public static final int	mainfrag_item_xueya_l1 = 0x7f08027b;
    	
    	public static final int	mainfrag_item_xueya_l2 = 0x7f08027c;
    	
    	public static final int	mainfrag_item_xueya_l3 = 0x7f08027d;
    	
    	public static final int	mainfrag_item_xueya_l4 = 0x7f08027e;
    	
    	public static final int	mainfrag_item_xueya_txt1 = 0x7f080277;
    	
    	public static final int	mainfrag_item_xueya_txt2 = 0x7f080278;
    	
    	public static final int	mainfrag_item_xueya_txt3 = 0x7f080279;
    	
    	public static final int	mainfrag_item_xueya_txt4 = 0x7f08027a;
    	
    	public static final int	mainfrag_item_xuya_info = 0x7f080283;
    	
    	public static final int	mainsleep_box = 0x7f080449;
    	
    	public static final int	mainsleep_bt_goSport = 0x7f08045d;
    	
    	public static final int	mainsleep_btn_date = 0x7f08045a;
    	
    	public static final int	mainsleep_btn_next = 0x7f08045c;
    	
    	public static final int	mainsleep_btn_pre = 0x7f080459;
    	
    	public static final int	mainsleep_deep_time = 0x7f080452;
    	
    	public static final int	mainsleep_level = 0x7f08044d;
    	
    	public static final int	mainsleep_level_label = 0x7f08044e;
    	
    	public static final int	mainsleep_progressbar = 0x7f08044a;
    	
    	public static final int	mainsleep_shallow_time = 0x7f080455;
    	
    	public static final int	mainsleep_sleep_deep = 0x7f080450;
    	
    	public static final int	mainsleep_sleep_shallow = 0x7f080453;
    	
    	public static final int	mainsleep_sleep_spend = 0x7f080456;
    	
    	public static final int	mainsleep_spend_time = 0x7f080458;
    	
    	public static final int	mainsleep_txt_date = 0x7f08045b;
    	
    	public static final int	mainsport_btn_date = 0x7f080466;
    	
    	public static final int	mainsport_btn_next = 0x7f080468;
    	
    	public static final int	mainsport_btn_pre = 0x7f080465;
    	
    	public static final int	mainsport_sports = 0x7f080240;
    	
    	public static final int	mainsport_sports_bt_goal = 0x7f080245;
    	
    	public static final int	mainsport_sports_calorie = 0x7f08024b;
    	
    	public static final int	mainsport_sports_distance = 0x7f08024e;
    	
    	public static final int	mainsport_sports_goal = 0x7f080247;
    	
    	public static final int	mainsport_sports_ico_goal = 0x7f080246;
    	
    	public static final int	mainsport_sports_progress = 0x7f080242;
    	
    	public static final int	mainsport_sports_progressbar = 0x7f080241;
    	
    	public static final int	mainsport_sports_steps = 0x7f080248;
    	
    	public static final int	mainsport_sports_type = 0x7f080244;
    	
    	public static final int	mainsport_sports_value = 0x7f080243;
    	
    	public static final int	mainsport_txt_date = 0x7f080467;
    	
    	public static final int	mainsports_bt_goSleep = 0x7f080469;
    	
    	public static final int	mainweight_box = 0x7f0804b9;
    	
    	public static final int	mainweight_btn_date = 0x7f0804b6;
    	
    	public static final int	mainweight_btn_next = 0x7f0804b8;
    	
    	public static final int	mainweight_btn_pre = 0x7f0804b5;
    	
    	public static final int	mainweight_progressbar = 0x7f0804ba;
    	
    	public static final int	mainweight_txt_date = 0x7f0804b7;
    	
    	public static final int	manual_date = 0x7f0802be;
    	
    	public static final int	manual_input = 0x7f080221;
    	
    	public static final int	manual_time = 0x7f0802bf;
    	
    	public static final int	md_addnew = 0x7f0802e5;
    	
    	public static final int	md_history_btn = 0x7f0802e2;
    	
    	public static final int	md_history_lv = 0x7f0802e3;
    	
    	public static final int	md_history_title = 0x7f0802e1;
    	
    	public static final int	menue_about = 0x7f080232;
    	
    	public static final int	menue_code = 0x7f080404;
    	
    	public static final int	menue_feedback = 0x7f080234;
    	
    	public static final int	menue_introduce = 0x7f080230;
    	
    	public static final int	menue_msg = 0x7f08022c;
    	
    	public static final int	menue_mydevice = 0x7f08022a;
    	
    	public static final int	menue_notify = 0x7f08040b;
    	
    	public static final int	menue_share = 0x7f08022e;
    	
    	public static final int	menue_user = 0x7f080228;
    	
    	public static final int	mid = 0x7f08031a;
    	
    	public static final int	middleText = 0x7f08003f;
    	
    	public static final int	modify_1_pwd1 = 0x7f080493;
    	
    	public static final int	modify_1_pwd2 = 0x7f080494;
    	
    	public static final int	modify_ok = 0x7f080495;
    	
    	public static final int	mon = 0x7f0804a8;
    	
    	public static final int	msg_item = 0x7f0802d3;
    	
    	public static final int	msg_time = 0x7f080137;
    	
    	public static final int	msg_title = 0x7f0802c7;
    	
    	public static final int	msg_txt = 0x7f080138;
    	
    	public static final int	msgcontent = 0x7f0800c6;
    	
    	public static final int	msgdt_web = 0x7f080165;
    	
    	public static final int	msglist_item_content = 0x7f0802d7;
    	
    	public static final int	msglist_item_ico = 0x7f0802d4;
    	
    	public static final int	msglist_item_ico_new = 0x7f0802d5;
    	
    	public static final int	msglist_item_time = 0x7f0802d2;
    	
    	public static final int	msglist_item_title = 0x7f0802d6;
    	
    	public static final int	msglist_lv = 0x7f0802d1;
    	
    	public static final int	msglv_list = 0x7f0800c3;
    	
    	public static final int	my_friends = 0x7f0802cd;
    	
    	public static final int	my_goal = 0x7f0804a0;
    	
    	public static final int	my_lv = 0x7f080177;
    	
    	public static final int	my_pager = 0x7f080093;
    	
    	public static final int	my_rg = 0x7f0802cf;
    	
    	public static final int	my_zy = 0x7f0802d0;
    	
    	public static final int	mychat_lv_i_avatar = 0x7f0802d9;
    	
    	public static final int	mychat_lv_i_dpm = 0x7f0802da;
    	
    	public static final int	mychat_lv_i_name = 0x7f0802db;
    	
    	public static final int	mychat_lv_i_notify = 0x7f0802df;
    	
    	public static final int	mychat_lv_i_notify_txt = 0x7f0802e0;
    	
    	public static final int	mychat_lv_i_question = 0x7f0802de;
    	
    	public static final int	mychat_lv_i_time = 0x7f0802dd;
    	
    	public static final int	mychat_lv_i_type = 0x7f0802dc;
    	
    	public static final int	mychat_question = 0x7f0803db;
    	
    	public static final int	mychat_question_bt_dpm = 0x7f0803de;
    	
    	public static final int	mychat_question_bt_pic = 0x7f0803e0;
    	
    	public static final int	mychat_question_bt_pic2 = 0x7f08034c;
    	
    	public static final int	mychat_question_dpm_name = 0x7f0803df;
    	
    	public static final int	mychat_question_gender = 0x7f0803dd;
    	
    	public static final int	mychat_question_pic = 0x7f0803e1;
    	
    	public static final int	mychat_question_pic_del = 0x7f0800c1;
    	
    	public static final int	mychat_question_submit = 0x7f0803e2;
    	
    	public static final int	mychat_question_txt = 0x7f0803dc;
    	
    	public static final int	mylv = 0x7f08008b;
    	
    	public static final int	mypagers_pager = 0x7f080257;
    	
    	public static final int	name = 0x7f080118;
    	
    	public static final int	near_hospital = 0x7f0803e4;
    	
    	public static final int	near_pharmacy = 0x7f0803e3;
    	
    	public static final int	newcount = 0x7f080139;
    	
    	public static final int	no_data = 0x7f08037b;
    	
    	public static final int	nodata = 0x7f0800d2;
    	
    	public static final int	notify_doc = 0x7f080266;
    	
    	public static final int	notify_doc_mes = 0x7f08012f;
    	
    	public static final int	notify_jkq = 0x7f08025e;
    	
    	public static final int	notify_qr = 0x7f08026a;
    	
    	public static final int	notify_sixin = 0x7f080262;
    	
    	public static final int	notify_tuisong = 0x7f080226;
    	
    	public static final int	notify_user_mes = 0x7f0802cc;
    	
    	public static final int	one = 0x7f080229;
    	
    	public static final int	online_detail_con_icon = 0x7f080316;
    	
    	public static final int	online_detail_con_str = 0x7f080317;
    	
    	public static final int	onload_data = 0x7f080144;
    	
    	public static final int	onload_order_data = 0x7f080360;
    	
    	public static final int	onloading = 0x7f080310;
    	
    	public static final int	order_d_gender = 0x7f080359;
    	
    	public static final int	order_d_pic = 0x7f08035a;
    	
    	public static final int	order_date = 0x7f08034f;
    	
    	public static final int	order_detial_content = 0x7f080347;
    	
    	public static final int	order_his_date = 0x7f080363;
    	
    	public static final int	order_his_info = 0x7f080362;
    	
    	public static final int	order_history_list = 0x7f080361;
    	
    	public static final int	order_pic = 0x7f08034d;
    	
    	public static final int	order_submit_btn = 0x7f080353;
    	
    	public static final int	order_tel = 0x7f080352;
    	
    	public static final int	order_upload = 0x7f08034b;
    	
    	public static final int	orderdoc_d_btn_agree = 0x7f08035f;
    	
    	public static final int	orderdoc_d_btn_disagree = 0x7f08035e;
    	
    	public static final int	orderdoc_d_info = 0x7f08035b;
    	
    	public static final int	orderdoc_d_view_btn = 0x7f08035c;
    	
    	public static final int	orgIntroduction = 0x7f0803c3;
    	
    	public static final int	other = 0x7f080487;
    	
    	public static final int	other_service_detail = 0x7f08020c;
    	
    	public static final int	pageiate_Blood_sugar = 0x7f080369;
    	
    	public static final int	pageiate_Blood_sugar_txt = 0x7f08036a;
    	
    	public static final int	pageiate_device = 0x7f080371;
    	
    	public static final int	pageiate_device_txt = 0x7f080372;
    	
    	public static final int	pageiate_main = 0x7f08036f;
    	
    	public static final int	pageiate_main_txt = 0x7f080370;
    	
    	public static final int	pageiate_mychat = 0x7f08036b;
    	
    	public static final int	pageiate_mychat_txt = 0x7f08036c;
    	
    	public static final int	pageiate_online = 0x7f08036d;
    }
}
