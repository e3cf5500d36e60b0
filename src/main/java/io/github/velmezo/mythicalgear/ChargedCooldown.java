/*
 * Tracks per-entity charges that refill one every seconds, up to max, by storing one time in map
 * per UUID; current caches the count last worked out by ready, and put spends that cached count,
 * so call ready first.
 */
package io.github.velmezo.mythicalgear;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class ChargedCooldown {

    private final double seconds;
    private final int max;
    private final HashMap<UUID, Long> map = new HashMap<>();
    private final HashMap<UUID, Integer> current = new HashMap<>();

    public ChargedCooldown(double seconds, int max) {
        this.seconds = seconds;
        this.max = max;
    }

    public boolean ready(Entity entity) {
        // Charges are the whole intervals since the stored time: with seconds 5 and 12 s elapsed,
        // 1 - (5 - 12)/5 = 2.4, truncated to 2; a UUID with no entry counts from the epoch, so it
        // gets max.
        int quotient = (int) (1 - getSecondsRemaining(entity, false)/seconds);
        if (quotient > max)
            quotient = max;
        current.put(entity.getUniqueId(), quotient);
        return quotient > 0;
    }

    public void put(Player player){
        int value = current.getOrDefault(player.getUniqueId(), max);
        // At full charges the time is set back (value - 1) intervals, so ready next yields value -
        // 1; otherwise it moves forward one interval, which takes away one charge.
        if (value >= max)
            map.put(player.getUniqueId(), (long) (System.currentTimeMillis() + (1 - value) * seconds * 1000));
        else
            map.put(player.getUniqueId(), (long) (map.get(player.getUniqueId()) + seconds * 1000));
        current.put(player.getUniqueId(), value - 1);
    }

    public double getSecondsRemaining(Entity entity, boolean round) {
        double seconds = this.seconds - ((System.currentTimeMillis() - map.getOrDefault(entity.getUniqueId(), 0L)) / 1000d);
        if (round) {
            seconds = (double) Math.round(seconds * 10) / 10;
        }
        return seconds;
    }
}
