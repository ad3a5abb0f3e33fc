package com.pribefen.yby;

public final class R {

    public static final class id {
        public static final int a_version=0x7f080016;

        public static final int about_name=0x7f080012;

        public static final int about_swhz=0x7f08001e;

        public static final int about_swhz_view=0x7f08001d;

        public static final int about_tel=0x7f08001c;

        public static final int after_breakfast=0x7f08037e;

        public static final int after_dinner=0x7f080386;

        public static final int after_lunch=0x7f080382;

        public static final int ages=0x7f08002c;

        public static final int agree=0x7f0803c8;

        public static final int ainmlayout=0x7f080051;

        public static final int answer_date=0x7f080027;

        public static final int answer_title=0x7f080026;

        public static final int ap_version=0x7f080015;

        public static final int app_net=0x7f08001a;

        public static final int app_tel=0x7f08001b;

        public static final int app_version=0x7f080014;

        public static final int arrow=0x7f080434;

        public static final int arrow_image_user=0x7f08032a;

        public static final int as_content=0x7f080028;

        public static final int ask_the_doctor=0x7f0803e6;

        public static final int auto_content=0x7f08040d;

        public static final int auto_focus=0x7f080002;

        public static final int auto_image=0x7f08040c;

        public static final int average_sleep=0x7f0801c8;

        public static final int bar_loading=0x7f08003a;

        public static final int bar_nodata_txt=0x7f08003e;

        public static final int bar_nodata_view=0x7f08003d;

        public static final int bar_share=0x7f080041;

        public static final int bar_title_btn_left=0x7f08000e;

        public static final int bar_title_btn_right=0x7f080011;

        public static final int bar_title_data=0x7f080252;

        public static final int bar_title_txtmiddle=0x7f080010;

        public static final int bar_title_txtright=0x7f080040;

        public static final int befor_breakfast=0x7f08037c;

        public static final int befor_dinner=0x7f080384;

        public static final int befor_lunch=0x7f080380;

        public static final int befor_sleep=0x7f080388;

        public static final int beizhu=0x7f0803c7;

        public static final int beizhuming=0x7f080023;

        public static final int bim_value=0x7f0804bc;

        public static final int bindble_check=0x7f08004f;

        public static final int bindble_ico=0x7f080047;

        public static final int bindble_notify=0x7f080046;

        public static final int ble_goumai=0x7f08041b;

        public static final int ble_research=0x7f08041a;

        public static final int bles_item=0x7f080056;

        public static final int bles_item_add=0x7f08005a;

        public static final int bles_item_ico=0x7f080057;

        public static final int bles_item_info=0x7f080059;

        public static final int bles_item_name=0x7f080058;

        public static final int bles_list=0x7f080055;

        public static final int blood_pressure_assess=0x7f080062;

        public static final int blood_pressure_history=0x7f08005f;

        public static final int blood_sugar_assess=0x7f080073;

        public static final int blood_sugar_history=0x7f080072;

        public static final int blood_today_view=0x7f08005b;

        public static final int blood_weight_history=0x7f0804bd;

        public static final int bluetooth_lv_item=0x7f08004a;

        public static final int bluetooth_lv_item_address=0x7f08004e;

        public static final int bluetooth_lv_item_ico=0x7f08004b;

        public static final int bluetooth_lv_item_name=0x7f08004c;

        public static final int bluetooth_lv_item_state=0x7f08004d;

        public static final int bluetooth_lv_search=0x7f080048;

        public static final int bluetooth_nodata=0x7f080049;

        public static final int bmorng=0x7f08038a;

        public static final int breakfasts=0x7f080095;

        public static final int bt_dis=0x7f080091;

        public static final int bt_five=0x7f0803ce;

        public static final int bt_four=0x7f0803cd;

        public static final int bt_her=0x7f080092;

        public static final int bt_one=0x7f0803ca;

        public static final int bt_sys=0x7f080090;

        public static final int bt_three=0x7f0803cc;

        public static final int bt_today=0x7f08008e;

        public static final int bt_two=0x7f0803cb;

        public static final int btn1=0x7f080083;

        public static final int btn2=0x7f080084;

        public static final int btn3=0x7f080085;

        public static final int btn4=0x7f080255;

        public static final int btn5=0x7f080256;

        public static final int btn_back=0x7f08001f;

        public static final int btn_camera=0x7f080168;

        public static final int btn_cancel_scan=0x7f08009b;

        public static final int btn_check=0x7f080491;

        public static final int btn_date_l=0x7f0803cf;

        public static final int btn_date_r=0x7f0803d2;

        public static final int btn_get_check=0x7f0803fc;

        public static final int btn_left=0x7f08009d;

        public static final int btn_send=0x7f08016a;

        public static final int btn_type=0x7f0800cc;

        public static final int btn_zf=0x7f08037a;

        public static final int buttom_column=0x7f080034;

        public static final int button1=0x7f080036;

        public static final int button2=0x7f080035;

        public static final int button3=0x7f0801a0;

        public static final int button4=0x7f0801a1;

        public static final int button5=0x7f0801a2;

        public static final int button6=0x7f0801a3;

        public static final int calendar=0x7f080114;

        public static final int calendarCenter=0x7f080113;

        public static final int calendarLeft=0x7f080110;

        public static final int calendarLeftY=0x7f08010f;

        public static final int calendarRight=0x7f080111;

        public static final int calendarRightY=0x7f080112;

        public static final int call_numb=0x7f08019d;

        public static final int chat_btn_camera=0x7f0800a7;

        public static final int chat_btn_gread=0x7f0800a4;

        public static final int chat_btn_send=0x7f0800a9;

        public static final int chat_davatar=0x7f0800a0;

        public static final int chat_dname=0x7f0800a1;

        public static final int chat_dtype=0x7f0800a2;

        public static final int chat_info=0x7f0800a3;

        public static final int chat_input=0x7f0800a8;

        public static final int chat_lv=0x7f0800a5;

        public static final int chat_lvitem_l_avatar=0x7f0800ad;

        public static final int chat_lvitem_l_name=0x7f0800ae;

        public static final int chat_lvitem_l_pic=0x7f0800b0;

        public static final int chat_lvitem_l_txt=0x7f0800af;

        public static final int chat_lvitem_left=0x7f0800ac;

        public static final int chat_lvitem_r_avatar=0x7f0800b2;

        public static final int chat_lvitem_r_name=0x7f0800b3;

        public static final int chat_lvitem_r_pic=0x7f0800b5;

        public static final int chat_lvitem_r_txt=0x7f0800b4;

        public static final int chat_lvitem_right=0x7f0800b1;

        public static final int chat_lvitem_time=0x7f0800ab;

        public static final int chat_view_closed=0x7f0800aa;

        public static final int chat_view_input=0x7f0800a6;

        public static final int chatstart_age=0x7f0800b8;

        public static final int chatstart_boy=0x7f0800ba;

        public static final int chatstart_docname=0x7f0800b6;

        public static final int chatstart_gender=0x7f0800b9;

        public static final int chatstart_girl=0x7f0800bb;

        public static final int chatstart_pic=0x7f0800c0;

        public static final int chatstart_pic_bt=0x7f0800bc;

        public static final int chatstart_pic_no=0x7f0800bd;

        public static final int chatstart_pic_ok=0x7f0800bf;

        public static final int chatstart_submit=0x7f0800c2;

        public static final int chatstart_txt=0x7f0800b7;

        public static final int check_number=0x7f080490;

        public static final int chenggonganli=0x7f080121;

        public static final int choice_attention=0x7f080142;

        public static final int choice_attention_txt=0x7f080143;

        public static final int choice_depart=0x7f08013c;

        public static final int choice_sort=0x7f08013f;

        public static final int choicedepart=0x7f08002e;

        public static final int circle=0x7f080000;

        public static final int citysLinear=0x7f080184;

        public static final int clock_date=0x7f0800d0;

        public static final int clock_time=0x7f0800ce;

        public static final int clock_type=0x7f0800cf;

        public static final int cmanual_input=0x7f0800c9;

        public static final int code_info=0x7f08009c;

        public static final int connect_tip=0x7f080145;

        public static final int csmart_input=0x7f0800c8;

        public static final int customerpj=0x7f08032d;

        public static final int d_ya=0x7f08038e;

        public static final int decode=0x7f080003;

        public static final int decode_failed=0x7f080004;

        public static final int decode_succeeded=0x7f080005;

        public static final int del=0x7f080439;

        public static final int delete=0x7f0803aa;

        public static final int deparment=0x7f08013d;

        public static final int departName=0x7f08011a;

        public static final int depart_icon=0x7f08013e;

        public static final int detail_attention=0x7f080318;

        public static final int detail_attention_num=0x7f080319;

        public static final int detail_docwords=0x7f08032b;

        public static final int detail_docwords_words=0x7f08032c;

        public static final int detail_duty=0x7f080315;

        public static final int detail_image=0x7f080313;

        public static final int detail_info=0x7f08031b;

        public static final int detail_name=0x7f080314;

        public static final int detail_picword_con=0x7f08032f;

        public static final int detail_service_con=0x7f080331;

        public static final int detail_tel_con=0x7f080330;

        public static final int device_connect=0x7f0800dc;

        public static final int device_info=0x7f0800db;

        public static final int devider1=0x7f0803a6;

        public static final int devider2=0x7f0803a8;

        public static final int dg_btn_cancel=0x7f0800e1;

        public static final int dg_btn_ok=0x7f0800e2;

        public static final int dg_healthitems_null=0x7f0800ff;

        public static final int dg_healthitems_pressure=0x7f0800e3;

        public static final int dg_healthitems_pressure_ck=0x7f0800e4;

        public static final int dg_healthitems_sleep=0x7f0800e5;

        public static final int dg_healthitems_sleep_ck=0x7f0800e6;

        public static final int dg_healthitems_sports=0x7f0800eb;

        public static final int dg_healthitems_sports_ck=0x7f0800ec;

        public static final int dg_healthitems_sugar=0x7f0800e7;

        public static final int dg_healthitems_sugar_ck=0x7f0800e8;

        public static final int dg_healthitems_weight=0x7f0800ed;

        public static final int dg_healthitems_weight_ck=0x7f0800ee;

        public static final int dg_healthitems_xinlv=0x7f0800e9;

        public static final int dg_healthitems_xinlv_ck=0x7f0800ea;

        public static final int dg_seldv_lv=0x7f0800f6;

        public static final int dg_seldv_lvitem_address=0x7f0800f8;

        public static final int dg_seldv_lvitem_check=0x7f0800fa;

        public static final int dg_seldv_lvitem_info=0x7f0800f9;

        public static final int dg_seldv_lvitem_name=0x7f0800f7;

        public static final int dg_selectavatar_camera=0x7f0800ef;

        public static final int dg_selectavatar_local=0x7f0800f0;

        public static final int dg_selectdate_cancel=0x7f0800f4;

        public static final int dg_selectdate_day=0x7f0800f3;

        public static final int dg_selectdate_month=0x7f0800f2;

        public static final int dg_selectdate_ok=0x7f0800f5;

        public static final int dg_selectdate_year=0x7f0800f1;

        public static final int dg_shouq_child_ck=0x7f080102;

        public static final int dg_shouq_child_itme=0x7f080100;

        public static final int dg_shouq_child_txt=0x7f080101;

        public static final int dg_shouq_expand=0x7f080105;

        public static final int dg_shouq_group_item=0x7f080103;

        public static final int dg_shouq_group_txt=0x7f080104;

        public static final int dg_shouq_lv=0x7f0800fe;

        public static final int dg_steps_cancel=0x7f0800fc;

        public static final int dg_steps_ok=0x7f0800fd;

        public static final int dg_steps_whell=0x7f0800fb;

        public static final int dinners=0x7f080097;

        public static final int doPhotos=0x7f08048d;

        public static final int docGoodat=0x7f08011e;

        public static final int docProfession=0x7f080120;

        public static final int docSuccessCase=0x7f080122;

        public static final int doc_cre_adress=0x7f08030d;

        public static final int doc_cre_duty=0x7f08030b;

        public static final int doc_cre_duty_depart=0x7f08030c;

        public static final int doc_cre_head=0x7f080309;

        public static final int doc_cre_info=0x7f08030f;

        public static final int doc_cre_name=0x7f08030a;

        public static final int doc_cre_profession=0x7f08030e;

        public static final int docancel=0x7f08048e;

        public static final int docdetail_head=0x7f080311;

        public static final int doclv_item=0x7f080147;

        public static final int doclv_item_depart=0x7f08014b;

        public static final int doclv_item_grade=0x7f08014f;

        public static final int doclv_item_grade_bg=0x7f08014e;

        public static final int doclv_item_hospital=0x7f08014c;

        public static final int doclv_item_image=0x7f080148;

        public static final int doclv_item_name=0x7f080149;

        public static final int doclv_item_shouq=0x7f080150;

        public static final int doclv_item_state=0x7f08014d;

        public static final int doclv_item_type=0x7f08014a;

        public static final int doclv_list=0x7f080146;

        public static final int docname=0x7f080136;

        public static final int doctorBar=0x7f080327;

        public static final int doctorScrollView=0x7f08021a;

        public static final int doctorStr=0x7f080328;

        public static final int doctor_adress=0x7f08033f;

        public static final int doctor_chat_item=0x7f0802d8;

        public static final int doctor_class=0x7f080326;

        public static final int doctor_depart=0x7f080340;

        public static final int doctor_duty=0x7f08033e;

        public static final int doctor_image=0x7f08033d;

        public static final int doctor_list=0x7f080333;

        public static final int doctor_lv=0x7f0802e6;

        public static final int doctor_msg_item=0x7f080134;

        public static final int doctor_msg_lv=0x7f08013b;

        public static final int doctor_name=0x7f080132;

        public static final int doctor_recommend=0x7f08031d;

        public static final int doctor_service_attitude=0x7f080321;

        public static final int doctor_skill=0x7f080325;

        public static final int doctorlist=0x7f08021b;

        public static final int docwords_item_date=0x7f080153;

        public static final int docwords_item_words=0x7f080152;

        public static final int docwords_lv=0x7f080151;

        public static final int dotake=0x7f08048c;

        public static final int down=0x7f08048b;

        public static final int down_btn=0x7f080329;

        public static final int downcan=0x7f08048a;

        public static final int drive_img=0x7f080154;

        public static final int drive_name=0x7f080042;

        public static final int drives_name=0x7f080155;

        public static final int drives_shop=0x7f080157;

        public static final int drives_txt=0x7f080156;

        public static final int duck_friends_tribe=0x7f080480;

        public static final int dv_no=0x7f0802e4;

        public static final int dvinfo_mac=0x7f0800df;

        public static final int dvinfo_name=0x7f0800de;

        public static final int ebody_btn_left=0x7f080115;

        public static final int ebs_i_avatar=0x7f08016f;

        public static final int ebs_i_content=0x7f080173;

        public static final int ebs_i_img=0x7f080174;

        public static final int ebs_i_time=0x7f080171;

        public static final int ebs_i_title=0x7f080172;

        public static final int ebs_i_uname=0x7f080170;

        public static final int editor_popup_cancel=0x7f08017e;

        public static final int editor_popup_determine=0x7f08017f;

        public static final int encode_failed=0x7f080006;

        public static final int encode_succeeded=0x7f080007;

        public static final int et=0x7f0800e0;

        public static final int et_after_the_meal=0x7f08017b;

        public static final int et_before_a_meal=0x7f08017a;

        public static final int et_before_going_to_bed=0x7f08017c;

        public static final int et_bmi=0x7f0804b4;

        public static final int et_dis_txt=0x7f08039b;

        public static final int et_dis_values_d=0x7f080300;

        public static final int et_dis_values_g=0x7f080302;

        public static final int et_her_txt=0x7f08039c;

        public static final int et_her_values_d=0x7f080304;

        public static final int et_her_values_g=0x7f080306;

        public static final int et_in_the_morning=0x7f08017d;

        public static final int et_input=0x7f080169;

        public static final int et_minimum_value=0x7f0802ec;

        public static final int et_minimum_value_gao=0x7f0802ee;

        public static final int et_minimum_value_gao_h=0x7f0802f2;

        public static final int et_minimum_value_gao_lc=0x7f0802fa;

        public static final int et_minimum_value_gao_sq=0x7f0802f6;

        public static final int et_minimum_value_h=0x7f0802f0;

        public static final int et_minimum_value_lc=0x7f0802f8;

        public static final int et_minimum_value_sq=0x7f0802f4;

        public static final int et_query=0x7f0803e7;

        public static final int et_sys_txt=0x7f08039a;

        public static final int et_sys_values_d=0x7f0802fc;

        public static final int et_sys_values_g=0x7f0802fe;

        public static final int et_text_values=0x7f0802c6;

        public static final int et_weight=0x7f0804b3;

        public static final int expert_medical_listview=0x7f080188;

        public static final int f_data=0x7f080253;

        public static final int family_addnew=0x7f08018b;

        public static final int family_birth=0x7f080194;

        public static final int family_birthitem=0x7f080193;

        public static final int family_boy=0x7f080191;

        public static final int family_chakan=0x7f0803a5;

        public static final int family_delete=0x7f0803a9;

        public static final int family_gender=0x7f080190;

        public static final int family_girl=0x7f080192;

        public static final int family_height=0x7f080196;

        public static final int family_heightitem=0x7f080195;

        public static final int family_item=0x7f08018c;

        public static final int family_lv=0x7f08018a;

        public static final int family_name=0x7f08018e;

        public static final int family_save=0x7f080199;

        public static final int family_update=0x7f0803a7;

        public static final int family_weight=0x7f080198;

        public static final int family_weightitem=0x7f080197;

        public static final int fb_call=0x7f08019c;

        public static final int fb_content=0x7f08019a;

        public static final int fb_send=0x7f08019b;

        public static final int fb_tousu=0x7f08019e;

        public static final int findresults=0x7f080474;

        public static final int five=0x7f080231;

        public static final int four=0x7f08022f;

        public static final int frameLayout=0x7f080038;

        public static final int fri=0x7f0804ac;

        public static final int friend_lv=0x7f0802e8;

        public static final int friends_msg=0x7f0802ca;

        public static final int friends_msg_txt=0x7f0802cb;

        public static final int fu_name=0x7f080375;

        public static final int fu_yf=0x7f080378;

        public static final int fu_yh=0x7f080377;

        public static final int fu_zje=0x7f080376;

        public static final int funinstro2_go=0x7f0801b0;

        public static final int funinstro_go=0x7f0801af;

        public static final int funinstro_i=0x7f0801a8;

        public static final int funinstro_i1=0x7f0801a9;

        public static final int funinstro_i2=0x7f0801aa;

        public static final int funinstro_i3=0x7f0801ab;

        public static final int funintro_1=0x7f0801ac;

        public static final int funintro_2=0x7f0801ad;

        public static final int funintro_3=0x7f0801ae;

        public static final int funintro_pager=0x7f0801a7;

        public static final int fuwu=0x7f0801b1;

        public static final int fuwulist=0x7f08021d;

        public static final int fw_jg=0x7f080366;

        public static final int fw_name=0x7f080365;

        public static final int fw_time=0x7f080367;

        public static final int fw_type=0x7f080368;

        public static final int gradedoc_1_rat=0x7f0801b6;

        public static final int gradedoc_2_rat=0x7f0801b7;

        public static final int gradedoc_submit=0x7f0801b9;

        public static final int gradedoc_total_rat=0x7f0801b4;

        public static final int gradedoc_view=0x7f0801b5;

        public static final int gradedoc_worlds=0x7f0801b8;

        public static final int graphView=0x7f08008c;

        public static final int graphView1=0x7f08008d;

        public static final int green_channel_listview=0x7f0801ba;

        public static final int head_im=0x7f080135;

        public static final int head_image=0x7f080475;

        public static final int heal_goal=0x7f08041f;

        public static final int heal_title=0x7f080251;
    }

    public static final class drawable {
        public static final int tiezi_share_select=0x7f020290;

        public static final int time_iamg=0x7f020291;

        public static final int time_ing=0x7f020292;

        public static final int time_line=0x7f020293;

        public static final int time_t=0x7f020294;

        public static final int tips_below=0x7f020295;

        public static final int title_bg=0x7f020296;

        public static final int title_instrument=0x7f020297;

        public static final int titlebg=0x7f020298;

        public static final int tj=0x7f020299;

        public static final int tj_msgx=0x7f02029a;

        public static final int tj_press=0x7f02029b;

        public static final int top_background=0x7f02029c;

        public static final int top_img=0x7f02029d;

        public static final int total_sleep_d_icon=0x7f02029e;

        public static final int total_sleep_icon=0x7f02029f;

        public static final int total_sleep_selected=0x7f0202a0;

        public static final int transback=0x7f0202a1;

        public static final int tribal_msg=0x7f0202a2;

        public static final int ueua_blood_sugar=0x7f0202a3;

        public static final int ueua_sugar_pressure=0x7f0202a4;

        public static final int uncon_icon=0x7f0202a5;

        public static final int up_btn_icon=0x7f0202a6;

        public static final int useravatar_no=0x7f0202a7;

        public static final int userinfo_next=0x7f0202a8;

        public static final int v_l=0x7f0202a9;

        public static final int v_no=0x7f0202aa;

        public static final int values_line=0x7f0202ab;

        public static final int views_imag=0x7f0202ac;

        public static final int voice_btn=0x7f0202ad;

        public static final int voice_btn_press=0x7f0202ae;

        public static final int voice_btn_style=0x7f0202af;

        public static final int wake_up_icon=0x7f0202b0;

        public static final int weight_female=0x7f0202b1;

        public static final int weight_male=0x7f0202b2;

        public static final int weikaiqi=0x7f0202b3;

        public static final int wel_ad_default_user=0x7f0202b4;

        public static final int wheel_bg=0x7f0202b5;

        public static final int wheel_val=0x7f0202b6;

        public static final int woman=0x7f0202b7;

        public static final int wx_msg=0x7f0202b8;

        public static final int wx_pengyq=0x7f0202b9;

        public static final int xiaosanjiao=0x7f0202ba;

        public static final int xlistview_arrow=0x7f0202bb;

        public static final int xlistview_arrow_up=0x7f0202bc;

        public static final int yby_logo=0x7f0202bd;

        public static final int yellowcircle=0x7f0202be;

        public static final int yezf=0x7f0202bf;

        public static final int yikaiqi=0x7f0202c0;

        public static final int ysmrt=0x7f0202c1;

        public static final int zymrbg=0x7f0202c2;
    }

    }
