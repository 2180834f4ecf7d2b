// Stand-in for the Bukkit server API: the entity types that the stand-in world creates.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Bukkit defines many more entity types than these.
     */
    COW, PIG, SHEEP, CHICKEN, WOLF, ZOMBIE, SKELETON, SPIDER, CREEPER, ITEM
}
