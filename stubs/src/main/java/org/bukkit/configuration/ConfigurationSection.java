// Bukkit API stand-in (see README).
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    // Only the keys right under it
    Set<String> getKeys(boolean deep);
}
