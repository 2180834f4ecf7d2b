// Stand-in for the Bukkit server API: a passive animal.
package org.bukkit.entity;

public interface Animals extends Ageable {
}
