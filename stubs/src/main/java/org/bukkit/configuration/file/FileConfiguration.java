// Bukkit API stand-in (see README): YAML read into nested maps, addressed by dotted paths.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Map<String, Object> root = new LinkedHashMap<>();

    public void loadFromString(String contents) {
        Map<String, Object> map = new Yaml().load(contents);
        if (map != null) root = map;
    }

    public String saveToString() {
        return new Yaml().dump(root);
    }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }
    /**
     * A value that is not a String throws ClassCastException here; Bukkit returns its toString
     * text.
     */
    public String getString(String path) { return (String) get(path); }
    public double getDouble(String path) { return get(path) instanceof Number value ? value.doubleValue() : 0; }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? deep -> (Set<String>) map.keySet() : null;
    }

    // Makes the maps above the path; null removes the value
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return node;
    }
}
