/*
 * Click handler for the feedback dialog's OK button. It starts an e-mail composer addressed to the
 * activity's feedbackEmail, with a subject built from its appName and an empty body.
 */
package com.oblelio.feedback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblelio.AppResources;

/**
 * メール送信インテント発行リスナー
 */
class SendMailListener implements DialogInterface.OnClickListener {
  /** 呼び出し元Activity */
  final FeedbackActivity activity;

  /**
   * コンストラクタ
   *
   * @param activity 呼び出し元Activity
   */
  SendMailListener(final FeedbackActivity activity) {
    this.activity = activity;
  }

  /*
   * （非 Javadoc）
   *
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content .DialogInterface, int)
   */
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    final String subject = String.format(activity.getString(AppResources.Strings.common_option_feed_title), activity.appName);

    final String message = "";

    // 送信先宛毛アドレス作成
    final Uri data = Uri.fromParts("mailto", activity.feedbackEmail, null);
    // 送信IntentのACTION作成
    final Intent intent = new Intent(Intent.ACTION_SENDTO, data);
    // テキストと題名追加
    intent.putExtra(Intent.EXTRA_TEXT, message);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    // Intent発行
    activity.startActivity(intent);
  }

}
