/*
 * Runs the whole plugin through TestServer, built afresh in a temporary folder for each test, and
 * checks its console replies. It covers the default config written on enable, the status list, the
 * usage line, a reload gated by permission, the tps report, and that onDisable leaves tasks and
 * listeners inert. Each run call returns only that one command's messages.
 */
package net.britelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BriteLixPluginTest {

    private static final String USAGE = "§7Usage: /britelix <reload|status|tps>";

    private final TestServer server;

    BriteLixPluginTest(@TempDir Path folder) {
        server = new TestServer(folder);
    }

    private List<String> status() {
        // Skips the header at index 0 and keeps the five module lines.
        return server.run("britelix status").subList(1, 6);
    }

    private static String line(String key, boolean active) {
        return "§7- " + key + ": " + (active ? "§aactif" : "§cdésactivé");
    }

    @Test
    void enableWritesDefaultConfigAndEnablesEveryModuleInOrder() throws IOException {
        try (InputStream resource = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            assertEquals(new String(resource.readAllBytes()), Files.readString(server.configFile));
        }
        assertEquals("§6=== BriteLix - Modules ===", server.run("britelix status").get(0));
        assertEquals(List.of(line("entity-stacking", true), line("item-stacking", true),
                line("auto-clear-items", true), line("mob-caps", true), line("hopper-cooldown", true)), status());
    }

    @Test
    void bareOrUnknownArgumentGivesUsage() {
        assertEquals(List.of(USAGE), server.run("britelix"));
        assertEquals(List.of(USAGE), server.run("britelix foo"));
    }

    @Test
    void reloadNeedsPermissionThenRereadsConfig() throws IOException {
        String disabled = Files.readString(server.configFile).replace("item-stacking: true", "item-stacking: false");
        Files.writeString(server.configFile, disabled);
        // With admin false the test sender lacks every permission, so the reload is refused and
        // item-stacking must still show active.
        server.admin = false;
        assertEquals(List.of("§cTu n'as pas la permission d'utiliser cette commande."), server.run("britelix reload"));
        assertEquals(line("item-stacking", true), status().get(1));

        server.admin = true;
        assertEquals(List.of("§a[BriteLix] Configuration rechargée."), server.run("britelix reload"));
        assertEquals(line("item-stacking", false), status().get(1));
        assertNotNull(server.world.dropItem(new ItemStack("DIAMOND", 1), 0, 64, 0));
        assertNotNull(server.world.dropItem(new ItemStack("DIAMOND", 1), 0, 64, 0));

        // configure turns item-stacking back on and reloads quietly. The third diamond then merges
        // into one already lying there, which cancels its spawn, so dropItem returns null.
        server.configure(disabled.replace("item-stacking: false", "item-stacking: true"));
        assertEquals(line("item-stacking", true), status().get(1));
        assertNull(server.world.dropItem(new ItemStack("DIAMOND", 1), 0, 64, 0));
    }

    @Test
    void tpsShowsThreeWindowsAndMemory() {
        server.ticks(40);
        List<String> lines = server.run("britelix tps");
        // Either a dot or a comma may separate the decimals, so the check holds whichever of the
        // two the number formatting uses.
        assertTrue(lines.get(0).matches("§6TPS \\(1m / 5m / 15m\\): §f(\\d+[.,]\\d\\d( / )?){3}"), lines.get(0));
        assertTrue(lines.get(1).matches("§6Mémoire: §f\\d+ / \\d+ Mo"), lines.get(1));
    }

    @Test
    void disableCancelsTasksAndUnregistersListeners() {
        server.plugin.onDisable();
        server.world.dropItem(new ItemStack("DIAMOND", 1), 0, 64, 0);
        // 6000 ticks are five minutes at 20 per second, and any broadcast in that time would land
        // in output.
        server.ticks(6000);
        assertEquals(List.of(), server.output);
        // The diamond is not merged and every hopper move goes through uncancelled, so the item
        // and hopper listeners no longer act.
        assertNotNull(server.world.dropItem(new ItemStack("DIAMOND", 1), 0, 64, 0));
        assertEquals(List.of("Trémie : 5 transfert(s) sur 5 tick(s)."), server.run("hopper 0 64 0 5"));
    }
}
