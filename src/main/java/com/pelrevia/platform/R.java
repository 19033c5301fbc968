package com.pelrevia.platform;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int animation_loading=0x7f040000;
        public static final int slide_in_from_bottom=0x7f040001;
        public static final int slide_in_from_top=0x7f040002;
        public static final int slide_out_to_bottom=0x7f040003;
        public static final int slide_out_to_top=0x7f040004;
    }
    public static final class attr {
        /**  The drawable to use as the background of the Adapter View 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
        		<p>May be a color value, in the form of "#rgb", "#argb",
        		"#rrggbb", or "#aarrggbb".
         */
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        /**  The Drawable to use as the Header/Footer Loading Drawable. 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
         */
        public static final int ptrDrawable=0x7f010006;
        /**  The Drawable to use as the bottom-end Loading Drawable. 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
         */
        public static final int ptrDrawableBottom=0x7f010012;
        /**  The Drawable to use as the End side Loading Drawable. 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
         */
        public static final int ptrDrawableEnd=0x7f010008;
        /**  The Drawable to use as the Start side Loading Drawable. 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
         */
        public static final int ptrDrawableStart=0x7f010007;
        /**  The Drawable to use as the top-end Loading Drawable. 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
         */
        public static final int ptrDrawableTop=0x7f010011;
        /**  The background of the Loading Layout 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
        		<p>May be a color value, in the form of "#rgb", "#argb",
        		"#rrggbb", or "#aarrggbb".
         */
        public static final int ptrHeaderBackground=0x7f010001;
        /**  The text color for the Sub Header 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
        		<p>May be a color value, in the form of "#rgb", "#argb",
        		"#rrggbb", or "#aarrggbb".
         */
        public static final int ptrHeaderSubTextColor=0x7f010003;
        /**  The text color for the Header 
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
        		<p>May be a color value, in the form of "#rgb", "#argb",
        		"#rrggbb", or "#aarrggbb".
         */
        public static final int ptrHeaderTextColor=0x7f010002;
        /**  The mode to use. 
        		<p>Must be one of the following constant values.</p>
        		<table>
        		<colgroup align="left" />
        		<colgroup align="left" />
        		<colgroup align="left" />
        		<thead>
        		<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
        		</thead>
        		<tr><td><code>disabled</code></td><td>0x0</td><td> Disable Pull-to-Refresh </td></tr>
        		<tr><td><code>pullFromStart</code></td><td>0x1</td><td> Only allow users to Pull from the start of the list. For vertical orientation,
        AdapterViews this is the top.</td></tr>
        		<tr><td><code>pullFromEnd</code></td><td>0x2</td><td> Only allow users to Pull from the end of the list. For vertical orientation,
               AdapterViews this is the bottom.</td></tr>
        		<tr><td><code>both</code></td><td>0x3</td><td> Allow users to both Pull from the start, from the end to refresh. </td></tr>
        		<tr><td><code>manualOnly</code></td><td>0x4</td><td> Disables Pull-to-Refresh and Refreshing, the user has to call {@link com.handmark.pulltorefresh
        .library.PullToRefreshBase#setRefreshing()}.</td></tr>
        		</table>
         */
        public static final int ptrMode=0x7f010004;
        /**  Whether the indicator overlay(s) should be used 
        		<p>May be a boolean value, such as "<code>true</code>" or
        		"<code>false</code>".
         */
        public static final int ptrShowIndicator=0x7f010005;
        /**  Whether the user can scroll while the View is Refreshing 
        		<p>May be a boolean value, such as "<code>true</code>" or
        		"<code>false</code>".
         */
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        /** 
            Whether the Drawable should be continually rotated as you pull. This only
            takes effect when using the 'Rotate' Animation Style.
            <p>May be a boolean value, such as "<code>true</code>" or
            "<code>false</code>".
         */
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        /** 
        		Whether Android's built-in Over Scroll should be utilised for Pull-to-Refresh.
        		<p>May be a boolean value, such as "<code>true</code>" or
        		"<code>false</code>".
        	
         */
        public static final int ptrOverScroll=0x7f010009;
        /** 
        		A drawable to use as the background for the Refreshable View
        		<p>May be a reference to another resource, in the form
        		"@[package:]type:name" or to a theme attribute in the form
        		"?[package:][type:]name".
        		<p>May be a color value, in the form of "#rgb", "#argb",
        		"#rrggbb", or "#aarrggbb".
        	
         */
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    }
    public static final class color {
        public static final int bg_color=0x7f060005;
        public static final int black=0x7f060002;
        public static final int bottom_bg_color=0x7f06000a;
        public static final int card_bg_color=0x7f060007;
        public static final int card_divider_color=0x7f060009;
        public static final int card_solid_color=0x7f060008;
        public static final int gallery_indicator_bg_color=0x7f06000d;
        public static final int light_gray2=0x7f060004;
        public static final int line=0x7f060010;
        public static final int login_bg_color=0x7f060013;
        public static final int message_bg_color=0x7f060011;
        public static final int nav_item_selected_bg_color=0x7f06000b;
        public static final int orange=0x7f06000f;
        public static final int order_detail_color=0x7f060012;
        public static final int order_info_item_title_text_color=0x7f06000e;
        public static final int red=0x7f060003;
        public static final int register_tips_text_color=0x7f060014;
        public static final int text_color=0x7f060015;
        public static final int top_bg_color=0x7f060006;
        public static final int transparent=0x7f060000;
        public static final int view_pager_selected_item_text_color=0x7f06000c;
        public static final int white=0x7f060001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int customer_info_item_edittext_margin=0x7f070009;
        public static final int customer_info_item_height=0x7f070008;
        public static final int header_footer_left_right_padding=0x7f07001e;
        public static final int header_footer_top_bottom_padding=0x7f07001f;
        public static final int indicator_corner_radius=0x7f07001c;
        public static final int indicator_internal_padding=0x7f07001d;
        public static final int indicator_right_padding=0x7f07001b;
        public static final int makephoneorder_photo_height=0x7f07002d;
        public static final int makephoneorder_photo_width=0x7f07002c;
        public static final int music_player_height=0x7f070014;
        public static final int order_info_item_height=0x7f070002;
        public static final int order_info_item_pic_height=0x7f070007;
        public static final int order_info_item_pic_width=0x7f070006;
        public static final int order_info_item_text_size=0x7f070003;
        public static final int order_info_item_title_margin_left=0x7f070004;
        public static final int order_info_item_title_margin_right=0x7f070005;
        public static final int order_list_icon_height=0x7f070013;
        public static final int order_list_icon_width=0x7f070012;
        public static final int photograph_bottom_height=0x7f070025;
        public static final int photograph_bottom_thumbnail_height=0x7f070027;
        public static final int photograph_bottom_thumbnail_width=0x7f070026;
        public static final int photograph_bottom_validate_height=0x7f070029;
        public static final int photograph_bottom_validate_width=0x7f070028;
        public static final int photograph_confirm_thumbnail_height=0x7f07002b;
        public static final int photograph_confirm_thumbnail_width=0x7f07002a;
        public static final int pop_menu_width=0x7f070020;
        public static final int product_infos_bottom_margin=0x7f070019;
        public static final int product_infos_gallery_indicator_height=0x7f070017;
        public static final int product_infos_gallery_viewpager_height=0x7f070015;
        public static final int product_infos_gallery_viewpager_height_1080p=0x7f070016;
        public static final int product_infos_icon_height=0x7f07000f;
        public static final int product_infos_icon_width=0x7f07000e;
        public static final int product_infos_margin=0x7f070018;
        public static final int product_infos_option_choose_textsize=0x7f07001a;
        public static final int product_list_icon_height=0x7f07000d;
        public static final int product_list_icon_width=0x7f07000c;
        public static final int product_order_icon_height=0x7f070011;
        public static final int product_order_icon_width=0x7f070010;
        public static final int recommend_banner_height=0x7f070024;
        public static final int recommend_item_bottom_margin=0x7f070023;
        public static final int recommend_item_lr_margin=0x7f070021;
        public static final int recommend_item_top_margin=0x7f070022;
        public static final int view_pager_tab_body_margin=0x7f07000b;
        public static final int view_pager_tab_item_text_size=0x7f07000a;
    }
    public static final class drawable {
        public static final int auth_follow_cb_chd=0x7f020000;
        public static final int auth_follow_cb_unc=0x7f020001;
        public static final int auth_title_back=0x7f020002;
        public static final int back=0x7f020003;
        public static final int btn_back_nor=0x7f020004;
        public static final int btn_cancel_back=0x7f020005;
        public static final int call_phone_bg=0x7f020006;
        public static final int call_phone_order_btn_bg=0x7f020007;
        public static final int camera=0x7f020008;
        public static final int chat_from_bg=0x7f020009;
        public static final int chat_from_bg_focused=0x7f02000a;
        public static final int chat_from_bg_normal=0x7f02000b;
        public static final int chat_from_bg_pressed=0x7f02000c;
        public static final int chat_to_bg=0x7f02000d;
        public static final int chatto_bg_focused=0x7f02000e;
        public static final int chatto_bg_normal=0x7f02000f;
        public static final int chatto_bg_pressed=0x7f020010;
        public static final int checkbox_normal=0x7f020011;
        public static final int checkbox_pressed=0x7f020012;
        public static final int clear=0x7f020013;
        public static final int close=0x7f020014;
        public static final int default_head=0x7f020015;
        public static final int default_ptr_flip=0x7f020016;
        public static final int default_ptr_rotate=0x7f020017;
        public static final int dianxing=0x7f020018;
        public static final int edittext_back=0x7f020019;
        public static final int fav_checkbox=0x7f02001a;
        public static final int favorite_icon=0x7f02001b;
        public static final int frame=0x7f02001c;
        public static final int gallery_cursor=0x7f02001d;
        public static final int gallery_cursor_selected=0x7f02001e;
        public static final int gray_point=0x7f02001f;
        public static final int headimage_bg=0x7f020020;
        public static final int ic_launcher=0x7f020021;
        public static final int img_cancel=0x7f020022;
        public static final int indicator_arrow=0x7f020023;
        public static final int indicator_bg_bottom=0x7f020024;
        public static final int indicator_bg_top=0x7f020025;
        public static final int loading=0x7f020026;
        public static final int loading_48_white=0x7f020027;
        public static final int login_btn_bg=0x7f020028;
        public static final int login_input_bg=0x7f020029;
        public static final int login_logo=0x7f02002a;
        public static final int logo=0x7f02002b;
        public static final int logo_douban=0x7f02002c;
        public static final int logo_dropbox=0x7f02002d;
        public static final int logo_email=0x7f02002e;
        public static final int logo_evernote=0x7f02002f;
        public static final int logo_facebook=0x7f020030;
        public static final int logo_flickr=0x7f020031;
        public static final int logo_foursquare=0x7f020032;
        public static final int logo_googleplus=0x7f020033;
        public static final int logo_instagram=0x7f020034;
        public static final int logo_jm=0x7f020035;
        public static final int logo_kaixin=0x7f020036;
        public static final int logo_line=0x7f020037;
        public static final int logo_linkedin=0x7f020038;
        public static final int logo_login=0x7f020039;
        public static final int logo_mingdao=0x7f02003a;
        public static final int logo_neteasemicroblog=0x7f02003b;
        public static final int logo_pinterest=0x7f02003c;
        public static final int logo_qq=0x7f02003d;
        public static final int logo_qzone=0x7f02003e;
        public static final int logo_renren=0x7f02003f;
        public static final int logo_shortmessage=0x7f020040;
        public static final int logo_sinaweibo=0x7f020041;
        public static final int logo_sohumicroblog=0x7f020042;
        public static final int logo_sohusuishenkan=0x7f020043;
        public static final int logo_tencentweibo=0x7f020044;
        public static final int logo_tumblr=0x7f020045;
        public static final int logo_twitter=0x7f020046;
        public static final int logo_vkontakte=0x7f020047;
        public static final int logo_wechat=0x7f020048;
        public static final int logo_wechatfavorite=0x7f020049;
        public static final int logo_wechatmoments=0x7f02004a;
        public static final int logo_yixin=0x7f02004b;
        public static final int logo_yixinmoments=0x7f02004c;
        public static final int logo_youdao=0x7f02004d;
        public static final int main_bottom_bg=0x7f02004e;
        public static final int main_top_bg=0x7f02004f;
        public static final int make_phone_order_btn_bg=0x7f020050;
        public static final int make_photograph_order_btn_bg=0x7f020051;
        public static final int menu_left_head=0x7f020052;
        public static final int nav_order=0x7f020053;
        public static final int nav_personal=0x7f020054;
        public static final int nav_product=0x7f020055;
        public static final int nav_recommend=0x7f020056;
        public static final int nav_take_picture=0x7f020057;
        public static final int next_step=0x7f020058;
        public static final int order_bg=0x7f020059;
        public static final int pa_next=0x7f02005a;
        public static final int pa_pause=0x7f02005b;
        public static final int pa_play=0x7f02005c;
        public static final int pa_prv=0x7f02005d;
        public static final int personal_corner_round=0x7f02005e;
        public static final int personal_msg_bg=0x7f02005f;
        public static final int personal_num_bg=0x7f020060;
        public static final int personorder_bg=0x7f020061;
        public static final int personorder_bg1=0x7f020062;
        public static final int phone_logo=0x7f020063;
        public static final int pic=0x7f020064;
        public static final int pin=0x7f020065;
        public static final int plans_def=0x7f020066;
        public static final int playing_slider_thumb=0x7f020067;
        public static final int pop_menu_bg=0x7f020068;
        public static final int prestore_btn_bg=0x7f020069;
        public static final int price=0x7f02006a;
        public static final int pro_option_item_normal_bg=0x7f02006b;
        public static final int pro_option_item_selected_bg=0x7f02006c;
        public static final int product_default_icon=0x7f02006d;
        public static final int product_desc_left_icon=0x7f02006e;
        public static final int product_infos_gallery_bg=0x7f02006f;
        public static final int product_recommend_logo=0x7f020070;
        public static final int recommend_banner=0x7f020071;
        public static final int recommend_item_bg=0x7f020072;
        public static final int register_btn_bg=0x7f020073;
        public static final int right_arrow=0x7f020074;
        public static final int search_bg=0x7f020075;
        public static final int search_icon=0x7f020076;
        public static final int seekbars=0x7f020077;
        public static final int share_vp_back=0x7f020078;
        public static final int ssdk_auth_title_back=0x7f020079;
        public static final int ssdk_back_arr=0x7f02007a;
        public static final int ssdk_logo=0x7f02007b;
        public static final int ssdk_oks_ptr_ptr=0x7f02007c;
        public static final int ssdk_oks_shake_to_share_back=0x7f02007d;
        public static final int ssdk_oks_yaoyiyao=0x7f02007e;
        public static final int ssdk_title_div=0x7f02007f;
        public static final int title_back=0x7f020080;
        public static final int title_shadow=0x7f020081;
        public static final int toast_bg=0x7f020082;
        public static final int tooglebutton=0x7f020083;
        public static final int top_back=0x7f020084;
        public static final int top_pop_menu=0x7f020085;
        public static final int update_no=0x7f020086;
        public static final int update_ok=0x7f020087;
        public static final int view_pager_selected_item_bg=0x7f020088;
        public static final int view_pager_tab_bg=0x7f020089;
        public static final int view_pager_tab_selected_item_arrow=0x7f02008a;
        public static final int view_pager_tab_selected_item_bg=0x7f02008b;
        public static final int white_point=0x7f02008c;
    }
    public static final class id {
        public static final int bonus_bonus=0x7f050097;
        public static final int bonus_datetime=0x7f050093;
        public static final int bonus_list=0x7f050092;
        public static final int bonus_loading_view=0x7f050091;
        public static final int bonus_order_code=0x7f050095;
        public static final int bonus_product=0x7f050094;
        public static final int bonus_username=0x7f050096;
        public static final int both=0x7f050003;
        public static final int bottom_layout=0x7f0500fc;
        public static final int bottom_pic1=0x7f050088;
        public static final int bottom_pic1_layout=0x7f050087;
        public static final int bottom_pic2=0x7f05008b;
        public static final int bottom_pic2_layout=0x7f05008a;
        public static final int bottom_pic3=0x7f05008e;
        public static final int bottom_pic3_layout=0x7f05008d;
        public static final int bottom_thumbnail_iv1=0x7f0500fd;
        public static final int bottom_thumbnail_iv2=0x7f0500fe;
        public static final int bottom_thumbnail_iv4=0x7f0500ff;
        public static final int bottom_thumbnail_number_tv=0x7f050100;
        public static final int broadband_account_layout=0x7f05006c;
        public static final int bt_cancle=0x7f05002f;
        public static final int bt_ok=0x7f05002e;
        public static final int camera_preview=0x7f0500fb;
        public static final int cancel_btn=0x7f0500ee;
        public static final int change_data_tv=0x7f0500ab;
        public static final int check=0x7f0500e1;
        public static final int closed_webview=0x7f0500a7;
        public static final int cofirm_btn=0x7f0500ed;
        public static final int content_view=0x7f0500aa;
        public static final int customer_address_et=0x7f05006e;
        public static final int customer_bank_account_et=0x7f05007b;
        public static final int customer_bank_account_layout=0x7f05007a;
        public static final int customer_bank_name_et=0x7f05007d;
        public static final int customer_bank_name_layout=0x7f05007c;
        public static final int customer_bank_spinner=0x7f050079;
        public static final int customer_bank_spinner_layout=0x7f050078;
        public static final int customer_broadband_accoun_et=0x7f05006d;
        public static final int customer_company_delivery_et=0x7f050058;
        public static final int customer_company_dxphonenum_et=0x7f050054;
        public static final int customer_company_jzname_et=0x7f050055;
        public static final int customer_company_name_et=0x7f050056;
        public static final int customer_company_phonenum_et=0x7f050057;
        public static final int customer_fuse_delivery_et=0x7f05005f;
        public static final int customer_fuse_id_type=0x7f050060;
        public static final int customer_fuse_idnumber_et=0x7f050061;
        public static final int customer_fuse_install_et=0x7f05005e;
        public static final int customer_fuse_name_et=0x7f05005c;
        public static final int customer_fuse_phonenum_et=0x7f05005d;
        public static final int customer_id_type=0x7f050070;
        public static final int customer_idnumber_et=0x7f050071;
        public static final int customer_is_telephone=0x7f05007e;
        public static final int customer_music_name_et=0x7f050065;
        public static final int customer_music_payphonenum_et=0x7f050067;
        public static final int customer_music_phonenum_et=0x7f050066;
        public static final int customer_name_et=0x7f05006b;
        public static final int customer_pay_type_spinner=0x7f050072;
        public static final int customer_phone_et=0x7f05006f;
        public static final int customer_receive_number=0x7f050077;
        public static final int customer_receive_number_layout=0x7f050076;
        public static final int customer_remark=0x7f050084;
        public static final int customer_remark_company=0x7f05005a;
        public static final int customer_remark_fuse=0x7f050063;
        public static final int customer_remark_music=0x7f050069;
        public static final int customer_telephone_number=0x7f050082;
        public static final int customer_warning_layout=0x7f050073;
        public static final int customer_xszf_layout=0x7f050075;
        public static final int customer_yhhk_layout=0x7f050074;
        public static final int data_list_view=0x7f0500ac;
        public static final int delete_btn_1=0x7f0500f2;
        public static final int delete_btn_2=0x7f0500f6;
        public static final int delete_btn_4=0x7f0500fa;
        public static final int detail_info_clear_number=0x7f050124;
        public static final int detail_info_company_choose_tv=0x7f05011f;
        public static final int detail_info_company_name=0x7f05011e;
        public static final int detail_info_description_layout=0x7f050118;
        public static final int detail_info_gallery=0x7f050115;
        public static final int detail_info_lower_view=0x7f05011a;
        public static final int detail_info_make_phone_order_btn=0x7f050129;
        public static final int detail_info_name_tv=0x7f050117;
        public static final int detail_info_number_choose_tv=0x7f050121;
        public static final int detail_info_number_choose_tv1=0x7f050122;
        public static final int detail_info_number_choose_tv2=0x7f050123;
        public static final int detail_info_number_name=0x7f050120;
        public static final int detail_info_phone_choose_tv=0x7f050126;
        public static final int detail_info_phone_choose_tv1=0x7f050127;
        public static final int detail_info_phone_choose_tv2=0x7f050128;
        public static final int detail_info_phone_name=0x7f050125;
        public static final int detail_info_plans_choose_tv=0x7f05011d;
        public static final int detail_info_plans_name=0x7f05011c;
        public static final int detail_info_price_tv=0x7f050119;
        public static final int detail_info_pro_option_layout=0x7f05011b;
        public static final int detail_info_upper_infos_layout=0x7f050116;
        public static final int detail_info_upper_view=0x7f050114;
        public static final int disabled=0x7f050000;
        public static final int error_view=0x7f050037;
        public static final int favorite_select=0x7f050136;
        public static final int fined_order_list=0x7f050030;
        public static final int fl_inner=0x7f050137;
        public static final int flip=0x7f050008;
        public static final int gallery_content=0x7f05003a;
        public static final int gallery_indicator=0x7f050032;
        public static final int gallery_item_img_iv=0x7f05012c;
        public static final int gallery_item_market_price_tv=0x7f05012f;
        public static final int gallery_item_name_tv=0x7f05012d;
        public static final int gallery_item_prestore_btn=0x7f050130;
        public static final int gallery_item_price_tv=0x7f05012e;
        public static final int gallery_viewpager=0x7f050031;
        public static final int gridview=0x7f050009;
        public static final int head_imageview=0x7f05009e;
        public static final int img=0x7f05000d;
        public static final int information_img=0x7f0500a0;
        public static final int information_layout=0x7f050099;
        public static final int information_send=0x7f05009a;
        public static final int information_text=0x7f05009b;
        public static final int loading_view=0x7f05002b;
        public static final int login_activity=0x7f05000e;
        public static final int login_btn=0x7f050012;
        public static final int login_pwd_input_et=0x7f050010;
        public static final int login_remmeber_pwd=0x7f050011;
        public static final int login_username_input_et=0x7f05000f;
        public static final int main_bottom_nav_layout=0x7f050014;
        public static final int main_container=0x7f05001d;
        public static final int main_top_back_iv=0x7f05013c;
        public static final int main_top_pop_menu_iv=0x7f05013e;
        public static final int main_top_title_tv=0x7f05013d;
        public static final int make_photo_order_layout=0x7f050085;
        public static final int manualOnly=0x7f050004;
        public static final int message_text=0x7f05009f;
        public static final int msg_agentNumber=0x7f0500e9;
        public static final int msg_agentname=0x7f0500e2;
        public static final int msg_agentusername=0x7f0500e3;
        public static final int msg_businesslicence=0x7f0500e8;
        public static final int msg_idnumber=0x7f0500e7;
        public static final int msg_lzNumber=0x7f0500ea;
        public static final int msg_mobilephone=0x7f0500e4;
        public static final int msg_newpassword=0x7f0500e5;
        public static final int msg_repassword=0x7f0500e6;
        public static final int msg_tv=0x7f05013f;
        public static final int music_product_warning_layout=0x7f05008f;
        public static final int my_bonus=0x7f050048;
        public static final int my_commission=0x7f050044;
        public static final int my_commission_num=0x7f050043;
        public static final int my_detail=0x7f050047;
        public static final int my_favorite=0x7f050049;
        public static final int my_hotselling=0x7f05004a;
        public static final int my_hotselling_list=0x7f050098;
        public static final int my_information=0x7f05004c;
        public static final int my_information_list=0x7f05009c;
        public static final int my_layout_commission_num=0x7f050042;
        public static final int my_layout_order_num=0x7f05003f;
        public static final int my_notcompleted=0x7f050046;
        public static final int my_notcompleted_num=0x7f050045;
        public static final int my_order=0x7f050041;
        public static final int my_order_num=0x7f050040;
        public static final int my_ranking=0x7f05004b;
        public static final int my_sellranking_list=0x7f0500a5;
        public static final int my_storagerack_list=0x7f0500a6;
        public static final int my_webview=0x7f0500a9;
        public static final int nav_order_iv=0x7f05001a;
        public static final int nav_order_layout=0x7f050019;
        public static final int nav_personal_iv=0x7f05001c;
        public static final int nav_personal_layout=0x7f05001b;
        public static final int nav_product_iv=0x7f050018;
        public static final int nav_product_layout=0x7f050017;
        public static final int nav_recommend_iv=0x7f050016;
        public static final int nav_recommend_layout=0x7f050015;
        public static final int nav_take_picture_iv=0x7f05001e;
        public static final int numberType=0x7f0500ae;
        public static final int order_agentusername=0x7f0500da;
        public static final int order_broadband=0x7f0500d9;
        public static final int order_customer_company_infos_layout=0x7f050053;
        public static final int order_customer_fuse_infos_layout=0x7f05005b;
        public static final int order_customer_infos_layout=0x7f05006a;
        public static final int order_customer_music_infos_layout=0x7f050064;
        public static final int order_detail_address=0x7f0500c3;
        public static final int order_detail_color=0x7f0500c1;
        public static final int order_detail_idnumber=0x7f0500c7;
        public static final int order_detail_image=0x7f0500b1;
        public static final int order_detail_layout=0x7f0500b0;
        public static final int order_detail_layout_color=0x7f0500c0;
        public static final int order_detail_layout_number=0x7f0500b6;
        public static final int order_detail_layout_number1=0x7f0500b8;
        public static final int order_detail_layout_number2=0x7f0500ba;
        public static final int order_detail_layout_number3=0x7f0500bc;
        public static final int order_detail_layout_phone=0x7f0500be;
        public static final int order_detail_layout_plan=0x7f0500b4;
        public static final int order_detail_lznumber=0x7f0500c8;
        public static final int order_detail_mobile=0x7f0500c4;
        public static final int order_detail_name=0x7f0500c2;
        public static final int order_detail_number=0x7f0500b7;
        public static final int order_detail_number1=0x7f0500b9;
        public static final int order_detail_number2=0x7f0500bb;
        public static final int order_detail_number3=0x7f0500bd;
        public static final int order_detail_pay_mobile=0x7f0500c5;
        public static final int order_detail_phone=0x7f0500bf;
        public static final int order_detail_plan=0x7f0500b5;
        public static final int order_detail_price=0x7f0500b3;
        public static final int order_detail_product=0x7f0500b2;
        public static final int order_detail_remark=0x7f0500c9;
        public static final int order_detail_telephone=0x7f0500ca;
        public static final int order_detail_top=0x7f0500af;
        public static final int order_detail_type=0x7f0500c6;
        public static final int order_file_layout=0x7f0500ce;
        public static final int order_file_scroll=0x7f0500cd;
        public static final int order_info_name_tv=0x7f0500cf;
        public static final int order_info_value_tv=0x7f0500d0;
        public static final int order_item_creatime=0x7f0500d7;
        public static final int order_item_img_iv=0x7f0500d1;
        public static final int order_item_number=0x7f0500d3;
        public static final int order_item_ordername=0x7f0500d2;
        public static final int order_item_price=0x7f0500d4;
        public static final int order_item_status=0x7f0500d6;
        public static final int order_item_wtnumber=0x7f0500d5;
        public static final int order_list=0x7f05002c;
        public static final int order_mobilephone=0x7f0500db;
        public static final int order_obsoleteReason=0x7f0500cc;
        public static final int order_obsoleteReason_layout=0x7f0500cb;
        public static final int order_pro_infos_items_layout=0x7f050052;
        public static final int order_pro_infos_layout=0x7f050050;
        public static final int order_submit=0x7f0500dd;
        public static final int order_submit_remark=0x7f0500dc;
        public static final int order_submit_spinner=0x7f0500d8;
        public static final int params_container_view=0x7f05012a;
        public static final int pay=0x7f0500e0;
        public static final int personal_msg_save=0x7f0500eb;
        public static final int phoneNumber=0x7f0500ad;
        public static final int plan_description=0x7f050104;
        public static final int plan_fee=0x7f050103;
        public static final int plan_name=0x7f050102;
        public static final int plans_container_view=0x7f05012b;
        public static final int plans_music_item=0x7f050105;
        public static final int plans_music_listview=0x7f050090;
        public static final int play_linear1_ig1=0x7f050108;
        public static final int play_linear1_text1=0x7f050109;
        public static final int play_linear3_img1=0x7f05010f;
        public static final int play_linear3_img3=0x7f050111;
        public static final int play_linear3_toggleButton=0x7f050110;
        public static final int play_option=0x7f05010e;
        public static final int play_progress=0x7f05010a;
        public static final int play_seekBar1=0x7f05010b;
        public static final int play_toggleButton=0x7f050106;
        public static final int play_total=0x7f050107;
        public static final int popmenu_item_tv=0x7f050112;
        public static final int product_desc_item_tv=0x7f050113;
        public static final int product_item_description_layout=0x7f050133;
        public static final int product_item_img_iv=0x7f050131;
        public static final int product_item_name_tv=0x7f050132;
        public static final int product_item_price_tv=0x7f050134;
        public static final int product_item_recommend_logo_iv=0x7f050135;
        public static final int product_list=0x7f050036;
        public static final int product_pic_iv=0x7f050051;
        public static final int product_price=0x7f0500df;
        public static final int product_subject=0x7f0500de;
        public static final int promotion_gallery=0x7f050038;
        public static final int pullDownFromTop=0x7f050005;
        public static final int pullFromEnd=0x7f050002;
        public static final int pullFromStart=0x7f050001;
        public static final int pullUpFromBottom=0x7f050006;
        public static final int pull_to_refresh_image=0x7f050138;
        public static final int pull_to_refresh_progress=0x7f050139;
        public static final int pull_to_refresh_sub_text=0x7f05013b;
        public static final int pull_to_refresh_text=0x7f05013a;
        public static final int recommend_gallery=0x7f050039;
        public static final int recommend_item_description_layout=0x7f05003e;
        public static final int recommend_item_img_iv=0x7f05003b;
        public static final int recommend_item_name_tv=0x7f05003c;
        public static final int recommend_item_price_tv=0x7f05003d;
        public static final int register_agent=0x7f050027;
        public static final int register_agentname=0x7f050021;
        public static final int register_bankname=0x7f050025;
        public static final int register_banknum=0x7f050026;
        public static final int register_btn=0x7f050013;
        public static final int register_cardnum=0x7f050024;
        public static final int register_getverification=0x7f050029;
        public static final int register_password=0x7f050022;
        public static final int register_phone=0x7f050020;
        public static final int register_rpassword=0x7f050023;
        public static final int register_submit=0x7f05002a;
        public static final int register_username=0x7f05001f;
        public static final int register_verification=0x7f050028;
        public static final int remark_company_layout=0x7f050059;
        public static final int remark_fuse_layout=0x7f050062;
        public static final int remark_layout=0x7f050083;
        public static final int remark_music_layout=0x7f050068;
        public static final int rotate=0x7f050007;
        public static final int scrollview=0x7f05000b;
        public static final int search_bt=0x7f050034;
        public static final int search_et=0x7f050035;
        public static final int sellranking_finishorder=0x7f0500a4;
        public static final int sellranking_name=0x7f0500a2;
        public static final int sellranking_sales=0x7f0500a3;
        public static final int sendtime_text=0x7f05009d;
        public static final int take_picture_btn=0x7f050101;
        public static final int take_picture_btn_1=0x7f0500f1;
        public static final int take_picture_btn_2=0x7f0500f5;
        public static final int take_picture_btn_4=0x7f0500f9;
        public static final int telephone_false=0x7f050080;
        public static final int telephone_layout=0x7f050081;
        public static final int telephone_true=0x7f05007f;
        public static final int textView1s=0x7f05010c;
        public static final int textView2s=0x7f05010d;
        public static final int thumbnail_frame_1=0x7f0500ef;
        public static final int thumbnail_frame_2=0x7f0500f3;
        public static final int thumbnail_frame_4=0x7f0500f7;
        public static final int thumbnail_iv_1=0x7f0500f0;
        public static final int thumbnail_iv_2=0x7f0500f4;
        public static final int thumbnail_iv_4=0x7f0500f8;
        public static final int title_webview=0x7f0500a8;
        public static final int top_back_iv=0x7f05004d;
        public static final int top_layout=0x7f0500ec;
        public static final int top_next_step_iv=0x7f05004f;
        public static final int top_title_tv=0x7f05004e;
        public static final int tv_tip=0x7f05002d;
        public static final int uploadPicOne=0x7f050089;
        public static final int uploadPicText=0x7f050086;
        public static final int uploadPicTwo=0x7f05008c;
        public static final int username_text=0x7f0500a1;
        public static final int viewpager=0x7f05000c;
        public static final int viewpager_tab=0x7f050033;
        public static final int webview=0x7f05000a;
    }
    public static final class layout {
        public static final int activity_img=0x7f030000;
        public static final int activity_login=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_photograph=0x7f030003;
        public static final int activity_register=0x7f030004;
        public static final int all_order_fragment=0x7f030005;
        public static final int dialog=0x7f030006;
        public static final int fined_order_fragment=0x7f030007;
        public static final int gallery_view=0x7f030008;
        public static final int main_order_fragment=0x7f030009;
        public static final int main_product_fragment=0x7f03000a;
        public static final int main_product_item_fragment=0x7f03000b;
        public static final int main_recommend_fragment=0x7f03000c;
        public static final int main_recommend_item=0x7f03000d;
        public static final int main_userinfo_fragment=0x7f03000e;
        public static final int make_phone_order_fragment=0x7f03000f;
        public static final int music_play_view=0x7f030010;
        public static final int my_bonus_fragment=0x7f030011;
        public static final int my_bonus_item_view=0x7f030012;
        public static final int my_hotselling_fragment=0x7f030013;
        public static final int my_information_fragment=0x7f030014;
        public static final int my_information_left_item_view=0x7f030015;
        public static final int my_information_right_item_view=0x7f030016;
        public static final int my_main_bonus_fragment=0x7f030017;
        public static final int my_sellranking_fragment=0x7f030018;
        public static final int my_sellranking_item_view=0x7f030019;
        public static final int my_storage_rack=0x7f03001a;
        public static final int my_webview=0x7f03001b;
        public static final int option_choose_dialog=0x7f03001c;
        public static final int option_choose_item_tv=0x7f03001d;
        public static final int order_detail=0x7f03001e;
        public static final int order_info_item_view=0x7f03001f;
        public static final int order_item_view=0x7f030020;
        public static final int order_submit=0x7f030021;
        public static final int pay_external=0x7f030022;
        public static final int personal_msg=0x7f030023;
        public static final int photograph_confirm_fragment=0x7f030024;
        public static final int photograph_fragment=0x7f030025;
        public static final int plan_item_view=0x7f030026;
        public static final int plans_music_item_view=0x7f030027;
        public static final int play_music_view=0x7f030028;
        public static final int popmenu_item=0x7f030029;
        public static final int product_description_item=0x7f03002a;
        public static final int product_detail_fragment=0x7f03002b;
        public static final int product_detail_infos_fragment=0x7f03002c;
        public static final int product_detail_params_fragment=0x7f03002d;
        public static final int product_detail_plans_fragment=0x7f03002e;
        public static final int product_info_gallery_item_view=0x7f03002f;
        public static final int product_list_item_view=0x7f030030;
        public static final int product_option_item_tv=0x7f030031;
        public static final int pull_to_refresh_header_horizontal=0x7f030032;
        public static final int pull_to_refresh_header_vertical=0x7f030033;
        public static final int top_title_layout=0x7f030034;
        public static final int view_pager_item_view=0x7f030035;
        public static final int waiting_dialog=0x7f030036;
        public static final int waiting_dialog_ex=0x7f030037;
    }
    public static final class string {
        public static final int all_bonus=0x7f080096;
        public static final int all_order=0x7f080091;
        public static final int app_name=0x7f08004f;
        public static final int broadband=0x7f080057;
        public static final int cancel=0x7f080000;
        public static final int collect=0x7f08005e;
        public static final int create_order=0x7f080068;
        public static final int customer_address=0x7f08007f;
        public static final int customer_bank=0x7f080086;
        public static final int customer_broadband_account=0x7f08007e;
        public static final int customer_company_delivery_wraning=0x7f08004a;
        public static final int customer_company_owner=0x7f08007c;
        public static final int customer_company_owner_wraning=0x7f080048;
        public static final int customer_company_phonenum=0x7f08007d;
        public static final int customer_company_phonenum_wraning=0x7f080049;
        public static final int customer_company_telecomNumber=0x7f08007b;
        public static final int customer_company_telecomNumber_wraning=0x7f080047;
        public static final int customer_edit_fixedline_hint=0x7f080088;
        public static final int customer_edit_hint=0x7f080087;
        public static final int customer_fuse_delivery_address=0x7f08007a;
        public static final int customer_fuse_install_address=0x7f080079;
        public static final int customer_fuse_name=0x7f080078;
        public static final int customer_id_type=0x7f080089;
        public static final int customer_idnumber=0x7f080082;
        public static final int customer_is_telephone=0x7f08008a;
        public static final int customer_music_name=0x7f080077;
        public static final int customer_music_pay_phone=0x7f080081;
        public static final int customer_music_payphonenum_wraning=0x7f08008f;
        public static final int customer_music_phonenum_wraning=0x7f08008e;
        public static final int customer_name=0x7f080076;
        public static final int customer_notice_type=0x7f080084;
        public static final int customer_order_tips=0x7f080075;
        public static final int customer_pay_type=0x7f080083;
        public static final int customer_phone=0x7f080080;
        public static final int customer_receive_number=0x7f080085;
        public static final int customer_remark=0x7f08008c;
        public static final int customer_telephone_number=0x7f08008b;
        public static final int customer_validate_image=0x7f08008d;
        public static final int douban=0x7f080030;
        public static final int dropbox=0x7f08003a;
        public static final int email=0x7f08002b;
        public static final int err_msg_parse_data=0x7f080098;
        public static final int err_msg_user_interrupted=0x7f080099;
        public static final int evernote=0x7f080032;
        public static final int facebook=0x7f080027;
        public static final int fined_bonus=0x7f080097;
        public static final int fined_order=0x7f080092;
        public static final int finish=0x7f080001;
        public static final int fixedline=0x7f08005b;
        public static final int flickr=0x7f080038;
        public static final int foursquare=0x7f080035;
        public static final int fuse=0x7f08005c;
        public static final int google_plus_client_inavailable=0x7f08001b;
        public static final int googleplus=0x7f080034;
        public static final int increment=0x7f080059;
        public static final int information_details=0x7f080062;
        public static final int instagram=0x7f08003c;
        public static final int instagram_client_inavailable=0x7f08001e;
        public static final int kaixin=0x7f08002a;
        public static final int light=0x7f08005d;
        public static final int line=0x7f080040;
        public static final int line_client_inavailable=0x7f080020;
        public static final int linkedin=0x7f080033;
        public static final int list_friends=0x7f080009;
        public static final int login=0x7f080050;
        public static final int make_phone_order=0x7f080066;
        public static final int make_photograph_order=0x7f080067;
        public static final int mingdao=0x7f08003f;
        public static final int mingdao_share_content=0x7f080043;
        public static final int mobile=0x7f080058;
        public static final int multi_share=0x7f080005;
        public static final int music_product_wraning=0x7f08004e;
        public static final int my_bonus=0x7f080095;
        public static final int my_order=0x7f080090;
        public static final int neteasemicroblog=0x7f08002f;
        public static final int order=0x7f080055;
        public static final int order_detail=0x7f080094;
        public static final int paid_order=0x7f080093;
        public static final int personal=0x7f080056;
        public static final int pinterest=0x7f080037;
        public static final int pinterest_client_inavailable=0x7f08001d;
        public static final int plans_details=0x7f080063;
        public static final int plans_price=0x7f08006f;
        public static final int price=0x7f08005f;
        public static final int priceup=0x7f080061;
        public static final int product=0x7f080054;
        public static final int product_company=0x7f08006c;
        public static final int product_music_play=0x7f080065;
        public static final int product_parameters=0x7f080064;
        public static final int product_pic=0x7f08006b;
        public static final int proxy_product=0x7f080069;
        public static final int pull_to_refresh=0x7f08000b;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f080014;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080016;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f080015;
        public static final int pull_to_refresh_pull_label=0x7f080011;
        public static final int pull_to_refresh_refreshing_label=0x7f080013;
        public static final int pull_to_refresh_release_label=0x7f080012;
        public static final int qq=0x7f080036;
        public static final int qq_client_inavailable=0x7f08001c;
        public static final int qzone=0x7f080023;
        public static final int recommend=0x7f080053;
        public static final int recommend_product=0x7f08006a;
        public static final int refreshing=0x7f08000d;
        public static final int register=0x7f080051;
        public static final int register_agent=0x7f0800a0;
        public static final int register_agentname=0x7f08009c;
        public static final int register_bankname=0x7f0800a5;
        public static final int register_banknum=0x7f08009f;
        public static final int register_cardnum=0x7f08009e;
        public static final int register_getverification=0x7f0800a2;
        public static final int register_password=0x7f08009d;
        public static final int register_phone=0x7f08009a;
        public static final int register_rpassword=0x7f0800a4;
        public static final int register_submit=0x7f0800a3;
        public static final int register_tips=0x7f080052;
        public static final int register_username=0x7f08009b;
        public static final int register_verification=0x7f0800a1;
        public static final int release_to_refresh=0x7f08000c;
        public static final int renren=0x7f080029;
        public static final int sales=0x7f080060;
        public static final int select_one_plat_at_least=0x7f080008;
        public static final int selected_number=0x7f080070;
        public static final int selected_number1=0x7f080071;
        public static final int selected_number2=0x7f080072;
        public static final int selected_number3=0x7f080073;
        public static final int selected_phone=0x7f080074;
        public static final int selected_plans=0x7f08006e;
        public static final int selected_product=0x7f08006d;
        public static final int shake2share=0x7f08000e;
        public static final int share=0x7f080004;
        public static final int share_canceled=0x7f080007;
        public static final int share_completed=0x7f080006;
        public static final int share_failed=0x7f08000a;
        public static final int share_to=0x7f080003;
        public static final int share_to_mingdao=0x7f080044;
        public static final int share_to_qq=0x7f080042;
        public static final int share_to_qzone=0x7f080041;
        public static final int share_to_qzone_default=0x7f080045;
        public static final int sharing=0x7f080002;
        public static final int shortmessage=0x7f08002c;
        public static final int sinaweibo=0x7f080021;
        public static final int sohumicroblog=0x7f08002d;
        public static final int sohusuishenkan=0x7f08002e;
        public static final int takePhoto=0x7f08000f;
        public static final int tencentweibo=0x7f080022;
        public static final int tsxy=0x7f08005a;
        public static final int tumblr=0x7f080039;
        public static final int twitter=0x7f080028;
        public static final int upLoad=0x7f080010;
        public static final int use_login_button=0x7f080046;
        public static final int vkontakte=0x7f08003b;
        public static final int warning=0x7f08004b;
        public static final int website=0x7f080018;
        public static final int wechat=0x7f080024;
        public static final int wechat_client_inavailable=0x7f08001a;
        public static final int wechatfavorite=0x7f080026;
        public static final int wechatmoments=0x7f080025;
        public static final int weibo_oauth_regiseter=0x7f080017;
        public static final int weibo_upload_content=0x7f080019;
        public static final int xszf=0x7f08004d;
        public static final int yhhk=0x7f08004c;
        public static final int yixin=0x7f08003d;
        public static final int yixin_client_inavailable=0x7f08001f;
        public static final int yixinmoments=0x7f08003e;
        public static final int youdao=0x7f080031;
    }
    public static final class style {
        public static final int favorite_checkbox=0x7f090001;
        public static final int nav_item_style=0x7f090000;
    }
    public static final class styleable {
        /** Attributes that can be used with a PullToRefresh.
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.pelrevia.platform.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.pelrevia.platform:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    };
}
