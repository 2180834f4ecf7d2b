// Stand-in for the Bukkit server API: a creature that can be a baby.
package org.bukkit.entity;

public interface Ageable {

    boolean isAdult();
}
