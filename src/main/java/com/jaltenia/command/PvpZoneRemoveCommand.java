/*
 * Removes a named PVP zone for a player sender and reports whether a zone by that name existed,
 * based on the boolean returned by ZoneManager.removeZone.
 */
package com.jaltenia.command;

import com.jaltenia.JalteniaPlugin;
import com.jaltenia.zone.ZoneManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvpZoneRemoveCommand implements CommandExecutor {

    private final JalteniaPlugin plugin;
    private final ZoneManager zoneManager;

    public PvpZoneRemoveCommand(JalteniaPlugin plugin, ZoneManager zoneManager) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
    }

    @Override
    public boolean onCommand(@org.jetbrains.annotations.NotNull CommandSender sender, @org.jetbrains.annotations.NotNull Command command, @org.jetbrains.annotations.NotNull String label, @org.jetbrains.annotations.NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }

        // Without a name it sends its own usage line and returns true, so Bukkit does not add its
        // default usage message.
        if (args.length < 1) {
            player.sendMessage("§cUsage: /pvpzone_remove <name>");
            return true;
        }

        // Only the first argument is used, so a zone name containing spaces cannot be removed with
        // this command.
        String name = args[0];
        if (zoneManager.removeZone(name)) {
            player.sendMessage("§aSuccessfully removed zone '" + name + "'.");
        } else {
            player.sendMessage("§cZone '" + name + "' not found.");
        }

        return true;
    }
}
