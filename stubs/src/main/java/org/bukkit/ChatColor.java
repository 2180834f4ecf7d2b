// Stand-in for the Bukkit server API: the colours the plugin names, as § codes.
package org.bukkit;

public enum ChatColor {
    /**
     * Five colours only. Bukkit's ChatColor has many more.
     */
    GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
