/*
 * Holds a single fullscreen ad activity in a final field, fixed at construction.
 */
package ads.cache;

import jp.maio.sdk.android.AdFullscreenActivity;

public final class ActivityHolder {

    public final AdFullscreenActivity activity;

    public ActivityHolder(AdFullscreenActivity adFullscreenActivity) {
        this.activity = adFullscreenActivity;
    }
}
