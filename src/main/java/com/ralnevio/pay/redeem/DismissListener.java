package com.ralnevio.pay.redeem;

import android.view.View;

/**
 * Closes the dialog held in the screen's dialog field, reading that field at click time.
 */
final class DismissListener implements View.OnClickListener {
  final ApiScreen screen;
  
  DismissListener(ApiScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onClick(View view) {
    this.screen.dialog.dismiss();
  }
}
