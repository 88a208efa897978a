package graphics;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;

/**
 * The preview's colour filters by index: 0 none, 1 yellow, 2 orange, 3 red, 4 blue.
 */
public final class ColorFilters {
    private ColorFilters() {
    }

    /**
     * The filter for index, or null (no filter) for 0 and any index outside 1..4.
     */
    public static ColorFilter create(int index) {
        switch (index) {
            case 1:
                // Each channel is scaled by its byte of the multiply over 255, and nothing is
                // added. Here blue is 0x60/0xFF, about 38%, while red and green stay full.
                return new LightingColorFilter(0xFFFFFF60, 0);
            case 2:
                return new LightingColorFilter(0xFFFFB060, 0);
            case 3:
                return new LightingColorFilter(0xFFFF7070, 0);
            case 4:
                return new LightingColorFilter(0xFF80A0FF, 0);
            default:
                return null;
        }
    }
}
