/*
 * Handles /pvp. With no argument it opens a free-for-all request hosted by the sender and
 * announces it to the whole server. With a name it finds that online player and sends a private
 * duel request through CombatManager. Both messages point players to /pvp_accept, which completes
 * either flow.
 */
package com.jaltenia.command;

import com.jaltenia.JalteniaPlugin;
import com.jaltenia.combat.CombatManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvpCommand implements CommandExecutor {

    private final JalteniaPlugin plugin;
    private final CombatManager combatManager;

    public PvpCommand(JalteniaPlugin plugin, CombatManager combatManager) {
        this.plugin = plugin;
        this.combatManager = combatManager;
    }

    @Override
    public boolean onCommand(@org.jetbrains.annotations.NotNull CommandSender sender, @org.jetbrains.annotations.NotNull Command command, @org.jetbrains.annotations.NotNull String label, @org.jetbrains.annotations.NotNull String[] args) {
        if (!(sender instanceof Player sourcePlayer)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }

        // Only the first argument is read below; any extra arguments are ignored.
        if (args.length == 0) {
            combatManager.openFfaRequest(sourcePlayer);
            plugin.getServer().broadcastMessage("§a[PVP] " + sourcePlayer.getName() +
                    " has opened a Free-For-All request! Type /pvp_accept " + sourcePlayer.getName() + " to join it!");
            return true;
        }

        String targetName = args[0];
        Player targetPlayer = null;
        // The scan over online players matches names case-insensitively, so /pvp steve finds
        // Steve, and the first match wins.
        for (Player p : plugin.getServer().getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(targetName)) {
                targetPlayer = p;
                break;
            }
        }

        if (targetPlayer == null) {
            sourcePlayer.sendMessage("§cPlayer " + targetName + " not found.");
            return true;
        }

        // Rejecting self-targets keeps a player from being put in combat with themself by
        // accepting their own request.
        if (targetPlayer.equals(sourcePlayer)) {
            sourcePlayer.sendMessage("§cYou cannot challenge yourself.");
            return true;
        }

        combatManager.sendDuelRequest(sourcePlayer, targetPlayer);
        // The 60 seconds in this text matches REQUEST_EXPIRY_MS in CombatManager, but changing one
        // does not change the other.
        sourcePlayer.sendMessage("§eRequest sent to " + targetPlayer.getName() + "! They have 60 seconds to accept.");
        targetPlayer.sendMessage("§eYou received a PVP request from " + sourcePlayer.getName() +
                "! Type /pvp_accept to accept it and start combat.");
        return true;
    }
}
