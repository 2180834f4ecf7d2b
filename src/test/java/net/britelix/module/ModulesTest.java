/*
 * Checks each module's effect on spawns, deaths, drops, ticks and hopper moves in the stub world.
 * spawn varies only x, so distance and chunk follow from x alone. A null result means the spawn
 * event was cancelled; for stacking, that is because the creature joined an existing stack.
 */
package net.britelix.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.britelix.TestServer;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModulesTest {

    private final TestServer server;

    ModulesTest(@TempDir Path folder) {
        server = new TestServer(folder);
    }

    private LivingEntity spawn(EntityType type, double x) {
        return server.world.spawnCreature(type, x, 64, 0, false);
    }

    @Test
    void nearbyCreaturesJoinOneStackUpToMaxSize() throws IOException {
        LivingEntity first = spawn(EntityType.ZOMBIE, 0);
        // The zombie 2 blocks away joins first, whose name now reads ×2; the one at 20 blocks
        // below is too far and appears on its own.
        assertNull(spawn(EntityType.ZOMBIE, 2));
        assertEquals("§7ZOMBIE §f×2", first.getCustomName());
        assertNull(spawn(EntityType.ZOMBIE, 2));
        assertEquals("§7ZOMBIE §f×3", first.getCustomName());
        assertNotNull(spawn(EntityType.ZOMBIE, 20));

        server.configure("entity-stacking: {max-stack-size: 3}");
        // first already holds 3, the new maximum, so this zombie stays apart.
        assertNotNull(spawn(EntityType.ZOMBIE, 1));
        assertEquals("§7ZOMBIE §f×3", first.getCustomName());
    }

    @Test
    void someCreaturesAreNeverStacked() throws IOException {
        // Only COW and WOLF stack among animals, and monsters are off, so pigs and zombies never
        // join. A baby cow does not join the adult either.
        server.configure("entity-stacking: {animals: {types: [COW, WOLF]}, monsters: {enabled: false, types: [ZOMBIE]}}");
        assertNotNull(spawn(EntityType.COW, 0));
        assertNotNull(server.world.spawnCreature(EntityType.COW, 0, 64, 0, true));
        assertNotNull(spawn(EntityType.PIG, 0));
        assertNotNull(spawn(EntityType.PIG, 0));
        assertNotNull(spawn(EntityType.ZOMBIE, 0));
        assertNotNull(spawn(EntityType.ZOMBIE, 0));

        // Leashed creatures are skipped, so a new cow still spawns beside them. The same happens
        // after a player-given name, which fails isStackName.
        server.world.getEntitiesByClass(LivingEntity.class).forEach(e -> e.setLeashed(true));
        assertNotNull(spawn(EntityType.COW, 0));
        server.world.getEntitiesByClass(LivingEntity.class).forEach(e -> e.setCustomName("Marguerite"));
        assertNotNull(spawn(EntityType.COW, 0));
        // At x 40, away from the cows, a second wolf does not join the tamed one.
        spawn(EntityType.WOLF, 40).setTamed(true);
        assertNotNull(spawn(EntityType.WOLF, 40));
    }

    @Test
    void stackDeathMultipliesDropsAndExperience() {
        for (int i = 0; i < 3; i++) {
            spawn(EntityType.ZOMBIE, 0);
        }
        // There is one death for the ×3 stack: the stub world's 1 BONE and 5 xp, each times 3.
        assertEquals(List.of("Tué(s) : [3 BONE, 15 xp]"), server.run("kill ZOMBIE"));
    }

    @Test
    void similarItemsMergeUnlessTheTotalPassesMaxAmountOrMaxStackSize() throws IOException {
        server.configure("item-stacking: {max-amount: 12}");
        Item diamonds = server.world.dropItem(new ItemStack("DIAMOND", 5), 0, 64, 0);
        // 5 + 5 = 10 is within 12, so this drop merges. The next would make 15 and stays apart,
        // and STONE never joins DIAMOND.
        assertNull(server.world.dropItem(new ItemStack("DIAMOND", 5), 2, 64, 0));
        assertEquals(10, diamonds.getItemStack().getAmount());
        assertNotNull(server.world.dropItem(new ItemStack("DIAMOND", 5), 2, 64, 0));
        assertNotNull(server.world.dropItem(new ItemStack("STONE", 1), 0, 64, 0));

        server.configure("item-stacking: {max-amount: 100}");
        // 1 + 64 = 65 is within 100, so the refusal must come from the item's own maximum stack
        // size.
        assertNotNull(server.world.dropItem(new ItemStack("STONE", 64), 0, 64, 0));
    }

    @Test
    void autoClearWarnsThenRemovesOldItems() throws IOException {
        // The countdown takes a new interval when the module is enabled again.
        server.configure("modules: {auto-clear-items: false}");
        // 10 s is 200 ticks and 5 s is 100 ticks, so the warning at 5 s left falls at tick 100.
        server.configure("auto-clear-items: {interval-seconds: 10, warnings-seconds: [5], min-age-seconds: 5}");
        server.world.dropItem(new ItemStack("DIAMOND", 1), 0, 64, 0);
        server.ticks(100);
        assertEquals(List.of("§e[BriteLix] §7Nettoyage des objets au sol dans §f5s§7."), server.output);
        server.ticks(50);
        Item young = server.world.dropItem(new ItemStack("STONE", 1), 0, 64, 0);
        server.output.clear();
        // The clear at tick 200 removes the diamond, which is 200 ticks old, and keeps the stone,
        // which is only 50 ticks old.
        server.ticks(50);
        assertEquals(List.of("§a[BriteLix] §71 objet(s) au sol supprimé(s)."), server.output);
        assertEquals(List.of(young), server.world.getEntities());
    }

    @Test
    void chunkCapRefusesSpawnsOnceReached() throws IOException {
        // With stacking off, zombies at x 0 and 15 both sit in chunk 0 (15 >> 4 = 0) and fill its
        // cap of 2. x 16 is chunk 1, and cows are not counted.
        server.configure("modules: {entity-stacking: false}\nmob-caps: {max-monsters-per-chunk: 2}");
        assertNotNull(spawn(EntityType.ZOMBIE, 0));
        assertNotNull(spawn(EntityType.ZOMBIE, 15));
        assertNull(spawn(EntityType.ZOMBIE, 8));
        assertNotNull(spawn(EntityType.ZOMBIE, 16));
        assertNotNull(spawn(EntityType.COW, 8));

        // A cap of 0 sets no limit, so a third zombie in chunk 0 now spawns.
        server.configure("modules: {entity-stacking: false}\nmob-caps: {max-monsters-per-chunk: 0}");
        assertNotNull(spawn(EntityType.ZOMBIE, 8));
    }

    @Test
    void hopperPushesOncePerCooldown() throws IOException {
        server.configure("hopper-cooldown: {cooldown-ticks: 8}");
        // One tick passes after each of 20 tries, and moves at tries 0, 8 and 16 give 3.
        assertEquals(List.of("Trémie : 3 transfert(s) sur 20 tick(s)."), server.run("hopper 0 64 0 20"));
    }

    @Test
    void disabledWorldIsLeftAlone() throws IOException {
        // Two zombies at one spot both appear in the disabled nether, so neither joins a stack.
        server.configure("worlds: {disabled-worlds: [world_nether]}");
        assertEquals("Apparu : ZOMBIE world_nether 0 64 0", server.run("summon ZOMBIE 0 64 0 world_nether").get(0));
        assertEquals("Apparu : ZOMBIE world_nether 0 64 0", server.run("summon ZOMBIE 0 64 0 world_nether").get(0));
    }
}
