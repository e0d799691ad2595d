/*
 * Shows the payout instructions screen. It renders an HTML string resource into a scrolling text
 * view and shows or hides the banner row according to CPApp's shared bannerStatus. Tapping the
 * banner image opens CPApp's bannerUrl through a browser chooser. The close control hides the row
 * at once and asks the server to record the hide, with PayoutBannerCallback handling the reply.
 * onActivityCreated then sets the heading image on the host, which must be a HomeActivity or the
 * cast fails.
 */
package com.ralnevio.pay.redeem;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;

public final class PayoutFragment extends Fragment {
    private TextView payoutText;
    private ImageView banner;

    public PayoutFragment() {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ht_payout, container, false);
        this.payoutText = ((TextView) view.findViewById(R.id.txt_payout));
        // ScrollingMovementMethod lets the long text scroll inside the TextView itself.
        this.payoutText.setMovementMethod(new ScrollingMovementMethod());
        String payoutHtml = view.getContext().getResources().getString(R.string.txt_ht_payout);
        // Android 24 added the flags overload of fromHtml, so older devices fall back to the
        // one-argument form.
        Spanned payoutSpanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(payoutHtml, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(payoutHtml);
        this.payoutText.setText(payoutSpanned);
        this.banner = ((ImageView) view.findViewById(R.id.ad_banner));
        LinearLayout closeButton = ((LinearLayout) view.findViewById(R.id.ad_close));
        final RelativeLayout bannerLayout = ((RelativeLayout) view.findViewById(R.id.rl_banner));
        // Only a status of exactly 1 shows the row. The status is read once here, so a later
        // update from the callback takes effect only when the view is built again.
        if (CPApp.getInstance().bannerStatus.intValue() != 1) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
        }

        // With an empty URL no click listener is attached, so tapping the banner does nothing.
        if (!CPApp.getInstance().bannerUrl.isEmpty()) {
            this.banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    // The URL is read at click time, so a change made after the view was built is
                    // still picked up.
                    viewIntent.setData(Uri.parse(CPApp.getInstance().bannerUrl));
                    Intent chooser = Intent.createChooser(viewIntent, "Select Browser");
                    PayoutFragment.this.startActivity(chooser);
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                CPApp.getApiService().hideBanner(CPApp.getZenderNonce(), CPApp.getSignatureHash(), CPApp.getStore().getUser().id).enqueue(new PayoutBannerCallback(PayoutFragment.this));
                // The row is hidden without waiting for the reply, so it stays hidden on this
                // screen even if the request fails.
                bannerLayout.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity) this.getActivity()).setHeadingImage(R.drawable.lbl_ht_pay);
    }
}
