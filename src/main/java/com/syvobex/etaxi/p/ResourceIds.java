/*
 * Assigns each application resource a fixed int, grouped into static nested classes by kind, so
 * callers write a qualified name such as Color.white or Layout.toast instead of a raw number.
 * Apart from one Id entry, each value has the top byte 0x7F, a second byte that marks the kind
 * (0x02 for Drawable, 0x06 for Color, 0x08 for Id) and a low 16-bit entry number within that kind.
 * Because the kind byte differs, a name used in two classes, such as login in Id and Strings,
 * still maps to two distinct numbers. Every field is a compile-time constant that javac copies
 * into each class that reads it, so a changed value reaches a caller only when that caller is
 * recompiled.
 */
package com.syvobex.etaxi.p;

/**
 * Resource identifiers of the application.
 */
public final class ResourceIds
{
  /**
   * Holds one constant, of kind 0x04. Like every nested class here, Anim is static, so its field
   * is read as ResourceIds.Anim.tween_out with no enclosing instance. The field is a constant
   * expression, so it may serve as a case label in a switch statement.
   */
  public static final class Anim
  {
    /**
     * Decodes as top byte 0x7F, kind 0x04 and entry 0x0000, making tween_out the first and only
     * entry of its kind. A second animation would need a value such as 0x7F040001, which keeps the
     * kind byte and raises only the low 16 bits.
     */
    public static final int tween_out = 0x7F040000;
  }
  /**
   * Two entries of kind 0x09. The nested classes are declared in name order (Anim, Array, Attr,
   * Color, Dimen, Drawable, Id, Layout, Menu, Raw, Strings, Style), not in kind order: Array
   * carries 0x09 while the later Color carries 0x06 and Drawable 0x02. The kind byte therefore
   * cannot be inferred from where a class sits in this file.
   */
  public static final class Array
  {
    /**
     * citystext and citysvalue sit at entries 0x0000 and 0x0001, so name order and value order
     * agree here. That match fails in most of the larger classes below, so neighbouring names
     * cannot be taken to hold neighbouring numbers.
     */
    public static final int citystext = 0x7F090000;
    public static final int citysvalue = 0x7F090001;
  }
  /**
   * Declares no constants, so a reference such as ResourceIds.Attr.x fails at compile time instead
   * of yielding a number. The empty class only reserves the name Attr as a type.
   */
  public static final class Attr
  {
  }
  /**
   * Sixty-one constants that fill every entry from 0x7F060000 (orange) to 0x7F06003C (mycolor),
   * with no gap and no repeat. They are listed by name, so value order is scrambled: orange, entry
   * 0x00, appears far down the list. A new color needs an unused entry, and 0x7F06003D is the
   * first free one. Two fields with the same value could not both be case labels in one switch.
   */
  public static final class Color
  {
    /**
     * Decoding 0x7F060017 gives top byte 0x7F, kind 0x06 (shared by every Color field) and entry
     * 0x0017, which is 23 in decimal. Comparing only the low 16 bits would confuse this color with
     * Drawable.btn_ok at 0x7F020017. Comparing whole ints keeps the two apart.
     */
    public static final int background_color = 0x7F060017;
    public static final int black = 0x7F060001;
    public static final int brown = 0x7F060008;
    public static final int btntxt = 0x7F060024;
    public static final int button_background = 0x7F060018;
    public static final int button_selected = 0x7F06002F;
    public static final int button_unselected = 0x7F06002E;
    public static final int comment_background = 0x7F06001B;
    /**
     * crimson0 is entry 0x05 and crimson1 is entry 0x04, so the digit at the end of the name runs
     * opposite to the value. Each must be picked by name. Computing crimson0 + 1 gives 0x7F060006,
     * which is graywhite, not crimson1.
     */
    public static final int crimson0 = 0x7F060005;
    public static final int crimson1 = 0x7F060004;
    public static final int dark_red_score = 0x7F06001E;
    public static final int darkgray = 0x7F060010;
    public static final int float_message_bg = 0x7F060032;
    public static final int float_message_color = 0x7F060033;
    /**
     * gray (0x02), grey (0x0E), lightgray (0x03) and light_grey (0x13) are four separate fields. A
     * slip between these spellings still compiles and quietly selects a different entry, so the
     * exact spelling in the caller decides which value is used.
     */
    public static final int gray = 0x7F060002;
    public static final int gray_tiny_transparent = 0x7F06003B;
    public static final int gray_transparent = 0x7F060039;
    public static final int gray_transparent_bg = 0x7F06003A;
    public static final int graywhite = 0x7F060006;
    public static final int grey = 0x7F06000E;
    public static final int guide_content_background = 0x7F06001C;
    public static final int light_green = 0x7F060038;
    public static final int light_grey = 0x7F060013;
    public static final int lightgray = 0x7F060003;
    public static final int lightorange = 0x7F060007;
    public static final int lightred = 0x7F06000A;
    public static final int lightyellow = 0x7F06001F;
    public static final int line_color = 0x7F060012;
    public static final int listbg = 0x7F060025;
    public static final int more_deliver_line = 0x7F060016;
    /**
     * mycolor holds entry 0x3C, the highest Color entry. It is listed between more_deliver_line
     * and orange only because the listing follows names, not numbers.
     */
    public static final int mycolor = 0x7F06003C;
    /**
     * orange is entry 0x00, the lowest Color value, while oranges is entry 0x0F and lightorange is
     * 0x07. The trailing s makes orange and oranges two unrelated fields, and neither value can be
     * computed from the other.
     */
    public static final int orange = 0x7F060000;
    public static final int oranges = 0x7F06000F;
    public static final int personal_height_line = 0x7F060014;
    public static final int personal_total_number = 0x7F060015;
    public static final int red = 0x7F060019;
    public static final int red_score = 0x7F06001D;
    public static final int sc_transparent_background = 0x7F060031;
    public static final int sc_transparent_black = 0x7F060030;
    public static final int split_color = 0x7F060037;
    /**
     * The eight tab_ fields form one contiguous block of entries, 0x26 to 0x2D: tab_unselected
     * 0x26, tab_selected 0x27, tab_focus 0x28, tab_press 0x29, then tab_font_unselected,
     * tab_font_selected, tab_font_focus and tab_font_press at 0x2A to 0x2D. Name order scatters
     * them, so the block shows only in the values.
     */
    public static final int tab_focus = 0x7F060028;
    public static final int tab_font_focus = 0x7F06002C;
    public static final int tab_font_press = 0x7F06002D;
    public static final int tab_font_selected = 0x7F06002B;
    public static final int tab_font_unselected = 0x7F06002A;
    public static final int tab_press = 0x7F060029;
    public static final int tab_selected = 0x7F060027;
    public static final int tab_unselected = 0x7F060026;
    public static final int tipbg = 0x7F060022;
    public static final int tipblue = 0x7F060021;
    public static final int tiptext = 0x7F060023;
    public static final int title = 0x7F06000B;
    /**
     * title_bg_color (0x34), title_bottom_border_color (0x35) and title_button_color (0x36) are
     * consecutive, while title (0x0B) and titlehover (0x0D) sit much lower. Sharing the title
     * prefix does not place entries near each other.
     */
    public static final int title_bg_color = 0x7F060034;
    public static final int title_bottom_border_color = 0x7F060035;
    public static final int title_button_color = 0x7F060036;
    public static final int titlehover = 0x7F06000D;
    public static final int transparent = 0x7F060020;
    public static final int white = 0x7F060011;
    public static final int whitegray = 0x7F060009;
    public static final int words = 0x7F06000C;
    public static final int yellow = 0x7F06001A;
  }
  /**
   * Five dimension entries of kind 0x07 fill 0x00 to 0x04. Name order breaks value order again.
   * bottom_tab_font_size is entry 0x04 but is listed before bottom_tab_padding_drawable (0x02) and
   * bottom_tab_padding_up (0x03), because 'f' sorts before 'p'.
   */
  public static final class Dimen
  {
    public static final int activity_horizontal_margin = 0x7F070000;
    public static final int activity_vertical_margin = 0x7F070001;
    public static final int bottom_tab_font_size = 0x7F070004;
    public static final int bottom_tab_padding_drawable = 0x7F070002;
    public static final int bottom_tab_padding_up = 0x7F070003;
  }
  /**
   * Apart from the commented transparent entry, each listed value is one above the value before
   * it. a_bg through title_bar cover entries 0x00 to 0x8E, and triangle through zoom_out cover
   * 0x8F to 0x98. A new drawable needs a value not already taken, and 0x7F02009A is the first one
   * above every value shown.
   */
  public static final class Drawable
  {
    public static final int a_bg = 0x7F020000;
    public static final int about_bg = 0x7F020001;
    public static final int about_logo = 0x7F020002;
    public static final int alert_bg = 0x7F020003;
    public static final int alert_title_bg = 0x7F020004;
    public static final int alert_title_icon_bg = 0x7F020005;
    public static final int bg_button = 0x7F020006;
    public static final int bg_button_pressed = 0x7F020007;
    public static final int bottom_bg_cor = 0x7F020008;
    public static final int bottom_order_bg = 0x7F020009;
    /**
     * The five bpush_ drawables fill entries 0x0A to 0x0E in a row. The bpush_ fields in Id (0x152
     * to 0x15D) and in Layout (0x05 to 0x07) match them only by prefix, and no number links the
     * three groups.
     */
    public static final int bpush_gray_logo = 0x7F02000A;
    public static final int bpush_list_item_bg = 0x7F02000B;
    public static final int bpush_message_prompt = 0x7F02000C;
    public static final int bpush_return_btn = 0x7F02000D;
    public static final int bpush_top_bg = 0x7F02000E;
    public static final int btn_bg_shape = 0x7F02000F;
    public static final int btn_c_bg = 0x7F020010;
    public static final int btn_close = 0x7F020011;
    public static final int btn_close_press = 0x7F020012;
    public static final int btn_down = 0x7F020013;
    public static final int btn_loc_selector = 0x7F020014;
    public static final int btn_more = 0x7F020015;
    public static final int btn_more_press = 0x7F020016;
    public static final int btn_ok = 0x7F020017;
    public static final int btn_ok_press = 0x7F020018;
    public static final int btn_phone = 0x7F020019;
    public static final int btn_phone_press = 0x7F02001A;
    public static final int btn_return = 0x7F02001B;
    public static final int btn_return_press = 0x7F02001C;
    public static final int button = 0x7F02001D;
    public static final int c_arrow_right = 0x7F02001E;
    public static final int c_list_cancel = 0x7F02001F;
    public static final int c_list_collapse = 0x7F020020;
    public static final int c_list_expand = 0x7F020021;
    public static final int c_list_vsplite = 0x7F020022;
    public static final int c_shake = 0x7F020023;
    public static final int c_shape_press = 0x7F020024;
    public static final int c_splash_bg = 0x7F020025;
    public static final int c_splash_txt = 0x7F020026;
    public static final int c_title_bg = 0x7F020027;
    public static final int carman = 0x7F020028;
    public static final int chartl = 0x7F020029;
    public static final int chartl_bg = 0x7F02002A;
    public static final int chartl_pressed = 0x7F02002B;
    public static final int cheng = 0x7F02002C;
    public static final int default_bg = 0x7F02002D;
    public static final int dividing_line = 0x7F02002E;
    public static final int driver_more_selector = 0x7F02002F;
    public static final int ft_loc_normal = 0x7F020030;
    public static final int ft_loc_normal_press = 0x7F020031;
    public static final int gray_shade_bg = 0x7F020032;
    public static final int grizzle_scanning = 0x7F020033;
    public static final int hong = 0x7F020034;
    public static final int hui = 0x7F020035;
    public static final int ic_control_info = 0x7F020036;
    public static final int ic_dot = 0x7F020037;
    public static final int ic_launcher = 0x7F020038;
    public static final int img_line = 0x7F020039;
    public static final int loc_normal = 0x7F02003A;
    public static final int loc_pressed = 0x7F02003B;
    public static final int login_bg = 0x7F02003C;
    public static final int login_button_bg = 0x7F02003D;
    public static final int login_button_nor = 0x7F02003E;
    public static final int login_button_press = 0x7F02003F;
    public static final int login_input = 0x7F020040;
    public static final int login_pic2 = 0x7F020041;
    public static final int login_regist_bg = 0x7F020042;
    public static final int lv = 0x7F020043;
    public static final int map_loc = 0x7F020044;
    public static final int mapman = 0x7F020045;
    public static final int msg_tip = 0x7F020046;
    public static final int new_msg = 0x7F020047;
    public static final int newp = 0x7F020048;
    public static final int op_bg_selector = 0x7F020049;
    /**
     * The p_ drawables, from p_blue_bg at 0x4A to p_user_photo at 0x63, run in one unbroken
     * stretch of twenty-six entries. Within it, the selector variants with a trailing 2 take the
     * entry right after their base name, for example p_btn_ok_selector 0x4F and p_btn_ok_selector2
     * 0x50.
     */
    public static final int p_blue_bg = 0x7F02004A;
    public static final int p_brown_bg = 0x7F02004B;
    public static final int p_btn_cancel_selector = 0x7F02004C;
    public static final int p_btn_cancel_selector2 = 0x7F02004D;
    public static final int p_btn_ok_chose_place = 0x7F02004E;
    public static final int p_btn_ok_selector = 0x7F02004F;
    public static final int p_btn_ok_selector2 = 0x7F020050;
    public static final int p_btn_ok_selector_text = 0x7F020051;
    public static final int p_btn_shape = 0x7F020052;
    /**
     * The double underscore is part of the field name and must be written exactly. It also sets
     * the listing position. After the common prefix p_history_child_, the next character '_'
     * (0x5F) sorts before 'b' (0x62), so this entry (0x53) comes just ahead of p_history_child_bg
     * (0x54).
     */
    public static final int p_history_child__driver_bg = 0x7F020053;
    public static final int p_history_child_bg = 0x7F020054;
    public static final int p_light_text_bg = 0x7F020055;
    public static final int p_logo = 0x7F020056;
    public static final int p_logo_driver = 0x7F020057;
    public static final int p_logo_ico = 0x7F020058;
    public static final int p_logo_ico_r = 0x7F020059;
    public static final int p_mores_list_selector = 0x7F02005A;
    public static final int p_order_status = 0x7F02005B;
    public static final int p_order_time_chage = 0x7F02005C;
    public static final int p_order_wait_bg = 0x7F02005D;
    public static final int p_order_wait_split_line = 0x7F02005E;
    public static final int p_start_place = 0x7F02005F;
    public static final int p_start_place_top = 0x7F020060;
    public static final int p_update = 0x7F020061;
    public static final int p_update_edit = 0x7F020062;
    public static final int p_user_photo = 0x7F020063;
    public static final int phone = 0x7F020064;
    public static final int phone_btn_selector = 0x7F020065;
    public static final int phone_press = 0x7F020066;
    public static final int place_end = 0x7F020067;
    public static final int place_start = 0x7F020068;
    public static final int plus = 0x7F020069;
    public static final int progressbar = 0x7F02006A;
    public static final int s_btn_call_bg = 0x7F02006B;
    public static final int s_btn_cancel_selector = 0x7F02006C;
    public static final int s_btn_close = 0x7F02006D;
    public static final int s_btn_loc = 0x7F02006E;
    public static final int s_btn_mores = 0x7F02006F;
    public static final int s_btn_ok = 0x7F020070;
    public static final int s_btn_ok_selector = 0x7F020071;
    public static final int s_btn_order_list = 0x7F020072;
    public static final int s_btn_return = 0x7F020073;
    public static final int s_btn_selector_orange = 0x7F020074;
    public static final int s_ratingbar_yellow_middle = 0x7F020075;
    public static final int s_ratingbar_yellow_small = 0x7F020076;
    public static final int seek_bar_point = 0x7F020077;
    public static final int seek_bar_trace = 0x7F020078;
    public static final int selector_btn_lightblue_back = 0x7F020079;
    public static final int shape_bg = 0x7F02007A;
    public static final int shape_dialog = 0x7F02007B;
    public static final int shape_line = 0x7F02007C;
    public static final int sild_bg_btn = 0x7F02007D;
    public static final int sild_bg_off = 0x7F02007E;
    public static final int sild_bg_on = 0x7F02007F;
    public static final int splash_bottom_bg = 0x7F020080;
    /**
     * The six star_ drawables run from 0x81 to 0x86, each base name followed by its _small form:
     * star_empty 0x81, star_empty_small 0x82, star_full 0x83, star_full_small 0x84, star_half
     * 0x85, star_half_small 0x86. A name that is a prefix of another sorts first.
     */
    public static final int star_empty = 0x7F020081;
    public static final int star_empty_small = 0x7F020082;
    public static final int star_full = 0x7F020083;
    public static final int star_full_small = 0x7F020084;
    public static final int star_half = 0x7F020085;
    public static final int star_half_small = 0x7F020086;
    public static final int status_finish_bg = 0x7F020087;
    public static final int status_process_bg = 0x7F020088;
    public static final int status_wait_bg = 0x7F020089;
    public static final int test = 0x7F02008A;
    public static final int text_no_border_bg = 0x7F02008B;
    public static final int text_selector = 0x7F02008C;
    public static final int textview6 = 0x7F02008D;
    public static final int title_bar = 0x7F02008E;
    /**
     * This is the only entry out of name order in this class. At 0x7F020099 it is the highest
     * drawable entry, one past zoom_out at 0x98. triangle, which follows it in the listing, is
     * 0x8F. The same name exists as Color.transparent, 0x7F060020. That is a different resource
     * of a different type, and the enclosing class is what picks it.
     */
    public static final int transparent = 0x7F020099;
    public static final int triangle = 0x7F02008F;
    public static final int txt_pic = 0x7F020090;
    public static final int txt_pic1 = 0x7F020091;
    public static final int user_group = 0x7F020092;
    public static final int waiting = 0x7F020093;
    public static final int wheel_bg = 0x7F020094;
    public static final int wheel_val = 0x7F020095;
    public static final int white_bg_top_cor = 0x7F020096;
    public static final int zoom_in = 0x7F020097;
    public static final int zoom_out = 0x7F020098;
  }
  /**
   * The largest group, kind 0x08, holds view ids. The listing sorts by character code, so the
   * capitalized names DiDiViewGroup through TextView06 all come before action_settings, because
   * 'A' to 'Z' (0x41 to 0x5A) precede 'a' to 'z' (0x61 to 0x7A). Values have no relation to
   * listing order, so any adjacency between two ids must be read from the numbers, not the names.
   */
  public static final class Id
  {
    public static final int DiDiViewGroup = 0x7F08006A;
    public static final int ItemText = 0x7F080182;
    public static final int ItemTitle = 0x7F080181;
    public static final int Lay_CheckBox = 0x7F08022C;
    public static final int Lay_register_tip = 0x7F08022B;
    /**
     * LinearLayout01 (0x145) and LinearLayout1 (0x147) differ only by the leading zero in the
     * suffix. They are separate fields with separate values.
     */
    public static final int LinearLayout01 = 0x7F080145;
    public static final int LinearLayout1 = 0x7F080147;
    public static final int Logo = 0x7F080079;
    public static final int MyListItem = 0x7F080180;
    public static final int MyListView = 0x7F08017F;
    /**
     * The numbered TextView ids do not form a sequence: TextView01 0x16B, TextView02 0x16C,
     * TextView03 0x138, TextView04 0x1B0, TextView05 0x1B1 and TextView06 0x1B3. Computing
     * TextView01 + 2 gives 0x7F08016D, which is btnFinishLayerClose23, so each id has to be named
     * directly.
     */
    public static final int TextView01 = 0x7F08016B;
    public static final int TextView02 = 0x7F08016C;
    public static final int TextView03 = 0x7F080138;
    public static final int TextView04 = 0x7F0801B0;
    public static final int TextView05 = 0x7F0801B1;
    public static final int TextView06 = 0x7F0801B3;
    /**
     * Strings also defines action_settings, as 0x7F0A0003. This view id is entry 0x24B, the entry
     * just after zoom_out, so the two fields share a name but neither kind nor entry.
     */
    public static final int action_settings = 0x7F08024B;
    public static final int address_from = 0x7F080018;
    public static final int address_to = 0x7F080019;
    public static final int advice = 0x7F080003;
    public static final int advicesubmit = 0x7F080004;
    public static final int alertconfirm = 0x7F080042;
    public static final int answerView = 0x7F0800DD;
    public static final int appTitleName = 0x7F080167;
    /**
     * auto_save_password is 0x7F080126 here and 0x7F0A0046 in Strings. The qualifying class
     * decides which of the two numbers a caller receives.
     */
    public static final int auto_save_password = 0x7F080126;
    /**
     * back (0x29), back_btn (0x98), back_city (0x25) and back_layout (0x06) share a prefix but not
     * a range. Ids whose names start alike can lie hundreds of entries apart.
     */
    public static final int back = 0x7F080029;
    public static final int back_btn = 0x7F080098;
    public static final int back_city = 0x7F080025;
    public static final int back_layout = 0x7F080006;
    public static final int badItem_layout = 0x7F0800E3;
    public static final int bad_counts = 0x7F08010E;
    public static final int bad_sort = 0x7F0800E4;
    public static final int between = 0x7F08005E;
    public static final int bmapsView = 0x7F08012A;
    public static final int bmapsViewX = 0x7F08018C;
    public static final int book_list = 0x7F080013;
    /**
     * Shares its name with Layout.bpush_download_progress (0x7F030005). The two ints differ both
     * in kind (0x08 against 0x03) and in entry (0x156 against 0x05).
     */
    public static final int bpush_download_icon = 0x7F080152;
    public static final int bpush_download_progress = 0x7F080156;
    public static final int bpush_media_list_from_text = 0x7F08015C;
    public static final int bpush_media_list_img = 0x7F08015A;
    public static final int bpush_media_list_return_btn = 0x7F080157;
    public static final int bpush_media_list_time_text = 0x7F08015D;
    public static final int bpush_media_list_title = 0x7F08015B;
    public static final int bpush_media_none_layout = 0x7F080158;
    public static final int bpush_progress_percent = 0x7F080153;
    public static final int bpush_progress_text = 0x7F080155;
    public static final int bpush_progress_title = 0x7F080154;
    public static final int bpush_type_listview = 0x7F080159;
    public static final int broadcast_lable = 0x7F0800F1;
    public static final int btRelogin = 0x7F080238;
    public static final int bt_load = 0x7F08021D;
    public static final int btnBookOrderOpt = 0x7F08012F;
    /**
     * btnCancel (0x199) and btncancel (0x18F) differ only in the case of one letter. Java treats
     * them as two fields, so a name typed with the wrong case still compiles and yields the other
     * id.
     */
    public static final int btnCancel = 0x7F080199;
    public static final int btnCancelBookOrder = 0x7F0801DF;
    public static final int btnCancelOfBookOrder = 0x7F0801B6;
    public static final int btnCloseUnfinishOrderList = 0x7F080144;
    public static final int btnComplainAndEstimate = 0x7F0801A1;
    public static final int btnComplaint = 0x7F08019A;
    public static final int btnContinueBookOrder = 0x7F0801E0;
    public static final int btnDriverCall = 0x7F0801A0;
    public static final int btnEditWinCancel = 0x7F08015F;
    public static final int btnEditWinOK = 0x7F080160;
    public static final int btnEstimateOfHSList = 0x7F08020D;
    public static final int btnFinishLayerClose = 0x7F0801D5;
    public static final int btnFinishLayerClose23 = 0x7F08016D;
    /**
     * The five reason ids count down as the suffix counts up: Reason0 0x1DA, Reason1 0x1D9,
     * Reason2 0x1D8, Reason3 0x1D7 and Reason4 0x1D6. For these five, the entry equals 0x1DA minus
     * the suffix. Nothing in this class binds them to that formula, so code that derives one id
     * from another depends on these exact values.
     */
    public static final int btnFinishLayerReason0 = 0x7F0801DA;
    public static final int btnFinishLayerReason1 = 0x7F0801D9;
    public static final int btnFinishLayerReason2 = 0x7F0801D8;
    public static final int btnFinishLayerReason3 = 0x7F0801D7;
    public static final int btnFinishLayerReason4 = 0x7F0801D6;
    public static final int btnFinishOrder = 0x7F080201;
    public static final int btnHome = 0x7F080164;
    public static final int btnInstantOrderOpt = 0x7F080130;
    public static final int btnLogin = 0x7F080125;
    public static final int btnModifyCancel = 0x7F08023C;
    public static final int btnModifyOk = 0x7F08023D;
    public static final int btnModifyPassword = 0x7F080234;
    public static final int btnMores = 0x7F080168;
    public static final int btnOK = 0x7F080190;
    public static final int btnOkOfBookOrder = 0x7F0801B7;
    public static final int btnOrderDialogCancel = 0x7F0801CF;
    public static final int btnOrderDialogOK = 0x7F0801D0;
    public static final int btnRapidBook2 = 0x7F08017E;
    public static final int btnResendBookOrderCancel = 0x7F0801CB;
    public static final int btnResendBookOrderOK = 0x7F0801CC;
    public static final int btnResendBookOrderPutHall = 0x7F0801CA;
    public static final int btnSubmit = 0x7F080061;
    public static final int btn_delTags = 0x7F080243;
    public static final int btn_findpwd = 0x7F080127;
    public static final int btn_init = 0x7F080241;
    public static final int btn_initAK = 0x7F080240;
    public static final int btn_regist = 0x7F080128;
    public static final int btn_rich = 0x7F080244;
    public static final int btn_setTags = 0x7F080242;
    public static final int btncancel = 0x7F08018F;
    public static final int btnfinish = 0x7F080066;
    /**
     * button1 (0x150) and button2 (0x151) stand apart from button3 to button8, which sit at 0x1A2
     * to 0x1A7. In that block, button3 to button6 rise one by one from 0x1A2, but button7 is 0x1A7
     * and button8 is 0x1A6. Adding the suffix gap of 5 to button3 gives 0x1A2 + 5 = 0x1A7, which
     * is button7, not button8.
     */
    public static final int button1 = 0x7F080150;
    public static final int button2 = 0x7F080151;
    public static final int button3 = 0x7F0801A2;
    public static final int button4 = 0x7F0801A3;
    public static final int button5 = 0x7F0801A4;
    public static final int button6 = 0x7F0801A5;
    public static final int button7 = 0x7F0801A7;
    public static final int button8 = 0x7F0801A6;
    public static final int buttonLayout = 0x7F080086;
    public static final int call_lable = 0x7F0800F2;
    public static final int calllist = 0x7F080039;
    public static final int callphone = 0x7F080040;
    public static final int camera = 0x7F080048;
    public static final int camera_btn = 0x7F08002D;
    public static final int cancelBtn = 0x7F0800D6;
    public static final int car_id = 0x7F08004B;
    public static final int carcompany = 0x7F080049;
    public static final int childlayout = 0x7F080081;
    public static final int city = 0x7F08001F;
    public static final int cityOfBookOrder = 0x7F0801C1;
    public static final int city_list = 0x7F08001E;
    public static final int city_main = 0x7F080023;
    public static final int cityid = 0x7F080170;
    public static final int citylay = 0x7F08016F;
    public static final int citylist = 0x7F080028;
    public static final int cityname = 0x7F080082;
    public static final int citysize = 0x7F080020;
    public static final int clickLayout = 0x7F0800EE;
    public static final int click_order = 0x7F080076;
    public static final int click_show = 0x7F0800D0;
    public static final int comment_content = 0x7F0800BF;
    public static final int comment_lable = 0x7F0800F0;
    public static final int comment_text = 0x7F0800EF;
    public static final int comment_type = 0x7F0800BC;
    public static final int commented_time = 0x7F0800BD;
    public static final int comments_list = 0x7F0800D2;
    public static final int complain = 0x7F0800F7;
    public static final int complainted_counts = 0x7F0800CD;
    public static final int confirm_btn = 0x7F08010A;
    public static final int confirm_verify = 0x7F080109;
    public static final int confirminfo = 0x7F080108;
    public static final int confuse = 0x7F0800A6;
    public static final int contactUs = 0x7F080096;
    public static final int content = 0x7F08023E;
    public static final int countdown = 0x7F080077;
    public static final int d_offlinemap = 0x7F08016A;
    public static final int date_or_time = 0x7F0800E8;
    /**
     * dayOfBookOrder (0x1BD), hourOfBookOrder (0x1BE) and minsOfBookOrder (0x1BF) are consecutive.
     * They are followed by llChoseCityOfBookOrder (0x1C0) and cityOfBookOrder (0x1C1), so these
     * OfBookOrder ids share one stretch of entries even though the listing scatters them.
     */
    public static final int dayOfBookOrder = 0x7F0801BD;
    public static final int del = 0x7F080174;
    public static final int deletebt = 0x7F080088;
    public static final int deliver_line = 0x7F0800E5;
    public static final int departure = 0x7F0800EB;
    public static final int departure_or_distance = 0x7F080074;
    public static final int destination_or_departure = 0x7F080075;
    public static final int destination_tie = 0x7F080057;
    public static final int didi_broadcast = 0x7F080034;
    public static final int dirver_card_photo = 0x7F08002B;
    public static final int distance_and_tip = 0x7F080071;
    public static final int distance_to_driver = 0x7F08001A;
    public static final int dnavigationBack = 0x7F0800F9;
    public static final int down_tv = 0x7F08017A;
    public static final int down_tvPb = 0x7F08017C;
    public static final int downloadBtn = 0x7F080021;
    public static final int downloadMethod = 0x7F080026;
    public static final int download_offline = 0x7F080092;
    public static final int download_percent = 0x7F080085;
    public static final int download_title = 0x7F080027;
    public static final int drback = 0x7F0800FB;
    public static final int driverCompanyEdit = 0x7F08009F;
    public static final int driverComplainTitleLayout = 0x7F0800F6;
    public static final int driverInfoLayout = 0x7F08009A;
    public static final int driverLicenseNumberEdit = 0x7F0800A0;
    public static final int driverMainBackground = 0x7F08002F;
    public static final int driverMainTitleLayout = 0x7F0800F3;
    public static final int driverMsisdnEdit = 0x7F08009D;
    public static final int driverNameEdit = 0x7F08009C;
    public static final int driverNavigationTitleLayout = 0x7F080024;
    public static final int driverSerialEdit = 0x7F08009E;
    public static final int driver_info = 0x7F0800C1;
    public static final int drivercomplain = 0x7F080052;
    public static final int drivermain_layout = 0x7F080036;
    public static final int drivermain_mapview = 0x7F080031;
    public static final int drivermeetpass_layout = 0x7F08003C;
    public static final int drivermeetpass_menu = 0x7F08003D;
    public static final int drivermeetpass_play = 0x7F08003E;
    public static final int drivername = 0x7F08004D;
    public static final int driverpwd = 0x7F08004E;
    public static final int drivertel = 0x7F08004C;
    public static final int drnextstep = 0x7F0800FC;
    public static final int editPhoto = 0x7F08009B;
    public static final int editText2 = 0x7F08018E;
    public static final int editTextName = 0x7F080123;
    public static final int editTextPWD = 0x7F080124;
    public static final int editor_layout = 0x7F080008;
    public static final int editpwd = 0x7F0800A1;
    public static final int edtCommentsSuggestions = 0x7F080060;
    public static final int edtRecommend = 0x7F0800DE;
    public static final int etDateOfBookOrder = 0x7F0801AE;
    public static final int etEndPlaceOfInstantOrder = 0x7F0801DC;
    public static final int etEndpalceOfBookOrder = 0x7F0801B4;
    public static final int etRegionOfBookOrder = 0x7F0801AF;
    public static final int etStartPalceOfBookOrder = 0x7F0801B2;
    public static final int exitloginbtn = 0x7F080097;
    /**
     * Layout.feedback (0x7F03000D) uses the same name. This field is the view id 0x7F080095, and
     * only the class qualifier in the source separates the two.
     */
    public static final int feedback = 0x7F080095;
    public static final int finish_btn = 0x7F08002E;
    public static final int firstbt = 0x7F080087;
    public static final int forget_pwd = 0x7F08007F;
    public static final int fpwd_phone = 0x7F080063;
    public static final int fpwd_uername = 0x7F080062;
    public static final int get = 0x7F080175;
    public static final int goodItem_layout = 0x7F0800E1;
    public static final int good_sort = 0x7F0800E2;
    public static final int gridView = 0x7F0800D7;
    public static final int guide_lable = 0x7F0800A9;
    public static final int help = 0x7F0800F4;
    public static final int honorFrame = 0x7F08003A;
    public static final int honourback = 0x7F08006C;
    public static final int honourweb = 0x7F08006D;
    public static final int hourOfBookOrder = 0x7F0801BE;
    public static final int iOrderWaitWin = 0x7F08013D;
    public static final int ibChoseComplaintReason = 0x7F080198;
    public static final int ibModify = 0x7F080233;
    public static final int icon1 = 0x7F08014C;
    public static final int image = 0x7F080121;
    public static final int imageView1 = 0x7F080236;
    public static final int img = 0x7F080183;
    public static final int imgBtnAccept = 0x7F080117;
    public static final int img_startBtn = 0x7F0800D3;
    public static final int info = 0x7F080230;
    public static final int input = 0x7F080122;
    public static final int inputpwd = 0x7F08007C;
    public static final int intelligent_layout = 0x7F08000A;
    public static final int intelligent_sort = 0x7F08000B;
    public static final int item_layout = 0x7F0800E7;
    public static final int items = 0x7F08014E;
    public static final int ivAboutLogo = 0x7F080118;
    public static final int ivAboutName = 0x7F080119;
    public static final int ivAd = 0x7F080134;
    public static final int ivCarBrand = 0x7F080212;
    public static final int ivDriverPhoto = 0x7F08019C;
    public static final int ivGotoMapOfUFOLis = 0x7F0801E6;
    public static final int ivHideWaitOrder = 0x7F08013F;
    public static final int ivLapStatus = 0x7F08021C;
    public static final int ivMapCenter = 0x7F080132;
    public static final int ivMapCenterTop = 0x7F080131;
    public static final int ivMsgPic = 0x7F080179;
    public static final int ivPhoto = 0x7F080214;
    /**
     * ivSelfLoc (0x12C), ivSelfLoc2 (0x13E) and ivSelfLoc3 (0x135) follow neither suffix order nor
     * a fixed step. The value of ivSelfLoc3 lies between the other two.
     */
    public static final int ivSelfLoc = 0x7F08012C;
    public static final int ivSelfLoc2 = 0x7F08013E;
    public static final int ivSelfLoc3 = 0x7F080135;
    public static final int ivTitleFinishLayer = 0x7F0801D2;
    public static final int ivUserPhoto = 0x7F080231;
    public static final int iv_selected_tip = 0x7F0800ED;
    public static final int ivsplash_txt = 0x7F080146;
    public static final int jump = 0x7F0800FE;
    public static final int lable_back = 0x7F080007;
    public static final int lable_editor_complete = 0x7F0800E0;
    public static final int lasttime_layout = 0x7F080010;
    public static final int lasttime_sort = 0x7F080011;
    public static final int lay_account = 0x7F08021E;
    public static final int lay_captcha = 0x7F080220;
    public static final int lay_name = 0x7F080223;
    public static final int lay_password = 0x7F080225;
    public static final int lay_password2 = 0x7F080227;
    public static final int leaved = 0x7F080058;
    public static final int level_lable = 0x7F0800B9;
    public static final int license_id = 0x7F08004A;
    public static final int line = 0x7F080089;
    public static final int list = 0x7F08005C;
    public static final int list2 = 0x7F080203;
    public static final int llAboutBottom = 0x7F08011C;
    public static final int llBooking = 0x7F080113;
    public static final int llChoseCityOfBookOrder = 0x7F0801C0;
    public static final int llChoseDateOfBookOrder = 0x7F0801BC;
    public static final int llChoseOKOfBookOrder = 0x7F0801BA;
    public static final int llDriverInfo = 0x7F08019B;
    public static final int llEditOrder = 0x7F08012B;
    public static final int llEstimateOfHSList = 0x7F08020B;
    public static final int llFinishLayerClose = 0x7F0801D4;
    public static final int llNow = 0x7F080111;
    public static final int llOptBookOrder = 0x7F0801DE;
    public static final int llOptOfBookOrder = 0x7F0801B5;
    public static final int llOrderAddPriceOfHSList = 0x7F08021A;
    public static final int llOrderDialog = 0x7F0801CD;
    public static final int llOrderDialogInfo = 0x7F0801C3;
    public static final int llOrderFinishLayer = 0x7F0801D1;
    public static final int llOrderRemainTime = 0x7F0801FB;
    public static final int llOrderWaitInfo = 0x7F08013C;
    public static final int llOrderWaitInnerWin = 0x7F0801F1;
    public static final int llRemainPath = 0x7F0801F8;
    public static final int llRemainPathAndTime = 0x7F0801F7;
    public static final int llRemainPathAndTimeLoading = 0x7F0801FE;
    public static final int llResendBookOrderDialog = 0x7F0801C2;
    public static final int llTitleOfUFOList = 0x7F0801E1;
    public static final int llUnfinishOrderList = 0x7F080141;
    public static final int llVoice = 0x7F08010F;
    public static final int llWaitingBackground = 0x7F080136;
    public static final int loadbtn = 0x7F0800D4;
    /**
     * login also names Strings.login, 0x7F0A0042. This field is the view id 0x7F08007E, and the
     * two values are equal only in their top byte.
     */
    public static final int login = 0x7F08007E;
    public static final int loginpage = 0x7F080120;
    public static final int longest_layout = 0x7F08000E;
    public static final int longest_sort = 0x7F08000F;
    public static final int lvEditWinHistory = 0x7F080162;
    public static final int lvtaxihelp = 0x7F08022F;
    public static final int mainLayout = 0x7F080005;
    public static final int map = 0x7F08005D;
    public static final int map_download_method = 0x7F080033;
    public static final int maplayout = 0x7F080030;
    public static final int message = 0x7F08014D;
    public static final int minsOfBookOrder = 0x7F0801BF;
    public static final int month_orders = 0x7F0800CC;
    public static final int month_times = 0x7F0800C9;
    public static final int more = 0x7F0800F5;
    public static final int more2 = 0x7F080041;
    public static final int moresettings = 0x7F0800FA;
    public static final int msbAddPrice = 0x7F0801AD;
    public static final int msbInvaildDateTime = 0x7F0801C9;
    public static final int myView = 0x7F080069;
    public static final int nearest_layout = 0x7F08000C;
    public static final int nearest_sort = 0x7F08000D;
    public static final int need_score = 0x7F0800C4;
    public static final int new_lable = 0x7F080017;
    public static final int newpwd = 0x7F080105;
    /**
     * next_step1 is entry 0x4F and next_step2 is 0x47, so the second step has the lower id. As
     * with the other numbered ids here, the suffix says nothing about value order.
     */
    public static final int next_step1 = 0x7F08004F;
    public static final int next_step2 = 0x7F080047;
    public static final int normal_questions = 0x7F080090;
    public static final int not_show_again = 0x7F0800A3;
    public static final int notice_content = 0x7F0800A2;
    public static final int oldpwd = 0x7F080104;
    public static final int online_time = 0x7F0800C5;
    public static final int orderMethod = 0x7F08008F;
    public static final int order_cancel = 0x7F08001C;
    public static final int order_click = 0x7F08001D;
    public static final int order_content = 0x7F080070;
    public static final int order_distance = 0x7F08001B;
    public static final int order_guide = 0x7F0800A8;
    public static final int order_guide_content = 0x7F0800AA;
    public static final int order_guide_webview = 0x7F0800AB;
    public static final int order_info = 0x7F0800C8;
    public static final int order_price = 0x7F080015;
    public static final int order_score = 0x7F080016;
    public static final int order_time = 0x7F080014;
    public static final int order_tip_number = 0x7F080073;
    public static final int order_type = 0x7F0800E9;
    public static final int orders_rank = 0x7F0800C6;
    public static final int orders_tv = 0x7F080078;
    public static final int other = 0x7F080059;
    public static final int other_content = 0x7F08005A;
    public static final int over_fifteen = 0x7F080056;
    public static final int package_size = 0x7F080083;
    public static final int pageControl = 0x7F08006B;
    public static final int pasnger_layout = 0x7F08010C;
    public static final int pasnger_orders_count = 0x7F08010D;
    public static final int passenger_phone = 0x7F0800BE;
    public static final int passengers_comments = 0x7F0800CF;
    public static final int pb = 0x7F08017B;
    public static final int pbLoadingBar = 0x7F0801FF;
    public static final int pbProgressBarOfTitle = 0x7F080166;
    public static final int perpare_title = 0x7F0800FF;
    public static final int personal_back = 0x7F0800C0;
    public static final int personal_center = 0x7F080038;
    public static final int personinfo = 0x7F08008C;
    public static final int pg = 0x7F080177;
    public static final int photo_layout = 0x7F08002A;
    public static final int photo_tip = 0x7F08002C;
    public static final int photos = 0x7F080046;
    public static final int pickup = 0x7F08003F;
    public static final int picture = 0x7F080044;
    public static final int pictureview = 0x7F080043;
    public static final int pictureways = 0x7F080045;
    public static final int playLayout = 0x7F08006E;
    public static final int play_or_book = 0x7F08006F;
    public static final int position = 0x7F080037;
    public static final int probar = 0x7F080084;
    public static final int progress = 0x7F0800DA;
    public static final int progressBar1 = 0x7F080148;
    public static final int pwd_notice = 0x7F080067;
    public static final int pwdsure = 0x7F080106;
    public static final int questionView = 0x7F0800DC;
    public static final int questions_list = 0x7F0800DB;
    public static final int ratingBar1 = 0x7F08014F;
    public static final int rbDialogScore = 0x7F0801CE;
    public static final int rbDriverEstimateScore = 0x7F08019E;
    public static final int rbEstimateScoreOfHSList = 0x7F08020C;
    public static final int reason = 0x7F080053;
    public static final int reason_tip = 0x7F080051;
    public static final int recevie_order_status = 0x7F08003B;
    public static final int recommand_drivers = 0x7F0800CB;
    public static final int recommand_passengers = 0x7F0800CE;
    public static final int recommend = 0x7F080094;
    public static final int recommendDrv = 0x7F080093;
    public static final int reconciliation = 0x7F080054;
    public static final int refresh_data = 0x7F080009;
    public static final int reg_account = 0x7F08021F;
    public static final int reg_captcha = 0x7F080221;
    public static final int reg_email = 0x7F080229;
    public static final int reg_name = 0x7F080224;
    public static final int reg_password = 0x7F080226;
    public static final int reg_password2 = 0x7F080228;
    public static final int register = 0x7F08007D;
    public static final int register_btn = 0x7F080222;
    public static final int register_btn2 = 0x7F08022A;
    public static final int registerjump = 0x7F0800FD;
    public static final int relativeLayout1 = 0x7F080178;
    public static final int removeBtn = 0x7F0800D5;
    public static final int retvLayout = 0x7F08008B;
    public static final int rlChoseLayerOfBookOrder = 0x7F0801B8;
    public static final int rlEditOrderbg = 0x7F08012E;
    public static final int rlFloatLayer = 0x7F080140;
    public static final int rlModifyPasswordWin = 0x7F080239;
    public static final int rlPassengerMainWin = 0x7F080129;
    public static final int rlWaitingBackground = 0x7F080133;
    public static final int rlvUnfinishOrderList = 0x7F080143;
    public static final int road_state = 0x7F080035;
    public static final int rp_Title = 0x7F080245;
    public static final int rp_contents = 0x7F080246;
    public static final int safeguard_lable = 0x7F0800B1;
    public static final int safeguard_plan = 0x7F0800B0;
    public static final int safeguard_plan_content = 0x7F0800B2;
    public static final int safeguard_plan_webview = 0x7F0800B3;
    public static final int sagress = 0x7F08022D;
    public static final int sagresstxt = 0x7F08022E;
    public static final int sbPayCost = 0x7F0801DD;
    public static final int scan = 0x7F08018B;
    public static final int score_level = 0x7F0800C2;
    public static final int search = 0x7F08018A;
    public static final int sendtophone = 0x7F080064;
    public static final int seprator = 0x7F08007B;
    public static final int service_lable = 0x7F0800AD;
    public static final int service_standard = 0x7F0800AC;
    public static final int service_standard_content = 0x7F0800AE;
    public static final int service_standard_webview = 0x7F0800AF;
    public static final int settingsnavigation = 0x7F0800F8;
    public static final int show_click_lable = 0x7F0800EC;
    public static final int show_lable = 0x7F0800D1;
    public static final int show_no_data = 0x7F080012;
    public static final int show_no_list = 0x7F0800E6;
    public static final int speaker_view = 0x7F08008E;
    public static final int spinner = 0x7F080247;
    /**
     * start (0x172), stop (0x173), del (0x174) and get (0x175) form a consecutive run even though
     * their names are far apart in the listing. text (0x176) and pg (0x177) continue the same run.
     */
    public static final int start = 0x7F080172;
    public static final int stop = 0x7F080173;
    public static final int striveorder = 0x7F0800A7;
    public static final int submit = 0x7F08005B;
    public static final int submit2 = 0x7F080107;
    public static final int taix_list = 0x7F080099;
    public static final int tbnEditWinClearHistory = 0x7F080163;
    public static final int tcCarNumber = 0x7F08019D;
    public static final int telnum = 0x7F08007A;
    public static final int text = 0x7F080176;
    public static final int textView = 0x7F080068;
    public static final int textView1 = 0x7F08011E;
    public static final int textView2 = 0x7F08011F;
    public static final int textView3 = 0x7F08016E;
    public static final int textView4 = 0x7F080137;
    public static final int text_head = 0x7F08023F;
    /**
     * theme1 to theme5 are consecutive, from 0x184 to 0x188. For these five the entry equals 0x183
     * plus the suffix; theme3, for example, is 0x183 + 3 = 0x186.
     */
    public static final int theme1 = 0x7F080184;
    public static final int theme2 = 0x7F080185;
    public static final int theme3 = 0x7F080186;
    public static final int theme4 = 0x7F080187;
    public static final int theme5 = 0x7F080188;
    public static final int time = 0x7F080072;
    /**
     * Color.title (0x7F06000B) shares this name. This value, 0x7F0800D8, is a view id.
     */
    public static final int title = 0x7F0800D8;
    public static final int total_orders = 0x7F0800CA;
    public static final int total_score = 0x7F0800C3;
    public static final int tvAccountStatus = 0x7F080237;
    /**
     * tvAddPrice0 to tvAddPrice4 occupy 0x1A8 to 0x1AC in suffix order, so tvAddPrice0 + n equals
     * tvAddPriceN for n from 0 to 4. With n = 5 the sum is 0x7F0801AD, which is msbAddPrice.
     */
    public static final int tvAddPrice0 = 0x7F0801A8;
    public static final int tvAddPrice1 = 0x7F0801A9;
    public static final int tvAddPrice2 = 0x7F0801AA;
    public static final int tvAddPrice3 = 0x7F0801AB;
    public static final int tvAddPrice4 = 0x7F0801AC;
    public static final int tvAddress = 0x7F080112;
    public static final int tvAlias = 0x7F08020E;
    public static final int tvApplyCalcelOrder = 0x7F08014B;
    public static final int tvBeginPlaceOfInstantOrder = 0x7F0801DB;
    public static final int tvBookCount = 0x7F080210;
    public static final int tvBookDate = 0x7F080193;
    public static final int tvBookDateOfHSList = 0x7F080205;
    public static final int tvBookDateOfUFOList = 0x7F0801EA;
    public static final int tvBookOrderCount = 0x7F080195;
    public static final int tvCancelOrderOfUFOList = 0x7F0801ED;
    public static final int tvCarColor = 0x7F080213;
    public static final int tvChoseOKOfBookOrder = 0x7F0801BB;
    public static final int tvChoseTitleOfBookOrder = 0x7F0801B9;
    public static final int tvComplaintContent = 0x7F080197;
    public static final int tvCredit = 0x7F08020F;
    public static final int tvDriverAlias = 0x7F080194;
    public static final int tvDriverBookCount = 0x7F08019F;
    public static final int tvDriverResultOfHSList = 0x7F08020A;
    public static final int tvEditWinText = 0x7F080161;
    public static final int tvEditWinTitle = 0x7F08015E;
    public static final int tvEndPlace = 0x7F080192;
    public static final int tvFailCount = 0x7F080211;
    public static final int tvFailOrderBook = 0x7F080196;
    public static final int tvFinishOrder = 0x7F080202;
    public static final int tvFrom = 0x7F080115;
    public static final int tvGoTime = 0x7F080114;
    public static final int tvIndexNoOfHSList = 0x7F080215;
    public static final int tvIndexNoOfUFOList = 0x7F0801E2;
    public static final int tvInsertDateOfHSList = 0x7F080217;
    public static final int tvInsertDateOfUFOList = 0x7F0801E4;
    public static final int tvInstruction = 0x7F0800DF;
    public static final int tvLoad = 0x7F080169;
    public static final int tvLoadMessage = 0x7F080149;
    public static final int tvLoadMsg = 0x7F080189;
    public static final int tvLoadingMessage = 0x7F080200;
    public static final int tvModifyPassword = 0x7F080235;
    public static final int tvMsgOfUFOList = 0x7F0801EC;
    public static final int tvMsgUnfinishOrderList = 0x7F080142;
    public static final int tvOptMessage = 0x7F08012D;
    public static final int tvOrderAddPrice = 0x7F0801F6;
    public static final int tvOrderAddPriceOfHSList = 0x7F08021B;
    public static final int tvOrderAddPriceOfUFOList = 0x7F0801E7;
    public static final int tvOrderBookDate = 0x7F0801F3;
    public static final int tvOrderDialogContent = 0x7F0801C8;
    public static final int tvOrderDialogTitle = 0x7F0801C4;
    public static final int tvOrderInfoEndPlace = 0x7F0801C7;
    public static final int tvOrderInfoStartPlace = 0x7F0801C6;
    public static final int tvOrderInfoTime = 0x7F0801C5;
    public static final int tvOrderPlaceEnd = 0x7F0801F5;
    public static final int tvOrderPlaceStart = 0x7F0801F4;
    public static final int tvOrderRemainTime = 0x7F0801FC;
    public static final int tvOrderRemainTimeUnit = 0x7F0801FD;
    public static final int tvOrderSid = 0x7F0801D3;
    public static final int tvOrderStatusOfHSList = 0x7F080219;
    public static final int tvOrderStatusOfUFOList = 0x7F0801E8;
    public static final int tvOrderType = 0x7F0801F2;
    public static final int tvOrderTypeOfHSList = 0x7F080216;
    public static final int tvOrderTypeOfUFOList = 0x7F0801E3;
    public static final int tvPassengerResultOfHSList = 0x7F080209;
    public static final int tvPayCostOfHSList = 0x7F080208;
    public static final int tvPayCostOfUFOList = 0x7F0801EF;
    public static final int tvPlaceEndOfHSList = 0x7F080207;
    public static final int tvPlaceEndOfUFOList = 0x7F0801EE;
    public static final int tvRegionOfHSList = 0x7F080204;
    public static final int tvRegionOfUFOList = 0x7F0801E9;
    public static final int tvRemainPath = 0x7F0801F9;
    public static final int tvRemainPathUnit = 0x7F0801FA;
    public static final int tvResultOfUFOList = 0x7F0801F0;
    public static final int tvSecond = 0x7F080110;
    public static final int tvStartPlace = 0x7F080191;
    public static final int tvStartPlace2OfHSList = 0x7F080206;
    public static final int tvStartPlace2OfUFOList = 0x7F0801EB;
    public static final int tvStartPlaceOfHSList = 0x7F080218;
    public static final int tvStartPlaceOfUFOList = 0x7F0801E5;
    public static final int tvStatus = 0x7F080171;
    public static final int tvTip = 0x7F08005F;
    public static final int tvTipNumber = 0x7F080165;
    public static final int tvTo = 0x7F080116;
    public static final int tvUserAlias = 0x7F08017D;
    public static final int tvUserName = 0x7F080232;
    public static final int tvUserPassword = 0x7F08023A;
    public static final int tvUserPassword2 = 0x7F08023B;
    public static final int tvWaitMessage = 0x7F08013B;
    public static final int tvWaitRemainTime = 0x7F080139;
    public static final int tvWaitRotatebg = 0x7F08013A;
    public static final int tv_tell = 0x7F08011B;
    public static final int tvchoseTime = 0x7F08018D;
    public static final int tvcorintro = 0x7F08011A;
    public static final int tvmessage = 0x01010000;
    public static final int txtFather = 0x7F08008A;
    public static final int txtloadstate = 0x7F080022;
    public static final int update = 0x7F080091;
    public static final int update_level = 0x7F0800B8;
    public static final int update_level_content = 0x7F0800BA;
    public static final int update_level_webview = 0x7F0800BB;
    public static final int update_score = 0x7F0800C7;
    public static final int update_view = 0x7F08008D;
    public static final int updatephoto_camera = 0x7F080102;
    public static final int updatephoto_finish = 0x7F080103;
    public static final int updatephoto_photos = 0x7F080101;
    public static final int updatephoto_picture = 0x7F080100;
    public static final int upgrade_view = 0x7F080080;
    public static final int versionNumber = 0x7F08014A;
    public static final int viewpager = 0x7F080001;
    public static final int violate_lable = 0x7F0800B5;
    public static final int violate_punish = 0x7F0800B4;
    public static final int violate_punish_content = 0x7F0800B6;
    public static final int violate_punish_webview = 0x7F0800B7;
    public static final int voiceinfo = 0x7F0800A5;
    public static final int voicelay = 0x7F08010B;
    public static final int voiceplay = 0x7F0800A4;
    public static final int wait_time = 0x7F0800EA;
    public static final int waiting_layout = 0x7F0800D9;
    public static final int warning = 0x7F080050;
    /**
     * Strings.webProAddress (0x7F0A000B) has the same name. This view id, entry 0x11D, is a
     * separate number, so the Strings field serves text lookups and this one serves view lookups.
     */
    public static final int webProAddress = 0x7F08011D;
    /**
     * whatnew_view holds entry 0x000, the lowest Id entry, and is followed numerically by
     * viewpager (0x001) and whatnews_page_control (0x002). All three are listed near the end only
     * because the listing is alphabetical.
     */
    public static final int whatnew_view = 0x7F080000;
    public static final int whatnews_page_control = 0x7F080002;
    public static final int without_tip = 0x7F080055;
    public static final int workOffView = 0x7F080032;
    public static final int write_phone = 0x7F080065;
    /**
     * zoomR (0x248) sits just below zoom_in (0x249) and zoom_out (0x24A). It is listed before them
     * because 'R' (0x52) sorts before '_' (0x5F).
     */
    public static final int zoomR = 0x7F080248;
    /**
     * Drawable also has zoom_in (0x7F020097) and zoom_out (0x7F020098). These two view ids,
     * 0x7F080249 and 0x7F08024A, are separate resources, so the class qualifier must match the
     * kind of lookup.
     */
    public static final int zoom_in = 0x7F080249;
    public static final int zoom_out = 0x7F08024A;
  }
  /**
   * Forty-seven layout entries of kind 0x03 fill 0x00 (ab) to 0x2E (zoom), each value one above
   * the previous. Here listing order, name order and value order all coincide, and the first free
   * entry is 0x7F03002F.
   */
  public static final class Layout
  {
    public static final int ab = 0x7F030000;
    public static final int activity_login = 0x7F030001;
    public static final int activity_main_passenger = 0x7F030002;
    public static final int activity_splash = 0x7F030003;
    public static final int alertdialoglayout = 0x7F030004;
    public static final int bpush_download_progress = 0x7F030005;
    public static final int bpush_media_list = 0x7F030006;
    public static final int bpush_media_list_item = 0x7F030007;
    public static final int c_edittext_win = 0x7F030008;
    public static final int custom_titlebar = 0x7F030009;
    /**
     * Shares its name with Style.d_dialog (0x7F0B0008). This layout value is 0x7F03000A, and only
     * the class qualifier tells the two apart in source.
     */
    public static final int d_dialog = 0x7F03000A;
    public static final int d_main_offlinemap = 0x7F03000B;
    public static final int download_processbar = 0x7F03000C;
    public static final int feedback = 0x7F03000D;
    public static final int feedback_list_item = 0x7F03000E;
    public static final int gallery = 0x7F03000F;
    public static final int loadingalert = 0x7F030010;
    public static final int mark = 0x7F030011;
    public static final int offlinemap = 0x7F030012;
    /**
     * The twenty-one p_ layouts, from p_chose_date to p_userinfo, fill entries 0x13 to 0x27
     * without a gap, in the same order as their names.
     */
    public static final int p_chose_date = 0x7F030013;
    public static final int p_complaint = 0x7F030014;
    public static final int p_driverinfo = 0x7F030015;
    public static final int p_mores = 0x7F030016;
    public static final int p_order_addprice = 0x7F030017;
    public static final int p_order_book_edit = 0x7F030018;
    public static final int p_order_book_resend_dialog = 0x7F030019;
    public static final int p_order_dialog = 0x7F03001A;
    public static final int p_order_finish_layer = 0x7F03001B;
    public static final int p_order_instant_edit = 0x7F03001C;
    public static final int p_order_unfinish_list = 0x7F03001D;
    public static final int p_order_wait_win = 0x7F03001E;
    public static final int p_orderhistory = 0x7F03001F;
    public static final int p_orderhistory_childitem = 0x7F030020;
    public static final int p_orderhistory_childitem_driverinfo = 0x7F030021;
    public static final int p_orderhistory_listview = 0x7F030022;
    public static final int p_orderhistory_moredata = 0x7F030023;
    public static final int p_register = 0x7F030024;
    public static final int p_taxi_help = 0x7F030025;
    public static final int p_taxi_help_list = 0x7F030026;
    public static final int p_userinfo = 0x7F030027;
    public static final int pushcustom_activity = 0x7F030028;
    public static final int pushmain = 0x7F030029;
    public static final int registerprotocol = 0x7F03002A;
    public static final int simple_list_item_1 = 0x7F03002B;
    public static final int toast = 0x7F03002C;
    public static final int u_dropdown = 0x7F03002D;
    /**
     * zoom (0x2E) is the last layout entry. Id has zoom_in, zoom_out and zoomR but no plain zoom,
     * so ResourceIds.Id.zoom does not compile while ResourceIds.Layout.zoom does.
     */
    public static final int zoom = 0x7F03002E;
  }
  /**
   * A single entry of kind 0x0C, the highest kind byte used in this class, with main at entry
   * 0x0000.
   */
  public static final class Menu
  {
    public static final int main = 0x7F0C0000;
  }
  /**
   * One entry of kind 0x05. The kind bytes 0x02 through 0x0C are each used by exactly one nested
   * class here, so Raw's 0x05 sits between Anim's 0x04 and Color's 0x06.
   */
  public static final class Raw
  {
    public static final int p_200m = 0x7F050000;
  }
  /**
   * Ninety-five string entries of kind 0x0A fill 0x00 to 0x5E completely, each value used once.
   * The capitalized names lead the listing. RegisterProtocol (0x01) is listed before
   * RegisterProtocolTitle (0x00) because a name that is a prefix of another sorts first, even
   * though its entry is higher. The next free entry is 0x7F0A005F.
   */
  public static final class Strings
  {
    public static final int RegisterProtocol = 0x7F0A0001;
    public static final int RegisterProtocolTitle = 0x7F0A0000;
    public static final int ServiceAgree = 0x7F0A0010;
    public static final int account = 0x7F0A0043;
    public static final int action_settings = 0x7F0A0003;
    public static final int app_name = 0x7F0A0002;
    public static final int apply_cancel = 0x7F0A0048;
    public static final int argess_cancel = 0x7F0A0049;
    public static final int auto_save_password = 0x7F0A0046;
    public static final int copyright = 0x7F0A0007;
    public static final int copyright_us = 0x7F0A0008;
    public static final int corInro = 0x7F0A000F;
    public static final int cortell = 0x7F0A0009;
    public static final int custom_text_hint = 0x7F0A005A;
    public static final int d_alert_inv = 0x7F0A004E;
    public static final int d_registerURL = 0x7F0A004D;
    public static final int disargess_cancel = 0x7F0A004A;
    public static final int findpwd = 0x7F0A004B;
    public static final int findpwdURL = 0x7F0A004C;
    public static final int goto_jiezai = 0x7F0A0047;
    public static final int hello_world = 0x7F0A0004;
    public static final int isvlast = 0x7F0A000E;
    public static final int login = 0x7F0A0042;
    public static final int media = 0x7F0A0059;
    public static final int password = 0x7F0A0044;
    /**
     * The five prompt_err_ strings take entries 0x3B to 0x3F, directly after the qr_ block, in an
     * order unrelated to their names. prompt_err_uin_too_short is lowest at 0x3B and
     * prompt_err_empty_input is highest at 0x3F.
     */
    public static final int prompt_err_email_invalid = 0x7F0A003D;
    public static final int prompt_err_empty_input = 0x7F0A003F;
    public static final int prompt_err_invalid_input = 0x7F0A003E;
    public static final int prompt_err_uin_too_long = 0x7F0A003C;
    public static final int prompt_err_uin_too_short = 0x7F0A003B;
    /**
     * The qr_ strings occupy one block of forty entries, 0x13 to 0x3A, with no other string inside
     * it. Their values do not follow their names: qr_commit_password is 0x26 while
     * qr_commit_verify_code is 0x24.
     */
    public static final int qr_commit_password = 0x7F0A0026;
    public static final int qr_commit_verify_code = 0x7F0A0024;
    public static final int qr_committing_password = 0x7F0A0027;
    public static final int qr_committing_verify_code = 0x7F0A0025;
    public static final int qr_congratulations = 0x7F0A002E;
    public static final int qr_end_register = 0x7F0A001A;
    public static final int qr_exit_register = 0x7F0A0036;
    public static final int qr_input_mobile_num = 0x7F0A0017;
    public static final int qr_input_verify_code = 0x7F0A0023;
    public static final int qr_location = 0x7F0A0015;
    public static final int qr_login_now = 0x7F0A002F;
    public static final int qr_mobile_num = 0x7F0A0016;
    public static final int qr_mobile_verify = 0x7F0A0018;
    public static final int qr_password = 0x7F0A0021;
    public static final int qr_password_digits = 0x7F0A0028;
    public static final int qr_password_no_match = 0x7F0A002D;
    /**
     * qr_password_rule is entry 0x2A while qr_password_rule_2 is 0x29, one lower. The _2 suffix
     * does not mean a later entry.
     */
    public static final int qr_password_rule = 0x7F0A002A;
    public static final int qr_password_rule_2 = 0x7F0A0029;
    public static final int qr_pls_input_mobile_num = 0x7F0A0033;
    public static final int qr_pls_re_set_password = 0x7F0A002C;
    public static final int qr_pls_read_service_protocol = 0x7F0A001D;
    public static final int qr_pls_set_password = 0x7F0A002B;
    public static final int qr_re_password = 0x7F0A0022;
    public static final int qr_read_protocol = 0x7F0A001B;
    public static final int qr_reget_verify_code = 0x7F0A0032;
    public static final int qr_register = 0x7F0A0014;
    public static final int qr_register_new_num = 0x7F0A0013;
    public static final int qr_request_verify_code = 0x7F0A001E;
    public static final int qr_select_location = 0x7F0A0035;
    public static final int qr_sending_verify_code = 0x7F0A0020;
    public static final int qr_sent_sms = 0x7F0A0030;
    public static final int qr_service_protocol = 0x7F0A001C;
    public static final int qr_set_password = 0x7F0A0019;
    public static final int qr_time_reget_verify_code = 0x7F0A0031;
    public static final int qr_verify_code = 0x7F0A001F;
    public static final int qr_verify_code_error = 0x7F0A0034;
    public static final int qr_veriry = 0x7F0A0037;
    /**
     * qr_veriry_by_sms_1 (0x39) and qr_veriry_by_sms_2 (0x3A) are consecutive, unlike the
     * qr_password_rule pair. qr_veriry_by_url (0x38) comes just before them numerically even
     * though it is listed after them.
     */
    public static final int qr_veriry_by_sms_1 = 0x7F0A0039;
    public static final int qr_veriry_by_sms_2 = 0x7F0A003A;
    public static final int qr_veriry_by_url = 0x7F0A0038;
    public static final int register2 = 0x7F0A0045;
    public static final int register_tip = 0x7F0A0040;
    public static final int sending_request = 0x7F0A0041;
    public static final int share = 0x7F0A0006;
    public static final int tags_hint = 0x7F0A005B;
    /**
     * The eight text_btn_ strings fill 0x50 to 0x57. text_btn_init is 0x50 and text_btn_init1 is
     * 0x51, but text_btn_initAK is 0x53, with text_btn_rich between them at 0x52.
     */
    public static final int text_btn_delTags = 0x7F0A0055;
    public static final int text_btn_init = 0x7F0A0050;
    public static final int text_btn_init1 = 0x7F0A0051;
    public static final int text_btn_initAK = 0x7F0A0053;
    public static final int text_btn_rich = 0x7F0A0052;
    public static final int text_btn_senior = 0x7F0A0056;
    public static final int text_btn_set = 0x7F0A0057;
    public static final int text_btn_setTags = 0x7F0A0054;
    public static final int text_hint = 0x7F0A004F;
    public static final int text_media_title = 0x7F0A0058;
    public static final int title_history = 0x7F0A0005;
    public static final int tooList = 0x7F0A005C;
    /**
     * tvdistance and tvtime hold the two highest string entries, 0x5D and 0x5E. They share the tv
     * prefix with many Id fields, but they are string entries of kind 0x0A, not view ids.
     */
    public static final int tvdistance = 0x7F0A005D;
    public static final int tvtime = 0x7F0A005E;
    public static final int version = 0x7F0A000D;
    public static final int wb_d = 0x7F0A0011;
    public static final int wb_p = 0x7F0A0012;
    public static final int webCorAddress = 0x7F0A000A;
    public static final int webProAddress = 0x7F0A000B;
    public static final int webServiceAgreeAdd = 0x7F0A000C;
  }
  /**
   * Nine style entries of kind 0x0B cover 0x00 to 0x08. Dialog (0x05) and dialog (0x04) differ
   * only in case and are two separate fields, and d_dialog (0x08) repeats a Layout name.
   * Capitalized names come first in the listing, so activityTitlebar (0x03) appears after
   * DialogText_Title (0x07).
   */
  public static final class Style
  {
    public static final int AppBaseTheme = 0x7F0B0000;
    public static final int AppTheme = 0x7F0B0001;
    public static final int CustomWindowTitleBackground = 0x7F0B0002;
    public static final int Dialog = 0x7F0B0005;
    public static final int DialogText = 0x7F0B0006;
    /**
     * The underscore is part of the identifier. Dialog (0x05), DialogText (0x06) and
     * DialogText_Title (0x07) are three distinct fields whose entries happen to sit side by side.
     */
    public static final int DialogText_Title = 0x7F0B0007;
    public static final int activityTitlebar = 0x7F0B0003;
    public static final int d_dialog = 0x7F0B0008;
    public static final int dialog = 0x7F0B0004;
  }
}
