package net.britelix.util;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Evaluates whether BriteLix should run in a given world,
 * based on the whitelist/blacklist sections of config.yml.
 */
public class WorldFilter {

    private Set<String> enabledWorlds  = new HashSet<>();
    private Set<String> disabledWorlds = new HashSet<>();
    private boolean     whitelistMode  = false;

    public void load(FileConfiguration cfg) {
        enabledWorlds  = new HashSet<>(cfg.getStringList("worlds.enabled-worlds"));
        disabledWorlds = new HashSet<>(cfg.getStringList("worlds.disabled-worlds"));
        // A non-empty enabled list switches to whitelist mode; an empty one allows every world not
        // blacklisted.
        whitelistMode  = !enabledWorlds.isEmpty();
    }

    /**
     * Returns true if BriteLix is allowed to run in the named world.
     */
    public boolean isAllowed(String worldName) {
        // The blacklist is checked first, so a world named in both lists is always rejected.
        if (disabledWorlds.contains(worldName)) return false;
        if (whitelistMode) return enabledWorlds.contains(worldName);
        return true;
    }
}
