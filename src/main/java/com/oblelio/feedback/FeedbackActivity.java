/*
 * Base activity that gives each subclass the shared options menu, with one item that shows a
 * feedback dialog and one that opens a portal page. onCreate resolves the application's label into
 * appName. showFeedbackDialog puts feedbackEmail into its message, and pressing OK hands this
 * activity to SendMailListener, which reads both fields.
 */
package com.oblelio.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.oblelio.AppResources;

/**
 * 本Activityを継承するActivityは、オプションメニューの設定を自動的に行います。
 */
public class FeedbackActivity extends Activity {
  private final String logTag = getClass().getSimpleName();

  /**
   * These fields are package-private so that SendMailListener can read them. Each holds an empty
   * string until it is assigned, and appName also stays empty when the label lookup fails.
   */
  String appName = "";
  String feedbackEmail = "";

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final boolean ret = super.onCreateOptionsMenu(menu);

    this.getMenuInflater().inflate(AppResources.Menus.common, menu);

    return ret;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      final PackageManager pm = this.getPackageManager();
      final PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
      this.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
    } catch (final PackageManager.NameNotFoundException ex) {
      Log.e(logTag, "AppName can't retrieve from PackageManager");
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Returns true for any item, including unknown ones, so the superclass handler is never
    // consulted.
    return AppResources.Ids.menu_select_feed == item.getItemId() ? this.showFeedbackDialog()
        : AppResources.Ids.menu_select_portal == item.getItemId() ? this.openPortal() : true;
  }

  /**
   * フィードバックダイアログ表示処理
   */
  public boolean showFeedbackDialog() {
    // An unset address leaves an empty gap in the formatted body. OK hands off to
    // SendMailListener, while Cancel has a null listener and only dismisses the dialog.
    final String msg = String.format(getString(AppResources.Strings.common_option_dialog_body), feedbackEmail);
    // アラートダイアログ作成・表示
    new AlertDialog.Builder(this)
      .setTitle(AppResources.Strings.common_option_dialog_title)
      .setMessage(msg)
      .setIcon(AppResources.Drawables.common_option_ic_tab_feed)
      .setPositiveButton(getString(AppResources.Strings.common_option_dialog_bt_ok), new SendMailListener(this))
      .setNegativeButton(getString(AppResources.Strings.common_option_dialog_bt_cancel), null)
      .show();
    return true;
  }

  /**
   * ポータルオープン
   */
  public boolean openPortal() {
    final Uri portalUri = Uri.parse("http://portal.example/");
    // ACTION_VIEW on a web URI lets the system pick a browser; startActivity throws if no app can
    // handle it.
    this.startActivity(new Intent(Intent.ACTION_VIEW, portalUri));
    return true;
  }
}
