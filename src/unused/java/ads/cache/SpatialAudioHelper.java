/*
 * The meaning of owner, handler, result and loaded depends on which constructor was used. As a
 * Spatializer wrapper it tests whether a format can be spatialized and registers one state
 * listener. As a preference accessor it reads and writes one string key and caches the value. As
 * an aJ implementation it builds one TI entry per track of a group. Built by create, it chains a
 * report onto a background Task. Each method casts the fields to its own types, so callers must
 * use only the methods that match the constructor.
 */
package ads.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.I3_2;
import com.google.android.gms.internal.ads.Ie;
import com.google.android.gms.internal.ads.Jj;
import com.google.android.gms.internal.ads.QI;
import com.google.android.gms.internal.ads.TI;
import com.google.android.gms.internal.ads.VD;
import com.google.android.gms.internal.ads.Vw;
import com.google.android.gms.internal.ads.XI;
import com.google.android.gms.internal.ads.YI;
import com.google.android.gms.internal.ads.aJ;
import com.google.android.gms.internal.ads.dJ;
import com.google.android.gms.internal.ads.eg;
import com.google.android.gms.internal.ads.g4_2;
import com.google.android.gms.internal.ads.nx;
import com.google.android.gms.internal.ads.qD;
import com.google.android.gms.internal.ads.qn;
import com.google.android.gms.internal.ads.u3_2;
import com.google.android.gms.internal.ads.x3_2;
import com.google.android.gms.internal.ads.xr;
import com.google.android.gms.internal.ads.y0;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SpatialAudioHelper implements aJ {

    /**
     * Static and volatile, so every report reads the latest value written by any thread.
     */
    public static volatile int version = 1;

    public final Object owner;

    public Object handler;

    public Object result;

    /**
     * Per mode: device immersive support, preference already read, the flag passed to each TI, or
     * reporting enabled.
     */
    public boolean loaded;

    public SpatialAudioHelper(Spatializer spatializer) {
        this.loaded = false;
        this.owner = spatializer;
        // A non-zero immersive audio level means the device supports spatialization at some level.
        this.loaded = spatializer.getImmersiveAudioLevel() != 0;
    }

    public SpatialAudioHelper(prefs.PreferenceStore store, String key) {
        this.loaded = false;
        this.owner = store;
        // The key is checked before it is stored as handler; result stays unread until
        // getStoredString.
        validation.Validate.check(key);
        this.handler = key;
    }

    public SpatialAudioHelper(I3_2 source) {
        this.loaded = false;
        this.owner = null;
        this.handler = null;
        this.result = source;
    }

    public SpatialAudioHelper(Object owner, u3_2 handler) {
        loaded = false;
        this.owner = owner;
        this.handler = handler;
        result = null;
    }

    public SpatialAudioHelper(Object owner, Object handler, Object result, boolean loaded) {
        this.loaded = false;
        this.owner = owner;
        this.handler = handler;
        this.result = result;
        this.loaded = loaded;
    }

    public SpatialAudioHelper(dJ owner, XI handler, boolean loaded, int[] result) {
        this.owner = owner;
        this.handler = handler;
        this.loaded = loaded;
        this.result = result;
    }

    /**
     * Starts the background work before returning: eg with the context when enabled, otherwise qn.
     * Both complete the source whose Task becomes result, and loaded keeps enabled for sendReport.
     */
    public static SpatialAudioHelper create(Context context, ExecutorService executorService, boolean enabled) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        if (enabled) {
            executorService.execute(new eg(context, 15, taskCompletionSource));
        } else {
            executorService.execute(new qn(taskCompletionSource, 15));
        }
        return new SpatialAudioHelper(context, executorService, taskCompletionSource.getTask(), enabled);
    }

    @Override
    public nx a(int index, Ie group, int[] supports) {
        dJ parameters = (dJ) owner;
        QI qi = new QI(parameters);
        int dim = ((int[]) result)[index];
        Object[] items = new Object[4];
        int count = 0;
        // One TI per track index from 0 below group.a, each given that track's supports entry and
        // the shared QI.
        for (int track = 0; track < group.a; track++) {
            int dim2 = supports[track];
            TI info = new TI(index, group, track, (XI) handler, dim2, loaded, qi);
            int newCount = count + 1;
            // Grows the array when full; e.g. the fifth track finds length 4 below 5 and copies
            // into the size j_2.e returns.
            if (items.length < newCount) {
                items = Arrays.copyOf(items, com.google.android.gms.common.api.internal.j_2.e(items.length, newCount));
            }
            items[count] = info;
            count = newCount;
        }
        // Only the first count slots are passed on, so extra array capacity is ignored.
        return Vw.o(count, items);
    }

    public String getStoredString() {
        // The first call reads the preference and caches it, including null for a missing key;
        // later calls return the cache without reading preferences again.
        if (!loaded) {
            loaded = true;
            result = ((prefs.PreferenceStore) owner).getPreferences().getString((String) handler, null);
        }
        return (String) result;
    }

    public void setStoredString(String str) {
        SharedPreferences.Editor edit = ((prefs.PreferenceStore) owner).getPreferences().edit();
        edit.putString((String) handler, str);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, and
        // the cached value is updated right away.
        edit.apply();
        this.result = str;
    }

    public void registerListener(dJ target, Looper looper) {
        // Registers at most once: while a listener and handler exist, later calls change nothing,
        // so the first target and looper stay in use.
        if (((YI) result) == null && ((Handler) handler) == null) {
            result = new YI(target);
            Handler handler2 = new Handler(looper);
            handler = handler2;
            ((Spatializer) owner).addOnSpatializerStateChangedListener(new x3_2(handler2, 2), (YI) result);
        }
    }

    public void reportError(int code, long value, Exception exc) {
        sendReport(code, value, exc, (String) null, (String) null);
    }

    public void reportEvent(int code, long value) {
        sendReport(code, value, (Exception) null, (String) null, (String) null);
    }

    public boolean canSpatialize(y0 format, VD audioAttributes) {
        int channelCount = format.z;
        // E-AC-3 JOC with 16 channels is treated as 12 channels before mapping to a mask.
        if ("audio/eac3-joc".equals(format.m) && channelCount == 16) {
            channelCount = 12;
        }
        int mask = xr.o(channelCount);
        // A channel count that xr.o maps to 0 has no mask, so the format cannot be spatialized.
        if (mask == 0) {
            return false;
        }
        // Encoding 2 is AudioFormat.ENCODING_PCM_16BIT.
        android.media.AudioFormat.Builder channelMask = new AudioFormat.Builder().setEncoding(2).setChannelMask(mask);
        int sampleRate = format.A;
        // -1 marks an unknown rate, so the builder keeps its default.
        if (sampleRate != -1) {
            channelMask.setSampleRate(sampleRate);
        }
        return ((Spatializer) owner).canBeSpatialized((android.media.AudioAttributes) audioAttributes.a().c, channelMask.build());
    }

    public Task sendReport(int code, long value, Exception exc, String str, String str2) {
        if (!loaded) {
            // With reporting disabled the call still chains onto the background task, using Jj as
            // the continuation, and builds no report.
            return ((Task) result).continueWith((Executor) this.handler, new Jj(27, (byte) 0));
        }
        Context context = (Context) this.owner;
        // Every write to builder.c is preceded by builder.d().
        qD builder = g4_2.z();
        String packageName = context.getPackageName();
        builder.d();
        g4_2.F((g4_2) builder.c, packageName);
        builder.d();
        g4_2.A((g4_2) builder.c, value);
        int currentVersion = version;
        builder.d();
        g4_2.G((g4_2) builder.c, currentVersion);
        // An exception adds its full stack trace and class name; without one, the report carries
        // only package, value, version and any strings.
        if (exc != null) {
            StringWriter stringWriter = new StringWriter();
            exc.printStackTrace(new PrintWriter(stringWriter));
            String stackTrace = stringWriter.toString();
            builder.d();
            g4_2.B((g4_2) builder.c, stackTrace);
            String name = exc.getClass().getName();
            builder.d();
            g4_2.C((g4_2) builder.c, name);
        }
        if (str2 != null) {
            builder.d();
            g4_2.D((g4_2) builder.c, str2);
        }
        if (str != null) {
            builder.d();
            g4_2.E((g4_2) builder.c, str);
        }
        // The builder and code go to ReportContinuation, which runs on the executor once the
        // background task completes.
        return ((Task) result).continueWith((Executor) this.handler, new reporting.ReportContinuation(builder, code));
    }
}
