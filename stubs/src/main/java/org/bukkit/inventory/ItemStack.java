// Stand-in for the Bukkit server API: an amount of one item type.
package org.bukkit.inventory;

public class ItemStack {

    private final String type;
    private int amount;

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** Quantité maximale d'une pile : 64, le stand-in ne connaît pas les objets qui s'empilent moins. */
    public int getMaxStackSize() {
        return 64;
    }

    /** Même type d'objet, quelle que soit la quantité. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type.equals(other.type);
    }
}
