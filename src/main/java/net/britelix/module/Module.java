package net.britelix.module;

/**
 * Représente un module indépendant de BriteLix (stacking, cap de mobs…).
 * Chaque module est activé/désactivé à la volée via {@code /britelix reload}
 * en fonction de son propre réglage dans {@code config.yml}.
 */
public interface Module {

    /** Clé utilisée dans {@code config.yml} (ex. {@code "entity-stacking"}). */
    String getConfigKey();

    /**
     * True only after enable() completes and until disable().
     */
    boolean isEnabled();

    /** Active le module (lit sa configuration, enregistre ses écouteurs). */
    void enable();

    /** Désactive le module (retire ses écouteurs, annule ses tâches). */
    void disable();

    /** Recharge ses valeurs de configuration. */
    void reloadSettings();
}
