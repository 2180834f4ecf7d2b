// Stand-in for the Bukkit server API: a creature that a player can tame.
package org.bukkit.entity;

public interface Tameable {

    boolean isTamed();
}
