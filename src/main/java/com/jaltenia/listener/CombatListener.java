/*
 * Blocks player-on-player damage unless the addon is disabled, the two are in combat with each
 * other, or both stand in PvP zones. A blocked hit is cancelled and the attacker is told how to
 * challenge.
 */
package com.jaltenia.listener;

import com.jaltenia.JalteniaPlugin;
import com.jaltenia.combat.CombatManager;
import com.jaltenia.zone.ZoneManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class CombatListener implements Listener {

    private final JalteniaPlugin plugin;
    private final CombatManager combatManager;
    private final ZoneManager zoneManager;

    public CombatListener(JalteniaPlugin plugin, CombatManager combatManager, ZoneManager zoneManager) {
        this.plugin = plugin;
        this.combatManager = combatManager;
        this.zoneManager = zoneManager;
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        // A projectile hit has the projectile as damager, so it is not checked here.
        if (!(event.getDamager() instanceof Player attacker) || !(event.getEntity() instanceof Player victim)) return;

        if (plugin.isAddonDisabled()) return;

        if (combatManager.inCombatWith(attacker, victim)) return;
        // The two may be in different zones; each only needs to be inside some zone.
        if (zoneManager.isInZone(attacker.getLocation()) && zoneManager.isInZone(victim.getLocation())) return;

        event.setCancelled(true);
        attacker.sendMessage("§cYou are not in combat with " + victim.getName() + ". Use /pvp " + victim.getName() + " to challenge them.");
    }
}
