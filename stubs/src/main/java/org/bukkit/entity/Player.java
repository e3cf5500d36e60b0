// Stand-in for the Bukkit API: see README.md.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;

/** A player online in the world of its location; what only it is shown is kept by that world too. */
public class Player extends HumanEntity {

    public Player(String name, Location location) {
        super(name, location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data) {
        getWorld().spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 0, data, false);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        getWorld().playSound(location, sound, volume, pitch);
    }
}
