/*
 * Enumerates failure reasons passed to onFailed listener callbacks and to playback fail calls.
 */
package ads.cache;

public enum AdFailureType {
    RESPONSE,
    NETWORK_NOT_READY,
    NETWORK,
    UNKNOWN,
    AD_STOCK_OUT,
    VIDEO
}
