/*
 * Serves three unrelated uses over the same untyped fields. The no-argument constructor sets up a
 * timestamp-ordered ring buffer, with buffer as long[] times and storage as Object[] values. The
 * two-object constructor sets up a view slider, with buffer as a View and storage as an
 * AdFullscreenActivity. flush pushes bytes, head and count into a wv. Each method's casts only
 * succeed for the field types its constructor supplies.
 */
package app.dropdown;

import app.overlay.VisibilityListener;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.ads.J;
import com.google.android.gms.internal.ads.R3_2;
import com.google.android.gms.internal.ads.wv;

import java.util.ArrayList;
import java.util.Arrays;

import jp.maio.sdk.android.AdFullscreenActivity;

public final class FrameLogBuffer implements VisibilityListener {

    public Object buffer;
    public Object storage;
    public int head;
    public int count;

    public FrameLogBuffer() {
        this.buffer = new long[10];
        this.storage = new Object[10];
    }

    public FrameLogBuffer(int head, ArrayList buffer, int count, R3_2 storage) {
        this.head = head;
        this.buffer = buffer;
        this.count = count;
        this.storage = storage;
    }

    public FrameLogBuffer(Object storage, Object buffer) {
        this.storage = storage;
        this.buffer = buffer;
    }

    public FrameLogBuffer(int ignored) {}

    @Override
    public void slideView(boolean show) {
        View view = (View) buffer;
        // head and count cache the view height and the platform short animation time; 0 means not
        // yet read, so each is fetched on first use.
        if (head == 0) {
            head = view.getHeight();
        }
        if (count == 0) {
            count = ((AdFullscreenActivity) storage).getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
        // Showing moves the view to translation 0; hiding moves it down by its own height.
        view.animate()
                .translationY(show ? 0F : head)
                .setDuration(count);
    }

    public synchronized int size() {
        return count;
    }

    public synchronized Object peekFirst() {
        // Removes the oldest value as well as returning it, and returns null when the buffer is
        // empty.
        return count == 0 ? null : remove();
    }

    public synchronized Object pollUntil(long untilMs) {
        Object result = null;
        // Removes every entry stamped at or before untilMs and returns the last one removed, or
        // null if none qualify.
        while (count > 0 && (untilMs - ((long[]) buffer)[head]) >= 0) {
            result = remove();
        }
        return result;
    }

    public synchronized void flush() {
        try {
            // Lets the RemoteException handler below compile.
            if (false) {
                throw (RemoteException) null;
            }
            // The bytes, head and count are pushed to wv.a only when wv.b is set.
            if (((wv) storage).b) {
                ((wv) storage).a.S2((byte[]) buffer);
                ((wv) storage).a.H0(head);
                ((wv) storage).a.P1(count);
                ((wv) storage).a.k3();
                ((wv) storage).a.B1();
            }
        } catch (RemoteException e) {
            Log.d("GASS", "Clearcut log failed", e);
        }
    }

    public synchronized void add(long timestamp, Object value) {
        int capacity;
        // A timestamp no later than the newest stored one resets the buffer, which keeps stored
        // times strictly increasing.
        if (this.count > 0 && timestamp <= ((long[]) this.buffer)[(this.head + this.count - 1) % ((Object[]) this.storage).length]) {
            clear();
        }
        capacity = ((Object[]) this.storage).length;
        if (this.count >= capacity) {
            // A full buffer doubles and unrolls. With capacity 10 and head 7, slots 7 to 9 move to
            // 0 to 2 and slots 0 to 6 move to 3 to 9; head becomes 0 and the new entry lands at
            // 10.
            int newCapacity = capacity + capacity;
            long[] newTimes = new long[newCapacity];
            Object[] newValues = new Object[newCapacity];
            int tailLen = capacity - this.head;
            System.arraycopy((long[]) this.buffer, this.head, newTimes, 0, tailLen);
            System.arraycopy((Object[]) this.storage, this.head, newValues, 0, tailLen);
            int headLen = this.head;
            if (headLen > 0) {
                System.arraycopy((long[]) this.buffer, 0, newTimes, tailLen, headLen);
                System.arraycopy((Object[]) this.storage, 0, newValues, tailLen, this.head);
            }
            this.buffer = newTimes;
            this.storage = newValues;
            this.head = 0;
        }
        int tail = (this.head + this.count) % ((Object[]) this.storage).length;
        ((long[]) this.buffer)[tail] = timestamp;
        ((Object[]) this.storage)[tail] = value;
        this.count++;
    }

    public synchronized void clear() {
        this.head = 0;
        this.count = 0;
        // Only values are nulled; the old timestamps remain but are unreachable while count is 0.
        Arrays.fill((Object[]) this.storage, (Object) null);
    }

    /**
     * Not synchronized itself; peekFirst and pollUntil call it while holding the instance lock.
     */
    public Object remove() {
        J.b0(this.count > 0);
        Object value = ((Object[]) this.storage)[this.head];
        ((Object[]) this.storage)[this.head] = null;
        this.head = (this.head + 1) % ((Object[]) this.storage).length;
        this.count--;
        return value;
    }
}
