// Stand-in for the Bukkit server API: a world, its time and its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Tameable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private long fullTime;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getFullTime() {
        return fullTime;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public <T extends Entity> List<T> getEntitiesByClass(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Avance d'un tick : l'heure du monde et l'âge de chaque entité. */
    public void tick() {
        fullTime++;
        entities.forEach(Entity::tick);
    }

    /** CreatureSpawnEvent avant l'entrée de la créature dans le monde ; null si l'événement est annulé. */
    public LivingEntity spawnCreature(EntityType type, double x, double y, double z, boolean baby) {
        Location at = new Location(this, x, y, z);
        LivingEntity creature = switch (type) {
            case ZOMBIE, SKELETON, SPIDER, CREEPER -> new Hostile(type, at);
            case WOLF -> new Pet(type, at);
            case ITEM -> throw new IllegalArgumentException(type + " n'est pas une créature");
            default -> new Animal(type, at);
        };
        creature.setAdult(!baby);
        return join(creature, new CreatureSpawnEvent(creature));
    }

    /** ItemSpawnEvent avant l'entrée de l'objet dans le monde ; null si l'événement est annulé. */
    public Item dropItem(ItemStack stack, double x, double y, double z) {
        Item item = new Item(new Location(this, x, y, z), stack);
        return join(item, new ItemSpawnEvent(item));
    }

    /** La mort d'une créature, avec un butin et de l'expérience que les plugins peuvent changer. */
    public EntityDeathEvent kill(LivingEntity creature) {
        // Every death drops one BONE and 5 experience whatever the creature, unlike a real server,
        // where both depend on the creature.
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack("BONE", 1)));
        EntityDeathEvent death = Bukkit.getServer().getPluginManager()
                .callEvent(new EntityDeathEvent(creature, drops, 5));
        creature.remove();
        return death;
    }

    private <T extends Entity> T join(T entity, Event spawn) {
        if (Bukkit.getServer().getPluginManager().callEvent(spawn).isCancelled()) {
            return null;
        }
        entities.add(entity);
        return entity;
    }

    private static class Animal extends LivingEntity implements Animals {
        Animal(EntityType type, Location at) {
            super(type, at);
        }
    }

    private static class Pet extends Animal implements Tameable {
        Pet(EntityType type, Location at) {
            super(type, at);
        }
    }

    private static class Hostile extends LivingEntity implements Monster {
        Hostile(EntityType type, Location at) {
            super(type, at);
        }
    }
}
