package com.mj.mj.r;

public final class R {
    private R() {}

    public static final class anim {
        public static final int pj_loading_anim=0x7f010000;

        private anim() {}
    }

    public static final class color {
        public static final int bjkyzh_btn_login_bg=0x7f020000;
        public static final int bjkyzh_edit_bg=0x7f020001;
        public static final int bjkyzh_font_black=0x7f020002;
        public static final int bjkyzh_font_help=0x7f020003;
        public static final int bjkyzh_font_white=0x7f020004;
        public static final int bjkyzh_myuser_bg=0x7f020005;
        public static final int bjkyzh_tk_bg=0x7f020006;
        public static final int colorAccent=0x7f020007;
        public static final int colorPrimary=0x7f020008;
        public static final int colorPrimaryDark=0x7f020009;

        private color() {}
    }

    public static final class dimen {
        public static final int bjkyzh_bottom_text=0x7f030000;
        public static final int bjkyzh_btn_text=0x7f030001;
        public static final int bjkyzh_edittext_text=0x7f030002;
        public static final int bjkyzh_help_text=0x7f030003;
        public static final int bjkyzh_title_text=0x7f030004;
        public static final int login_title_text_paddin=0x7f030005;
        public static final int login_title_title_bottom_pad=0x7f030006;
        public static final int login_userAndpass_pad=0x7f030007;
        public static final int login_user_edit_pad=0x7f030008;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg=0x7f040000;
        public static final int bjkyz_btn_login_shape=0x7f040001;
        public static final int bjkyz_main_shape=0x7f040002;
        public static final int bjkyzh_btn_close=0x7f040003;
        public static final int bjkyzh_btn_close_log=0x7f040004;
        public static final int bjkyzh_btn_more=0x7f040005;
        public static final int bjkyzh_checkbox_seletor=0x7f040006;
        public static final int bjkyzh_checked=0x7f040007;
        public static final int bjkyzh_dialog_add_et_bg_shap=0x7f040008;
        public static final int bjkyzh_dialog_bg_shape=0x7f040009;
        public static final int bjkyzh_dialog_shap_bg=0x7f04000a;
        public static final int bjkyzh_icon_add=0x7f04000b;
        public static final int bjkyzh_icon_back=0x7f04000c;
        public static final int bjkyzh_icon_btn_return=0x7f04000d;
        public static final int bjkyzh_icon_czjl=0x7f04000e;
        public static final int bjkyzh_icon_goto=0x7f04000f;
        public static final int bjkyzh_icon_jbcg=0x7f040010;
        public static final int bjkyzh_icon_lb=0x7f040011;
        public static final int bjkyzh_icon_lock=0x7f040012;
        public static final int bjkyzh_icon_login_qq=0x7f040013;
        public static final int bjkyzh_icon_login_radom=0x7f040014;
        public static final int bjkyzh_icon_login_wx=0x7f040015;
        public static final int bjkyzh_icon_more=0x7f040016;
        public static final int bjkyzh_icon_myuser_ava=0x7f040017;
        public static final int bjkyzh_icon_myuser_back=0x7f040018;
        public static final int bjkyzh_icon_pay=0x7f040019;
        public static final int bjkyzh_icon_person=0x7f04001a;
        public static final int bjkyzh_icon_ptb=0x7f04001b;
        public static final int bjkyzh_icon_q=0x7f04001c;
        public static final int bjkyzh_icon_rc_passwd1=0x7f04001d;
        public static final int bjkyzh_icon_rc_passwd2=0x7f04001e;
        public static final int bjkyzh_icon_rc_passwd3=0x7f04001f;
        public static final int bjkyzh_icon_rc_passwd4=0x7f040020;
        public static final int bjkyzh_icon_rc_passwd5=0x7f040021;
        public static final int bjkyzh_icon_rc_passwd6=0x7f040022;
        public static final int bjkyzh_icon_rc_passwd7=0x7f040023;
        public static final int bjkyzh_icon_rc_passwd8=0x7f040024;
        public static final int bjkyzh_icon_setuser=0x7f040025;
        public static final int bjkyzh_icon_sm=0x7f040026;
        public static final int bjkyzh_icon_verifiedsc=0x7f040027;
        public static final int bjkyzh_icon_yrz=0x7f040028;
        public static final int bjkyzh_icon_yzcg=0x7f040029;
        public static final int bjkyzh_icon_zhaq=0x7f04002a;
        public static final int bjkyzh_lb_c=0x7f04002b;
        public static final int bjkyzh_lb_g=0x7f04002c;
        public static final int bjkyzh_lb_h=0x7f04002d;
        public static final int bjkyzh_logchange_bg=0x7f04002e;
        public static final int bjkyzh_login_edittext_bg=0x7f04002f;
        public static final int bjkyzh_logout_icon=0x7f040030;
        public static final int bjkyzh_no_recharge_iocn=0x7f040031;
        public static final int bjkyzh_normal=0x7f040032;
        public static final int bjkyzh_password_invisible=0x7f040033;
        public static final int bjkyzh_password_invisible1=0x7f040034;
        public static final int bjkyzh_password_seletor=0x7f040035;
        public static final int bjkyzh_re_paswd=0x7f040036;
        public static final int bjkyzh_setuser_edittext_bg=0x7f040037;
        public static final int bjkyzh_ver_btn_shap=0x7f040038;
        public static final int bjzhky_delete=0x7f040039;
        public static final int icon_change=0x7f04003a;
        public static final int logo_bg_h=0x7f04003b;
        public static final int logo_s=0x7f04003c;
        public static final int logo_sdk=0x7f04003d;
        public static final int pj_anim_background=0x7f04003e;
        public static final int pj_image_float_left=0x7f04003f;
        public static final int pj_image_float_logo=0x7f040040;
        public static final int pj_image_float_right=0x7f040041;
        public static final int pj_menu_account=0x7f040042;
        public static final int pj_menu_bg=0x7f040043;
        public static final int pj_menu_fb=0x7f040044;

        private drawable() {}
    }

    public static final class id {
        public static final int act_myuser_ava=0x7f050000;
        public static final int act_myuser_nc=0x7f050001;
        public static final int act_myuser_title_rl=0x7f050002;
        public static final int act_myuser_top=0x7f050003;
        public static final int bg=0x7f050004;
        public static final int bjkyzh_act_phone_register_change_userRegister=0x7f050005;
        public static final int bjkyzh_btn_Cancel=0x7f050006;
        public static final int bjkyzh_btn_login=0x7f050007;
        public static final int bjkyzh_btn_register=0x7f050008;
        public static final int bjkyzh_cb=0x7f050009;
        public static final int bjkyzh_iv_back=0x7f05000a;
        public static final int bjkyzh_iv_regist=0x7f05000b;
        public static final int bjkyzh_login_qqdl=0x7f05000c;
        public static final int bjkyzh_login_wxdl=0x7f05000d;
        public static final int bjkyzh_login_ykdl=0x7f05000e;
        public static final int bjkyzh_myList=0x7f05000f;
        public static final int bjkyzh_reg_phone_title=0x7f050010;
        public static final int bjkyzh_rl_login_password=0x7f050011;
        public static final int bjkyzh_rl_login_user=0x7f050012;
        public static final int bjkyzh_rl_loging_register=0x7f050013;
        public static final int bjkyzh_rl_phoneregist_password=0x7f050014;
        public static final int bjkyzh_rl_phoneregist_xy=0x7f050015;
        public static final int btn_back=0x7f050016;
        public static final int btn_bc=0x7f050017;
        public static final int btn_bottom=0x7f050018;
        public static final int btn_cance=0x7f050019;
        public static final int btn_close=0x7f05001a;
        public static final int btn_fz=0x7f05001b;
        public static final int btn_go=0x7f05001c;
        public static final int btn_grzx=0x7f05001d;
        public static final int btn_jcbd=0x7f05001e;
        public static final int btn_jcbd1=0x7f05001f;
        public static final int btn_login=0x7f050020;
        public static final int btn_login_xiaohao=0x7f050021;
        public static final int btn_logout=0x7f050022;
        public static final int btn_next=0x7f050023;
        public static final int btn_pay=0x7f050024;
        public static final int btn_post=0x7f050025;
        public static final int btn_postRoles=0x7f050026;
        public static final int btn_qr=0x7f050027;
        public static final int btn_qx=0x7f050028;
        public static final int btn_scjs=0x7f050029;
        public static final int btn_start=0x7f05002a;
        public static final int btn_syb=0x7f05002b;
        public static final int btn_wc=0x7f05002c;
        public static final int btn_zh=0x7f05002d;
        public static final int change_userName=0x7f05002e;
        public static final int checked_password=0x7f05002f;
        public static final int confirm=0x7f050030;
        public static final int dia_login_close=0x7f050031;
        public static final int dia_login_popwindow=0x7f050032;
        public static final int dia_login_psd_edit=0x7f050033;
        public static final int dia_login_psd_iv=0x7f050034;
        public static final int dia_login_user_edit=0x7f050035;
        public static final int dia_rl_qq_login=0x7f050036;
        public static final int dia_rl_rd_login=0x7f050037;
        public static final int dia_rl_wx_login=0x7f050038;
        public static final int et_appid=0x7f050039;
        public static final int et_charid=0x7f05003a;
        public static final int et_game=0x7f05003b;
        public static final int et_level=0x7f05003c;
        public static final int et_loginKey=0x7f05003d;
        public static final int et_role_name=0x7f05003e;
        public static final int et_serverid=0x7f05003f;
        public static final int et_userID=0x7f050040;
        public static final int et_userName=0x7f050041;
        public static final int icon=0x7f050042;
        public static final int icon_back=0x7f050043;
        public static final int icon_lock=0x7f050044;
        public static final int icon_person=0x7f050045;
        public static final int iv_01=0x7f050046;
        public static final int iv_02=0x7f050047;
        public static final int iv_03=0x7f050048;
        public static final int iv_04=0x7f050049;
        public static final int iv_add=0x7f05004a;
        public static final int iv_btn_close=0x7f05004b;
        public static final int iv_czjl=0x7f05004c;
        public static final int iv_more=0x7f05004d;
        public static final int iv_ptbcj=0x7f05004e;
        public static final int iv_qa=0x7f05004f;
        public static final int iv_smrz=0x7f050050;
        public static final int iv_szyh=0x7f050051;
        public static final int iv_yzcg=0x7f050052;
        public static final int iv_zhaq=0x7f050053;
        public static final int iv_zhcz=0x7f050054;
        public static final int lb_card=0x7f050055;
        public static final int lb_card_title=0x7f050056;
        public static final int lb_content=0x7f050057;
        public static final int lb_icon=0x7f050058;
        public static final int lb_item_icon=0x7f050059;
        public static final int lb_iv=0x7f05005a;
        public static final int lb_lx=0x7f05005b;
        public static final int lb_name=0x7f05005c;
        public static final int lb_nr_title=0x7f05005d;
        public static final int lb_sj_title=0x7f05005e;
        public static final int lb_time=0x7f05005f;
        public static final int lb_title=0x7f050060;
        public static final int line1=0x7f050061;
        public static final int line2=0x7f050062;
        public static final int line3=0x7f050063;
        public static final int line_bottom1=0x7f050064;
        public static final int line_bottom2=0x7f050065;
        public static final int ll_bottom_button=0x7f050066;
        public static final int ll_card=0x7f050067;
        public static final int ll_menu=0x7f050068;
        public static final int ly_wrz=0x7f050069;
        public static final int mQQDelete=0x7f05006a;
        public static final int money=0x7f05006b;
        public static final int my_listView=0x7f05006c;
        public static final int my_webView=0x7f05006d;
        public static final int n_icon=0x7f05006e;
        public static final int new_password=0x7f05006f;
        public static final int new_password_checked=0x7f050070;
        public static final int new_password_code=0x7f050071;
        public static final int password=0x7f050072;
        public static final int phoneNumber=0x7f050073;
        public static final int phone_code=0x7f050074;
        public static final int phone_reg_back=0x7f050075;
        public static final int phone_reg_password=0x7f050076;
        public static final int phone_reg_phoneCode=0x7f050077;
        public static final int phone_reg_psd_iv=0x7f050078;
        public static final int phone_reg_reCode=0x7f050079;
        public static final int phone_reg_user=0x7f05007a;
        public static final int phone_reg_yhxy=0x7f05007b;
        public static final int phone_text=0x7f05007c;
        public static final int pj_float_view=0x7f05007d;
        public static final int pj_float_view_icon_imageView=0x7f05007e;
        public static final int pj_float_view_icon_notify=0x7f05007f;
        public static final int pop_listview=0x7f050080;
        public static final int popup_linear=0x7f050081;
        public static final int ptb_iv=0x7f050082;
        public static final int ptb_text=0x7f050083;
        public static final int ptb_title=0x7f050084;
        public static final int re_checked_password=0x7f050085;
        public static final int re_new_password=0x7f050086;
        public static final int re_new_password_check=0x7f050087;
        public static final int re_phone_code=0x7f050088;
        public static final int register_passwodrd=0x7f050089;
        public static final int register_re_password=0x7f05008a;
        public static final int rl_01=0x7f05008b;
        public static final int rl_02=0x7f05008c;
        public static final int rl_03=0x7f05008d;
        public static final int rl_04=0x7f05008e;
        public static final int rl_bindPhone=0x7f05008f;
        public static final int rl_close=0x7f050090;
        public static final int rl_czjl=0x7f050091;
        public static final int rl_empty=0x7f050092;
        public static final int rl_go_register_dsf=0x7f050093;
        public static final int rl_jbcg=0x7f050094;
        public static final int rl_lb=0x7f050095;
        public static final int rl_password=0x7f050096;
        public static final int rl_phone=0x7f050097;
        public static final int rl_ptb=0x7f050098;
        public static final int rl_ptbcz=0x7f050099;
        public static final int rl_return=0x7f05009a;
        public static final int rl_rzg=0x7f05009b;
        public static final int rl_setuser=0x7f05009c;
        public static final int rl_smrz=0x7f05009d;
        public static final int rl_title_back=0x7f05009e;
        public static final int rl_user=0x7f05009f;
        public static final int rl_user_name=0x7f0500a0;
        public static final int rl_ydc=0x7f0500a1;
        public static final int rl_yzcg=0x7f0500a2;
        public static final int rl_zhaq=0x7f0500a3;
        public static final int rl_zhcz=0x7f0500a4;
        public static final int rlbutton=0x7f0500a5;
        public static final int rz_icon=0x7f0500a6;
        public static final int setusername_help1=0x7f0500a7;
        public static final int setusername_help2=0x7f0500a8;
        public static final int sj_yzm=0x7f0500a9;
        public static final int textView=0x7f0500aa;
        public static final int textView1=0x7f0500ab;
        public static final int textView2=0x7f0500ac;
        public static final int textView3=0x7f0500ad;
        public static final int textView4=0x7f0500ae;
        public static final int text_xy=0x7f0500af;
        public static final int time=0x7f0500b0;
        public static final int title=0x7f0500b1;
        public static final int title_back=0x7f0500b2;
        public static final int title_text=0x7f0500b3;
        public static final int to_phoneRegister=0x7f0500b4;
        public static final int tv_01=0x7f0500b5;
        public static final int tv_02=0x7f0500b6;
        public static final int tv_03=0x7f0500b7;
        public static final int tv_Cancellation=0x7f0500b8;
        public static final int tv_account=0x7f0500b9;
        public static final int tv_feedback=0x7f0500ba;
        public static final int tv_finsh=0x7f0500bb;
        public static final int tv_loginGames=0x7f0500bc;
        public static final int tv_lxkf=0x7f0500bd;
        public static final int tv_phoneNum=0x7f0500be;
        public static final int tv_smaName=0x7f0500bf;
        public static final int tv_smatitle=0x7f0500c0;
        public static final int tv_success_title=0x7f0500c1;
        public static final int user_name=0x7f0500c2;
        public static final int user_name_check=0x7f0500c3;
        public static final int user_reg_close=0x7f0500c4;
        public static final int ydty=0x7f0500c5;
        public static final int zb_but=0x7f0500c6;
        public static final int zf_fs=0x7f0500c7;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main=0x7f060000;
        public static final int activity_postroles=0x7f060001;
        public static final int bjkyzh_act_bindphone=0x7f060002;
        public static final int bjkyzh_act_cancellation=0x7f060003;
        public static final int bjkyzh_act_changepassword=0x7f060004;
        public static final int bjkyzh_act_giftpackage=0x7f060005;
        public static final int bjkyzh_act_gitpackage_listview_item=0x7f060006;
        public static final int bjkyzh_act_login=0x7f060007;
        public static final int bjkyzh_act_logout=0x7f060008;
        public static final int bjkyzh_act_myusercontent=0x7f060009;
        public static final int bjkyzh_act_phone_register=0x7f06000a;
        public static final int bjkyzh_act_publictitlebar=0x7f06000b;
        public static final int bjkyzh_act_recover_password=0x7f06000c;
        public static final int bjkyzh_act_small_dialog_about=0x7f06000d;
        public static final int bjkyzh_act_small_dialog_add=0x7f06000e;
        public static final int bjkyzh_act_smallaccountnum=0x7f06000f;
        public static final int bjkyzh_act_verified=0x7f060010;
        public static final int bjkyzh_changeusername_dialog=0x7f060011;
        public static final int bjkyzh_gamelb_dialog=0x7f060012;
        public static final int bjkyzh_mypay_h5=0x7f060013;
        public static final int bjkyzh_older_item=0x7f060014;
        public static final int bjkyzh_ptb_mypay_h5=0x7f060015;
        public static final int bjkyzh_recharge=0x7f060016;
        public static final int bjkyzh_smallaccountnum_item=0x7f060017;
        public static final int bjkyzh_unbindphone=0x7f060018;
        public static final int bjkyzh_verifiedsuccess=0x7f060019;
        public static final int bjkyzn_act_user_register=0x7f06001a;
        public static final int bjzhky_pop_list=0x7f06001b;
        public static final int bjzhky_popwindow=0x7f06001c;
        public static final int bjzhky_setusername=0x7f06001d;
        public static final int gamelb_dialog=0x7f06001e;
        public static final int pj_widget_float_view=0x7f06001f;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher=0x7f070000;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int verified_text=0x7f080001;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f090000;
        public static final int CustomCheckBoxTheme = 0x7f090001;

        public static final int dialog=0x7f090002;

        private style() {}
    }

  }
