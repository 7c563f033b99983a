/*
 * Turns /pvpzone_add into a stored PvP zone. It needs a player sender, a name and six numbers,
 * sorts each axis of the two corners into min and max, and places the box in the sender's current
 * world before asking ZoneManager to add it. Every path returns true, so the command prints its
 * own usage line.
 */
package com.jaltenia.command;

import com.jaltenia.JalteniaPlugin;
import com.jaltenia.zone.PvpZone;
import com.jaltenia.zone.ZoneManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvpZoneAddCommand implements CommandExecutor {

    private static final String USAGE = "§cUsage: /pvpzone_add <name> <x1> <y1> <z1> <x2> <y2> <z2>";

    private final JalteniaPlugin plugin;
    private final ZoneManager zoneManager;

    public PvpZoneAddCommand(JalteniaPlugin plugin, ZoneManager zoneManager) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
    }

    @Override
    public boolean onCommand(@org.jetbrains.annotations.NotNull CommandSender sender, @org.jetbrains.annotations.NotNull Command command, @org.jetbrains.annotations.NotNull String label, @org.jetbrains.annotations.NotNull String[] args) {
        // The console is refused because the zone's world is taken from the sender's location.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }

        if (args.length != 7) {
            player.sendMessage(USAGE);
            return true;
        }

        double[] c = new double[6];
        try {
            for (int i = 0; i < c.length; i++) {
                c[i] = Double.parseDouble(args[i + 1]);
            }
        } catch (NumberFormatException e) {
            player.sendMessage(USAGE);
            return true;
        }

        String name = args[0];
        // Corners may come in any order: 20 80.4 20 0 60 -0.6 gives min (0, 60, -0.6) and max (20,
        // 80.4, 20).
        PvpZone zone = new PvpZone(name, player.getLocation().getWorld().getName(),
                Math.min(c[0], c[3]), Math.min(c[1], c[4]), Math.min(c[2], c[5]),
                Math.max(c[0], c[3]), Math.max(c[1], c[4]), Math.max(c[2], c[5]));
        // False means the name is already taken.
        if (zoneManager.addZone(zone)) {
            player.sendMessage("§aSuccessfully added zone '" + name + "'.");
        } else {
            player.sendMessage("§cZone '" + name + "' already exists.");
        }

        return true;
    }
}
