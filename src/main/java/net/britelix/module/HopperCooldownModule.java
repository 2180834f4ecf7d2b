/*
 * Throttles item moves out of hoppers in allowed worlds by remembering, per hopper block, the
 * world tick of its last allowed transfer and cancelling any move that comes too soon. A repeating
 * task empties that table once it grows past 5000 entries, and disabling the module unregisters
 * the listener, stops the task and clears the table.
 */
package net.britelix.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.britelix.BriteLixPlugin;
import net.britelix.util.WorldFilter;

import org.bukkit.Location;
import org.bukkit.block.Hopper;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Module « Hopper cooldown » : limite la cadence à laquelle chaque
 * trémie déplace un objet.
 */
public class HopperCooldownModule extends AbstractModule implements Listener {

    private WorldFilter worldFilter;
    private int cooldownTicks;
    /**
     * Keyed by world name and block coordinates joined by commas, with values taken from
     * World.getFullTime.
     */
    private final Map<String, Long> lastTransferTick = new ConcurrentHashMap<>();
    private BukkitTask cleanupTask;

    public HopperCooldownModule(BriteLixPlugin plugin) {
        super(plugin);
    }

    @Override
    public String getConfigKey() {
        return "hopper-cooldown";
    }

    @Override
    protected void loadSettings() {
        FileConfiguration cfg = plugin.getConfig();
        worldFilter = new WorldFilter();
        worldFilter.load(cfg);
        // At least 1 tick, so a configured 0 or negative value still blocks a second move from the
        // same hopper within one tick.
        cooldownTicks = Math.max(1, cfg.getInt("hopper-cooldown.cooldown-ticks", 8));
    }

    @Override
    protected void onEnable() {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);

        // Nettoyage périodique de la table de tracking.
        cleanupTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Runs every 6000 ticks, five minutes at 20 ticks per second; clearing the whole
                // table only lets each hopper's next move through without a wait.
                if (lastTransferTick.size() > 5000) {
                    lastTransferTick.clear();
                }
            }
        }.runTaskTimer(plugin, 6000L, 6000L);
    }

    @Override
    protected void onDisable() {
        HandlerList.unregisterAll(this);
        if (cleanupTask != null) {
            cleanupTask.cancel();
            cleanupTask = null;
        }
        lastTransferTick.clear();
    }

    @EventHandler(ignoreCancelled = true)
    public void onMoveItem(InventoryMoveItemEvent event) {
        InventoryHolder holder = event.getSource().getHolder();
        if (!(holder instanceof Hopper)) {
            return;
        }
        Location loc = ((Hopper) holder).getLocation();
        if (!worldFilter.isAllowed(loc.getWorld().getName())) {
            return;
        }

        String key = loc.getWorld().getName()
                + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
        long now = loc.getWorld().getFullTime();
        Long last = lastTransferTick.get(key);
        // Only allowed moves update the timestamp: with a cooldown of 8 and a move at tick 100, a
        // move at 105 is cancelled and one at 108 passes and records 108.
        if (last != null && now - last < cooldownTicks) {
            event.setCancelled(true);
            return;
        }
        lastTransferTick.put(key, now);
    }
}
