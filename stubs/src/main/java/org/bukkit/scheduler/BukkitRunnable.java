// Stand-in for the Bukkit server API: a task to schedule.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        // Bukkit rejects rescheduling a runnable, but this stub does not check.
        return plugin.getServer().schedule(this, delay, period);
    }
}
