/*
 * Merges newly spawning mobs into a nearby mob of the same type by cancelling the spawn and
 * raising the count written in the target's custom name, then scales that mob's drops and
 * experience by the count when it dies. The spawn handler filters by world and stackability, asks
 * findMergeTarget for a candidate and renames it through StackNameUtil; the death handler reads
 * the count back from the name. The count lives only in the visible name, so anything that renames
 * the mob changes or loses it.
 */
package net.britelix.module;

import java.util.HashSet;
import java.util.Set;

import net.britelix.BriteLixPlugin;
import net.britelix.util.StackNameUtil;
import net.britelix.util.WorldFilter;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Tameable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Module « Entity stacking » : empile les entités du même type qui
 * apparaissent à proximité les unes des autres en une seule, qui porte
 * un nom affiché indiquant le nombre, et multiplie le butin à la mort.
 *
 * <p>Lorsque le plafond de stack ({@code max-stack-size}) est atteint,
 * les nouvelles entités ne sont simplement plus absorbées
 * (elles restent « indépendantes »).</p>
 */
public class EntityStackingModule extends AbstractModule implements Listener {

    private WorldFilter worldFilter;
    private int mergeRadius;
    private int maxStackSize;
    private String nameFormat;
    private boolean separateBabies;
    private boolean animalsEnabled;
    private boolean monstersEnabled;
    /**
     * Holds entity type names matched against EntityType.name(), e.g. "ZOMBIE", so config entries
     * must use that exact spelling.
     */
    private final Set<String> stackableAnimals = new HashSet<>();
    private final Set<String> stackableMonsters = new HashSet<>();

    public EntityStackingModule(BriteLixPlugin plugin) {
        super(plugin);
    }

    @Override
    public String getConfigKey() {
        return "entity-stacking";
    }

    @Override
    protected void loadSettings() {
        FileConfiguration cfg = plugin.getConfig();
        worldFilter = new WorldFilter();
        worldFilter.load(cfg);

        // Radius and cap have floors: the radius is at least 1 block and the cap at least 2.
        mergeRadius = Math.max(1, cfg.getInt("entity-stacking.merge-radius", 6));
        maxStackSize = Math.max(2, cfg.getInt("entity-stacking.max-stack-size", 64));
        nameFormat = cfg.getString("entity-stacking.name-format", "&7{type} &f×{amount}");
        separateBabies = cfg.getBoolean("entity-stacking.separate-babies", true);
        animalsEnabled = cfg.getBoolean("entity-stacking.animals.enabled", true);
        monstersEnabled = cfg.getBoolean("entity-stacking.monsters.enabled", true);

        // Cleared before refilling so a reload drops types removed from the config instead of
        // accumulating them.
        stackableAnimals.clear();
        stackableAnimals.addAll(cfg.getStringList("entity-stacking.animals.types"));
        stackableMonsters.clear();
        stackableMonsters.addAll(cfg.getStringList("entity-stacking.monsters.types"));
    }

    @Override
    protected void onEnable() {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @Override
    protected void onDisable() {
        HandlerList.unregisterAll(this);
    }

    private boolean isTypeStackable(Entity entity) {
        String typeName = entity.getType().name();
        // A type listed in either set counts only while that category's enabled flag is true.
        if (animalsEnabled && stackableAnimals.contains(typeName)) {
            return true;
        }
        return monstersEnabled && stackableMonsters.contains(typeName);
    }

    /**
     * Une entité peut entrer dans un stack si son type est stackable,
     * qu'elle n'est ni apprivoisée ni tenue en laisse, et qu'elle ne porte
     * pas de nom autre qu'un nom de stack.
     */
    private boolean isStackable(LivingEntity entity) {
        if (!isTypeStackable(entity)) {
            return false;
        }
        // Tamed, leashed and custom-named mobs stay out of stacks both as newcomers and as
        // targets, so pets and named mobs are never absorbed or renamed.
        if (entity instanceof Tameable && ((Tameable) entity).isTamed()) {
            return false;
        }
        if (entity.isLeashed()) {
            return false;
        }
        String name = entity.getCustomName();
        return name == null || StackNameUtil.isStackName(name);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpawn(CreatureSpawnEvent event) {
        LivingEntity entity = event.getEntity();
        if (!worldFilter.isAllowed(entity.getWorld().getName())) {
            return;
        }
        if (!isStackable(entity)) {
            return;
        }

        LivingEntity target = findMergeTarget(entity);
        if (target == null) {
            return;
        }
        // Re-reads the amount from the target's name and rejects the merge at the cap, so with the
        // default 64 a target already at 64 leaves the newcomer to spawn on its own.
        int currentAmount = StackNameUtil.extractAmount(target.getCustomName());
        if (currentAmount >= maxStackSize) {
            return;
        }
        applyStackName(target, currentAmount + 1);
        // The newcomer never enters the world; the target's name alone records it, e.g. a target
        // showing 3 is renamed to 4.
        event.setCancelled(true);
    }

    private LivingEntity findMergeTarget(LivingEntity spawned) {
        // Mobs that are not Ageable count as adults, so with separateBabies only adult and baby
        // Ageable mobs are kept apart.
        boolean spawnedIsAdult = !(spawned instanceof Ageable) || ((Ageable) spawned).isAdult();
        // Searches a box reaching mergeRadius blocks from the newcomer on each axis and takes the
        // first match in the order the server returns, not the nearest.
        for (Entity nearby : spawned.getNearbyEntities(mergeRadius, mergeRadius, mergeRadius)) {
            if (!(nearby instanceof LivingEntity)) {
                continue;
            }
            if (nearby.getType() != spawned.getType()) {
                continue;
            }
            LivingEntity candidate = (LivingEntity) nearby;
            if (!isStackable(candidate)) {
                continue;
            }
            if (separateBabies) {
                boolean candidateIsAdult = !(candidate instanceof Ageable) || ((Ageable) candidate).isAdult();
                if (candidateIsAdult != spawnedIsAdult) {
                    continue;
                }
            }
            if (StackNameUtil.extractAmount(candidate.getCustomName()) >= maxStackSize) {
                continue;
            }
            return candidate;
        }
        return null;
    }

    private void applyStackName(LivingEntity entity, int amount) {
        entity.setCustomName(StackNameUtil.format(nameFormat, entity.getType().name(), amount));
        // Shows the count above the mob even when no player is looking directly at it.
        entity.setCustomNameVisible(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!worldFilter.isAllowed(entity.getWorld().getName())) {
            return;
        }
        String name = entity.getCustomName();
        if (!StackNameUtil.isStackName(name)) {
            return;
        }
        int amount = StackNameUtil.extractAmount(name);
        // A count of 1 or less leaves the normal loot untouched.
        if (amount <= 1) {
            return;
        }
        for (ItemStack drop : event.getDrops()) {
            // Every drop and the experience are multiplied by the count, e.g. a stack of 5 whose
            // drops are 2 items and 3 experience yields 10 items and 15 experience.
            drop.setAmount(drop.getAmount() * amount);
        }
        event.setDroppedExp(event.getDroppedExp() * amount);
    }
}
