/*
 * Declares video playback operations: status, source loading, play, pause, resume, stop, mute,
 * reset and failure.
 */
package ads.cache;

public interface PlaybackControl {

   int getStatus();

  void load(String str);

  void mute();

  void pause();

  void fail(AdFailureType reason);

  void play();

  void reset();

  void resume();

  void setSource(String str);

  void stop();

}
