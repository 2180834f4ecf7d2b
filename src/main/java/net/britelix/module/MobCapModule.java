/*
 * Refuses creature spawns in allowed worlds when the spawn chunk already holds as many monsters,
 * or as many animals, as the matching configured cap. Mobs that are neither Monster nor Animals
 * are never limited, and each category is counted and capped on its own.
 */
package net.britelix.module;

import net.britelix.BriteLixPlugin;
import net.britelix.util.WorldFilter;

import org.bukkit.Chunk;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Module « Mob caps » : plafonne les mobs hostiles d'une part et passifs
 * d'autre part par chunk.
 */
public class MobCapModule extends AbstractModule implements Listener {

    private WorldFilter worldFilter;
    private int maxMonstersPerChunk;
    private int maxAnimalsPerChunk;

    public MobCapModule(BriteLixPlugin plugin) {
        super(plugin);
    }

    @Override
    public String getConfigKey() {
        return "mob-caps";
    }

    @Override
    protected void loadSettings() {
        FileConfiguration cfg = plugin.getConfig();
        worldFilter = new WorldFilter();
        worldFilter.load(cfg);
        // Negative values become 0, which the spawn handler treats as no cap for that category.
        maxMonstersPerChunk = Math.max(0, cfg.getInt("mob-caps.max-monsters-per-chunk", 12));
        maxAnimalsPerChunk = Math.max(0, cfg.getInt("mob-caps.max-animals-per-chunk", 20));
    }

    @Override
    protected void onEnable() {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @Override
    protected void onDisable() {
        HandlerList.unregisterAll(this);
    }

    /**
     * Skips spawns already cancelled by another listener, so this handler only rules on spawns
     * still set to happen.
     */
    @EventHandler(ignoreCancelled = true)
    public void onSpawn(CreatureSpawnEvent event) {
        LivingEntity entity = event.getEntity();
        if (!worldFilter.isAllowed(entity.getWorld().getName())) {
            return;
        }

        boolean isMonster = entity instanceof Monster;
        boolean isAnimal = entity instanceof Animals;
        if (!isMonster && !isAnimal) {
            return;
        }

        int cap = isMonster ? maxMonstersPerChunk : maxAnimalsPerChunk;
        if (cap <= 0) {
            return;
        }

        // The chunk is the one holding the spawn location, so mobs just across a chunk border are
        // not counted.
        Chunk chunk = entity.getLocation().getChunk();
        int count = 0;
        // Only mobs of the newcomer's own category are counted, so a zombie spawning into a chunk
        // full of animals is checked against the monster count alone.
        for (Entity e : chunk.getEntities()) {
            if (isMonster && e instanceof Monster) {
                count++;
            } else if (isAnimal && e instanceof Animals) {
                count++;
            }
        }
        // The newcomer is not yet among the chunk's entities: with a cap of 12, the spawn is refused
        // once the chunk already holds 12.
        if (count >= cap) {
            event.setCancelled(true);
        }
    }
}
