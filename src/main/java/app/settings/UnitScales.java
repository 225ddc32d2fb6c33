/*
 * Six factors: 0, then 1e-12 rising by ×1000 per index to 1.0.
 */
package app.settings;

public interface UnitScales {
    double[] unitScales = new double[]{
            0, 1.0E-12D, 1.0E-9D, 1.0E-6D, 0.001D, 1.0
    };
}
