package com.weltemex.citizencard;

public final class R {
	private R() {}

	public static final class anim {
		/**
		 * 动画初始效果
		 */
		public static final int weltemex_activity_new = 0x7f01000e;
		/**
		 * 动画结束效果
		 */
		public static final int weltemex_activity_out = 0x7f01000f;
		/**
		 * 后退动画初始效果
		 */
		public static final int weltemex_activity_back = 0x7f01000c;
		/**
		 * 后退动画结束效果
		 */
		public static final int weltemex_activity_finish = 0x7f01000d;
		/**
		 * 旋转效果
		 */
		public static final int weltemex_loading = 0x7f010010;
		/**
		 * 反转动画效果
		 */
		public static final int weltemex_reverse_anim = 0x7f010011;
		/**
		 * 旋转效果
		 */
		public static final int weltemex_rotating = 0x7f010012;
		public static final int umeng_socialize_fade_in = 0x7f010017;
		public static final int umeng_socialize_fade_out = 0x7f010018;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f010019;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f01001a;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f01001b;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f01001c;

		private anim() {}
	}
	public static final class attr {
		/**
		 * 偏移量距离
		 */
		public static final int actionDistance = 0x7f02000c;
		/**
		 * 是否允许点击
		 */
		public static final int allowSingleTap = 0x7f020028;
		/**
		 * 点击时是否滑动
		 */
		public static final int animateOnClick = 0x7f02002c;
		/**
		 * 下距
		 */
		public static final int bottomOffset = 0x7f020046;
		/**
		 * contents可拖动的区域 需要为一个布局
		 */
		public static final int content = 0x7f02006c;
		/**
		 * 默认可拖动方向
		 */
		public static final int direction = 0x7f02007b;
		/**
		 * 错误手势恢复正常的drawable
		 */
		public static final int drawableeerror = 0x7f020084;
		/**
		 * 未选中的
		 */
		public static final int drawablenormal = 0x7f020085;
		/**
		 * 选中
		 */
		public static final int drawableselected = 0x7f020086;
		public static final int handle = 0x7f0200a4;
		/**
		 * 上距
		 */
		public static final int topOffset = 0x7f02018a;
		/**
		 * 错误手势损失的drawable
		 */
		public static final int linecolorerror = 0x7f0200f1;
		/**
		 * 正常手势损失的drawable
		 */
		public static final int linecolornormal = 0x7f0200f2;
		/**
		 * 颜色宽度
		 */
		public static final int linewidth = 0x7f0200f3;
		public static final int maxRotation = 0x7f020103;
		public static final int scaleDownGravity = 0x7f020130;
		public static final int unselectedAlpha = 0x7f020191;
		public static final int unselectedSaturation = 0x7f020193;
		public static final int unselectedScale = 0x7f020194;
		/**
		 * 是否可点击
		 */
		public static final int isEnable = 0x7f0200b0;
		/**item数字*/
		public static final int itemNumber = 0x7f0200b3;
		/**线条颜色*/
		public static final int lineColor = 0x7f0200f0;
		/**边界高度*/
		public static final int maskHight = 0x7f020101;
		/**是否需要值*/
		public static final int noEmpty = 0x7f02010a;
		/**正常状态颜色*/
		public static final int normalTextColor = 0x7f02010b;
		/**正常状态大小*/
		public static final int normalTextSize = 0x7f02010c;
		/**选中时颜色*/
		public static final int selecredTextColor = 0x7f020135;
		/**选中时大小*/
		public static final int selecredTextSize = 0x7f020136;
		/**边距*/
		public static final int unitHight = 0x7f020190;

		private attr() {}
	}
	public static final class color {
		/**
		 * 删除线color
		 */
		public static final int ab_line = 0x7f040015;
		public static final int app_bg = 0x7f040030;
		public static final int app_menu_open = 0x7f040031;
		public static final int black = 0x7f040039;
		public static final int black_gray = 0x7f04003a;
		public static final int black_text = 0x7f04003b;
		public static final int black_text_two = 0x7f04003c;
		public static final int blue = 0x7f04003d;
		public static final int blue_bg = 0x7f04003e;
		public static final int blue_bg_light = 0x7f04003f;
		public static final int blue_text = 0x7f040041;
		public static final int blue_thin = 0x7f040042;
		public static final int btnVerUpdColor = 0x7f040049;
		public static final int cyan_bg = 0x7f040072;
		public static final int grag_more = 0x7f04007e;
		/**
		 * 模块颜色
		 */
		public static final int gray = 0x7f04007f;
		public static final int gray_bg = 0x7f040080;
		/**
		 * 背景颜色
		 */
		public static final int gray_bg_two = 0x7f040081;
		public static final int gray_line = 0x7f040082;
		public static final int gray_text = 0x7f040083;
		public static final int gray_text_eight = 0x7f040084;
		public static final int gray_text_five = 0x7f040085;
		public static final int gray_text_four = 0x7f040086;
		public static final int gray_text_nine = 0x7f040087;
		/**
		 * 搜索栏文字颜色
		 */
		public static final int gray_text_seven = 0x7f040088;
		/**
		 * 首页搜索栏左图标颜色
		 */
		public static final int gray_text_six = 0x7f040089;
		public static final int gray_text_three = 0x7f04008a;
		public static final int gray_text_two = 0x7f04008b;
		public static final int gray_thin = 0x7f04008c;
		public static final int green_blue = 0x7f04008d;
		public static final int green_text = 0x7f04008e;
		public static final int half_more_translate_black = 0x7f04008f;
		public static final int half_translate_black = 0x7f040090;
		public static final int infonew_bg = 0x7f040093;
		public static final int light_blue = 0x7f0400a2;
		/**
		 * 系统主色
		 */
		public static final int main_font = 0x7f0400a7;
		public static final int my_black = 0x7f0400b4;
		public static final int pop_blue = 0x7f0400ba;
		public static final int red = 0x7f0400c7;
		/**
		 * 界面标题图标颜色
		 */
		public static final int red_bg = 0x7f0400c8;
		public static final int red_bg_two = 0x7f0400c9;
		public static final int red_text = 0x7f0400ca;
		/**
		 * 状态栏颜色
		 */
		public static final int red_text_thin = 0x7f0400cb;
		public static final int slide_bg = 0x7f0400dd;
		public static final int tab_bg = 0x7f0400e8;
		/**
		 * 首页tab选中颜色
		 */
		public static final int tab_text_select = 0x7f0400e9;
		public static final int text_normal = 0x7f0400ee;
		public static final int text_normal_more_thin = 0x7f0400ef;
		public static final int text_normal_thin = 0x7f0400f0;
		/**
		 * 标题栏颜色
		 */
		public static final int title_bg = 0x7f0400f1;
		public static final int title_text_thin = 0x7f0400f2;
		public static final int transparent = 0x7f0400f6;
		public static final int umeng_socialize_color_group = 0x7f0400f7;
		public static final int umeng_socialize_comments_bg = 0x7f0400f8;
		public static final int umeng_socialize_divider = 0x7f0400f9;
		public static final int umeng_socialize_edit_bg = 0x7f0400fa;
		public static final int umeng_socialize_grid_divider_line = 0x7f0400fb;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f0400fc;
		public static final int umeng_socialize_list_item_textcolor = 0x7f0400fd;
		public static final int umeng_socialize_text_friends_list = 0x7f0400fe;
		public static final int umeng_socialize_text_share_content = 0x7f0400ff;
		public static final int umeng_socialize_text_time = 0x7f040100;
		public static final int umeng_socialize_text_title = 0x7f040101;
		public static final int umeng_socialize_text_ucenter = 0x7f040102;
		public static final int umeng_socialize_ucenter_bg = 0x7f040103;
		/**
		 * 版本检测弹框颜色
		 */
		public static final int verNoColor = 0x7f040106;
		public static final int view_bg = 0x7f040107;
		public static final int view_bg_two = 0x7f040108;
		public static final int white = 0x7f04010a;
		/**
		 * 信息中心
		 */
		public static final int white_gray = 0x7f04010c;
		/**
		 * 首页背景色
		 */
		public static final int white_gray_thin = 0x7f04010d;
		public static final int white_gray_two = 0x7f04010e;
		public static final int yellow_text = 0x7f040110;
		public static final int yellow_text_two = 0x7f040111;

		private color() {}
	}
	/**
	 * 常用尺寸
	 */
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f05006f;
		public static final int activity_vertical_margin = 0x7f050070;
		public static final int alphabet_size = 0x7f050071;
		/**
		 * 标题栏高度
		 */
		public static final int bar_height = 0x7f050072;
		/**
		 * 滑动菜单边距
		 */
		public static final int slidingmenu_offset = 0x7f050099;
		/**
		 * 最小标题文字大小
		 */
		public static final int text_size_five = 0x7f05009a;
		/**
		 * 一般文字大小
		 */
		public static final int text_size_four = 0x7f05009b;
		/**
		 * 推荐文字大小
		 */
		public static final int text_size_one = 0x7f05009c;
		/**
		 * 大标题大小
		 */
		public static final int text_size_three = 0x7f05009d;
		public static final int text_size_two = 0x7f05009e;
		/**
		 * 标题文字大小
		 */
		public static final int title_text_size = 0x7f05009f;
		public static final int umeng_socialize_pad_window_height = 0x7f0500a8;
		public static final int umeng_socialize_pad_window_width = 0x7f0500a9;

		private dimen() {}
	}
	public static final class drawable {
		public static final int weltemex_arrows_left = 0x7f060062;
		public static final int weltemex_assistant = 0x7f060063;
		/**
		 * 返回图标
		 */
		public static final int weltemex_back_icon = 0x7f060064;
		public static final int weltemex_banner = 0x7f060065;
		public static final int weltemex_banner_icon = 0x7f060066;
		public static final int weltemex_button_selector_bg = 0x7f060067;
		public static final int weltemex_default_image1 = 0x7f060068;
		public static final int weltemex_default_image3 = 0x7f060069;
		public static final int weltemex_default_image4 = 0x7f06006a;
		public static final int weltemex_hongbao_delete = 0x7f06006b;
		public static final int weltemex_hongbao_fahongbao_bg_02 = 0x7f06006c;
		public static final int weltemex_hongbao_hongbaofafangchaxun_icon_03 = 0x7f06006d;
		public static final int weltemex_hongbao_hongbaofafangchaxun_icon_04_33 = 0x7f06006e;
		public static final int weltemex_hongbao_hongbaomingxi_tishi_icon_03 = 0x7f06006f;
		public static final int weltemex_hongbao_icon = 0x7f060070;
		public static final int weltemex_hongbao_qianghongbaozhuyemian_2_bg_02 = 0x7f060071;
		public static final int weltemex_hongbao_qianghongbaozhuyemina3_hongbao_03 = 0x7f060072;
		public static final int weltemex_hongbao_white_line = 0x7f060073;
		public static final int weltemex_hoongbao_jump_red_btn = 0x7f060074;
		public static final int weltemex_ic_loading_bg = 0x7f060075;
		public static final int weltemex_ic_loading_white_01 = 0x7f060076;
		public static final int weltemex_ic_loading_white_02 = 0x7f060077;
		public static final int weltemex_ic_loading_white_03 = 0x7f060078;
		public static final int weltemex_ic_loading_white_04 = 0x7f060079;
		public static final int weltemex_ic_loading_white_05 = 0x7f06007a;
		public static final int weltemex_ic_loading_white_06 = 0x7f06007b;
		public static final int weltemex_ic_loading_white_07 = 0x7f06007c;
		public static final int weltemex_ic_loading_white_08 = 0x7f06007d;
		public static final int weltemex_ic_loading_white_09 = 0x7f06007e;
		public static final int weltemex_ic_loading_white_10 = 0x7f06007f;
		public static final int weltemex_ic_loading_white_11 = 0x7f060080;
		public static final int weltemex_ic_loading_white_12 = 0x7f060081;
		public static final int weltemex_icon_x = 0x7f060082;
		public static final int weltemex_iconfont_icon = 0x7f060083;
		public static final int weltemex_insurance_favorable_icon = 0x7f060084;
		public static final int weltemex_insurance_order_icon = 0x7f060085;
		public static final int weltemex_line = 0x7f060086;
		public static final int weltemex_line_1 = 0x7f060087;
		public static final int weltemex_linearlayout = 0x7f060088;
		public static final int weltemex_linearlayout1 = 0x7f060089;
		public static final int weltemex_load_failed = 0x7f06008a;
		public static final int weltemex_load_succeed = 0x7f06008b;
		public static final int weltemex_loading = 0x7f06008c;
		public static final int weltemex_loading_0 = 0x7f06008d;
		public static final int weltemex_loading_1 = 0x7f06008e;
		public static final int weltemex_loading_2 = 0x7f06008f;
		public static final int weltemex_loading_3 = 0x7f060090;
		public static final int weltemex_loading_4 = 0x7f060091;
		public static final int weltemex_loading_5 = 0x7f060092;
		public static final int weltemex_loading_6 = 0x7f060093;
		public static final int weltemex_loading_7 = 0x7f060094;
		public static final int weltemex_loading_bg = 0x7f060095;
		/**
		 * 定位图标
		 */
		public static final int weltemex_location_icon = 0x7f060096;
		public static final int weltemex_login_back = 0x7f060097;
		/**
		 * 应用图标
		 */
		public static final int weltemex_logo = 0x7f060098;
		public static final int weltemex_medical_bg = 0x7f060099;
		public static final int weltemex_medical_calendar_icon = 0x7f06009a;
		public static final int weltemex_medical_login_bg = 0x7f06009b;
		public static final int weltemex_medical_red_botton = 0x7f06009c;
		public static final int weltemex_medical_type_icon = 0x7f06009d;
		public static final int weltemex_medical_zhagndan_icon = 0x7f06009e;
		public static final int weltemex_mingshenzixun_icon = 0x7f06009f;
		public static final int weltemex_my_border = 0x7f0600a0;
		public static final int weltemex_my_border1 = 0x7f0600a1;
		public static final int weltemex_my_border10 = 0x7f0600a2;
		public static final int weltemex_my_border2 = 0x7f0600a3;
		public static final int weltemex_my_border4 = 0x7f0600a4;
		public static final int weltemex_my_border5 = 0x7f0600a5;
		public static final int weltemex_my_border6 = 0x7f0600a6;
		public static final int weltemex_my_border7 = 0x7f0600a7;
		public static final int weltemex_my_border8 = 0x7f0600a8;
		public static final int weltemex_my_border9 = 0x7f0600a9;
		public static final int weltemex_my_border_blue = 0x7f0600aa;
		public static final int weltemex_my_border_blue1 = 0x7f0600ab;
		public static final int weltemex_progress_bar_states = 0x7f0600ac;
		public static final int weltemex_progress_drawable_white = 0x7f0600ad;
		public static final int weltemex_pull_icon_big = 0x7f0600ae;
		public static final int weltemex_qq_share = 0x7f0600af;
		public static final int weltemex_qq_share2 = 0x7f0600b0;
		public static final int weltemex_refresh_failed = 0x7f0600b1;
		public static final int weltemex_refresh_succeed = 0x7f0600b2;
		public static final int weltemex_search_input_bg = 0x7f0600b3;
		public static final int weltemex_search_searchicon_gray = 0x7f0600b4;
		public static final int weltemex_shadow = 0x7f0600b5;
		public static final int weltemex_shadow1 = 0x7f0600b6;
		public static final int weltemex_share = 0x7f0600b7;
		public static final int weltemex_user_unlogin = 0x7f0600b8;
		public static final int weltemex_weather_duoyun = 0x7f0600b9;
		public static final int weltemex_weather_fushe = 0x7f0600ba;
		public static final int weltemex_weather_kongqi = 0x7f0600bb;
		public static final int weltemex_weather_qing = 0x7f0600bc;
		public static final int weltemex_weather_xue = 0x7f0600bd;
		public static final int weltemex_weather_yifu = 0x7f0600be;
		public static final int weltemex_weather_yu = 0x7f0600bf;
		public static final int weltemex_weather_yundong = 0x7f0600c0;
		public static final int weltemex_webview_back = 0x7f0600c1;
		public static final int weltemex_webview_forward = 0x7f0600c2;
		public static final int weltemex_webview_noback = 0x7f0600c3;
		public static final int weltemex_webview_noforward = 0x7f0600c4;
		public static final int weltemex_webview_refresh = 0x7f0600c5;
		public static final int weltemex_webview_stop = 0x7f0600c6;
		public static final int weltemex_weixin_pengyouqian = 0x7f0600c7;
		public static final int weltemex_weixin_pengyouqian2 = 0x7f0600c8;
		public static final int weltemex_weixin_share = 0x7f0600c9;
		public static final int weltemex_weixin_share2 = 0x7f0600ca;
		public static final int weltemex_zhengfugonggao_icon = 0x7f0600cb;
		public static final int umeng_common_gradient_green = 0x7f0602ac;
		public static final int umeng_common_gradient_orange = 0x7f0602ad;
		public static final int umeng_common_gradient_red = 0x7f0602ae;
		public static final int umeng_socialize_action_back = 0x7f0602af;
		public static final int umeng_socialize_action_back_normal = 0x7f0602b0;
		public static final int umeng_socialize_action_back_selected = 0x7f0602b1;
		public static final int umeng_socialize_at_button = 0x7f0602b2;
		public static final int umeng_socialize_at_normal = 0x7f0602b3;
		public static final int umeng_socialize_at_selected = 0x7f0602b4;
		public static final int umeng_socialize_bind_bg = 0x7f0602b5;
		public static final int umeng_socialize_button_blue = 0x7f0602b6;
		public static final int umeng_socialize_button_grey = 0x7f0602b7;
		public static final int umeng_socialize_button_grey_blue = 0x7f0602b8;
		public static final int umeng_socialize_button_login = 0x7f0602b9;
		public static final int umeng_socialize_button_login_normal = 0x7f0602ba;
		public static final int umeng_socialize_button_login_pressed = 0x7f0602bb;
		public static final int umeng_socialize_button_red = 0x7f0602bc;
		public static final int umeng_socialize_button_red_blue = 0x7f0602bd;
		public static final int umeng_socialize_button_white = 0x7f0602be;
		public static final int umeng_socialize_button_white_blue = 0x7f0602bf;
		public static final int umeng_socialize_default_avatar = 0x7f0602c0;
		public static final int umeng_socialize_douban_off = 0x7f0602c1;
		public static final int umeng_socialize_douban_on = 0x7f0602c2;
		public static final int umeng_socialize_facebook = 0x7f0602c3;
		public static final int umeng_socialize_fetch_image = 0x7f0602c4;
		public static final int umeng_socialize_follow_check = 0x7f0602c5;
		public static final int umeng_socialize_follow_off = 0x7f0602c6;
		public static final int umeng_socialize_follow_on = 0x7f0602c7;
		public static final int umeng_socialize_google = 0x7f0602c8;
		public static final int umeng_socialize_light_bar_bg = 0x7f0602c9;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7f0602ca;
		public static final int umeng_socialize_location_ic = 0x7f0602cb;
		public static final int umeng_socialize_location_off = 0x7f0602cc;
		public static final int umeng_socialize_location_on = 0x7f0602cd;
		public static final int umeng_socialize_nav_bar_bg = 0x7f0602ce;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0602cf;
		public static final int umeng_socialize_oauth_check = 0x7f0602d0;
		public static final int umeng_socialize_oauth_check_off = 0x7f0602d1;
		public static final int umeng_socialize_oauth_check_on = 0x7f0602d2;
		public static final int umeng_socialize_qq_off = 0x7f0602d3;
		public static final int umeng_socialize_qq_on = 0x7f0602d4;
		public static final int umeng_socialize_qzone_off = 0x7f0602d5;
		public static final int umeng_socialize_qzone_on = 0x7f0602d6;
		public static final int umeng_socialize_refersh = 0x7f0602d7;
		public static final int umeng_socialize_renren_off = 0x7f0602d8;
		public static final int umeng_socialize_renren_on = 0x7f0602d9;
		public static final int umeng_socialize_search_icon = 0x7f0602da;
		public static final int umeng_socialize_shape_solid_black = 0x7f0602db;
		public static final int umeng_socialize_shape_solid_grey = 0x7f0602dc;
		public static final int umeng_socialize_share_music = 0x7f0602dd;
		public static final int umeng_socialize_share_pic = 0x7f0602de;
		public static final int umeng_socialize_share_to_button = 0x7f0602df;
		public static final int umeng_socialize_share_transparent_corner = 0x7f0602e0;
		public static final int umeng_socialize_share_video = 0x7f0602e1;
		public static final int umeng_socialize_shareboard_item_background = 0x7f0602e2;
		public static final int umeng_socialize_sidebar_normal = 0x7f0602e3;
		public static final int umeng_socialize_sidebar_selected = 0x7f0602e4;
		public static final int umeng_socialize_sidebar_selector = 0x7f0602e5;
		public static final int umeng_socialize_sina_off = 0x7f0602e6;
		public static final int umeng_socialize_sina_on = 0x7f0602e7;
		public static final int umeng_socialize_title_back_bt = 0x7f0602e8;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f0602e9;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f0602ea;
		public static final int umeng_socialize_title_right_bt = 0x7f0602eb;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f0602ec;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f0602ed;
		public static final int umeng_socialize_title_tab_button_left = 0x7f0602ee;
		public static final int umeng_socialize_title_tab_button_right = 0x7f0602ef;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f0602f0;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f0602f1;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f0602f2;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f0602f3;
		public static final int umeng_socialize_twitter = 0x7f0602f4;
		public static final int umeng_socialize_tx_off = 0x7f0602f5;
		public static final int umeng_socialize_tx_on = 0x7f0602f6;
		public static final int umeng_socialize_wechat = 0x7f0602f7;
		public static final int umeng_socialize_wechat_gray = 0x7f0602f8;
		public static final int umeng_socialize_window_shadow_pad = 0x7f0602f9;
		public static final int umeng_socialize_wxcircle = 0x7f0602fa;
		public static final int umeng_socialize_wxcircle_gray = 0x7f0602fb;
		public static final int umeng_socialize_x_button = 0x7f0602fc;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0602fd;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f0602fe;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0602ff;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f060300;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f060301;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f060302;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f060303;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f060304;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f060305;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f060306;
		public static final int umeng_update_button_check_selector = 0x7f060307;
		public static final int umeng_update_button_close_bg_selector = 0x7f060308;
		public static final int umeng_update_button_ok_bg_focused = 0x7f060309;
		public static final int umeng_update_button_ok_bg_normal = 0x7f06030a;
		public static final int umeng_update_button_ok_bg_selector = 0x7f06030b;
		public static final int umeng_update_button_ok_bg_tap = 0x7f06030c;
		public static final int umeng_update_close_bg_normal = 0x7f06030d;
		public static final int umeng_update_close_bg_tap = 0x7f06030e;
		public static final int umeng_update_dialog_bg = 0x7f06030f;
		public static final int umeng_update_title_bg = 0x7f060310;
		public static final int umeng_update_wifi_disable = 0x7f060311;

		private drawable() {}
	}
	public static final class id {
		public static final int TextViewInfo = 0x7f070007;
		public static final int Toweb = 0x7f070008;
		public static final int Toweb_text = 0x7f070009;
		public static final int activity_layout = 0x7f070021;
		public static final int assistant_list = 0x7f070028;
		public static final int auto = 0x7f07002a;
		public static final int back_btn = 0x7f07002c;
		public static final int back_btn1 = 0x7f07002d;
		public static final int bottomToTop = 0x7f070038;
		public static final int cancel = 0x7f07005e;
		public static final int card = 0x7f07005f;
		public static final int card_activity = 0x7f070060;
		/**
		 * 圆点指示器
		 */
		public static final int card_discount_dots = 0x7f070069;
		public static final int card_fragment_item_image = 0x7f07006a;
		public static final int card_fragment_item_layout = 0x7f07006b;
		public static final int card_fragment_item_text = 0x7f07006c;
		public static final int card_fragment_item_time = 0x7f07006d;
		public static final int card_function_item = 0x7f070074;
		public static final int card_list = 0x7f070079;
		public static final int card_government_title = 0x7f070076;
		public static final int card_people_title = 0x7f07007b;
		public static final int clear_btn = 0x7f07008a;
		public static final int datePicker = 0x7f070097;
		public static final int day = 0x7f070098;
		public static final int dialog_ok_text = 0x7f07009f;
		public static final int dialog_reminder_cancel = 0x7f0700a0;
		public static final int dialog_reminder_confirm = 0x7f0700a1;
		public static final int dialog_reminder_mainlayout = 0x7f0700a2;
		public static final int dialog_reminder_text = 0x7f0700a3;
		public static final int fancyCoverFlow = 0x7f0700bb;
		public static final int fancy_cover_bg = 0x7f0700bc;
		public static final int fancy_cover_text = 0x7f0700bd;
		public static final int footerBar = 0x7f0700c1;
		public static final int func_icon = 0x7f0700c4;
		public static final int func_item = 0x7f0700c5;
		public static final int func_name = 0x7f0700c6;
		public static final int header = 0x7f0700d8;
		public static final int head_list = 0x7f0700d6;
		public static final int head_view = 0x7f0700d7;
		public static final int info = 0x7f070107;
		public static final int info_assistant = 0x7f070108;
		public static final int info_headline = 0x7f070109;
		public static final int info_newrecommend = 0x7f07010b;
		public static final int info_question = 0x7f07010c;
		public static final int infoassistent_image = 0x7f07010d;
		public static final int infoassistent_itemcontent = 0x7f07010e;
		public static final int infohead_image = 0x7f07010f;
		public static final int infohead_itemcontent = 0x7f070110;
		public static final int infohead_itemtitle = 0x7f070111;
		public static final int infoma_second_title = 0x7f070112;
		public static final int infonew_image = 0x7f070113;
		public static final int infonew_itemcontent = 0x7f070114;
		public static final int infonew_itemfunction = 0x7f070115;
		public static final int infonew_itemidentityInfo = 0x7f070116;
		public static final int infonew_itemtitle = 0x7f070117;
		public static final int infonew_layout_root = 0x7f070118;
		public static final int infoquestion_image = 0x7f070119;
		public static final int infoquestion_itemtitle = 0x7f07011a;
		public static final int input_edt = 0x7f07011b;
		public static final int input_layout = 0x7f07011c;
		public static final int insurance = 0x7f07011d;
		public static final int insurance_BXS = 0x7f07011e;
		public static final int insurance_brand_text = 0x7f07011f;
		public static final int insurance_column_pager = 0x7f070120;
		public static final int insurance_favorable_icon = 0x7f070121;
		public static final int insurance_favorable_text = 0x7f070122;
		public static final int insurance_favorable_title = 0x7f070123;
		public static final int insurance_grid_image = 0x7f070124;
		public static final int insurance_myorder = 0x7f070125;
		public static final int insurance_order_icon = 0x7f070126;
		public static final int insurance_order_text = 0x7f070127;
		public static final int insurance_order_title = 0x7f070128;
		public static final int insurance_pageradapter_one = 0x7f070129;
		public static final int insurance_pageradapter_one_image = 0x7f07012a;
		public static final int insurance_pageradapter_one_name = 0x7f07012b;
		public static final int insurance_pageradapter_one_view = 0x7f07012c;
		public static final int insurance_pageradapter_two = 0x7f07012d;
		public static final int insurance_pageradapter_two_image = 0x7f07012e;
		public static final int insurance_pageradapter_two_name = 0x7f07012f;
		public static final int insurance_pageradapter_two_view = 0x7f070130;
		public static final int insurance_privilege = 0x7f070131;
		public static final int insurance_shuffling_figure = 0x7f070132;
		public static final int leftToRight = 0x7f0701d1;
		public static final int listView = 0x7f0701d7;
		public static final int loadmore_view = 0x7f0701ff;
		public static final int loadstate_iv = 0x7f070200;
		public static final int loadstate_tv = 0x7f070201;
		public static final int login_dialog_back = 0x7f070202;
		public static final int loading_bar = 0x7f0701fc;
		public static final int loading_icon = 0x7f0701fd;
		public static final int loading_text = 0x7f0701fe;
		public static final int medical = 0x7f070211;
		public static final int medical_calendar_balance = 0x7f070212;
		public static final int medical_calendar_balance_view = 0x7f070213;
		public static final int medical_calendar_icon = 0x7f070214;
		public static final int medical_calendar_left = 0x7f070215;
		public static final int medical_calendar_text = 0x7f070216;
		public static final int medical_item_mode = 0x7f070223;
		public static final int medical_item_money = 0x7f070224;
		public static final int medical_item_number = 0x7f070225;
		public static final int medical_item_time = 0x7f070226;
		public static final int medical_item_title = 0x7f070227;
		public static final int medical_item_type = 0x7f070228;
		public static final int medical_list = 0x7f070229;
		public static final int medical_select_text = 0x7f070237;
		public static final int medical_type_account = 0x7f070238;
		public static final int medical_type_balance_layout = 0x7f070239;
		public static final int medical_type_balance_text = 0x7f07023a;
		public static final int medical_type_confirm = 0x7f07023b;
		public static final int medical_type_expense = 0x7f07023c;
		public static final int medical_type_expense_view = 0x7f07023d;
		public static final int medical_type_icon = 0x7f07023e;
		public static final int medical_type_pwd = 0x7f07023f;
		public static final int medical_type_recharge = 0x7f070240;
		public static final int medical_type_recharge_view = 0x7f070241;
		public static final int month = 0x7f070246;
		public static final int myViewPager = 0x7f07024a;
		public static final int new_list = 0x7f07024c;
		public static final int ok = 0x7f070257;
		public static final int pb = 0x7f07026f;
		/**
		 * 照相机
		 */
		public static final int photo = 0x7f070272;
		public static final int progress_bar_parent = 0x7f07027a;
		public static final int pull_icon = 0x7f070281;
		public static final int qq_share_layout = 0x7f070283;
		/**
		 * 提问标题
		 */
		public static final int question_content = 0x7f070288;
		/**
		 * 提问图片
		 */
		public static final int question_img = 0x7f070289;
		public static final int question_list = 0x7f07028a;
		public static final int questions_list = 0x7f07028b;
		public static final int red_packet = 0x7f070294;
		public static final int red_packet_dialog_back = 0x7f070295;
		public static final int red_packet_dialog_confirm = 0x7f070296;
		public static final int red_packet_dialog_edit = 0x7f070297;
		public static final int red_packet_dialog_mistake_pwd = 0x7f070298;
		public static final int red_packet_dialog_text = 0x7f070299;
		public static final int red_packet_empty_text = 0x7f07029a;
		public static final int red_packet_expected_to_issue = 0x7f07029b;
		public static final int red_packet_expected_to_issue_text = 0x7f07029c;
		public static final int red_packet_for_luck = 0x7f07029d;
		public static final int red_packet_for_luck_btn = 0x7f07029e;
		public static final int red_packet_for_normal = 0x7f07029f;
		public static final int red_packet_get_layout = 0x7f0702a0;
		public static final int red_packet_get_text = 0x7f0702a1;
		public static final int red_packet_has_been_issued = 0x7f0702a2;
		public static final int red_packet_has_been_issued_text = 0x7f0702a3;
		public static final int red_packet_image = 0x7f0702a4;
		public static final int red_packet_luck_balance = 0x7f0702a5;
		public static final int red_packet_luck_message = 0x7f0702a6;
		public static final int red_packet_luck_money = 0x7f0702a7;
		public static final int red_packet_luck_num = 0x7f0702a8;
		public static final int red_packet_luck_num_layout = 0x7f0702a9;
		public static final int red_packet_name = 0x7f0702aa;
		public static final int red_packet_select_Image = 0x7f0702ab;
		public static final int red_packet_select_btn = 0x7f0702ac;
		public static final int red_packet_select_layout = 0x7f0702ad;
		public static final int red_packet_select_text = 0x7f0702ae;
		public static final int red_packet_send_layout = 0x7f0702af;
		public static final int red_packet_send_text = 0x7f0702b0;
		public static final int red_packet_share_layout = 0x7f0702b1;
		public static final int red_packet_success_text = 0x7f0702b2;
		public static final int red_packet_surplus = 0x7f0702b3;
		public static final int red_packet_surplus_text = 0x7f0702b4;
		public static final int red_packet_time = 0x7f0702b5;
		public static final int refresh_view = 0x7f0702bd;
		public static final int refresh_view2 = 0x7f0702be;
		public static final int refresh_view3 = 0x7f0702bf;
		public static final int refresh_view4 = 0x7f0702c0;
		public static final int refresh_view5 = 0x7f0702c1;
		public static final int refresh_view_home = 0x7f0702c2;
		public static final int refreshing_icon = 0x7f0702c3;
		public static final int result_list = 0x7f0702c5;
		public static final int rightToLeft = 0x7f0702c8;
		public static final int search_btn = 0x7f070301;
		public static final int search_text = 0x7f070309;
		public static final int second_title_bg = 0x7f07030b;
		public static final int section = 0x7f07030c;
		public static final int share_btn = 0x7f070317;
		public static final int share_layout = 0x7f070318;
		public static final int share_title = 0x7f070319;
		public static final int slideBar = 0x7f070323;
		public static final int socialize_qq_layout = 0x7f070327;
		public static final int socialize_qzone_layout = 0x7f070328;
		public static final int socialize_sina_layout = 0x7f070329;
		public static final int socialize_tx_layout = 0x7f07032a;
		public static final int socialize_weixin_layout = 0x7f07032b;
		public static final int socialize_wxcircle_layout = 0x7f07032c;
		public static final int state_iv = 0x7f07033a;
		public static final int state_tv = 0x7f07033b;
		public static final int status_bar_bg = 0x7f07033c;
		public static final int text_of_footerBar = 0x7f07034e;
		public static final int time = 0x7f070350;
		/**
		 * 滑动标题
		 */
		public static final int title = 0x7f070351;
		/**
		 * 公共标题栏
		 */
		public static final int title_txt = 0x7f070357;
		public static final int topToBottom = 0x7f07035c;
		public static final int trip_product_footer_layout = 0x7f070364;
		public static final int umeng_common_icon_view = 0x7f07046f;
		public static final int umeng_common_notification = 0x7f070470;
		public static final int umeng_common_notification_controller = 0x7f070471;
		public static final int umeng_common_progress_bar = 0x7f070472;
		public static final int umeng_common_progress_text = 0x7f070473;
		public static final int umeng_common_rich_notification_cancel = 0x7f070474;
		public static final int umeng_common_rich_notification_continue = 0x7f070475;
		public static final int umeng_common_title = 0x7f070476;
		public static final int umeng_socialize_alert_body = 0x7f070477;
		public static final int umeng_socialize_alert_button = 0x7f070478;
		public static final int umeng_socialize_alert_footer = 0x7f070479;
		public static final int umeng_socialize_avatar_imv = 0x7f07047a;
		public static final int umeng_socialize_bind_cancel = 0x7f07047b;
		public static final int umeng_socialize_bind_douban = 0x7f07047c;
		public static final int umeng_socialize_bind_no_tip = 0x7f07047d;
		public static final int umeng_socialize_bind_qzone = 0x7f07047e;
		public static final int umeng_socialize_bind_renren = 0x7f07047f;
		public static final int umeng_socialize_bind_sina = 0x7f070480;
		public static final int umeng_socialize_bind_tel = 0x7f070481;
		public static final int umeng_socialize_first_area = 0x7f070482;
		public static final int umeng_socialize_first_area_title = 0x7f070483;
		public static final int umeng_socialize_follow = 0x7f070484;
		public static final int umeng_socialize_follow_check = 0x7f070485;
		public static final int umeng_socialize_follow_layout = 0x7f070486;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f070487;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f070488;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f070489;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f07048a;
		public static final int umeng_socialize_line_serach = 0x7f07048b;
		public static final int umeng_socialize_list_fds = 0x7f07048c;
		public static final int umeng_socialize_list_fds_root = 0x7f07048d;
		public static final int umeng_socialize_list_progress = 0x7f07048e;
		public static final int umeng_socialize_list_recently_fds_root = 0x7f07048f;
		public static final int umeng_socialize_location_ic = 0x7f070490;
		public static final int umeng_socialize_location_progressbar = 0x7f070491;
		public static final int umeng_socialize_platforms_lv = 0x7f070492;
		public static final int umeng_socialize_platforms_lv_second = 0x7f070493;
		public static final int umeng_socialize_post_fetch_image = 0x7f070494;
		public static final int umeng_socialize_progress = 0x7f070495;
		public static final int umeng_socialize_second_area = 0x7f070496;
		public static final int umeng_socialize_second_area_title = 0x7f070497;
		public static final int umeng_socialize_share_at = 0x7f070498;
		public static final int umeng_socialize_share_bottom_area = 0x7f070499;
		public static final int umeng_socialize_share_edittext = 0x7f07049a;
		public static final int umeng_socialize_share_info = 0x7f07049b;
		public static final int umeng_socialize_share_location = 0x7f07049c;
		public static final int umeng_socialize_share_previewImg = 0x7f07049d;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f07049e;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f07049f;
		public static final int umeng_socialize_share_root = 0x7f0704a0;
		public static final int umeng_socialize_share_titlebar = 0x7f0704a1;
		public static final int umeng_socialize_share_word_num = 0x7f0704a2;
		public static final int umeng_socialize_shareboard_image = 0x7f0704a3;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0704a4;
		public static final int umeng_socialize_spinner_img = 0x7f0704a5;
		public static final int umeng_socialize_spinner_txt = 0x7f0704a6;
		public static final int umeng_socialize_switcher = 0x7f0704a7;
		public static final int umeng_socialize_text_view = 0x7f0704a8;
		public static final int umeng_socialize_tipinfo = 0x7f0704a9;
		public static final int umeng_socialize_title = 0x7f0704aa;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f0704ab;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f0704ac;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0704ad;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f0704ae;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0704af;
		public static final int umeng_socialize_title_middle_left = 0x7f0704b0;
		public static final int umeng_socialize_title_middle_right = 0x7f0704b1;
		public static final int umeng_socialize_titlebar = 0x7f0704b2;
		public static final int umeng_update_content = 0x7f0704b3;
		public static final int umeng_update_frame = 0x7f0704b4;
		public static final int umeng_update_id_cancel = 0x7f0704b5;
		public static final int umeng_update_id_check = 0x7f0704b6;
		public static final int umeng_update_id_close = 0x7f0704b7;
		public static final int umeng_update_id_ignore = 0x7f0704b8;
		public static final int umeng_update_id_ok = 0x7f0704b9;
		public static final int umeng_update_wifi_indicator = 0x7f0704ba;
		public static final int umeng_xp_ScrollView = 0x7f0704bb;
		public static final int waitting_progress = 0x7f0704d4;
		public static final int waitting_progress1 = 0x7f0704d5;
		public static final int waitting_progress2 = 0x7f0704d6;
		public static final int waitting_progress3 = 0x7f0704d7;
		public static final int waitting_progress4 = 0x7f0704d8;
		public static final int waitting_progress5 = 0x7f0704d9;
		public static final int wait_layout = 0x7f0704d3;
		public static final int weather_air = 0x7f0704e4;
		public static final int weather_city = 0x7f0704e5;
		public static final int weather_describe = 0x7f0704e6;
		public static final int weather_dress = 0x7f0704e7;
		public static final int weather_image = 0x7f0704e8;
		public static final int weather_outdoors = 0x7f0704e9;
		public static final int weather_radiate = 0x7f0704ea;
		public static final int weather_range = 0x7f0704eb;
		public static final int weather_temperature = 0x7f0704ec;
		/**
		 * webview
		 */
		public static final int webView = 0x7f0704ed;
		public static final int webview_back = 0x7f0704f0;
		public static final int webview_contral = 0x7f0704f1;
		public static final int webview_forward = 0x7f0704f2;
		public static final int webview_refresh = 0x7f0704f3;
		public static final int webview_stop = 0x7f0704f4;
		public static final int weicin_haoyou_layout = 0x7f0704f6;
		public static final int weicin_pengyouquan_layout = 0x7f0704f7;
		public static final int year = 0x7f0704fd;

		private id() {}
	}
	public static final class layout {
		public static final int weltemex_activity_card_information = 0x7f09006a;
		/**
		 * 活动详情
		 */
		public static final int weltemex_activity_information = 0x7f09006b;
		/**
		 * 保险界面
		 */
		public static final int weltemex_activity_insurance = 0x7f09006c;
		public static final int weltemex_activity_main = 0x7f09006d;
		public static final int weltemex_card_fragment_layout = 0x7f09006e;
		public static final int weltemex_card_fragment_layout_item = 0x7f09006f;
		public static final int weltemex_date_picker_dialog = 0x7f090070;
		public static final int weltemex_dialog_single_layout = 0x7f090071;
		public static final int weltemex_dialog_text_layout = 0x7f090072;
		public static final int weltemex_fragment_info_assistant = 0x7f090073;
		public static final int weltemex_fragment_info_government = 0x7f090074;
		public static final int weltemex_fragment_info_head = 0x7f090075;
		public static final int weltemex_fragment_info_new = 0x7f090076;
		public static final int weltemex_fragment_info_people = 0x7f090077;
		public static final int weltemex_fragment_info_question = 0x7f090078;
		public static final int weltemex_fragment_loading = 0x7f090079;
		public static final int weltemex_function_card_item = 0x7f09007a;
		public static final int weltemex_function_item = 0x7f09007b;
		public static final int weltemex_insurance_activity_item = 0x7f09007c;
		public static final int weltemex_insurance_gridview_item = 0x7f09007d;
		public static final int weltemex_insurance_pageradapter_item = 0x7f09007e;
		public static final int weltemex_item_info_assistant = 0x7f09007f;
		public static final int weltemex_item_info_government = 0x7f090080;
		public static final int weltemex_item_info_head = 0x7f090081;
		public static final int weltemex_item_info_new = 0x7f090082;
		public static final int weltemex_item_info_people = 0x7f090083;
		public static final int weltemex_item_info_question = 0x7f090084;
		/**
		 * 底部刷新
		 */
		public static final int weltemex_load_more = 0x7f090085;
		public static final int weltemex_medical_activity_layout = 0x7f090086;
		public static final int weltemex_medical_activity_layout_item = 0x7f090087;
		public static final int weltemex_medical_login_activity_layout = 0x7f090088;
		public static final int weltemex_my_toast = 0x7f090089;
		/**
		 * 我要提问前置界面
		 */
		public static final int weltemex_questions_list = 0x7f09008a;
		public static final int weltemex_questions_list_item = 0x7f09008b;
		public static final int weltemex_red_packet_dialog = 0x7f09008c;
		public static final int weltemex_red_packet_get = 0x7f09008d;
		public static final int weltemex_red_packet_get_item = 0x7f09008e;
		public static final int weltemex_red_packet_give_out = 0x7f09008f;
		public static final int weltemex_red_packet_main = 0x7f090090;
		public static final int weltemex_red_packet_select = 0x7f090091;
		public static final int weltemex_red_packet_send = 0x7f090092;
		public static final int weltemex_red_packet_send_detail = 0x7f090093;
		public static final int weltemex_red_packet_send_detail_item = 0x7f090094;
		public static final int weltemex_red_packet_share = 0x7f090095;
		public static final int weltemex_redpacket_share_item = 0x7f090096;
		/**
		 * 下拉刷新
		 */
		public static final int weltemex_refresh_head = 0x7f090097;
		public static final int weltemex_result_redpacket_item = 0x7f090098;
		/**
		 * 标题处理
		 */
		public static final int weltemex_second_title_bar = 0x7f090099;
		public static final int weltemex_share_select_dialog = 0x7f09009a;
		public static final int weltemex_su_date_picker = 0x7f09009b;
		/**
		 * 本地游列表尾部布局
		 */
		public static final int weltemex_trip_product_listview_footer = 0x7f09009c;
		public static final int weltemex_web_for_details = 0x7f09009d;
		public static final int umeng_bak_at_list = 0x7f0900fd;
		public static final int umeng_bak_at_list_item = 0x7f0900fe;
		public static final int umeng_bak_platform_item_simple = 0x7f0900ff;
		public static final int umeng_bak_platform_selector_dialog = 0x7f090100;
		public static final int umeng_common_download_notification = 0x7f090101;
		public static final int umeng_socialize_at_item = 0x7f090102;
		public static final int umeng_socialize_at_overlay = 0x7f090103;
		public static final int umeng_socialize_at_view = 0x7f090104;
		public static final int umeng_socialize_base_alert_dialog = 0x7f090105;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f090106;
		public static final int umeng_socialize_bind_select_dialog = 0x7f090107;
		public static final int umeng_socialize_composer_header = 0x7f090108;
		public static final int umeng_socialize_failed_load_page = 0x7f090109;
		public static final int umeng_socialize_full_alert_dialog = 0x7f09010a;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f09010b;
		public static final int umeng_socialize_full_curtain = 0x7f09010c;
		public static final int umeng_socialize_oauth_dialog = 0x7f09010d;
		public static final int umeng_socialize_post_share = 0x7f09010e;
		public static final int umeng_socialize_shareboard_item = 0x7f09010f;
		public static final int umeng_socialize_simple_spinner_item = 0x7f090110;
		public static final int umeng_socialize_titile_bar = 0x7f090111;
		public static final int umeng_update_dialog = 0x7f090112;

		private layout() {}
	}
	public static final class raw {
		public static final int weltemex_citychina = 0x7f0d0000;

		private raw() {}
	}
	public static final class string {
		public static final int Identity_context = 0x7f0e0000;
		public static final int Identity_info = 0x7f0e0001;
		public static final int Product_introduction_title = 0x7f0e0002;
		public static final int UMAppUpdate = 0x7f0e0003;
		public static final int UMBreak_Network = 0x7f0e0004;
		public static final int UMDialog_InstallAPK = 0x7f0e0005;
		public static final int UMGprsCondition = 0x7f0e0006;
		public static final int UMIgnore = 0x7f0e0007;
		public static final int UMNewVersion = 0x7f0e0008;
		public static final int UMNotNow = 0x7f0e0009;
		public static final int UMTargetSize = 0x7f0e000a;
		public static final int UMToast_IsUpdating = 0x7f0e000b;
		public static final int UMUpdateCheck = 0x7f0e000c;
		public static final int UMUpdateContent = 0x7f0e000d;
		public static final int UMUpdateNow = 0x7f0e000e;
		public static final int UMUpdateSize = 0x7f0e000f;
		public static final int UMUpdateTitle = 0x7f0e0010;
		/**
		 * 开发文档内容
		 */
		public static final int action_settings = 0x7f0e002e;
		public static final int again_press_exite_str = 0x7f0e002f;
		/**
		 * 应用名称
		 */
		public static final int app_name = 0x7f0e0031;
		public static final int assistant_tip = 0x7f0e0032;
		public static final int assistant_title = 0x7f0e0033;
		public static final int balance = 0x7f0e0034;
		public static final int balance_title = 0x7f0e0035;
		public static final int bank_card_title = 0x7f0e0036;
		public static final int cardDate = 0x7f0e0039;
		public static final int cardName = 0x7f0e003a;
		public static final int cardType = 0x7f0e003b;
		public static final int card_government_title = 0x7f0e003c;
		public static final int card_people_title = 0x7f0e003f;
		public static final int card_tab = 0x7f0e0040;
		public static final int crad_info = 0x7f0e0043;
		public static final int dialog_reminder_cancel = 0x7f0e0045;
		public static final int dialog_reminder_confirm = 0x7f0e0046;
		public static final int dialog_reminder_confirm1 = 0x7f0e0047;
		public static final int dialog_text1 = 0x7f0e0048;
		public static final int dialog_text2 = 0x7f0e0049;
		public static final int exit = 0x7f0e004a;
		/**
		 * 开发文档title
		 */
		public static final int hello_world = 0x7f0e004d;
		public static final int hidden_text_bg = 0x7f0e004e;
		public static final int home_tab = 0x7f0e004f;
		public static final int info_assistant = 0x7f0e0051;
		public static final int info_detail = 0x7f0e0052;
		public static final int info_headline = 0x7f0e0053;
		public static final int info_newrecommend = 0x7f0e0054;
		public static final int info_question = 0x7f0e0055;
		public static final int info_title = 0x7f0e0056;
		public static final int insurance_brand = 0x7f0e0057;
		public static final int insurance_channel = 0x7f0e0058;
		public static final int insurance_favorable_text = 0x7f0e0059;
		public static final int insurance_favorable_title = 0x7f0e005a;
		public static final int insurance_order_text = 0x7f0e005b;
		public static final int insurance_order_title = 0x7f0e005c;
		public static final int insurance_title = 0x7f0e005d;
		public static final int load_fail = 0x7f0e005e;
		public static final int load_succeed = 0x7f0e005f;
		public static final int loading = 0x7f0e0060;
		public static final int login_title = 0x7f0e0061;
		public static final int main_title = 0x7f0e0063;
		public static final int medical_calendar_text = 0x7f0e0064;
		public static final int medical_title = 0x7f0e0065;
		public static final int medical_type_account = 0x7f0e0066;
		public static final int medical_type_balance = 0x7f0e0067;
		public static final int medical_type_balance_text = 0x7f0e0068;
		public static final int medical_type_confirm = 0x7f0e0069;
		public static final int medical_type_expense = 0x7f0e006a;
		public static final int medical_type_hint_text = 0x7f0e006b;
		public static final int medical_type_pwd = 0x7f0e006c;
		public static final int medical_type_recharge = 0x7f0e006d;
		public static final int medical_type_recharge_result = 0x7f0e006e;
		public static final int medical_type_text = 0x7f0e006f;
		public static final int merchant_tab = 0x7f0e0070;
		public static final int mine_tab = 0x7f0e0071;
		public static final int money_get = 0x7f0e0072;
		public static final int money_put = 0x7f0e0073;
		public static final int my_bankCard = 0x7f0e0074;
		public static final int my_cards = 0x7f0e0075;
		public static final int my_orders = 0x7f0e0077;
		public static final int my_set = 0x7f0e0078;
		public static final int net_text = 0x7f0e0079;
		public static final int new_card_title = 0x7f0e007a;
		public static final int newell_card_title = 0x7f0e007b;
		public static final int newell_tab = 0x7f0e007c;
		public static final int pay_order_title = 0x7f0e007d;
		public static final int personal_name = 0x7f0e007e;
		public static final int problem_tip = 0x7f0e007f;
		public static final int problem_title = 0x7f0e0080;
		public static final int pull_to_refresh = 0x7f0e0081;
		public static final int pull_to_refresh_pull_label = 0x7f0e0082;
		public static final int pull_to_refresh_refreshing_label = 0x7f0e0083;
		public static final int pull_to_refresh_release_label = 0x7f0e0084;
		public static final int pull_to_refresh_tap_label = 0x7f0e0085;
		public static final int pullup_to_load = 0x7f0e0086;
		public static final int question_detail = 0x7f0e0088;
		public static final int question_guide = 0x7f0e0089;
		public static final int red_packet = 0x7f0e0093;
		public static final int red_packet_account_balance = 0x7f0e0094;
		public static final int red_packet_accumulated_money = 0x7f0e0095;
		public static final int red_packet_accumulated_money_two = 0x7f0e0096;
		public static final int red_packet_empty_text = 0x7f0e0097;
		public static final int red_packet_empty_text1 = 0x7f0e0098;
		public static final int red_packet_expected_to_issue = 0x7f0e0099;
		public static final int red_packet_get = 0x7f0e009a;
		public static final int red_packet_get_list = 0x7f0e009b;
		public static final int red_packet_get_money = 0x7f0e009c;
		public static final int red_packet_get_money_two = 0x7f0e009d;
		public static final int red_packet_has_been_issued = 0x7f0e009e;
		public static final int red_packet_hint = 0x7f0e009f;
		public static final int red_packet_luck = 0x7f0e00a0;
		public static final int red_packet_message = 0x7f0e00a1;
		public static final int red_packet_money = 0x7f0e00a2;
		public static final int red_packet_my_share = 0x7f0e00a3;
		public static final int red_packet_my_share_title = 0x7f0e00a4;
		public static final int red_packet_normal = 0x7f0e00a5;
		public static final int red_packet_num = 0x7f0e00a6;
		public static final int red_packet_pay = 0x7f0e00a7;
		public static final int red_packet_pay_account_num = 0x7f0e00a8;
		public static final int red_packet_pay_acknowledgement = 0x7f0e00a9;
		public static final int red_packet_pay_money = 0x7f0e00ab;
		public static final int red_packet_pay_mistake_pwd = 0x7f0e00aa;
		public static final int red_packet_pay_pwd = 0x7f0e00ac;
		public static final int red_packet_qq_share = 0x7f0e00ad;
		public static final int red_packet_rules_tip = 0x7f0e00ae;
		public static final int red_packet_select_text = 0x7f0e00af;
		public static final int red_packet_send = 0x7f0e00b0;
		public static final int red_packet_send_btn = 0x7f0e00b1;
		public static final int red_packet_send_detail_title = 0x7f0e00b2;
		public static final int red_packet_send_list = 0x7f0e00b3;
		public static final int red_packet_send_object = 0x7f0e00b4;
		public static final int red_packet_send_success_luck = 0x7f0e00b5;
		public static final int red_packet_send_success_nomal = 0x7f0e00b6;
		public static final int red_packet_send_title = 0x7f0e00b7;
		public static final int red_packet_surplus = 0x7f0e00b8;
		public static final int red_packet_unit = 0x7f0e00b9;
		public static final int red_packet_weixin_pengyouquan = 0x7f0e00ba;
		public static final int red_packet_weixin_share = 0x7f0e00bb;
		public static final int refresh_fail = 0x7f0e00bc;
		public static final int refresh_succeed = 0x7f0e00bd;
		public static final int refreshing = 0x7f0e00be;
		public static final int release_to_load = 0x7f0e00bf;
		public static final int release_to_refresh = 0x7f0e00c0;
		public static final int scan_qr_code = 0x7f0e00c1;
		public static final int search_title = 0x7f0e00c6;
		public static final int setting_canel = 0x7f0e00c9;
		public static final int setting_confirm = 0x7f0e00ca;
		public static final int setting_title = 0x7f0e00cb;
		public static final int umeng_common_action_cancel = 0x7f0e00d1;
		public static final int umeng_common_action_continue = 0x7f0e00d2;
		public static final int umeng_common_action_info_exist = 0x7f0e00d3;
		public static final int umeng_common_action_pause = 0x7f0e00d4;
		public static final int umeng_common_download_failed = 0x7f0e00d5;
		public static final int umeng_common_download_finish = 0x7f0e00d6;
		public static final int umeng_common_download_notification_prefix = 0x7f0e00d7;
		public static final int umeng_common_icon = 0x7f0e00d8;
		public static final int umeng_common_info_interrupt = 0x7f0e00d9;
		public static final int umeng_common_network_break_alert = 0x7f0e00da;
		public static final int umeng_common_patch_finish = 0x7f0e00db;
		public static final int umeng_common_pause_notification_prefix = 0x7f0e00dc;
		public static final int umeng_common_silent_download_finish = 0x7f0e00dd;
		public static final int umeng_common_start_download_notification = 0x7f0e00de;
		public static final int umeng_common_start_patch_notification = 0x7f0e00df;
		public static final int umeng_example_home_btn_plus = 0x7f0e00e0;
		public static final int umeng_socialize_back = 0x7f0e00e1;
		public static final int umeng_socialize_cancel_btn_str = 0x7f0e00e2;
		public static final int umeng_socialize_comment = 0x7f0e00e3;
		public static final int umeng_socialize_comment_detail = 0x7f0e00e4;
		public static final int umeng_socialize_content_hint = 0x7f0e00e5;
		public static final int umeng_socialize_friends = 0x7f0e00e6;
		public static final int umeng_socialize_img_des = 0x7f0e00e7;
		public static final int umeng_socialize_login = 0x7f0e00e8;
		public static final int umeng_socialize_login_qq = 0x7f0e00e9;
		public static final int umeng_socialize_msg_hor = 0x7f0e00ea;
		public static final int umeng_socialize_msg_min = 0x7f0e00eb;
		public static final int umeng_socialize_msg_sec = 0x7f0e00ec;
		public static final int umeng_socialize_near_At = 0x7f0e00ed;
		public static final int umeng_socialize_network_break_alert = 0x7f0e00ee;
		public static final int umeng_socialize_send = 0x7f0e00ef;
		public static final int umeng_socialize_send_btn_str = 0x7f0e00f0;
		public static final int umeng_socialize_share = 0x7f0e00f1;
		public static final int umeng_socialize_share_content = 0x7f0e00f2;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f0e00f3;
		public static final int umeng_socialize_text_authorize = 0x7f0e00f4;
		public static final int umeng_socialize_text_choose_account = 0x7f0e00f5;
		public static final int umeng_socialize_text_comment_hint = 0x7f0e00f6;
		public static final int umeng_socialize_text_douban_key = 0x7f0e00f7;
		public static final int umeng_socialize_text_friend_list = 0x7f0e00f8;
		public static final int umeng_socialize_text_loading_message = 0x7f0e00f9;
		public static final int umeng_socialize_text_login_fail = 0x7f0e00fa;
		public static final int umeng_socialize_text_qq_key = 0x7f0e00fb;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0e00fc;
		public static final int umeng_socialize_text_renren_key = 0x7f0e00fd;
		public static final int umeng_socialize_text_sina_key = 0x7f0e00fe;
		public static final int umeng_socialize_text_tencent_key = 0x7f0e00ff;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f0e0100;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f0e0101;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0e0102;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0e0103;
		public static final int umeng_socialize_text_ucenter = 0x7f0e0104;
		public static final int umeng_socialize_text_unauthorize = 0x7f0e0105;
		public static final int umeng_socialize_text_visitor = 0x7f0e0106;
		public static final int umeng_socialize_text_waitting = 0x7f0e0107;
		public static final int umeng_socialize_text_waitting_message = 0x7f0e0108;
		public static final int umeng_socialize_text_waitting_qq = 0x7f0e0109;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f0e010a;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f0e010b;
		public static final int umeng_socialize_text_waitting_share = 0x7f0e010c;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f0e010d;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0e010e;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f0e010f;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0e0110;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0e0111;
		public static final int umeng_socialize_text_weixin_key = 0x7f0e0112;
		public static final int umeng_socialize_tip_blacklist = 0x7f0e0113;
		public static final int umeng_socialize_tip_loginfailed = 0x7f0e0114;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0e0115;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0e0116;
		public static final int version_title = 0x7f0e0118;

		private string() {}
	}
	public static final class style {
		public static final int MyLoadDialog = 0x7f0f00a4;
		/**
		 * 功能开发样式
		 */
		public static final int btnVerUpdStyle = 0x7f0f0160;
		public static final int loading_small = 0x7f0f0169;
		public static final int myDialog1 = 0x7f0f016b;
		public static final int myDialog2 = 0x7f0f016c;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0f0179;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0f017a;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0f017b;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0f017c;
		public static final int umeng_socialize_dialog_animations = 0x7f0f017d;
		public static final int umeng_socialize_divider = 0x7f0f017e;
		public static final int umeng_socialize_edit_padding = 0x7f0f017f;
		public static final int umeng_socialize_list_item = 0x7f0f0180;
		public static final int umeng_socialize_popup_dialog = 0x7f0f0181;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0f0182;
		public static final int umeng_socialize_shareboard_animation = 0x7f0f0183;
		public static final int Theme_UMDefault = 0x7f0f010a;
		public static final int Theme_UMDialog = 0x7f0f010b;
		/**
		 * 文字样式
		 * 吐出来模态样式
		 */
		public static final int ToastDialogStyle = 0x7f0f0113;

		private style() {}
	}
	public static final class styleable {
		/**
		 * Attributes that can be used with a FancyCoverFlow.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #FancyCoverFlow_actionDistance com.weltemex.citizencard:actionDistance}</code></td><td>偏移量距离</td></tr>
		 * <tr><td><code>{@link #FancyCoverFlow_maxRotation com.weltemex.citizencard:maxRotation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #FancyCoverFlow_scaleDownGravity com.weltemex.citizencard:scaleDownGravity}</code></td><td></td></tr>
		 * <tr><td><code>{@link #FancyCoverFlow_unselectedAlpha com.weltemex.citizencard:unselectedAlpha}</code></td><td></td></tr>
		 * <tr><td><code>{@link #FancyCoverFlow_unselectedSaturation com.weltemex.citizencard:unselectedSaturation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #FancyCoverFlow_unselectedScale com.weltemex.citizencard:unselectedScale}</code></td><td></td></tr>
		 * </table>
		 * @see #FancyCoverFlow_actionDistance
		 * @see #FancyCoverFlow_maxRotation
		 * @see #FancyCoverFlow_scaleDownGravity
		 * @see #FancyCoverFlow_unselectedAlpha
		 * @see #FancyCoverFlow_unselectedSaturation
		 * @see #FancyCoverFlow_unselectedScale
		 */
		public static final int[] FancyCoverFlow = {
			0x7f02000c, 0x7f020103, 0x7f020130, 0x7f020191,
			0x7f020193, 0x7f020194
		};
		public static final int FancyCoverFlow_actionDistance = 0;
		public static final int FancyCoverFlow_maxRotation = 1;
		public static final int FancyCoverFlow_scaleDownGravity = 2;
		public static final int FancyCoverFlow_unselectedAlpha = 3;
		public static final int FancyCoverFlow_unselectedSaturation = 4;
		public static final int FancyCoverFlow_unselectedScale = 5;
		/**
		 * Attributes that can be used with a GestureLock.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #GestureLock_drawableeerror com.weltemex.citizencard:drawableeerror}</code></td><td>错误手势恢复正常的drawable</td></tr>
		 * <tr><td><code>{@link #GestureLock_drawablenormal com.weltemex.citizencard:drawablenormal}</code></td><td>未选中的</td></tr>
		 * <tr><td><code>{@link #GestureLock_drawableselected com.weltemex.citizencard:drawableselected}</code></td><td>选中</td></tr>
		 * <tr><td><code>{@link #GestureLock_linecolorerror com.weltemex.citizencard:linecolorerror}</code></td><td>错误手势损失的drawable</td></tr>
		 * <tr><td><code>{@link #GestureLock_linecolornormal com.weltemex.citizencard:linecolornormal}</code></td><td>正常手势损失的drawable</td></tr>
		 * <tr><td><code>{@link #GestureLock_linewidth com.weltemex.citizencard:linewidth}</code></td><td>颜色宽度</td></tr>
		 * </table>
		 * @see #GestureLock_drawableeerror
		 * @see #GestureLock_drawablenormal
		 * @see #GestureLock_drawableselected
		 * @see #GestureLock_linecolorerror
		 * @see #GestureLock_linecolornormal
		 * @see #GestureLock_linewidth
		 */
		public static final int[] GestureLock = {
			0x7f020084, 0x7f020085, 0x7f020086, 0x7f0200f1,
			0x7f0200f2, 0x7f0200f3
		};
		public static final int GestureLock_drawableeerror = 0;
		public static final int GestureLock_drawablenormal = 1;
		public static final int GestureLock_drawableselected = 2;
		public static final int GestureLock_linecolorerror = 3;
		public static final int GestureLock_linecolornormal = 4;
		public static final int GestureLock_linewidth = 5;
		/**
		 * Attributes that can be used with a MultiDirectionSlidingDrawer.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #MultiDirectionSlidingDrawer_allowSingleTap com.weltemex.citizencard:allowSingleTap}</code></td><td>是否允许点击</td></tr>
		 * <tr><td><code>{@link #MultiDirectionSlidingDrawer_animateOnClick com.weltemex.citizencard:animateOnClick}</code></td><td>点击时是否滑动</td></tr>
		 * <tr><td><code>{@link #MultiDirectionSlidingDrawer_bottomOffset com.weltemex.citizencard:bottomOffset}</code></td><td>下距</td></tr>
		 * <tr><td><code>{@link #MultiDirectionSlidingDrawer_content com.weltemex.citizencard:content}</code></td><td>contents可拖动的区域 需要为一个布局</td></tr>
		 * <tr><td><code>{@link #MultiDirectionSlidingDrawer_direction com.weltemex.citizencard:direction}</code></td><td>默认可拖动方向</td></tr>
		 * <tr><td><code>{@link #MultiDirectionSlidingDrawer_handle com.weltemex.citizencard:handle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #MultiDirectionSlidingDrawer_topOffset com.weltemex.citizencard:topOffset}</code></td><td>上距</td></tr>
		 * </table>
		 * @see #MultiDirectionSlidingDrawer_allowSingleTap
		 * @see #MultiDirectionSlidingDrawer_animateOnClick
		 * @see #MultiDirectionSlidingDrawer_bottomOffset
		 * @see #MultiDirectionSlidingDrawer_content
		 * @see #MultiDirectionSlidingDrawer_direction
		 * @see #MultiDirectionSlidingDrawer_handle
		 * @see #MultiDirectionSlidingDrawer_topOffset
		 */
		public static final int[] MultiDirectionSlidingDrawer = {
			0x7f020028, 0x7f02002c, 0x7f020046, 0x7f02006c,
			0x7f02007b, 0x7f0200a4, 0x7f02018a
		};
		public static final int MultiDirectionSlidingDrawer_allowSingleTap = 0;
		public static final int MultiDirectionSlidingDrawer_animateOnClick = 1;
		public static final int MultiDirectionSlidingDrawer_bottomOffset = 2;
		public static final int MultiDirectionSlidingDrawer_content = 3;
		public static final int MultiDirectionSlidingDrawer_direction = 4;
		public static final int MultiDirectionSlidingDrawer_handle = 5;
		public static final int MultiDirectionSlidingDrawer_topOffset = 6;
		/**
		 * Attributes that can be used with a SuNumberPicker.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #SuNumberPicker_isEnable com.weltemex.citizencard:isEnable}</code></td><td>是否可点击</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_itemNumber com.weltemex.citizencard:itemNumber}</code></td><td>item数字</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_lineColor com.weltemex.citizencard:lineColor}</code></td><td>线条颜色</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_maskHight com.weltemex.citizencard:maskHight}</code></td><td>边界高度</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_noEmpty com.weltemex.citizencard:noEmpty}</code></td><td>是否需要值</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_normalTextColor com.weltemex.citizencard:normalTextColor}</code></td><td>正常状态颜色</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_normalTextSize com.weltemex.citizencard:normalTextSize}</code></td><td>正常状态大小</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_selecredTextColor com.weltemex.citizencard:selecredTextColor}</code></td><td>选中时颜色</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_selecredTextSize com.weltemex.citizencard:selecredTextSize}</code></td><td>选中时大小</td></tr>
		 * <tr><td><code>{@link #SuNumberPicker_unitHight com.weltemex.citizencard:unitHight}</code></td><td>边距</td></tr>
		 * </table>
		 * @see #SuNumberPicker_isEnable
		 * @see #SuNumberPicker_itemNumber
		 * @see #SuNumberPicker_lineColor
		 * @see #SuNumberPicker_maskHight
		 * @see #SuNumberPicker_noEmpty
		 * @see #SuNumberPicker_normalTextColor
		 * @see #SuNumberPicker_normalTextSize
		 * @see #SuNumberPicker_selecredTextColor
		 * @see #SuNumberPicker_selecredTextSize
		 * @see #SuNumberPicker_unitHight
		 */
		public static final int[] SuNumberPicker = {
			0x7f0200b0, 0x7f0200b3, 0x7f0200f0, 0x7f020101,
			0x7f02010a, 0x7f02010b, 0x7f02010c, 0x7f020135,
			0x7f020136, 0x7f020190
		};
		public static final int SuNumberPicker_isEnable = 0;
		public static final int SuNumberPicker_itemNumber = 1;
		public static final int SuNumberPicker_lineColor = 2;
		public static final int SuNumberPicker_maskHight = 3;
		public static final int SuNumberPicker_noEmpty = 4;
		public static final int SuNumberPicker_normalTextColor = 5;
		public static final int SuNumberPicker_normalTextSize = 6;
		public static final int SuNumberPicker_selecredTextColor = 7;
		public static final int SuNumberPicker_selecredTextSize = 8;
		public static final int SuNumberPicker_unitHight = 9;

		private styleable() {}
	};
}
