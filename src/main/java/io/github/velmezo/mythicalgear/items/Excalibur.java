/*
 * Gives a diamond sword two effects: melee hits can trigger a mini explosion that adds bonus
 * damage, and right-clicking starts a timed empowered state during which every hit explodes.
 * ability starts both the cooldown and the empowered duration, hit checks the duration, and a
 * per-tick task started in onInit draws crit particles around empowered players. Both trackers are
 * created in onInit, so the event handlers depend on init having run first.
 */
package io.github.velmezo.mythicalgear.items;

import io.github.velmezo.mythicalgear.Cooldown;
import io.github.velmezo.mythicalgear.Duration;
import io.github.velmezo.mythicalgear.util.Util;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

final class Excalibur extends MythicalItem {
    private Cooldown cooldown;
    private Duration duration;

    Excalibur() {
        super(Material.DIAMOND_SWORD);
    }

    @Override
    void onInit() {
        cooldown = new Cooldown();
        duration = new Duration(plugin);

        // Runs every tick (delay 0, period 1) for the players listed by duration.getAll(), which
        // ability fills through duration.put. Particles appear only while the player is online and
        // holding Excalibur in the main hand, so swapping items hides them without ending the
        // duration.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            for (UUID uuid : duration.getAll()) {
                Player player = Bukkit.getPlayer(uuid);
                if (player == null) {
                    continue;
                }

                Location loc = player.getLocation().add(0, player.getHeight() / 2, 0);
                if (Items.match(Objects.requireNonNull(player.getEquipment()).getItemInMainHand()) == Items.EXCALIBUR) {
                    Util.spawnParticle(loc, Particle.CRIT_MAGIC, 5, 1.0, 1.0);
                }
            }
        }, 0, 1);
    }

    @EventHandler
    void hit(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof LivingEntity)) {
            return;
        }

        LivingEntity damager = (LivingEntity) e.getDamager();

        // Only direct melee hits count. While the ability duration is active, every such hit
        // explodes; otherwise it explodes with the configured mini_explosion_chance. For example,
        // damage 7 with mini_explosion_damage 4 becomes 11.
        if (e.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK
                && Items.match(Objects.requireNonNull(damager.getEquipment()).getItemInMainHand()) == Items.EXCALIBUR
                && (duration.has(damager) || Util.randomBool(section().getDouble("mini_explosion_chance")))) {

            Entity entity = e.getEntity();
            Location loc = entity.getLocation().add(0, entity.getHeight() / 2, 0);
            Util.spawnParticle(loc, Particle.EXPLOSION_LARGE, 1, 1.0, 0.0);
            Util.playSound(loc, Sound.ENTITY_GENERIC_EXPLODE, 1.0f, 1.0f);

            e.setDamage(e.getDamage() + section().getInt("mini_explosion_damage"));
        }
    }

    @EventHandler
    void ability(PlayerInteractEvent e) {
        Player player = e.getPlayer();

        // Bukkit fires the interact event once for each hand, so requiring HAND keeps one
        // right-click from being handled twice.
        if (e.getHand() == EquipmentSlot.HAND
                && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
                && Items.match(player.getInventory().getItemInMainHand()) == Items.EXCALIBUR) {

            // Both timers start only on a successful use; a click during the cooldown changes
            // nothing and only reports the time remaining.
            if (cooldown.ready(player)) {
                // successfully use ability

                cooldown.put(player, section().getDouble("ability_cooldown"));
                duration.put(player, section().getDouble("ability_duration"));

                Location loc = player.getLocation().add(0, player.getHeight() / 2, 0);
                Util.spawnParticle(loc, Particle.FIREWORKS_SPARK, 50, 1.5, 0.5);
                Util.playSound(loc, Sound.BLOCK_GLASS_BREAK, 1.0f, 1.0f);
                Util.playSound(loc, Sound.ENTITY_FIREWORK_ROCKET_BLAST, 1.0f, 1.0f);
            } else {
                player.sendMessage(ChatColor.RED + "On Cooldown! ("
                        + cooldown.getSecondsRemaining(player, true) + " seconds)");
            }
        }
    }
}
