/*
 * Dispatches the subcommands of /britelix on their first argument: reload re-applies module states
 * through the plugin, status lists every module in the shared map with its enabled flag, and tps
 * prints the tracker's three averages plus JVM memory use. Every path, including an unknown or
 * missing subcommand, answers with a message and returns true, so the server never prints its own
 * usage text.
 */
package net.britelix.command;

import java.util.Map;

import net.britelix.BriteLixPlugin;
import net.britelix.module.Module;
import net.britelix.util.TpsTracker;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Exécute les sous-commandes de {@code /britelix} (reload, status, tps).
 */
public class BriteLixCommand {

    private final BriteLixPlugin plugin;
    /**
     * Holds the same map instance the plugin fills, so status shows the modules in the plugin's
     * registration order with their current state.
     */
    private final Map<String, Module> modules;
    private final TpsTracker tpsTracker;

    public BriteLixCommand(BriteLixPlugin plugin, Map<String, Module> modules, TpsTracker tpsTracker) {
        this.plugin = plugin;
        this.modules = modules;
        this.tpsTracker = tpsTracker;
    }

    /**
     * @return {@code true} toujours (la commande est connue même quand les
     *     arguments sont invalides, pour qu'aucun message par défaut ne
     *     s'affiche).
     */
    public boolean handle(CommandSender sender, String[] args) {
        // A bare /britelix shows usage instead of failing on args[0].
        if (args.length == 0) {
            sender.sendMessage(ChatColor.GRAY + "Usage: /britelix <reload|status|tps>");
            return true;
        }

        // Matching is case-insensitive, so "RELOAD" and "Reload" both reach the reload branch.
        switch (args[0].toLowerCase()) {
            case "reload":
                // Only reload checks britelix.admin; status and tps are open to anyone who can run
                // the command.
                if (!sender.hasPermission("britelix.admin")) {
                    sender.sendMessage(ChatColor.RED + "Tu n'as pas la permission d'utiliser cette commande.");
                    return true;
                }
                // Re-reads config.yml and enables, disables or reloads each module; the sender
                // gets the confirmation only after that loop has returned.
                plugin.applyModuleStates();
                sender.sendMessage(ChatColor.GREEN + "[BriteLix] Configuration rechargée.");
                return true;

            case "status":
                sender.sendMessage(ChatColor.GOLD + "=== BriteLix - Modules ===");
                for (Module module : modules.values()) {
                    String state = module.isEnabled()
                            ? ChatColor.GREEN + "actif"
                            : ChatColor.RED + "désactivé";
                    sender.sendMessage(ChatColor.GRAY + "- " + module.getConfigKey() + ": " + state);
                }
                return true;

            case "tps":
                sender.sendMessage(ChatColor.GOLD + "TPS (1m / 5m / 15m): "
                        + ChatColor.WHITE + format(tpsTracker.getTps1Min())
                        + " / " + format(tpsTracker.getTps5Min())
                        + " / " + format(tpsTracker.getTps15Min()));
                Runtime runtime = Runtime.getRuntime();
                // Used memory is the allocated heap minus its free part, turned from bytes into
                // megabytes by two integer divisions that drop the remainder, e.g. 1,572,864 bytes
                // gives 1.
                long usedMb = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
                long maxMb = runtime.maxMemory() / 1024 / 1024;
                sender.sendMessage(ChatColor.GOLD + "Mémoire: " + ChatColor.WHITE
                        + usedMb + " / " + maxMb + " Mo");
                return true;

            default:
                sender.sendMessage(ChatColor.GRAY + "Usage: /britelix <reload|status|tps>");
                return true;
        }
    }

    private String format(double value) {
        // Two decimals, e.g. 19.987 is shown as 19.99.
        return String.format("%.2f", value);
    }
}
