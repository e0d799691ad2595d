/*
 * Fills a navigation drawer list with fifteen fixed rows and turns a tap on each row into an
 * action in the host HomeActivity. Each row's index picks its icon from a fixed drawable table and
 * its label from a string array resource. In the click listener, the same index picks what
 * happens: swapping a fragment into the activity's container, opening a store page, sharing,
 * showing a web page, composing mail, or asking to confirm account deletion. Every tap ends by
 * closing the drawer.
 */
package com.ralnevio.pay;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevio.pay.redeem.ApiScreen;
import com.ralnevio.pay.redeem.PayoutFragment;
import com.ralnevio.pay.redeem.PlayFragment;
import com.ralnevio.pay.redeem.ProfileFragment;
import com.ralnevio.pay.redeem.RedeemHistoryFragment;
import com.ralnevio.pay.redeem.RedeemRewardFragment;
import com.ralnevio.pay.redeem.ScratchFragment2;
import com.ralnevio.pay.redeem.WinnersFragment;

public final class NavMenuAdapter extends RecyclerView.Adapter<NavMenuAdapter.MenuViewHolder> {
    /**
     * Host activity shared by every row: it supplies colors and strings, owns the fragment manager
     * whose container is replaced, starts the external intents and closes the drawer after each
     * tap.
     */
    final HomeActivity activity;

    public NavMenuAdapter(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * Indexes icons and titles with the same position, so titles must already be loaded by
     * onCreateViewHolder, which RecyclerView runs before the first bind of any holder. The
     * listener branches on this same position, so row order here has to match both arrays.
     */
    @Override
    public final void onBindViewHolder(MenuViewHolder holder, final int position) {
        holder.iconView.setImageResource(this.icons[position]);
        holder.titleView.setText(this.titles[position]);
        // Row 14 is the delete-account entry handled at the end of the listener, and it alone gets
        // white text on red. Every other row is set back to black on white, which matters because
        // a recycled holder keeps the colors of the row it last showed.
        if (position == 14) {
            holder.titleView.setTextColor(this.activity.getResources().getColor(R.color.white));
            holder.itemLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.red));
        } else {
            holder.titleView.setTextColor(this.activity.getResources().getColor(R.color.black));
            holder.itemLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
        }

        // Each bind sets a new listener over the old one, so a recycled holder acts for the
        // position it now shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentTransaction transaction;
                Fragment fragment;
                // Each fragment row builds its own transaction that replaces whatever is in
                // R.id.container. commitAllowingStateLoss lets the switch go through even after
                // the activity has saved its state, but then the change may not survive a state
                // restore.
                if (position == 0) {
                    fragment = new ScratchFragment2();
                    transaction = activity.getSupportFragmentManager().beginTransaction();
                    // This check is false only for ApiScreen (position 1). So addToBackStack runs
                    // for every other fragment branch and is skipped for that one.
                    if (!(fragment instanceof ApiScreen)) {
                        transaction.addToBackStack(null);
                    }

                    // With the back stack entry recorded, pressing Back undoes this replace and
                    // shows the previous screen again.
                    transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                } else {
                    if (position == 1) {
                        fragment = new ApiScreen();
                        transaction = activity.getSupportFragmentManager().beginTransaction();
                        if (!(fragment instanceof ApiScreen)) {
                            transaction.addToBackStack(null);
                        }

                        // ApiScreen is not put on the back stack, so Back does not undo this
                        // replace.
                        transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                    } else if (position == 2) {
                        fragment = new WinnersFragment();
                        transaction = activity.getSupportFragmentManager().beginTransaction();
                        if (!(fragment instanceof ApiScreen)) {
                            transaction.addToBackStack(null);
                        }

                        transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                    } else if (position == 3) {
                        fragment = new RedeemRewardFragment();
                        transaction = activity.getSupportFragmentManager().beginTransaction();
                        if (!(fragment instanceof ApiScreen)) {
                            transaction.addToBackStack(null);
                        }

                        transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                    } else if (position == 4) {
                        fragment = new RedeemRewardFragment();
                        transaction = activity.getSupportFragmentManager().beginTransaction();
                        if (!(fragment instanceof ApiScreen)) {
                            transaction.addToBackStack(null);
                        }

                        transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                    } else if (position == 5) {
                        fragment = new RedeemHistoryFragment();
                        transaction = activity.getSupportFragmentManager().beginTransaction();
                        if (!(fragment instanceof ApiScreen)) {
                            transaction.addToBackStack(null);
                        }

                        transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                    } else {
                        Intent intent;
                        if (position == 6) {
                            // Opens this app's listing through the market scheme. NO_HISTORY keeps
                            // the store screen out of the history once it is left, and
                            // NEW_DOCUMENT with MULTIPLE_TASK open it as a separate task.
                            Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
                            intent = new Intent("android.intent.action.VIEW", marketUri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // Used when no app handles the market scheme: the same listing
                                // opens as a web address. This second start has no catch of its
                                // own.
                                activity.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                            }
                        } else {
                            Intent shareIntent;
                            if (position == 7) {
                                try {
                                    // Shares plain text with the app name as subject and share_txt
                                    // as body, through a chooser titled share_app_cptn. Request
                                    // code 100 is the value HomeActivity receives back. Any
                                    // exception is only printed, so the drawer still closes with
                                    // no message to the user.
                                    shareIntent = new Intent("android.intent.action.SEND");
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.app_name));
                                    shareIntent.putExtra("android.intent.extra.TEXT", activity.getResources().getString(R.string.share_txt));
                                    activity.startActivityForResult(Intent.createChooser(shareIntent, activity
                                            .getResources().getString(R.string.share_app_cptn)), 100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (position == 8) {
                                fragment = new ProfileFragment();
                                transaction = activity.getSupportFragmentManager().beginTransaction();
                                if (!(fragment instanceof ApiScreen)) {
                                    transaction.addToBackStack(null);
                                }

                                transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                            } else if (position == 9) {
                                fragment = new PlayFragment();
                                transaction = activity.getSupportFragmentManager().beginTransaction();
                                if (!(fragment instanceof ApiScreen)) {
                                    transaction.addToBackStack(null);
                                }

                                transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                            } else if (position == 10) {
                                fragment = new PayoutFragment();
                                transaction = activity.getSupportFragmentManager().beginTransaction();
                                if (!(fragment instanceof ApiScreen)) {
                                    transaction.addToBackStack(null);
                                }

                                transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                            } else if (position == 11) {
                                // The privacy and terms rows open WebActivity with a "url" extra
                                // made of CPApp.getBaseLink() followed by a page name, for example
                                // privacy_policy.html.
                                shareIntent = new Intent(activity, WebActivity.class);
                                shareIntent.putExtra("url", CPApp.getBaseLink() + "privacy_policy.html");
                                activity.startActivity(shareIntent);
                            } else if (position == 12) {
                                shareIntent = new Intent(activity, WebActivity.class);
                                shareIntent.putExtra("url", CPApp.getBaseLink() + "terms_of_use.html");
                                activity.startActivity(shareIntent);
                            } else if (position == 13) {
                                // SENDTO with a mailto URI limits the matches to mail apps. The
                                // address goes in the URI and the subject in an extra, and no body
                                // is set.
                                intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto",
                                        "support@mail.example", (String) null));
                                intent.putExtra("android.intent.extra.SUBJECT", "Chance Pay Support");

                                try {
                                    activity.startActivity(Intent.createChooser(intent, "Send mail..."));
                                    Log.i("sending email...", "finished");
                                } catch (ActivityNotFoundException e) {
                                    // Shown only when starting the chooser raises
                                    // ActivityNotFoundException.
                                    Toast.makeText(activity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                                }
                            } else if (position == 14) {
                                AlertDialog.Builder builder;
                                // From API 22 the dialog uses the light device-default alert
                                // theme, and older versions use the activity's own theme.
                                if (Build.VERSION.SDK_INT >= 22) {
                                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                                } else {
                                    builder = new AlertDialog.Builder(activity);
                                }

                                // Only the question is shown here. OK hands the activity to
                                // ConfirmDeleteListener and Cancel hands it to
                                // CancelDeleteListener.
                                builder
                                        .setMessage("Are you sure you want to delete your account?")
                                        .setPositiveButton(android.R.string.ok, new ConfirmDeleteListener(activity))
                                        .setNegativeButton(android.R.string.cancel, new CancelDeleteListener(activity)).show();
                            }
                        }
                    }
                }

                // Runs after every branch, including those that start another activity or show the
                // dialog, so the drawer is already closed when the user comes back or answers.
                activity.closeDrawer();
            }
        });
    }

    @Override
    public final MenuViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navmenu, parent, false);
        MenuViewHolder menuViewHolder = new MenuViewHolder(view);
        // The labels are reloaded each time a holder is created, from the inflated view's
        // resources. The array must hold at least 15 entries, or binding a later row throws
        // ArrayIndexOutOfBoundsException.
        this.titles = view.getContext().getResources().getStringArray(R.array.array_menu);
        return menuViewHolder;
    }

    private String[] titles;
    /**
     * One drawable per row in menu order. Index 0 is the spin icon for the scratch screen and
     * index 14 is the delete icon for the red row.
     */
    private int[] icons = new int[]{
            R.drawable.menu_spin, R.drawable.menu_home, R.drawable.menu_winner,
            R.drawable.menu_reward, R.drawable.menu_redeem, R.drawable.menu_history,
            R.drawable.menu_rate, R.drawable.ic_share, R.drawable.menu_setting,
            R.drawable.ic_ht_play, R.drawable.ic_ht_payout, R.drawable.menu_privacy,
            R.drawable.menu_terms, R.drawable.menu_help, R.drawable.menu_delete};

    @Override
    public final int getItemCount() {
        // Fixed at 15 to match the length of icons and the positions 0 to 14 that the click
        // listener handles.
        return 15;
    }

    /**
     * Keeps the three views of one row so that binding avoids repeated lookups. The enclosing
     * adapter reads its private fields directly, which Java allows for nested classes.
     */
    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private LinearLayout itemLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain ll_menu as a LinearLayout, img_menu as an ImageView and
            // txt_menu as a TextView, or these casts fail.
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_menu);
            this.iconView = (ImageView) itemView.findViewById(R.id.img_menu);
            this.titleView = (TextView) itemView.findViewById(R.id.txt_menu);
        }
    }
}
