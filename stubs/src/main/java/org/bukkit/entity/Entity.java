// Stand-in for the Bukkit server API: an entity standing in a world.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Keeps an entity's type, location, name and age; unlike Bukkit, getNearbyEntities compares
 * locations rather than testing this entity's bounding box grown by x, y and z.
 */
public class Entity {

    private final EntityType type;
    private final Location location;
    private String customName;
    private boolean customNameVisible;
    private int ticksLived;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    /** Les autres entités du monde dans ces demi-étendues autour de celle-ci. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream()
                .filter(e -> e != this
                        && Math.abs(e.location.getX() - location.getX()) <= x
                        && Math.abs(e.location.getY() - location.getY()) <= y
                        && Math.abs(e.location.getZ() - location.getZ()) <= z)
                .toList();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public int getTicksLived() {
        return ticksLived;
    }

    /** Appelé par le monde à chaque tick. */
    public void tick() {
        ticksLived++;
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
