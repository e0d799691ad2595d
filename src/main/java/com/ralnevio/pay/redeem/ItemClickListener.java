/*
 * Handles a tap on one row of ApiScreen's item list and decides whether to open a ScratchFragment
 * for it and with which type tag. A claimed item opens straight away as "normal". An unclaimed
 * item goes through a chain of checks on the stored scratch count, CPApp's record lists and the
 * item's points and dollar values. The first check that matches marks the item claimed and opens
 * the fragment as "96counts", "2days", "5days" or "dollar". If none match, the row's message
 * appears in a red dialog and a CPApp counter goes up. Every fragment gets the same four values:
 * position, dollar, points and f_position.
 */
package com.ralnevio.pay.redeem;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.R;

final class ItemClickListener implements View.OnClickListener {
    final ApiScreen.ItemAdapter adapter;
    /**
     * The index is fixed when the listener is built, and every lookup reads screen.items at that
     * index at click time.
     */
    final int position;
    final ApiScreen.ItemAdapter.ItemHolder holder;

    ItemClickListener(ApiScreen.ItemAdapter adapter, int position, ApiScreen.ItemAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Bundle args;
        // claimed is read from the live list item, so an item that an earlier tap marked claimed
        // takes this direct path on later taps.
        if (this.adapter.screen.items.get(this.position).claimed) {
            // Already unlocked: open it directly
            ScratchFragment fragment = new ScratchFragment();
            args = new Bundle();
            args.putInt("position", this.position);
            args.putInt("dollar", this.adapter.screen.items.get(this.position).dollar);
            args.putDouble("points", this.adapter.screen.items.get(this.position).points);
            args.putInt("f_position", this.adapter.screen.items.get(this.position).fPosition);
            args.putString("type", "normal");
            fragment.setArguments(args);
            this.adapter.screen.loadFragment(fragment);
        } else {
            // Each check is written as a negation. This line passes on to the next check unless
            // the scratch count is at least 96 and the points are exactly 9000.0, in which case
            // the outer else opens "96counts". For example, a count of 96 with 9000.0 points opens
            // "96counts", while a count of 95 passes on.
            if (CPApp.getStore().getScratchCount().intValue() < 96 || this.adapter.screen.items.get(this.position).points != 9000.0) {
                // More than two entries in CPApp.otherRecords together with points of exactly
                // 14000.0 lead to "2days". A list of size 2 is not enough.
                if (CPApp.otherRecords.size() <= 2 || this.adapter.screen.items.get(this.position).points != 14000.0) {
                    // More than five timeRecords together with points of exactly 27750.0 lead to
                    // "5days". Doubles are compared with ==, so only those exact values match.
                    if (CPApp.timeRecords.size() <= 5 || this.adapter.screen.items.get(this.position).points != 27750.0) {
                        // && binds tighter than ||, so this reads as points == 0.25, or points ==
                        // 1500.0 with dollar == 4500. For example, 1500.0 points with dollar 3000
                        // falls through to the locked dialog.
                        if (this.adapter.screen.items.get(this.position).points == 0.25 || this.adapter.screen.items.get(this.position).points == 1500.0 && this.adapter.screen.items.get(this.position).dollar == 4500) {
                            // The item is marked claimed before the fragment loads, so a later tap
                            // on this row takes the "normal" path.
                            this.adapter.screen.items.get(this.position).claimed = true;
                            ScratchFragment fragment = new ScratchFragment();
                            Bundle dollarArgs = new Bundle();
                            dollarArgs.putInt("position", this.position);
                            dollarArgs.putInt("dollar", this.adapter.screen.items.get(this.position).dollar);
                            dollarArgs.putDouble("points", this.adapter.screen.items.get(this.position).points);
                            dollarArgs.putInt("f_position", this.adapter.screen.items.get(this.position).fPosition);
                            dollarArgs.putString("type", "dollar");
                            fragment.setArguments(dollarArgs);
                            this.adapter.screen.loadFragment(fragment);
                        } else {
                            // Still locked: show the item's message in a red dialog
                            ApiScreen screen = this.adapter.screen;
                            // The text comes from the bound row view, so the dialog repeats
                            // whatever the holder shows at tap time.
                            String message = this.holder.messageText.getText().toString();
                            // The counter goes up once for each tap on a locked item, before the
                            // dialog appears.
                            CPApp.setCounter(CPApp.getCounter() + 1);
                            // The dialog is stored on the screen because DismissListener closes it
                            // through that field. setCancelable(false) leaves the OK button as the
                            // only way to close it.
                            screen.dialog = new Dialog(screen.getActivity(), R.style.DialogTheme);
                            screen.dialog.setCancelable(false);
                            screen.dialog.setContentView(R.layout.dialog_message);
                            screen.messageView = (TextView) screen.dialog.findViewById(R.id.txt_msg);
                            screen.okButton = (Button) screen.dialog.findViewById(R.id.btn_ok);
                            screen.messageView.setTextColor(screen.getActivity().getResources().getColor(R.color.red));
                            screen.messageView.setText(message);
                            screen.okButton.setOnClickListener(new DismissListener(screen));
                            screen.dialog.show();
                        }
                    } else {
                        // This branch, like the "2days" and "96counts" ones below it, marks the
                        // item claimed and builds the same bundle as "normal", differing only in
                        // the type string.
                        this.adapter.screen.items.get(this.position).claimed = true;
                        ScratchFragment fragment = new ScratchFragment();
                        args = new Bundle();
                        args.putInt("position", this.position);
                        args.putInt("dollar", this.adapter.screen.items.get(this.position).dollar);
                        args.putDouble("points", this.adapter.screen.items.get(this.position).points);
                        args.putInt("f_position", this.adapter.screen.items.get(this.position).fPosition);
                        args.putString("type", "5days");
                        fragment.setArguments(args);
                        this.adapter.screen.loadFragment(fragment);
                    }
                } else {
                    this.adapter.screen.items.get(this.position).claimed = true;
                    ScratchFragment fragment = new ScratchFragment();
                    args = new Bundle();
                    args.putInt("position", this.position);
                    args.putInt("dollar", this.adapter.screen.items.get(this.position).dollar);
                    args.putDouble("points", this.adapter.screen.items.get(this.position).points);
                    args.putInt("f_position", this.adapter.screen.items.get(this.position).fPosition);
                    args.putString("type", "2days");
                    fragment.setArguments(args);
                    this.adapter.screen.loadFragment(fragment);
                }
            } else {
                this.adapter.screen.items.get(this.position).claimed = true;
                ScratchFragment fragment = new ScratchFragment();
                args = new Bundle();
                args.putInt("position", this.position);
                args.putInt("dollar", this.adapter.screen.items.get(this.position).dollar);
                args.putDouble("points", this.adapter.screen.items.get(this.position).points);
                args.putInt("f_position", this.adapter.screen.items.get(this.position).fPosition);
                args.putString("type", "96counts");
                fragment.setArguments(args);
                this.adapter.screen.loadFragment(fragment);
            }
        }
    }
}
