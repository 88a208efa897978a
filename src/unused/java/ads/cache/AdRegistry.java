/*
 * Exposes a single static raw HashMap shared by every caller in the process.
 */
package ads.cache;

import java.util.HashMap;

public abstract class AdRegistry {
  public static final HashMap cache = new HashMap();
};
