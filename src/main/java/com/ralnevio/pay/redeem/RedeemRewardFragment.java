/*
 * Lets the user spend points on a 5- or 10-dollar reward with type code 11 or 12, the same codes
 * the history list maps to the Google and Amazon logos. Two tabs switch which group of tiles is
 * visible. Each tile tap recomputes the point total through CPApp.SumTask. If the total covers the
 * cost (20,000,000 points for 5 dollars, 35,000,000 for 10), a dialog opens asking for a name and
 * email; otherwise a red message dialog shows the earn_points string. Submitting posts the payout,
 * cost, email, name and type to redeemCredit, and on success the cost is deducted from the stored
 * credit, the balance views are refreshed and the server's message is shown in green.
 */
package com.ralnevio.pay.redeem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;
import com.ralnevio.pay.model.ApiResponse;
import com.ralnevio.pay.model.MessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RedeemRewardFragment extends Fragment implements View.OnClickListener {
    private TextView fiveDollarTab;
    private TextView tenDollarTab;
    private LinearLayout fiveDollarLayout;
    private LinearLayout tenDollarLayout;
    private TextView pointsText;
    private TextView amountText;
    EditText nameEdit;
    EditText emailEdit;
    /**
     * Kept so showRedeemDialog can refuse to open a second dialog and so the Cancel button and the
     * success callback can dismiss it.
     */
    AlertDialog redeemDialog;
    /**
     * Overwritten by every SumTask callback with the latest total.
     */
    private Long points;
    /**
     * The balance minus the 5-dollar cost. For example, 25,000,000 points leaves 5,000,000; a
     * negative value means the balance is too low.
     */
    private long pointsLeft5;
    /**
     * The balance minus the 10-dollar cost. For example, 30,000,000 points gives -5,000,000, which
     * is not enough.
     */
    private long pointsLeft10;
    /**
     * These three fields are reassigned by showMessageDialog and by the redeem success callback,
     * each time to the newest dialog's views.
     */
    Dialog messageDialog;
    TextView messageText;
    Button okButton;


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_redeem_reward, viewGroup, false);
        fiveDollarTab = (TextView) view.findViewById(R.id.txt_5dollar);
        tenDollarTab = (TextView) view.findViewById(R.id.txt_10dollar);
        fiveDollarLayout = (LinearLayout) view.findViewById(R.id.redeem5);
        tenDollarLayout = (LinearLayout) view.findViewById(R.id.redeem10);
        view.findViewById(R.id.img_google5).setOnClickListener(this);
        view.findViewById(R.id.img_google10).setOnClickListener(this);
        view.findViewById(R.id.img_amazon5).setOnClickListener(this);
        view.findViewById(R.id.img_amazon10).setOnClickListener(this);
        // Fills the point fields once when the view is created; the tile taps run their own sum,
        // so their checks do not depend on this result.
        new CPApp.SumTask(new CPApp.ResultCallback() {
            @Override
            public final void onResult(int result) {
                points = (long) result;
                // Arithmetic is done on long after unboxing points, so the subtraction cannot wrap
                // the way an int could.
                pointsLeft5 = points - 20000000;
                pointsLeft10 = points - 35000000;
            }
        }).execute();
        fiveDollarTab.setOnClickListener(this);
        tenDollarTab.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Tab ids restyle both tabs and swap which tile group is visible; tile ids start a fresh
        // point sum; any other id is ignored.
        switch (v.getId()) {
            // The chosen tab gets a solid blue background with yellow text, and the other tab goes
            // back to the tab drawable with blue text.
            case R.id.txt_5dollar:
                fiveDollarTab.setBackgroundColor(getResources().getColor(R.color.blue));
                fiveDollarTab.setTextColor(getResources().getColor(R.color.txt_yellow));
                tenDollarTab.setBackgroundResource(R.drawable.background_tab);
                tenDollarTab.setTextColor(getResources().getColor(R.color.blue));
                fiveDollarLayout.setVisibility(View.VISIBLE);
                tenDollarLayout.setVisibility(View.GONE);
                return;
            case R.id.txt_10dollar:
                tenDollarTab.setBackgroundColor(getResources().getColor(R.color.blue));
                tenDollarTab.setTextColor(getResources().getColor(R.color.txt_yellow));
                fiveDollarTab.setBackgroundResource(R.drawable.background_tab);
                fiveDollarTab.setTextColor(getResources().getColor(R.color.blue));
                tenDollarLayout.setVisibility(View.VISIBLE);
                fiveDollarLayout.setVisibility(View.GONE);
                return;
            // 5-dollar tile with type 11. The check uses the total computed right now, not the one
            // from onCreateView.
            case R.id.img_google5:
                new CPApp.SumTask(new CPApp.ResultCallback() {
                    @Override
                    public final void onResult(int result) {
                        // Nothing is shown once the user has left the screen meanwhile.
                        if (!isAdded()) return;
                        points = (long) result;
                        pointsLeft5 = points - 20000000;
                        // Exactly 20,000,000 points gives 0, which passes, so the full balance can
                        // be spent.
                        if (pointsLeft5 >= 0) {
                            showRedeemDialog(5, 20000000L, 11);
                        } else {
                            String msg = String.format(getString(R.string.earn_points));
                            showMessageDialog(msg, "red");
                        }
                    }
                }).execute();
                return;
            // Same 5-dollar cost as the tile above, sent with type 12.
            case R.id.img_amazon5:
                new CPApp.SumTask(new CPApp.ResultCallback() {
                    @Override
                    public final void onResult(int result) {
                        if (!isAdded()) return;
                        points = (long) result;
                        pointsLeft5 = points - 20000000;
                        if (pointsLeft5 >= 0) {
                            showRedeemDialog(5, 20000000L, 12);
                        } else {
                            String msg = String.format(getString(R.string.earn_points));
                            showMessageDialog(msg, "red");
                        }
                    }
                }).execute();
                return;
            // 10-dollar tile costing 35,000,000 points, sent with type 11.
            case R.id.img_google10:
                new CPApp.SumTask(new CPApp.ResultCallback() {
                    @Override
                    public final void onResult(int result) {
                        if (!isAdded()) return;
                        points = (long) result;
                        pointsLeft10 = points - 35000000;
                        if (pointsLeft10 >= 0) {
                            showRedeemDialog(10, 35000000L, 11);
                        } else {
                            String msg = String.format(getString(R.string.earn_points));
                            showMessageDialog(msg, "red");
                        }
                    }
                }).execute();
                return;
            // 10-dollar tile costing 35,000,000 points, sent with type 12.
            case R.id.img_amazon10:
                new CPApp.SumTask(new CPApp.ResultCallback() {
                    @Override
                    public final void onResult(int result) {
                        if (!isAdded()) return;
                        points = (long) result;
                        pointsLeft10 = points - 35000000;
                        if (pointsLeft10 >= 0) {
                            showRedeemDialog(10, 35000000L, 12);
                        } else {
                            String msg = String.format(getString(R.string.earn_points));
                            showMessageDialog(msg, "red");
                        }
                    }
                }).execute();
                return;
            default:
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call, with an optional banner above the message.
     * A color of "red" or "green" (case ignored) tints the text; any other value keeps the
     * layout's color. Only the OK button closes the dialog.
     */
    public final void showMessageDialog(String message, String color) {
        final Dialog adDialog;
        adDialog = new Dialog(getActivity(), R.style.DialogTheme);
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.dialog_admessage);
        messageText = (TextView) adDialog.findViewById(R.id.txt_msg);
        okButton = (Button) adDialog.findViewById(R.id.btn_ok);
        ImageView adBanner = (ImageView) adDialog.findViewById(R.id.ad_banner);
        LinearLayout adClose = (LinearLayout) adDialog.findViewById(R.id.ad_close);
        final RelativeLayout adLayout = (RelativeLayout) adDialog.findViewById(R.id.rl_banner);

        // The banner area is visible only when the app-wide showBanner value is 1.
        if (CPApp.getInstance().showBanner == 1)
            adLayout.setVisibility(View.VISIBLE);
        else adLayout.setVisibility(View.GONE);

        // When the URL is empty, no listener is set and the banner does nothing when tapped;
        // otherwise a tap opens the URL through a chooser.
        if (!CPApp.getInstance().bannerUrl.isEmpty()) {
            adBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(CPApp.getInstance().bannerUrl));
                    Intent intentChooser = Intent.createChooser(intent, "Select Browser");
                    startActivity(intentChooser);
                }
            });
        }

        // Closing hides the banner at once without waiting for the server. A 200 reply with
        // success 1 stores the returned data as the new showBanner, which decides whether later
        // dialogs show the banner. Failures are ignored.
        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPApp.getApiService().hideBanner(CPApp.getZenderNonce(), CPApp.getSignatureHash(), CPApp.getStore().getUser().id).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.code() == 200) {
                            if (response.body().success.intValue() == 1) {
                                CPApp.getInstance().showBanner = response.body().data;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                    }
                });
                adLayout.setVisibility(View.GONE);
            }
        });

        if (color.equalsIgnoreCase("red")) {
            messageText.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else if (color.equalsIgnoreCase("green")) {
            messageText.setTextColor(getActivity().getResources().getColor(R.color.green));
        }
        messageText.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
            }
        });
        adDialog.show();
    }

    /**
     * The points parameter shadows the field of the same name, so inside this method and its
     * listeners it means the cost, not the balance. The dollars value is shown with no decimals (5
     * becomes "$5") and the cost as a plain integer ("20000000").
     */
    public final void showRedeemDialog(double dollars, final Long points, final int type) {
        // A quick second tap on a tile opens no second dialog over the one showing.
        if (redeemDialog != null && redeemDialog.isShowing()) return;
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies its own container.
        View view = layoutInflater.inflate(R.layout.dialog_redeem, null);
        pointsText = (TextView) view.findViewById(R.id.txt_points);
        amountText = (TextView) view.findViewById(R.id.txt_amount);
        // Both edit fields are replaced on every call, and the submit listener reads them through
        // the fragment, so it always sees this dialog's inputs.
        nameEdit = (EditText) view.findViewById(R.id.edt_name);
        emailEdit = (EditText) view.findViewById(R.id.edt_email);
        amountText.setText(String.format("$%.0f", dollars));
        pointsText.setText(String.format("%d", points));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setCancelable(false);

        // Stored in a field so the success callback and Cancel can dismiss it.
        redeemDialog = builder.create();
        // Name is checked before email, and only for emptiness; the first empty field gets an
        // inline error and no request is sent.
        view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameEdit.getText().toString().isEmpty()) {
                    nameEdit.setError("Please enter your name");
                    return;
                }
                else if (emailEdit.getText().toString().isEmpty()) {
                    emailEdit.setError("Please enter your email");
                    return;
                }
                final RedeemRewardFragment rewardFragment = RedeemRewardFragment.this;
                // For example, 10.0 becomes "10", the same text the dialog shows after its dollar
                // sign.
                final String payout = String.format("%.0f", dollars);
                // The dialog stays open while the request is pending; it closes only on success or
                // when the user taps Cancel.
                CPApp.getApiService().redeemCredit(CPApp.getZenderNonce(), CPApp.getSignatureHash(), CPApp.getStore().getUser().id, payout, points, rewardFragment.emailEdit.getText().toString(), rewardFragment.nameEdit.getText().toString(), type).enqueue(new Callback<MessageResponse>() {
                    @Override
                    public final void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                        if (response.code() == 200) {
                            if (response.body().success.intValue() == 1) {
                                // The cost is taken even when the user has left the screen
                                // meanwhile; its dialogs are gone with it then.
                                if (rewardFragment.isAdded()) rewardFragment.redeemDialog.dismiss();
                                // Deducts the cost locally, for example 35,000,000 points for a
                                // 10-dollar reward, then refreshes every balance view through
                                // HomeActivity.
                                CPApp.getStore().addCredit(-points);
                                HomeActivity.updateBalanceViews();
                                // The steps below need the activity, so they stop here once the
                                // fragment is detached; the deduction above has already happened.
                                if (!rewardFragment.isAdded()) return;
                                String message = response.body().message;
                                // Uses the dialog_message layout, which, unlike showMessageDialog,
                                // has no banner; the dialog is not cancelable.
                                rewardFragment.messageDialog = new Dialog(rewardFragment.getActivity(), R.style.DialogTheme);
                                rewardFragment.messageDialog.setCancelable(false);
                                rewardFragment.messageDialog.setContentView(R.layout.dialog_message);
                                rewardFragment.messageText = (TextView) rewardFragment.messageDialog.findViewById(R.id.txt_msg);
                                rewardFragment.okButton = (Button) rewardFragment.messageDialog.findViewById(R.id.btn_ok);
                                // Both comparisons use fixed strings, so the second branch is
                                // always taken and the message is always green.
                                if ("green".equalsIgnoreCase("red")) {
                                    rewardFragment.messageText.setTextColor(rewardFragment.getActivity().getResources().getColor(R.color.red));
                                } else if ("green".equalsIgnoreCase("green")) {
                                    rewardFragment.messageText.setTextColor(rewardFragment.getActivity().getResources().getColor(R.color.green));
                                }
                                rewardFragment.messageText.setText(message);
                                rewardFragment.okButton.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        rewardFragment.messageDialog.dismiss();
                                    }
                                });
                                rewardFragment.messageDialog.show();
                            } else if (response.body().success.intValue() == 0) {
                                rewardFragment.emailEdit.setError(response.body().message);
                            }
                        }
                    }

                    // A network failure leaves the dialog open and shows nothing.
                    public final void onFailure(Call<MessageResponse> call, Throwable th) {
                    }
                });
            }
        });

        // Closes the dialog without sending any request.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemDialog.dismiss();
            }
        });

        redeemDialog.show();

    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((HomeActivity) getActivity()).setHeadingImage(R.drawable.lbl_redeem_rewards);
    }
}
