/*
 * Reloads the given ApiScreen's data each time a CPApp result arrives, whatever the result value
 * is.
 */
package com.ralnevio.pay.redeem;

import com.ralnevio.pay.CPApp;

final class CountListener implements CPApp.ResultCallback {
  final ApiScreen screen;
  
  CountListener(ApiScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onResult(int result) {
    this.screen.refreshData();
  }
}
