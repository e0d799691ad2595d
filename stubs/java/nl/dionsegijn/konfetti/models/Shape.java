// Stand-in for Konfetti's particle Shape.
package nl.dionsegijn.konfetti.models;

public enum Shape {
    /**
     * Konfetti also has a circle shape; RECT is the only one here.
     */
    RECT
}
