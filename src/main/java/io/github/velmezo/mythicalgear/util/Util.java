/*
 * Static helpers that hide text inside colour-coded strings, play effects at a location through
 * that location's own world, and roll a random chance.
 */
package io.github.velmezo.mythicalgear.util;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;

public final class Util {

    private Util() {
    }

    // each character behind the colour-code sign: shows nothing in the game, still found by contains
    public static String invis(String text) {
        // n characters give 2n, each one placed after the section sign: "ab" gives "§a§b".
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            builder.append('\u00A7').append(c);
        }
        return builder.toString();
    }

    public static void spawnParticle(Location loc, Particle particle, int count, double offset, double speed) {
        // The single offset spreads the particles equally on all three axes.
        loc.getWorld().spawnParticle(particle, loc, count, offset, offset, offset, speed);
    }

    public static void playSound(Location loc, Sound sound, float volume, float pitch) {
        loc.getWorld().playSound(loc, sound, volume, pitch);
    }

    public static boolean randomBool(double chance) {
        // nextDouble lies in [0, 1), so a chance of 0 is never true, 1 or more is always true, and
        // 0.25 is true about one call in four.
        return ThreadLocalRandom.current().nextDouble() < chance;
    }
}
