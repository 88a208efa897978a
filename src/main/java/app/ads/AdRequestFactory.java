package app.ads;

import android.content.Context;
import android.util.Log;

public abstract class AdRequestFactory {
    public static p1.e_2 buildAdRequest(Context c) {
        p1.e_2 r = new p1.e_2(new g2.b_2(7));
        // This check only logs; the same request is returned either way.
        if(r.a.a(c)) {
            Log.d("AdRequest", "isTestDevice");
        }
        return r;
    }
}
