/*
 * Shows the play screen. It adds a share item to the options menu that opens a plain-text share
 * chooser, and it handles the banner the same way PayoutFragment does. The banner row is shown
 * only when CPApp's bannerStatus is 1. The image opens bannerUrl in a browser chooser, and the
 * close control hides the row while posting hideBanner with PlayBannerCallback. After the activity
 * is created, the host HomeActivity's heading image is set for this screen.
 */
package com.ralnevio.pay.redeem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;

public final class PlayFragment extends Fragment {
    private ImageView banner;

    public PlayFragment() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the share item would never appear.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for any other item lets the activity or other fragments handle it.
        if (item.getItemId() != R.id.menu_share) {
            return false;
        }
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
            shareIntent.putExtra("android.intent.extra.TEXT", this.getString(R.string.share_txt));
            // Uses request code 100. The chooser title, subject and body all come from string
            // resources.
            this.startActivityForResult(Intent.createChooser(shareIntent, this.getString(R.string.share_app_cptn)), 100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ht_play, container, false);
        this.banner = ((ImageView) view.findViewById(R.id.ad_banner));
        LinearLayout closeButton = ((LinearLayout) view.findViewById(R.id.ad_close));
        final RelativeLayout bannerLayout = ((RelativeLayout) view.findViewById(R.id.rl_banner));
        // The status is read once when the view is built. Only the value 1 shows the row, and any
        // other value hides it.
        if (CPApp.getInstance().bannerStatus.intValue() != 1) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
        }

        // An empty URL leaves the banner without a click listener, so taps on it do nothing.
        if (!CPApp.getInstance().bannerUrl.isEmpty()) {
            this.banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.parse(CPApp.getInstance().bannerUrl));
                    Intent chooser = Intent.createChooser(viewIntent, "Select Browser");
                    PlayFragment.this.startActivity(chooser);
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // The row is hidden right after enqueueing and does not depend on the reply, so a
                // failed request still leaves it hidden on this screen.
                CPApp.getApiService().hideBanner(CPApp.getZenderNonce(), CPApp.getSignatureHash(), CPApp.getStore().getUser().id).enqueue(new PlayBannerCallback(PlayFragment.this));
                bannerLayout.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity) this.getActivity()).setHeadingImage(R.drawable.lbl_ht_play);
    }
}
