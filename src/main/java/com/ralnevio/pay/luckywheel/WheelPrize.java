/*
 * Mutable holder of four public fields, with no behaviour of its own.
 */
package com.ralnevio.pay.luckywheel;

public final class WheelPrize {
    public String label;
    public String value;
    public int index;
    public int count;
}
