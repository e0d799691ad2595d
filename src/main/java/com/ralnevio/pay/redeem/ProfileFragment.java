/*
 * Shows the edit-profile screen. The name and email fields are prefilled from the stored user. A
 * tap on the edit button checks that both fields are non-empty, shows a progress dialog and posts
 * editProfile with UpdateCallback. UpdateCallback dismisses the progress dialog and reports the
 * outcome through showMessage in green or red. The fragment also adds the same share menu item and
 * banner link as the other screens, but it has no close control for the banner.
 */
package com.ralnevio.pay.redeem;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;

public final class ProfileFragment extends Fragment implements View.OnClickListener {
    private Dialog dialog;
    private TextView messageView;
    private Button okButton;
    private ImageView banner;
    private EditText nameField;
    private EditText emailField;
    private Button editButton;
    /**
     * This field is package-visible because UpdateCallback dismisses this dialog directly when the
     * request completes.
     */
    ProgressDialog progressDialog;

    public ProfileFragment() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_share) {
            return false;
        }
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.app_name));
            shareIntent.putExtra("android.intent.extra.TEXT", this.getString(R.string.share_txt));
            this.startActivityForResult(Intent.createChooser(shareIntent, this.getString(R.string.share_app_cptn)), 100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        this.nameField = ((EditText) view.findViewById(R.id.edt_name));
        this.emailField = ((EditText) view.findViewById(R.id.edt_email));
        this.editButton = ((Button) view.findViewById(R.id.btn_edit));
        // The progress dialog is made once per fragment instance and reused when the view is built
        // again. It stays bound to the context of the first view.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(view.getContext());
            this.progressDialog.setMessage("Updating Profile...");
            this.progressDialog.setCancelable(false);
        }
        this.banner = ((ImageView) view.findViewById(R.id.ad_banner));
        // Here the image itself is hidden, not a surrounding layout. Only a bannerStatus of
        // exactly 1 shows it.
        if (CPApp.getInstance().bannerStatus.intValue() != 1) {
            this.banner.setVisibility(View.GONE);
        } else {
            this.banner.setVisibility(View.VISIBLE);
        }

        if (!CPApp.getInstance().bannerUrl.isEmpty()) {
            this.banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.parse(CPApp.getInstance().bannerUrl));
                    Intent chooser = Intent.createChooser(viewIntent, "Select Browser");
                    ProfileFragment.this.startActivity(chooser);
                }
            });
        }
        // The fields are filled from the stored user each time the view is built, so unsaved edits
        // are replaced when the view is recreated.
        this.nameField.setText(CPApp.getStore().getUser().name);
        this.emailField.setText(CPApp.getStore().getUser().email);
        // Moves the cursor to the end of the prefilled name. This is skipped when the name is
        // empty.
        if (!this.nameField.getText().toString().isEmpty()) {
            this.nameField.setSelection(this.nameField.getText().length());
        }
        this.editButton.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_edit) {
            // The checks run in order, so only the first empty field gets an error. For example,
            // if both fields are empty, only the name field is flagged.
            if (this.nameField.getText().toString().isEmpty()) {
                this.nameField.setError("Please enter your name");
            } else {
                if (this.emailField.getText().toString().isEmpty()) {
                    this.emailField.setError("Please enter your email");
                } else {
                    // The dialog is shown before the request starts and cannot be cancelled, so
                    // the user waits until UpdateCallback dismisses it on success or failure.
                    this.progressDialog.show();
                    // The text is read at click time and sent as is, with no trimming and no check
                    // on the email format.
                    CPApp.getApiService().editProfile(CPApp.getZenderNonce(), CPApp.getSignatureHash(), CPApp.getStore().getUser().id, this.nameField.getText().toString(), this.emailField.getText().toString()).enqueue(new UpdateCallback(this));
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity) this.getActivity()).setHeadingImage(R.drawable.lbl_editprofile);
    }

    /**
     * Builds a new dialog on every call and replaces the dialog field. "red" or "green", in any
     * case, sets the text color, and any other color string leaves the layout's default.
     */
    public final void showMessage(String message, String color) {
        this.dialog = new Dialog(this.getActivity(), R.style.DialogTheme);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_message);
        this.messageView = ((TextView) this.dialog.findViewById(R.id.txt_msg));
        this.okButton = ((Button) this.dialog.findViewById(R.id.btn_ok));
        if (!color.equalsIgnoreCase("red")) {
            if (color.equalsIgnoreCase("green")) {
                this.messageView.setTextColor(this.getActivity().getResources().getColor(R.color.green));
            }
        } else {
            this.messageView.setTextColor(this.getActivity().getResources().getColor(R.color.red));
        }

        this.messageView.setText(message);
        // The listener closes whatever dialog the field holds when it fires, which is the one
        // built by the most recent call.
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                ProfileFragment.this.dialog.dismiss();
            }
        });
        this.dialog.show();
    }
}
