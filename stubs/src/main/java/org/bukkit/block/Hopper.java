// Stand-in for the Bukkit server API: a hopper block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.InventoryHolder;

public interface Hopper extends InventoryHolder {

    Location getLocation();
}
