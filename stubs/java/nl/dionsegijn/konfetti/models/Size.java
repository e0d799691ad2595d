// Stand-in for Konfetti's particle Size, given in dp.
package nl.dionsegijn.konfetti.models;

public class Size {
    /**
     * Konfetti's Size also holds a mass; only the dp size is kept here.
     */
    public final int sizeInDp;

    public Size(int sizeInDp) {
        this.sizeInDp = sizeInDp;
    }
}
