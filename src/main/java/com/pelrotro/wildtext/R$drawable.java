/*
 * Holds the integer IDs by which the app's drawable resources are found, as one public static
 * final int per drawable name, and nothing else. An int read from here is the key for Android
 * drawable lookups such as ContextCompat.getDrawable, ImageView.setImageResource or
 * View.setBackgroundResource. Those calls return the image, shape, vector, animation or selector
 * whose file name matches the field name. The class keeps no state beyond these constants, cannot
 * be created or subclassed, and has no methods, so reading a field is the only way to use it.
 */
package com.pelrotro.wildtext;

/**
 * Fields appear in plain character order of their names, and the values rise with them. A name
 * that sorts later gets a larger number; for example, abc_ab_share_pack_mtrl_alpha is 0x7f0803da
 * and the next field, abc_action_bar_item_background_material, is 0x7f0803db. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it. A value changed
 * here therefore reaches those classes only when they are recompiled as well. A value must also
 * match the resource table packaged with the app. If it doesn't, the lookup either returns some
 * other drawable or throws Resources.NotFoundException.
 */
public final class R$drawable {
  /**
   * The abc_ prefixed entries run from here to abc_vector_test. Because ordering is by character,
   * their names group by shared prefix, and series such as abc_btn_check_to_on_mtrl_000 and
   * abc_btn_check_to_on_mtrl_015 sit next to each other.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f0803da;

  public static final int abc_action_bar_item_background_material=0x7f0803db;

  public static final int abc_btn_borderless_material=0x7f0803dc;

  public static final int abc_btn_check_material=0x7f0803dd;

  /**
   * The _anim and plain forms of the same control name are separate fields with separate values,
   * so swapping one name for the other in a caller picks a different drawable.
   */
  public static final int abc_btn_check_material_anim=0x7f0803de;

  public static final int abc_btn_check_to_on_mtrl_000=0x7f0803df;

  public static final int abc_btn_check_to_on_mtrl_015=0x7f0803e0;

  public static final int abc_btn_colored_material=0x7f0803e1;

  public static final int abc_btn_default_mtrl_shape=0x7f0803e2;

  public static final int abc_btn_radio_material=0x7f0803e3;

  public static final int abc_btn_radio_material_anim=0x7f0803e4;

  public static final int abc_btn_radio_to_on_mtrl_000=0x7f0803e5;

  public static final int abc_btn_radio_to_on_mtrl_015=0x7f0803e6;

  /**
   * The numbered suffixes are ordered as text, not as numbers. Here that gives the same result,
   * because 00001 and 00012 have the same number of digits.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f0803e7;

  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f0803e8;

  public static final int abc_cab_background_internal_bg=0x7f0803e9;

  public static final int abc_cab_background_top_material=0x7f0803ea;

  public static final int abc_cab_background_top_mtrl_alpha=0x7f0803eb;

  public static final int abc_control_background_material=0x7f0803ec;

  public static final int abc_dialog_material_background=0x7f0803ed;

  public static final int abc_edit_text_material=0x7f0803ee;

  public static final int abc_ic_ab_back_material=0x7f0803ef;

  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f0803f0;

  public static final int abc_ic_clear_material=0x7f0803f1;

  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f0803f2;

  public static final int abc_ic_go_search_api_material=0x7f0803f3;

  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f0803f4;

  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f0803f5;

  public static final int abc_ic_menu_overflow_material=0x7f0803f6;

  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f0803f7;

  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f0803f8;

  public static final int abc_ic_menu_share_mtrl_alpha=0x7f0803f9;

  public static final int abc_ic_search_api_material=0x7f0803fa;

  public static final int abc_ic_voice_search_api_material=0x7f0803fb;

  /**
   * The holo_dark and holo_light variants of a name are distinct entries. A caller that picks by
   * theme has to choose the field explicitly, because nothing in this class maps one variant to
   * the other.
   */
  public static final int abc_item_background_holo_dark=0x7f0803fc;

  public static final int abc_item_background_holo_light=0x7f0803fd;

  public static final int abc_list_divider_material=0x7f0803fe;

  public static final int abc_list_divider_mtrl_alpha=0x7f0803ff;

  public static final int abc_list_focused_holo=0x7f080400;

  public static final int abc_list_longpressed_holo=0x7f080401;

  public static final int abc_list_pressed_holo_dark=0x7f080402;

  public static final int abc_list_pressed_holo_light=0x7f080403;

  public static final int abc_list_selector_background_transition_holo_dark=0x7f080404;

  public static final int abc_list_selector_background_transition_holo_light=0x7f080405;

  public static final int abc_list_selector_disabled_holo_dark=0x7f080406;

  public static final int abc_list_selector_disabled_holo_light=0x7f080407;

  public static final int abc_list_selector_holo_dark=0x7f080408;

  public static final int abc_list_selector_holo_light=0x7f080409;

  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08040a;

  public static final int abc_popup_background_mtrl_mult=0x7f08040b;

  public static final int abc_ratingbar_indicator_material=0x7f08040c;

  public static final int abc_ratingbar_material=0x7f08040d;

  public static final int abc_ratingbar_small_material=0x7f08040e;

  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08040f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080410;

  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080411;

  public static final int abc_scrubber_primary_mtrl_alpha=0x7f080412;

  public static final int abc_scrubber_track_mtrl_alpha=0x7f080413;

  public static final int abc_seekbar_thumb_material=0x7f080414;

  public static final int abc_seekbar_tick_mark_material=0x7f080415;

  public static final int abc_seekbar_track_material=0x7f080416;

  public static final int abc_spinner_mtrl_am_alpha=0x7f080417;

  public static final int abc_spinner_textfield_background_material=0x7f080418;

  public static final int abc_star_black_48dp=0x7f080419;

  public static final int abc_star_half_black_48dp=0x7f08041a;

  public static final int abc_switch_thumb_material=0x7f08041b;

  public static final int abc_switch_track_mtrl_alpha=0x7f08041c;

  public static final int abc_tab_indicator_material=0x7f08041d;

  public static final int abc_tab_indicator_mtrl_alpha=0x7f08041e;

  public static final int abc_text_cursor_material=0x7f08041f;

  public static final int abc_text_select_handle_left_mtrl=0x7f080420;

  public static final int abc_text_select_handle_middle_mtrl=0x7f080421;

  public static final int abc_text_select_handle_right_mtrl=0x7f080422;

  public static final int abc_textfield_activated_mtrl_alpha=0x7f080423;

  public static final int abc_textfield_default_mtrl_alpha=0x7f080424;

  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080425;

  public static final int abc_textfield_search_default_mtrl_alpha=0x7f080426;

  public static final int abc_textfield_search_material=0x7f080427;

  /**
   * Last of the abc_ run. The next field starts a new prefix, and the value keeps climbing without
   * a gap: 0x7f080428 here, then 0x7f080429.
   */
  public static final int abc_vector_test=0x7f080428;

  /**
   * From here to bg_user_name the names use no library-style prefix. Sorting alone decides that
   * astronaut and the two avd_ entries come before the bg_ group.
   */
  public static final int astronaut=0x7f080429;

  public static final int avd_hide_password=0x7f08042a;

  public static final int avd_show_password=0x7f08042b;

  /**
   * The bg_ entries group here by spelling. Numbered variants such as
   * bg_stream_dialog_balance_button_1 through _5 are consecutive fields, but only because their
   * single-digit suffixes sort as numbers do.
   */
  public static final int bg_activity_stream=0x7f08042c;

  public static final int bg_call_request_wait=0x7f08042d;

  public static final int bg_call_request_wait_image=0x7f08042e;

  public static final int bg_call_request_wait_user=0x7f08042f;

  public static final int bg_call_room=0x7f080430;

  public static final int bg_calling_button=0x7f080431;

  public static final int bg_calling_button_image=0x7f080432;

  public static final int bg_camera_room_button=0x7f080433;

  public static final int bg_camera_room_friends_button=0x7f080434;

  public static final int bg_camera_room_home_button=0x7f080435;

  public static final int bg_camera_room_messages_button=0x7f080436;

  public static final int bg_camera_room_settings_button=0x7f080437;

  public static final int bg_dialog_stream=0x7f080438;

  public static final int bg_directmessage2=0x7f080439;

  public static final int bg_game_chat_input=0x7f08043a;

  public static final int bg_game_room_button=0x7f08043b;

  public static final int bg_item_products_subscription=0x7f08043c;

  public static final int bg_item_products_subscription_button=0x7f08043d;

  public static final int bg_item_store_price=0x7f08043e;

  public static final int bg_item_stream_messages=0x7f08043f;

  public static final int bg_layout=0x7f080440;

  public static final int bg_layout_with_border=0x7f080441;

  public static final int bg_main=0x7f080442;

  public static final int bg_main_2=0x7f080443;

  public static final int bg_premium_layout=0x7f080444;

  public static final int bg_sex=0x7f080445;

  /**
   * The five balance_button entries differ only in their trailing digit. A caller that builds one
   * of them by index still has to name each field, because this class offers no lookup by number.
   */
  public static final int bg_stream_dialog_balance_button_1=0x7f080446;

  public static final int bg_stream_dialog_balance_button_2=0x7f080447;

  public static final int bg_stream_dialog_balance_button_3=0x7f080448;

  public static final int bg_stream_dialog_balance_button_4=0x7f080449;

  public static final int bg_stream_dialog_balance_button_5=0x7f08044a;

  public static final int bg_user_name=0x7f08044b;

  /**
   * black_progress_bar and blue_progress_bar land here, while the other colour variants such as
   * green_progress_bar and yellow_progress_bar are spread through the file, each at the spot its
   * first letter places it.
   */
  public static final int black_progress_bar=0x7f08044c;

  public static final int blue_progress_bar=0x7f08044d;

  /**
   * The btn_checkbox_ and btn_radio_ entries pair a steady state with a transition animation, and
   * each is its own field. Keeping checked, unchecked and both transitions apart lets each be
   * passed to a lookup on its own.
   */
  public static final int btn_checkbox_checked_mtrl=0x7f08044e;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f08044f;

  public static final int btn_checkbox_unchecked_mtrl=0x7f080450;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080451;

  public static final int btn_radio_off_mtrl=0x7f080452;

  public static final int btn_radio_off_to_on_mtrl_animation=0x7f080453;

  public static final int btn_radio_on_mtrl=0x7f080454;

  public static final int btn_radio_on_to_off_mtrl_animation=0x7f080455;

  /**
   * Character ordering puts camop10 between camop1 and camop2: after the shared "camop1", the next
   * character "0" sorts before the end of the shorter name, and "2" sorts after "1". The values
   * follow that order, with camop1 at 0x7f080456, camop10 at 0x7f080457 and camop2 at 0x7f080458.
   * A caller looping over these must not assume that value order matches the numeric suffix.
   */
  public static final int camop1=0x7f080456;

  public static final int camop10=0x7f080457;

  public static final int camop2=0x7f080458;

  public static final int camop3=0x7f080459;

  public static final int camop4=0x7f08045a;

  public static final int camop5=0x7f08045b;

  public static final int camop6=0x7f08045c;

  public static final int camop7=0x7f08045d;

  public static final int camop8=0x7f08045e;

  public static final int camop9=0x7f08045f;

  public static final int clock=0x7f080460;

  /**
   * Entries prefixed com_facebook_ run to com_facebook_tooltip_blue_xout. They include black and
   * blue tooltip sets whose parts (background, bottomnub, topnub, xout) sit as consecutive fields.
   */
  public static final int com_facebook_auth_dialog_background=0x7f080461;

  public static final int com_facebook_auth_dialog_cancel_background=0x7f080462;

  public static final int com_facebook_auth_dialog_header_background=0x7f080463;

  public static final int com_facebook_button_background=0x7f080464;

  public static final int com_facebook_button_icon=0x7f080465;

  public static final int com_facebook_button_like_background=0x7f080466;

  public static final int com_facebook_button_like_icon_selected=0x7f080467;

  public static final int com_facebook_button_send_background=0x7f080468;

  public static final int com_facebook_button_send_icon_blue=0x7f080469;

  public static final int com_facebook_button_send_icon_white=0x7f08046a;

  public static final int com_facebook_close=0x7f08046b;

  public static final int com_facebook_favicon_blue=0x7f08046c;

  public static final int com_facebook_profile_picture_blank_portrait=0x7f08046d;

  public static final int com_facebook_profile_picture_blank_square=0x7f08046e;

  public static final int com_facebook_send_button_icon=0x7f08046f;

  public static final int com_facebook_tooltip_black_background=0x7f080470;

  public static final int com_facebook_tooltip_black_bottomnub=0x7f080471;

  public static final int com_facebook_tooltip_black_topnub=0x7f080472;

  public static final int com_facebook_tooltip_black_xout=0x7f080473;

  public static final int com_facebook_tooltip_blue_background=0x7f080474;

  public static final int com_facebook_tooltip_blue_bottomnub=0x7f080475;

  public static final int com_facebook_tooltip_blue_topnub=0x7f080476;

  public static final int com_facebook_tooltip_blue_xout=0x7f080477;

  /**
   * The common_ entries, mostly common_google_signin_btn_, cover icon and text forms in dark and
   * light with focused, normal and normal_background states, plus a disabled form for each of icon
   * and text.
   */
  public static final int common_full_open_on_phone=0x7f080478;

  public static final int common_google_signin_btn_icon_dark=0x7f080479;

  public static final int common_google_signin_btn_icon_dark_focused=0x7f08047a;

  public static final int common_google_signin_btn_icon_dark_normal=0x7f08047b;

  public static final int common_google_signin_btn_icon_dark_normal_background=0x7f08047c;

  public static final int common_google_signin_btn_icon_disabled=0x7f08047d;

  public static final int common_google_signin_btn_icon_light=0x7f08047e;

  public static final int common_google_signin_btn_icon_light_focused=0x7f08047f;

  public static final int common_google_signin_btn_icon_light_normal=0x7f080480;

  public static final int common_google_signin_btn_icon_light_normal_background=0x7f080481;

  public static final int common_google_signin_btn_text_dark=0x7f080482;

  public static final int common_google_signin_btn_text_dark_focused=0x7f080483;

  public static final int common_google_signin_btn_text_dark_normal=0x7f080484;

  public static final int common_google_signin_btn_text_dark_normal_background=0x7f080485;

  public static final int common_google_signin_btn_text_disabled=0x7f080486;

  public static final int common_google_signin_btn_text_light=0x7f080487;

  public static final int common_google_signin_btn_text_light_focused=0x7f080488;

  public static final int common_google_signin_btn_text_light_normal=0x7f080489;

  public static final int common_google_signin_btn_text_light_normal_background=0x7f08048a;

  /**
   * custom_progress_bar and custom_progressbar differ only by an underscore and are two separate
   * entries with different values, so a typo between them compiles but selects the other drawable.
   */
  public static final int custom_progress_bar=0x7f08048b;

  public static final int custom_progressbar=0x7f08048c;

  public static final int custom_progressbar_red=0x7f08048d;

  /**
   * The design_ entries are few and sit together by prefix, ending with design_snackbar_background
   * before dialog_bg.
   */
  public static final int design_bottom_navigation_item_background=0x7f08048e;

  public static final int design_fab_background=0x7f08048f;

  public static final int design_ic_visibility=0x7f080490;

  public static final int design_ic_visibility_off=0x7f080491;

  public static final int design_password_eye=0x7f080492;

  public static final int design_snackbar_background=0x7f080493;

  public static final int dialog_bg=0x7f080494;

  public static final int drawable_connection_plug=0x7f080495;

  /**
   * The exo_ entries are the largest group after the flags, and they form several sub-series:
   * controls_, ic_, icon_, notification_ and styled_controls_. Many action names (play, pause,
   * rewind, next and so on) appear once in each sub-series, and every copy has its own value.
   */
  public static final int exo_controls_fastforward=0x7f080496;

  public static final int exo_controls_fullscreen_enter=0x7f080497;

  public static final int exo_controls_fullscreen_exit=0x7f080498;

  public static final int exo_controls_next=0x7f080499;

  public static final int exo_controls_pause=0x7f08049a;

  public static final int exo_controls_play=0x7f08049b;

  public static final int exo_controls_previous=0x7f08049c;

  public static final int exo_controls_repeat_all=0x7f08049d;

  public static final int exo_controls_repeat_off=0x7f08049e;

  public static final int exo_controls_repeat_one=0x7f08049f;

  public static final int exo_controls_rewind=0x7f0804a0;

  public static final int exo_controls_shuffle_off=0x7f0804a1;

  public static final int exo_controls_shuffle_on=0x7f0804a2;

  public static final int exo_controls_vr=0x7f0804a3;

  public static final int exo_edit_mode_logo=0x7f0804a4;

  public static final int exo_ic_audiotrack=0x7f0804a5;

  public static final int exo_ic_check=0x7f0804a6;

  public static final int exo_ic_chevron_left=0x7f0804a7;

  public static final int exo_ic_chevron_right=0x7f0804a8;

  public static final int exo_ic_default_album_image=0x7f0804a9;

  public static final int exo_ic_forward=0x7f0804aa;

  public static final int exo_ic_fullscreen_enter=0x7f0804ab;

  public static final int exo_ic_fullscreen_exit=0x7f0804ac;

  public static final int exo_ic_pause_circle_filled=0x7f0804ad;

  public static final int exo_ic_play_circle_filled=0x7f0804ae;

  public static final int exo_ic_rewind=0x7f0804af;

  public static final int exo_ic_settings=0x7f0804b0;

  public static final int exo_ic_skip_next=0x7f0804b1;

  public static final int exo_ic_skip_previous=0x7f0804b2;

  public static final int exo_ic_speed=0x7f0804b3;

  public static final int exo_ic_subtitle_off=0x7f0804b4;

  public static final int exo_ic_subtitle_on=0x7f0804b5;

  /**
   * The exo_icon_ series repeats action names already seen under exo_controls_ and exo_ic_.
   * Picking the wrong sub-series still compiles, because every entry is an int.
   */
  public static final int exo_icon_circular_play=0x7f0804b6;

  public static final int exo_icon_fastforward=0x7f0804b7;

  public static final int exo_icon_fullscreen_enter=0x7f0804b8;

  public static final int exo_icon_fullscreen_exit=0x7f0804b9;

  public static final int exo_icon_next=0x7f0804ba;

  public static final int exo_icon_pause=0x7f0804bb;

  public static final int exo_icon_play=0x7f0804bc;

  public static final int exo_icon_previous=0x7f0804bd;

  public static final int exo_icon_repeat_all=0x7f0804be;

  public static final int exo_icon_repeat_off=0x7f0804bf;

  public static final int exo_icon_repeat_one=0x7f0804c0;

  public static final int exo_icon_rewind=0x7f0804c1;

  public static final int exo_icon_shuffle_off=0x7f0804c2;

  public static final int exo_icon_shuffle_on=0x7f0804c3;

  public static final int exo_icon_stop=0x7f0804c4;

  public static final int exo_icon_vr=0x7f0804c5;

  /**
   * The notification_ sub-series of exo_ ends with exo_notification_stop, and
   * exo_rounded_rectangle then sits between it and styled_controls_ purely by spelling.
   */
  public static final int exo_notification_fastforward=0x7f0804c6;

  public static final int exo_notification_next=0x7f0804c7;

  public static final int exo_notification_pause=0x7f0804c8;

  public static final int exo_notification_play=0x7f0804c9;

  public static final int exo_notification_previous=0x7f0804ca;

  public static final int exo_notification_rewind=0x7f0804cb;

  public static final int exo_notification_small_icon=0x7f0804cc;

  public static final int exo_notification_stop=0x7f0804cd;

  public static final int exo_rounded_rectangle=0x7f0804ce;

  /**
   * The exo_styled_controls_ series closes the exo_ group at exo_styled_controls_vr. The first
   * flag_ entry follows directly with the next value.
   */
  public static final int exo_styled_controls_audiotrack=0x7f0804cf;

  public static final int exo_styled_controls_check=0x7f0804d0;

  public static final int exo_styled_controls_fastforward=0x7f0804d1;

  public static final int exo_styled_controls_fullscreen_enter=0x7f0804d2;

  public static final int exo_styled_controls_fullscreen_exit=0x7f0804d3;

  public static final int exo_styled_controls_next=0x7f0804d4;

  public static final int exo_styled_controls_overflow_hide=0x7f0804d5;

  public static final int exo_styled_controls_overflow_show=0x7f0804d6;

  public static final int exo_styled_controls_pause=0x7f0804d7;

  public static final int exo_styled_controls_play=0x7f0804d8;

  public static final int exo_styled_controls_previous=0x7f0804d9;

  public static final int exo_styled_controls_repeat_all=0x7f0804da;

  public static final int exo_styled_controls_repeat_off=0x7f0804db;

  public static final int exo_styled_controls_repeat_one=0x7f0804dc;

  public static final int exo_styled_controls_rewind=0x7f0804dd;

  public static final int exo_styled_controls_settings=0x7f0804de;

  public static final int exo_styled_controls_shuffle_off=0x7f0804df;

  public static final int exo_styled_controls_shuffle_on=0x7f0804e0;

  public static final int exo_styled_controls_speed=0x7f0804e1;

  public static final int exo_styled_controls_subtitle_off=0x7f0804e2;

  public static final int exo_styled_controls_subtitle_on=0x7f0804e3;

  public static final int exo_styled_controls_vr=0x7f0804e4;

  /**
   * The flag_ entries run to flag_zimbabwe, alphabetised by the text after the prefix. Names are
   * kept exactly as spelled: a different spelling in a caller is a different identifier and fails
   * to compile.
   */
  public static final int flag_afghanistan=0x7f0804e5;

  public static final int flag_aland_islands=0x7f0804e6;

  public static final int flag_albania=0x7f0804e7;

  public static final int flag_algeria=0x7f0804e8;

  public static final int flag_american_samoa=0x7f0804e9;

  public static final int flag_andorra=0x7f0804ea;

  public static final int flag_angola=0x7f0804eb;

  public static final int flag_anguilla=0x7f0804ec;

  public static final int flag_antarctica=0x7f0804ed;

  public static final int flag_antigua_and_barbuda=0x7f0804ee;

  public static final int flag_argentina=0x7f0804ef;

  public static final int flag_armenia=0x7f0804f0;

  public static final int flag_aruba=0x7f0804f1;

  public static final int flag_australia=0x7f0804f2;

  public static final int flag_austria=0x7f0804f3;

  public static final int flag_azerbaijan=0x7f0804f4;

  public static final int flag_bahamas=0x7f0804f5;

  public static final int flag_bahrain=0x7f0804f6;

  public static final int flag_bangladesh=0x7f0804f7;

  public static final int flag_barbados=0x7f0804f8;

  public static final int flag_belarus=0x7f0804f9;

  public static final int flag_belgium=0x7f0804fa;

  public static final int flag_belize=0x7f0804fb;

  public static final int flag_benin=0x7f0804fc;

  public static final int flag_bermuda=0x7f0804fd;

  public static final int flag_bhutan=0x7f0804fe;

  public static final int flag_bolivia=0x7f0804ff;

  public static final int flag_bosnia=0x7f080500;

  public static final int flag_botswana=0x7f080501;

  public static final int flag_brazil=0x7f080502;

  public static final int flag_british_indian_ocean_territory=0x7f080503;

  public static final int flag_british_virgin_islands=0x7f080504;

  public static final int flag_brunei=0x7f080505;

  public static final int flag_bulgaria=0x7f080506;

  public static final int flag_burkina_faso=0x7f080507;

  public static final int flag_burundi=0x7f080508;

  public static final int flag_cambodia=0x7f080509;

  public static final int flag_cameroon=0x7f08050a;

  public static final int flag_canada=0x7f08050b;

  public static final int flag_cape_verde=0x7f08050c;

  public static final int flag_cayman_islands=0x7f08050d;

  public static final int flag_central_african_republic=0x7f08050e;

  public static final int flag_chad=0x7f08050f;

  public static final int flag_chile=0x7f080510;

  public static final int flag_china=0x7f080511;

  public static final int flag_christmas_island=0x7f080512;

  public static final int flag_cocos=0x7f080513;

  public static final int flag_colombia=0x7f080514;

  public static final int flag_comoros=0x7f080515;

  public static final int flag_cook_islands=0x7f080516;

  public static final int flag_costa_rica=0x7f080517;

  public static final int flag_cote_divoire=0x7f080518;

  public static final int flag_croatia=0x7f080519;

  public static final int flag_cuba=0x7f08051a;

  public static final int flag_curacao=0x7f08051b;

  public static final int flag_cyprus=0x7f08051c;

  public static final int flag_czech_republic=0x7f08051d;

  public static final int flag_democratic_republic_of_the_congo=0x7f08051e;

  public static final int flag_denmark=0x7f08051f;

  public static final int flag_djibouti=0x7f080520;

  public static final int flag_dominica=0x7f080521;

  public static final int flag_dominican_republic=0x7f080522;

  public static final int flag_ecuador=0x7f080523;

  public static final int flag_egypt=0x7f080524;

  public static final int flag_el_salvador=0x7f080525;

  public static final int flag_equatorial_guinea=0x7f080526;

  public static final int flag_eritrea=0x7f080527;

  public static final int flag_estonia=0x7f080528;

  public static final int flag_ethiopia=0x7f080529;

  public static final int flag_falkland_islands=0x7f08052a;

  public static final int flag_faroe_islands=0x7f08052b;

  public static final int flag_fiji=0x7f08052c;

  public static final int flag_finland=0x7f08052d;

  public static final int flag_france=0x7f08052e;

  public static final int flag_french_polynesia=0x7f08052f;

  public static final int flag_gabon=0x7f080530;

  public static final int flag_gambia=0x7f080531;

  public static final int flag_georgia=0x7f080532;

  public static final int flag_germany=0x7f080533;

  public static final int flag_ghana=0x7f080534;

  public static final int flag_gibraltar=0x7f080535;

  public static final int flag_greece=0x7f080536;

  public static final int flag_greenland=0x7f080537;

  public static final int flag_grenada=0x7f080538;

  public static final int flag_guadeloupe=0x7f080539;

  public static final int flag_guam=0x7f08053a;

  public static final int flag_guatemala=0x7f08053b;

  public static final int flag_guernsey=0x7f08053c;

  public static final int flag_guinea=0x7f08053d;

  public static final int flag_guinea_bissau=0x7f08053e;

  public static final int flag_guyana=0x7f08053f;

  public static final int flag_guyane=0x7f080540;

  public static final int flag_haiti=0x7f080541;

  public static final int flag_honduras=0x7f080542;

  public static final int flag_hong_kong=0x7f080543;

  public static final int flag_hungary=0x7f080544;

  public static final int flag_iceland=0x7f080545;

  public static final int flag_india=0x7f080546;

  public static final int flag_indonesia=0x7f080547;

  public static final int flag_iran=0x7f080548;

  public static final int flag_iraq=0x7f080549;

  public static final int flag_ireland=0x7f08054a;

  /**
   * Sorting ignores how a name reads. flag_isleof_man sorts as written, so it comes after
   * flag_ireland and before flag_israel.
   */
  public static final int flag_isleof_man=0x7f08054b;

  public static final int flag_israel=0x7f08054c;

  public static final int flag_italy=0x7f08054d;

  public static final int flag_jamaica=0x7f08054e;

  public static final int flag_japan=0x7f08054f;

  public static final int flag_jersey=0x7f080550;

  public static final int flag_jordan=0x7f080551;

  public static final int flag_kazakhstan=0x7f080552;

  public static final int flag_kenya=0x7f080553;

  public static final int flag_kiribati=0x7f080554;

  public static final int flag_kosovo=0x7f080555;

  public static final int flag_kuwait=0x7f080556;

  public static final int flag_kyrgyzstan=0x7f080557;

  public static final int flag_laos=0x7f080558;

  public static final int flag_latvia=0x7f080559;

  public static final int flag_lebanon=0x7f08055a;

  public static final int flag_lesotho=0x7f08055b;

  public static final int flag_liberia=0x7f08055c;

  public static final int flag_libya=0x7f08055d;

  public static final int flag_liechtenstein=0x7f08055e;

  public static final int flag_lithuania=0x7f08055f;

  public static final int flag_luxembourg=0x7f080560;

  public static final int flag_macao=0x7f080561;

  public static final int flag_macedonia=0x7f080562;

  public static final int flag_madagascar=0x7f080563;

  public static final int flag_malawi=0x7f080564;

  public static final int flag_malaysia=0x7f080565;

  public static final int flag_maldives=0x7f080566;

  public static final int flag_mali=0x7f080567;

  public static final int flag_malta=0x7f080568;

  public static final int flag_marshall_islands=0x7f080569;

  public static final int flag_martinique=0x7f08056a;

  public static final int flag_mauritania=0x7f08056b;

  public static final int flag_mauritius=0x7f08056c;

  public static final int flag_mexico=0x7f08056d;

  public static final int flag_micronesia=0x7f08056e;

  public static final int flag_moldova=0x7f08056f;

  public static final int flag_monaco=0x7f080570;

  public static final int flag_mongolia=0x7f080571;

  public static final int flag_montserrat=0x7f080572;

  public static final int flag_morocco=0x7f080573;

  public static final int flag_mozambique=0x7f080574;

  public static final int flag_myanmar=0x7f080575;

  public static final int flag_namibia=0x7f080576;

  public static final int flag_nauru=0x7f080577;

  public static final int flag_nepal=0x7f080578;

  public static final int flag_netherlands=0x7f080579;

  public static final int flag_netherlands_antilles=0x7f08057a;

  public static final int flag_new_caledonia=0x7f08057b;

  public static final int flag_new_zealand=0x7f08057c;

  public static final int flag_nicaragua=0x7f08057d;

  public static final int flag_niger=0x7f08057e;

  public static final int flag_nigeria=0x7f08057f;

  public static final int flag_niue=0x7f080580;

  public static final int flag_norfolk_island=0x7f080581;

  public static final int flag_north_korea=0x7f080582;

  public static final int flag_northern_mariana_islands=0x7f080583;

  public static final int flag_norway=0x7f080584;

  /**
   * flag_of_montenegro sorts under "o" because of its "of_" segment, so it sits after flag_norway
   * rather than near flag_mongolia or flag_monaco.
   */
  public static final int flag_of_montenegro=0x7f080585;

  public static final int flag_oman=0x7f080586;

  public static final int flag_pakistan=0x7f080587;

  public static final int flag_palau=0x7f080588;

  public static final int flag_palestian_territory=0x7f080589;

  public static final int flag_panama=0x7f08058a;

  public static final int flag_papua_new_guinea=0x7f08058b;

  public static final int flag_paraguay=0x7f08058c;

  public static final int flag_peru=0x7f08058d;

  public static final int flag_philippines=0x7f08058e;

  public static final int flag_pitcairn_islands=0x7f08058f;

  public static final int flag_poland=0x7f080590;

  public static final int flag_portugal=0x7f080591;

  public static final int flag_puerto_rico=0x7f080592;

  public static final int flag_qatar=0x7f080593;

  public static final int flag_republic_of_the_congo=0x7f080594;

  public static final int flag_romania=0x7f080595;

  public static final int flag_russian_federation=0x7f080596;

  public static final int flag_rwanda=0x7f080597;

  public static final int flag_saint_barthelemy=0x7f080598;

  public static final int flag_saint_helena=0x7f080599;

  public static final int flag_saint_kitts_and_nevis=0x7f08059a;

  public static final int flag_saint_lucia=0x7f08059b;

  public static final int flag_saint_martin=0x7f08059c;

  public static final int flag_saint_pierre=0x7f08059d;

  public static final int flag_saint_vicent_and_the_grenadines=0x7f08059e;

  public static final int flag_samoa=0x7f08059f;

  public static final int flag_san_marino=0x7f0805a0;

  public static final int flag_sao_tome_and_principe=0x7f0805a1;

  public static final int flag_saudi_arabia=0x7f0805a2;

  public static final int flag_senegal=0x7f0805a3;

  public static final int flag_serbia=0x7f0805a4;

  public static final int flag_serbia_and_montenegro=0x7f0805a5;

  public static final int flag_seychelles=0x7f0805a6;

  public static final int flag_sierra_leone=0x7f0805a7;

  public static final int flag_singapore=0x7f0805a8;

  public static final int flag_sint_marteen=0x7f0805a9;

  public static final int flag_slovakia=0x7f0805aa;

  public static final int flag_slovenia=0x7f0805ab;

  public static final int flag_soloman_islands=0x7f0805ac;

  public static final int flag_somalia=0x7f0805ad;

  public static final int flag_south_africa=0x7f0805ae;

  public static final int flag_south_georgia=0x7f0805af;

  public static final int flag_south_korea=0x7f0805b0;

  public static final int flag_south_sudan=0x7f0805b1;

  public static final int flag_soviet_union=0x7f0805b2;

  public static final int flag_spain=0x7f0805b3;

  public static final int flag_sri_lanka=0x7f0805b4;

  public static final int flag_sudan=0x7f0805b5;

  public static final int flag_suriname=0x7f0805b6;

  public static final int flag_swaziland=0x7f0805b7;

  public static final int flag_sweden=0x7f0805b8;

  public static final int flag_switzerland=0x7f0805b9;

  public static final int flag_syria=0x7f0805ba;

  public static final int flag_taiwan=0x7f0805bb;

  public static final int flag_tajikistan=0x7f0805bc;

  public static final int flag_tanzania=0x7f0805bd;

  public static final int flag_thailand=0x7f0805be;

  public static final int flag_tibet=0x7f0805bf;

  public static final int flag_timor_leste=0x7f0805c0;

  public static final int flag_togo=0x7f0805c1;

  public static final int flag_tokelau=0x7f0805c2;

  public static final int flag_tonga=0x7f0805c3;

  /**
   * flag_transparent shares the flag_ prefix and is placed among the other flags only by its
   * spelling.
   */
  public static final int flag_transparent=0x7f0805c4;

  public static final int flag_trinidad_and_tobago=0x7f0805c5;

  public static final int flag_tunisia=0x7f0805c6;

  public static final int flag_turkey=0x7f0805c7;

  public static final int flag_turkmenistan=0x7f0805c8;

  public static final int flag_turks_and_caicos_islands=0x7f0805c9;

  public static final int flag_tuvalu=0x7f0805ca;

  public static final int flag_uae=0x7f0805cb;

  public static final int flag_uganda=0x7f0805cc;

  public static final int flag_ukraine=0x7f0805cd;

  public static final int flag_united_kingdom=0x7f0805ce;

  public static final int flag_united_states_of_america=0x7f0805cf;

  public static final int flag_uruguay=0x7f0805d0;

  public static final int flag_us_virgin_islands=0x7f0805d1;

  public static final int flag_uzbekistan=0x7f0805d2;

  public static final int flag_vanuatu=0x7f0805d3;

  public static final int flag_vatican_city=0x7f0805d4;

  public static final int flag_venezuela=0x7f0805d5;

  public static final int flag_vietnam=0x7f0805d6;

  public static final int flag_wallis_and_futuna=0x7f0805d7;

  public static final int flag_yemen=0x7f0805d8;

  public static final int flag_zambia=0x7f0805d9;

  public static final int flag_zimbabwe=0x7f0805da;

  /**
   * The entries from here up to the ic_ group use no common prefix, so only their spelling sets
   * their place.
   */
  public static final int friend_profile_round_list=0x7f0805db;

  public static final int game_background=0x7f0805dc;

  public static final int googleg_disabled_color_18=0x7f0805dd;

  public static final int googleg_standard_color_18=0x7f0805de;

  public static final int green_progress_bar=0x7f0805df;

  /**
   * heart is the last entry before the ic_ group, which starts with the next value, 0x7f0805e1.
   */
  public static final int heart=0x7f0805e0;

  /**
   * The ic_ group runs to ic_wrong_answer_shield and is the largest block after the flags. Related
   * names with shared stems, such as ic_astronaut_, ic_btn_, ic_camera_room_ and ic_game_, form
   * runs inside it by spelling.
   */
  public static final int ic_accept_request_plus=0x7f0805e1;

  public static final int ic_allow_guide=0x7f0805e2;

  public static final int ic_allow_notifications=0x7f0805e3;

  public static final int ic_answer_btn=0x7f0805e4;

  public static final int ic_answer_for_me=0x7f0805e5;

  public static final int ic_arrow_drop_down_black_24dp=0x7f0805e6;

  public static final int ic_astronaut_found=0x7f0805e7;

  public static final int ic_astronaut_gift=0x7f0805e8;

  public static final int ic_astronaut_happy=0x7f0805e9;

  public static final int ic_astronaut_message=0x7f0805ea;

  public static final int ic_astronaut_no_life=0x7f0805eb;

  public static final int ic_astronaut_on_the_cloud=0x7f0805ec;

  public static final int ic_astronaut_read=0x7f0805ed;

  public static final int ic_astronaut_waiting=0x7f0805ee;

  public static final int ic_astronaut_with_star=0x7f0805ef;

  public static final int ic_back=0x7f0805f0;

  public static final int ic_back_btn=0x7f0805f1;

  public static final int ic_best_offer=0x7f0805f2;

  public static final int ic_best_offer_bottom=0x7f0805f3;

  public static final int ic_btn_blue_bg=0x7f0805f4;

  public static final int ic_btn_blue_bg_with_border=0x7f0805f5;

  public static final int ic_btn_green_bg=0x7f0805f6;

  public static final int ic_btn_grey_bg=0x7f0805f7;

  public static final int ic_btn_home=0x7f0805f8;

  public static final int ic_btn_red_bg=0x7f0805f9;

  public static final int ic_btn_send=0x7f0805fa;

  public static final int ic_btn_transparent_bg=0x7f0805fb;

  public static final int ic_btn_yellow_bg=0x7f0805fc;

  /**
   * ic_call_request_wait_close lines up by name with bg_call_request_wait and its _image and _user
   * variants earlier in the file. The shared stem is the only link between them here.
   */
  public static final int ic_call_request_wait_close=0x7f0805fd;

  public static final int ic_calling_icon=0x7f0805fe;

  public static final int ic_camera_change=0x7f0805ff;

  public static final int ic_camera_off=0x7f080600;

  public static final int ic_camera_on=0x7f080601;

  /**
   * The ic_camera_room_ run places _man and _man_gray, and _woman and _woman_gray, next to each
   * other, because a name sorts directly before its longer extension.
   */
  public static final int ic_camera_room_icon=0x7f080602;

  public static final int ic_camera_room_location=0x7f080603;

  public static final int ic_camera_room_man=0x7f080604;

  public static final int ic_camera_room_man_gray=0x7f080605;

  public static final int ic_camera_room_messages=0x7f080606;

  public static final int ic_camera_room_offline=0x7f080607;

  public static final int ic_camera_room_online=0x7f080608;

  public static final int ic_camera_room_video_call=0x7f080609;

  public static final int ic_camera_room_woman=0x7f08060a;

  public static final int ic_camera_room_woman_gray=0x7f08060b;

  public static final int ic_category_bg=0x7f08060c;

  public static final int ic_change_question=0x7f08060d;

  public static final int ic_chat_user_icon=0x7f08060e;

  public static final int ic_check=0x7f08060f;

  public static final int ic_checkbox=0x7f080610;

  public static final int ic_clock_black_24dp=0x7f080611;

  public static final int ic_close_dialog=0x7f080612;

  public static final int ic_coin=0x7f080613;

  public static final int ic_coin_offer_bg=0x7f080614;

  public static final int ic_coin_offer_bottom=0x7f080615;

  public static final int ic_coins=0x7f080616;

  public static final int ic_correct_answer=0x7f080617;

  public static final int ic_correct_answer_shield=0x7f080618;

  public static final int ic_demo_user=0x7f080619;

  public static final int ic_dialog_close=0x7f08061a;

  public static final int ic_double_answer=0x7f08061b;

  public static final int ic_ellipse=0x7f08061c;

  public static final int ic_example_category=0x7f08061d;

  public static final int ic_female=0x7f08061e;

  public static final int ic_finger=0x7f08061f;

  public static final int ic_forbidden=0x7f080620;

  public static final int ic_friends_button=0x7f080621;

  public static final int ic_game_cam_disable=0x7f080622;

  public static final int ic_game_cam_enable=0x7f080623;

  public static final int ic_game_chat_send_button=0x7f080624;

  public static final int ic_game_mic_disable=0x7f080625;

  public static final int ic_game_mic_enable=0x7f080626;

  public static final int ic_game_room_icon=0x7f080627;

  public static final int ic_ghost_3=0x7f080628;

  public static final int ic_green_indicator=0x7f080629;

  public static final int ic_guest_bg=0x7f08062a;

  public static final int ic_home=0x7f08062b;

  public static final int ic_incoming_call_accept=0x7f08062c;

  public static final int ic_incoming_call_decline=0x7f08062d;

  public static final int ic_insufficient_balance=0x7f08062e;

  public static final int ic_item_bg=0x7f08062f;

  public static final int ic_item_large_bg=0x7f080630;

  public static final int ic_keyboard_black_24dp=0x7f080631;

  /**
   * ic_level1 to ic_level8 are consecutive fields with consecutive values. No level here reaches
   * two digits, so text order matches numeric order.
   */
  public static final int ic_level1=0x7f080632;

  public static final int ic_level2=0x7f080633;

  public static final int ic_level3=0x7f080634;

  public static final int ic_level4=0x7f080635;

  public static final int ic_level5=0x7f080636;

  public static final int ic_level6=0x7f080637;

  public static final int ic_level7=0x7f080638;

  public static final int ic_level8=0x7f080639;

  public static final int ic_male=0x7f08063a;

  public static final int ic_maze=0x7f08063b;

  public static final int ic_message=0x7f08063c;

  public static final int ic_messages_button=0x7f08063d;

  public static final int ic_mic_off=0x7f08063e;

  public static final int ic_mic_on=0x7f08063f;

  /**
   * The ic_mtrl_ entries sort inside the ic_ group, apart from the mtrl_ group further down,
   * because their names start with ic_.
   */
  public static final int ic_mtrl_checked_circle=0x7f080640;

  public static final int ic_mtrl_chip_checked_black=0x7f080641;

  public static final int ic_mtrl_chip_checked_circle=0x7f080642;

  public static final int ic_mtrl_chip_close_circle=0x7f080643;

  public static final int ic_music_near_joker=0x7f080644;

  public static final int ic_no_coins=0x7f080645;

  public static final int ic_not_connection=0x7f080646;

  public static final int ic_os_notification_fallback_white_24dp=0x7f080647;

  public static final int ic_otp_bg=0x7f080648;

  public static final int ic_panda=0x7f080649;

  public static final int ic_photo_black_48dp=0x7f08064a;

  public static final int ic_photo_camera_black_48dp=0x7f08064b;

  public static final int ic_plus=0x7f08064c;

  public static final int ic_policy_button=0x7f08064d;

  public static final int ic_profile_battle=0x7f08064e;

  public static final int ic_profile_button=0x7f08064f;

  public static final int ic_profile_lost=0x7f080650;

  public static final int ic_profile_win=0x7f080651;

  public static final int ic_progressbar_bg=0x7f080652;

  public static final int ic_questions_bg=0x7f080653;

  public static final int ic_quizz_messages_button=0x7f080654;

  public static final int ic_rectangle=0x7f080655;

  public static final int ic_red_indicator=0x7f080656;

  public static final int ic_report=0x7f080657;

  public static final int ic_result_button=0x7f080658;

  public static final int ic_result_header=0x7f080659;

  public static final int ic_result_lines=0x7f08065a;

  public static final int ic_sad_emoji=0x7f08065b;

  public static final int ic_send_message=0x7f08065c;

  public static final int ic_sms_bg=0x7f08065d;

  public static final int ic_speech_bubble=0x7f08065e;

  public static final int ic_stone=0x7f08065f;

  public static final int ic_store_item_bg=0x7f080660;

  public static final int ic_stream_dialog_coin=0x7f080661;

  public static final int ic_stream_dialog_coins=0x7f080662;

  public static final int ic_stream_exit=0x7f080663;

  /**
   * ic_subscription_1 to _3 are consecutive, and their single-digit suffixes keep text order and
   * numeric order the same.
   */
  public static final int ic_subscription_1=0x7f080664;

  public static final int ic_subscription_2=0x7f080665;

  public static final int ic_subscription_3=0x7f080666;

  public static final int ic_telegram_bg=0x7f080667;

  public static final int ic_title_buy_item=0x7f080668;

  public static final int ic_title_coin=0x7f080669;

  public static final int ic_title_coin_bg=0x7f08066a;

  public static final int ic_title_message=0x7f08066b;

  public static final int ic_title_music=0x7f08066c;

  public static final int ic_top_coins=0x7f08066d;

  public static final int ic_top_hearts=0x7f08066e;

  public static final int ic_top_home=0x7f08066f;

  public static final int ic_top_time=0x7f080670;

  public static final int ic_treasure=0x7f080671;

  public static final int ic_unlimited_game=0x7f080672;

  public static final int ic_unread_message_bg=0x7f080673;

  public static final int ic_user=0x7f080674;

  public static final int ic_vip_account=0x7f080675;

  public static final int ic_whatsapp_bg=0x7f080676;

  /**
   * ic_wrong_answer and ic_wrong_answer_shield pair with ic_correct_answer and
   * ic_correct_answer_shield earlier in the group. They are kept apart only because "c" and "w"
   * sort far from each other.
   */
  public static final int ic_wrong_answer=0x7f080677;

  public static final int ic_wrong_answer_shield=0x7f080678;

  /**
   * Unprefixed names resume here after the ic_ group and are broken up by the material_,
   * messenger_, mtrl_ and notification_ runs.
   */
  public static final int level_selector=0x7f080679;

  public static final int light_green_progress_bar=0x7f08067a;

  public static final int logo_text=0x7f08067b;

  /**
   * The material_ entries run to material_ic_menu_arrow_up_black_24dp. The keyboard_arrow set
   * holds left, next, previous and right as four separate fields.
   */
  public static final int material_cursor_drawable=0x7f08067c;

  public static final int material_ic_calendar_black_24dp=0x7f08067d;

  public static final int material_ic_clear_black_24dp=0x7f08067e;

  public static final int material_ic_edit_black_24dp=0x7f08067f;

  public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f080680;

  public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f080681;

  public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f080682;

  public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f080683;

  public static final int material_ic_menu_arrow_down_black_24dp=0x7f080684;

  public static final int material_ic_menu_arrow_up_black_24dp=0x7f080685;

  /**
   * The messenger_ entries hold bubble and button drawables in blue and white, with _round and
   * _selector forms for the button backgrounds.
   */
  public static final int messenger_bubble_large_blue=0x7f080686;

  public static final int messenger_bubble_large_white=0x7f080687;

  public static final int messenger_bubble_small_blue=0x7f080688;

  public static final int messenger_bubble_small_white=0x7f080689;

  public static final int messenger_button_blue_bg_round=0x7f08068a;

  public static final int messenger_button_blue_bg_selector=0x7f08068b;

  public static final int messenger_button_send_round_shadow=0x7f08068c;

  public static final int messenger_button_white_bg_round=0x7f08068d;

  public static final int messenger_button_white_bg_selector=0x7f08068e;

  /**
   * The mtrl_ entries, popupmenu_background and its _dark form among them, are separate from the
   * ic_mtrl_ entries above.
   */
  public static final int mtrl_dialog_background=0x7f08068f;

  public static final int mtrl_dropdown_arrow=0x7f080690;

  public static final int mtrl_ic_arrow_drop_down=0x7f080691;

  public static final int mtrl_ic_arrow_drop_up=0x7f080692;

  public static final int mtrl_ic_cancel=0x7f080693;

  public static final int mtrl_ic_error=0x7f080694;

  public static final int mtrl_popupmenu_background=0x7f080695;

  public static final int mtrl_popupmenu_background_dark=0x7f080696;

  public static final int mtrl_tabs_default_indicator=0x7f080697;

  public static final int navigation_empty_icon=0x7f080698;

  /**
   * The notification_ entries run through notification_tile_bg, and
   * notify_panel_notification_icon_bg follows because "notify" sorts after "notification".
   */
  public static final int notification_action_background=0x7f080699;

  public static final int notification_bg=0x7f08069a;

  public static final int notification_bg_low=0x7f08069b;

  public static final int notification_bg_low_normal=0x7f08069c;

  public static final int notification_bg_low_pressed=0x7f08069d;

  public static final int notification_bg_normal=0x7f08069e;

  public static final int notification_bg_normal_pressed=0x7f08069f;

  public static final int notification_icon_background=0x7f0806a0;

  public static final int notification_template_icon_bg=0x7f0806a1;

  public static final int notification_template_icon_low_bg=0x7f0806a2;

  public static final int notification_tile_bg=0x7f0806a3;

  public static final int notify_panel_notification_icon_bg=0x7f0806a4;

  /**
   * orange, pink, purple and red progress bar entries are spread over this stretch and cut by
   * other names, such as profile_round and quiz_user_bg_layout.
   */
  public static final int orange_progress_bar=0x7f0806a5;

  public static final int pink_progress_bar=0x7f0806a6;

  public static final int profile_round=0x7f0806a7;

  public static final int purple_progress_bar=0x7f0806a8;

  public static final int quiz_user_bg_layout=0x7f0806a9;

  public static final int red_progress_bar=0x7f0806aa;

  public static final int result_lost=0x7f0806ab;

  public static final int result_stars=0x7f0806ac;

  public static final int result_win=0x7f0806ad;

  public static final int round_background=0x7f0806ae;

  public static final int saaticon=0x7f0806af;

  public static final int shape_drop_down=0x7f0806b0;

  /**
   * test2 and test_custom_background sort by character too. "2" comes before "_", so test2 comes
   * first even though it is the shorter name after the shared "test".
   */
  public static final int test2=0x7f0806b1;

  public static final int test_custom_background=0x7f0806b2;

  public static final int tooltip_frame_dark=0x7f0806b3;

  public static final int tooltip_frame_light=0x7f0806b4;

  /**
   * The ucrop_ entries run to ucrop_wrapper_controls_shape. Selected and _unselected variants,
   * such as ucrop_ic_crop and ucrop_ic_crop_unselected, sit next to each other.
   */
  public static final int ucrop_crop=0x7f0806b5;

  public static final int ucrop_ic_angle=0x7f0806b6;

  public static final int ucrop_ic_crop=0x7f0806b7;

  public static final int ucrop_ic_crop_unselected=0x7f0806b8;

  public static final int ucrop_ic_cross=0x7f0806b9;

  public static final int ucrop_ic_done=0x7f0806ba;

  public static final int ucrop_ic_next=0x7f0806bb;

  public static final int ucrop_ic_reset=0x7f0806bc;

  public static final int ucrop_ic_rotate=0x7f0806bd;

  public static final int ucrop_ic_rotate_unselected=0x7f0806be;

  public static final int ucrop_ic_scale=0x7f0806bf;

  public static final int ucrop_ic_scale_unselected=0x7f0806c0;

  public static final int ucrop_rotate=0x7f0806c1;

  public static final int ucrop_scale=0x7f0806c2;

  public static final int ucrop_shadow_upside=0x7f0806c3;

  public static final int ucrop_vector_ic_crop=0x7f0806c4;

  public static final int ucrop_vector_loader=0x7f0806c5;

  public static final int ucrop_vector_loader_animated=0x7f0806c6;

  public static final int ucrop_wrapper_controls_shape=0x7f0806c7;

  /**
   * Last and highest entry, 0x7f0806c8. A new drawable name sorting after it would go below with
   * the next value, while one sorting earlier would shift the values of every later name.
   */
  public static final int yellow_progress_bar=0x7f0806c8;

  /**
   * The private constructor, together with the final class, stops anyone from creating or
   * subclassing the holder, so its fields can only be reached statically.
   */
  private R$drawable() {
  }
}
