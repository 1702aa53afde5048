package com.obtatec.gamesdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.obtatec.gamesdk.core.GamePlatformInner;

public final class R {

	private static int parsePxByDp(final int dpValue){
		final Context context = GamePlatformInner.getAppContext();
		final int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
		return pxValue;
	}
	
	public static final class drawable {
		public static final String realname_tips_auth_normal = "realname_tips_auth_normal.9.png";
		public static final String realname_tips_auth_pressed = "realname_tips_auth_pressed.9.png";
		public static final String realname_tips_delay_normal = "realname_tips_delay_normal.9.png";
		public static final String realname_tips_delay_pressed = "realname_tips_delay_pressed.9.png";

		// 专区启动页的横竖屏幕的试图
		public static final String sdk_start_page_portrait = "start_page_portrait.png";
		public static final String sdk_start_page_landscape = "start_page_landscape.png";

		// float's drawable
		public static final String float_normal = "game_float_normal.png";
		public static final String float_pressed = "game_float_pressed.png";
		public static final String float_hint = "game_float_hint.png";
		public static final String float_hide_left = "game_float_hide_left.png";
		public static final String float_hide_left_hint = "game_float_hide_left_hint.png";
		public static final String float_hide_right = "game_float_hide_right.png";
		public static final String float_hide_right_hint = "game_float_hide_right_hint.png";

		// popups's drawable
		public static final String popup_bg_left = "game_popup_bg_left.png";
		public static final String popup_bg_right = "game_popup_bg_right.png";
		public static final String popup_mycenter_default = "mycenter.png";
		public static final String popup_mycenter_hint = "mycenter_hint.png";
		public static final String popup_mycenter_pressed = "mycenter_pressed.png";
		public static final String popup_event_default = "event.png";
		public static final String popup_event_pressed = "event_pressed.png";
		public static final String popup_event_hint = "event_hint.png";
		public static final String popup_help_default = "help.png";
		public static final String popup_help_pressed = "help_pressed.png";
		public static final String popup_help_hint = "help_hint.png";
		public static final String popup_gift_pressed = "gift_pressed.png";
		public static final String popup_gift_default = "gift.png";
		public static final String popup_strategy_default = "strategy.png";
		public static final String popup_strategy_pressed = "strategy_pressed.png";
		public static final String popup_hint = "hint.png";

		// checkbox's drawable
		public static final String check_box_on = "check_box_on.png";
		public static final String check_box_off = "check_box_off.png";
		
		// notice's drawable
		public static final String notice_column_bg = "notice_column_bg.9.png";
		public static final String notice_listitem_bg_normal = "notice_listitem_bg_normal.9.png";
		public static final String notice_listitem_bg_pressed = "notice_listitem_bg_pressed.9.png";
		public static final String notice_cross_normal = "notice_cross_normal.png";
		public static final String notice_cross_pressed = "notice_cross_pressed.png";
		public static final String ticket_bg = "ticket_bg.png";
		public static final String notice_head = "notice_head.png";
		public static final String notice_cross = "notice_cross.png";
		public static final String notice_double_arrow = "double_arrow.png";
		public static final String notice_listitem_arrow = "arrow.png";

		//activation code view
		public static final String activation_code_banner_default = "activation_code_banner_default.jpg";
		public static final String activation_code_receive_progress = "activation_code_receive_progress.png";
		public static final String activation_code_refresh_retry = "activation_code_refresh_retry.png";
		public static final String activation_code_goto_gamehall = "activation_code_goto_gamehall.png";
		public static final String activation_code_immediately_receive = "activation_code_immediately_receive.png";
		public static final String activation_code_gift_icon = "activation_code_gift_icon.png";
		public static final String activation_code_ok = "activation_code_ok.png";
		public static final String activation_code_show_bg = "activation_code_show_bg.png";
		public static final String activation_code_copy = "activation_code_copy.png";

		public static final String anti_addiction_close = "anti_addiction_close.png";
		public static final String anti_addiction_right = "anti_addiction_right.9.png";
		public static final String anti_addiction_left = "anti_addiction_left.9.png";
		
		public static final String realname_sucess_title_bg="realname_sucess_title_bg.png";
		public static final String realname_title_bg="realname_title_bg.png";
		public static final String realname_close_button="realname_close_button.png";
		public static final String realname_commit_agree="realname_commit_agree.png";
		public static final String realname_commit_disagree="realname_commit_disagree.png";
		public static final String realname_commit_input_bg="realname_commit_input_bg.9.png";
		public static final String realname_cursor="realname_cursor.png";
	}

	public static final class dimen {
		// popup container
		public static final int float_edge_width = parsePxByDp(27);
		public static final int float_edge_height = parsePxByDp(77);
		public static final int float_size = parsePxByDp(62);
		public static final int float_margin = parsePxByDp(0);

		public static final int popup_height = parsePxByDp(62);
		public static final int popup_width = parsePxByDp(272);
		public static final int popup_icon_size = parsePxByDp(34);
		public static final int popup_hint_size = parsePxByDp(12);
		public static final int popup_textsize = parsePxByDp(8);
		public static final int popup_item_margin = parsePxByDp(13);
		public static final int popup_item_height = parsePxByDp(62);
		public static final int popup_item_width = parsePxByDp(34);
		public static final int popup_icon_margin_top = parsePxByDp(10);
		public static final int popup_first_child_left_margin_left = parsePxByDp(35);
		public static final int popup_first_child_right_margin_left = parsePxByDp(14);

		// notice
		public static final int notice_account_view_height = parsePxByDp(66);
		public static final int notice_list_height = parsePxByDp(128);
		public static final int notice_list_margin_left = parsePxByDp(9);
		public static final int notice_list_margin_right = parsePxByDp(9);
		public static final int notice_list_item_height = parsePxByDp(36);
		public static final int notice_listitem_text_margin_left = parsePxByDp(20);
		public static final int notice_listitem_text_size = parsePxByDp(10);
		public static final int notice_listitem_text_maxwidth = parsePxByDp(200);
		public static final int notice_listitem_image_margin_right = parsePxByDp(9);
		public static final int notice_listitem_image_size = parsePxByDp(17);
		public static final int notice_buttons_height = parsePxByDp(45);
		public static final int notice_button_width = parsePxByDp(70);
		public static final int notice_button_height = parsePxByDp(31);
		public static final int notice_button_margin_left = parsePxByDp(7);
		public static final int notice_button_margin_right = parsePxByDp(7);
		public static final int notice_button_margin_top = parsePxByDp(5);
		public static final int notice_account_icon_size = parsePxByDp(40);
		public static final int notice_account_icon_margin_top = parsePxByDp(12);
		public static final int notice_account_icon_margin_left = parsePxByDp(17);
		public static final int notice_account_text_margin_left = parsePxByDp(11);
		public static final int notice_account_text_margin_top = parsePxByDp(18);
		public static final int notice_account_text_size = parsePxByDp(10);
		public static final int notice_account_text_padding = parsePxByDp(10);
		public static final int notice_account_cross_margin_top = parsePxByDp(5);
		public static final int notice_account_cross_margin_right = parsePxByDp(5);
		public static final int notice_account_cross_size = parsePxByDp(18);
		public static final int notice_column_view_width = parsePxByDp(286);
		public static final int notice_column_view_height = parsePxByDp(297);
		public static final int notice_title_view_height = parsePxByDp(48);
		public static final int notice_title_text_view_size = parsePxByDp(16);
		public static final int notice_title_text_margin_left = parsePxByDp(13);
		public static final int notice_title_cross_icon_size = parsePxByDp(22);
		public static final int notice_title_cross_icon_margin_right = parsePxByDp(10);
		public static final int notice_content_height = parsePxByDp(201);
		public static final int notice_bottom_height = parsePxByDp(48);
		public static final int notice_checkbox_margin_left = parsePxByDp(14);
		public static final int notice_checkbox_margin_bottom = parsePxByDp(13);
		public static final int notice_bottom_text_size = parsePxByDp(13);
		public static final int notice_jump_margin_right = parsePxByDp(13);
		public static final int notice_jump_margin_bottom = parsePxByDp(14);
		public static final int notice_check_btn_size = parsePxByDp(18);
		public static final int notice_hint_text_margin_left = parsePxByDp(9);
		public static final int notice_hint_text_margin_bottom = parsePxByDp(14);
		public static final int notice_content_margin_horizen = parsePxByDp(12);
		
		// ticket
		public static final int ticket_height = parsePxByDp(56);
		public static final int ticket_width = parsePxByDp(81);
		public static final int ticket_num_margin_bottom = parsePxByDp(10);
		public static final int ticket_num_margin_left = parsePxByDp(10);
		public static final int ticket_num_text_size = parsePxByDp(16);
		public static final int ticket_suffix_margin_left = parsePxByDp(10);
		public static final int ticket_suffix_text_size = parsePxByDp(10);

		// dialog
		public static final int dialog_width = parsePxByDp(320);
		public static final int dialog_button_border_size = parsePxByDp(1);
		public static final int dialog_button_bar_height = parsePxByDp(53);
		public static final int dialog_button_size = parsePxByDp(16);
		public static final int dialog_message_size = parsePxByDp(18);
		public static final int dialog_message_max_height = parsePxByDp(300);

		public static final int dialog_content_height = parsePxByDp(125);
		public static final int dialog_content_padding_left = parsePxByDp(18);
		public static final int dialog_content_padding_right = parsePxByDp(18);
		public static final int dialog_content_padding_top = parsePxByDp(18);
		public static final int dialog_content_padding_bottom = parsePxByDp(18);
		
		public static final int dialog_title_view_height=parsePxByDp(48);
		public static final int dialog_title_text_view_size=parsePxByDp(18);
		public static final int dialog_title_text_margin_left=parsePxByDp(14);
		public static final int dialog_title_cross_icon_size = parsePxByDp(22);
		public static final int dialog_title_cross_icon_margin_right = parsePxByDp(10);

		public static final int notice_title_text_margin_right = parsePxByDp(13)
				+ notice_title_cross_icon_size
				+ notice_title_cross_icon_margin_right;
		
		// activation code
		public static final int activation_code_view_width=parsePxByDp(280);
		public static final int activation_code_view_height=parsePxByDp(200);
		public static final int activation_code_banner_view_width=parsePxByDp(280);
		public static final int activation_code_banner_view_height=parsePxByDp(90);
		public static final int activation_code_content_view_height=parsePxByDp(110);
		public static final int activation_code_first_tv_margin_top = parsePxByDp(8);
		public static final int activation_code_second_tv_margin_top = parsePxByDp(4);
		public static final int activation_code_button_margin_bottom = parsePxByDp(13);
		public static final int activation_code_cross_icon_width = parsePxByDp(20);
		public static final int activation_code_cross_icon_height = parsePxByDp(20);
		public static final int activation_code_cross_margin_top = parsePxByDp(7);
		public static final int activation_code_cross_icon_margin_right=parsePxByDp(8);
		public static final int activation_code_progress_margin_Bottom=parsePxByDp(17);
		public static final int activation_code_progress_width=parsePxByDp(30);
		public static final int activation_code_progress_height=parsePxByDp(30);
		public static final int activation_code_progress_margin_left=parsePxByDp(91);
		public static final int activation_code_button_width=parsePxByDp(127);
		public static final int activation_code_button_height=parsePxByDp(35);

		public static final int activation_code_copy_view_tv1_margin_top=parsePxByDp(8);
		public static final int activation_code_copy_view_tv2_margin_top=parsePxByDp(4);
		public static final int activation_code_copy_text_view_text_size=parsePxByDp(14);
		public static final int activation_code_copy_text_view_height=parsePxByDp(23);
		public static final int activation_code_copy_text_view_magin=parsePxByDp(18);
		public static final int activation_code_copy_progress_text_magin_left=parsePxByDp(6);
		public static final int activation_code_copy_progress_text_magin_right=parsePxByDp(76);

		public static final int anti_addiction_tip_width = parsePxByDp(300);
		public static final int anti_addiction_tip_height = parsePxByDp(63);
		public static final int anti_addiction_container_margin = parsePxByDp(10);
		public static final int anti_addiction_content_size = parsePxByDp(11);
		public static final int anti_addiction_title_margin_left = parsePxByDp(21);
		public static final int anti_addiction_title_margin_right = parsePxByDp(18);
		public static final int anti_addiction_content_margin_top = parsePxByDp(3);
		
		public static final int realname_tips_content_margin_horizon = parsePxByDp(11);
		public static final int realname_tips_content_height = parsePxByDp(70);
		public static final int realname_tips_content_margin_top = parsePxByDp(15);
		public static final int realname_tips_bottom_margin_horizon = parsePxByDp(11);
		public static final int realname_tips_bottom_margin_bottom = parsePxByDp(11);
		public static final int realname_tips_title_height = parsePxByDp(53);
		public static final int realname_tips_width = parsePxByDp(280);
		public static final int realname_tips_height = parsePxByDp(196);
		public static final int realname_tips_button_margin_horizon = parsePxByDp(11);
		public static final int realname_tips_button_text_size = parsePxByDp(15);
		public static final int realname_tips_button_width = parsePxByDp(124);
		public static final int realname_tips_button_height = parsePxByDp(34);
		
		public static final int realname_commit_width = parsePxByDp(280);
		public static final int realname_commit_height = parsePxByDp(260);
		public static final int realname_result_width = parsePxByDp(280);
		public static final int realname_result_height = parsePxByDp(169);
		public static final int realname_commit_title_height = parsePxByDp(53);
		public static final int realname_commit_content_height = parsePxByDp(120);
		public static final int realname_commit_bottom_height = parsePxByDp(68);
		public static final int realname_commit_button_margin_bottom = parsePxByDp(11);
		public static final int realname_commit_button_margin_horizon = parsePxByDp(11);
		public static final int realname_commit_agree_margin_checkbox = parsePxByDp(10);
		public static final int realname_commit_agree_margin_top = parsePxByDp(2);
		public static final int realname_commit_button_height = parsePxByDp(34);
		public static final int realname_commit_close_icon_size = parsePxByDp(22);
		public static final int realname_commit_close_icon_margin_right = parsePxByDp(10);
		public static final int realname_commit_name_size = parsePxByDp(14);
		public static final int realname_commit_id_size = parsePxByDp(14);
		public static final int realname_commit_warn_text_size = parsePxByDp(12);
		public static final int realname_commit_agree_text_size = parsePxByDp(13);
		
		public static final int realname_commit_content_margin_horizon= parsePxByDp(11);
		public static final int realname_commit_content_margin_top= parsePxByDp(64);
		public static final int realname_commit_input_bg_height= parsePxByDp(33);
		public static final int realname_commit_input_name_margin_top= parsePxByDp(7);
		public static final int realname_commit_input_name_margin_left= parsePxByDp(7);
		public static final int realname_commit_input_edit_width=parsePxByDp(185);
		public static final int realname_commit_input_id_margin_left= parsePxByDp(7);
		public static final int realname_commit_input_id_bg_margin_top= parsePxByDp(57);
		public static final int realname_commit_input_id_margin_top= parsePxByDp(64);
		public static final int realname_commit_input_id_edit_margin_top= parsePxByDp(57);
		public static final int realname_commit_input_name_warn_margin_top= parsePxByDp(4);
		public static final int realname_commit_input_id_warn_margin_top= parsePxByDp(4);
		
		public static final int realname_result_bottom_margin_bottom= parsePxByDp(11);
		public static final int realname_result_content_margin_horizon= parsePxByDp(11);
		public static final int realname_result_content_margin_top= parsePxByDp(68);
		public static final int realname_result_msg_text_size= parsePxByDp(14);
		public static final int realname_result_button_margin_bottom= parsePxByDp(11);
		public static final int realname_result_button_margin_horizon= parsePxByDp(11);
		public static final int realname_result_button_height= parsePxByDp(34);
		public static final int realname_result_content_height= parsePxByDp(40);

		public static final int realname_agree_checkbox_size = parsePxByDp(16);
		public static final int realname_id_magintop_name = parsePxByDp(24);
		
		public static final int realname_edittext_nameview_width = parsePxByDp(65);
		public static final int realname_progress_margin_left = parsePxByDp(90);
	}

	public static final class string {

		public static final String download_manager_error = "下载管理器不可用";
		public static final String anti_addiction_tip_title = "防沉迷提示:";
		public static final String anti_addiction_tip_content = "您已长时间连续游戏,建议稍作休息再继续游戏哟~";
		
		// notice string definition------start--------
		public static final String notice_goldcoin_header = "余额：";
		public static final String notice_goldcoin_waiting = "余额：获取中...";
		public static final String notice_goldcoin_fail = "余额：获取失败";
		public static final String notice_goldcoin_full = "%1$s%2$sA币";// "余额：xxxxA币"
		
		// 更新提示对话框
		public static final String upgrade_hint = "更新提示";
		public static final String new_version_name = "新版本：%s";
		public static final String new_package_size = "升级包大小：";
		public static final String realname_commit = "提交";
		public static final String realname_committing = "提交中";
		public static final String realname_recommit = "重新提交";
		public static final String realname_name = "真实姓名：";
		public static final String realname_id = "身份证号：";
		public static final String code_receive_qualification = "%1$s内测激活码领取资格";
		public static final String code_receive_sucess = "恭喜您!成功领取%1$s内测激活码";
		public static final String code_activity_finished = "活动已结束";
		public static final String code_grant_done = "%1$s内测激活码已发完,";
		public static final String code_attention_new_activity = "请留意平台最新发码活动!";
		public static final String code_activity_finish_tip_1 = "活动已结束";
		public static final String code_activity_finish_tip_2 = "下次记得早点来哟!";
		public static final String code_has_received = "已领取过";
		public static final String code_has_received_tip_1 = "您已经领取过激活码了";
		public static final String code_has_received_tip_2 = "请在我的礼包里查看!";
		public static final String code_receive_fail = "领取失败,请刷新重试!";
		public static final String code_receiving = "正在领取...";
		public static final String code_vip_not_enough = "VIP等级不足";
		public static final String code_unlogin = "请先登录";
		public static final String code_numerus_clausus = "限%1$d个名额，先到先得";
		public static final String code_numerus_and_vip_clausus = "限%1$d个名额,达到VIP%2$d就可领取!";
		public static final String code_game_close_beta = "%1$s内测激活码";
		public static final String code_request_error = "请求异常";
		public static final String code_copy_code_toast_tip = "激活码已复制";
		// notice string definition------ end--------
		
		public static final String game_hall_downloading = "游戏大厅正在下载中";
		public static final String game_hall_download_success = "游戏大厅已下载完成";
		public static final String install_tip = "安装提示";
		public static final String waitting_for_plugin_init = "正在初始化AmigoPlay安全插件...";
		public static final String waitting_for_game_upgrade = "正在检测游戏更新...";
		public static final String install_fail = "插件安装失败";
		public static final String install_content_tip = "您尚未安装安全支付插件，存在安全风险。";
		public static final String install_now = "立即安装";

		public static final String check_net = "网络异常，请检查后重试";
		public static final String realname_warn_name = "请检查姓名信息";
		public static final String realname_warn_id = "请检查身份证信息";
		public static final String upgrade_gamehall = "金立游戏大厅版本过旧，新版本支持省流量和断点续传，更快更省更方便！";
		public static final String game_hall_des = "温馨提示：将进入金立游戏大厅更新游戏";
		public static final String upgrade_now = "立即更新";
		public static final String not_upgrede = "暂不更新";
		public static final String download_gamehall = "尚未安装金立游戏大厅客户端，请先安装";
		public static final String download_now = "立即下载";
		public static final String no_more_hint = "此版本不再提示";
		public static final String hint_title = "提示";
		public static final String no_hint_more = "本条不再提示";
		public static final String realname_auth = "实名认证";
		public static final String realname_auth_now = "立即认证";
		public static final String realname_auth_delay = "稍后认证";
		public static final String hint = "提示";
		public static final String realname_deal = "《实名认证服务协议》";
		public static final String realname_agree = "同意并接受";
		public static final String all_activities = "<u>全部活动</u>";
		public static final String realname_auth_sucess = "认证成功";
		public static final String realname_start_game = "进入游戏( %1$sS )";
		public static final String realname_hint_name = "请输入真实姓名";
		public static final String realname_hint_id = "请输入正确身份证信息";
		public static final String a_ticket = "A券";
		public static final String activity_not_found = "应用不存在";
		public static final String cancel = "取消";
		public static final String popup_my_center = "个人中心";
		public static final String popup_activity = "活动";
		public static final String popup_help = "帮助";
		public static final String popup_gift = "礼包";
		public static final String popup_strategy = "攻略";

	}

	public static final class color {
		public static final int black = Color.rgb(0, 0, 0);
		public static final int red = Color.rgb(0xff, 0x0, 0x0);
		public static final int white = Color.rgb(0xff, 0xff, 0xff);

		/** notice 相关的颜色值 */
		public static final int notice_goldcoin_num_color = Color.rgb(255, 144,
				0);
		public static final int notice_title_view_bg_color = Color.rgb(70, 75,
				79);
		public static final int notice_bottom_checkbox_text_color = Color.rgb(
				113, 113, 113);
		public static final int notice_bottom_jump_text_color = Color.rgb(255,
				126, 0);

		/** 对话框相关颜色定义 */
		public static final int dialog_title_view_bg_color = Color.rgb(70, 75,
				79);
		public static final int dialog_title_color = Color.rgb(128, 188, 56);
		public static final int dialog_content_text_color = Color.rgb(34, 34, 34);
		public static final int dialog_content_text_green = Color.rgb(59, 170,
				36);
		public static final int dialog_content_text_orange = Color.rgb(255,
				144, 0);
		public static final int dialog_content_bg = Color.rgb(255, 255, 255);
		public static final int dialog_layout_bg = Color.rgb(255, 255, 255);
		public static final int dialog_button_text_default_color = Color.rgb(82,
				82, 82);
		public static final int dialog_button_text_hightlight_color = Color
				.rgb(255, 126, 0);
		public static final int button_border_color = Color
				.rgb(0xe0, 0xe0, 0xe0);
		public static int positive_button_press_color_new = Color.rgb(125, 188, 56);
		public static int positive_button_normal_color = Color.rgb(34, 34, 34);

		//activation code view 相关的颜色值
		public static final int activation_code_show_txt_color=Color.rgb(255,159,0);
		public static final int activation_code_show_txt_color_default=Color.rgb(105,105,105);
	
		public static final int realname_warn_text_color = Color.rgb(255, 86, 86);
		public static final int realname_text_color = Color.rgb(68, 68, 68);
		public static final int realname_edit_hint_text_color = Color.rgb(189, 189, 189);
		public static final int realname_agree_color = Color.rgb(189, 189, 189);
		public static final int realname_agreement_color = Color.rgb(255, 126, 0);
	}

	public static final class id {
		public static final int my_center = 16;
		public static final int recharge = 17;
		public static final int help = 20;
		public static final int help_parent = 21;
		public static final int event = 22;
		public static final int event_parent = 23;
		public static final int notice_event = 24;
		public static final int notice_help = 32;
		public static final int notice_my_center = 25;
		public static final int my_center_parent = 18;
		public static final int recharge_parent = 19;
		public static final int account_headicon = 33;
		public static final int account_accouttext = 34;
		public static final int no_more_hint_btn = 36;
		public static final int ticket_num = 35;
		public static final int textView = 37;
		public static final int icon = 38;
		public static final int hint = 39;
		public static final int start_page = 40;
		public static final int realname_commit_checkbox = 41;
		public static final int realname_commit_agree = 48;
		public static final int realname_commit_name = 49;
		public static final int realname_commit_id = 50;
		public static final int popup_item_icon = 38;
		public static final int popup_item_text = 37;
		public static final int popup_item_hint = 39;
		public static final int notice_show_again_id = 36;
	}
}
