// Stand-in for the Bukkit server API: static access to the running server.
package org.bukkit;

import java.util.List;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server running) {
        // Replaces any earlier server. Bukkit throws on a second call.
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
