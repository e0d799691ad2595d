/*
 * Shows a two-column grid of winners fetched from the API, plus a menu action that shares the app
 * through a chooser. onCreateView builds the grid and its adapter, then shows a blocking progress
 * dialog and queues the request. The callback always dismisses the dialog, and only replaces the
 * adapter's rows when the reply has HTTP 200, success 1, non-null data and at least one winner.
 * The adapter draws each row's photo with Glide and its date with a fixed pattern.
 * onActivityCreated sets the host's heading image, so the fragment must sit in a HomeActivity.
 */
package com.ralnevio.pay.redeem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;
import com.ralnevio.pay.model.MessageResponse;
import com.ralnevio.pay.model.Winner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WinnersFragment extends Fragment {
    public WinnersFragment() {
    }

    private RecyclerView recyclerView;
    /**
     * Built only while null, so a recreated view keeps the dialog made with the first view's
     * context.
     */
    ProgressDialog progressDialog;
    WinnerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu, and the share item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for other items lets the activity or other fragments handle them.
        if (item.getItemId() == R.id.menu_share) {

            // Any exception from building or starting the chooser is only printed, and the item
            // still counts as handled.
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_txt));
                startActivityForResult(Intent.createChooser(i, getString(R.string.share_app_cptn)), 100);
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_winners, container, false);

        if(progressDialog == null){
            progressDialog = new ProgressDialog(view.getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.lst_winner);
        // Two columns, laid out top to bottom and not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(),2, LinearLayoutManager.VERTICAL, false));
        adapter = new WinnerAdapter();
        recyclerView.setAdapter(adapter);

        // Shown before the request is queued; onResponse and onFailure dismiss it.
        progressDialog.show();
        Call<MessageResponse> call = CPApp.getApiService().getWinner(CPApp.getZenderNonce(), CPApp.getSignatureHash());
        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                progressDialog.dismiss();
                // A non-200 code, a success other than 1, null data or an empty list all leave the
                // grid as it was, with no message to the user.
                if(response.code() == 200)
                {
                    if(response.body().success == 1){
                        if(response.body().data != null) {

                            // Serialize the untyped payload again and parse it as a list of winners
                            Gson gson = new Gson();
                            // The anonymous subclass keeps the generic List<Winner> type at
                            // runtime, so Gson builds Winner objects rather than generic maps.
                            TypeToken<List<Winner>> typeToken = new TypeToken<List<Winner>>(){};

                            List<Winner> winners = new Gson().fromJson(gson.toJson(response.body().data), typeToken.getType());
                            if(winners != null && winners.size() > 0){
                                // Clearing first makes a repeated response replace the rows
                                // instead of appending to them.
                                adapter.clearData();
                                for (Winner item : winners) {
                                    adapter.addItem(item);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                // On a network or parsing failure, only the dialog is closed and the grid keeps
                // its current rows.
                progressDialog.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity)getActivity()).setHeadingImage(R.drawable.lbl_winners);
    }

    /**
     * An inner, non-static class, so onBindViewHolder can call the fragment's getActivity for
     * Glide.
     */
    public final class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.WinnerViewHolder> {
        List<Winner> items = new ArrayList<>();
        /**
         * The pattern gives a two-digit day, a month name abbreviated in the default locale, and a
         * four-digit year.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

        public WinnerAdapter() {
        }

        @Override
        public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_winner, parent, false);
            return new WinnerViewHolder(itemView);
        }

        public void clearData(){
            items.clear();
            // A full refresh is needed because every position disappears at once.
            notifyDataSetChanged();
        }

        public void addItem(Winner winner){
            items.add(winner);
            notifyItemInserted(items.size() - 1);
            // Each add also rebinds every row, so loading n winners triggers n rebinds of the
            // whole list.
            notifyItemRangeChanged(0, items.size());
        }

        @Override
        public void onBindViewHolder(WinnerViewHolder holder, int position) {

            // A null bitmap, meaning the photo could not be decoded, takes the clear branch below.
            Bitmap bitmap = CPApp.decodeImage(items.get(position).photo);
            // Glide loads only a decoded bitmap; otherwise it clears a recycled row's previous
            // photo.
            if(bitmap != null){
                // Tying the request to the activity lets Glide cancel it when the activity is
                // destroyed.
                Glide.with(getActivity())
                        .load(bitmap)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.imageView);
            } else {
                Glide.with(getActivity()).clear(holder.imageView);
            }

            // The stored date goes through the Date constructor and is formatted with the
            // adapter's single pattern.
            holder.dateView.setText(dateFormat.format(new Date(items.get(position).date)));
            holder.nameView.setText(items.get(position).name);
            holder.scoreView.setText(items.get(position).amount);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final class WinnerViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views are looked up once per holder, so binding a row does no findViewById calls.
             */
            private final ImageView imageView;
            private final TextView dateView;
            private final TextView nameView;
            private final TextView scoreView;

            public WinnerViewHolder(View view) {
                super(view);
                imageView = (ImageView)view.findViewById(R.id.img_winner);
                dateView = (TextView)view.findViewById(R.id.txt_date);
                nameView = (TextView)view.findViewById(R.id.txt_name);
                scoreView = (TextView)view.findViewById(R.id.txt_score);
            }
        }
    }
}
