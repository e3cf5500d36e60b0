/*
 * Keeps per-UUID cooldowns as wall-clock expiry times in milliseconds and measures them against
 * the current time, so no entry has to be cleared when its cooldown runs out.
 */
package io.github.velmezo.mythicalgear;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class Cooldown {

    private final HashMap<UUID, Long> map = new HashMap<>();

    public boolean ready(Entity entity) {
        return getSecondsRemaining(entity, false) <= 0;
    }

    public void put(Player player, double seconds) {
        map.put(player.getUniqueId(), (long) (System.currentTimeMillis() + seconds * 1000));
    }

    public double getSecondsRemaining(Entity entity, boolean round) {
        // A UUID that was never put counts as expiring at time 0, so its remaining time is hugely
        // negative and ready gives true.
        double seconds = (map.getOrDefault(entity.getUniqueId(), 0L) - System.currentTimeMillis()) / 1000d;
        if (round) {
            // Rounds to tenths: 2.345 s becomes round(23.45) = 23, then 2.3.
            seconds = (double) Math.round(seconds * 10) / 10;
        }
        return seconds;
    }
}
