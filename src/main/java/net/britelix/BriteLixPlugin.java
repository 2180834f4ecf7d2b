package net.britelix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.britelix.command.BriteLixCommand;
import net.britelix.module.AutoClearItemsModule;
import net.britelix.module.EntityStackingModule;
import net.britelix.module.HopperCooldownModule;
import net.britelix.module.ItemStackingModule;
import net.britelix.module.MobCapModule;
import net.britelix.module.Module;
import net.britelix.util.TpsTracker;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Point d'entrée principal du plugin BriteLix.
 *
 * Enregistre tous les modules disponibles et se contente de les activer
 * ou de les désactiver selon le contenu de {@code config.yml}. Les
 * commandes {@code /britelix reload}, {@code /britelix status} et
 * {@code /britelix tps} sont gérées par {@link BriteLixCommand}.
 */
public class BriteLixPlugin extends JavaPlugin {

    /**
     * Insertion order is kept, so status output, the startup summary and enable/disable sweeps
     * follow registration order. A second module with the same config key would replace the first.
     */
    private final Map<String, Module> modules = new LinkedHashMap<>();
    private TpsTracker tpsTracker;
    private BriteLixCommand commandHandler;

    @Override
    public void onEnable() {
        // Must run before any module reads the config; modules pull their settings from
        // getConfig() when enabled.
        saveDefaultConfig();

        tpsTracker = new TpsTracker();
        tpsTracker.start(this);

        registerModule(new EntityStackingModule(this));
        registerModule(new ItemStackingModule(this));
        registerModule(new AutoClearItemsModule(this));
        registerModule(new MobCapModule(this));
        registerModule(new HopperCooldownModule(this));

        // Modules are registered disabled; this call is what enables them, so it must follow
        // registration.
        applyModuleStates();

        // Built after the modules are in place; it shares this live map rather than a snapshot.
        commandHandler = new BriteLixCommand(this, modules, tpsTracker);

        getLogger().info("BriteLix actif. Modules actifs : " + activeModulesSummary());
    }

    @Override
    public void onDisable() {
        // Only enabled modules are torn down, so a module disabled by config is not cancelled
        // twice.
        for (Module module : modules.values()) {
            if (module.isEnabled()) {
                module.disable();
            }
        }
        // Null when onEnable failed before the tracker was created.
        if (tpsTracker != null) {
            tpsTracker.stop();
        }
    }

    private void registerModule(Module module) {
        modules.put(module.getConfigKey(), module);
    }

    /**
     * Lit {@code modules.<clé>} dans la configuration et active/désactive
     * chaque module en conséquence. Appelé au démarrage et par
     * {@code /britelix reload}.
     */
    public void applyModuleStates() {
        // Rereads config.yml from disk so that reload picks up file edits.
        reloadConfig();
        for (Module module : modules.values()) {
            // A missing key counts as enabled, so a config without a modules section turns
            // everything on.
            boolean shouldBeEnabled = getConfig().getBoolean("modules." + module.getConfigKey(), true);
            if (shouldBeEnabled && !module.isEnabled()) {
                module.enable();
            } else if (!shouldBeEnabled && module.isEnabled()) {
                module.disable();
            } else if (shouldBeEnabled) {
                // Déjà actif : on recharge la configuration interne du module.
                module.reloadSettings();
            }
        }
    }

    private String activeModulesSummary() {
        List<String> active = new ArrayList<>();
        for (Module module : modules.values()) {
            if (module.isEnabled()) {
                active.add(module.getConfigKey());
            }
        }
        // With no active module the summary reads "aucun" rather than an empty string.
        return active.isEmpty() ? "aucun" : String.join(", ", active);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every argument check lives in the handler, which always returns true.
        return commandHandler.handle(sender, args);
    }
}
