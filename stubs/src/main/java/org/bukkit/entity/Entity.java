// Stand-in for the Bukkit API: see README.md.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

/** An entity in a world, standing where it was put: no physics moves it. */
public class Entity extends CommandSender {
    private final UUID uuid = UUID.randomUUID();
    private final Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private int fireTicks;

    public Entity(String name, Location location) {
        super(name);
        this.location = location.clone();
        location.getWorld().entities.add(this);
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public double getHeight() {
        return 1.8;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public boolean isDead() {
        return false;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    /** Nothing here sets metadata, so no entity has any. */
    public List<MetadataValue> getMetadata(String key) {
        return List.of();
    }
}
