package app.slots;

/**
 * The interstitial ad ids: id n uses slot n - 1 of MainActivity's arrays, and 14 means none.
 */
public final class AdSlots {

    private AdSlots() {
    }

    /** The ids 1 to count. */
    public static int[] ids(int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            // Ids start at 1, so ids(3) is {1, 2, 3} and index(1) is 0.
            ids[i] = i + 1;
        }
        return ids;
    }

    public static int index(int id) {
        return id - 1;
    }
}
