/*
 * Marks players as being under an effect for some seconds. put stores a fresh token for the player
 * and schedules that token's removal after the given seconds, counted as server ticks at 20 a
 * second, so 2.5 s is 50 ticks. has and getAll read the same map.
 */
package io.github.velmezo.mythicalgear;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class Duration {

    private final MythicalGear plugin;
    private final HashMap<UUID, Object> map = new HashMap<>();

    public Duration(MythicalGear plugin) {
        this.plugin = plugin;
    }

    public void put(Player player, double seconds) {
        UUID uuid = player.getUniqueId();
        Object effect = new Object();
        map.put(uuid, effect);
        // ends only this effect, not one put after it
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> map.remove(uuid, effect), (long) (seconds * 20));
    }

    public boolean has(Entity entity) {
        return map.containsKey(entity.getUniqueId());
    }

    public Set<UUID> getAll() {
        // This is a live view of the map's keys, so it shrinks as the scheduled removals run.
        return map.keySet();
    }
}
