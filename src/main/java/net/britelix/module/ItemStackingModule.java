package net.britelix.module;

import net.britelix.BriteLixPlugin;
import net.britelix.util.WorldFilter;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Module « Item stacking » : fusionne les {@link Item} identiques proches
 * les uns des autres au lieu de multiplier les entités au sol.
 */
public class ItemStackingModule extends AbstractModule implements Listener {

    private WorldFilter worldFilter;
    private int mergeRadius;
    private int maxAmount;

    public ItemStackingModule(BriteLixPlugin plugin) {
        super(plugin);
    }

    @Override
    public String getConfigKey() {
        return "item-stacking";
    }

    @Override
    protected void loadSettings() {
        FileConfiguration cfg = plugin.getConfig();
        worldFilter = new WorldFilter();
        worldFilter.load(cfg);
        // Half-extent in blocks on each axis, at least 1.
        mergeRadius = Math.max(1, cfg.getInt("item-stacking.merge-radius", 3));
        // Upper limit of the merged total; the item's own max stack size still applies.
        maxAmount = Math.max(1, cfg.getInt("item-stacking.max-amount", 6400));
    }

    @Override
    protected void onEnable() {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @Override
    protected void onDisable() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler(ignoreCancelled = true)
    public void onItemSpawn(ItemSpawnEvent event) {
        Item item = event.getEntity();
        if (!worldFilter.isAllowed(item.getWorld().getName())) {
            return;
        }
        ItemStack stack = item.getItemStack();
        for (Entity nearby : item.getNearbyEntities(mergeRadius, mergeRadius, mergeRadius)) {
            if (!(nearby instanceof Item)) {
                continue;
            }
            Item other = (Item) nearby;
            ItemStack otherStack = other.getItemStack();
            // isSimilar compares type and metadata while ignoring amount.
            if (!otherStack.isSimilar(stack)) {
                continue;
            }
            // A candidate that would overflow maxAmount or the max stack size is skipped and the
            // search moves on to the next item.
            if (otherStack.getAmount() + stack.getAmount() > Math.min(maxAmount, otherStack.getMaxStackSize())) {
                continue;
            }
            otherStack.setAmount(otherStack.getAmount() + stack.getAmount());
            // Written back with setItemStack so that the change is applied to the entity on the
            // ground.
            other.setItemStack(otherStack);
            // The new item is cancelled once its amount has been folded into the existing item.
            event.setCancelled(true);
            return;
        }
    }
}
