// Stand-in for the Bukkit API: one world that keeps what it was asked for (no physics, chunks or rendering). See README.md.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
    public final List<Entity> entities = new ArrayList<>();
    /** Blocks are passable (air) unless a test or run makes them solid. */
    public final Set<Block> solid = new HashSet<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Location> explosions = new ArrayList<>();
    public final List<Location> lightning = new ArrayList<>();

    /** The entities whose box (0.6 wide, as tall as they are) meets the box around the location. */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.x - location.x) <= x + 0.3 && Math.abs(at.z - location.z) <= z + 0.3
                    && at.y <= location.y + y && at.y + entity.getHeight() >= location.y - y)
                nearby.add(entity);
        }
        return nearby;
    }

    public Block getBlockAt(Location location) {
        return new Block(this, (int) Math.floor(location.x), (int) Math.floor(location.y), (int) Math.floor(location.z));
    }

    public boolean createExplosion(Location location, float power, boolean setFire, boolean breakBlocks, Entity source) {
        return explosions.add(location.clone());
    }

    public void strikeLightning(Location location) {
        lightning.add(location.clone());
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double speed) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, speed, null, false);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double speed, T data, boolean force) {
        particles.add(particle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        sounds.add(sound);
    }
}
