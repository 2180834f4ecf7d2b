/*
 * Checks WorldFilter on small YAML settings loaded through the FileConfiguration stub: a world in
 * both lists is refused, and a non-empty enabled-worlds list admits only the worlds it names.
 */
package net.britelix.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class WorldFilterTest {

    private static WorldFilter filter(String yaml) {
        FileConfiguration cfg = new FileConfiguration();
        cfg.loadFromString(yaml);
        WorldFilter filter = new WorldFilter();
        filter.load(cfg);
        return filter;
    }

    @Test
    void disabledListWinsOverEnabledList() {
        WorldFilter filter = filter("worlds: {enabled-worlds: [world], disabled-worlds: [world]}");
        assertFalse(filter.isAllowed("world"));
    }

    @Test
    void enabledListAdmitsOnlyItsWorlds() {
        WorldFilter filter = filter("worlds: {enabled-worlds: [world]}");
        assertTrue(filter.isAllowed("world"));
        assertFalse(filter.isAllowed("world_nether"));
        // An empty enabled-worlds list acts as no list, so world_nether is allowed.
        assertTrue(filter("worlds: {enabled-worlds: []}").isAllowed("world_nether"));
    }
}
