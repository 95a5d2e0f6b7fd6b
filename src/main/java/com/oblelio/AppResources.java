/*
 * Gathers resource IDs from the generated R class into nested holder classes by kind, so the
 * feedback code refers to AppResources.Drawables, Ids, Strings and Menus rather than to R. Each
 * field is a static final int copied from the matching R field when its holder class initialises.
 * Both the fully qualified com.oblelio.R and the bare R used here name the same class, because
 * this file is in package com.oblelio.
 */
package com.oblelio;

public final class AppResources {
  /**
   * Drawable IDs; common_option_ic_tab_feed is the icon FeedbackActivity sets on its feedback
   * dialog.
   */
  public static final class Drawables {
    public static final int common_option_ic_tab_feed = com.oblelio.R.drawable.ic_tab_feed;
    public static final int common_option_ic_tab_more_apps = com.oblelio.R.drawable.ic_tab_more_apps;

    // Openx Drawable
    public static final int openxad_initialize = R.drawable.openxad_initialize;
    
    
    /**
     * Ten numbered drawables, inappad_1 to inappad_10; the inappad_world block below repeats the
     * same numbering from 1 to 10.
     */
    public static final int inappad_1  		=  R.drawable.inappad_1;
	public static final int inappad_2 	=  R.drawable.inappad_2;
	public static final int inappad_3 	=  R.drawable.inappad_3;
	public static final int inappad_4 	=  R.drawable.inappad_4;
	public static final int inappad_5 	=  R.drawable.inappad_5;
	public static final int inappad_6 	=  R.drawable.inappad_6;
	public static final int inappad_7 	=  R.drawable.inappad_7;
	public static final int inappad_8 	=  R.drawable.inappad_8;
	public static final int inappad_9 	=  R.drawable.inappad_9;
	public static final int inappad_10 	=  R.drawable.inappad_10;
	
	public static final int inappad_world_1  		=  R.drawable.inappad_world_1;
	public static final int inappad_world_2 		=  R.drawable.inappad_world_2;
	public static final int inappad_world_3 		=  R.drawable.inappad_world_3;
	public static final int inappad_world_4 		=  R.drawable.inappad_world_4;
	public static final int inappad_world_5 		=  R.drawable.inappad_world_5;
	public static final int inappad_world_6 		=  R.drawable.inappad_world_6;
	public static final int inappad_world_7 		=  R.drawable.inappad_world_7;
	public static final int inappad_world_8 		=  R.drawable.inappad_world_8;
	public static final int inappad_world_9 		=  R.drawable.inappad_world_9;
	public static final int inappad_world_10 		=  R.drawable.inappad_world_10;
	    
  }

  public static final class Ids {
    /**
     * FeedbackActivity.onOptionsItemSelected compares against these two IDs: the feed item opens
     * the feedback dialog and the portal item opens the portal page.
     */
    public static final int menu_select_feed = com.oblelio.R.id.menu_select_feed;
    public static final int menu_select_portal = com.oblelio.R.id.menu_select_portal;

    /**
     * Views of the request-review layout: three buttons (never show again, review later, review
     * now) and the message text.
     */
    public static final int cd_request_review_button_never_show_again = R.id.cd_request_review_button_never_show_again;
    public static final int cd_request_review_button_review_later = R.id.cd_request_review_button_review_later;
    public static final int cd_request_review_button_review_now = R.id.cd_request_review_button_review_now;
    public static final int cd_request_review_text_message = R.id.cd_request_review_text_message;
  }

  /**
   * common_option_dialog_body is a String.format pattern filled with the feedback e-mail address,
   * and common_option_feed_title is one filled with the application name for the mail subject.
   */
  public static final class Strings {
    public static final int common_option_dialog_body = R.string.common_option_dialog_body;
    public static final int common_option_dialog_bt_cancel = R.string.common_option_dialog_bt_cancel;
    public static final int common_option_dialog_bt_ok = R.string.common_option_dialog_bt_ok;
    public static final int common_option_dialog_title = R.string.common_option_dialog_title;
    public static final int common_option_feed_title = R.string.common_option_feed_title;
    public static final int common_option_menu_feed = R.string.common_option_menu_feed;
    public static final int common_option_menu_portal = R.string.common_option_menu_portal;
    /**
     * The common_review strings pair with the request-review IDs in Ids: one label per button,
     * plus a title and two messages.
     */
    public static final int common_review_bt_never_show_again = R.string.common_review_bt_never_show_again;
    public static final int common_review_bt_review_later = R.string.common_review_bt_review_later;
    public static final int common_review_bt_review_now = R.string.common_review_bt_review_now;
    public static final int common_review_message1 = R.string.common_review_message1;
    public static final int common_review_message2 = R.string.common_review_message2;
    public static final int common_review_title = R.string.common_review_title;
  }

  public static final class Menus {
    /**
     * The options menu that FeedbackActivity inflates.
     */
    public static final int common = com.oblelio.R.menu.common;
  }
}
