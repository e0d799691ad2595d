/*
 * Mutable holder read and written by name: fPosition indexes ApiScreen's eleven fruit images,
 * points picks the unlock hint, and dollar feeds the "Win $" label.
 */
package com.ralnevio.pay.model;

/**
 * One scratch card of the deck. Public mutable fields; claimed marks a card that opens on a tap.
 */
public final class Card {
    public int id;
    public double points;
    public int dollar;
    public int fPosition;
    public boolean claimed;

    public Card(int id, double points, int dollar, int fPosition, boolean claimed) {
        this.id = id;
        this.points = points;
        this.dollar = dollar;
        this.fPosition = fPosition;
        this.claimed = claimed;
    }
}
