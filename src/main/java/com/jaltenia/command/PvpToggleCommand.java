/*
 * Flips the plugin-wide addon flag stored in the config and tells the sender the new state; a
 * single player running it changes the flag for the whole server.
 */
package com.jaltenia.command;

import com.jaltenia.JalteniaPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvpToggleCommand implements CommandExecutor {

    private final JalteniaPlugin plugin;

    public PvpToggleCommand(JalteniaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@org.jetbrains.annotations.NotNull CommandSender sender, @org.jetbrains.annotations.NotNull Command command, @org.jetbrains.annotations.NotNull String label, @org.jetbrains.annotations.NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return true;
        }

        // The new state is the inverse of the stored one, so running the command twice returns to
        // the starting state.
        boolean newState = !plugin.isAddonDisabled();
        plugin.setAddonDisabled(newState);

        player.sendMessage("§ePVP Manager Addon is now " + (newState ? "§cDISABLED (Vanilla PVP allowed)" : "§aENABLED (Addon rules apply)") + ".");
        return true;
    }
}
