// Stand-in for the Bukkit API: see README.md.
package org.bukkit;

public enum Particle {
    CRIT_MAGIC, EXPLOSION_LARGE, FIREWORKS_SPARK, REDSTONE, MOB_APPEARANCE, FLAME, LAVA, SWEEP_ATTACK, CLOUD;

    public record DustOptions(Color color, float size) {
    }
}
