/*
 * Dialog button handler that closes the dialog delivering the click, using the DialogInterface
 * passed in rather than any dialog stored on the screen.
 */
package com.ralnevio.pay.redeem;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  final ApiScreen screen;
  
  DismissClickListener(ApiScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
