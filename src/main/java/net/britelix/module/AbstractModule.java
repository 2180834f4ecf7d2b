package net.britelix.module;

import net.britelix.BriteLixPlugin;

/**
 * Classe de base commune à tous les modules. Elle gère le cycle
 * d'activation (écouteurs d'événements, tâches planifiées) et s'assure
 * que {@link #enable()}/{@link #disable()} sont idempotents.
 */
public abstract class AbstractModule implements Module {

    protected final BriteLixPlugin plugin;
    /**
     * Starts false; enable() sets it only after onEnable() returns, so a throwing onEnable leaves
     * the module marked disabled.
     */
    private boolean enabled = false;

    protected AbstractModule(BriteLixPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void enable() {
        if (enabled) {
            return;
        }
        // Settings are read before onEnable so that listeners and tasks see current values on
        // their first run.
        loadSettings();
        onEnable();
        enabled = true;
    }

    @Override
    public final void disable() {
        if (!enabled) {
            return;
        }
        onDisable();
        enabled = false;
    }

    @Override
    public final void reloadSettings() {
        // Does not re-register anything; listeners and tasks already running pick up the new
        // fields on their next use.
        loadSettings();
    }

    /** (Re)lit la section correspondante de {@code config.yml}. */
    protected abstract void loadSettings();

    /** Mise en place des écouteurs/tâches. */
    protected abstract void onEnable();

    /** Retrait des écouteurs/tâches. */
    protected abstract void onDisable();
}
