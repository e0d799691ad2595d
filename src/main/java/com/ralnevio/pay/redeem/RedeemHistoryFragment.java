/*
 * Lists the user's past withdrawals in a vertical list. When the view is created, a modal progress
 * dialog appears and the redeem history is requested with the app's nonce, the signature hash and
 * the stored user id. A 200 reply with success 1 and non-null data is converted into Withdrawal
 * objects, copied into the adapter's list, and then reversed in place. An empty result shows the
 * empty text instead. The inner adapter turns each entry into a row with its date, trimmed dollar
 * amount, a colored status and a logo chosen by type code.
 */
package com.ralnevio.pay.redeem;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;
import com.ralnevio.pay.model.MessageResponse;
import com.ralnevio.pay.model.Withdrawal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RedeemHistoryFragment extends Fragment {
    /**
     * Built only once per fragment instance and reused if the view is recreated; it is not
     * cancelable, so it stays up until one of the two callbacks dismisses it.
     */
    ProgressDialog progressDialog;
    TextView emptyText;
    HistoryAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_redeem_history, viewGroup, false);
        emptyText = (TextView) view.findViewById(R.id.txt_empty);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(view.getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lst_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);
        // Shown before the call is queued, and both onResponse and onFailure dismiss it, so the
        // dialog never outlives the request.
        progressDialog.show();
        // The call is asynchronous, so the view is returned at once and rows appear only when the
        // reply arrives.
        CPApp.getApiService().redeemHistory(CPApp.getZenderNonce(), CPApp.getSignatureHash(), CPApp.getStore().getUser().id).enqueue(new Callback<MessageResponse>() {
            @Override
            public final void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                progressDialog.dismiss();
                // The checks short-circuit, so body() is read only on a 200. Any other code, a
                // success value other than 1, or null data leaves the list and the empty text as
                // they are.
                if (response.code() == 200 && response.body().success.intValue() == 1 && response.body().data != null) {
                    // Round-trip the untyped data through JSON to read it as a typed list
                    List<Withdrawal> history = new Gson().fromJson(new Gson().toJson(response.body().data), new TypeToken<List<Withdrawal>>() {
                    }.getType());
                    // Nothing in the adapter is touched on this path, so the list shows no rows.
                    if (history == null || history.size() <= 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Clearing first means the adapter holds only this reply's entries, with none
                    // left from an earlier load.
                    adapter.entries.clear();
                    adapter.notifyDataSetChanged();
                    // Each entry is announced as an insert at its new last position, followed by a
                    // change over every row up to that point.
                    for (Withdrawal withdrawal : history) {
                        adapter.entries.add(withdrawal);
                        adapter.notifyItemInserted(adapter.entries.size() - 1);
                        adapter.notifyItemRangeChanged(0, adapter.entries.size());
                    }
                    // The order flips after the notifications, so a reply of A, B, C is held as C,
                    // B, A.
                    Collections.reverse(adapter.entries);
                }
            }

            @Override
            public final void onFailure (Call <MessageResponse> call, Throwable th) {
                progressDialog.dismiss();
            }
        });
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // The cast requires the host to be a HomeActivity; any other host throws
        // ClassCastException here.
        super.onActivityCreated(bundle);
        ((HomeActivity) getActivity()).setHeadingImage(R.drawable.lbl_redeem_history);
    }

    public final class HistoryAdapter extends RecyclerView.Adapter {

        /**
         * Formats a date as a two-digit day, a short month name and a four-digit year, using the
         * default locale.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        /**
         * Package-private so the fragment's callback can fill it directly; getItemCount and
         * onBindViewHolder read from it.
         */
        List<Withdrawal> entries = new ArrayList<>();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false);
            return new HistoryViewHolder(root);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever returns HistoryViewHolder.
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
            holder.emailText.setText(entries.get(i).email);
            // createdDate is handed to Date as milliseconds since the epoch.
            holder.dateText.setText(dateFormat.format(new Date(entries.get(i).createdDate)));
            String payoutVal = entries.get(i).amount;
            // Drop a trailing ".00" or ".0" from the amount
            if (payoutVal.length() > 3) {
                if (payoutVal.substring(payoutVal.length() - 3).equals(".00")) {
                    payoutVal = payoutVal.substring(0, payoutVal.length() - 3);
                } else if (payoutVal.substring(payoutVal.length() - 2).equals(".0")) {
                    payoutVal = payoutVal.substring(0, payoutVal.length() - 2);
                }
            }
            else {
                // Covers amounts of exactly three characters, for example "7.0" becomes "7";
                // amounts of one or two characters are left alone.
                if (payoutVal.length() > 2) {
                    if (payoutVal.substring(payoutVal.length() - 3).equals(".00")) {
                        payoutVal = payoutVal.substring(0, payoutVal.length() - 3);
                    } else if (payoutVal.substring(payoutVal.length() - 2).equals(".0")) {
                        payoutVal = payoutVal.substring(0, payoutVal.length() - 2);
                    }
                }
            }
            holder.payoutText.setText("$" + payoutVal);
            // Status 0 shows a red "Pending" and 1 a green "Success"; any other value keeps
            // whatever text and color the recycled row or the layout already had.
            if (entries.get(i).status.intValue() == 0) {
                holder.statusText.setText("Pending");
                holder.statusText.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else if (entries.get(i).status.intValue() == 1) {
                holder.statusText.setText("Success");
                holder.statusText.setTextColor(getActivity().getResources().getColor(R.color.green));
            }
            // Type codes "11" (Google), "12" (Amazon) and "3" pick a logo, and any other non-empty
            // code gets the app icon. An empty or null type leaves the image as it is.
            if (!TextUtils.isEmpty(entries.get(i).type)) {
                if (entries.get(i).type.equalsIgnoreCase("11")) {
                    holder.logoImage.setImageResource(R.drawable.ic_google);
                } else if (entries.get(i).type.equalsIgnoreCase("12")) {
                    holder.logoImage.setImageResource(R.drawable.ic_amazon);
                } else if (entries.get(i).type.equalsIgnoreCase("3")) {
                    holder.logoImage.setImageResource(R.drawable.ic_paypal);
                } else {
                    holder.logoImage.setImageResource(R.drawable.app_icon);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return entries.size();
        }

        /**
         * Looks up the row's five views once when the row is created, so binding does no further
         * findViewById calls.
         */
        public final class HistoryViewHolder extends RecyclerView.ViewHolder {
            private final TextView dateText;
            private final TextView emailText;
            private final TextView payoutText;
            private final TextView statusText;
            private final ImageView logoImage;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                emailText = (TextView) itemView.findViewById(R.id.txt_email);
                dateText = (TextView) itemView.findViewById(R.id.txt_date);
                payoutText = (TextView) itemView.findViewById(R.id.txt_payout);
                statusText = (TextView) itemView.findViewById(R.id.txt_status);
                logoImage = (ImageView) itemView.findViewById(R.id.img_logo);
            }
        }
    }
}
