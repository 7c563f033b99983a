/*
 * An axis-aligned box in a named world. contains needs equal world names and every coordinate
 * within min and max inclusive, so x equal to maxX still counts.
 */
package com.jaltenia.zone;

import org.bukkit.Location;

public record PvpZone(String name, String world, double minX, double minY, double minZ,
                      double maxX, double maxY, double maxZ) {

    public boolean contains(Location location) {
        return location.getWorld().getName().equals(world)
                && location.getX() >= minX && location.getX() <= maxX
                && location.getY() >= minY && location.getY() <= maxY
                && location.getZ() >= minZ && location.getZ() <= maxZ;
    }
}
