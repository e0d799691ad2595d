/*
 * Main screen. It holds a toolbar, a navigation drawer, balance and name views, and a fragment
 * container that starts on ApiScreen. onCreate initialises StartApp, binds the views and shows a
 * one-time rate dialog based on the "apprater" preference. Text views sit in static fields, so the
 * static update methods can refresh them without an instance. The back button works in a fixed
 * order: close the drawer, pop the back stack, return to ApiScreen from the scratch fragments,
 * then finish from ApiScreen. progressDialog is created here for ConfirmDeleteListener to use
 * during account deletion.
 */
package com.ralnevio.pay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.pay.redeem.ApiScreen;
import com.ralnevio.pay.redeem.ProfileFragment;
import com.ralnevio.pay.redeem.ScratchFragment;
import com.ralnevio.pay.redeem.ScratchFragment2;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    /**
     * ConfirmDeleteListener shows and dismisses this dialog. It is created at the end of onCreate.
     */
    ProgressDialog progressDialog;

    // Views
    private ImageView menuBackButton;
    /**
     * Static so updateBalanceViews and updateNameText can reach them. They hold the views of
     * whichever HomeActivity ran onCreate last.
     */
    private static TextView dollarText;
    private static TextView nameText;
    private static TextView pointsText;
    private static TextView profileText;
    private ImageView headingImage;
    private RecyclerView menuList;

    private ApiScreen homeFragment;

    private static Context activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises StartApp before this screen requests any ad, and turns off its splash ad.
        StartAppSDK.init(this, CPApp.getInstance().startAppId, true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_home);
        // Setting Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        headingImage = (ImageView) findViewById(R.id.img_heading);
        getDelegate().setSupportActionBar(toolbar);
        // headingImage must be found before this call, because setHeadingImage uses it.
        setHeadingImage(R.drawable.lbl_heading);

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
        activityContext = this;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuBackButton = (ImageView) findViewById(R.id.menu_back);
        dollarText = (TextView) findViewById(R.id.txt_dollar);
        nameText = (TextView) findViewById(R.id.txt_name);
        pointsText = (TextView) findViewById(R.id.txt_points);
        profileText = (TextView) findViewById(R.id.txt_profile);
        menuList = (RecyclerView) findViewById(R.id.lst_menu);
        // Must come after dollarText and pointsText are bound, because updateBalanceViews writes
        // to both.
        updateBalanceViews();
        menuList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        NavMenuAdapter navMenuAdapter = new NavMenuAdapter(HomeActivity.this);
        menuList.setAdapter(navMenuAdapter);
        getDelegate().getSupportActionBar().show();
        menuBackButton.setOnClickListener(this);
        profileText.setOnClickListener(this);
        // Needs a saved user. getUser() returns null when none is stored.
        nameText.setText(CPApp.getStore().getUser().name);

        // Rebuilds the options menu each time the drawer opens or closes. onCreateOptionsMenu adds
        // no items.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public final void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                invalidateOptionsMenu();

            }
        });

        homeFragment = new ApiScreen();
        // showFragment uses commitAllowingStateLoss, so this replace goes through even if state
        // was already saved.
        showFragment(homeFragment);

        // The rate prompt appears only while "apprater" is 0. setRateCount(1) runs right after
        // show(), so the prompt appears once, whichever button is pressed.
        if(CPApp.getStore().prefs.getInt("apprater", 0) == 0) {
            final Dialog dialog = new Dialog(this, R.style.DialogTheme);
            // Not cancelable, so the dialog can only close through one of its three buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_rate);
            Button rateButton = (Button) dialog.findViewById(R.id.btn_rate);
            Button thanksButton = (Button) dialog.findViewById(R.id.btn_thanks);
            Button remindButton = (Button) dialog.findViewById(R.id.btn_remind);

            thanksButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                }
            });

            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                    // Tries the market scheme first. ActivityNotFoundException means no app
                    // handles it, so the web store URL is opened instead.
                    Uri uri = Uri.parse("market://details?id=" + HomeActivity.this.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // Opens the store as a separate document task and keeps it out of history, so
                    // it does not sit on this app's back stack.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    }  catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + HomeActivity.this.getPackageName())));
                    }
                }
            });

            // Works the same as the thanks button. The count set below already stops the dialog
            // from coming back.
            remindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            CPApp.getStore().setRateCount(1);
        }

        // Created once per activity instance. Its fixed message matches its only use, account
        // deletion.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Deleting account...");
            progressDialog.setCancelable(false);
        }
    }

    public final void setHeadingImage(int resId) {
        headingImage.setImageResource(resId);
    }


    public static void updateBalanceViews() {
        // Formats to two decimals, e.g. a stored 3.5 shows as "$3.50". Credits show as a whole
        // number.
        String dollarsText = String.format("$%.2f", CPApp.getStore().getDollar());
        dollarText.setText(dollarsText);
        pointsText.setText(String.valueOf(CPApp.getStore().getCredit()));
    }

    public static void updateNameText() {
        nameText.setText(CPApp.getStore().getUser().name);
    }

    /**
     * Ignores null. Replaces the fragment in the container without adding it to the back stack.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Read first, so the type checks below see the fragment that was showing when back was
        // pressed.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ApiScreen homeFragment = new ApiScreen();
            fragmentTransaction.replace(R.id.container, homeFragment);
            fragmentTransaction.commit();
        } else if(currentFragment instanceof ScratchFragment2) {
            showFragment(new ApiScreen());
        } else if(currentFragment instanceof ScratchFragment) {
            // back is ignored while the card is revealed
            if(!ScratchFragment.revealed) {
                showFragment(new ApiScreen());
            }
        } else if(currentFragment instanceof ApiScreen) {
            // ApiScreen is the root, so back from it closes the activity.
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button toggles the drawer: it closes the drawer when open, otherwise it opens the
        // start-edge drawer.
        if (id == android.R.id.home) {
            if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
                this.drawerLayout.closeDrawers();
                return true;
            }
            // open the drawer at the start edge
            View drawerView = this.drawerLayout.findDrawerWithGravity(Gravity.START);
            // The layout must contain a drawer at the start edge, otherwise this throws.
            if (drawerView == null) {
                throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(Gravity.START));
            }
            this.drawerLayout.openDrawer(drawerView);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public, so other classes can close the drawer. Does nothing when the drawer is already
     * closed.
     */
    public final void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public void onClick(View v) {
        // Only menu_back and txt_profile register this listener in onCreate. Other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.menu_back:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                }
                break;

            case R.id.txt_profile:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                }
                // ProfileFragment is not on the back stack, so back from it reaches the final else
                // and the default back handling.
                showFragment(new ProfileFragment());
                break;
        }
    }
}
