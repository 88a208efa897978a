/*
 * Runnable that holds a kind, a flag and two untyped slots, and on run casts the slots by kind and
 * passes them, with the flag, to a static gc method.
 */
package app.ads;

import com.applovin.impl.gc;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;

// Library-only members of the R8-merged class AdCallbackRunnable (app part: src/main/java/app/ads/AdCallbackRunnable.java), moved here unchanged; not compiled.
public final class AdCallbackRunnable implements Runnable {
    public AdCallbackRunnable(int kind, Object target, Object argument, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 1 expects target to be a MaxAdRequestListener and argument an ad unit id string,
        // while every other kind expects a MaxAdRevenueListener and a MaxAd, so whoever builds it
        // must match the kind to what the slots hold.
        switch (this.kind) {
            case 1: {
                MaxAdRequestListener listener = (MaxAdRequestListener) this.target;
                String adUnitId = (String) this.argument;
                gc.o(this.flag, listener, adUnitId);
                break;
            }
            default: {
                MaxAdRevenueListener listener = (MaxAdRevenueListener) this.target;
                MaxAd ad = (MaxAd) this.argument;
                gc.h(this.flag, listener, ad);
                break;
            }
        }
    }
}
