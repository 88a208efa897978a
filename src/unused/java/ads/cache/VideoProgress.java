/*
 * Reports a video's playback position and total duration, both as ints.
 */
package ads.cache;

public interface VideoProgress {
  int getCurrentPosition();

  int getDuration();
}
