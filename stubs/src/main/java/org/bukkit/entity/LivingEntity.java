// Stand-in for the Bukkit server API: a creature; the world gives each type its Ageable, Tameable, Animals or Monster side.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {

    private boolean leashed;
    private boolean adult = true;
    private boolean tamed;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    public boolean isLeashed() {
        return leashed;
    }

    public void setLeashed(boolean leashed) {
        this.leashed = leashed;
    }

    /**
     * Bukkit has these only on Ageable and Tameable.
     */
    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isTamed() {
        return tamed;
    }

    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }
}
