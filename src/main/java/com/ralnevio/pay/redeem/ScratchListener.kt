/*
 * Settles a played card between ScratchFragment and the store. It reads points, prizeType and
 * position from the fragment and writes balances, counters and the deck to the store. It then
 * hands the popup's end to ExitAnimationListener and the confetti to ConfettiListener.
 */
package com.ralnevio.pay.redeem

import android.view.View
import com.jackpocket.scratchoff.b
import com.jackpocket.scratchoff.d
import com.ralnevio.pay.CPApp
import com.ralnevio.pay.HomeActivity
import java.util.ArrayList

/**
 * Runs once the card is scratched past the threshold: pays the win, counts the play, takes the card
 * out of the deck and shows the score with confetti.
 */
class ScratchListener(val fragment: ScratchFragment) : b {
    override fun a(controller: d) {
        // Set first; while it is true, HomeActivity keeps the card on back presses.
        ScratchFragment.revealed = true
        val store = CPApp.getStore()
        // 0.25 is exact in binary, so this equality matches a card holding that value. Other
        // points are cut to whole credit, so 9000.0 gives 9000.
        if (fragment.points == 0.25)
            store.addDollar(0.25f)
        else
            store.addCredit(fragment.points.toLong())
        // For "96counts" the reset below runs after this increment, so the winning play leaves the
        // count at 0.
        store.setScratchCount(store.getScratchCount() + 1)
        store.setLastScratch(CPApp.getElapsedSeconds())

        // A won special card starts its counter again.
        when (fragment.prizeType) {
            "96counts" -> store.setScratchCount(0)
            "2days" -> store.setTimestamp2List(ArrayList())
            "5days" -> store.setTimestamp5List(ArrayList())
            "dollar" -> store.setDollarCount(store.getDollarCount() + 1)
        }

        val cards = store.getScratchCards()
        // position must still index this card in the stored deck, or a different card is removed.
        cards.removeAt(fragment.position)
        store.setScratchCards(cards)
        HomeActivity.updateBalanceViews()

        fragment.scoreContainer.visibility = View.VISIBLE
        fragment.popupAnimation.setAnimationListener(ScratchFragment.ExitAnimationListener(fragment))
        fragment.scoreContainer.startAnimation(fragment.popupAnimation)
        fragment.confettiView.viewTreeObserver.addOnGlobalLayoutListener(ScratchFragment.ConfettiListener(fragment))
    }
}
