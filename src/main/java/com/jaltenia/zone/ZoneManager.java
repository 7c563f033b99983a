/*
 * Keeps PvP zones in a name-keyed, insertion-ordered map and mirrors them in the plugin config
 * under zones.<name>. The constructor loads the saved zones once. addZone and removeZone change
 * the map and write config only when the map changed. isInZone tests a location against every
 * zone.
 */
package com.jaltenia.zone;

import com.jaltenia.JalteniaPlugin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ZoneManager {

    private final JalteniaPlugin plugin;

    // Zone name -> zone, in the order added; saved in config.yml under zones.<name>
    private final Map<String, PvpZone> zones = new LinkedHashMap<>();

    public ZoneManager(JalteniaPlugin plugin) {
        this.plugin = plugin;

        FileConfiguration config = plugin.getConfig();
        ConfigurationSection section = config.getConfigurationSection("zones");
        if (section == null) return;
        for (String name : section.getKeys(false)) {
            String path = "zones." + name + ".";
            // Missing coordinates read as 0. A missing world reads as null, and contains never
            // matches such a zone.
            zones.put(name, new PvpZone(name, config.getString(path + "world"),
                    config.getDouble(path + "minX"), config.getDouble(path + "minY"), config.getDouble(path + "minZ"),
                    config.getDouble(path + "maxX"), config.getDouble(path + "maxY"), config.getDouble(path + "maxZ")));
        }
    }

    public List<PvpZone> getZones() {
        // A copy in insertion order, which later adds or removes leave unchanged.
        return List.copyOf(zones.values());
    }

    public boolean addZone(PvpZone zone) {
        // putIfAbsent tests and inserts in one step; a duplicate name changes neither the map nor
        // the config.
        if (zones.putIfAbsent(zone.name(), zone) != null) return false;

        String path = "zones." + zone.name() + ".";
        FileConfiguration config = plugin.getConfig();
        config.set(path + "world", zone.world());
        config.set(path + "minX", zone.minX());
        config.set(path + "minY", zone.minY());
        config.set(path + "minZ", zone.minZ());
        config.set(path + "maxX", zone.maxX());
        config.set(path + "maxY", zone.maxY());
        config.set(path + "maxZ", zone.maxZ());
        plugin.saveConfig();
        return true;
    }

    public boolean removeZone(String name) {
        if (zones.remove(name) == null) return false;

        // Setting null removes the whole zones.<name> entry with every key under it.
        plugin.getConfig().set("zones." + name, null);
        plugin.saveConfig();
        return true;
    }

    public boolean isInZone(Location location) {
        return zones.values().stream().anyMatch(zone -> zone.contains(location));
    }
}
