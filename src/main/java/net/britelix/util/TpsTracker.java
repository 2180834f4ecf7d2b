package net.britelix.util;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Real-time TPS approximation using a ring buffer of 18 000 tick timestamps
 * (enough for a 15-minute / 18 000-tick window at 20 TPS).
 *
 * Each BukkitRunnable tick records System.nanoTime(); the TPS for any window
 * is derived from the time spanned by the most recent ticks in that window.
 */
public class TpsTracker {

    // 1 minute = 1200 ticks, 5 minutes = 6000, 15 minutes = 18000
    private static final int WINDOW_1MIN  = 20 * 60;
    private static final int WINDOW_5MIN  = 20 * 300;
    private static final int WINDOW_15MIN = 20 * 900;

    private final long[] tickTimestamps = new long[WINDOW_15MIN];
    private int index  = 0;
    private int filled = 0;
    private BukkitTask task;

    public void start(Plugin plugin) {
        task = new BukkitRunnable() {
            @Override public void run() {
                tickTimestamps[index] = System.nanoTime();
                index = (index + 1) % tickTimestamps.length;
                if (filled < tickTimestamps.length) filled++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    public void stop() {
        if (task != null) { task.cancel(); task = null; }
    }

    public double getTps1Min()  { return computeTps(WINDOW_1MIN);  }
    public double getTps5Min()  { return computeTps(WINDOW_5MIN);  }
    public double getTps15Min() { return computeTps(WINDOW_15MIN); }

    private double computeTps(int window) {
        int available = Math.min(filled, window);
        // Fewer than two samples give no interval, so a full 20 TPS is reported until data exists.
        if (available < 2) return 20.0;

        // index points at the next slot to write, so the newest sample sits one behind it; adding
        // the array length keeps the modulo non-negative when index is 0.
        int newestIdx = (index - 1 + tickTimestamps.length) % tickTimestamps.length;
        // With available = 1200 and index = 5, this wraps to 18000 + 5 - 1200 = 16805, the oldest
        // sample of the one-minute window.
        int oldestIdx = (index - available + tickTimestamps.length) % tickTimestamps.length;

        long newest = tickTimestamps[newestIdx];
        long oldest = tickTimestamps[oldestIdx];
        double seconds = (newest - oldest) / 1_000_000_000.0;
        if (seconds <= 0) return 20.0;

        // N timestamps span N - 1 tick intervals; 1200 samples over 59.95 s gives 1199 / 59.95 =
        // 20.0.
        double tps = (available - 1) / seconds;
        return Math.min(20.0, tps);
    }
}
