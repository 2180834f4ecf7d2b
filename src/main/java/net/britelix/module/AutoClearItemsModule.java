/*
 * Runs a once-per-second countdown task that broadcasts warnings at configured remaining seconds,
 * then removes ground items old enough in allowed worlds and restarts the countdown. Settings live
 * in fields the task reads on each run, so a reload changes warnings, broadcast and minimum age at
 * once, while a new interval only takes effect when the countdown next resets.
 */
package net.britelix.module;

import java.util.ArrayList;
import java.util.List;

import net.britelix.BriteLixPlugin;
import net.britelix.util.WorldFilter;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Module « Auto-clear items » : efface périodiquement les objets tombés
 * dans les mondes configurés, avec des annonces préventives.
 */
public class AutoClearItemsModule extends AbstractModule {

    private WorldFilter worldFilter;
    private int intervalSeconds;
    private int minAgeSeconds;
    private List<Integer> warningsSeconds;
    private boolean broadcastResult;
    private BukkitTask task;

    public AutoClearItemsModule(BriteLixPlugin plugin) {
        super(plugin);
    }

    @Override
    public String getConfigKey() {
        return "auto-clear-items";
    }

    @Override
    protected void loadSettings() {
        FileConfiguration cfg = plugin.getConfig();
        worldFilter = new WorldFilter();
        worldFilter.load(cfg);
        // The interval has a floor of 10 seconds; a configured 5 becomes 10.
        intervalSeconds = Math.max(10, cfg.getInt("auto-clear-items.interval-seconds", 300));
        minAgeSeconds = Math.max(0, cfg.getInt("auto-clear-items.min-age-seconds", 60));
        warningsSeconds = new ArrayList<>(cfg.getIntegerList("auto-clear-items.warnings-seconds"));
        broadcastResult = cfg.getBoolean("auto-clear-items.broadcast-result", true);
    }

    @Override
    protected void onEnable() {
        scheduleCycle();
    }

    @Override
    protected void onDisable() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void scheduleCycle() {
        // The 20-tick delay and period give one run per second at the normal 20 ticks per second,
        // so countdown seconds stretch when the server lags.
        task = new BukkitRunnable() {
            // Counter owned by this task instance; it starts at the interval and is decremented
            // before the checks, so the clear fires on the run where it reaches zero, e.g. the
            // 300th run for an interval of 300.
            int secondsLeft = intervalSeconds;

            @Override
            public void run() {
                secondsLeft--;
                if (warningsSeconds.contains(secondsLeft)) {
                    Bukkit.broadcastMessage("§e[BriteLix] §7Nettoyage des objets au sol dans §f"
                            + secondsLeft + "s§7.");
                }
                if (secondsLeft <= 0) {
                    int removed = clearItems();
                    if (broadcastResult) {
                        Bukkit.broadcastMessage("§a[BriteLix] §7" + removed + " objet(s) au sol supprimé(s).");
                    }
                    secondsLeft = intervalSeconds;
                }
            }
        }.runTaskTimer(plugin, 20L, 20L);
    }

    private int clearItems() {
        int removed = 0;
        // Ticks lived are compared against seconds times 20, e.g. a 60-second minimum keeps items
        // younger than 1200 ticks.
        int minAgeTicks = minAgeSeconds * 20;
        for (World world : Bukkit.getWorlds()) {
            if (!worldFilter.isAllowed(world.getName())) {
                continue;
            }
            for (Item item : world.getEntitiesByClass(Item.class)) {
                if (item.getTicksLived() < minAgeTicks) {
                    continue;
                }
                item.remove();
                removed++;
            }
        }
        return removed;
    }
}
