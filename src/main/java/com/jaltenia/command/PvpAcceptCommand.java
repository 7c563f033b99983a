/*
 * Handles /pvp_accept. With a host name argument it first tries to join that host's open
 * free-for-all. If that fails, or no argument is given, it accepts the pending private duel
 * addressed to the sender. Accepting clears the request before marking both players in combat, and
 * every outcome returns true so Bukkit never prints the usage text.
 */
package com.jaltenia.command;

import com.jaltenia.JalteniaPlugin;
import com.jaltenia.combat.CombatManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvpAcceptCommand implements CommandExecutor {

    private final JalteniaPlugin plugin;
    private final CombatManager combatManager;

    public PvpAcceptCommand(JalteniaPlugin plugin, CombatManager combatManager) {
        this.plugin = plugin;
        this.combatManager = combatManager;
    }

    @Override
    public boolean onCommand(@org.jetbrains.annotations.NotNull CommandSender sender, @org.jetbrains.annotations.NotNull Command command, @org.jetbrains.annotations.NotNull String label, @org.jetbrains.annotations.NotNull String[] args) {
        // Console and command blocks are turned away because requests are keyed by a player's
        // name.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }

        // Check if accepting a specific open FFA request
        if (args.length > 0) {
            String hostName = args[0];
            // Host names must match exactly as typed, since joinFfaRequest looks them up as a map
            // key; a failed join falls through to the duel check below.
            if (combatManager.joinFfaRequest(hostName, player)) {
                plugin.getServer().broadcastMessage("§a[PVP] " + player.getName() + " joined " + hostName + "'s open PVP request!");
                return true;
            }
        }

        // Otherwise, checking 1v1 private duel requests
        String requesterName = combatManager.getPendingRequester(player.getName());
        if (requesterName == null) {
            player.sendMessage("§cYou have no pending PVP requests.");
            return true;
        }

        Player sourcePlayer = plugin.getServer().getPlayerExact(requesterName);
        // The request is dropped when the requester has gone offline, so a second accept reports
        // that there is no pending request.
        if (sourcePlayer == null) {
            player.sendMessage("§cThe player who requested PVP is no longer online.");
            combatManager.clearDuelRequest(player.getName());
            return true;
        }

        // Proceed with combat
        combatManager.clearDuelRequest(player.getName());
        combatManager.setCombatWith(sourcePlayer, player);

        sourcePlayer.sendMessage("§aPVP request accepted! You are now in combat with " + player.getName() + ".");
        player.sendMessage("§aPVP request accepted! You are now in combat with " + sourcePlayer.getName() + ".");

        return true;
    }
}
