package app.settings;

/**
 * Interface fields are static and final, but the array's elements stay writable.
 */
public interface BatteryLevels {
    /**
     * The ten steps the battery icon shows, in ascending percent.
     */
    int[] levels = new int[] {10, 20, 30, 40, 50, 60, 70, 80, 90, 100};
}
