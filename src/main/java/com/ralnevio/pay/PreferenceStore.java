/*
 * Keeps the app's local state in one private SharedPreferences file: credit and dollar balances,
 * the user, scratch card lists, counters and timestamps. Objects and lists are stored as Gson JSON
 * strings and rebuilt on read. A missing key gives 0, null or an empty list. One Editor is reused,
 * and every setter calls apply(), so later reads see the new value at once while the disk write
 * happens in the background. setScratchCards builds a default deck when passed null.
 */
package com.ralnevio.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevio.pay.model.Card;
import com.ralnevio.pay.model.Timestamp;
import com.ralnevio.pay.model.TimestampHolder;
import com.ralnevio.pay.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PreferenceStore {
    SharedPreferences prefs;
    /**
     * Shared editor. ConfirmDeleteListener also uses it to clear the whole file.
     */
    SharedPreferences.Editor editor;

    public PreferenceStore(Context context){
        prefs = context.getSharedPreferences("Chance_Pay", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * credit is unboxed, so it must not be null. Adds it to the stored total, with 0 when unset,
     * and passes only the added amount to InsertTask. Example: adding 500 to 1200 stores 1700 and
     * queues 500.
     */
    public final void addCredit(Long credit) {
        editor.putLong("credit", getCredit()+credit);
        editor.apply();
        new CPApp.InsertTask().execute(credit);
    }

    public final Long getCredit() {
        return prefs.getLong("credit", 0L);
    }

    /**
     * Float arithmetic: adding 0.25 to 1.5 stores 1.75. Precision is limited to float.
     */
    public final void addDollar(final float dollar) {
        editor.putFloat("dollar", getDollar() + dollar);
        editor.apply();
    }

    public final float getDollar() {
        return prefs.getFloat("dollar", 0f);
    }

    public final void setUser(User user) {
        String json = new Gson().toJson(user);
        editor.putString("user", json);
        editor.apply();
    }

    /**
     * Returns null when no user has been saved, so callers that read fields need a prior setUser.
     */
    public final User getUser() {
        User user;
        if(prefs.getString("user", null) != null) {
            String json = prefs.getString("user", null);
            user = new Gson().fromJson(json, User.class);
        } else {
            user = null;
        }
        return user;
    }

    public final void setSpinCount(final int count) {
        editor.putInt("spinCount", count);
        editor.apply();
    }

    public final int getSpinCount() { return prefs.getInt("spinCount", 0);}

    /**
     * A non-null list is saved as it is. For null, it builds a default deck of 50 cards: 45 from
     * the loop, one fixed card, then one card each with ids 2 to 5.
     */
    public final void setScratchCards(ArrayList<Card> cards) {
        if(cards == null) {
            final int creditRewards[] = {750, 1000, 1250, 1500, 1800, 2000, 2250, 2500, 2700};
            final int dollarRewards[] = {50, 10, 5, 2};

            Integer creditPrizes[] = {3000, 1500, 1000, 500, 200, 100};
            List<Integer> creditPrizeList = new ArrayList<>(Arrays.asList(creditPrizes));
            // Shuffled once per build, so the six prizes land on different loop cards each time.
            Collections.shuffle(creditPrizeList);

            cards = new ArrayList<>();
            int dollarIndex = 0;
            // i runs from 0 to 44. i % 12 == 0 at 0, 12, 24 and 36, which uses dollarRewards[0..3]
            // exactly once in order. Other cards take from the shuffled list. Example: i = 13
            // gives first value 13 % 11 = 2, creditRewards[4] = 1800 and shuffled index 13 % 6 =
            // 1.
            for(int i = 0; i < 11*4+1; i++) {
                if(i % 12 == 0) {
                    cards.add(new Card(i % 11, creditRewards[i % 9], dollarRewards[dollarIndex], i % 11, true));
                    dollarIndex++;
                } else {
                    cards.add(new Card(i % 11, creditRewards[i % 9], creditPrizeList.get(i % 6), i % 11, true));
                }
            }

            cards.add(new Card(1, 27.0 * 100.0, 1500, 1, true));

            // A dollarCount above 3 wraps back to 0. A count of 0 selects the 0.25 value for card
            // 2, and any other count selects 1500.0.
            if(CPApp.getStore().getDollarCount() > 3) {
                CPApp.getStore().setDollarCount(0L);
            }
            if(CPApp.getStore().getDollarCount() == 0L) {
                cards.add(new Card(2, 0.25, 4500, 2, false));
            } else {
                cards.add(new Card(2, 15.0 * 100.0, 4500, 2, false));
            }

            // Both branches add the same card. Only the first build with no stamp saves the
            // current elapsed seconds; otherwise the stored value is written back unchanged.
            if(CPApp.getStore().getFiveStamp() == 0L) {
                cards.add(new Card(3, 277.5 * 100.0, 10000, 3, false));
                CPApp.getStore().setFiveStamp(CPApp.getElapsedSeconds());
            } else {
                cards.add(new Card(3, 277.5 * 100.0, 10000, 3, false));
                CPApp.getStore().setFiveStamp(CPApp.getStore().getFiveStamp());
            }

            // Same pattern as fiveStamp: twoStamp is set to the elapsed seconds only when it is
            // still 0.
            if(CPApp.getStore().getTwoStamp() == 0L) {
                cards.add(new Card(4, 140.0 * 100.0, 7000, 4, false));
                CPApp.getStore().setTwoStamp(CPApp.getElapsedSeconds());
            } else {
                cards.add(new Card(4, 140.0 * 100.0, 7000, 4, false));
                CPApp.getStore().setTwoStamp(CPApp.getStore().getTwoStamp());
            }

            if(CPApp.getStore().getScratchCount() == 0) {
                cards.add(new Card(5, 90.0 * 100.0, 5000, 5, false));
            } else {
                cards.add(new Card(5, 90.0 * 100.0, 5000, 5, false));
                CPApp.getStore().setScratchCount(CPApp.getStore().getScratchCount());
            }
        }

        String json = new Gson().toJson(cards);
        editor.putString("scratchCards", json);
        editor.apply();
    }

    /**
     * The TypeToken lets Gson rebuild Card elements inside the list. A missing key returns a new
     * empty list without saving it.
     */
    public final ArrayList<Card> getScratchCards() {
        ArrayList<Card> cards;
        if(prefs.getString("scratchCards", null) != null) {
            String json = prefs.getString("scratchCards", null);
            cards =  new Gson().fromJson(json, new TypeToken<ArrayList<Card>>() {}.getType());
        } else {
            cards = new ArrayList<>();
        }

        return cards;
    }

    public final void setTimestamp5List(ArrayList<TimestampHolder> list) {
        String json = new Gson().toJson(list);
        editor.putString("timestamp5", json);
        editor.apply();
    }
    
    public final ArrayList<TimestampHolder> getTimestamp5List() {
        ArrayList<TimestampHolder> list;
        if(prefs.getString("timestamp5", null) != null) {
            String json = prefs.getString("timestamp5", null);
            list =  new Gson().fromJson(json, new TypeToken<ArrayList<TimestampHolder>>() {}.getType());
        } else {
            list = new ArrayList<>();
        }
        
        return list;
    }

    public final void setTimestamp2List(ArrayList<Timestamp> list) {
        String json = new Gson().toJson(list);
        editor.putString("timestamp2", json);
        editor.apply();
    }

    public final ArrayList<Timestamp> getTimestamp2List() {
        ArrayList<Timestamp> list;
        if(prefs.getString("timestamp2", null) != null) {
            String json = prefs.getString("timestamp2", null);
            list =  new Gson().fromJson(json, new TypeToken<ArrayList<Timestamp>>() {}.getType());
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    public final void setScratchCount(final int count) {
        editor.putInt("scratchCount", count);
        editor.apply();
    }

    /**
     * Boxes the stored int. Returns 0 when unset.
     */
    public final Integer getScratchCount() {
        return prefs.getInt("scratchCount", 0);
    }

    public final void setTwoStamp(final Long stamp) {
        editor.putLong("twoStamp", stamp);
        editor.apply();
    }

    /**
     * Private: in this class only setScratchCards reads the two stamps.
     */
    private Long getTwoStamp() {
        return prefs.getLong("twoStamp", 0L);
    }

    public final void setFiveStamp(final Long stamp) {
        editor.putLong("fiveStamp", stamp);
        editor.apply();
    }

    private Long getFiveStamp() {
        return prefs.getLong("fiveStamp", 0L);
    }

    public final void setDollarCount(final Long count) {
        editor.putLong("dollarCount", count);
        editor.apply();
    }

    public final Long getDollarCount() {
        return prefs.getLong("dollarCount", 0L);
    }


    public final void setLastScratch(final Long seconds) {
        editor.putLong("lastScratch", seconds);
        editor.apply();
    }

    public final Long getLastScratch() {
        return prefs.getLong("lastScratch", 0L);
    }

    /**
     * Writes the "apprater" key that HomeActivity checks, so the rate dialog shows only once.
     */
    public final void setRateCount(final int count) {
        editor.putInt("apprater", count);
        editor.apply();
    }
}
