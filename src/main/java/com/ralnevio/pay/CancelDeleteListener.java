/*
 * Click handler that only dismisses the dialog it is attached to. The stored HomeActivity is never
 * read.
 */
package com.ralnevio.pay;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    CancelDeleteListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
