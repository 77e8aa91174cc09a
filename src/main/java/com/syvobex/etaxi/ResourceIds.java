/*
 * Groups fixed integer ids into static nested holder classes, one per kind: colours, drawables,
 * layouts, view ids, an animation, arrays, dimensions, strings, styles and a raw entry. No logic
 * runs here, and the holders share no state beyond these values; callers read a constant by its
 * qualified name, such as ResourceIds.Color.black. Most fields are compile-time constants, so any
 * class that reads one gets the value copied in when that class is compiled, and changing a value
 * here means recompiling its readers. The nine Drawable fields assigned in a static block are the
 * exception and are read at run time. Within each holder every value shares one upper sixteen
 * bits, and no two holders share it, so a value never appears in two holders.
 */
package com.syvobex.etaxi;

/**
 * Final and made only of static nested classes, so it acts purely as a namespace and no instance
 * carries any data. Each nested holder is final as well, so none of them can gain constants
 * through a subclass.
 */
public final class ResourceIds {

	/**
	 * Holds sixty colour ids that together fill 0x7f060000 through 0x7f06003b with no gaps and no
	 * repeats, but they are declared out of numeric order: black is 0x7f060001 while orange,
	 * declared after it, is 0x7f060000. Because the block is full, a new colour needs a value
	 * outside it, and 0x7f06003c is the first one this class leaves free. Reusing an existing
	 * value would make two names compare equal.
	 */
	public final static class Color {
		public static final int black = 0x7f060001 ;
		/**
		 * orange, oranges (0x7f06000f) and lightorange (0x7f060007) are three separate values. A
		 * one-letter slip in the name picks a different id without any compile error.
		 */
		public static final int orange = 0x7f060000 ;
		/**
		 * graywhite and whitegray (0x7f060009) hold different values. Swapping the word order
		 * selects a different colour id.
		 */
		public static final int graywhite = 0x7f060006 ;
		/**
		 * gray, grey (0x7f06000e) and darkgray are three distinct ids, as are lightgray and
		 * light_grey (0x7f060013). The spelling a caller writes decides which value it gets.
		 */
		public static final int gray = 0x7f060002 ;
		public static final int lightgray = 0x7f060003 ;
		public static final int crimson1 = 0x7f060004 ;
		public static final int crimson0 = 0x7f060005 ;
		public static final int lightorange = 0x7f060007 ;
		public static final int brown = 0x7f060008 ;
		public static final int whitegray = 0x7f060009 ;
		public static final int lightred = 0x7f06000a ;
		public static final int title = 0x7f06000b ;
		public static final int words = 0x7f06000c ;
		public static final int titlehover = 0x7f06000d ;
		public static final int grey = 0x7f06000e ;
		public static final int oranges = 0x7f06000f ;
		public static final int darkgray = 0x7f060010 ;
		/**
		 * light_grey, line_color and white are declared in falling value order (0x13, 0x12, 0x11).
		 * Declaration order has no effect on the values.
		 */
		public static final int light_grey = 0x7f060013 ;
		public static final int line_color = 0x7f060012 ;
		public static final int white = 0x7f060011 ;
		public static final int tipblue = 0x7f060021 ;
		public static final int lightyellow = 0x7f06001f ;
		public static final int tiptext = 0x7f060023 ;
		public static final int btntxt = 0x7f060024 ;
		public static final int listbg = 0x7f060025 ;
		public static final int dark_red_score = 0x7f06001e ;
		public static final int red_score = 0x7f06001d ;
		/**
		 * Distinct from Drawable.transparent (0x7f020099) although the names match. The two
		 * belong to different resource types and are not interchangeable.
		 */
		public static final int transparent = 0x7f060020 ;
		public static final int tipbg = 0x7f060022 ;
		/**
		 * The tab ids are scattered in the source. tab_selected, tab_unselected and tab_press are
		 * here, while tab_focus and the four tab_font_ ids sit at the end of the class. Together
		 * they form one consecutive run from 0x7f060026 (tab_unselected) to 0x7f06002d
		 * (tab_font_press).
		 */
		public static final int tab_selected = 0x7f060027 ;
		public static final int split_color = 0x7f060037 ;
		public static final int tab_unselected = 0x7f060026 ;
		public static final int tab_press = 0x7f060029 ;
		public static final int personal_height_line = 0x7f060014 ;
		public static final int personal_total_number = 0x7f060015 ;
		public static final int more_deliver_line = 0x7f060016 ;
		public static final int background_color = 0x7f060017 ;
		public static final int button_background = 0x7f060018 ;
		/**
		 * red, lightred (0x7f06000a), red_score (0x7f06001d) and dark_red_score (0x7f06001e) are
		 * four unrelated values. Sharing a word in the name does not link them.
		 */
		public static final int red = 0x7f060019 ;
		public static final int yellow = 0x7f06001a ;
		public static final int comment_background = 0x7f06001b ;
		public static final int guide_content_background = 0x7f06001c ;
		public static final int float_message_bg = 0x7f060032 ;
		public static final int float_message_color = 0x7f060033 ;
		public static final int title_bg_color = 0x7f060034 ;
		public static final int title_bottom_border_color = 0x7f060035 ;
		public static final int title_button_color = 0x7f060036 ;
		public static final int light_green = 0x7f060038 ;
		/**
		 * gray_transparent, gray_transparent_bg, gray_tiny_transparent, the two sc_transparent_
		 * ids and Color.transparent each hold their own value. None of them can stand in for
		 * another.
		 */
		public static final int gray_transparent = 0x7f060039 ;
		public static final int gray_transparent_bg = 0x7f06003a ;
		public static final int gray_tiny_transparent = 0x7f06003b ;
		public static final int sc_transparent_black = 0x7f060030 ;
		public static final int sc_transparent_background = 0x7f060031 ;
		public static final int button_selected = 0x7f06002f ;
		public static final int button_unselected = 0x7f06002e;
		public static final int tab_focus = 0x7f060028;
		public static final int tab_font_selected = 0x7f06002b;
		public static final int tab_font_unselected = 0x7f06002a;
		public static final int tab_font_focus = 0x7f06002c;
		public static final int tab_font_press = 0x7f06002d;
	}

	/**
	 * Holds drawable ids that lie between 0x7f020003 and 0x7f020099 with gaps between them, so the
	 * range alone does not show which values are taken. Two declaration styles are mixed. Most
	 * fields get their value where they are declared, while nine blank finals get theirs in the
	 * static block at the end of the class.
	 */
	public final static class Drawable {
		public final static int alert_bg = 0x7f020003;
		public final static int alert_title_bg = 0x7f020004;
		public final static int alert_title_icon_bg = 0x7f020005;
		/**
		 * Each plain button image here has a _press partner one value higher, for example
		 * btn_close at 0x7f020011 and btn_close_press at 0x7f020012. btn_ok_press is the exception
		 * and has no plain btn_ok in this class.
		 */
		public final static int btn_close = 0x7f020011;
		public final static int btn_close_press = 0x7f020012;
		public final static int btn_more = 0x7f020015;
		public final static int btn_more_press = 0x7f020016;
		public final static int btn_ok_press = 0x7f020018;
		public final static int btn_return = 0x7f02001b;
		public final static int btn_return_press = 0x7f02001c;
		/**
		 * c_shake and c_shape_press differ in spelling but hold adjacent values. Each must be used
		 * exactly as written.
		 */
		public final static int c_shake = 0x7f020023;
		public final static int c_shape_press = 0x7f020024;
		public final static int cheng = 0x7f02002c;
		public final static int default_bg = 0x7f02002d;
		public final static int hong = 0x7f020034;
		public final static int hui = 0x7f020035;
		/**
		 * A blank final has no initialiser here and must be given exactly one value in the static
		 * block, or the class does not compile. Unlike the initialised fields, it is not a
		 * compile-time constant. It therefore cannot serve as a switch case label or an annotation
		 * value, and callers read it at run time instead of having it copied in.
		 */
		public final static int ic_launcher;
		public static final int sild_bg_btn;
		public static final int sild_bg_off;
		public static final int sild_bg_on;
		public final static int lv = 0x7f020043;
		public final static int msg_tip = 0x7f020046;
		/**
		 * The s_ ids run from 0x7f02006c to 0x7f020076 in declaration order. 0x7f02006e, between
		 * s_btn_close and s_btn_mores, is not used in this class.
		 */
		public final static int s_btn_cancel_selector = 0x7f02006c;
		public final static int s_btn_close = 0x7f02006d;
		public final static int s_btn_mores = 0x7f02006f;
		public final static int s_btn_ok = 0x7f020070;
		public final static int s_btn_ok_selector = 0x7f020071;
		public final static int s_btn_order_list = 0x7f020072;
		public final static int s_btn_return = 0x7f020073;
		public final static int s_btn_selector_orange = 0x7f020074;
		public final static int s_ratingbar_yellow_middle = 0x7f020075;
		public final static int s_ratingbar_yellow_small = 0x7f020076;
		/**
		 * Assigned in the static block together with seek_bar_trace, and the two values are one
		 * apart: 0x7f020077 and 0x7f020078.
		 */
		public final static int seek_bar_point;
		public final static int seek_bar_trace;
		public final static int selector_btn_lightblue_back = 0x7f020079;
		/**
		 * The star ids come in full-size and _small pairs, with each small variant one above its
		 * full-size one. star_empty is 0x7f020081 and star_empty_small is 0x7f020082, and the
		 * pattern runs through star_half_small at 0x7f020086.
		 */
		public final static int star_empty = 0x7f020081;
		public final static int star_empty_small = 0x7f020082;
		public final static int star_full = 0x7f020083;
		public final static int star_full_small = 0x7f020084;
		public final static int star_half = 0x7f020085;
		public final static int star_half_small = 0x7f020086;
		public final static int text_selector = 0x7f02008c;
		/**
		 * At 0x7f020099 this is the largest Drawable value, even though waiting, declared after
		 * it, is smaller at 0x7f020093. Declaration order says nothing about the numbers.
		 */
		public final static int transparent = 0x7f020099;
		public final static int waiting = 0x7f020093;
		public final static int place_end = 0x7f020067;
		public final static int place_start = 0x7f020068;
		public final static int newp;
		/**
		 * wheel_bg and wheel_val take 0x7f020094 and 0x7f020095, just above waiting. newp
		 * (0x7f020048) is the only value here between msg_tip and place_end.
		 */
		public final static int wheel_bg;
		public final static int wheel_val;

		static {
			// Runs once, when Drawable is first initialised, and gives each of the nine blank
			// finals its single value. Leaving one out, or assigning one twice, stops compilation.
			// Reading any of these nine fields triggers this initialisation. Reading an
			// initialised field of this class does not, because its value was already copied into
			// the reader.
			ic_launcher = 0x7f020038;
			newp = 0x7f020048;
			seek_bar_point = 0x7f020077;
			seek_bar_trace = 0x7f020078;
			sild_bg_btn = 0x7f02007d;
			sild_bg_off = 0x7f02007e;
			sild_bg_on = 0x7f02007f;
			wheel_bg = 0x7f020094;
			wheel_val = 0x7f020095;
		}
	}

	/**
	 * Ten layout ids between 0x7f030004 and 0x7f03002d. As in Drawable, the range has gaps and the
	 * values are not declared in numeric order.
	 */
	public final static class Layout {
		public final static int alertdialoglayout = 0x7f030004;
		public final static int custom_titlebar = 0x7f030009;
		public final static int download_processbar = 0x7f03000c;
		public final static int simple_list_item_1 = 0x7f03002b;
		public final static int u_dropdown = 0x7f03002d;
		public final static int c_edittext_win = 0x7f030008;
		public final static int toast = 0x7f03002c;
		/**
		 * Shares its name with Id.feedback but is a different number in a different holder. The
		 * holder prefix decides which one a caller gets.
		 */
		public final static int feedback = 0x7f03000d;
		public final static int feedback_list_item = 0x7f03000e;
		public final static int gallery = 0x7f03000f;
	}

	/**
	 * Unlike the other holders, writes its values in decimal. They all fall between 2131230720 and
	 * 2131231307, which is 0x7f080000 to 0x7f08024b, so they share the 0x7f08 upper half that no
	 * other holder uses. To compare an entry with hex values elsewhere, subtract 2131230720 and
	 * convert: Logo's 2131230841 leaves 121, giving 0x7f080079.
	 */
	public final static class Id {
		public static final int Logo=2131230841;
		/**
		 * Same name as Strings.action_settings (0x7f0a0003), but the two are unrelated values in
		 * different holders. At 2131231307 this is also the highest id in the group.
		 */
		public final static int action_settings = 2131231307;
		public final static int address_from = 2131230744;
		public final static int address_to = 2131230745;
		public final static int advice = 2131230723;
		public final static int advicesubmit = 2131230724;
		public final static int alertconfirm = 2131230786;
		public final static int answerView = 2131230941;
		public final static int appTitleName = 2131231079;
		public final static int back = 2131230761;
		public final static int back_btn = 2131230872;
		public final static int back_city = 2131230757;
		public final static int back_layout = 2131230726;
		public final static int book_list = 2131230739;
		public final static int broadcast_lable = 2131230961;
		/**
		 * The EditWin ids form one consecutive run, from 2131231070 for tvEditWinTitle to
		 * 2131231075 for tbnEditWinClearHistory, even though they are declared in several places.
		 */
		public final static int btnEditWinCancel = 2131231071;
		public final static int btnEditWinOK = 2131231072;
		public final static int btnHome = 2131231076;
		public final static int btnMores = 2131231080;
		public final static int btnRapidBook2 = 2131231102;
		public final static int button1 = 2131231056;
		public final static int button2 = 2131231057;
		public final static int buttonLayout = 2131230854;
		public final static int cancelBtn = 2131230934;
		public final static int carcompany = 2131230793;
		public final static int city_list = 2131230750;
		public final static int cityname = 2131230850;
		public final static int citysize = 2131230752;
		public final static int clickLayout = 2131230958;
		public final static int comment_lable = 2131230960;
		public final static int complain = 2131230967;
		public final static int confuse = 2131230886;
		public final static int date_or_time = 2131230952;
		public final static int departure = 2131230955;
		public final static int down_tv = 2131231098;
		public final static int down_tvPb = 2131231100;
		public final static int downloadBtn = 2131230753;
		public final static int downloadMethod = 2131230758;
		public final static int download_title = 2131230759;
		public final static int driverCompanyEdit = 2131230879;
		public final static int driverComplainTitleLayout = 2131230966;
		public final static int driverInfoLayout = 2131230874;
		public final static int driverLicenseNumberEdit = 2131230880;
		public final static int driverMsisdnEdit = 2131230877;
		public final static int driverNameEdit = 2131230876;
		public final static int driverNavigationTitleLayout = 2131230756;
		public final static int driverSerialEdit = 2131230878;
		public final static int drivercomplain = 2131230802;
		public final static int drivername = 2131230797;
		public final static int driverpwd = 2131230798;
		public final static int updatephoto_photos = 2131230977;
		public final static int updatephoto_picture = 2131230976;
		public final static int updatephoto_camera = 2131230978;
		public final static int updatephoto_finish = 2131230979;
		public final static int city = 2131230751;
		public final static int city_main = 2131230755;
		public final static int citylist = 2131230760;
		public final static int btnSubmit = 2131230817;
		public final static int driverMainTitleLayout = 2131230963;
		public final static int driverMainBackground = 2131230767;
		public final static int editor_layout = 2131230728;
		public final static int finish_btn = 2131230766;
		public final static int firstbt = 2131230855;
		public final static int forget_pwd = 2131230847;
		public final static int intelligent_layout = 2131230730;
		public final static int intelligent_sort = 2131230731;
		public final static int item_layout = 2131230951;
		public final static int items = 2131231054;
		public final static int lable_back = 2131230727;
		public final static int img = 2131231107;
		public final static int lable_editor_complete = 2131230944;
		public final static int lasttime_layout = 2131230736;
		public final static int lasttime_sort = 2131230737;
		public final static int line = 2131230857;
		public final static int list = 2131230812;
		public final static int loadbtn = 2131230932;
		/**
		 * Id.login and Strings.login share a name but hold unrelated values.
		 */
		public final static int login = 2131230846;
		public final static int lvEditWinHistory = 2131231074;
		public final static int mainLayout = 2131230725;
		public final static int map = 2131230813;
		public final static int map_download_method = 2131230771;
		public final static int maplayout = 2131230768;
		public final static int message = 2131231053;
		public final static int more = 2131230965;
		public final static int more2 = 2131230785;
		public final static int moresettings = 2131230970;
		public final static int myView = 2131230825;
		public final static int nearest_layout = 2131230732;
		public final static int nearest_sort = 2131230733;
		public final static int newpwd = 2131230981;
		public final static int normal_questions = 2131230864;
		public final static int not_show_again = 2131230883;
		public final static int notice_content = 2131230882;
		public final static int order_guide = 2131230888;
		public final static int over_fifteen = 2131230806;
		public final static int pageControl = 2131230827;
		public final static int personal_center = 2131230776;
		public final static int personinfo = 2131230860;
		public final static int playLayout = 2131230830;
		public final static int probar = 2131230852;
		public final static int pwd_notice = 2131230823;
		public final static int questionView = 2131230940;
		public final static int ratingBar1 = 2131231055;
		public final static int recommand_drivers = 2131230923;
		public final static int refresh_data = 2131230729;
		public final static int register = 2131230845;
		public final static int reconciliation = 2131230804;
		public final static int road_state = 2131230773;
		public final static int safeguard_lable = 2131230897;
		public final static int safeguard_plan = 2131230896;
		public final static int sendtophone = 2131230820;
		public final static int show_lable = 2131230929;
		public final static int show_no_data = 2131230738;
		/**
		 * theme1 to theme5 take the consecutive values 2131231108 to 2131231112. They are declared
		 * out of order, and theme2 sits further down the class.
		 */
		public final static int theme4 = 2131231111;
		public final static int theme5 = 2131231112;
		public final static int theme3 = 2131231110;
		public final static int theme1 = 2131231108;
		public final static int time = 2131230834;
		/**
		 * Same name as Color.title (0x7f06000b), but a different value. Qualify the name by holder
		 * to get the intended one.
		 */
		public final static int title = 2131230936;
		public final static int tvEditWinText = 2131231073;
		public final static int tvEditWinTitle = 2131231070;
		public final static int tvUserAlias = 2131231101;
		public final static int viewpager = 2131230721;
		public final static int voicelay = 2131230987;
		public final static int waiting_layout = 2131230937;
		/**
		 * At 2131230720, which is 0x7f080000, this is the lowest id in the group. viewpager and
		 * whatnews_page_control follow at 2131230721 and 2131230722.
		 */
		public final static int whatnew_view = 2131230720;
		public final static int write_phone = 2131230821;
		public final static int tbnEditWinClearHistory = 2131231075;

		public final static int didi_broadcast = 2131230772;
		/**
		 * spinner (2131231303) and action_settings (2131231307) sit well above the rest of the
		 * group, whose next highest value is theme5 at 2131231112.
		 */
		public final static int spinner = 2131231303;

		public static final int theme2 = 2131231109;

		public static final int honorFrame = 2131230778;

		public static final int img_startBtn = 2131230931;

		public static final int iv_selected_tip = 2131230957;

		public static final int longest_layout = 2131230734;

		public static final int longest_sort = 2131230735;

		public static final int btnfinish = 2131230822;

		public static final int jump = 2131230974;

		public static final int recommand_passengers = 2131230926;

		public static final int update = 2131230865;

		public static final int contactUs = 2131230870;

		/**
		 * Layout.feedback (0x7f03000d) shares this name but not this value.
		 */
		public static final int feedback = 2131230869;

		public static final int recommend = 2131230868;

		public static final int retvLayout = 2131230859;

		public static final int txtFather = 2131230858;

		public static final int camera_btn = 2131230765;

		/**
		 * From here the declarations largely follow character-code name order, with capitals
		 * before lower case. The values still jump around; DiDiViewGroup is 2131230826 and the
		 * next entry, ItemText, is 2131231106.
		 */
		public static final int DiDiViewGroup = 2131230826;
		public static final int ItemText = 2131231106;
		public static final int ItemTitle = 2131231105;
		public static final int MyListItem = 2131231104;
		public static final int MyListView = 2131231103;
		public static final int badItem_layout = 2131230947;
		public static final int bad_counts = 2131230990;
		public static final int bad_sort = 2131230948;
		public static final int between = 2131230814;
		public static final int call_lable = 2131230962;
		public static final int calllist = 2131230777;
		public static final int callphone = 2131230784;
		public static final int camera = 2131230792;
		public static final int car_id = 2131230795;
		public static final int childlayout = 2131230849;
		public static final int click_order = 2131230838;
		public static final int click_show = 2131230928;
		public static final int comment_content = 2131230911;
		public static final int comment_text = 2131230959;
		public static final int comment_type = 2131230908;
		public static final int commented_time = 2131230909;
		public static final int comments_list = 2131230930;
		public static final int complainted_counts = 2131230925;
		public static final int confirm_btn = 2131230986;
		public static final int confirm_verify = 2131230985;
		public static final int confirminfo = 2131230984;
		public static final int countdown = 2131230839;
		public static final int deletebt = 2131230856;
		public static final int deliver_line = 2131230949;
		public static final int departure_or_distance = 2131230836;
		public static final int destination_or_departure = 2131230837;
		public static final int destination_tie = 2131230807;
		public static final int dirver_card_photo = 2131230763;
		public static final int distance_and_tip = 2131230833;
		public static final int distance_to_driver = 2131230746;
		public static final int dnavigationBack = 2131230969;
		public static final int download_offline = 2131230866;
		public static final int download_percent = 2131230853;
		public static final int drback = 2131230971;
		public static final int driver_info = 2131230913;
		public static final int drivermain_layout = 2131230774;
		public static final int drivermain_mapview = 2131230769;
		public static final int drivermeetpass_layout = 2131230780;
		public static final int drivermeetpass_menu = 2131230781;
		public static final int drivermeetpass_play = 2131230782;
		public static final int drivertel = 2131230796;
		public static final int drnextstep = 2131230972;
		public static final int editPhoto = 2131230875;
		public static final int editpwd = 2131230881;
		public static final int edtCommentsSuggestions = 2131230816;
		public static final int edtRecommend = 2131230942;
		public static final int exitloginbtn = 2131230871;
		public static final int fpwd_phone = 2131230819;
		public static final int fpwd_uername = 2131230818;
		public static final int goodItem_layout = 2131230945;
		public static final int good_sort = 2131230946;
		public static final int gridView = 2131230935;
		public static final int guide_lable = 2131230889;
		public static final int help = 2131230964;
		public static final int honourback = 2131230828;
		public static final int honourweb = 2131230829;
		public static final int icon1 = 2131231052;
		public static final int imgBtnAccept = 2131230999;
		public static final int inputpwd = 2131230844;
		public static final int ivMsgPic = 2131231097;
		public static final int leaved = 2131230808;
		public static final int level_lable = 2131230905;
		public static final int license_id = 2131230794;
		public static final int llBooking = 2131230995;
		public static final int llNow = 2131230993;
		public static final int llVoice = 2131230991;
		public static final int month_orders = 2131230924;
		public static final int month_times = 2131230921;
		public static final int need_score = 2131230916;
		public static final int new_lable = 2131230743;
		public static final int next_step1 = 2131230799;
		public static final int next_step2 = 2131230791;
		public static final int oldpwd = 2131230980;
		public static final int online_time = 2131230917;
		public static final int orderMethod = 2131230863;
		public static final int order_cancel = 2131230748;
		public static final int order_click = 2131230749;
		public static final int order_content = 2131230832;
		public static final int order_distance = 2131230747;
		public static final int order_guide_content = 2131230890;
		public static final int order_guide_webview = 2131230891;
		public static final int order_info = 2131230920;
		public static final int order_price = 2131230741;
		public static final int order_score = 2131230742;
		public static final int order_time = 2131230740;
		public static final int order_tip_number = 2131230835;
		public static final int order_type = 2131230953;
		public static final int orders_rank = 2131230918;
		public static final int orders_tv = 2131230840;
		public static final int other = 2131230809;
		public static final int other_content = 2131230810;
		public static final int package_size = 2131230851;
		public static final int pasnger_layout = 2131230988;
		public static final int pasnger_orders_count = 2131230989;
		public static final int passenger_phone = 2131230910;
		public static final int passengers_comments = 2131230927;
		public static final int pb = 2131231099;
		public static final int pbProgressBarOfTitle = 2131231078;
		public static final int perpare_title = 2131230975;
		public static final int personal_back = 2131230912;
		public static final int photo_layout = 2131230762;
		public static final int photo_tip = 2131230764;
		public static final int photos = 2131230790;
		public static final int pickup = 2131230783;
		public static final int picture = 2131230788;
		public static final int pictureview = 2131230787;
		public static final int pictureways = 2131230789;
		public static final int play_or_book = 2131230831;
		public static final int position = 2131230775;
		public static final int progress = 2131230938;
		public static final int pwdsure = 2131230982;
		public static final int questions_list = 2131230939;
		public static final int reason = 2131230803;
		public static final int reason_tip = 2131230801;
		public static final int recevie_order_status = 2131230779;
		public static final int recommendDrv = 2131230867;
		public static final int registerjump = 2131230973;
		public static final int relativeLayout1 = 2131231096;
		public static final int removeBtn = 2131230933;
		public static final int safeguard_plan_content = 2131230898;
		public static final int safeguard_plan_webview = 2131230899;
		public static final int score_level = 2131230914;
		public static final int seprator = 2131230843;
		public static final int service_lable = 2131230893;
		public static final int service_standard = 2131230892;
		public static final int service_standard_content = 2131230894;
		public static final int service_standard_webview = 2131230895;
		public static final int settingsnavigation = 2131230968;
		public static final int show_click_lable = 2131230956;
		public static final int show_no_list = 2131230950;
		public static final int speaker_view = 2131230862;
		public static final int striveorder = 2131230887;
		public static final int submit = 2131230811;
		public static final int submit2 = 2131230983;
		public static final int taix_list = 2131230873;
		public static final int telnum = 2131230842;
		public static final int textView = 2131230824;
		public static final int textView1 = 2131231006;
		public static final int total_orders = 2131230922;
		public static final int total_score = 2131230915;
		public static final int tvAddress = 2131230994;
		public static final int tvFrom = 2131230997;
		public static final int tvGoTime = 2131230996;
		public static final int tvInstruction = 2131230943;
		public static final int tvSecond = 2131230992;
		public static final int tvTip = 2131230815;
		public static final int tvTipNumber = 2131231077;
		public static final int tvTo = 2131230998;
		public static final int txtloadstate = 2131230754;
		public static final int update_level = 2131230904;
		public static final int update_level_content = 2131230906;
		public static final int update_level_webview = 2131230907;
		public static final int update_score = 2131230919;
		public static final int update_view = 2131230861;
		public static final int upgrade_view = 2131230848;
		public static final int violate_lable = 2131230901;
		public static final int violate_punish = 2131230900;
		public static final int violate_punish_content = 2131230902;
		public static final int violate_punish_webview = 2131230903;
		public static final int voiceinfo = 2131230885;
		public static final int voiceplay = 2131230884;
		public static final int wait_time = 2131230954;
		public static final int warning = 2131230800;
		public static final int whatnews_page_control = 2131230722;
		public static final int without_tip = 2131230805;
		public static final int workOffView = 2131230770;
	}

	/**
	 * Holds a single animation id and nothing else.
	 */
	public static final class Anim {
		public static final int tween_out = 0x7f040000;
	}

	/**
	 * Two array ids with consecutive values, 0x7f090000 and 0x7f090001.
	 */
	public static final class Array{
		
		public static final int citystext = 0x7f090000;
		
		public static final int citysvalue = 0x7f090001;
		
	}

	/**
	 * Five dimension ids filling 0x7f070000 to 0x7f070004 in declaration order, without gaps.
	 */
	public static final class Dimen {
		public static final int activity_horizontal_margin = 0x7f070000 ;
		public static final int activity_vertical_margin = 0x7f070001 ;
		public static final int bottom_tab_padding_drawable = 0x7f070002 ;
		public static final int bottom_tab_padding_up = 0x7f070003 ;
		public static final int bottom_tab_font_size = 0x7f070004 ;
	}

	/**
	 * Ninety-two string ids that fill 0x7f0a0000 through 0x7f0a005b with no gaps or repeats. They
	 * are declared out of order; RegisterProtocolTitle, the lowest, is fifth. A new string
	 * therefore needs a value from 0x7f0a005c upward to avoid clashing with an existing name.
	 */
	public static final class Strings {
		public static final int action_settings = 0x7f0a0003 ;
		public static final int app_name = 0x7f0a0002 ;
		public static final int hello_world = 0x7f0a0004 ;
		public static final int RegisterProtocol = 0x7f0a0001 ;
		public static final int RegisterProtocolTitle = 0x7f0a0000 ;
		public static final int ServiceAgree = 0x7f0a0010 ;
		public static final int title_history = 0x7f0a0005 ;
		public static final int share = 0x7f0a0006 ;
		public static final int copyright = 0x7f0a0007 ;
		public static final int copyright_us = 0x7f0a0008 ;
		public static final int cortell = 0x7f0a0009 ;
		public static final int webCorAddress = 0x7f0a000a ;
		public static final int webProAddress = 0x7f0a000b ;
		public static final int webServiceAgreeAdd = 0x7f0a000c ;
		public static final int version = 0x7f0a000d ;
		public static final int isvlast = 0x7f0a000e ;
		public static final int corInro = 0x7f0a000f ;
		public static final int wb_d = 0x7f0a0011 ;
		public static final int wb_p = 0x7f0a0012 ;
		public static final int qr_register_new_num = 0x7f0a0013 ;
		public static final int qr_location = 0x7f0a0015 ;
		public static final int qr_mobile_num = 0x7f0a0016 ;
		public static final int qr_input_mobile_num = 0x7f0a0017 ;
		/**
		 * Although declared among the early qr_ entries, these three take 0x7f0a0038 to
		 * 0x7f0a003a, the top of the qr_ range that starts at 0x7f0a0013.
		 */
		public static final int qr_veriry_by_url = 0x7f0a0038 ;
		public static final int qr_veriry_by_sms_1 = 0x7f0a0039 ;
		public static final int qr_veriry_by_sms_2 = 0x7f0a003a ;
		public static final int qr_mobile_verify = 0x7f0a0018 ;
		public static final int qr_set_password = 0x7f0a0019 ;
		public static final int qr_end_register = 0x7f0a001a ;
		public static final int qr_read_protocol = 0x7f0a001b ;
		public static final int qr_service_protocol = 0x7f0a001c ;
		public static final int qr_register = 0x7f0a0014 ;
		public static final int qr_select_location = 0x7f0a0035 ;
		public static final int qr_pls_input_mobile_num = 0x7f0a0033 ;
		public static final int qr_pls_read_service_protocol = 0x7f0a001d ;
		public static final int qr_request_verify_code = 0x7f0a001e ;
		public static final int qr_verify_code = 0x7f0a001f ;
		public static final int qr_verify_code_error = 0x7f0a0034 ;
		public static final int qr_reget_verify_code = 0x7f0a0032 ;
		public static final int qr_password = 0x7f0a0021 ;
		public static final int qr_login_now = 0x7f0a002f ;
		public static final int qr_input_verify_code = 0x7f0a0023 ;
		public static final int qr_committing_verify_code = 0x7f0a0025 ;
		public static final int qr_commit_verify_code = 0x7f0a0024 ;
		public static final int qr_sent_sms = 0x7f0a0030 ;
		public static final int qr_time_reget_verify_code = 0x7f0a0031 ;
		public static final int qr_password_digits = 0x7f0a0028 ;
		public static final int qr_commit_password = 0x7f0a0026 ;
		public static final int qr_committing_password = 0x7f0a0027 ;
		public static final int qr_re_password = 0x7f0a0022 ;
		public static final int qr_exit_register = 0x7f0a0036 ;
		public static final int qr_congratulations = 0x7f0a002e ;
		public static final int qr_sending_verify_code = 0x7f0a0020 ;
		public static final int qr_password_rule = 0x7f0a002a ;
		public static final int qr_password_rule_2 = 0x7f0a0029 ;
		public static final int qr_password_no_match = 0x7f0a002d ;
		public static final int qr_pls_set_password = 0x7f0a002b ;
		public static final int qr_pls_re_set_password = 0x7f0a002c ;
		public static final int qr_veriry = 0x7f0a0037 ;
		public static final int prompt_err_uin_too_short = 0x7f0a003b ;
		public static final int prompt_err_uin_too_long = 0x7f0a003c ;
		public static final int prompt_err_email_invalid = 0x7f0a003d ;
		public static final int prompt_err_invalid_input = 0x7f0a003e ;
		public static final int prompt_err_empty_input = 0x7f0a003f ;
		public static final int register_tip = 0x7f0a0040 ;
		public static final int sending_request = 0x7f0a0041 ;
		public static final int login = 0x7f0a0042 ;
		public static final int account = 0x7f0a0043 ;
		public static final int password = 0x7f0a0044 ;
		public static final int register2 = 0x7f0a0045 ;
		public static final int auto_save_password = 0x7f0a0046 ;
		public static final int goto_jiezai = 0x7f0a0047 ;
		public static final int apply_cancel = 0x7f0a0048 ;
		public static final int argess_cancel = 0x7f0a0049;
		public static final int disargess_cancel = 0x7f0a004a;
		public static final int findpwd = 0x7f0a004b;
		/**
		 * text_hint down to findpwdURL take 0x7f0a004f to 0x7f0a004c, in the reverse of their
		 * declaration order.
		 */
		public static final int text_hint = 0x7f0a004f ;
		public static final int d_alert_inv = 0x7f0a004e ;
		public static final int d_registerURL = 0x7f0a004d ;
		public static final int findpwdURL = 0x7f0a004c;
		
		
		/**
		 * This second run continues the numbering from 0x7f0a0050 to 0x7f0a005b. text_btn_set and
		 * text_btn_senior are swapped relative to their values, and so are tags_hint and
		 * custom_text_hint.
		 */
		public static final int text_btn_init = 0x7f0a0050 ;
		public static final int text_btn_init1 = 0x7f0a0051 ;
		public static final int text_btn_rich = 0x7f0a0052 ;
		public static final int text_btn_initAK = 0x7f0a0053 ;
		public static final int text_btn_setTags = 0x7f0a0054 ;
		public static final int text_btn_delTags = 0x7f0a0055 ;
		public static final int text_btn_set = 0x7f0a0057 ;
		public static final int text_btn_senior = 0x7f0a0056 ;
		public static final int text_media_title = 0x7f0a0058 ;
		public static final int media = 0x7f0a0059 ;
		public static final int tags_hint = 0x7f0a005b ;
		public static final int custom_text_hint = 0x7f0a005a ;
	}


	/**
	 * Nine style ids filling 0x7f0b0000 to 0x7f0b0008. activityTitlebar and
	 * CustomWindowTitleBackground are declared in the reverse of their value order.
	 */
	public static final class Style{
		public static final int AppBaseTheme = 0x7f0b0000;
		
		public static final int AppTheme = 0x7f0b0001;

		public static final int activityTitlebar = 0x7f0b0003;
		
		public static final int CustomWindowTitleBackground = 0x7f0b0002;
		
		/**
		 * dialog and Dialog differ only in letter case, which Java treats as two distinct names,
		 * and they hold different values: 0x7f0b0004 and 0x7f0b0005. d_dialog at 0x7f0b0008 is a
		 * third, separate id.
		 */
		public static final int dialog = 0x7f0b0004;
		
		public static final int Dialog = 0x7f0b0005;
		
		public static final int DialogText = 0x7f0b0006;
		
		public static final int DialogText_Title = 0x7f0b0007;
		
		public static final int d_dialog = 0x7f0b0008;
		
		
	}
	
	/**
	 * Holds one raw id, 0x7f0c0000, the only value in the file with the 0x7f0c upper half.
	 */
	public static final class Raw{
		public static final int main = 0x7f0c0000;
	}
	
}
