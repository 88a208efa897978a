/*
 * Abstract holder for a one-element attribute array constant, dialogAttrs.
 */
package app.melvenix;

public abstract class ThemeAttrs {
    public static final int[] dialogAttrs = {2130969172};
}
