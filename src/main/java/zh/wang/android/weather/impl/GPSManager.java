package zh.wang.android.weather.impl;

/**
 * Held by the weather helpers, which take their fixes through MyLocation; it keeps no state of its
 * own.
 */
public class GPSManager {
}
