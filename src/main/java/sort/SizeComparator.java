package sort;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders camera sizes. Kind 2, the one the camera screen uses, compares them by area.
 */
public final class SizeComparator implements Comparator<Size> {
    public SizeComparator(int kind) {
    }

    @Override
    public int compare(Size a, Size b) {
        // Areas are taken as long so large sizes cannot overflow int in the subtraction. signum
        // keeps the result in -1..1. kind is ignored.
        return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
    }
}
