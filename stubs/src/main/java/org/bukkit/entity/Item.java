// Stand-in for the Bukkit server API: an item lying on the ground.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(EntityType.ITEM, location);
        this.stack = stack;
    }

    /** Une copie, comme sur un vrai serveur : setItemStack l'applique. */
    public ItemStack getItemStack() {
        return new ItemStack(stack.getType(), stack.getAmount());
    }

    public void setItemStack(ItemStack stack) {
        this.stack = stack;
    }
}
