/*
 * Prize-wheel fragment. Building the view turns each string of R.array.array_wheel into a
 * WheelPrize with its index, value and a Points label. Each spin tap picks one entry, adds its
 * value to the stored credit, raises the spin count, refreshes the balances and shows the win in a
 * dialog.
 */
package com.ralnevio.pay.redeem;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnevio.pay.CPApp;
import com.ralnevio.pay.HomeActivity;
import com.ralnevio.pay.R;
import com.ralnevio.pay.luckywheel.WheelPrize;

import java.util.ArrayList;
import java.util.Random;

/**
 * The prize wheel: each spin pays one of the prizes of R.array.array_wheel at random and counts
 * the spin.
 */
public final class ScratchFragment2 extends Fragment implements View.OnClickListener {
    private final ArrayList<WheelPrize> prizes = new ArrayList<>();
    private final Random random = new Random();
    Dialog dialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wheel, container, false);
        String[] values = view.getContext().getResources().getStringArray(R.array.array_wheel);
        // The list field outlives the view, so without clearing, a rebuilt view would add the
        // entries again and double their odds.
        prizes.clear();
        for (int i = 0; i < values.length; i++) {
            WheelPrize prize = new WheelPrize();
            prize.index = i;
            prize.value = values[i];
            prize.label = values[i] + " Points";
            prizes.add(prize);
        }
        view.findViewById(R.id.btn_spin).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        // nextInt(size) gives each entry the same chance, and an empty array would make it throw
        // IllegalArgumentException.
        WheelPrize prize = prizes.get(random.nextInt(prizes.size()));
        // Each value must parse as a whole number. For "50", credit rises by 50 and the dialog
        // reads "You won 50 Points".
        CPApp.getStore().addCredit(Long.valueOf(prize.value));
        CPApp.getStore().setSpinCount(CPApp.getStore().getSpinCount() + 1);
        HomeActivity.updateBalanceViews();

        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        // Only the OK button closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_message);
        TextView messageView = (TextView) dialog.findViewById(R.id.txt_msg);
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        messageView.setTextColor(getActivity().getResources().getColor(R.color.green));
        messageView.setText("You won " + prize.label);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
