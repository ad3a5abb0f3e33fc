package com.pribefen.yby;

public final class R {
    public static final class anim {
        public static final int animation_left_in = 0x7f040000;
        public static final int animation_left_out = 0x7f040001;
        public static final int animation_right_in = 0x7f040002;
        public static final int animation_right_out = 0x7f040003;
        public static final int bindbleico = 0x7f040004;
        public static final int bindbleicos = 0x7f040005;
        public static final int menu_popup_enter = 0x7f040006;
        public static final int menu_popup_exit = 0x7f040007;
        public static final int smartinputico = 0x7f040008;
        public static final int tip = 0x7f040009;
        public static final int tipc = 0x7f04000a;
    }
    public static final class animator {
        public static final int slide_fragment_in = 0x7f050000;
        public static final int slide_fragment_out = 0x7f050001;
        public static final int slide_fragment_vertical_left_in = 0x7f050002;
        public static final int slide_fragment_vertical_left_out = 0x7f050003;
        public static final int slide_fragment_vertical_right_in = 0x7f050004;
        public static final int slide_fragment_vertical_right_out = 0x7f050005;
    }
    public static final class array {
        public static final int doctor_depart = 0x7f070000;
        public static final int doctor_sort = 0x7f070001;
        public static final int cities = 0x7f070002;
    }
    public static final class attr {
        public static final int roundWidth = 0x7f010000;
        public static final int roundHeight = 0x7f010001;
        public static final int border_width = 0x7f010002;
        public static final int border_color = 0x7f010003;
        public static final int borderRadius = 0x7f010004;
        public static final int type = 0x7f010005;
        public static final int src = 0x7f010006;
        public static final int rightPadding = 0x7f010007;
        public static final int color_1 = 0x7f010008;
    }
    public static final class color {
        public static final int white = 0x7f090000;
        public static final int white_gray = 0x7f090001;
        public static final int gray = 0x7f090002;
        public static final int gray_timebg = 0x7f090003;
        public static final int gray_light = 0x7f090004;
        public static final int gray_white = 0x7f090005;
        public static final int blue = 0x7f090006;
        public static final int green_line = 0x7f090007;
        public static final int red = 0x7f090009;
        public static final int black = 0x7f090008;
        public static final int btnstyle_notenable = 0x7f09000a;
        public static final int btnstyle_enable = 0x7f09000b;
        public static final int btnstyle_pressed = 0x7f09000c;
        public static final int common_blue = 0x7f09000d;
        public static final int activityBGColor = 0x7f09000e;
        public static final int listHintColor = 0x7f09000f;
        public static final int listInfoColor = 0x7f090010;
        public static final int listTextColor = 0x7f090011;
        public static final int progressTitleColor = 0x7f090012;
        public static final int processTextColor = 0x7f090013;
        public static final int correctAnswerColor = 0x7f090014;
        public static final int progressWrongStartColor = 0x7f090016;
        public static final int progressWrongEndColor = 0x7f090015;
        public static final int Blue_black = 0x7f090017;
        public static final int selectable_item_light = 0x7f090018;
        public static final int selectable_item_blue = 0x7f090019;
        public static final int transparent = 0x7f09001a;
        public static final int pedometer_text_gray = 0x7f09001b;
        public static final int foreground = 0x7f09001c;
        public static final int tab_txt_select = 0x7f09001d;
        public static final int tab_txt = 0x7f09001e;
        public static final int main_sports_bg = 0x7f09001f;
        public static final int devide_color = 0x7f090020;
        public static final int main_sports_prg_start = 0x7f090021;
        public static final int main_sports_prg_end = 0x7f090022;
        public static final int main_sleep_prg_start = 0x7f090023;
        public static final int main_sleep_prg_end = 0x7f090024;
        public static final int sports_line = 0x7f090025;
        public static final int sports_line_goal = 0x7f090026;
        public static final int login_bg = 0x7f090027;
        public static final int regist_hint = 0x7f090028;
        public static final int set_bg = 0x7f090029;
        public static final int userinfo_txt = 0x7f09002a;
        public static final int ccompany = 0x7f09002c;
        public static final int clogo = 0x7f09002b;
        public static final int online_doctor_order_txt1 = 0x7f09002d;
        public static final int blood_sugar_btn = 0x7f09002e;
        public static final int blood_sugar_btn_press = 0x7f09002f;
        public static final int tab_color_b1 = 0x7f090030;
        public static final int tab_color_b11 = 0x7f090031;
        public static final int tab_color_t1 = 0x7f090032;
        public static final int tab_color_b2 = 0x7f090033;
        public static final int tab_color_b22 = 0x7f090034;
        public static final int tab_color_t2 = 0x7f090035;
        public static final int tab_color_b3 = 0x7f090036;
        public static final int tab_color_b33 = 0x7f090037;
        public static final int tab_color_t3 = 0x7f090038;
        public static final int history_title_btn = 0x7f090039;
        public static final int history_title_btn_press = 0x7f09003a;
        public static final int y_green = 0x7f09003b;
        public static final int y_red = 0x7f09003c;
        public static final int itme_d = 0x7f09003d;
        public static final int itme_s = 0x7f09003e;
        public static final int itme_d1 = 0x7f09003f;
        public static final int itme_s1 = 0x7f090040;
        public static final int main_backgroud_color = 0x7f090047;
        public static final int main_backgroud_color_pre = 0x7f090048;
        public static final int dis_txt_color_pre = 0x7f090041;
        public static final int dis_txt_color = 0x7f090042;
        public static final int shouq = 0x7f090043;
        public static final int shouq2 = 0x7f090044;
        public static final int main_tab_txt_color = 0x7f090045;
        public static final int main_tab_txt_color_now = 0x7f090046;
        public static final int equipment_center = 0x7f090049;
        public static final int equipment_center_press = 0x7f09004a;
        public static final int viewfinder_frame = 0x7f09004b;
        public static final int viewfinder_laser = 0x7f09004c;
        public static final int viewfinder_mask = 0x7f09004d;
        public static final int result_view = 0x7f09004e;
        public static final int possible_result_points = 0x7f09004f;
        public static final int button_press = 0x7f090050;
        public static final int main_i_bg_1 = 0x7f090051;
        public static final int main_i_bg_1_s = 0x7f090052;
        public static final int main_i_bg_2 = 0x7f090053;
        public static final int main_i_bg_2_s = 0x7f090054;
        public static final int main_i_bg_3 = 0x7f090055;
        public static final int main_i_bg_3_s = 0x7f090056;
        public static final int main_i_bg_4 = 0x7f090057;
        public static final int main_i_bg_4_s = 0x7f090058;
        public static final int main_i_bg_gray = 0x7f090059;
        public static final int common_bg = 0x7f09005a;
        public static final int tab_color = 0x7f09005b;
        public static final int tab_color_s = 0x7f09005c;
        public static final int common_txt = 0x7f09005d;
        public static final int common_gray = 0x7f09005e;
        public static final int common_gray_1 = 0x7f09005f;
        public static final int common_devider = 0x7f090060;
        public static final int common_txt_gray = 0x7f090061;
        public static final int common_txt_blue = 0x7f090062;
        public static final int tianjia_drive_gray = 0x7f090063;
        public static final int lianse = 0x7f090064;
        public static final int app_background = 0x7f090065;
        public static final int weilan = 0x7f090066;
        public static final int huise = 0x7f090067;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0a0000;
        public static final int activity_vertical_margin = 0x7f0a0001;
        public static final int margin4 = 0x7f0a0002;
        public static final int margin5 = 0x7f0a0003;
        public static final int margin6 = 0x7f0a0004;
        public static final int margin7 = 0x7f0a0005;
        public static final int margin8 = 0x7f0a0006;
        public static final int margin9 = 0x7f0a0007;
        public static final int margin10 = 0x7f0a0008;
        public static final int margin11 = 0x7f0a0009;
        public static final int margin12 = 0x7f0a000a;
        public static final int margin13 = 0x7f0a000b;
        public static final int margin14 = 0x7f0a000c;
        public static final int margin15 = 0x7f0a000d;
        public static final int margin16 = 0x7f0a000e;
        public static final int margin17 = 0x7f0a000f;
        public static final int margin18 = 0x7f0a0010;
        public static final int text15 = 0x7f0a0011;
        public static final int text16 = 0x7f0a0012;
        public static final int text17 = 0x7f0a0013;
        public static final int text18 = 0x7f0a0014;
        public static final int text19 = 0x7f0a0015;
        public static final int text20 = 0x7f0a0016;
        public static final int text21 = 0x7f0a0017;
        public static final int text22 = 0x7f0a0018;
        public static final int rdo1 = 0x7f0a0019;
        public static final int rdo2 = 0x7f0a001a;
        public static final int rdo3 = 0x7f0a001b;
        public static final int rdo4 = 0x7f0a001c;
        public static final int rdo5 = 0x7f0a001d;
        public static final int rdo6 = 0x7f0a001e;
        public static final int tab_h = 0x7f0a001f;
        public static final int tab_h_2 = 0x7f0a0020;
        public static final int txt_s = 0x7f0a0021;
        public static final int txt_m = 0x7f0a0022;
        public static final int txt_l = 0x7f0a0023;
        public static final int txt_xl = 0x7f0a0024;
        public static final int txt_xxl = 0x7f0a0025;
        public static final int txt_xxxl = 0x7f0a0026;
        public static final int txt_num = 0x7f0a0027;
        public static final int txt_view = 0x7f0a0028;
        public static final int steps_text = 0x7f0a0029;
        public static final int haisen_pic = 0x7f0a002a;
        public static final int mainfrag_avatar_w = 0x7f0a002b;
        public static final int txt_xxxxl = 0x7f0a002c;
        public static final int txt_xxxxxl = 0x7f0a002d;
        public static final int ruler_text = 0x7f0a002e;
        public static final int steps_circle_out = 0x7f0a002f;
        public static final int steps_circle = 0x7f0a0030;
    }
    public static final class drawable {
        public static final int abs__spinner_ab_focused_holo_dark = 0x7f020000;
        public static final int additemx_linex = 0x7f020001;
        public static final int after_dinner = 0x7f020002;
        public static final int age_choose = 0x7f020003;
        public static final int arrow = 0x7f020004;
        public static final int ask_the_doctor = 0x7f020005;
        public static final int average_sleep_icon = 0x7f020006;
        public static final int average_sleep_icon1 = 0x7f020007;
        public static final int average_sleep_level_icon = 0x7f020008;
        public static final int b_qian = 0x7f020009;
        public static final int back_a = 0x7f02000a;
        public static final int back_a_press = 0x7f02000b;
        public static final int back_groundxx = 0x7f02000c;
        public static final int back_item_ceh = 0x7f02000d;
        public static final int back_item_cehx = 0x7f02000e;
        public static final int background_frame = 0x7f02000f;
        public static final int background_frame_press = 0x7f020010;
        public static final int background_framex = 0x7f020011;
        public static final int background_line = 0x7f020012;
        public static final int background_line_press = 0x7f020013;
        public static final int background_linex = 0x7f020014;
        public static final int baisebg = 0x7f020015;
        public static final int baisejuxing = 0x7f020016;
        public static final int banc_btn = 0x7f020017;
        public static final int banc_btn_press = 0x7f020018;
        public static final int banc_btnx = 0x7f020019;
        public static final int before_a_meal = 0x7f02001a;
        public static final int bell_select = 0x7f02001b;
        public static final int bell_select_press = 0x7f02001c;
        public static final int bg = 0x7f02001d;
        public static final int bg_bim = 0x7f02001e;
        public static final int bg_birthday = 0x7f02001f;
        public static final int bg_blue = 0x7f020020;
        public static final int bg_buyinstrument01 = 0x7f020021;
        public static final int bg_buyinstrument02 = 0x7f020022;
        public static final int bg_centertop = 0x7f020023;
        public static final int bg_circel = 0x7f020024;
        public static final int bg_gray = 0x7f020025;
        public static final int bg_imagepart = 0x7f020026;
        public static final int bg_kg_msg = 0x7f020027;
        public static final int bg_login = 0x7f020028;
        public static final int bg_menubelow = 0x7f020029;
        public static final int bg_photobox = 0x7f02002a;
        public static final int bg_photobox2 = 0x7f02002b;
        public static final int bg_popup = 0x7f02002c;
        public static final int bg_result = 0x7f02002d;
        public static final int bg_search01 = 0x7f02002e;
        public static final int bg_sportcircle01 = 0x7f02002f;
        public static final int bg_sportcircle02 = 0x7f020030;
        public static final int bg_textbox01 = 0x7f020031;
        public static final int bg_textbox02 = 0x7f020032;
        public static final int bg_textbox3 = 0x7f020033;
        public static final int bg_top = 0x7f020034;
        public static final int bg_topbar = 0x7f020035;
        public static final int bg_weightcircle = 0x7f020036;
        public static final int bg_year = 0x7f020037;
        public static final int bg_year_05 = 0x7f020038;
        public static final int biaoge = 0x7f020039;
        public static final int biggreencircle = 0x7f02003a;
        public static final int biglowpress = 0x7f02003b;
        public static final int bigorangecircle = 0x7f02003c;
        public static final int bigpurplesirsle = 0x7f02003d;
        public static final int bigredcircle = 0x7f02003e;
        public static final int bigyellowcircle = 0x7f02003f;
        public static final int bind_checked = 0x7f020040;
        public static final int bind_checkno = 0x7f020041;
        public static final int bind_ico = 0x7f020042;
        public static final int bind_ico_1 = 0x7f020043;
        public static final int bind_ico_2 = 0x7f020044;
        public static final int bind_ico_3 = 0x7f020045;
        public static final int bind_ico_4 = 0x7f020046;
        public static final int black_arrow_down = 0x7f020047;
        public static final int bles_ico_aal_pressure = 0x7f020048;
        public static final int bles_ico_aal_sugar = 0x7f020049;
        public static final int bles_ico_fmd_pressure = 0x7f02004a;
        public static final int bles_ico_fmd_sugar = 0x7f02004b;
        public static final int bles_ico_fmd_weight = 0x7f02004c;
        public static final int bles_ico_ione_shouhuan = 0x7f02004d;
        public static final int bles_ico_kangde_pressure = 0x7f02004e;
        public static final int bles_ico_kangde_sugar = 0x7f02004f;
        public static final int bles_ico_mingj_shouhuan = 0x7f020050;
        public static final int bles_ico_oml_pressure = 0x7f020051;
        public static final int bles_ico_sannuo_sugar = 0x7f020052;
        public static final int bles_ico_yby_pressure = 0x7f020053;
        public static final int bles_ico_yh_jbq = 0x7f020054;
        public static final int bles_ico_yhtm_jbq = 0x7f020055;
        public static final int bles_ico_yhxl_jbq = 0x7f020056;
        public static final int blood_b = 0x7f020057;
        public static final int blood_ing = 0x7f020058;
        public static final int blood_sugar_btnx = 0x7f020059;
        public static final int blood_sugar_button1 = 0x7f02005a;
        public static final int blood_sugar_values = 0x7f02005b;
        public static final int bluetooth_link = 0x7f02005c;
        public static final int bottom = 0x7f02005d;
        public static final int bt_back = 0x7f02005e;
        public static final int bt_back_select = 0x7f02005f;
        public static final int bt_refresh = 0x7f020060;
        public static final int bt_refresh_select = 0x7f020061;
        public static final int btn = 0x7f020062;
        public static final int btn01_question2_default = 0x7f020063;
        public static final int btn01_question2_enter = 0x7f020064;
        public static final int btn02_call2_default = 0x7f020065;
        public static final int btn02_call2_enter = 0x7f020066;
        public static final int btn03_appointment2_default = 0x7f020067;
        public static final int btn03_appointment2_enter = 0x7f020068;
        public static final int btn1 = 0x7f020069;
        public static final int btn_add = 0x7f02006a;
        public static final int btn_addpic_default = 0x7f02006b;
        public static final int btn_addpic_enter = 0x7f02006c;
        public static final int btn_agree_default = 0x7f02006d;
        public static final int btn_agree_enter = 0x7f02006e;
        public static final int btn_arrowmore_default = 0x7f02006f;
        public static final int btn_arrowmore_enter = 0x7f020070;
        public static final int btn_attention = 0x7f020071;
        public static final int btn_attention_select = 0x7f020072;
        public static final int btn_back_default = 0x7f020073;
        public static final int btn_back_enter = 0x7f020074;
        public static final int btn_backstyle = 0x7f020075;
        public static final int btn_bkg_white_plain = 0x7f020076;
        public static final int btn_box = 0x7f020077;
        public static final int btn_buy_default = 0x7f020078;
        public static final int btn_buy_enter = 0x7f020079;
        public static final int btn_buy_linex = 0x7f02007a;
        public static final int btn_camera = 0x7f02007b;
        public static final int btn_camera_select = 0x7f02007c;
        public static final int btn_choosedoctor_default = 0x7f02007d;
        public static final int btn_choosedoctor_enter = 0x7f02007e;
        public static final int btn_choosesex_default = 0x7f02007f;
        public static final int btn_choosesex_focused = 0x7f020080;
        public static final int btn_clear_default = 0x7f020081;
        public static final int btn_clear_enter = 0x7f020082;
        public static final int btn_contexmenue = 0x7f020083;
        public static final int btn_contexmenue_select = 0x7f020084;
        public static final int btn_date_next = 0x7f020085;
        public static final int btn_date_next_press = 0x7f020086;
        public static final int btn_date_nextx = 0x7f020087;
        public static final int btn_date_top = 0x7f020088;
        public static final int btn_date_top_press = 0x7f020089;
        public static final int btn_date_topx = 0x7f02008a;
        public static final int btn_del_ico = 0x7f02008b;
        public static final int btn_del_ico_select = 0x7f02008c;
        public static final int btn_del_linex = 0x7f02008d;
        public static final int btn_disabled = 0x7f02008e;
        public static final int btn_empower_default = 0x7f02008f;
        public static final int btn_empower_enter = 0x7f020090;
        public static final int btn_expand = 0x7f020091;
        public static final int btn_healthymore_default = 0x7f020092;
        public static final int btn_healthymore_enter = 0x7f020093;
        public static final int btn_hs_back = 0x7f020094;
        public static final int btn_item_linex = 0x7f020095;
        public static final int btn_jjx = 0x7f020096;
        public static final int btn_keshix = 0x7f020097;
        public static final int btn_lightsleep_focused = 0x7f020098;
        public static final int btn_login_default = 0x7f020099;
        public static final int btn_login_enter = 0x7f02009a;
        public static final int btn_loginx = 0x7f02009b;
        public static final int btn_longbtn_default = 0x7f02009c;
        public static final int btn_longbtn_enter = 0x7f02009d;
        public static final int btn_next = 0x7f02009e;
        public static final int btn_next_default = 0x7f02009f;
        public static final int btn_next_default_06 = 0x7f0200a0;
        public static final int btn_next_linex = 0x7f0200a1;
        public static final int btn_ok_default = 0x7f0200a2;
        public static final int btn_ok_enter = 0x7f0200a3;
        public static final int btn_pre = 0x7f0200a4;
        public static final int btn_pre_default = 0x7f0200a5;
        public static final int btn_pre_default_05 = 0x7f0200a6;
        public static final int btn_pre_linex = 0x7f0200a7;
        public static final int btn_press = 0x7f0200a8;
        public static final int btn_refuse_default = 0x7f0200a9;
        public static final int btn_refuse_enter = 0x7f0200aa;
        public static final int btn_regest_default = 0x7f0200ab;
        public static final int btn_regest_enter = 0x7f0200ac;
        public static final int btn_send2_default = 0x7f0200ad;
        public static final int btn_send2_enter = 0x7f0200ae;
        public static final int btn_send_default = 0x7f0200af;
        public static final int btn_send_enter = 0x7f0200b0;
        public static final int btn_sendmsgx = 0x7f0200b1;
        public static final int btn_share_default = 0x7f0200b2;
        public static final int btn_share_enter = 0x7f0200b3;
        public static final int btn_shiyx = 0x7f0200b4;
        public static final int btn_shouq = 0x7f0200b5;
        public static final int btn_shouq_2 = 0x7f0200b6;
        public static final int btn_suosuo = 0x7f0200b7;
        public static final int btn_tabthreebelow_default = 0x7f0200b8;
        public static final int btn_tabthreebelow_enter = 0x7f0200b9;
        public static final int btn_tabtwo_default = 0x7f0200ba;
        public static final int btn_tabtwo_enter = 0x7f0200bb;
        public static final int btn_takephoto_default = 0x7f0200bc;
        public static final int btn_takephoto_enter = 0x7f0200bd;
        public static final int btn_teizi_share = 0x7f0200be;
        public static final int btn_tyx = 0x7f0200bf;
        public static final int btn_user = 0x7f0200c0;
        public static final int btn_user_select = 0x7f0200c1;
        public static final int btndown_linex = 0x7f0200c2;
        public static final int btns = 0x7f0200c3;
        public static final int btns_1 = 0x7f0200c4;
        public static final int btns_dev = 0x7f0200c5;
        public static final int btns_gray = 0x7f0200c6;
        public static final int btnsq_linex = 0x7f0200c7;
        public static final int btnstyle = 0x7f0200c8;
        public static final int btnstyle_addimg = 0x7f0200c9;
        public static final int btnstyle_back = 0x7f0200ca;
        public static final int btnstyle_blue = 0x7f0200cb;
        public static final int btnstyle_camera = 0x7f0200cc;
        public static final int btnstyle_chat_search_submit = 0x7f0200cd;
        public static final int btnstyle_chatinput = 0x7f0200ce;
        public static final int btnstyle_chatsend = 0x7f0200cf;
        public static final int btnstyle_chattxt_l = 0x7f0200d0;
        public static final int btnstyle_chattxt_r = 0x7f0200d1;
        public static final int btnstyle_contexmenue = 0x7f0200d2;
        public static final int btnstyle_del_ico = 0x7f0200d3;
        public static final int btnstyle_dlgleft = 0x7f0200d4;
        public static final int btnstyle_dlgright = 0x7f0200d5;
        public static final int btnstyle_dvitem = 0x7f0200d6;
        public static final int btnstyle_dvitem_group = 0x7f0200d7;
        public static final int btnstyle_expand = 0x7f0200d8;
        public static final int btnstyle_fore = 0x7f0200d9;
        public static final int btnstyle_gray = 0x7f0200da;
        public static final int btnstyle_inputline = 0x7f0200db;
        public static final int btnstyle_menueitem = 0x7f0200dc;
        public static final int btnstyle_radio = 0x7f0200dd;
        public static final int btnstyle_refresh = 0x7f0200de;
        public static final int btnstyle_tiezi_send = 0x7f0200df;
        public static final int btnstyle_user = 0x7f0200e0;
        public static final int ceshisssss = 0x7f0200e1;
        public static final int chat_bg = 0x7f0200e2;
        public static final int chat_input_bg = 0x7f0200e3;
        public static final int chat_input_bg_select = 0x7f0200e4;
        public static final int chat_l_txtbg = 0x7f0200e5;
        public static final int chat_l_txtbg_select = 0x7f0200e6;
        public static final int chat_r_txtbg = 0x7f0200e7;
        public static final int chat_r_txtbg_select=0x7f0200e8;
        public static final int chat_send=0x7f0200e9;
        public static final int chat_send_select=0x7f0200ea;
        public static final int chat_top_bg=0x7f0200eb;
        public static final int chizi=0x7f0200ec;
        public static final int choicepart_below=0x7f0200ed;
        public static final int choosedoctor_textbox=0x7f0200ee;
        public static final int clickablestyle=0x7f0200ef;
        public static final int cloud=0x7f0200f0;
        public static final int comments=0x7f0200f1;
        public static final int con_icon=0x7f0200f2;
        public static final int connect_four=0x7f0200f3;
        public static final int connect_one=0x7f0200f4;
        public static final int connect_sever=0x7f0200f5;
        public static final int connect_ten=0x7f0200f6;
        public static final int contact=0x7f0200f7;
        public static final int contact_press=0x7f0200f8;
        public static final int data_input10=0x7f0200f9;
        public static final int data_input7=0x7f0200fa;
        public static final int date_bottom=0x7f0200fb;
        public static final int date_d=0x7f0200fc;
        public static final int date_ing=0x7f0200fd;
        public static final int date_input1=0x7f0200fe;
        public static final int date_inpyt4=0x7f0200ff;
        public static final int dealt_hospital=0x7f020100;
        public static final int default_image_head=0x7f020101;
        public static final int delete=0x7f020102;
        public static final int dg_bg=0x7f020103;
        public static final int dg_btn_left=0x7f020104;
        public static final int dg_btn_left_select=0x7f020105;
        public static final int dg_btn_right=0x7f020106;
        public static final int dg_btn_right_select=0x7f020107;
        public static final int diastolic_blood_pressure=0x7f020108;
        public static final int dis_txt_bbtnx=0x7f020109;
        public static final int dis_txt_btnx=0x7f02010a;
        public static final int dlogtp_x=0x7f02010b;
        public static final int doctor_item_pressed_bg=0x7f02010c;
        public static final int doctor_item_pressed_true=0x7f02010d;
        public static final int dot_steps_current=0x7f02010e;
        public static final int dot_steps_finished=0x7f02010f;
        public static final int dot_steps_unfinished=0x7f020110;
        public static final int dow_btn_icon=0x7f020111;
        public static final int down_bg=0x7f020112;
        public static final int driver_zx=0x7f020113;
        public static final int drives_image=0x7f020114;
        public static final int drives_ing=0x7f020115;
        public static final int dv_item_bg=0x7f020116;
        public static final int dv_item_bg_select=0x7f020117;
        public static final int editor=0x7f020118;
        public static final int editor_iv=0x7f020119;
        public static final int editor_press=0x7f02011a;
        public static final int end_sleep_icon=0x7f02011b;
        public static final int equipment_centerx=0x7f02011c;
        public static final int form_tg=0x7f02011d;
        public static final int funinstro_i=0x7f02011e;
        public static final int funinstro_i_select=0x7f02011f;
        public static final int funintro1=0x7f020120;
        public static final int funintro2=0x7f020121;
        public static final int funintro3=0x7f020122;
        public static final int fuwu_bg=0x7f020123;
        public static final int goal_bg=0x7f020124;
        public static final int going_to_bed=0x7f020125;
        public static final int greencircle=0x7f020126;
        public static final int gxxz_after=0x7f020127;
        public static final int gxxz_befor=0x7f020128;
        public static final int haisen_title_backgroud=0x7f020129;
        public static final int heart_rate=0x7f02012a;
        public static final int hs_sharex=0x7f02012b;
        public static final int ic_action_search=0x7f02012c;
        public static final int ic_action_share=0x7f02012d;
        public static final int ic_action_twitter=0x7f02012e;
        public static final int ic_item_selected_bg=0x7f02012f;
        public static final int ic_launcher=0x7f020130;
        public static final int ic_logo_bluetooth=0x7f020131;
        public static final int ic_top_divider=0x7f020132;
        public static final int ico_add=0x7f020133;
        public static final int ico_back=0x7f020134;
        public static final int ico_bind=0x7f020135;
        public static final int ico_birth=0x7f020136;
        public static final int ico_calendar=0x7f020137;
        public static final int ico_calorie=0x7f020138;
        public static final int ico_calorie_select=0x7f020139;
        public static final int ico_camrea=0x7f02013a;
        public static final int ico_chat=0x7f02013b;
        public static final int ico_chat_select=0x7f02013c;
        public static final int ico_clock=0x7f02013d;
        public static final int ico_close_chat=0x7f02013e;
        public static final int ico_distance=0x7f02013f;
        public static final int ico_distance_select=0x7f020140;
        public static final int ico_down=0x7f020141;
        public static final int ico_dpm=0x7f020142;
        public static final int ico_dvinfo=0x7f020143;
        public static final int ico_goal=0x7f020144;
        public static final int ico_jiangpai=0x7f020145;
        public static final int ico_order=0x7f020146;
        public static final int ico_order_select=0x7f020147;
        public static final int ico_phone=0x7f020148;
        public static final int ico_phone_select=0x7f020149;
        public static final int ico_rightin=0x7f02014a;
        public static final int ico_start_off=0x7f02014b;
        public static final int ico_start_off_2=0x7f02014c;
        public static final int ico_start_on=0x7f02014d;
        public static final int ico_start_on_2=0x7f02014e;
        public static final int ico_steps=0x7f02014f;
        public static final int ico_steps_select=0x7f020150;
        public static final int ico_time=0x7f020151;
        public static final int ico_up=0x7f020152;
        public static final int ico_weight=0x7f020153;
        public static final int icon01_update=0x7f020154;
        public static final int icon2_intro=0x7f020155;
        public static final int icon3_web=0x7f020156;
        public static final int icon4_tel=0x7f020157;
        public static final int icon5_business=0x7f020158;
        public static final int icon_attestation=0x7f020159;
        public static final int icon_birthday=0x7f02015a;
        public static final int icon_code=0x7f02015b;
        public static final int icon_doctor=0x7f02015c;
        public static final int icon_doctortitle01=0x7f02015d;
        public static final int icon_doctortitle02=0x7f02015e;
        public static final int icon_doctortitle03=0x7f02015f;
        public static final int icon_dropdown=0x7f020160;
        public static final int icon_dropup=0x7f020161;
        public static final int icon_favornumber=0x7f020162;
        public static final int icon_free=0x7f020163;
        public static final int icon_man=0x7f020164;
        public static final int icon_man_select=0x7f020165;
        public static final int icon_mobiephone=0x7f020166;
        public static final int icon_news_new=0x7f020167;
        public static final int icon_password=0x7f020168;
        public static final int icon_plus=0x7f020169;
        public static final int icon_psw=0x7f02016a;
        public static final int icon_recommend=0x7f02016b;
        public static final int icon_redarrow=0x7f02016c;
        public static final int icon_searchinstrument=0x7f02016d;
        public static final int icon_shop_default=0x7f02016e;
        public static final int icon_shop_enter=0x7f02016f;
        public static final int icon_smallheart=0x7f020170;
        public static final int icon_spouse=0x7f020171;
        public static final int icon_step01=0x7f020172;
        public static final int icon_step02=0x7f020173;
        public static final int icon_subtitle=0x7f020174;
        public static final int icon_up=0x7f020175;
        public static final int icon_user=0x7f020176;
        public static final int icon_username=0x7f020177;
        public static final int icon_verify=0x7f020178;
        public static final int icon_visitday=0x7f020179;
        public static final int icon_woman=0x7f02017a;
        public static final int icon_woman_select=0x7f02017b;
        public static final int icon_yibangyi=0x7f02017c;
        public static final int img_background_button_mediascan_finished_normal=0x7f02017d;
        public static final int img_background_button_mediascan_finished_pressed=0x7f02017e;
        public static final int img_emotion_sun=0x7f02017f;
        public static final int img_frame_background=0x7f020180;
        public static final int img_story_run_motivation_1=0x7f020181;
        public static final int in_the_morning=0x7f020182;
        public static final int inpone_image=0x7f020183;
        public static final int input_banc_btnx=0x7f020184;
        public static final int input_bg=0x7f020185;
        public static final int input_line=0x7f020186;
        public static final int input_line_select=0x7f020187;
        public static final int item01=0x7f020188;
        public static final int item02=0x7f020189;
        public static final int item03=0x7f02018a;
        public static final int item04=0x7f02018b;
        public static final int item05=0x7f02018c;
        public static final int item06=0x7f02018d;
        public static final int item_bg=0x7f02018e;
        public static final int item_bg1=0x7f02018f;
        public static final int item_bg_select=0x7f020190;
        public static final int item_huanb=0x7f020191;
        public static final int item_run=0x7f020192;
        public static final int keshi_default_bg=0x7f020193;
        public static final int keshi_default_spinner_fouse_false_bg=0x7f020194;
        public static final int keshi_default_spinner_fouse_true_bg=0x7f020195;
        public static final int leftmenu08=0x7f020196;
        public static final int level_1=0x7f020197;
        public static final int lijigoumai_button_bg=0x7f020198;
        public static final int line=0x7f020199;
        public static final int line01_subtitle=0x7f02019a;
        public static final int line_1=0x7f02019b;
        public static final int line_addfamily=0x7f02019c;
        public static final int line_choose=0x7f02019d;
        public static final int line_dropdown=0x7f02019e;
        public static final int list_item_pressed_bg=0x7f02019f;
        public static final int list_item_pressed_true=0x7f0201a0;
        public static final int listitem_bg=0x7f0201a1;
        public static final int ljgm=0x7f0201a2;
        public static final int ljgm2=0x7f0201a3;
        public static final int login_ico_pwd=0x7f0201a4;
        public static final int login_ico_user=0x7f0201a5;
        public static final int login_input=0x7f0201a6;
        public static final int lowpress=0x7f0201a7;
        public static final int main_center_bg=0x7f0201a8;
        public static final int main_center_top=0x7f0201a9;
        public static final int main_item_bg=0x7f0201aa;
        public static final int mainbox_addbg=0x7f0201ab;
        public static final int mainbox_ico_sleep=0x7f0201ac;
        public static final int mainbox_ico_sports=0x7f0201ad;
        public static final int mainbox_ico_sugar=0x7f0201ae;
        public static final int mainbox_ico_xinlv=0x7f0201af;
        public static final int mainbox_ico_xueya=0x7f0201b0;
        public static final int mainbox_item_bg=0x7f0201b1;
        public static final int mainbox_item_bg_1=0x7f0201b2;
        public static final int mainbox_item_rightbg_gd=0x7f0201b3;
        public static final int mainbox_item_rightbg_pd=0x7f0201b4;
        public static final int mainbox_item_rightbg_pg=0x7f0201b5;
        public static final int mainbox_item_rightbg_pp=0x7f0201b6;
        public static final int mainbox_item_rightbg_zc=0x7f0201b7;
        public static final int mainbox_jkzs=0x7f0201b8;
        public static final int mainbox_sleep_left=0x7f0201b9;
        public static final int mainbox_sports_left=0x7f0201ba;
        public static final int mainbox_sugar_left=0x7f0201bb;
        public static final int mainbox_tab_doc=0x7f0201bc;
        public static final int mainbox_tab_doc_select=0x7f0201bd;
        public static final int mainbox_tab_haisen=0x7f0201be;
        public static final int mainbox_tab_haisen_select=0x7f0201bf;
        public static final int mainbox_tab_main=0x7f0201c0;
        public static final int mainbox_tab_main_select=0x7f0201c1;
        public static final int mainbox_tab_mes=0x7f0201c2;
        public static final int mainbox_tab_mes_select=0x7f0201c3;
        public static final int mainbox_top_avatar_bg=0x7f0201c4;
        public static final int mainbox_top_bg=0x7f0201c5;
        public static final int mainbox_xinlv_left=0x7f0201c6;
        public static final int mainbox_xueya_left=0x7f0201c7;
        public static final int man=0x7f0201c8;
        public static final int manual_input=0x7f0201c9;
        public static final int manual_input_press=0x7f0201ca;
        public static final int manual_input_x=0x7f0201cb;
        public static final int menu01_default=0x7f0201cc;
        public static final int menu01_default20=0x7f0201cd;
        public static final int menu02_default=0x7f0201ce;
        public static final int menu02_default21=0x7f0201cf;
        public static final int menu03_default=0x7f0201d0;
        public static final int menu03_default22=0x7f0201d1;
        public static final int menu04_default=0x7f0201d2;
        public static final int menu04_default23=0x7f0201d3;
        public static final int menue_i_about=0x7f0201d4;
        public static final int menue_i_feedback=0x7f0201d5;
        public static final int menue_i_introduce=0x7f0201d6;
        public static final int menue_i_msg=0x7f0201d7;
        public static final int menue_i_mydevice=0x7f0201d8;
        public static final int menue_i_share=0x7f0201d9;
        public static final int menue_i_user=0x7f0201da;
        public static final int menue_item=0x7f0201db;
        public static final int menue_item_select=0x7f0201dc;
        public static final int moning_ing=0x7f0201dd;
        public static final int msg=0x7f0201de;
        public static final int msg_ceshis=0x7f0201df;
        public static final int msg_msg=0x7f0201e0;
        public static final int msg_noread=0x7f0201e1;
        public static final int msg_press=0x7f0201e2;
        public static final int msg_read=0x7f0201e3;
        public static final int my_editor=0x7f0201e4;
        public static final int my_editor_press=0x7f0201e5;
        public static final int my_editor_x=0x7f0201e6;
        public static final int my_rate=0x7f0201e7;
        public static final int my_screening=0x7f0201e8;
        public static final int my_screening_press=0x7f0201e9;
        public static final int my_screening_x=0x7f0201ea;
        public static final int my_sousuox=0x7f0201eb;
        public static final int myback=0x7f0201ec;
        public static final int myback_press=0x7f0201ed;
        public static final int myback_x=0x7f0201ee;
        public static final int mychat_searchbg=0x7f0201ef;
        public static final int mychat_searchbtn=0x7f0201f0;
        public static final int mychat_searchbtn_select=0x7f0201f1;
        public static final int myprogress_style=0x7f0201f2;
        public static final int naozhong=0x7f0201f3;
        public static final int near_hospital=0x7f0201f4;
        public static final int near_jl=0x7f0201f5;
        public static final int near_pharmacy=0x7f0201f6;
        public static final int next=0x7f0201f7;
        public static final int next_linex=0x7f0201f8;
        public static final int notify_bg=0x7f0201f9;
        public static final int notify_ico=0x7f0201fa;
        public static final int online_doctor_age_border=0x7f0201fb;
        public static final int online_doctor_detail_imagebtn1=0x7f0201fc;
        public static final int online_doctor_detail_imagebtn2=0x7f0201fd;
        public static final int online_doctor_detail_imagebtn3=0x7f0201fe;
        public static final int online_doctor_down=0x7f0201ff;
        public static final int online_doctor_line=0x7f020200;
        public static final int online_doctor_order_title_icon=0x7f020201;
        public static final int online_dotor_up=0x7f020202;
        public static final int orangecircle=0x7f020203;
        public static final int order_blackbox=0x7f020204;
        public static final int order_icon=0x7f020205;
        public static final int order_icon_selected=0x7f020206;
        public static final int paylist=0x7f020207;
        public static final int photo_btn=0x7f020208;
        public static final int photo_btn_press=0x7f020209;
        public static final int photo_btn_style=0x7f02020a;
        public static final int photobg01=0x7f02020b;
        public static final int pic_share_normal=0x7f02020c;
        public static final int pic_share_normal_press=0x7f02020d;
        public static final int pic_word_icon=0x7f02020e;
        public static final int pic_word_icon_selected=0x7f02020f;
        public static final int pingjiabar=0x7f020210;
        public static final int pingjiabar2=0x7f020211;
        public static final int pingjiabar3=0x7f020212;
        public static final int pl_top_bg=0x7f020213;
        public static final int pop_window_frame=0x7f020214;
        public static final int popup_background=0x7f020215;
        public static final int purpleciecle=0x7f020216;
        public static final int qinrengl=0x7f020217;
        public static final int qrcode_for_gh_ab7d3571a3e7_430=0x7f020218;
        public static final int query_background=0x7f020219;
        public static final int quxian=0x7f02021a;
        public static final int radio_btn=0x7f02021b;
        public static final int radiostyle=0x7f02021c;
        public static final int radius_bg_grade=0x7f02021d;
        public static final int radius_bg_mychat=0x7f02021e;
        public static final int radius_blackbox=0x7f02021f;
        public static final int rating_bar_bad=0x7f020220;
        public static final int rating_bar_good=0x7f020221;
        public static final int rdbtn=0x7f020222;
        public static final int rdbtn_press=0x7f020223;
        public static final int redcircle=0x7f020224;
        public static final int regist_1_et_bg=0x7f020225;
        public static final int relatedquestions_btn=0x7f020226;
        public static final int relatedquestions_btn_press=0x7f020227;
        public static final int relatedquestions_btn_style=0x7f020228;
        public static final int reservation_record=0x7f020229;
        public static final int riqi=0x7f02022a;
        public static final int riqiweixuanze=0x7f02022b;
        public static final int riqixuanze=0x7f02022c;
        public static final int roll_up_icon=0x7f02022d;
        public static final int ruler=0x7f02022e;
        public static final int s_c_goal=0x7f02022f;
        public static final int s_c_steps=0x7f020230;
        public static final int s_ico_calorie=0x7f020231;
        public static final int s_ico_calorie_select=0x7f020232;
        public static final int s_ico_distance=0x7f020233;
        public static final int s_ico_distance_select=0x7f020234;
        public static final int s_ico_steps=0x7f020235;
        public static final int s_ico_steps_select=0x7f020236;
        public static final int s_ico_totle=0x7f020237;
        public static final int s_tab=0x7f020238;
        public static final int save=0x7f020239;
        public static final int save_btnx=0x7f02023a;
        public static final int save_press=0x7f02023b;
        public static final int search_btn_background=0x7f02023c;
        public static final int search_frame=0x7f02023d;
        public static final int search_top_background=0x7f02023e;
        public static final int selectable_item_blue=0x7f02023f;
        public static final int selectable_item_light=0x7f020240;
        public static final int send_btn=0x7f020241;
        public static final int send_btn_press=0x7f020242;
        public static final int send_btn_style=0x7f020243;
        public static final int server_item_pressed_bg=0x7f020244;
        public static final int set_age=0x7f020245;
        public static final int set_date=0x7f020246;
        public static final int setbirth_bg_1=0x7f020247;
        public static final int share_btnx=0x7f020248;
        public static final int share_jmbtnx=0x7f020249;
        public static final int shareit_btn=0x7f02024a;
        public static final int shareit_btn_press=0x7f02024b;
        public static final int shareit_btn_style=0x7f02024c;
        public static final int shijian=0x7f02024d;
        public static final int shuxian=0x7f02024e;
        public static final int sjxshang=0x7f02024f;
        public static final int sjxxia=0x7f020250;
        public static final int sleep_bg_icon=0x7f020251;
        public static final int sleep_center=0x7f020252;
        public static final int sleep_center_bg=0x7f020253;
        public static final int sleep_deep_icon=0x7f020254;
        public static final int sleep_deep_icon1=0x7f020255;
        public static final int sleep_icon=0x7f020256;
        public static final int sleep_level_icon=0x7f020257;
        public static final int sleep_level_selected_icon=0x7f020258;
        public static final int sleep_shallow_icon=0x7f020259;
        public static final int sleep_spend_icon=0x7f02025a;
        public static final int smart_input=0x7f02025b;
        public static final int smart_input_press=0x7f02025c;
        public static final int smart_input_x=0x7f02025d;
        public static final int smartwatch_ic_hr_red=0x7f02025e;
        public static final int some_praise=0x7f02025f;
        public static final int sorting=0x7f020260;
        public static final int sorting_press=0x7f020261;
        public static final int sorting_x=0x7f020262;
        public static final int sousuo=0x7f020263;
        public static final int sousuo_press=0x7f020264;
        public static final int spend_icon=0x7f020265;
        public static final int spend_selected=0x7f020266;
        public static final int spinner_pressed=0x7f020267;
        public static final int spinner_pressed_false=0x7f020268;
        public static final int spinner_pressed_true=0x7f020269;
        public static final int splash_blurred_small=0x7f02026a;
        public static final int splash_old=0x7f02026b;
        public static final int star_bad=0x7f02026c;
        public static final int star_empty=0x7f02026d;
        public static final int star_full=0x7f02026e;
        public static final int star_good=0x7f02026f;
        public static final int star_half=0x7f020270;
        public static final int star_null=0x7f020271;
        public static final int start_sleep_icon=0x7f020272;
        public static final int step01=0x7f020273;
        public static final int step02=0x7f020274;
        public static final int step03=0x7f020275;
        public static final int style1_mainbox_bg=0x7f020276;
        public static final int style1_mainbox_item_bg=0x7f020277;
        public static final int style1_say_item_bg=0x7f020278;
        public static final int style2_say_item_bg=0x7f020279;
        public static final int style3_item_bg=0x7f02027a;
        public static final int sugar_image=0x7f02027b;
        public static final int systolic_blood_pressure=0x7f02027c;
        public static final int tab_bg=0x7f02027d;
        public static final int tab_bg_select=0x7f02027e;
        public static final int tab_left=0x7f02027f;
        public static final int tab_left_select=0x7f020280;
        public static final int tab_mid=0x7f020281;
        public static final int tab_mid_select=0x7f020282;
        public static final int tab_right=0x7f020283;
        public static final int tab_right_select=0x7f020284;
        public static final int table=0x7f020285;
        public static final int table_btn_press=0x7f020286;
        public static final int table_press=0x7f020287;
        public static final int tablebtn_style=0x7f020288;
        public static final int tableselector=0x7f020289;
        public static final int tel_icon=0x7f02028a;
        public static final int tel_icon_selected=0x7f02028b;
        public static final int textview_btnx=0x7f02028c;
        public static final int tiezi_imput=0x7f02028d;
        public static final int tiezi_send_img=0x7f02028e;
        public static final int tiezi_share=0x7f02028f;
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
        public static final int wx_name = 2131231702;
        public static final int wx_msg = 2131231815;
        public static final int wx_pyq = 2131231816;
        public static final int wx_shouq = 2131231936;
        public static final int xListView = 2131230770;
        public static final int xlistview_footer_content = 2131231540;
        public static final int xlistview_footer_progressbar = 2131231541;
        public static final int xlistview_footer_hint_textview = 2131231542;
        public static final int xlistview_header_content = 2131231543;
        public static final int xlistview_header_text = 2131231544;
        public static final int xlistview_header_hint_textview = 2131231545;
        public static final int xlistview_header_time = 2131231546;
        public static final int xlistview_header_arrow = 2131231547;
        public static final int xlistview_header_progressbar = 2131231548;
        public static final int yanzheng = 2131230756;
        public static final int zin_input = 2131230817;
        public static final int zdy_set = 2131230922;
        public static final int zm_lv = 2131231463;
        public static final int zen_c = 2131231632;
        public static final int zon_d = 2131231634;
        public static final int zhon_d = 2131231635;
        public static final int par = 0x7f0804c1;
        public static final int parent = 0x7f0804c2;
        public static final int pay = 0x7f0804c3;
        public static final int pbarsssss = 0x7f0804c4;
        public static final int photo_btn = 0x7f0804c5;
        public static final int pm_about = 0x7f0804c6;
        public static final int pm_device = 0x7f0804c7;
        public static final int pm_feedback = 0x7f0804c8;
        public static final int pm_introduce = 0x7f0804c9;
        public static final int pm_msg = 0x7f0804ca;
        public static final int pm_share = 0x7f0804cb;
        public static final int pm_user = 0x7f0804cc;
        public static final int pp_black = 0x7f0804cd;
        public static final int pp_contry_ch = 0x7f0804ce;
        public static final int pp_contry_ch_tw = 0x7f0804cf;
        public static final int pp_list_lv = 0x7f0804d0;
        public static final int pp_list_lv_item_txt = 0x7f0804d1;
        public static final int pp_selectfamily_add = 0x7f0804d2;
        public static final int pp_selectfamily_item = 0x7f0804d3;
        public static final int pp_selectfamily_item_txt = 0x7f0804d4;
        public static final int pp_selectfamily_lv = 0x7f0804d5;
        public static final int pp_sort_default = 0x7f0804d6;
        public static final int pp_sort_grage = 0x7f0804d7;
        public static final int pp_sort_sanjia = 0x7f0804d8;
        public static final int pp_title_1 = 0x7f0804d9;
        public static final int pp_title_2 = 0x7f0804da;
        public static final int pp_title_3 = 0x7f0804db;
        public static final int pp_title_4 = 0x7f0804dc;
        public static final int pressure_goal = 0x7f0804dd;
        public static final int price = 0x7f0804de;
        public static final int private_doctors_listview = 0x7f0804df;
        public static final int progressBar1 = 0x7f0804e0;
        public static final int qinq_ = 0x7f0804e1;
        public static final int qinq_ls = 0x7f0804e2;
        public static final int qinq_ls_qr = 0x7f0804e3;
        public static final int qinq_qr = 0x7f0804e4;
        public static final int qinr_add = 0x7f0804e5;
        public static final int qinr_phone = 0x7f0804e6;
        public static final int qinr_weix = 0x7f0804e7;
        public static final int qr_shouq2 = 0x7f0804e8;
        public static final int query = 0x7f0804e9;
        public static final int rFemale = 0x7f0804ea;
        public static final int rGroup = 0x7f0804eb;
        public static final int rMale = 0x7f0804ec;
        public static final int r_jzdata = 0x7f0804ed;
        public static final int radioGroup = 0x7f0804ee;
        public static final int ratingBar = 0x7f0804ef;
        public static final int rbclock = 0x7f0804f0;
        public static final int rdbtn1 = 0x7f0804f1;
        public static final int rdbtn2 = 0x7f0804f2;
        public static final int rdbtn3 = 0x7f0804f3;
        public static final int rdbtn4 = 0x7f0804f4;
        public static final int rdbtn5 = 0x7f0804f5;
        public static final int rdbtn6 = 0x7f0804f6;
        public static final int rdbtn7 = 0x7f0804f7;
        public static final int rdbtn8 = 0x7f0804f8;
        public static final int recomed_value = 0x7f0804f9;
        public static final int recomed_value_gao = 0x7f0804fa;
        public static final int recomed_value_gao_h = 0x7f0804fb;
        public static final int recomed_value_gao_lc = 0x7f0804fc;
        public static final int recomed_value_gao_sq = 0x7f0804fd;
        public static final int recomed_value_h = 0x7f0804fe;
        public static final int recomed_value_lc = 0x7f0804ff;
        public static final int recomed_value_sq = 0x7f080500;
        public static final int regist_contry = 0x7f080501;
        public static final int regist_pwd1 = 0x7f080502;
        public static final int regist_pwd2 = 0x7f080503;
        public static final int regist_submit = 0x7f080504;
        public static final int regist_tel = 0x7f080505;
        public static final int regist_verify = 0x7f080506;
        public static final int regist_verify_btn = 0x7f080507;
        public static final int ruler = 0x7f080508;
        public static final int sat = 0x7f080509;
        public static final int say_item = 0x7f08050a;
        public static final int scrollview = 0x7f08050b;
        public static final int selectbledlg_lv = 0x7f08050c;
        public static final int send_btn = 0x7f08050d;
        public static final int serverscrollView = 0x7f08050e;
        public static final int serviceBar = 0x7f08050f;
        public static final int serviceStr = 0x7f080510;
        public static final int service_good = 0x7f080511;
        public static final int servicename = 0x7f080512;
        public static final int set_age = 0x7f080513;
        public static final int set_btn_date = 0x7f080514;
        public static final int set_date = 0x7f080515;
        public static final int set_datetime = 0x7f080516;
        public static final int set_time = 0x7f080517;
        public static final int setavatar_avatar = 0x7f080518;
        public static final int setavatar_next = 0x7f080519;
        public static final int setavatar_pre = 0x7f08051a;
        public static final int setbirth_next = 0x7f08051b;
        public static final int setbirth_pre = 0x7f08051c;
        public static final int setbirth_save = 0x7f08051d;
        public static final int setbirth_value = 0x7f08051e;
        public static final int setgender_man = 0x7f08051f;
        public static final int setgender_next = 0x7f080520;
        public static final int setgender_ok = 0x7f080521;
        public static final int setgender_woman = 0x7f080522;
        public static final int setheght_peple = 0x7f080523;
        public static final int setheight_next = 0x7f080524;
        public static final int setheight_ok = 0x7f080525;
        public static final int setheight_pre = 0x7f080526;
        public static final int setheight_value = 0x7f080527;
        public static final int setname_name = 0x7f080528;
        public static final int setname_save = 0x7f080529;
        public static final int setweight_next = 0x7f08052a;
        public static final int setweight_ok = 0x7f08052b;
        public static final int setweight_pre = 0x7f08052c;
        public static final int setweight_value = 0x7f08052d;
        public static final int sevIntroduction = 0x7f08052e;
        public static final int sevOrgIntroduction = 0x7f08052f;
        public static final int sevPriceNow = 0x7f080530;
        public static final int sevPro = 0x7f080531;
        public static final int sevProIntroduction = 0x7f080532;
        public static final int sevTime = 0x7f080533;
        public static final int share_pressure = 0x7f080534;
        public static final int share_sugar = 0x7f080535;
        public static final int shouq = 0x7f080536;
        public static final int show_datassss = 0x7f080537;
        public static final int show_emsg = 0x7f080538;
        public static final int show_emsgs = 0x7f080539;
        public static final int show_iamg = 0x7f08053a;
        public static final int show_mmsg = 0x7f08053b;
        public static final int show_mmsgs = 0x7f08053c;
        public static final int show_nmsg = 0x7f08053d;
        public static final int show_nmsgs = 0x7f08053e;
        public static final int show_tmsg = 0x7f08053f;
        public static final int show_tmsgs = 0x7f080540;
        public static final int shuru = 0x7f080541;
        public static final int sleep_average_spend_label = 0x7f080542;
        public static final int sleep_bt_his = 0x7f080543;
        public static final int sleep_bt_level = 0x7f080544;
        public static final int sleep_bt_level_ico = 0x7f080545;
        public static final int sleep_bt_spend = 0x7f080546;
        public static final int sleep_bt_spend_ico = 0x7f080547;
        public static final int sleep_bt_total_ico = 0x7f080548;
        public static final int sleep_btn_date = 0x7f080549;
        public static final int sleep_btn_day = 0x7f08054a;
        public static final int sleep_btn_month = 0x7f08054b;
        public static final int sleep_btn_next = 0x7f08054c;
        public static final int sleep_btn_pre = 0x7f08054d;
        public static final int sleep_btn_week = 0x7f08054e;
        public static final int sleep_buttom = 0x7f08054f;
        public static final int sleep_chartContent = 0x7f080550;
        public static final int sleep_end_h = 0x7f080551;
        public static final int sleep_his_average = 0x7f080552;
        public static final int sleep_his_date = 0x7f080553;
        public static final int sleep_his_total = 0x7f080554;
        public static final int sleep_nowday_info = 0x7f080555;
        public static final int sleep_roll_h = 0x7f080556;
        public static final int sleep_start_h = 0x7f080557;
        public static final int sleep_total_time = 0x7f080558;
        public static final int sleep_total_week_label = 0x7f080559;
        public static final int sleep_txt_date = 0x7f08055a;
        public static final int sleep_wake_h = 0x7f08055b;
        public static final int sleep_weekandmonth_average_info = 0x7f08055c;
        public static final int sleep_weekandmonth_info = 0x7f08055d;
        public static final int sleep_wm_average = 0x7f08055e;
        public static final int smart_input = 0x7f08055f;
        public static final int sortType = 0x7f080560;
        public static final int sort_icon = 0x7f080561;
        public static final int soud_input = 0x7f080562;
        public static final int spinner1 = 0x7f080563;
        public static final int spinner2 = 0x7f080564;
        public static final int sport_goal = 0x7f080565;
        public static final int sports_bt_calorie = 0x7f080566;
        public static final int sports_bt_calorie_ico = 0x7f080567;
        public static final int sports_bt_calorie_txt = 0x7f080568;
        public static final int sports_bt_distance = 0x7f080569;
        public static final int sports_bt_distance_ico = 0x7f08056a;
        public static final int sports_bt_distance_txt = 0x7f08056b;
        public static final int sports_bt_steps = 0x7f08056c;
        public static final int sports_bt_steps_ico = 0x7f08056d;
        public static final int sports_bt_steps_txt = 0x7f08056e;
        public static final int sports_btn_date = 0x7f08056f;
        public static final int sports_btn_day = 0x7f080570;
        public static final int sports_btn_month = 0x7f080571;
        public static final int sports_btn_next = 0x7f080572;
        public static final int sports_btn_pre = 0x7f080573;
        public static final int sports_btn_week = 0x7f080574;
        public static final int sports_calorie = 0x7f080575;
        public static final int sports_chartContent = 0x7f080576;
        public static final int sports_distance = 0x7f080577;
        public static final int sports_steps = 0x7f080578;
        public static final int sports_total = 0x7f080579;
        public static final int sports_txt_date = 0x7f08057a;
        public static final int srcoll = 0x7f08057b;
        public static final int submit = 0x7f08057c;
        public static final int sugar_goal = 0x7f08057d;
        public static final int sugar_h_t_date = 0x7f08057e;
        public static final int sugar_h_t_date1 = 0x7f08057f;
        public static final int sugar_h_t_lv = 0x7f080580;
        public static final int sugar_h_t_lvitem_sh = 0x7f080581;
        public static final int sugar_h_t_lvitem_sq = 0x7f080582;
        public static final int sugar_h_t_lvitem_time = 0x7f080583;
        public static final int sugar_h_t_lvitem_wach = 0x7f080584;
        public static final int sugar_h_t_lvitem_wacq = 0x7f080585;
        public static final int sugar_h_t_lvitem_wuch = 0x7f080586;
        public static final int sugar_h_t_lvitem_wucq = 0x7f080587;
        public static final int sugar_h_t_lvitem_zch = 0x7f080588;
        public static final int sugar_h_t_lvitem_zcq = 0x7f080589;
        public static final int sugar_h_t_next = 0x7f08058a;
        public static final int sugar_h_t_pre = 0x7f08058b;
        public static final int sun = 0x7f08058c;
        public static final int sync_cancel = 0x7f08058d;
        public static final int sync_date = 0x7f08058e;
        public static final int sync_pgb = 0x7f08058f;
        public static final int tablebutton = 0x7f080590;
        public static final int teshe = 0x7f080591;
        public static final int text1 = 0x7f080592;
        public static final int text2 = 0x7f080593;
        public static final int text3 = 0x7f080594;
        public static final int text4 = 0x7f080595;
        public static final int text5 = 0x7f080596;
        public static final int text6 = 0x7f080597;
        public static final int textView = 0x7f080598;
        public static final int textView2 = 0x7f080599;
        public static final int textview = 0x7f08059a;
        public static final int thu = 0x7f08059b;
        public static final int tieadd_addimg = 0x7f08059c;
        public static final int tieadd_content = 0x7f08059d;
        public static final int tieadd_submit = 0x7f08059e;
        public static final int tieadd_title = 0x7f08059f;
        public static final int tigongshang = 0x7f0805a0;
        public static final int tijiao = 0x7f0805a1;
        public static final int time_txt = 0x7f0805a2;
        public static final int tishi = 0x7f0805a3;
        public static final int title = 0x7f0805a4;
        public static final int titleName = 0x7f0805a5;
        public static final int titleText = 0x7f0805a6;
        public static final int title_linear = 0x7f0805a7;
        public static final int title_name = 0x7f0805a8;
        public static final int title_txtmiddle = 0x7f0805a9;
        public static final int today = 0x7f0805aa;
        public static final int today_chartContent = 0x7f0805ab;
        public static final int tu = 0x7f0805ac;
        public static final int tv_after_the_meal = 0x7f0805ad;
        public static final int tv_age = 0x7f0805ae;
        public static final int tv_before_a_meal = 0x7f0805af;
        public static final int tv_before_going_to_bed = 0x7f0805b0;
        public static final int tv_before_to_bed = 0x7f0805b1;
        public static final int tv_breakfast_after = 0x7f0805b2;
        public static final int tv_breakfast_before = 0x7f0805b3;
        public static final int tv_dataa = 0x7f0805b4;
        public static final int tv_date = 0x7f0805b5;
        public static final int tv_diastolic_blood_p = 0x7f0805b6;
        public static final int tv_dinner_after = 0x7f0805b7;
        public static final int tv_dinner_before = 0x7f0805b8;
        public static final int tv_dis = 0x7f0805b9;
        public static final int tv_dis_values_td = 0x7f0805ba;
        public static final int tv_dis_values_tg = 0x7f0805bb;
        public static final int tv_diss = 0x7f0805bc;
        public static final int tv_drop = 0x7f0805bd;
        public static final int tv_heart_rates = 0x7f0805be;
        public static final int tv_her = 0x7f0805bf;
        public static final int tv_her_values_td = 0x7f0805c0;
        public static final int tv_her_values_tg = 0x7f0805c1;
        public static final int tv_info = 0x7f0805c2;
        public static final int tv_jies1 = 0x7f0805c3;
        public static final int tv_jies2 = 0x7f0805c4;
        public static final int tv_jli = 0x7f0805c5;
        public static final int tv_lunch_after = 0x7f0805c6;
        public static final int tv_lunch_before = 0x7f0805c7;
        public static final int tv_morning = 0x7f0805c8;
        public static final int tv_msg = 0x7f0805c9;
        public static final int tv_name = 0x7f0805ca;
        public static final int tv_pressure_txt_d = 0x7f0805cb;
        public static final int tv_pressure_txt_g = 0x7f0805cc;
        public static final int tv_step_1 = 0x7f0805cd;
        public static final int tv_step_2 = 0x7f0805ce;
        public static final int tv_step_3 = 0x7f0805cf;
        public static final int tv_sys = 0x7f0805d0;
        public static final int tv_sys_values_td = 0x7f0805d1;
        public static final int tv_sys_values_tg = 0x7f0805d2;
        public static final int tv_sysm = 0x7f0805d3;
        public static final int tv_sysm1 = 0x7f0805d4;
        public static final int tv_systolic_blood_p = 0x7f0805d5;
        public static final int tv_text = 0x7f0805d6;
        public static final int tv_time = 0x7f0805d7;
        public static final int tv_title = 0x7f0805d8;
        public static final int tv_toady = 0x7f0805d9;
        public static final int tv_week = 0x7f0805da;
        public static final int txt_date = 0x7f0805db;
        public static final int up_title = 0x7f0805dc;
        public static final int user_eva_bar = 0x7f0805dd;
        public static final int user_eva_label = 0x7f0805de;
        public static final int user_eva_question = 0x7f0805df;
        public static final int user_eva_text = 0x7f0805e0;
        public static final int user_evaluation = 0x7f0805e1;
        public static final int userinfo_avatar = 0x7f0805e2;
        public static final int userinfo_birth = 0x7f0805e3;
        public static final int userinfo_birthitem = 0x7f0805e4;
        public static final int userinfo_clock = 0x7f0805e5;
        public static final int userinfo_exit = 0x7f0805e6;
        public static final int userinfo_height = 0x7f0805e7;
        public static final int userinfo_heightitem = 0x7f0805e8;
        public static final int userinfo_language = 0x7f0805e9;
        public static final int userinfo_my_goal = 0x7f0805ea;
        public static final int userinfo_name = 0x7f0805eb;
        public static final int userinfo_nameitem = 0x7f0805ec;
        public static final int userinfo_sex = 0x7f0805ed;
        public static final int userinfo_sexitem = 0x7f0805ee;
        public static final int userinfo_weight = 0x7f0805ef;
        public static final int userinfo_weightitem = 0x7f0805f0;
        public static final int username = 0x7f0805f1;
        public static final int v_beizhu = 0x7f0805f2;
        public static final int v_del = 0x7f0805f3;
        public static final int v_shouq = 0x7f0805f4;
        public static final int vf = 0x7f0805f5;
        public static final int view_input_imgs = 0x7f0805f6;
        public static final int viewpager = 0x7f0805f7;
        public static final int views_numb = 0x7f0805f8;
        public static final int visibility1 = 0x7f0805f9;
        public static final int visibility2 = 0x7f0805fa;
        public static final int visibility3 = 0x7f0805fb;
        public static final int visibility4 = 0x7f0805fc;
        public static final int visibility5 = 0x7f0805fd;
        public static final int visibility6 = 0x7f0805fe;
        public static final int voice_btn = 0x7f0805ff;
        public static final int web = 0x7f080600;
        public static final int wed = 0x7f080601;
        public static final int weight_total_value = 0x7f080602;
        public static final int welcome_bg = 0x7f080603;
        public static final int wx_avatar = 0x7f080604;
    }
    public static final class layout {
        public static final int about = 2130903040;
        public static final int addfriends_lay = 2130903041;
        public static final int answer_item = 2130903042;
        public static final int answertext = 2130903043;
        public static final int authorize_blood_sugar_data = 2130903044;
        public static final int authorize_bloodpress_data = 2130903045;
        public static final int bar_loading = 2130903046;
        public static final int bar_nodata = 2130903047;
        public static final int bar_title = 2130903048;
        public static final int bar_title2 = 2130903049;
        public static final int bar_title3 = 2130903050;
        public static final int bar_title4 = 2130903051;
        public static final int bind_drivedlg = 2130903052;
        public static final int bindble = 2130903053;
        public static final int bindble_lv_item = 2130903054;
        public static final int binddlg_item_layout = 2130903055;
        public static final int bledeviceselect = 2130903056;
        public static final int bledeviceselect_item = 2130903057;
        public static final int blood_pressure = 2130903058;
        public static final int blood_pressure_item = 2130903059;
        public static final int blood_sugar = 2130903060;
        public static final int bloodp_list_item = 2130903061;
        public static final int bloodpressure_historicaldata = 2130903062;
        public static final int bloodsugar_historicaldata = 2130903063;
        public static final int blpress_from_fragment_layout = 2130903064;
        public static final int blpressure_history_layout = 2130903065;
        public static final int blsugar_history_layout = 2130903066;
        public static final int brakfasts_fragment_layout = 2130903067;
        public static final int buy_activity_layout = 2130903068;
        public static final int camera = 2130903069;
        public static final int chat = 2130903070;
        public static final int chat_lv_item = 2130903071;
        public static final int chato = 2130903072;
        public static final int chatstart = 2130903073;
        public static final int chatwindow_layout = 2130903074;
        public static final int cinput_mode_layout = 2130903075;
        public static final int clock_info = 2130903076;
        public static final int clock_item = 2130903077;
        public static final int data_manage_layout = 2130903078;
        public static final int dentist_plastic_fragments_layout = 2130903079;
        public static final int device = 2130903080;
        public static final int deviceinfo = 2130903081;
        public static final int dg_beizhu = 2130903082;
        public static final int dg_healthitems = 2130903083;
        public static final int dg_selectavatar = 2130903084;
        public static final int dg_selectdate = 2130903085;
        public static final int dg_selecthdevice = 2130903086;
        public static final int dg_selecthdevice_lvitem = 2130903087;
        public static final int dg_selectstepsgoal = 2130903088;
        public static final int dg_shouq = 2130903089;
        public static final int dg_shouq2 = 2130903090;
        public static final int dg_shouq_child_item = 2130903091;
        public static final int dg_shouq_child_item2 = 2130903092;
        public static final int dg_shouq_del = 2130903093;
        public static final int dg_shouq_group_item = 2130903094;
        public static final int dinner_fragment_layout = 2130903095;
        public static final int dis_fragment_layout = 2130903096;
        public static final int dlg_language = 2130903097;
        public static final int dlg_mydatepicker = 2130903098;
        public static final int doctor_detail_activity_layout = 2130903099;
        public static final int doctor_frag_layout = 2130903100;
        public static final int doctor_item_layout = 2130903101;
        public static final int doctor_layout_item = 2130903102;
        public static final int doctor_msg = 2130903103;
        public static final int doctor_msg_fragment_layout = 2130903104;
        public static final int doctorlist = 2130903105;
        public static final int doctorlist_item = 2130903106;
        public static final int docwords = 2130903107;
        public static final int docwords_lvitem = 2130903108;
        public static final int driver_info_layout = 2130903109;
        public static final int driver_title = 2130903110;
        public static final int ebodyaddtiezi = 2130903111;
        public static final int ebodydetail = 2130903112;
        public static final int ebodysay = 2130903113;
        public static final int ebodysay_item_layout = 2130903114;
        public static final int ebodysay_layout = 2130903115;
        public static final int ebodysay_layout2 = 2130903116;
        public static final int editor_popup_layout = 2130903117;
        public static final int expert_medical_activity_layout = 2130903118;
        public static final int expert_medical_fragments_layout = 2130903119;
        public static final int expert_medical_hospital_item_list = 2130903120;
        public static final int family = 2130903121;
        public static final int family_item = 2130903122;
        public static final int familyadd = 2130903123;
        public static final int feedback = 2130903124;
        public static final int filter_blood_press_popupwindow = 2130903125;
        public static final int filter_blood_sugar_popupwindow = 2130903126;
        public static final int friend_item_layout = 2130903127;
        public static final int friend_msg_item_layout = 2130903128;
        public static final int friends_chatwindow_layout = 2130903129;
        public static final int friends_msg = 2130903130;
        public static final int friends_msg_fragment_layout = 2130903131;
        public static final int funintro = 2130903132;
        public static final int funintro_page1 = 2130903133;
        public static final int funintro_page2 = 2130903134;
        public static final int funintro_page3 = 2130903135;
        public static final int funintro_page32 = 2130903136;
        public static final int fuwu_layout_item = 2130903137;
        public static final int greaddoc = 2130903138;
        public static final int green_channel_fragment_layout = 2130903139;
        public static final int h_pressure_table = 2130903140;
        public static final int h_pressure_table_item = 2130903141;
        public static final int h_sleep = 2130903142;
        public static final int h_sleep_history_average = 2130903143;
        public static final int h_sleep_history_buttom = 2130903144;
        public static final int h_sleep_info_nowday = 2130903145;
        public static final int h_sleep_total = 2130903146;
        public static final int h_sports = 2130903147;
        public static final int h_sugar_table = 2130903148;
        public static final int h_sugar_table_lvitem = 2130903149;
        public static final int haisen_frag_layout = 2130903150;
        public static final int heal_goal = 2130903151;
        public static final int health_service_main = 2130903152;
        public static final int healthy_check_activity_layout = 2130903153;
        public static final int healthy_check_fragment_layout = 2130903154;
        public static final int heart_frag_layout = 2130903155;
        public static final int heartrate_fragment_layout = 2130903156;
        public static final int history_lv_item = 2130903157;
        public static final int home_main_layout = 2130903158;
        public static final int hospital_detail_activity_layout = 2130903159;
        public static final int hospital_item_list = 2130903160;
        public static final int imgitem = 2130903161;
        public static final int input_mode_layout = 2130903162;
        public static final int jiankq = 2130903163;
        public static final int kongbai_item = 2130903164;
        public static final int layout_menu = 2130903165;
        public static final int login = 2130903166;
        public static final int lunch_fragment_layout = 2130903167;
        public static final int main = 2130903168;
        public static final int main_sports = 2130903169;
        public static final int mainbox = 2130903170;
        public static final int mainboxone = 2130903171;
        public static final int mainfrag = 2130903172;
        public static final int manual_input_layout = 2130903173;
        public static final int morning_fragment_layout = 2130903174;
        public static final int msgdetail = 2130903175;
        public static final int msgfrag_layout = 2130903176;
        public static final int msglist = 2130903177;
        public static final int msglist_item = 2130903178;
        public static final int my_attention_frag_layout = 2130903179;
        public static final int mychat_lv_item = 2130903180;
        public static final int myde_layout = 2130903181;
        public static final int mydevice = 2130903182;
        public static final int mydevice_item = 2130903183;
        public static final int mydoctor_fragment_layout = 2130903184;
        public static final int myfriend_fragment_layout = 2130903185;
        public static final int mygoal_layout = 2130903186;
        public static final int mypressure_layout = 2130903187;
        public static final int near_item_layout = 2130903188;
        public static final int near_layout = 2130903189;
        public static final int online_doctor_cretification = 2130903190;
        public static final int online_doctor_detail = 2130903191;
        public static final int online_doctor_dialog_item = 2130903192;
        public static final int online_doctor_list = 2130903193;
        public static final int online_doctor_list_footer = 2130903194;
        public static final int online_doctor_list_head = 2130903195;
        public static final int online_doctor_list_item = 2130903196;
        public static final int online_doctor_order = 2130903197;
        public static final int online_doctor_popu = 2130903198;
        public static final int online_doctor_user_evaluation_item = 2130903199;
        public static final int orderdocdetail = 2130903200;
        public static final int orderdochistory = 2130903201;
        public static final int orderdochistory_item = 2130903202;
        public static final int orders_item = 2130903203;
        public static final int pageiate = 2130903204;
        public static final int pay_layout = 2130903205;
        public static final int paylist_layout = 2130903206;
        public static final int period_time_layout = 2130903207;
        public static final int pmanual_input_layout = 2130903208;
        public static final int pop_list_layout = 2130903209;
        public static final int popupmenue = 2130903210;
        public static final int pp_familyitemmenue = 2130903211;
        public static final int pp_healthdatamenue = 2130903212;
        public static final int pp_listview = 2130903213;
        public static final int pp_listview_item = 2130903214;
        public static final int pp_qinrmenue = 2130903215;
        public static final int pp_select_sort = 2130903216;
        public static final int pp_select_title = 2130903217;
        public static final int pp_selectcontrytel = 2130903218;
        public static final int pp_selectfamily = 2130903219;
        public static final int pp_selectfamily_item = 2130903220;
        public static final int pp_weixinmenue = 2130903221;
        public static final int pressure_goal = 2130903222;
        public static final int previewpicture_layout = 2130903223;
        public static final int private_doctors_activity_layout = 2130903224;
        public static final int private_doctors_ragments_layout = 2130903225;
        public static final int process_request_lay = 2130903226;
        public static final int pset_age_layout = 2130903227;
        public static final int ptoday_fragment_layout = 2130903228;
        public static final int qinr_item_layout = 2130903229;
        public static final int qinradd = 2130903230;
        public static final int query_doctor_layout = 2130903231;
        public static final int query_frag_layout = 2130903232;
        public static final int refresh_footer = 2130903233;
        public static final int refresh_header = 2130903234;
        public static final int regist = 2130903235;
        public static final int regist2 = 2130903236;
        public static final int residemenu = 2130903237;
        public static final int residemenu_info = 2130903238;
        public static final int residemenu_item = 2130903239;
        public static final int search_history_item = 2130903240;
        public static final int select_city_depart_top_layout = 2130903241;
        public static final int selectbledlg = 2130903242;
        public static final int selectbledlg_first = 2130903243;
        public static final int selectbledlg_first_lvitem = 2130903244;
        public static final int selectbledlg_lvitem = 2130903245;
        public static final int selectdrive_lv = 2130903246;
        public static final int server_title_item = 2130903247;
        public static final int servser_detail_activity_layout = 2130903248;
        public static final int set_age_layout = 2130903249;
        public static final int set_mygoal_layout = 2130903250;
        public static final int setavatar = 2130903251;
        public static final int setavatar2 = 2130903252;
        public static final int setbirth = 2130903253;
        public static final int setbirth2 = 2130903254;
        public static final int setclock_layout = 2130903255;
        public static final int setgender = 2130903256;
        public static final int setgender2 = 2130903257;
        public static final int setheight = 2130903258;
        public static final int setheight2 = 2130903259;
        public static final int setname2 = 2130903260;
        public static final int setsave = 2130903261;
        public static final int setweight = 2130903262;
        public static final int setweight2 = 2130903263;
        public static final int share_layout = 2130903264;
        public static final int sleep_data_display = 2130903265;
        public static final int sleep_history = 2130903266;
        public static final int sleep_history_average = 2130903267;
        public static final int sleep_history_buttom = 2130903268;
        public static final int sleep_info_nowday = 2130903269;
        public static final int sleep_total = 2130903270;
        public static final int sleepfragment = 2130903271;
        public static final int smartinputdlg = 2130903272;
        public static final int smartinputdlg_item_layout = 2130903273;
        public static final int spinner_item_layout = 2130903274;
        public static final int spinner_item_layout_view = 2130903275;
        public static final int spinner_layout = 2130903276;
        public static final int sport_goal = 2130903277;
        public static final int sportsfrag = 2130903278;
        public static final int sportshis = 2130903279;
        public static final int stepscustom = 2130903280;
        public static final int sugar_goal = 2130903281;
        public static final int sugar_h_t = 2130903282;
        public static final int sugar_h_t_lvitem = 2130903283;
        public static final int sugar_list_item = 2130903284;
        public static final int sync = 2130903285;
        public static final int sys_fragment_layout = 2130903286;
        public static final int telephone_counseling_layout = 2130903287;
        public static final int textview_layout = 2130903288;
        public static final int tianjia_haoyou_lay = 2130903289;
        public static final int today_fragment_layout = 2130903290;
        public static final int tribal_item_layout = 2130903291;
        public static final int tribal_layout = 2130903292;
        public static final int update_dialog = 2130903293;
        public static final int upload_photo_dialog = 2130903294;
        public static final int user_findpassword_step1 = 2130903295;
        public static final int user_findpassword_step2 = 2130903296;
        public static final int userinfo = 2130903297;
        public static final int view_avatar = 2130903298;
        public static final int web = 2130903299;
        public static final int week_dlglayout = 2130903300;
        public static final int weight_inputlayout = 2130903301;
        public static final int weightfragment = 2130903302;
        public static final int welcome = 2130903303;
        public static final int wxqinq_item_layout = 2130903304;
        public static final int xlistview_footer = 2130903305;
        public static final int xlistview_header = 2130903306;
        public static final int zm_item_layout = 2130903307;
    }
    public static final class menu {
        public static final int main = 2131623936;
    }
    public static final class string {
        public static final int UpdateVersion = 2131493118;
        public static final int aboutOur = 2131493135;
        public static final int about_swhz = 2131493140;
        public static final int add_cl = 2131493764;
        public static final int add_clock = 2131493762;
        public static final int add_clocks = 2131493763;
        public static final int address_txt = 2131493509;
        public static final int affirm = 2131492866;
        public static final int affirms = 2131492867;
        public static final int after = 2131493321;
        public static final int after_breakfast = 2131493362;
        public static final int after_dinner = 2131493366;
        public static final int after_lunch = 2131493364;
        public static final int after_the_meal = 2131493314;
        public static final int after_the_meal_y = 2131493336;
        public static final int age = 2131493331;
        public static final int age_five = 2131493345;
        public static final int age_four = 2131493344;
        public static final int age_one = 2131493341;
        public static final int age_three = 2131493343;
        public static final int age_two = 2131493342;
        public static final int agestr = 2131493152;
        public static final int agestr2 = 2131493153;
        public static final int app_name = 2131492864;
        public static final int as_hint = 2131493159;
        public static final int ask_the_doctor = 2131493504;
        public static final int attention = 2131493187;
        public static final int attention_cancel_fail = 2131493309;
        public static final int attention_cancel_success = 2131493308;
        public static final int attention_fail = 2131493307;
        public static final int attention_num = 2131493302;
        public static final int attention_select = 2131493284;
        public static final int attention_str = 2131493303;
        public static final int attention_str2 = 2131493304;
        public static final int attention_str3 = 2131493305;
        public static final int attention_success = 2131493306;
        public static final int average_level = 2131493018;
        public static final int average_spend = 2131493017;
        public static final int back = 2131493606;
        public static final int befor_breakfast = 2131493361;
        public static final int befor_dinner = 2131493365;
        public static final int befor_lunch = 2131493363;
        public static final int befor_sleep = 2131493367;
        public static final int before = 2131493320;
        public static final int before_a_meal = 2131493313;
        public static final int before_a_meal_y = 2131493335;
        public static final int before_going_to_bed = 2131493315;
        public static final int before_going_to_bed_y = 2131493337;
        public static final int biaozhun = 2131493357;
        public static final int bim_crtxt = 2131493738;
        public static final int bim_dytxt = 2131493739;
        public static final int bim_fptxt = 2131493742;
        public static final int bim_gztxt = 2131493741;
        public static final int bim_tizhi_valuetxt = 2131493737;
        public static final int bim_txt = 2131493725;
        public static final int bim_txts = 2131493736;
        public static final int bim_zctxt = 2131493740;
        public static final int ble_goumai = 2131493709;
        public static final int ble_goumai_more = 2131493711;
        public static final int ble_goumai_words = 2131493710;
        public static final int ble_research = 2131493708;
        public static final int ble_selecttitle_1 = 2131493700;
        public static final int ble_selecttitle_11 = 2131493704;
        public static final int ble_selecttitle_2 = 2131493701;
        public static final int ble_selecttitle_22 = 2131493705;
        public static final int ble_selecttitle_3 = 2131493702;
        public static final int ble_selecttitle_33 = 2131493706;
        public static final int ble_selecttitle_4 = 2131493703;
        public static final int ble_selecttitle_44 = 2131493707;
        public static final int bles_bloodsugar = 2131493377;
        public static final int bles_shouhuan = 2131493376;
        public static final int bles_weight = 2131493379;
        public static final int bles_xueya = 2131493378;
        public static final int blood_pressure = 2131493394;
        public static final int blood_pressure_assess = 2131493392;
        public static final int blood_pressure_history = 2131493393;
        public static final int blood_sugar_assess = 2131493325;
        public static final int blood_sugar_history = 2131493326;
        public static final int blood_sugar_values = 2131493374;
        public static final int bluetooth_bound_ing = 2131492918;
        public static final int bluetooth_bounded_success = 2131492919;
        public static final int bluetooth_close = 2131492915;
        public static final int bluetooth_connect_ing = 2131492920;
        public static final int bluetooth_connect_ing2 = 2131492921;
        public static final int bluetooth_connect_success = 2131492922;
        public static final int bluetooth_noName = 2131492916;
        public static final int bluetooth_nodata = 2131492923;
        public static final int bluetooth_open = 2131492914;
        public static final int bluetooth_refresh = 2131492917;
        public static final int bluetooth_search_ing = 2131492913;
        public static final int bluetooth_search_ok = 2131492912;
        public static final int bmi_zhib = 2131493734;
        public static final int bmorng = 2131493368;
        public static final int breakfast = 2131493319;
        public static final int breakfasts = 2131493348;
        public static final int bs_smartinput_down = 2131493381;
        public static final int bs_smartinput_notify_disconnect = 2131493384;
        public static final int bs_smartinput_notify_nodevice = 2131493385;
        public static final int bs_smartinput_notify_wait = 2131493382;
        public static final int bs_smartinput_notify_wrong = 2131493383;
        public static final int bs_smartinput_wait = 2131493380;
        public static final int btn_onesports = 2131492868;
        public static final int btn_sync = 2131492869;
        public static final int buzc_gn = 2131493760;
        public static final int cancel_order_str = 2131493196;
        public static final int cancelstr = 2131493158;
        public static final int cancle = 2131492865;
        public static final int cf = 2131493413;
        public static final int chat2doc_age_txt_hint = 2131493223;
        public static final int chat2doc_btn_grade = 2131493228;
        public static final int chat2doc_mychat_question_go = 2131493229;
        public static final int chat2doc_mychat_send_fail = 2131493230;
        public static final int chat2doc_notify_noage = 2131493227;
        public static final int chat2doc_notify_notxt = 2131493226;
      public static final int chat2doc_start_txt_hint=0x7f0c0166;
      public static final int chat2doc_state_grade=0x7f0c0175;
      public static final int chat2doc_state_off=0x7f0c0174;
      public static final int chat2doc_state_replayed=0x7f0c0173;
      public static final int chat2doc_state_wait=0x7f0c0176;
      public static final int chat2doc_uppic=0x7f0c0169;
      public static final int chat2doc_yihuihu=0x7f0c0172;
      public static final int chat_notify_end=0x7f0c018b;
      public static final int chat_notify_grade=0x7f0c0189;
      public static final int chat_notify_wait=0x7f0c018a;
      public static final int chat_send_fail=0x7f0c0177;
      public static final int check_num=0x7f0c004d;
      public static final int check_num_fial=0x7f0c0021;
      public static final int check_num_fial2=0x7f0c0022;
      public static final int check_num_getting=0x7f0c0062;
      public static final int check_num_iserror=0x7f0c0061;
      public static final int check_num_isnull=0x7f0c0060;
      public static final int check_num_reget=0x7f0c0063;
      public static final int chenghu=0x7f0c0250;
      public static final int choicedepart=0x7f0c0123;
      public static final int clock_time=0x7f0c037d;
      public static final int code_info=0x7f0c0322;
      public static final int company=0x7f0c0115;
      public static final int connect_data_su=0x7f0c035a;
      public static final int connect_drives=0x7f0c0245;
      public static final int connect_drivess=0x7f0c0246;
      public static final int connect_time_out=0x7f0c032e;
      public static final int consulation=0x7f0c011a;
      public static final int contact=0x7f0c02b8;
      public static final int contry_ch=0x7f0c0334;
      public static final int contry_ch_tw=0x7f0c0335;
      public static final int cversion=0x7f0c0110;
      public static final int d_ya=0x7f0c021b;
      public static final int dangtian=0x7f0c0233;
      public static final int danq_drive_no_gn=0x7f0c038b;
      public static final int danq_drive_zcfive_dev=0x7f0c038c;
      public static final int dataPicker_l_month=0x7f0c0259;
      public static final int dataPicker_l_year=0x7f0c025b;
      public static final int dataPicker_r_month=0x7f0c025a;
      public static final int dataPicker_r_year=0x7f0c025c;
      public static final int date=0x7f0c0219;
      public static final int date_msg=0x7f0c0242;
      public static final int date_text=0x7f0c01ea;
      public static final int day=0x7f0c00da;
      public static final int department_txt=0x7f0c0283;
      public static final int device_change=0x7f0c00ba;
      public static final int device_my=0x7f0c00b9;
      public static final int dg_selectcaloriegoal=0x7f0c00b5;
      public static final int dg_selectdate=0x7f0c00b7;
      public static final int dg_selectdistancegoal=0x7f0c00b6;
      public static final int dg_selectstepgoal=0x7f0c00b4;
      public static final int dg_selecttime=0x7f0c00b8;
      public static final int di=0x7f0c01ec;
      public static final int diastolic_blood_pressure=0x7f0c020e;
      public static final int diastolic_pressure=0x7f0c0223;
      public static final int dijshare=0x7f0c0118;
      public static final int dinner=0x7f0c01cb;
      public static final int dinners=0x7f0c01e6;
      public static final int dis_txt=0x7f0c0244;
      public static final int disconnect_drive_info=0x7f0c037f;
      public static final int distxt=0x7f0c0332;
      public static final int dmsg_txt=0x7f0c02c7;
      public static final int doc_detail_cre_info_str=0x7f0c015a;
      public static final int doc_detail_cre_profession_str=0x7f0c0159;
      public static final int doc_detail_cre_workadress_str=0x7f0c015b;
      public static final int doc_detail_customer=0x7f0c015c;
      public static final int doc_detail_docwords=0x7f0c015d;
      public static final int doc_detail_picword_str=0x7f0c015e;
      public static final int doc_detail_service_str=0x7f0c0160;
      public static final int doc_detail_tell_str=0x7f0c015f;
      public static final int doc_detial_pic_error=0x7f0c0145;
      public static final int doc_detial_pingjia_str=0x7f0c013d;
      public static final int doc_doctor=0x7f0c007b;
      public static final int doc_menzyy=0x7f0c007a;
      public static final int doc_title_1=0x7f0c01a5;
      public static final int doc_title_2=0x7f0c01a6;
      public static final int doc_title_3=0x7f0c01a7;
      public static final int doc_title_4=0x7f0c01a8;
      public static final int doctor=0x7f0c02c8;
      public static final int doctor_class_str=0x7f0c0140;
      public static final int doctor_d_noGrade=0x7f0c019d;
      public static final int doctor_footer_hint_normal=0x7f0c0156;
      public static final int doctor_footer_hint_ready=0x7f0c0157;
      public static final int doctor_header_hint_loading=0x7f0c0154;
      public static final int doctor_header_hint_normal=0x7f0c0152;
      public static final int doctor_header_hint_ready=0x7f0c0153;
      public static final int doctor_header_last_time=0x7f0c0155;
      public static final int doctor_jy=0x7f0c0313;
      public static final int doctor_load_excption=0x7f0c0161;
      public static final int doctor_msg=0x7f0c02bf;
      public static final int doctor_name=0x7f0c02c4;
      public static final int doctor_no_data=0x7f0c0158;
      public static final int doctor_time=0x7f0c02c5;
      public static final int docwords_no=0x7f0c01bf;
      public static final int downcancel=0x7f0c0101;
      public static final int downcancel_lj=0x7f0c0103;
      public static final int downcancel_yh=0x7f0c0102;
      public static final int download=0x7f0c0100;
      public static final int dqian_heart=0x7f0c0328;
      public static final int drives_jies=0x7f0c02e8;
      public static final int drives_name=0x7f0c01e9;
      public static final int drives_shop=0x7f0c02e5;
      public static final int drivesapp_jj=0x7f0c02e9;
      public static final int duck_friends_tribe=0x7f0c0272;
      public static final int dv_add=0x7f0c00c0;
      public static final int dv_bind=0x7f0c00bc;
      public static final int dv_history=0x7f0c00bf;
      public static final int dv_info=0x7f0c00bb;
      public static final int dv_name=0x7f0c00be;
      public static final int dv_no=0x7f0c00c1;
      public static final int dv_notify=0x7f0c00c2;
      public static final int dv_notify_changedv=0x7f0c00c4;
      public static final int dv_notify_disconnect=0x7f0c00c3;
      public static final int dv_notify_remove=0x7f0c00c5;
      public static final int dv_now=0x7f0c00bd;
      public static final int ebody_msg=0x7f0c0269;
      public static final int editor_popup_cancel=0x7f0c01cf;
      public static final int editor_popup_determine=0x7f0c01d0;
      public static final int equipment_center=0x7f0c02e4;
      public static final int err_msg=0x7f0c0218;
      public static final int errcode_cancel=0x7f0c030e;
      public static final int errcode_deny=0x7f0c030f;
      public static final int errcode_success=0x7f0c030d;
      public static final int errcode_unknown=0x7f0c0310;
      public static final int everybody_says=0x7f0c0265;
      public static final int exit=0x7f0c001b;
      public static final int exit_world=0x7f0c0016;
      public static final int family=0x7f0c024e;
      public static final int family_add=0x7f0c0251;
      public static final int family_chakan=0x7f0c0256;
      public static final int family_delete=0x7f0c0258;
      public static final int family_notify_birth=0x7f0c0253;
      public static final int family_notify_height=0x7f0c0254;
      public static final int family_notify_name=0x7f0c0252;
      public static final int family_notify_weight=0x7f0c0255;
      public static final int family_update=0x7f0c0257;
      public static final int fb_call=0x7f0c0109;
      public static final int fb_calls=0x7f0c010a;
      public static final int fb_hint=0x7f0c0107;
      public static final int fb_nf=0x7f0c010c;
      public static final int fb_send=0x7f0c0108;
      public static final int fb_tousu=0x7f0c010b;
      public static final int fcfei_p=0x7f0c0365;
      public static final int fei_p=0x7f0c0364;
      public static final int fen=0x7f0c00dc;
      public static final int focus_on=0x7f0c027b;
      public static final int friend_msg=0x7f0c02be;
      public static final int friend_name=0x7f0c02c0;
      public static final int friend_time=0x7f0c02c1;
      public static final int friend_txt=0x7f0c02c2;
      public static final int friend_values=0x7f0c02c3;
      public static final int funinstro_go=0x7f0c010d;
      public static final int funinstro_go2=0x7f0c010e;
      public static final int gao=0x7f0c01ee;
      public static final int grade_1=0x7f0c017a;
      public static final int grade_2=0x7f0c017b;
      public static final int grade_compare=0x7f0c0199;
      public static final int grade_compare2=0x7f0c019a;
      public static final int grade_compare3=0x7f0c019b;
      public static final int grade_notify_1=0x7f0c018c;
      public static final int grade_submit=0x7f0c017d;
      public static final int grade_success=0x7f0c017e;
      public static final int grade_total=0x7f0c0178;
      public static final int grade_verygoog=0x7f0c0179;
      public static final int grade_word_hint=0x7f0c017c;
      public static final int guo_q=0x7f0c0361;
      public static final int guo_z=0x7f0c0363;
      public static final int haisen=0x7f0c0264;
      public static final int heal_goal=0x7f0c0326;
      public static final int healthdata_delete=0x7f0c0341;
      public static final int healthdata_delete_confirm=0x7f0c0342;
      public static final int healthdata_delete_ok=0x7f0c0343;
      public static final int heart_history=0x7f0c0329;
      public static final int heart_rate_txt=0x7f0c020c;
      public static final int heart_txt=0x7f0c0221;
      public static final int heartstxt=0x7f0c0333;
      public static final int hind_query=0x7f0c0282;
      public static final int huoqu_data_sb=0x7f0c02ea;
      public static final int ighest=0x7f0c01d6;
      public static final int in_the_morning=0x7f0c01c4;
      public static final int in_the_morning_y=0x7f0c01da;
      public static final int in_the_mornings=0x7f0c01e7;
      public static final int input_bmiv=0x7f0c0370;
      public static final int input_date=0x7f0c0243;
      public static final int input_msg=0x7f0c033c;
      public static final int input_password1=0x7f0c0050;
      public static final int input_password2=0x7f0c0051;
      public static final int input_type=0x7f0c01dc;
      public static final int input_weightv=0x7f0c036f;
      public static final int introduce_data_str=0x7f0c013e;
      public static final int jkq_djss=0x7f0c033a;
      public static final int jkq_jajk=0x7f0c033b;
      public static final int jujue=0x7f0c02eb;
      public static final int jujue_success=0x7f0c02ec;
      public static final int lg_cn=0x7f0c0337;
      public static final int lg_default=0x7f0c0336;
      public static final int lg_en=0x7f0c0339;
      public static final int lg_tw=0x7f0c0338;
      public static final int li_x=0x7f0c021c;
      public static final int login_autologin=0x7f0c0042;
      public static final int login_fail_2=0x7f0c0046;
      public static final int login_forgot=0x7f0c0044;
      public static final int login_get_check=0x7f0c004c;
      public static final int login_ing=0x7f0c0045;
      public static final int login_notify_noname=0x7f0c0047;
      public static final int login_notify_nopwd=0x7f0c0048;
      public static final int login_okbtn=0x7f0c003f;
      public static final int login_phone=0x7f0c004a;
      public static final int login_phone2=0x7f0c004b;
      public static final int login_regist=0x7f0c0043;
      public static final int login_savepwd=0x7f0c0041;
      public static final int login_shiyong=0x7f0c0040;
      public static final int login_title=0x7f0c003c;
      public static final int login_userid_hint=0x7f0c003d;
      public static final int login_userpwd_hint=0x7f0c003e;
      public static final int love_beautiful=0x7f0c0274;
      public static final int love_keeping_health=0x7f0c0276;
      public static final int love_life=0x7f0c0275;
      public static final int love_reading=0x7f0c0273;
      public static final int love_shopping=0x7f0c0278;
      public static final int love_travel=0x7f0c0277;
      public static final int lunch=0x7f0c01e5;
      public static final int main_sports_alreadyfinish=0x7f0c002e;
      public static final int main_sports_calorie=0x7f0c002a;
      public static final int main_sports_calorie_now=0x7f0c002d;
      public static final int main_sports_distance=0x7f0c0029;
      public static final int main_sports_distance_now=0x7f0c002c;
      public static final int main_sports_gosleep=0x7f0c002f;
      public static final int main_sports_steps=0x7f0c0028;
      public static final int main_sports_steps_now=0x7f0c002b;
      public static final int mainbox_item_add=0x7f0c02b0;
      public static final int mainbox_item_add_notify=0x7f0c02b1;
      public static final int mainbox_item_no=0x7f0c0262;
      public static final int mainbox_item_sleep_bz=0x7f0c0291;
      public static final int mainbox_item_sleep_hh=0x7f0c0294;
      public static final int mainbox_item_sleep_info_bz=0x7f0c0297;
      public static final int mainbox_item_sleep_info_hh=0x7f0c0299;
      public static final int mainbox_item_sleep_info_no=0x7f0c0295;
      public static final int mainbox_item_sleep_info_pp=0x7f0c0298;
      public static final int mainbox_item_sleep_info_zg=0x7f0c0296;
      public static final int mainbox_item_sleep_pp=0x7f0c0293;
      public static final int mainbox_item_sleep_txt=0x7f0c0290;
      public static final int mainbox_item_sleep_zg=0x7f0c0292;
      public static final int mainbox_item_sports_connect_dis=0x7f0c02af;
      public static final int mainbox_item_sports_info_no=0x7f0c02ac;
      public static final int mainbox_item_sports_info_wc=0x7f0c02ae;
      public static final int mainbox_item_sports_info_wwc=0x7f0c02ad;
      public static final int mainbox_item_sports_txt=0x7f0c024b;
      public static final int mainbox_item_sports_wc=0x7f0c02ab;
      public static final int mainbox_item_sports_wwc=0x7f0c02aa;
      public static final int mainbox_item_sugar_info_no=0x7f0c029e;
      public static final int mainbox_item_sugar_info_pd=0x7f0c029f;
      public static final int mainbox_item_sugar_info_pg=0x7f0c02a1;
      public static final int mainbox_item_sugar_info_zc=0x7f0c02a0;
      public static final int mainbox_item_sugar_pd=0x7f0c029b;
      public static final int mainbox_item_sugar_pg=0x7f0c029d;
      public static final int mainbox_item_sugar_txt=0x7f0c029a;
      public static final int mainbox_item_sugar_zc=0x7f0c029c;
      public static final int mainbox_item_weight_fp=0x7f0c02b6;
      public static final int mainbox_item_weight_info_no=0x7f0c02b7;
      public static final int mainbox_item_weight_pp=0x7f0c02b5;
      public static final int mainbox_item_weight_ps=0x7f0c02b3;
      public static final int mainbox_item_weight_txt=0x7f0c02b2;
      public static final int mainbox_item_weight_zc=0x7f0c02b4;
      public static final int mainbox_item_xinlv_info_no=0x7f0c02a6;
      public static final int mainbox_item_xinlv_info_pd=0x7f0c02a7;
      public static final int mainbox_item_xinlv_info_pg=0x7f0c02a9;
      public static final int mainbox_item_xinlv_info_zc=0x7f0c02a8;
      public static final int mainbox_item_xinlv_pd=0x7f0c02a3;
      public static final int mainbox_item_xinlv_pg=0x7f0c02a5;
      public static final int mainbox_item_xinlv_txt=0x7f0c02a2;
      public static final int mainbox_item_xinlv_zc=0x7f0c02a4;
      public static final int mainbox_item_xueya_gy=0x7f0c028a;
      public static final int mainbox_item_xueya_info_gy=0x7f0c028f;
      public static final int mainbox_item_xueya_info_no=0x7f0c028b;
      public static final int mainbox_item_xueya_info_pd=0x7f0c028c;
      public static final int mainbox_item_xueya_info_pg=0x7f0c028e;
      public static final int mainbox_item_xueya_info_zc=0x7f0c028d;
      public static final int mainbox_item_xueya_pd=0x7f0c0287;
      public static final int mainbox_item_xueya_pg=0x7f0c0289;
      public static final int mainbox_item_xueya_txt=0x7f0c024a;
      public static final int mainbox_item_xueya_txts=0x7f0c0263;
      public static final int mainbox_item_xueya_zc=0x7f0c0288;
      public static final int mainbox_tab_doc=0x7f0c0261;
      public static final int mainbox_tab_haisen=0x7f0c025f;
      public static final int mainbox_tab_main=0x7f0c025e;
      public static final int mainbox_tab_mes=0x7f0c0260;
      public static final int manual_input=0x7f0c01d2;
      public static final int maohao=0x7f0c0367;
      public static final int me=0x7f0c024f;
      public static final int measured_value=0x7f0c01cc;
      public static final int menue_about=0x7f0c00f5;
      public static final int menue_code=0x7f0c00fb;
      public static final int menue_data_gl=0x7f0c00f4;
      public static final int menue_device=0x7f0c00ef;
      public static final int menue_fb=0x7f0c00fa;
      public static final int menue_feedback=0x7f0c00f6;
      public static final int menue_introduce=0x7f0c00f3;
      public static final int menue_jkts=0x7f0c00f1;
      public static final int menue_msg=0x7f0c00f0;
      public static final int menue_msg_new=0x7f0c00f9;
      public static final int menue_msg_no=0x7f0c00f8;
      public static final int menue_paylist=0x7f0c00ee;
      public static final int menue_share=0x7f0c00f2;
      public static final int menue_user=0x7f0c00ed;
      public static final int menue_userno=0x7f0c00f7;
      public static final int minimum=0x7f0c01d5;
      public static final int mmHg=0x7f0c0224;
      public static final int modify_password_str=0x7f0c004f;
      public static final int month=0x7f0c00d9;
      public static final int msg=0x7f0c02b9;
      public static final int msg_blood_values=0x7f0c01fc;
      public static final int msg_description=0x7f0c0315;
      public static final int msg_djy=0x7f0c02ba;
      public static final int msg_drives_name=0x7f0c01fb;
      public static final int msg_save_ok=0x7f0c01fd;
      public static final int msg_title=0x7f0c0314;
      public static final int msg_txt=0x7f0c02c6;
      public static final int my=0x7f0c0267;
      public static final int my_attention=0x7f0c02cb;
      public static final int my_data=0x7f0c02cc;
      public static final int my_doctor=0x7f0c02bd;
      public static final int my_friends=0x7f0c02bc;
      public static final int my_goal=0x7f0c00eb;
      public static final int my_goal_set=0x7f0c01e2;
      public static final int my_goall=0x7f0c01c0;
      public static final int my_target=0x7f0c01db;
      public static final int mychat_notify=0x7f0c0183;
      public static final int mychat_notify_answer=0x7f0c0184;
      public static final int mychat_notify_closed=0x7f0c0186;
      public static final int mychat_notify_greded=0x7f0c0187;
      public static final int mychat_notify_startchat_over=0x7f0c0188;
      public static final int mychat_notify_wait_answer=0x7f0c0185;
      public static final int mychat_question_dpm=0x7f0c0181;
      public static final int mychat_question_dpm_default=0x7f0c0182;
      public static final int mychat_question_hint=0x7f0c017f;
      public static final int mychat_question_pic=0x7f0c0180;
      public static final int name_txt=0x7f0c0286;
      public static final int near=0x7f0c0268;
      public static final int near_hospital=0x7f0c027f;
      public static final int near_juli=0x7f0c026d;
      public static final int near_pharmacy=0x7f0c027e;
      public static final int near_text=0x7f0c026e;
      public static final int near_title=0x7f0c026c;
      public static final int neterror=0x7f0c0106;
      public static final int no_date_set=0x7f0c0388;
      public static final int no_set_clock=0x7f0c0381;
      public static final int not_updated_yet=0x7f0c02da;
      public static final int notdata=0x7f0c000e;
      public static final int notify=0x7f0c0024;
      public static final int notify_connectserver_fail=0x7f0c001a;
      public static final int notify_login=0x7f0c0014;
      public static final int notify_loingExit=0x7f0c0025;
      public static final int notify_noConnected=0x7f0c0015;
      public static final int notify_noDevice=0x7f0c0013;
      public static final int notify_notEnable=0x7f0c0012;
      public static final int notify_tryuser_data=0x7f0c0027;
      public static final int notify_upBaseInfo_fail=0x7f0c0049;
      public static final int noupdate=0x7f0c0104;
      public static final int numbMAx=0x7f0c032a;
      public static final int oml_pressure=0x7f0c0316;
      public static final int oml_syje_2=0x7f0c0318;
      public static final int oml_syje_3=0x7f0c0319;
      public static final int oml_syjs_1=0x7f0c0317;
      public static final int oml_sysm=0x7f0c031a;
      public static final int one=0x7f0c02bb;
      public static final int online_doc_con_str=0x7f0c0141;
      public static final int online_doc_uncon_str=0x7f0c0142;
      public static final int online_doctor=0x7f0c02ca;
      public static final int online_order_age_str=0x7f0c0144;
      public static final int online_txt=0x7f0c0284;
      public static final int open_for_ble=0x7f0c0010;
      public static final int open_pressure=0x7f0c032d;
      public static final int open_sugar=0x7f0c032c;
      public static final int order_agree=0x7f0c0150;
      public static final int order_date_hint=0x7f0c0135;
      public static final int order_date_tip=0x7f0c0133;
      public static final int order_date_yh=0x7f0c0134;
      public static final int order_detial=0x7f0c0129;
      public static final int order_dis_tip1=0x7f0c012f;
      public static final int order_dis_tip2=0x7f0c0130;
      public static final int order_dis_tip3=0x7f0c0131;
      public static final int order_disagree=0x7f0c014f;
      public static final int order_doc_detail=0x7f0c014e;
      public static final int order_docter_doing=0x7f0c012d;
      public static final int order_docter_query=0x7f0c012a;
      public static final int order_fail=0x7f0c012c;
      public static final int order_his_detail=0x7f0c014d;
      public static final int order_history_str=0x7f0c013c;
      public static final int order_modify_str=0x7f0c014a;
      public static final int order_str_date=0x7f0c0132;
      public static final int order_str_tel=0x7f0c0136;
      public static final int order_submit=0x7f0c013a;
      public static final int order_submit_fail=0x7f0c0146;
      public static final int order_submit_server_error=0x7f0c0147;
      public static final int order_success=0x7f0c012b;
      public static final int order_tel_hint=0x7f0c0139;
      public static final int order_tel_tip=0x7f0c0137;
      public static final int order_tel_tip1=0x7f0c0138;
      public static final int order_tip=0x7f0c012e;
      public static final int order_user_info=0x7f0c0148;
      public static final int order_user_photo=0x7f0c0149;
      public static final int orderdoc_doc_agree=0x7f0c01ab;
      public static final int orderdoc_doc_disagree=0x7f0c01ac;
      public static final int orderdoc_doc_replay=0x7f0c01aa;
      public static final int orderdoc_doc_txt=0x7f0c01af;
      public static final int orderdoc_user_agree=0x7f0c01ad;
      public static final int orderdoc_user_disagree=0x7f0c01ae;
      public static final int orderdoc_user_wait=0x7f0c01a9;
      public static final int other=0x7f0c0279;
      public static final int ournet=0x7f0c0111;
      public static final int ourtel=0x7f0c0113;
      public static final int oururl=0x7f0c0112;
      public static final int page_blood_pressure=0x7f0c0009;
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
        public static final int actual_sleep = 0x7f0c0394;
        public static final int add_friend = 0x7f0c0395;
        public static final int add_friend_short = 0x7f0c0396;
        public static final int add_relative = 0x7f0c0397;
        public static final int all_day = 0x7f0c0398;
        public static final int asks_to_be_friend = 0x7f0c0399;
        public static final int average_sleep = 0x7f0c039a;
        public static final int bpm = 0x7f0c039b;
        public static final int buy_now = 0x7f0c039c;
        public static final int buy_service = 0x7f0c039d;
        public static final int calendar = 0x7f0c039e;
        public static final int confirm_pay = 0x7f0c039f;
        public static final int consumed = 0x7f0c03a0;
        public static final int day_after = 0x7f0c03a1;
        public static final int day_before = 0x7f0c03a2;
        public static final int dental_orthodontics = 0x7f0c03a3;
        public static final int discount_label = 0x7f0c03a4;
        public static final int doctor_detail = 0x7f0c03a5;
        public static final int fasting = 0x7f0c03a6;
        public static final int filter = 0x7f0c03a7;
        public static final int friend_phone_hint = 0x7f0c03a8;
        public static final int friend_request = 0x7f0c03a9;
        public static final int good_at = 0x7f0c03aa;
        public static final int hospital_doctors = 0x7f0c03ab;
        public static final int hospital_services = 0x7f0c03ac;
        public static final int manual_pressure_title = 0x7f0c03ad;
        public static final int manual_weight_title = 0x7f0c03ae;
        public static final int next_page = 0x7f0c03af;
        public static final int no_orders = 0x7f0c03b0;
        public static final int no_sugar_data = 0x7f0c03b1;
        public static final int pay = 0x7f0c03b2;
        public static final int pay_by_balance = 0x7f0c03b3;
        public static final int payable_label = 0x7f0c03b4;
        public static final int period_afternoon = 0x7f0c03b5;
        public static final int period_dawn = 0x7f0c03b6;
        public static final int period_evening = 0x7f0c03b7;
        public static final int period_morning = 0x7f0c03b8;
        public static final int period_noon = 0x7f0c03b9;
        public static final int prev_page = 0x7f0c03ba;
        public static final int price_label = 0x7f0c03bb;
        public static final int recommended = 0x7f0c03bc;
        public static final int relative_phone_hint = 0x7f0c03bd;
        public static final int remark_name_hint = 0x7f0c03be;
        public static final int repeat = 0x7f0c03bf;
        public static final int send_relative_request = 0x7f0c03c0;
        public static final int service_city = 0x7f0c03c1;
        public static final int service_content = 0x7f0c03c2;
        public static final int service_doctor = 0x7f0c03c3;
        public static final int service_intro = 0x7f0c03c4;
        public static final int service_org = 0x7f0c03c5;
        public static final int service_period = 0x7f0c03c6;
        public static final int service_process = 0x7f0c03c7;
        public static final int seven_days_after = 0x7f0c03c8;
        public static final int seven_days_before = 0x7f0c03c9;
        public static final int sleep_record = 0x7f0c03ca;
        public static final int sports_record = 0x7f0c03cb;
        public static final int success_cases = 0x7f0c03cc;
        public static final int table = 0x7f0c03cd;
        public static final int total_amount_label = 0x7f0c03ce;
        public static final int trend = 0x7f0c03cf;
        public static final int unbind = 0x7f0c03d0;
        public static final int verify_message = 0x7f0c03d1;
        public static final int week = 0x7f0c03d2;
        public static final int week_after = 0x7f0c03d3;
        public static final int week_before = 0x7f0c03d4;
    }
    public static final class raw {
        public static final int beep = 2131099648;
    }
    public static final class integer {
        public static final int card_flip_time_full = 2131427328;
        public static final int card_flip_time_half = 2131427329;
        public static final int slide_up_down_duration = 2131427330;
        public static final int half_slide_up_down_duration = 2131427331;
        public static final int slide_up_down_final_value = 2131427332;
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
