/*
 * Home fragment that shows the deck as a three-column grid. Each time its view is built it adds
 * today's visit records, saves both day lists, starts a background records sum and posts the full
 * progress to the server. The adapter reads the fragment's items directly, so refreshData swaps
 * that list and notifies; until then the grid is empty. Each cell binds a Card and passes taps
 * with its position to ItemClickListener.
 */
package com.ralnevio.pay.redeem;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.PreferenceStore;
import com.ralnevio.pay.R;
import com.ralnevio.pay.model.Card;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The home screen: the deck of scratch cards. Each visit records the day and sends the progress to
 * the server.
 */
public final class ApiScreen extends Fragment {
    /**
     * refreshData replaces this list rather than filling it, and ItemAdapter always reads it
     * through screen.items, so the swap shows on the next notify.
     */
    ArrayList<Card> items = new ArrayList<>();
    Dialog dialog;
    TextView messageView;
    Button okButton;
    private ItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView cardList = (RecyclerView) view.findViewById(R.id.lst_cards);
        cardList.setLayoutManager(new GridLayoutManager(view.getContext(), 3, LinearLayoutManager.VERTICAL, false));
        adapter = new ItemAdapter(this);
        cardList.setAdapter(adapter);

        // At most one record a calendar day; ItemClickListener counts them to unlock the day cards.
        CPApp.addTimeRecord();
        CPApp.addOtherRecord();
        PreferenceStore store = CPApp.getStore();
        // addTimeRecord changes only CPApp.timeRecords, not the store, so these two sets are what
        // persist the day lists. With yesterday stored, timeRecords holds two entries while the
        // stored list holds one until here.
        store.setTimestamp5List(CPApp.timeRecords);
        store.setTimestamp2List(CPApp.otherRecords);

        // Runs in the background, and CountListener gets the records total once it ends.
        new CPApp.SumTask(new CountListener(this)).execute();
        // Needs a stored user, which SplashActivity makes sure of before opening home. The day
        // lists are read back after the sets above, so the JSON carries today's record, and the
        // scratch count goes out twice, as text and as a number.
        CPApp.getApiService().extraCredit(CPApp.getZenderNonce(), CPApp.getSignatureHash(), store.getUser().id, store.getCredit(), store.getDollar(), store.getLastScratch(), String.valueOf(store.getScratchCount()), store.getScratchCount(), new Gson().toJson(store.getTimestamp5List()), new Gson().toJson(store.getTimestamp2List())).enqueue(new SyncCallback(this));
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity) getActivity()).setHeadingImage(R.drawable.lbl_heading);
    }

    /**
     * Shows the stored deck, dealing a new one when every card has been played.
     */
    public final void refreshData() {
        items = CPApp.getStore().getScratchCards();
        if (items.isEmpty()) {
            // Passing null makes the store deal a fresh deck, which is why the deck is read again
            // right after.
            CPApp.getStore().setScratchCards(null);
            items = CPApp.getStore().getScratchCards();
        }
        adapter.notifyDataSetChanged();
        HomeActivity.updateBalanceViews();
    }

    /**
     * commitAllowingStateLoss lets the swap run even after the activity saved its state, and the
     * change is dropped if that state is restored.
     */
    public final void loadFragment(Fragment fragment) {
        ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Holds the fragment rather than a copy of the list, so it never reads a stale deck.
     */
    public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
        final ApiScreen screen;
        /**
         * Indexed by Card.fPosition, so a card must carry 0 to 10, or binding throws
         * ArrayIndexOutOfBoundsException.
         */
        private final int[] fruitImageIds = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
                R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11};

        ItemAdapter(ApiScreen screen) {
            this.screen = screen;
        }

        @Override
        public final ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public final void onBindViewHolder(ItemHolder holder, int position) {
            Card card = screen.items.get(position);
            holder.cardImage.setImageResource(fruitImageIds[card.fPosition]);
            // Example: a card with dollar 5 shows "Win $5".
            holder.winText.setText(String.format("Win $%d", card.dollar));
            // A locked card tells how it unlocks, by the rules of ItemClickListener.
            String message = "";
            // The empty default also clears a hint left on a recycled holder, because a claimed
            // card, or one with other points, sets nothing else. Points are matched exactly as
            // doubles.
            if (!card.claimed) {
                if (card.points == 9000.0) {
                    message = "Unlocks after 96 plays";
                } else if (card.points == 14000.0) {
                    message = "Unlocks after visits on 3 days";
                } else if (card.points == 27750.0) {
                    message = "Unlocks after visits on 6 days";
                }
            }
            holder.messageText.setText(message);
            // A new listener on each bind keeps the position in step with the holder's current
            // card.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
        }

        @Override
        public final int getItemCount() {
            return screen.items.size();
        }

        public final class ItemHolder extends RecyclerView.ViewHolder {
            final ImageView cardImage;
            final TextView winText;
            final TextView messageText;

            ItemHolder(View itemView) {
                super(itemView);
                cardImage = (ImageView) itemView.findViewById(R.id.img_card);
                winText = (TextView) itemView.findViewById(R.id.txt_win);
                messageText = (TextView) itemView.findViewById(R.id.txt_lock);
            }
        }
    }
}
