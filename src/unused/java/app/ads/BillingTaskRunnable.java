package app.ads;

import android.os.Bundle;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.gms.internal.measurement.x_2;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONObject;

import analytics.AnalyticsLogger;
import analytics.AnalyticsLoggerImpl;
import config.ConfigContainer;
import emojifont.FontConfigs;
import emojiinit.EmojiInitTask;
import inject.DependencyProvider;
import personalization.PersonalizationLogger;

// Library-only members of the R8-merged class BillingTaskRunnable (app part: src/main/java/app/ads/BillingTaskRunnable.java), moved here unchanged; not compiled.
public final class BillingTaskRunnable implements Runnable {

    /**
     * Hands the given executor to the emoji font loader before loading starts. On any failure the
     * callback is notified and the executor shut down.
     */
    private final void initEmojiCompat() {
        EmojiInitTask task = (EmojiInitTask) this.first;
        TaskCallback callback = (TaskCallback) this.second;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
        try {
            androidx.emoji2.text.g fontConfig = FontConfigs.create(task.context);
            if (fontConfig == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            androidx.emoji2.text.q_2 loader = (androidx.emoji2.text.q_2) (androidx.emoji2.text.j_2) fontConfig.b;
            // The executor is set under the loader's own lock so it cannot race with other loader
            // access.
            synchronized (loader.f) {
                loader.h = threadPoolExecutor;
            }
            ((androidx.emoji2.text.j_2) fontConfig.b).b(new androidx.emoji2.text.l_2(callback, threadPoolExecutor));
        } catch (Throwable e) {
            callback.onFailure(e);
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                initEmojiCompat();
                return;
            case 4:
                com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2) this.first, (String) this.second, (String) this.third);
                return;
            case 5: {
                com.applovin.impl.sdk.network.d request = (com.applovin.impl.sdk.network.d) this.second;
                com.applovin.impl.sdk.network.b_2.f((com.applovin.impl.sdk.network.b_2) this.first, request, (AppLovinPostbackListener) this.third);
                return;
            }
            // Logs a personalization assignment once per key and choice id; repeats of the same
            // choice are dropped.
            default: {
                PersonalizationLogger personalizationLogger = (PersonalizationLogger) this.first;
                String str3 = (String) this.second;
                ConfigContainer container = (ConfigContainer) this.third;
                x_2 tracker = personalizationLogger.tracker;
                AnalyticsLogger eventLogger = (AnalyticsLogger) ((DependencyProvider) tracker.b).get();
                if (eventLogger != null) {
                    JSONObject jSONObject = container.personalizationMetadata;
                    // Both JSON objects must be non-empty, and the key needs metadata with a
                    // non-empty choiceId.
                    if (jSONObject.length() >= 1) {
                        JSONObject jSONObject2 = container.configs;
                        if (jSONObject2.length() >= 1) {
                            JSONObject optJSONObject = jSONObject.optJSONObject(str3);
                            if (optJSONObject != null) {
                                String optString = optJSONObject.optString("choiceId");
                                if (!optString.isEmpty()) {
                                    Map choices = (Map) tracker.c;
                                    // Check and store happen under one lock, so two threads cannot
                                    // both log the same choice.
                                    synchronized (choices) {
                                        if (optString.equals(((Map) tracker.c).get(str3))) {
                                            return;
                                        }
                                        ((Map) tracker.c).put(str3, optString);
                                    }
                                    Bundle bundle = new Bundle();
                                    bundle.putString("arm_key", str3);
                                    bundle.putString("arm_value", jSONObject2.optString(str3));
                                    bundle.putString("personalization_id", optJSONObject.optString("personalizationId"));
                                    // A missing armIndex is logged as -1.
                                    bundle.putInt("arm_index", optJSONObject.optInt("armIndex", -1));
                                    bundle.putString("group", optJSONObject.optString("group"));
                                    AnalyticsLoggerImpl loggerImpl = (AnalyticsLoggerImpl) eventLogger;
                                    loggerImpl.logEvent(bundle, "personalization_assignment");
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("_fpid", optString);
                                    loggerImpl.logEvent(bundle2, "_fpc");
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
