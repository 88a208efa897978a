/*
 * Thin static wrappers that pass their arguments unchanged to JobInfo content-trigger builders,
 * MediaCodec crypto patterns and camera2 OutputConfiguration constructors. noOp and idle have
 * empty bodies.
 */
package app.work;

import android.app.job.JobInfo;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.MediaCodec;
import android.net.Uri;
import android.view.Surface;

public abstract class ApiHelper {
    public static void addContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri triggerContentUri) {
        builder.addTriggerContentUri(triggerContentUri);
    }

    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * A pattern of zero encrypted blocks and zero skipped blocks.
     */
    public static MediaCodec.CryptoInfo.Pattern createDefaultCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static MediaCodec.CryptoInfo.Pattern createCryptoPattern(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static OutputConfiguration createOutputConfiguration(Surface surface) {
        return new OutputConfiguration(surface);
    }

    /**
     * Does nothing and returns at once.
     */
    public static void noOp() {

    }

    public static void idle() {

    }

    /**
     * The delay is in milliseconds, as JobInfo.Builder expects.
     */
    public static void setContentMaxDelay(JobInfo.Builder builder, long delayMs) {
        builder.setTriggerContentMaxDelay(delayMs);
    }

    public static void setContentUpdateDelay(JobInfo.Builder builder, long delayMs) {
        builder.setTriggerContentUpdateDelay(delayMs);
    }
}
