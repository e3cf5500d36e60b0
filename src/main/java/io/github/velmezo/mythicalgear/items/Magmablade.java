/*
 * A stone sword that charges from melee damage and spends the charge on a short-range fire blast.
 * hit adds the damage of each melee or sweep hit to the player's total in damageDealt, capped at
 * damage_needed. On right-click with a full charge, ability throws back, damages and ignites
 * living targets up to four blocks along the line of sight, then resets the charge. A per-tick
 * task shows flames on fully charged holders and fire trails on launched targets held in effected.
 */
package io.github.velmezo.mythicalgear.items;

import io.github.velmezo.mythicalgear.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.BlockIterator;

final class Magmablade extends MythicalItem {
    /**
     * Charge per player UUID. Entries are removed only when the ability hits, so charge survives
     * switching to other items.
     */
    private final Map<UUID, Double> damageDealt = new HashMap<>();
    /**
     * Entities launched by the ability, kept only until they start falling or die.
     */
    private final List<Entity> effected = new ArrayList<>();

    Magmablade() {
        super(Material.STONE_SWORD);
    }

    @Override
    void onInit() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            for (UUID uuid : damageDealt.keySet()) {
                if (damageDealt.get(uuid) < section().getDouble("damage_needed")) {
                    continue;
                }

                Player player = Bukkit.getPlayer(uuid);
                if (player == null) {
                    continue;
                }

                Location loc = player.getLocation().add(0, player.getHeight() / 2, 0);
                if (Items.match(player.getEquipment().getItemInMainHand()) == Items.MAGMABLADE) {
                    Util.spawnParticle(loc, Particle.FLAME, 1, 0.05, 0.25);
                }
            }

            for (int i = 0; i < effected.size(); i++) {
                Entity entity = effected.get(i);
                if (entity != null && !entity.isDead()) {
                    Util.spawnParticle(entity.getLocation(), Particle.FLAME, 1, 0.1, 0.25);
                    Util.spawnParticle(entity.getLocation(), Particle.LAVA, 1, 0.1, 0.25);

                    // A negative Y velocity means the target has passed the top of its launch arc,
                    // so its trail stops there.
                    if (entity.getVelocity().getY() < 0) {
                        effected.remove(entity);
                    }
                } else {
                    effected.remove(entity);
                }
            }

        }, 0, 1);
    }

    @EventHandler
    void hit(EntityDamageByEntityEvent e) {
        if ((e.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK
                || e.getCause() == EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK)
                && e.getDamager() instanceof Player) {

            LivingEntity damager = (LivingEntity) e.getDamager();

            if (damager instanceof Player && Items.match(
                    damager.getEquipment().getItemInMainHand()) == Items.MAGMABLADE) {
                // For example, 45 stored plus an 8-damage hit with damage_needed 50 gives min(53,
                // 50) = 50, so damage beyond the cap is not banked.
                double value = damageDealt.getOrDefault(damager.getUniqueId(), 0.0) + e.getDamage();
                damageDealt.put(damager.getUniqueId(),
                        Math.min(value, section().getDouble("damage_needed"))
                );
            }
        }
    }

    @EventHandler
    void ability(PlayerInteractEvent e) {
        Player player = e.getPlayer();

        if (e.getHand() == EquipmentSlot.HAND
                && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
                && Items.match(player.getInventory().getItemInMainHand()) == Items.MAGMABLADE) {
            if (damageDealt.getOrDefault(player.getUniqueId(), 0.0) >= section().getDouble("damage_needed")) {
                // Walks at most 4 blocks along the line of sight. loc below is the player's
                // mid-body point, used as the origin of the push.
                BlockIterator iterator = new BlockIterator(player, 4);
                boolean found = false;

                while (iterator.hasNext()) {
                    Block block = iterator.next();
                    Location loc = player.getLocation().add(0, player.getHeight() / 2, 0);
                    Location blockLoc = block.getLocation();
                    boolean done = false;

                    nextEntity:
                    for (Entity entity : blockLoc.getWorld().getNearbyEntities(blockLoc, 1.0, 1.0, 1.0)) {
                        if (!(entity instanceof LivingEntity) || entity.equals(player)) {
                            continue;
                        }

                        for (MetadataValue m : entity.getMetadata("exception")) {
                            if (m.getOwningPlugin().equals(plugin)) {
                                continue nextEntity;
                            }
                        }

                        // The push direction runs from the player's middle to the target and is
                        // scaled to length 2, then its upward speed is replaced with 1. The damage
                        // names the player as its source, and 100 fire ticks burn for 5 seconds.
                        entity.setVelocity(entity.getLocation().subtract(loc).toVector().normalize().multiply(2).setY(1));
                        ((LivingEntity) entity).damage(section().getDouble("ability_damage"), player);
                        entity.setFireTicks(100);
                        effected.add(entity);
                        done = true;
                    }

                    if (done) {
                        found = true;
                        Util.spawnParticle(blockLoc, Particle.LAVA, 50, 0.0, 1.0);
                        Util.playSound(blockLoc, Sound.BLOCK_LAVA_EXTINGUISH, 1.0f, 1.0f);
                        // The charge is consumed only when at least one target was hit at this
                        // block.
                        damageDealt.remove(player.getUniqueId());
                        break;
                    } else if (!block.isPassable()) {
                        // if this spot is obscured don't bother looking further
                        break;
                    }
                }

                if (!found) {
                    player.sendMessage(ChatColor.RED + "No target within range");
                }
            } else {
                // Shows the remaining damage rounded to one decimal: with 50 needed and 37.26
                // dealt, 12.74 * 10 rounds to 127, which prints as 12.7.
                player.sendMessage(ChatColor.RED + "Ability not ready! ("
                        + Math.round((section().getDouble("damage_needed") - damageDealt.getOrDefault(player.getUniqueId(), 0.0)) * 10) / 10.0
                        + " damage needed)");
            }
        }
    }
}
