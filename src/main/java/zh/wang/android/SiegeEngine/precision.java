/*
 * Holds the largest float value, which Particle.getMass returns for infinite mass.
 */
package zh.wang.android.SiegeEngine;

/**
 * 此类用于指定我们操作过程的精度。
 */
public class precision {
    public static float REAL_MAX = Float.MAX_VALUE;
}
