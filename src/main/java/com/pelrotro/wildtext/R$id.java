/*
 * Declares 1048 int constants, one per named identifier, with no methods and no state beyond the
 * constants themselves. The values run without gaps from 0x7f0a0000 to 0x7f0a0417. They are handed
 * out in the character-code order of the field names, so uppercase-initial names come first and
 * digit suffixes sort as text rather than as numbers. Each field is a compile-time constant, so
 * javac copies its value into every class that reads it instead of linking to this field at run
 * time. Callers only read the static fields, because the class is final and its constructor is
 * private.
 */
package com.pelrotro.wildtext;

/** Resource identifiers. */
public final class R$id {
  /**
   * Lowest value in the table. Each later field is exactly one more than the field before it, so a
   * field's value is 0x7f0a0000 plus its zero-based position in name order. For example, CTRL is
   * the fourth field and gets 0x7f0a0003.
   */
  public static final int ALT = 0x7f0a0000;

  /**
   * Every field here is static final with a literal initializer, which makes it a compile-time
   * constant. javac copies the number into each class that reads it. If this value changes, a
   * class that is not recompiled keeps the old number.
   */
  public static final int BOTTOM_END = 0x7f0a0001;

  /**
   * These ids are plain ints, so they share one type with every other int. The compiler cannot
   * flag one of them passed where a different kind of int is expected, nor tell one id here from
   * another.
   */
  public static final int BOTTOM_START = 0x7f0a0002;

  public static final int CTRL = 0x7f0a0003;

  /**
   * Comes after CTRL because the ordering compares character codes and does not ignore case. At
   * the second character, 'T' (0x54) is below 'h' (0x68), so CTRL takes 0x7f0a0003 and this field
   * takes 0x7f0a0004.
   */
  public static final int ChasingDots = 0x7f0a0004;

  public static final int Circle = 0x7f0a0005;

  /**
   * Every field shares the upper 16 bits 0x7f0a and differs only in the low 16 bits, which run
   * from 0x0000 to 0x0417. This field's low half is 0x0006, its position in name order.
   */
  public static final int CubeGrid = 0x7f0a0006;

  public static final int DoubleBounce = 0x7f0a0007;

  /**
   * Sorted ahead of FadingCircle because 'U' (0x55) is below 'a' (0x61). An all-caps name and a
   * mixed-case name with the same first letter are ordered by that raw code comparison alone.
   */
  public static final int FUNCTION = 0x7f0a0008;

  public static final int FadingCircle = 0x7f0a0009;

  public static final int FoldingCube = 0x7f0a000a;

  public static final int META = 0x7f0a000b;

  public static final int MultiplePulse = 0x7f0a000c;

  public static final int MultiplePulseRing = 0x7f0a000d;

  public static final int NO_DEBUG = 0x7f0a000e;

  public static final int Pulse = 0x7f0a000f;

  public static final int PulseRing = 0x7f0a0010;

  public static final int RotatingCircle = 0x7f0a0011;

  public static final int RotatingPlane = 0x7f0a0012;

  /**
   * SHIFT precedes SHOW_ALL because 'I' is below 'O' at the third character. The underscore only
   * decides the order when two names share every character before it, as SHOW_ALL, SHOW_PATH and
   * SHOW_PROGRESS do.
   */
  public static final int SHIFT = 0x7f0a0013;

  public static final int SHOW_ALL = 0x7f0a0014;

  public static final int SHOW_PATH = 0x7f0a0015;

  public static final int SHOW_PROGRESS = 0x7f0a0016;

  public static final int SYM = 0x7f0a0017;

  public static final int TOP_END = 0x7f0a0018;

  public static final int TOP_START = 0x7f0a0019;

  public static final int ThreeBounce = 0x7f0a001a;

  public static final int WanderingCubes = 0x7f0a001b;

  /**
   * Last of the 29 fields whose names start with an uppercase letter, holding 0x7f0a001c. Every
   * lowercase-initial name sorts after the whole uppercase group, so those names start at the next
   * value.
   */
  public static final int Wave = 0x7f0a001c;

  /**
   * First lowercase-initial name. Its value 0x7f0a001d equals 0x7f0a0000 plus the 29
   * uppercase-initial fields before it, and the remaining 1019 fields all follow it.
   */
  public static final int accelerate = 0x7f0a001d;

  public static final int acceptBtn = 0x7f0a001e;

  public static final int accessibility_action_clickable_span = 0x7f0a001f;

  /**
   * Opens a run of 32 fields with suffixes 0 to 31, ordered as text rather than as numbers. After
   * _0 and _1 come _10 to _19, then _2, and so on. The suffix is therefore not an offset from this
   * field: _10 is 0x7f0a0022, while _2 is 0x7f0a002c.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0020;

  public static final int accessibility_custom_action_1 = 0x7f0a0021;

  public static final int accessibility_custom_action_10 = 0x7f0a0022;

  public static final int accessibility_custom_action_11 = 0x7f0a0023;

  public static final int accessibility_custom_action_12 = 0x7f0a0024;

  public static final int accessibility_custom_action_13 = 0x7f0a0025;

  public static final int accessibility_custom_action_14 = 0x7f0a0026;

  public static final int accessibility_custom_action_15 = 0x7f0a0027;

  public static final int accessibility_custom_action_16 = 0x7f0a0028;

  public static final int accessibility_custom_action_17 = 0x7f0a0029;

  public static final int accessibility_custom_action_18 = 0x7f0a002a;

  public static final int accessibility_custom_action_19 = 0x7f0a002b;

  /**
   * Takes 0x7f0a002c, twelve past _0, because _1 and the ten names _10 to _19 sort between them.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a002c;

  public static final int accessibility_custom_action_20 = 0x7f0a002d;

  public static final int accessibility_custom_action_21 = 0x7f0a002e;

  public static final int accessibility_custom_action_22 = 0x7f0a002f;

  public static final int accessibility_custom_action_23 = 0x7f0a0030;

  public static final int accessibility_custom_action_24 = 0x7f0a0031;

  public static final int accessibility_custom_action_25 = 0x7f0a0032;

  public static final int accessibility_custom_action_26 = 0x7f0a0033;

  public static final int accessibility_custom_action_27 = 0x7f0a0034;

  public static final int accessibility_custom_action_28 = 0x7f0a0035;

  public static final int accessibility_custom_action_29 = 0x7f0a0036;

  public static final int accessibility_custom_action_3 = 0x7f0a0037;

  public static final int accessibility_custom_action_30 = 0x7f0a0038;

  public static final int accessibility_custom_action_31 = 0x7f0a0039;

  /**
   * From _4 to _9 no two-digit suffix shares a first digit with these names. The six fields
   * therefore take consecutive values 0x7f0a003a to 0x7f0a003f, in the same order as their
   * numbers.
   */
  public static final int accessibility_custom_action_4 = 0x7f0a003a;

  public static final int accessibility_custom_action_5 = 0x7f0a003b;

  public static final int accessibility_custom_action_6 = 0x7f0a003c;

  public static final int accessibility_custom_action_7 = 0x7f0a003d;

  public static final int accessibility_custom_action_8 = 0x7f0a003e;

  public static final int accessibility_custom_action_9 = 0x7f0a003f;

  /**
   * Sorts before action_bar because the digit '0' (0x30) is below the underscore (0x5F). This
   * field gets 0x7f0a0040 and action_bar gets 0x7f0a0041.
   */
  public static final int action0 = 0x7f0a0040;

  /**
   * A name that is a prefix of another name sorts first. This field therefore precedes
   * action_bar_activity_content and every other action_bar_ name that extends it.
   */
  public static final int action_bar = 0x7f0a0041;

  public static final int action_bar_activity_content = 0x7f0a0042;

  public static final int action_bar_container = 0x7f0a0043;

  public static final int action_bar_root = 0x7f0a0044;

  public static final int action_bar_spinner = 0x7f0a0045;

  public static final int action_bar_subtitle = 0x7f0a0046;

  public static final int action_bar_title = 0x7f0a0047;

  public static final int action_container = 0x7f0a0048;

  public static final int action_context_bar = 0x7f0a0049;

  public static final int action_divider = 0x7f0a004a;

  public static final int action_image = 0x7f0a004b;

  public static final int action_menu_divider = 0x7f0a004c;

  public static final int action_menu_presenter = 0x7f0a004d;

  public static final int action_mode_bar = 0x7f0a004e;

  public static final int action_mode_bar_stub = 0x7f0a004f;

  public static final int action_mode_close_button = 0x7f0a0050;

  public static final int action_text = 0x7f0a0051;

  public static final int actions = 0x7f0a0052;

  public static final int activity_chooser_view_content = 0x7f0a0053;

  public static final int add = 0x7f0a0054;

  public static final int addFriendButton = 0x7f0a0055;

  public static final int adjust_height = 0x7f0a0056;

  public static final int adjust_width = 0x7f0a0057;

  public static final int afterTrialText = 0x7f0a0058;

  public static final int alertTitle = 0x7f0a0059;

  public static final int aligned = 0x7f0a005a;

  public static final int all = 0x7f0a005b;

  public static final int always = 0x7f0a005c;

  public static final int animateToEnd = 0x7f0a005d;

  public static final int animateToStart = 0x7f0a005e;

  public static final int answerCounter = 0x7f0a005f;

  public static final int answerForMeJokerItemPriceInCoins = 0x7f0a0060;

  public static final int appLanguageLayout = 0x7f0a0061;

  public static final int appLanguagesSpinner = 0x7f0a0062;

  public static final int arrow_imv = 0x7f0a0063;

  public static final int asConfigured = 0x7f0a0064;

  public static final int astronaut = 0x7f0a0065;

  public static final int async = 0x7f0a0066;

  public static final int auto = 0x7f0a0067;

  public static final int autoComplete = 0x7f0a0068;

  public static final int autoCompleteToEnd = 0x7f0a0069;

  public static final int autoCompleteToStart = 0x7f0a006a;

  public static final int automatic = 0x7f0a006b;

  public static final int balanceRecyclerView = 0x7f0a006c;

  public static final int bannerAd = 0x7f0a006d;

  public static final int barrier = 0x7f0a006e;

  public static final int baseline = 0x7f0a006f;

  public static final int beginOnFirstDraw = 0x7f0a0070;

  public static final int beginning = 0x7f0a0071;

  public static final int bestOfferAmount = 0x7f0a0072;

  public static final int bestOfferImage = 0x7f0a0073;

  public static final int bestOfferPrice = 0x7f0a0074;

  public static final int blocking = 0x7f0a0075;

  public static final int boostersLayout = 0x7f0a0076;

  public static final int bottom = 0x7f0a0077;

  public static final int bottomChatLayout = 0x7f0a0078;

  public static final int bottomPrivacyLayout = 0x7f0a0079;

  public static final int bounce = 0x7f0a007a;

  public static final int box_count = 0x7f0a007b;

  public static final int browser_actions_header_text = 0x7f0a007c;

  public static final int browser_actions_menu_item_icon = 0x7f0a007d;

  public static final int browser_actions_menu_item_text = 0x7f0a007e;

  public static final int browser_actions_menu_items = 0x7f0a007f;

  public static final int browser_actions_menu_view = 0x7f0a0080;

  public static final int btnAboutUs = 0x7f0a0081;

  public static final int btnAddFriend = 0x7f0a0082;

  public static final int btnAddFriends = 0x7f0a0083;

  /**
   * btnAnswerA to btnAnswerD take consecutive values 0x7f0a0084 to 0x7f0a0087, because their
   * single-letter suffixes sort in alphabet order. That adjacency holds only while no other name
   * falls between them in order.
   */
  public static final int btnAnswerA = 0x7f0a0084;

  public static final int btnAnswerB = 0x7f0a0085;

  public static final int btnAnswerC = 0x7f0a0086;

  public static final int btnAnswerD = 0x7f0a0087;

  /**
   * Follows btnAnswerD because, after the shared btnAnswer prefix, 'F' (0x46) is above 'D' (0x44).
   */
  public static final int btnAnswerForMeJkr = 0x7f0a0088;

  public static final int btnBack = 0x7f0a0089;

  public static final int btnBackToMenu = 0x7f0a008a;

  public static final int btnBattle = 0x7f0a008b;

  public static final int btnBestOffer = 0x7f0a008c;

  public static final int btnBuyAnswerForMeJoker = 0x7f0a008d;

  public static final int btnBuyChangeQuestionJoker = 0x7f0a008e;

  public static final int btnBuyDoubleAnswerJoker = 0x7f0a008f;

  public static final int btnCameraRoom = 0x7f0a0090;

  public static final int btnChangeName = 0x7f0a0091;

  public static final int btnChangePhoto = 0x7f0a0092;

  public static final int btnChangeQuestionJkr = 0x7f0a0093;

  public static final int btnCloseDialog = 0x7f0a0094;

  public static final int btnCoins = 0x7f0a0095;

  public static final int btnContactUs = 0x7f0a0096;

  public static final int btnContinue = 0x7f0a0097;

  public static final int btnCreateUser = 0x7f0a0098;

  public static final int btnDeleteAccount = 0x7f0a0099;

  public static final int btnDeleteFriend = 0x7f0a009a;

  public static final int btnDeleteMessage = 0x7f0a009b;

  public static final int btnDeletePhoto = 0x7f0a009c;

  public static final int btnDoubleAnswerJkr = 0x7f0a009d;

  public static final int btnFollowRequests = 0x7f0a009e;

  public static final int btnFriendGame = 0x7f0a009f;

  public static final int btnFriends = 0x7f0a00a0;

  public static final int btnGameLives = 0x7f0a00a1;

  public static final int btnGuest = 0x7f0a00a2;

  public static final int btnHome = 0x7f0a00a3;

  public static final int btnLanguageSettings = 0x7f0a00a4;

  public static final int btnLayout = 0x7f0a00a5;

  public static final int btnLevelUpgrade = 0x7f0a00a6;

  public static final int btnLogOut = 0x7f0a00a7;

  public static final int btnMessage = 0x7f0a00a8;

  public static final int btnMessages = 0x7f0a00a9;

  public static final int btnNotNow = 0x7f0a00aa;

  public static final int btnNotifications = 0x7f0a00ab;

  public static final int btnPlayAgain = 0x7f0a00ac;

  public static final int btnPremium = 0x7f0a00ad;

  public static final int btnProfile = 0x7f0a00ae;

  public static final int btnRandomGame = 0x7f0a00af;

  public static final int btnSave = 0x7f0a00b0;

  public static final int btnSelectPhoto = 0x7f0a00b1;

  public static final int btnSend = 0x7f0a00b2;

  public static final int btnSendLayout = 0x7f0a00b3;

  public static final int btnSettings = 0x7f0a00b4;

  public static final int btnStartGame = 0x7f0a00b5;

  public static final int btnStore = 0x7f0a00b6;

  public static final int btnSubscriptionCancel = 0x7f0a00b7;

  public static final int btnText = 0x7f0a00b8;

  public static final int btnUpdateNow = 0x7f0a00b9;

  public static final int btnVerify = 0x7f0a00ba;

  public static final int btnVideoCall = 0x7f0a00bb;

  public static final int btnVipAccount = 0x7f0a00bc;

  public static final int button = 0x7f0a00bd;

  public static final int buttonPanel = 0x7f0a00be;

  public static final int buyButton = 0x7f0a00bf;

  public static final int buyItemBtn = 0x7f0a00c0;

  public static final int buy_min = 0x7f0a00c1;

  public static final int cache_measures = 0x7f0a00c2;

  public static final int callAccept = 0x7f0a00c3;

  public static final int callDecline = 0x7f0a00c4;

  public static final int cameraRoomButton = 0x7f0a00c5;

  public static final int cancel_action = 0x7f0a00c6;

  public static final int cancel_button = 0x7f0a00c7;

  /**
   * Plain cardView comes before cardView4 and cardView5 because it is a prefix of both. The three
   * fields get 0x7f0a00c8, 0x7f0a00c9 and 0x7f0a00ca.
   */
  public static final int cardView = 0x7f0a00c8;

  public static final int cardView4 = 0x7f0a00c9;

  public static final int cardView5 = 0x7f0a00ca;

  public static final int categoriesLayout = 0x7f0a00cb;

  public static final int categoriesRecylerView = 0x7f0a00cc;

  public static final int categoryImage = 0x7f0a00cd;

  public static final int categoryName = 0x7f0a00ce;

  public static final int ccp = 0x7f0a00cf;

  public static final int center = 0x7f0a00d0;

  public static final int center_horizontal = 0x7f0a00d1;

  public static final int center_vertical = 0x7f0a00d2;

  public static final int chain = 0x7f0a00d3;

  public static final int chains = 0x7f0a00d4;

  public static final int changeCamera = 0x7f0a00d5;

  public static final int changeQuestionJokerItemPriceInCoins = 0x7f0a00d6;

  public static final int chatLayout = 0x7f0a00d7;

  public static final int chatRecyclerView = 0x7f0a00d8;

  public static final int checkbox = 0x7f0a00d9;

  public static final int checked = 0x7f0a00da;

  public static final int childLayout = 0x7f0a00db;

  public static final int chip = 0x7f0a00dc;

  public static final int chip1 = 0x7f0a00dd;

  public static final int chip2 = 0x7f0a00de;

  public static final int chip3 = 0x7f0a00df;

  public static final int chip_group = 0x7f0a00e0;

  public static final int chronometer = 0x7f0a00e1;

  public static final int circle_center = 0x7f0a00e2;

  public static final int clear_text = 0x7f0a00e3;

  public static final int click_consumer_rly = 0x7f0a00e4;

  public static final int clip_horizontal = 0x7f0a00e5;

  public static final int clip_vertical = 0x7f0a00e6;

  public static final int clockwise = 0x7f0a00e7;

  public static final int closeButton = 0x7f0a00e8;

  public static final int code_tv = 0x7f0a00e9;

  public static final int coinAmount = 0x7f0a00ea;

  public static final int coinIcon = 0x7f0a00eb;

  public static final int coinImage = 0x7f0a00ec;

  public static final int coinOfferPrice = 0x7f0a00ed;

  public static final int coinOfferPriceLayout = 0x7f0a00ee;

  public static final int coinOffersLayout = 0x7f0a00ef;

  public static final int coinOffersRecylerView = 0x7f0a00f0;

  public static final int collapseActionView = 0x7f0a00f1;

  public static final int com_facebook_body_frame = 0x7f0a00f2;

  public static final int com_facebook_button_xout = 0x7f0a00f3;

  public static final int com_facebook_device_auth_instructions = 0x7f0a00f4;

  public static final int com_facebook_fragment_container = 0x7f0a00f5;

  public static final int com_facebook_login_fragment_progress_bar = 0x7f0a00f6;

  public static final int com_facebook_smart_instructions_0 = 0x7f0a00f7;

  public static final int com_facebook_smart_instructions_or = 0x7f0a00f8;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0a00f9;

  public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0a00fa;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0a00fb;

  public static final int compatible = 0x7f0a00fc;

  public static final int confirm_button = 0x7f0a00fd;

  public static final int confirmation_code = 0x7f0a00fe;

  public static final int constraintLayout = 0x7f0a00ff;

  public static final int constraintLayout5 = 0x7f0a0100;

  public static final int contactsLayout = 0x7f0a0101;

  public static final int container = 0x7f0a0102;

  public static final int content = 0x7f0a0103;

  public static final int contentPanel = 0x7f0a0104;

  public static final int contiguous = 0x7f0a0105;

  public static final int continueButton = 0x7f0a0106;

  public static final int controls_shadow = 0x7f0a0107;

  public static final int controls_wrapper = 0x7f0a0108;

  public static final int coordinator = 0x7f0a0109;

  public static final int correctAnswerCounterLayout = 0x7f0a010a;

  public static final int correctAnswerCounterLayout2 = 0x7f0a010b;

  /**
   * Sits between correctAnswerCounterLayout2 and counterclockwise because at the third character
   * 'r' is below 's', which is below 'u'. That gives it 0x7f0a010c.
   */
  public static final int cos = 0x7f0a010c;

  public static final int counterclockwise = 0x7f0a010d;

  public static final int country_code_holder_rly = 0x7f0a010e;

  public static final int country_dialog_lv = 0x7f0a010f;

  public static final int country_name_tv = 0x7f0a0110;

  public static final int currentUserLayout = 0x7f0a0111;

  public static final int custom = 0x7f0a0112;

  public static final int customDialogImage = 0x7f0a0113;

  public static final int customDialogMessage = 0x7f0a0114;

  public static final int customPanel = 0x7f0a0115;

  public static final int cut = 0x7f0a0116;

  public static final int dark = 0x7f0a0117;

  public static final int date_picker_actions = 0x7f0a0118;

  public static final int decelerate = 0x7f0a0119;

  public static final int decelerateAndComplete = 0x7f0a011a;

  public static final int decor_content_parent = 0x7f0a011b;

  public static final int default_activity_button = 0x7f0a011c;

  public static final int deltaRelative = 0x7f0a011d;

  public static final int dependency_ordering = 0x7f0a011e;

  public static final int design_bottom_sheet = 0x7f0a011f;

  public static final int design_menu_item_action_area = 0x7f0a0120;

  public static final int design_menu_item_action_area_stub = 0x7f0a0121;

  public static final int design_menu_item_text = 0x7f0a0122;

  public static final int design_navigation_view = 0x7f0a0123;

  public static final int detailsLayout = 0x7f0a0124;

  public static final int dialogBackground = 0x7f0a0125;

  public static final int dialog_button = 0x7f0a0126;

  public static final int dialog_rly = 0x7f0a0127;

  public static final int dimensions = 0x7f0a0128;

  public static final int direct = 0x7f0a0129;

  public static final int disableHome = 0x7f0a012a;

  public static final int disablePostScroll = 0x7f0a012b;

  public static final int disableScroll = 0x7f0a012c;

  public static final int disjoint = 0x7f0a012d;

  public static final int display_always = 0x7f0a012e;

  public static final int divider = 0x7f0a012f;

  public static final int doubleAnswerJokerItemPriceInCoins = 0x7f0a0130;

  public static final int dragDown = 0x7f0a0131;

  public static final int dragEnd = 0x7f0a0132;

  public static final int dragLeft = 0x7f0a0133;

  public static final int dragRight = 0x7f0a0134;

  public static final int dragStart = 0x7f0a0135;

  public static final int dragUp = 0x7f0a0136;

  public static final int dropdown_menu = 0x7f0a0137;

  public static final int easeIn = 0x7f0a0138;

  public static final int easeInOut = 0x7f0a0139;

  public static final int easeOut = 0x7f0a013a;

  public static final int edit_query = 0x7f0a013b;

  public static final int elastic = 0x7f0a013c;

  public static final int emptyFollowRequestsLayout = 0x7f0a013d;

  public static final int emptyFriendsLayout = 0x7f0a013e;

  public static final int emptyMessagesLayout = 0x7f0a013f;

  public static final int enableDisableCamera = 0x7f0a0140;

  public static final int enableDisableMic = 0x7f0a0141;

  public static final int end = 0x7f0a0142;

  public static final int endToStart = 0x7f0a0143;

  public static final int end_padder = 0x7f0a0144;

  public static final int enterAlways = 0x7f0a0145;

  public static final int enterAlwaysCollapsed = 0x7f0a0146;

  public static final int enterOTPLayout = 0x7f0a0147;

  public static final int etSearchContacts = 0x7f0a0148;

  public static final int etSearchFollowRequests = 0x7f0a0149;

  public static final int etSearchFriends = 0x7f0a014a;

  public static final int etUserName = 0x7f0a014b;

  public static final int etWriteMessage = 0x7f0a014c;

  public static final int exitButton = 0x7f0a014d;

  public static final int exitUntilCollapsed = 0x7f0a014e;

  /**
   * First of 49 fields whose names begin with exo_, filling 0x7f0a014f to 0x7f0a017f. No other
   * name begins with those three letters, so nothing sorts into the middle of the run.
   */
  public static final int exo_ad_overlay = 0x7f0a014f;

  public static final int exo_artwork = 0x7f0a0150;

  public static final int exo_audio_track = 0x7f0a0151;

  public static final int exo_basic_controls = 0x7f0a0152;

  public static final int exo_bottom_bar = 0x7f0a0153;

  public static final int exo_buffering = 0x7f0a0154;

  public static final int exo_center_controls = 0x7f0a0155;

  public static final int exo_check = 0x7f0a0156;

  public static final int exo_content_frame = 0x7f0a0157;

  public static final int exo_controller = 0x7f0a0158;

  public static final int exo_controller_placeholder = 0x7f0a0159;

  public static final int exo_controls_background = 0x7f0a015a;

  public static final int exo_duration = 0x7f0a015b;

  public static final int exo_error_message = 0x7f0a015c;

  public static final int exo_extra_controls = 0x7f0a015d;

  public static final int exo_extra_controls_scroll_view = 0x7f0a015e;

  public static final int exo_ffwd = 0x7f0a015f;

  public static final int exo_ffwd_with_amount = 0x7f0a0160;

  public static final int exo_fullscreen = 0x7f0a0161;

  public static final int exo_icon = 0x7f0a0162;

  public static final int exo_main_text = 0x7f0a0163;

  public static final int exo_minimal_controls = 0x7f0a0164;

  public static final int exo_minimal_fullscreen = 0x7f0a0165;

  public static final int exo_next = 0x7f0a0166;

  public static final int exo_overflow_hide = 0x7f0a0167;

  public static final int exo_overflow_show = 0x7f0a0168;

  public static final int exo_overlay = 0x7f0a0169;

  public static final int exo_pause = 0x7f0a016a;

  public static final int exo_play = 0x7f0a016b;

  public static final int exo_play_pause = 0x7f0a016c;

  public static final int exo_playback_speed = 0x7f0a016d;

  public static final int exo_position = 0x7f0a016e;

  public static final int exo_prev = 0x7f0a016f;

  public static final int exo_progress = 0x7f0a0170;

  public static final int exo_progress_placeholder = 0x7f0a0171;

  public static final int exo_repeat_toggle = 0x7f0a0172;

  public static final int exo_rew = 0x7f0a0173;

  public static final int exo_rew_with_amount = 0x7f0a0174;

  public static final int exo_settings = 0x7f0a0175;

  public static final int exo_settings_listview = 0x7f0a0176;

  public static final int exo_shuffle = 0x7f0a0177;

  public static final int exo_shutter = 0x7f0a0178;

  public static final int exo_sub_text = 0x7f0a0179;

  public static final int exo_subtitle = 0x7f0a017a;

  public static final int exo_subtitles = 0x7f0a017b;

  public static final int exo_text = 0x7f0a017c;

  public static final int exo_time = 0x7f0a017d;

  public static final int exo_track_selection_view = 0x7f0a017e;

  /**
   * Last of the exo_ run at 0x7f0a017f. The next name, expand_activities_button, follows because
   * 'p' is above 'o' at the third character.
   */
  public static final int exo_vr = 0x7f0a017f;

  public static final int expand_activities_button = 0x7f0a0180;

  public static final int expanded_menu = 0x7f0a0181;

  public static final int fade = 0x7f0a0182;

  public static final int fill = 0x7f0a0183;

  public static final int fillCenter = 0x7f0a0184;

  public static final int fillEnd = 0x7f0a0185;

  public static final int fillStart = 0x7f0a0186;

  public static final int fill_horizontal = 0x7f0a0187;

  public static final int fill_vertical = 0x7f0a0188;

  public static final int filled = 0x7f0a0189;

  public static final int filterMan = 0x7f0a018a;

  public static final int filterWoman = 0x7f0a018b;

  public static final int firstButtonLayout = 0x7f0a018c;

  public static final int firstButtonText = 0x7f0a018d;

  public static final int firstImage = 0x7f0a018e;

  public static final int firstPlayerDetailLayout = 0x7f0a018f;

  public static final int fit = 0x7f0a0190;

  public static final int fitCenter = 0x7f0a0191;

  public static final int fitEnd = 0x7f0a0192;

  public static final int fitStart = 0x7f0a0193;

  public static final int fitToContents = 0x7f0a0194;

  public static final int fixed = 0x7f0a0195;

  public static final int fixed_height = 0x7f0a0196;

  public static final int fixed_width = 0x7f0a0197;

  public static final int flag_holder_lly = 0x7f0a0198;

  public static final int flag_imv = 0x7f0a0199;

  public static final int flip = 0x7f0a019a;

  public static final int floating = 0x7f0a019b;

  public static final int followRequestIndicator = 0x7f0a019c;

  public static final int followRequestIndicatorForMain = 0x7f0a019d;

  public static final int followRequestsLayout = 0x7f0a019e;

  public static final int followRequestsRecylerView = 0x7f0a019f;

  public static final int footer = 0x7f0a01a0;

  public static final int forever = 0x7f0a01a1;

  public static final int fragment_container_view_tag = 0x7f0a01a2;

  public static final int friendRequests = 0x7f0a01a3;

  public static final int friendStatusIndicator = 0x7f0a01a4;

  public static final int friendsLayout = 0x7f0a01a5;

  public static final int friendsRecylerView = 0x7f0a01a6;

  public static final int gameLayout = 0x7f0a01a7;

  public static final int gameLivesItemPriceInCoins = 0x7f0a01a8;

  public static final int gameRoomButton = 0x7f0a01a9;

  public static final int gameStartLayout = 0x7f0a01aa;

  public static final int ghost_view = 0x7f0a01ab;

  public static final int ghost_view_holder = 0x7f0a01ac;

  public static final int glAway = 0x7f0a01ad;

  public static final int glCenter1 = 0x7f0a01ae;

  public static final int glCenter3 = 0x7f0a01af;

  public static final int glCenter4 = 0x7f0a01b0;

  public static final int glGuide = 0x7f0a01b1;

  public static final int glHome = 0x7f0a01b2;

  public static final int glide_custom_view_target_tag = 0x7f0a01b3;

  public static final int gone = 0x7f0a01b4;

  public static final int graph = 0x7f0a01b5;

  public static final int graph_wrap = 0x7f0a01b6;

  public static final int group_divider = 0x7f0a01b7;

  public static final int grouping = 0x7f0a01b8;

  public static final int groups = 0x7f0a01b9;

  /**
   * Heads a run of guideline names whose numeric suffixes sort as text. After guideline1
   * (0x7f0a01bb) come guideline10 to guideline17, and only then guideline2 at 0x7f0a01c4. The
   * number in a name is not an offset from this field.
   */
  public static final int guideline = 0x7f0a01ba;

  public static final int guideline1 = 0x7f0a01bb;

  public static final int guideline10 = 0x7f0a01bc;

  public static final int guideline11 = 0x7f0a01bd;

  public static final int guideline12 = 0x7f0a01be;

  public static final int guideline13 = 0x7f0a01bf;

  public static final int guideline14 = 0x7f0a01c0;

  public static final int guideline15 = 0x7f0a01c1;

  public static final int guideline16 = 0x7f0a01c2;

  public static final int guideline17 = 0x7f0a01c3;

  public static final int guideline2 = 0x7f0a01c4;

  public static final int guideline3 = 0x7f0a01c5;

  public static final int guideline38 = 0x7f0a01c6;

  public static final int guideline39 = 0x7f0a01c7;

  public static final int guideline4 = 0x7f0a01c8;

  public static final int guideline40 = 0x7f0a01c9;

  public static final int guideline41 = 0x7f0a01ca;

  public static final int guideline42 = 0x7f0a01cb;

  public static final int guideline43 = 0x7f0a01cc;

  public static final int guideline44 = 0x7f0a01cd;

  public static final int guideline45 = 0x7f0a01ce;

  public static final int guideline46 = 0x7f0a01cf;

  public static final int guideline47 = 0x7f0a01d0;

  public static final int guideline48 = 0x7f0a01d1;

  public static final int guideline49 = 0x7f0a01d2;

  public static final int guideline5 = 0x7f0a01d3;

  public static final int guideline50 = 0x7f0a01d4;

  public static final int guideline51 = 0x7f0a01d5;

  public static final int guideline6 = 0x7f0a01d6;

  public static final int guideline7 = 0x7f0a01d7;

  public static final int guideline8 = 0x7f0a01d8;

  public static final int guideline9 = 0x7f0a01d9;

  /**
   * Letter-suffixed guidelines follow every digit-suffixed one because 'A' (0x41) is above '9'
   * (0x39). This first one takes 0x7f0a01da.
   */
  public static final int guidelineA1 = 0x7f0a01da;

  public static final int guidelineA2 = 0x7f0a01db;

  public static final int guidelineA3 = 0x7f0a01dc;

  public static final int guidelineA4 = 0x7f0a01dd;

  public static final int guidelineA7 = 0x7f0a01de;

  public static final int guidelineA8 = 0x7f0a01df;

  public static final int guidelineA9 = 0x7f0a01e0;

  public static final int headLayout = 0x7f0a01e1;

  public static final int header = 0x7f0a01e2;

  public static final int header_title = 0x7f0a01e3;

  public static final int hideable = 0x7f0a01e4;

  public static final int home = 0x7f0a01e5;

  public static final int homeAsUp = 0x7f0a01e6;

  public static final int homePageButton = 0x7f0a01e7;

  public static final int honorRequest = 0x7f0a01e8;

  public static final int icon = 0x7f0a01e9;

  public static final int iconLayoutForLevelUpgrade = 0x7f0a01ea;

  public static final int iconLayoutForUnlimitedGame = 0x7f0a01eb;

  public static final int iconLayoutForVipAccount = 0x7f0a01ec;

  public static final int iconView = 0x7f0a01ed;

  public static final int icon_group = 0x7f0a01ee;

  public static final int icon_only = 0x7f0a01ef;

  public static final int ifRoom = 0x7f0a01f0;

  public static final int ignore = 0x7f0a01f1;

  public static final int ignoreRequest = 0x7f0a01f2;

  public static final int image = 0x7f0a01f3;

  /**
   * imageView suffixes also sort as text. imageView7 (0x7f0a01fe) comes after imageView32, and
   * imageViewAwayBubble (0x7f0a0201) follows imageView82 because 'A' is above every digit.
   */
  public static final int imageView = 0x7f0a01f4;

  public static final int imageView12 = 0x7f0a01f5;

  public static final int imageView14 = 0x7f0a01f6;

  public static final int imageView20 = 0x7f0a01f7;

  public static final int imageView21 = 0x7f0a01f8;

  public static final int imageView25 = 0x7f0a01f9;

  public static final int imageView27 = 0x7f0a01fa;

  public static final int imageView28 = 0x7f0a01fb;

  public static final int imageView31 = 0x7f0a01fc;

  public static final int imageView32 = 0x7f0a01fd;

  public static final int imageView7 = 0x7f0a01fe;

  public static final int imageView81 = 0x7f0a01ff;

  public static final int imageView82 = 0x7f0a0200;

  public static final int imageViewAwayBubble = 0x7f0a0201;

  public static final int imageViewHomeBubble = 0x7f0a0202;

  /**
   * Placed after every imageView name because, at the sixth character, '_' (0x5F) is above 'V'
   * (0x56). imgFemale then follows the image_view_ names because 'g' is above 'a' at the third
   * character.
   */
  public static final int image_view_crop = 0x7f0a0203;

  public static final int image_view_logo = 0x7f0a0204;

  public static final int image_view_state_aspect_ratio = 0x7f0a0205;

  public static final int image_view_state_rotate = 0x7f0a0206;

  public static final int image_view_state_scale = 0x7f0a0207;

  public static final int imgFemale = 0x7f0a0208;

  public static final int imgMale = 0x7f0a0209;

  public static final int imgclose = 0x7f0a020a;

  public static final int info = 0x7f0a020b;

  public static final int inline = 0x7f0a020c;

  public static final int inputMessage = 0x7f0a020d;

  public static final int invisible = 0x7f0a020e;

  public static final int inward = 0x7f0a020f;

  public static final int italic = 0x7f0a0210;

  public static final int itemBackground = 0x7f0a0211;

  public static final int itemIcon = 0x7f0a0212;

  public static final int itemImage = 0x7f0a0213;

  public static final int itemLayout = 0x7f0a0214;

  public static final int itemLocation = 0x7f0a0215;

  public static final int itemMessage = 0x7f0a0216;

  public static final int itemMessage2 = 0x7f0a0217;

  public static final int itemName = 0x7f0a0218;

  public static final int itemOnlineIcon = 0x7f0a0219;

  public static final int itemOnlineText = 0x7f0a021a;

  public static final int itemPrice = 0x7f0a021b;

  public static final int itemProperty1 = 0x7f0a021c;

  public static final int itemProperty2 = 0x7f0a021d;

  public static final int itemText = 0x7f0a021e;

  public static final int itemText2 = 0x7f0a021f;

  public static final int itemUserName = 0x7f0a0220;

  public static final int itemVideoCallButton = 0x7f0a0221;

  public static final int item_country_rly = 0x7f0a0222;

  public static final int item_touch_helper_previous_elevation = 0x7f0a0223;

  /**
   * Each jkr name here is followed directly by the same name plus Count, because a prefix sorts
   * first and nothing falls between them. jkrAnswerForMe is 0x7f0a0224 and jkrAnswerForMeCount is
   * 0x7f0a0225.
   */
  public static final int jkrAnswerForMe = 0x7f0a0224;

  public static final int jkrAnswerForMeCount = 0x7f0a0225;

  public static final int jkrChangeQuestion = 0x7f0a0226;

  public static final int jkrChangeQuestionCount = 0x7f0a0227;

  public static final int jkrDoubleAnswer = 0x7f0a0228;

  public static final int jkrDoubleAnswerCount = 0x7f0a0229;

  public static final int jokerImage = 0x7f0a022a;

  public static final int jokersLayout = 0x7f0a022b;

  public static final int jumpToEnd = 0x7f0a022c;

  public static final int jumpToStart = 0x7f0a022d;

  public static final int labelGroup = 0x7f0a022e;

  public static final int labeled = 0x7f0a022f;

  public static final int large = 0x7f0a0230;

  public static final int largeLabel = 0x7f0a0231;

  public static final int layout = 0x7f0a0232;

  public static final int layout_aspect_ratio = 0x7f0a0233;

  public static final int layout_rotate_wheel = 0x7f0a0234;

  public static final int layout_scale_wheel = 0x7f0a0235;

  public static final int leaveStream = 0x7f0a0236;

  public static final int left = 0x7f0a0237;

  public static final int leftToRight = 0x7f0a0238;

  public static final int levelItemLayout = 0x7f0a0239;

  public static final int levelName = 0x7f0a023a;

  public static final int levelUpgradeItemPriceInCoins = 0x7f0a023b;

  public static final int levelsLayout = 0x7f0a023c;

  public static final int levelsRecylerView = 0x7f0a023d;

  public static final int light = 0x7f0a023e;

  public static final int line1 = 0x7f0a023f;

  public static final int line3 = 0x7f0a0240;

  public static final int linear = 0x7f0a0241;

  public static final int linearLayout = 0x7f0a0242;

  public static final int linearLayout3 = 0x7f0a0243;

  public static final int linearLayout4 = 0x7f0a0244;

  /**
   * Suffix 99 comes after 4 only because '9' is above '4'. The values 0x7f0a0243, 0x7f0a0244 and
   * 0x7f0a0245 go to linearLayout3, linearLayout4 and this field, in that order.
   */
  public static final int linearLayout99 = 0x7f0a0245;

  public static final int listMode = 0x7f0a0246;

  public static final int list_item = 0x7f0a0247;

  public static final int loading = 0x7f0a0248;

  public static final int loadingBg = 0x7f0a0249;

  public static final int localMessageLayout = 0x7f0a024a;

  public static final int localMessageText = 0x7f0a024b;

  public static final int localVideoView = 0x7f0a024c;

  public static final int loginOptionsLayout = 0x7f0a024d;

  public static final int loginWithSms = 0x7f0a024e;

  public static final int loginWithTelegram = 0x7f0a024f;

  public static final int loginWithWhatsapp = 0x7f0a0250;

  public static final int logoLayout = 0x7f0a0251;

  public static final int logoText = 0x7f0a0252;

  public static final int lytCameraPick = 0x7f0a0253;

  public static final int lytFemale = 0x7f0a0254;

  public static final int lytGalleryPick = 0x7f0a0255;

  public static final int lytGender = 0x7f0a0256;

  public static final int lytMale = 0x7f0a0257;

  public static final int mainLayout = 0x7f0a0258;

  public static final int masked = 0x7f0a0259;

  public static final int material_clock_display = 0x7f0a025a;

  public static final int material_clock_face = 0x7f0a025b;

  public static final int material_clock_hand = 0x7f0a025c;

  public static final int material_clock_period_am_button = 0x7f0a025d;

  public static final int material_clock_period_pm_button = 0x7f0a025e;

  public static final int material_clock_period_toggle = 0x7f0a025f;

  public static final int material_hour_text_input = 0x7f0a0260;

  public static final int material_hour_tv = 0x7f0a0261;

  public static final int material_label = 0x7f0a0262;

  public static final int material_minute_text_input = 0x7f0a0263;

  public static final int material_minute_tv = 0x7f0a0264;

  public static final int material_textinput_timepicker = 0x7f0a0265;

  public static final int material_timepicker_cancel_button = 0x7f0a0266;

  public static final int material_timepicker_container = 0x7f0a0267;

  public static final int material_timepicker_edit_text = 0x7f0a0268;

  public static final int material_timepicker_mode_button = 0x7f0a0269;

  public static final int material_timepicker_ok_button = 0x7f0a026a;

  public static final int material_timepicker_view = 0x7f0a026b;

  public static final int material_value_index = 0x7f0a026c;

  public static final int mazebg = 0x7f0a026d;

  public static final int media_actions = 0x7f0a026e;

  public static final int media_controller_compat_view_tag = 0x7f0a026f;

  public static final int menuLayout = 0x7f0a0270;

  public static final int menu_crop = 0x7f0a0271;

  public static final int menu_loader = 0x7f0a0272;

  public static final int message = 0x7f0a0273;

  public static final int messageBtn = 0x7f0a0274;

  public static final int messageBtnLayout = 0x7f0a0275;

  public static final int messageLayout = 0x7f0a0276;

  public static final int messageNotifications = 0x7f0a0277;

  public static final int messageSend = 0x7f0a0278;

  public static final int messageText = 0x7f0a0279;

  public static final int messagesLayout = 0x7f0a027a;

  public static final int messagesRecyclerView = 0x7f0a027b;

  public static final int messenger_send_button = 0x7f0a027c;

  public static final int middle = 0x7f0a027d;

  public static final int mini = 0x7f0a027e;

  public static final int month_grid = 0x7f0a027f;

  public static final int month_navigation_bar = 0x7f0a0280;

  public static final int month_navigation_fragment_toggle = 0x7f0a0281;

  public static final int month_navigation_next = 0x7f0a0282;

  public static final int month_navigation_previous = 0x7f0a0283;

  public static final int month_title = 0x7f0a0284;

  public static final int motion_base = 0x7f0a0285;

  public static final int mtrl_anchor_parent = 0x7f0a0286;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a0287;

  public static final int mtrl_calendar_days_of_week = 0x7f0a0288;

  public static final int mtrl_calendar_frame = 0x7f0a0289;

  public static final int mtrl_calendar_main_pane = 0x7f0a028a;

  public static final int mtrl_calendar_months = 0x7f0a028b;

  public static final int mtrl_calendar_selection_frame = 0x7f0a028c;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a028d;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a028e;

  public static final int mtrl_card_checked_layer_id = 0x7f0a028f;

  public static final int mtrl_child_content_container = 0x7f0a0290;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0291;

  public static final int mtrl_motion_snapshot_view = 0x7f0a0292;

  public static final int mtrl_picker_fullscreen = 0x7f0a0293;

  public static final int mtrl_picker_header = 0x7f0a0294;

  public static final int mtrl_picker_header_selection_text = 0x7f0a0295;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0296;

  public static final int mtrl_picker_header_toggle = 0x7f0a0297;

  public static final int mtrl_picker_text_input_date = 0x7f0a0298;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a0299;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a029a;

  public static final int mtrl_picker_title_text = 0x7f0a029b;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0a029c;

  public static final int multiply = 0x7f0a029d;

  public static final int musicBtn = 0x7f0a029e;

  public static final int musicBtnLayout = 0x7f0a029f;

  public static final int nav_controller_view_tag = 0x7f0a02a0;

  public static final int nav_host_fragment_container = 0x7f0a02a1;

  public static final int navigation_header_container = 0x7f0a02a2;

  public static final int never = 0x7f0a02a3;

  public static final int never_display = 0x7f0a02a4;

  public static final int newGameButton = 0x7f0a02a5;

  public static final int noButton = 0x7f0a02a6;

  public static final int noScroll = 0x7f0a02a7;

  public static final int noSecondUserImage = 0x7f0a02a8;

  public static final int noSecondUserStartingImage = 0x7f0a02a9;

  public static final int noUserImage = 0x7f0a02aa;

  public static final int noUserStartingImage = 0x7f0a02ab;

  public static final int no_result_tv = 0x7f0a02ac;

  public static final int none = 0x7f0a02ad;

  public static final int normal = 0x7f0a02ae;

  public static final int notification_background = 0x7f0a02af;

  public static final int notification_main_column = 0x7f0a02b0;

  public static final int notification_main_column_container = 0x7f0a02b1;

  public static final int off = 0x7f0a02b2;

  public static final int offView = 0x7f0a02b3;

  public static final int on = 0x7f0a02b4;

  public static final int one = 0x7f0a02b5;

  public static final int onlineFriendsRecylerView = 0x7f0a02b6;

  public static final int onlineIndicator = 0x7f0a02b7;

  public static final int openCoinsButton = 0x7f0a02b8;

  public static final int openHomeButtonTop = 0x7f0a02b9;

  public static final int openStreamButton = 0x7f0a02ba;

  public static final int open_graph = 0x7f0a02bb;

  public static final int os_bgimage_notif_bgimage = 0x7f0a02bc;

  public static final int os_bgimage_notif_bgimage_align_layout = 0x7f0a02bd;

  public static final int os_bgimage_notif_bgimage_right_aligned = 0x7f0a02be;

  public static final int os_bgimage_notif_body = 0x7f0a02bf;

  public static final int os_bgimage_notif_title = 0x7f0a02c0;

  public static final int otherUserInviteStream = 0x7f0a02c1;

  public static final int otherUserLayout = 0x7f0a02c2;

  public static final int otherUserName = 0x7f0a02c3;

  public static final int otherUserProfile = 0x7f0a02c4;

  public static final int otherUserReport = 0x7f0a02c5;

  /**
   * Single-digit suffixes 1 to 6 sort the same way as text and as numbers. otp1 to otp6 therefore
   * hold six consecutive values, 0x7f0a02c6 to 0x7f0a02cb, while no other name sorts between them.
   */
  public static final int otp1 = 0x7f0a02c6;

  public static final int otp2 = 0x7f0a02c7;

  public static final int otp3 = 0x7f0a02c8;

  public static final int otp4 = 0x7f0a02c9;

  public static final int otp5 = 0x7f0a02ca;

  public static final int otp6 = 0x7f0a02cb;

  public static final int outline = 0x7f0a02cc;

  public static final int outward = 0x7f0a02cd;

  public static final int packed = 0x7f0a02ce;

  public static final int page = 0x7f0a02cf;

  public static final int parallax = 0x7f0a02d0;

  public static final int parent = 0x7f0a02d1;

  public static final int parentPanel = 0x7f0a02d2;

  public static final int parentRelative = 0x7f0a02d3;

  public static final int parent_matrix = 0x7f0a02d4;

  public static final int password_toggle = 0x7f0a02d5;

  public static final int path = 0x7f0a02d6;

  public static final int pathRelative = 0x7f0a02d7;

  public static final int peekHeight = 0x7f0a02d8;

  public static final int percent = 0x7f0a02d9;

  public static final int performance = 0x7f0a02da;

  public static final int phoneNumberEditText = 0x7f0a02db;

  public static final int phoneNumberLayout = 0x7f0a02dc;

  public static final int pin = 0x7f0a02dd;

  public static final int planLayout = 0x7f0a02de;

  public static final int playerView = 0x7f0a02df;

  public static final int pointProgressBar = 0x7f0a02e0;

  public static final int policyLayout = 0x7f0a02e1;

  public static final int policy_details = 0x7f0a02e2;

  public static final int position = 0x7f0a02e3;

  public static final int postLayout = 0x7f0a02e4;

  public static final int preference_divider_view = 0x7f0a02e5;

  public static final int premiumBtnText = 0x7f0a02e6;

  public static final int premiumVideoPlayer = 0x7f0a02e7;

  public static final int previewView = 0x7f0a02e8;

  public static final int privacyPolicyLayout = 0x7f0a02e9;

  public static final int progress_bar = 0x7f0a02ea;

  public static final int progress_circular = 0x7f0a02eb;

  public static final int progress_horizontal = 0x7f0a02ec;

  public static final int questionImage = 0x7f0a02ed;

  public static final int questionLanguagesSpinner = 0x7f0a02ee;

  public static final int questionLayout = 0x7f0a02ef;

  public static final int questionsLanguageLayout = 0x7f0a02f0;

  public static final int radio = 0x7f0a02f1;

  public static final int ratio = 0x7f0a02f2;

  public static final int rectangles = 0x7f0a02f3;

  public static final int recyclerView = 0x7f0a02f4;

  public static final int rejectButton = 0x7f0a02f5;

  public static final int remainingTime = 0x7f0a02f6;

  public static final int remoteVideoView = 0x7f0a02f7;

  public static final int resultBgLines = 0x7f0a02f8;

  public static final int resultLayout = 0x7f0a02f9;

  public static final int resultScreendBg = 0x7f0a02fa;

  public static final int resultStars = 0x7f0a02fb;

  public static final int reverseSawtooth = 0x7f0a02fc;

  /**
   * Plain right, a prefix of the names after it, comes first at 0x7f0a02fd. rightToLeft then
   * precedes right_icon because 'T' (0x54) is below '_' (0x5F).
   */
  public static final int right = 0x7f0a02fd;

  public static final int rightToLeft = 0x7f0a02fe;

  public static final int right_icon = 0x7f0a02ff;

  public static final int right_side = 0x7f0a0300;

  public static final int rlAway = 0x7f0a0301;

  public static final int rlHome = 0x7f0a0302;

  public static final int rootView = 0x7f0a0303;

  public static final int rootViewWOBg = 0x7f0a0304;

  public static final int rotate_scroll_wheel = 0x7f0a0305;

  /**
   * Linear names come before Relative names with the same prefix because 'L' is below 'R'. The
   * three roundKornerLinearLayout fields hold 0x7f0a0306 to 0x7f0a0308, and the four
   * roundKornerRelativeLayout fields hold 0x7f0a0309 to 0x7f0a030c.
   */
  public static final int roundKornerLinearLayout4 = 0x7f0a0306;

  public static final int roundKornerLinearLayout5 = 0x7f0a0307;

  public static final int roundKornerLinearLayout6 = 0x7f0a0308;

  public static final int roundKornerRelativeLayout3 = 0x7f0a0309;

  public static final int roundKornerRelativeLayout4 = 0x7f0a030a;

  public static final int roundKornerRelativeLayout5 = 0x7f0a030b;

  public static final int roundKornerRelativeLayout6 = 0x7f0a030c;

  public static final int rounded = 0x7f0a030d;

  public static final int row_index_key = 0x7f0a030e;

  public static final int save_non_transition_alpha = 0x7f0a030f;

  public static final int save_overlay_view = 0x7f0a0310;

  public static final int sawtooth = 0x7f0a0311;

  public static final int scale = 0x7f0a0312;

  public static final int scale_scroll_wheel = 0x7f0a0313;

  public static final int screen = 0x7f0a0314;

  public static final int scroll = 0x7f0a0315;

  public static final int scrollIndicatorDown = 0x7f0a0316;

  public static final int scrollIndicatorUp = 0x7f0a0317;

  public static final int scrollView = 0x7f0a0318;

  public static final int scrollView2 = 0x7f0a0319;

  public static final int scrollable = 0x7f0a031a;

  public static final int search_badge = 0x7f0a031b;

  public static final int search_bar = 0x7f0a031c;

  public static final int search_button = 0x7f0a031d;

  public static final int search_close_btn = 0x7f0a031e;

  public static final int search_edit_frame = 0x7f0a031f;

  public static final int search_edt = 0x7f0a0320;

  public static final int search_go_btn = 0x7f0a0321;

  public static final int search_mag_icon = 0x7f0a0322;

  public static final int search_plate = 0x7f0a0323;

  public static final int search_src_text = 0x7f0a0324;

  public static final int search_voice_btn = 0x7f0a0325;

  public static final int secondButtonLayout = 0x7f0a0326;

  public static final int secondButtonText = 0x7f0a0327;

  public static final int secondPlayerDetailLayout = 0x7f0a0328;

  public static final int secondUserImage = 0x7f0a0329;

  public static final int secondUserLevelAvatar = 0x7f0a032a;

  public static final int secondUserPicLayout = 0x7f0a032b;

  public static final int secondUserPicStartingLayout = 0x7f0a032c;

  public static final int secondUserStartingImage = 0x7f0a032d;

  public static final int secondUserStartingLevelAvatar = 0x7f0a032e;

  public static final int secondUserStatsLayout = 0x7f0a032f;

  public static final int select_dialog_listview = 0x7f0a0330;

  public static final int selected = 0x7f0a0331;

  public static final int selected_country_tv = 0x7f0a0332;

  public static final int selection_type = 0x7f0a0333;

  public static final int sendCode = 0x7f0a0334;

  public static final int sendCodeLayout = 0x7f0a0335;

  public static final int sendMessageButton = 0x7f0a0336;

  public static final int shortcut = 0x7f0a0337;

  public static final int showCustom = 0x7f0a0338;

  public static final int showHome = 0x7f0a0339;

  public static final int showTitle = 0x7f0a033a;

  public static final int sin = 0x7f0a033b;

  public static final int skipCollapsed = 0x7f0a033c;

  public static final int slide = 0x7f0a033d;

  public static final int small = 0x7f0a033e;

  public static final int smallLabel = 0x7f0a033f;

  public static final int snackbar_action = 0x7f0a0340;

  public static final int snackbar_text = 0x7f0a0341;

  public static final int snap = 0x7f0a0342;

  public static final int snapMargins = 0x7f0a0343;

  public static final int spacer = 0x7f0a0344;

  public static final int special_effects_controller_view_tag = 0x7f0a0345;

  public static final int spherical_gl_surface_view = 0x7f0a0346;

  public static final int spline = 0x7f0a0347;

  public static final int split_action_bar = 0x7f0a0348;

  public static final int spread = 0x7f0a0349;

  public static final int spread_inside = 0x7f0a034a;

  public static final int square = 0x7f0a034b;

  public static final int src_atop = 0x7f0a034c;

  public static final int src_in = 0x7f0a034d;

  public static final int src_over = 0x7f0a034e;

  public static final int standard = 0x7f0a034f;

  public static final int start = 0x7f0a0350;

  public static final int startHorizontal = 0x7f0a0351;

  public static final int startToEnd = 0x7f0a0352;

  public static final int startVertical = 0x7f0a0353;

  public static final int state_aspect_ratio = 0x7f0a0354;

  public static final int state_rotate = 0x7f0a0355;

  public static final int state_scale = 0x7f0a0356;

  public static final int staticLayout = 0x7f0a0357;

  public static final int staticPostLayout = 0x7f0a0358;

  public static final int statusImage = 0x7f0a0359;

  public static final int status_bar_latest_event_content = 0x7f0a035a;

  public static final int stop = 0x7f0a035b;

  public static final int storeItemPriceInCoins = 0x7f0a035c;

  public static final int storeItemsLayout = 0x7f0a035d;

  public static final int stretch = 0x7f0a035e;

  public static final int stroked = 0x7f0a035f;

  public static final int sub_premium = 0x7f0a0360;

  public static final int submenuarrow = 0x7f0a0361;

  public static final int submit_area = 0x7f0a0362;

  public static final int surface_view = 0x7f0a0363;

  /**
   * Each switch field is followed by its Label twin, one value higher: 0x7f0a0364 here and
   * 0x7f0a0365 for switchFriendRequestLabel. The same pairing holds for the message-notification
   * and vibration switches.
   */
  public static final int switchFriendRequest = 0x7f0a0364;

  public static final int switchFriendRequestLabel = 0x7f0a0365;

  public static final int switchMessageNotification = 0x7f0a0366;

  public static final int switchMessageNotificationLabel = 0x7f0a0367;

  public static final int switchVibration = 0x7f0a0368;

  public static final int switchVibrationLabel = 0x7f0a0369;

  public static final int systemText = 0x7f0a036a;

  public static final int tabMode = 0x7f0a036b;

  public static final int tag_accessibility_actions = 0x7f0a036c;

  public static final int tag_accessibility_clickable_spans = 0x7f0a036d;

  public static final int tag_accessibility_heading = 0x7f0a036e;

  public static final int tag_accessibility_pane_title = 0x7f0a036f;

  public static final int tag_on_apply_window_listener = 0x7f0a0370;

  public static final int tag_on_receive_content_listener = 0x7f0a0371;

  public static final int tag_on_receive_content_mime_types = 0x7f0a0372;

  public static final int tag_screen_reader_focusable = 0x7f0a0373;

  public static final int tag_state_description = 0x7f0a0374;

  public static final int tag_transition_group = 0x7f0a0375;

  public static final int tag_unhandled_key_event_manager = 0x7f0a0376;

  public static final int tag_unhandled_key_listeners = 0x7f0a0377;

  public static final int tag_window_insets_animation_callback = 0x7f0a0378;

  public static final int telephoneDirectoryRecyclerView = 0x7f0a0379;

  public static final int termsOfUseLayout = 0x7f0a037a;

  public static final int test_checkbox_android_button_tint = 0x7f0a037b;

  public static final int test_checkbox_app_button_tint = 0x7f0a037c;

  public static final int test_radiobutton_android_button_tint = 0x7f0a037d;

  public static final int test_radiobutton_app_button_tint = 0x7f0a037e;

  public static final int text = 0x7f0a037f;

  public static final int text2 = 0x7f0a0380;

  public static final int textEnd = 0x7f0a0381;

  public static final int textSpacerNoButtons = 0x7f0a0382;

  public static final int textSpacerNoTitle = 0x7f0a0383;

  public static final int textStart = 0x7f0a0384;

  public static final int textTop = 0x7f0a0385;

  /**
   * Sorts before textView3 because the first digits compare '1' against '3'. The suffix numbers
   * are ordered as text, not by size, so textView10 takes 0x7f0a0386 and textView3 takes
   * 0x7f0a0389.
   */
  public static final int textView10 = 0x7f0a0386;

  public static final int textView13 = 0x7f0a0387;

  public static final int textView26 = 0x7f0a0388;

  public static final int textView3 = 0x7f0a0389;

  public static final int textView5 = 0x7f0a038a;

  public static final int textView6 = 0x7f0a038b;

  public static final int textView7 = 0x7f0a038c;

  public static final int textView8 = 0x7f0a038d;

  /**
   * The text_input_ names follow every textView name because '_' is above 'V'. The textinput_
   * names come after them because, at the fifth character, 'i' (0x69) is above '_' (0x5F).
   */
  public static final int text_input_end_icon = 0x7f0a038e;

  public static final int text_input_error_icon = 0x7f0a038f;

  public static final int text_input_start_icon = 0x7f0a0390;

  public static final int text_view_crop = 0x7f0a0391;

  public static final int text_view_rotate = 0x7f0a0392;

  public static final int text_view_scale = 0x7f0a0393;

  public static final int textinput_counter = 0x7f0a0394;

  public static final int textinput_error = 0x7f0a0395;

  public static final int textinput_helper_text = 0x7f0a0396;

  public static final int textinput_placeholder = 0x7f0a0397;

  public static final int textinput_prefix_text = 0x7f0a0398;

  public static final int textinput_suffix_text = 0x7f0a0399;

  public static final int texture_view = 0x7f0a039a;

  public static final int thirdButtonLayout = 0x7f0a039b;

  public static final int thirdButtonText = 0x7f0a039c;

  public static final int time = 0x7f0a039d;

  public static final int timerLayout = 0x7f0a039e;

  public static final int timerTextView = 0x7f0a039f;

  public static final int title = 0x7f0a03a0;

  public static final int titleDividerNoCustom = 0x7f0a03a1;

  public static final int titleFemale = 0x7f0a03a2;

  public static final int titleMale = 0x7f0a03a3;

  public static final int titleView = 0x7f0a03a4;

  public static final int title_template = 0x7f0a03a5;

  public static final int title_tv = 0x7f0a03a6;

  public static final int toggle = 0x7f0a03a7;

  public static final int toolbar = 0x7f0a03a8;

  public static final int toolbar_title = 0x7f0a03a9;

  public static final int top = 0x7f0a03aa;

  public static final int topPanel = 0x7f0a03ab;

  public static final int touch_outside = 0x7f0a03ac;

  public static final int transitionToEnd = 0x7f0a03ad;

  public static final int transitionToStart = 0x7f0a03ae;

  public static final int transition_current_scene = 0x7f0a03af;

  public static final int transition_layout_save = 0x7f0a03b0;

  public static final int transition_position = 0x7f0a03b1;

  public static final int transition_scene_layoutid_cache = 0x7f0a03b2;

  public static final int transition_transform = 0x7f0a03b3;

  public static final int trialText = 0x7f0a03b4;

  public static final int triangle = 0x7f0a03b5;

  /**
   * tvAnswerA to tvAnswerD hold 0x7f0a03b6 to 0x7f0a03b9, in letter order. They share letter
   * suffixes with btnAnswerA to btnAnswerD but none of their values.
   */
  public static final int tvAnswerA = 0x7f0a03b6;

  public static final int tvAnswerB = 0x7f0a03b7;

  public static final int tvAnswerC = 0x7f0a03b8;

  public static final int tvAnswerD = 0x7f0a03b9;

  public static final int tvAway = 0x7f0a03ba;

  public static final int tvAwayTime = 0x7f0a03bb;

  public static final int tvBattleCount = 0x7f0a03bc;

  public static final int tvCorrectAnswerCount = 0x7f0a03bd;

  public static final int tvCorrectAnswerCount2 = 0x7f0a03be;

  public static final int tvDescription = 0x7f0a03bf;

  public static final int tvFPBattleCount = 0x7f0a03c0;

  public static final int tvFPLostCount = 0x7f0a03c1;

  public static final int tvFPWinCount = 0x7f0a03c2;

  public static final int tvGameLives = 0x7f0a03c3;

  public static final int tvGameStartCounter = 0x7f0a03c4;

  public static final int tvGameStarting = 0x7f0a03c5;

  public static final int tvHome = 0x7f0a03c6;

  public static final int tvHomeStatus = 0x7f0a03c7;

  public static final int tvHomeTime = 0x7f0a03c8;

  public static final int tvLinks = 0x7f0a03c9;

  public static final int tvLostCount = 0x7f0a03ca;

  public static final int tvMessage = 0x7f0a03cb;

  public static final int tvMessageFrom = 0x7f0a03cc;

  public static final int tvPhoneNumber = 0x7f0a03cd;

  public static final int tvPoint = 0x7f0a03ce;

  public static final int tvQuestion = 0x7f0a03cf;

  public static final int tvQuestionCounter = 0x7f0a03d0;

  public static final int tvResultTitle = 0x7f0a03d1;

  public static final int tvSPBattleCount = 0x7f0a03d2;

  public static final int tvSPLostCount = 0x7f0a03d3;

  public static final int tvSPWinCount = 0x7f0a03d4;

  public static final int tvScore = 0x7f0a03d5;

  public static final int tvScoreTitle = 0x7f0a03d6;

  /**
   * tvSecondUserName and tvSecondUsername are separate fields whose names differ only in the case
   * of one letter. 'N' (0x4E) is below 'n' (0x6E), so this one takes 0x7f0a03d7 and the other
   * takes 0x7f0a03d8.
   */
  public static final int tvSecondUserName = 0x7f0a03d7;

  public static final int tvSecondUsername = 0x7f0a03d8;

  public static final int tvSendCode = 0x7f0a03d9;

  public static final int tvStatusText = 0x7f0a03da;

  public static final int tvSubTitle = 0x7f0a03db;

  public static final int tvTelephoneDirectory = 0x7f0a03dc;

  public static final int tvTitle = 0x7f0a03dd;

  /**
   * Like the pair above, tvUserName and tvUsername differ only in case but are distinct ids. This
   * one is 0x7f0a03de and tvUsername is 0x7f0a03df.
   */
  public static final int tvUserName = 0x7f0a03de;

  public static final int tvUsername = 0x7f0a03df;

  public static final int tvWinCount = 0x7f0a03e0;

  public static final int tvWrongAnswerCount = 0x7f0a03e1;

  public static final int tvWrongAnswerCount2 = 0x7f0a03e2;

  public static final int ucrop = 0x7f0a03e3;

  public static final int ucrop_frame = 0x7f0a03e4;

  public static final int ucrop_photobox = 0x7f0a03e5;

  public static final int unchecked = 0x7f0a03e6;

  public static final int uniform = 0x7f0a03e7;

  public static final int unknown = 0x7f0a03e8;

  public static final int unlabeled = 0x7f0a03e9;

  public static final int unreadMessageIndicator = 0x7f0a03ea;

  public static final int unreadMessageIndicatorForMain = 0x7f0a03eb;

  public static final int unsubscribeLayout = 0x7f0a03ec;

  public static final int up = 0x7f0a03ed;

  public static final int useLogo = 0x7f0a03ee;

  public static final int userCoins = 0x7f0a03ef;

  public static final int userImage = 0x7f0a03f0;

  public static final int userLevelAvatar = 0x7f0a03f1;

  public static final int userLevelAvatarFrom = 0x7f0a03f2;

  public static final int userLevelAvatarTo = 0x7f0a03f3;

  public static final int userName = 0x7f0a03f4;

  public static final int userPicLayout = 0x7f0a03f5;

  public static final int userPicStartingLayout = 0x7f0a03f6;

  public static final int userStartingImage = 0x7f0a03f7;

  public static final int userStartingLevelAvatar = 0x7f0a03f8;

  public static final int userStatsLayout = 0x7f0a03f9;

  public static final int userStreamTime = 0x7f0a03fa;

  public static final int vibration = 0x7f0a03fb;

  public static final int videoPlayer = 0x7f0a03fc;

  public static final int video_decoder_gl_surface_view = 0x7f0a03fd;

  public static final int viewKonfetti = 0x7f0a03fe;

  public static final int view_offset_helper = 0x7f0a03ff;

  public static final int view_overlay = 0x7f0a0400;

  public static final int view_tree_lifecycle_owner = 0x7f0a0401;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a0402;

  public static final int view_tree_view_model_store_owner = 0x7f0a0403;

  public static final int vipAccountDialogImage = 0x7f0a0404;

  public static final int vipAccountDialogTitle = 0x7f0a0405;

  public static final int vipAccountItemPriceInCoins = 0x7f0a0406;

  public static final int visible = 0x7f0a0407;

  public static final int visible_removing_fragment_view_tag = 0x7f0a0408;

  public static final int when_playing = 0x7f0a0409;

  public static final int wide = 0x7f0a040a;

  public static final int withText = 0x7f0a040b;

  public static final int withinBounds = 0x7f0a040c;

  public static final int wrap = 0x7f0a040d;

  public static final int wrap_content = 0x7f0a040e;

  public static final int wrapper_controls = 0x7f0a040f;

  public static final int wrapper_reset_rotate = 0x7f0a0410;

  public static final int wrapper_rotate_by_angle = 0x7f0a0411;

  public static final int wrapper_states = 0x7f0a0412;

  public static final int writeYourMessage = 0x7f0a0413;

  public static final int wrongAnswerCounterLayout = 0x7f0a0414;

  public static final int wrongAnswerCounterLayout2 = 0x7f0a0415;

  /**
   * Sorts before zoom because 'e' is below 'o' at the second character, giving it 0x7f0a0416.
   */
  public static final int zero_corner_chip = 0x7f0a0416;

  /**
   * Highest value, 0x7f0a0417. That is 0x7f0a0000 plus 1047, the zero-based position of the 1048th
   * and last field in name order.
   */
  public static final int zoom = 0x7f0a0417;

  /**
   * Private, so no instance can be created from outside. With the class final and every member
   * static, callers reach the values only through the class name, as in R$id.zoom.
   */
  private R$id() {}
}
