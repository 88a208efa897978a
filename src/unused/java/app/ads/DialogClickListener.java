/*
 * Dialog click listener whose kind picks what happens to target on a click: record the clicked
 * button index, call a callback's b(), or open a fixed web link through B_2.q with the source's b
 * field.
 */
package app.ads;

import android.net.Uri;
import java.util.concurrent.atomic.AtomicInteger;

import x1.B_2;

// Library-only members of the R8-merged class DialogClickListener (app part: src/main/java/app/ads/DialogClickListener.java), moved here unchanged; not compiled.
public final class DialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1: {
                ((AtomicInteger) this.target).set(which);
                return;
            }
            case 2: {
                x1.f_2 callback = (x1.f_2) this.target;
                callback.b();
                return;
            }
            default: {
                x1.h_2 source = (x1.h_2) this.target;
                B_2 helper = t1.i_2.A.c;
                Uri parse = Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push");
                B_2.q(source.b, parse);
                return;
            }
        }
    }
}
