package app.melvenix;

import com.lanvaza.mirror.MainActivity;

import p1.r_2;

// 広告のスロットを空にして再読み込みする
public final class AdSlotReset extends r_2 {
    public final int index;
    public final MainActivity activity;

    public AdSlotReset(final MainActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void d() {
        // index must be within MainActivity.adSlots, or this throws.
        MainActivity.adSlots[index] = null;
        activity.refillAdSlots();
    }

    @Override
    public final void f() {
        MainActivity.adSlots[index] = null;
        activity.refillAdSlots();
    }

    @Override
    public final void b() {
        MainActivity.adSlots[index] = null;
        activity.refillAdSlots();
    }
}
