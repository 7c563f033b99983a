/*
 * Bootstraps the PVP manager. onEnable builds the zone manager first because the combat manager
 * and the combat listener both take it, then wires the listener and six command executors to the
 * same shared manager instances. onDisable stops the combat manager's repeating task. The addon
 * on/off flag lives in the plugin config, so it survives restarts.
 */
package com.jaltenia;

import com.jaltenia.combat.CombatManager;
import com.jaltenia.command.PvpAcceptCommand;
import com.jaltenia.command.PvpCommand;
import com.jaltenia.command.PvpToggleCommand;
import com.jaltenia.command.PvpZoneAddCommand;
import com.jaltenia.command.PvpZoneListCommand;
import com.jaltenia.command.PvpZoneRemoveCommand;
import com.jaltenia.listener.CombatListener;
import com.jaltenia.zone.ZoneManager;

import org.bukkit.plugin.java.JavaPlugin;

public class JalteniaPlugin extends JavaPlugin {

    private CombatManager combatManager;
    private ZoneManager zoneManager;

    @Override
    public void onEnable() {
        // Copies the bundled default config into the data folder when no file is there yet; an
        // existing file is left as it is.
        saveDefaultConfig();

        // Initialize managers
        zoneManager = new ZoneManager(this);
        combatManager = new CombatManager(this, zoneManager);

        // Register listeners
        getServer().getPluginManager().registerEvents(new CombatListener(this, combatManager, zoneManager), this);

        // Register commands
        getCommand("pvp").setExecutor(new PvpCommand(this, combatManager));
        getCommand("pvp_accept").setExecutor(new PvpAcceptCommand(this, combatManager));
        getCommand("pvpzone_add").setExecutor(new PvpZoneAddCommand(this, zoneManager));
        getCommand("pvpzone_remove").setExecutor(new PvpZoneRemoveCommand(this, zoneManager));
        getCommand("pvpzone_list").setExecutor(new PvpZoneListCommand(this, zoneManager));
        getCommand("pvptoggle").setExecutor(new PvpToggleCommand(this));

        getLogger().info("Jaltenia PVP Manager enabled.");
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped before the combat manager was built; the check keeps shutdown
        // from throwing in that case.
        if (combatManager != null) {
            combatManager.shutdown();
        }
        getLogger().info("Jaltenia PVP Manager disabled.");
    }

    public boolean isAddonDisabled() {
        // Defaults to false, so the addon rules apply when the key is missing.
        return getConfig().getBoolean("pvp_addon_disabled", false);
    }

    public void setAddonDisabled(boolean disabled) {
        // Saved at once so a toggled state persists across restarts.
        getConfig().set("pvp_addon_disabled", disabled);
        saveConfig();
    }
}
