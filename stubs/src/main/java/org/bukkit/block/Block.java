// Stand-in for the Bukkit API: see README.md.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

/** The block at whole coordinates: passable unless its world holds it as solid. */
public record Block(World world, int x, int y, int z) {

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z, 0, 0);
    }

    public boolean isPassable() {
        return !world.solid.contains(this);
    }
}
