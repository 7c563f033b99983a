/*
 * Sends every zone from ZoneManager to the requesting player, one line per zone with its name, its
 * two bounding corners and its world.
 */
package com.jaltenia.command;

import com.jaltenia.JalteniaPlugin;
import com.jaltenia.zone.PvpZone;
import com.jaltenia.zone.ZoneManager;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvpZoneListCommand implements CommandExecutor {

    private final JalteniaPlugin plugin;
    private final ZoneManager zoneManager;

    public PvpZoneListCommand(JalteniaPlugin plugin, ZoneManager zoneManager) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
    }

    @Override
    public boolean onCommand(@org.jetbrains.annotations.NotNull CommandSender sender, @org.jetbrains.annotations.NotNull Command command, @org.jetbrains.annotations.NotNull String label, @org.jetbrains.annotations.NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }

        List<PvpZone> zones = zoneManager.getZones();
        // An empty list gets a single notice instead of a bare header.
        if (zones.isEmpty()) {
            player.sendMessage("§eNo PVP zones exist.");
            return true;
        }

        player.sendMessage("§6--- PVP Zones ---");
        for (PvpZone zone : zones) {
            // Coordinates are rounded to whole numbers for display, so a minX of 10.6 prints as
            // 11; Math.round yields an integer type, which is why the %d specifiers fit.
            player.sendMessage(String.format("§e- %s §7(%d,%d,%d to %d,%d,%d) [%s]",
                    zone.name(),
                    Math.round(zone.minX()), Math.round(zone.minY()), Math.round(zone.minZ()),
                    Math.round(zone.maxX()), Math.round(zone.maxY()), Math.round(zone.maxZ()),
                    zone.world()));
        }

        return true;
    }
}
