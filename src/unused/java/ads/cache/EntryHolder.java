/*
 * Mutable box for one entry name's current CacheEntry, repointed by loads, reloads and clearCache.
 */
package ads.cache;

public final class EntryHolder {
    public CacheEntry entry;
}
