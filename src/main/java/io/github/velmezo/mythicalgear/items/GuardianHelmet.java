/*
 * A leather helmet with a charge-and-release laser. Sneaking while the cooldown is ready stores a
 * deadline 2500 ms ahead in sneaking and schedules a check 50 ticks later that adds the zoom and
 * armor modifiers. While zoom is on the helmet, a task every 5 ticks shows the wearer an aiming
 * marker. Releasing sneak after the deadline strips the modifiers, explodes the first target along
 * the line of sight, draws the beam and starts the cooldown. Separately, being hit while wearing
 * it can rarely curse the attacker with mining fatigue.
 */
package io.github.velmezo.mythicalgear.items;

import io.github.velmezo.mythicalgear.Cooldown;
import io.github.velmezo.mythicalgear.util.Util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BlockIterator;
import org.bukkit.util.Vector;

final class GuardianHelmet extends MythicalItem {
    /**
     * MULTIPLY_SCALAR_1 scales by one plus the amount, so -1.0 multiplies movement speed by zero
     * while charged. The same instance also marks a charged helmet, since the aiming task looks
     * for it with contains.
     */
    private final AttributeModifier zoom = new AttributeModifier(UUID.randomUUID(), "zoom", -1.0,
            AttributeModifier.Operation.MULTIPLY_SCALAR_1, EquipmentSlot.HEAD);
    private final AttributeModifier armor = new AttributeModifier(UUID.randomUUID(), "armor", 1.0,
            AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HEAD);

    private Cooldown cooldown;
    /**
     * Maps a player UUID to the time in milliseconds after which the charge counts as complete. An
     * entry lives from the start of a sneak until sneak is toggled again.
     */
    private Map<UUID, Long> sneaking;

    GuardianHelmet() {
        super(Material.LEATHER_HELMET);
    }

    @Override
    void onInit() {
        // The cast relies on the base material being leather armor, whose meta is
        // LeatherArmorMeta.
        LeatherArmorMeta meta = (LeatherArmorMeta) itemStack.getItemMeta();
        meta.setColor(Color.fromRGB(20, 184, 255));
        itemStack.setItemMeta(meta);

        cooldown = new Cooldown();
        sneaking = new HashMap<>();

        // Every 5 ticks, for each charging player who is online, wearing the helmet and has zoom
        // attached, walks blocks along the view up to laser_max_distance. It shows only that
        // player a red dust burst where the shot would land.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            for (UUID uuid : sneaking.keySet()) {
                Player player = Bukkit.getPlayer(uuid);
                if (player == null) {
                    continue;
                }

                if (Items.match(player.getEquipment().getHelmet()) != Items.GUARDIAN_HELMET) {
                    continue;
                }

                Collection<AttributeModifier> attr = player.getEquipment()
                        .getHelmet().getItemMeta().getAttributeModifiers(Attribute.GENERIC_MOVEMENT_SPEED);
                if (attr != null && attr.contains(zoom)) {

                    BlockIterator iterator = new BlockIterator(player, section().getInt("laser_max_distance"));
                    while (iterator.hasNext()) {
                        boolean done = false;
                        Block block = iterator.next();

                        nextEntity:
                        for (Entity entity : block.getWorld().getNearbyEntities(block.getLocation(), 0.5, 0.5, 0.5)) {
                            if (!(entity instanceof LivingEntity) || entity.equals(player)) {
                                continue;
                            }

                            // Entities carrying "exception" metadata owned by this plugin are
                            // skipped as if absent.
                            for (MetadataValue m : entity.getMetadata("exception")) {
                                if (m.getOwningPlugin().equals(plugin)) {
                                    continue nextEntity;
                                }
                            }

                            done = true;
                        }

                        // The walk also stops at a non-passable block or at the last block in
                        // range, so a shot with no target still marks the wall or the far end.
                        if (!block.isPassable() || !iterator.hasNext()) {
                            done = true;
                        }

                        if (done) {
                            Location loc = block.getLocation();
                            player.spawnParticle(Particle.REDSTONE, loc,
                                    50, 1.0, 1.0, 1.0, new Particle.DustOptions(Color.RED, 2));
                            break;

                        }
                    }
                }
            }
        }, 0, 5);
    }


    @EventHandler
    void sneak(PlayerToggleSneakEvent e) {
        Player player = e.getPlayer();
        ItemStack item = player.getEquipment().getHelmet();
        // Toggling sneak without the helmet clears any pending charge.
        if (Items.match(item) != Items.GUARDIAN_HELMET) {
            sneaking.remove(player.getUniqueId());
            return;
        }

        if (e.isSneaking()) {
            if (cooldown.ready(player)) {
                // For example, sneaking at t=10000 stores 12500, and the shot is ready once the
                // player releases after 12500.
                sneaking.put(player.getUniqueId(), System.currentTimeMillis() + 2500);

                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> {
                    // 50 ticks is about 2500 ms at 20 ticks per second. The time test passes only
                    // once at least 2400 ms have passed since the stored sneak start. A task left
                    // over from an earlier, released sneak therefore fails it when the player has
                    // sneaked again.
                    if (sneaking.containsKey(player.getUniqueId())
                            && System.currentTimeMillis() - sneaking.get(player.getUniqueId()) > -100) {
                        ItemMeta meta = item.getItemMeta();
                        meta.addAttributeModifier(Attribute.GENERIC_MOVEMENT_SPEED, zoom);
                        meta.addAttributeModifier(Attribute.GENERIC_ARMOR, armor);
                        item.setItemMeta(meta);

                        player.playSound(player.getLocation(), Sound.ENTITY_GUARDIAN_AMBIENT_LAND, 1.0f, 1.0f);
                    }
                }, 50L); // zoom in only if still sneaking after 50 ticks
            } else {
                player.sendMessage(ChatColor.RED + "On Cooldown! (" + cooldown.getSecondsRemaining(player, true) + " seconds)");
            }
        } else {
            // Releasing before the deadline only drops the entry, with no shot and no cooldown.
            // Releasing after it, for example at 13000 with 12500 stored, removes the modifiers
            // and fires.
            if (sneaking.containsKey(player.getUniqueId())
                    && System.currentTimeMillis() - sneaking.get(player.getUniqueId()) > 0) {
                ItemMeta meta = item.getItemMeta();
                meta.removeAttributeModifier(Attribute.GENERIC_MOVEMENT_SPEED, zoom);
                meta.removeAttributeModifier(Attribute.GENERIC_ARMOR, armor);
                item.setItemMeta(meta); // first remove zoom modifier

                // laser beam

                BlockIterator iterator = new BlockIterator(player, section().getInt("max_distance"));
                // This walk stops at the first block holding a living, non-excepted entity other
                // than the shooter, at a non-passable block, or at the end of range.
                while (iterator.hasNext()) {
                    boolean done = false;
                    Block block = iterator.next();
                    Location loc = block.getLocation();

                    nextEntity:
                    for (Entity entity : block.getWorld().getNearbyEntities(block.getLocation(), 0.5, 0.5, 0.5)) {
                        if (!(entity instanceof LivingEntity) || entity.equals(player)) {
                            continue;
                        }

                        for (MetadataValue m : entity.getMetadata("exception")) {
                            if (m.getOwningPlugin().equals(plugin)) {
                                continue nextEntity;
                            }
                        }

                        done = true;
                    }

                    if (!block.isPassable() || !iterator.hasNext()) {
                        done = true;
                    }

                    if (done) {
                        // Explosion power, fire and block breaking come from config, and the
                        // player is passed as the source of the explosion.
                        loc.getWorld().createExplosion(loc, (float)
                                        section().getDouble("explosion_power"),
                                section().getBoolean("set_fire"),
                                section().getBoolean("break_blocks"), player);
                        for (int i = 0; i < 10; i++) {
                            player.getWorld().playSound(player.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, SoundCategory.MASTER,
                                    2, 2);
                        }

                        Location eye = player.getEyeLocation();
                        Vector addend = eye.getDirection().multiply(0.25);
                        double distance = loc.distance(eye);

                        // Draws the beam from the eye toward the hit block in 0.25-block steps, so
                        // a distance of 10 gives 40 steps. Each step places an exact red point and
                        // a wider white scatter, with force set so the particles show at long
                        // range.
                        for (int i = 0; i < (distance / 0.25); i++) {
                            eye = eye.add(addend);
                            eye.getWorld().spawnParticle(Particle.REDSTONE, eye, 1, 0.0, 0.0, 0.0,
                                    0.0, new Particle.DustOptions(Color.RED, 2.0f), true);

                            eye.getWorld().spawnParticle(Particle.REDSTONE, eye, 1, 1.0, 1.0, 1.0,
                                    0.0, new Particle.DustOptions(Color.WHITE, 1.5f), true);
                        }

                        break;
                    }
                }
                cooldown.put(player, section().getDouble("cooldown"));
            }

            // Cleared on every release, whether or not the laser fired, so the next sneak starts a
            // fresh charge.
            sneaking.remove(player.getUniqueId());
        }
    }

    @EventHandler
    void hit(EntityDamageByEntityEvent e) {
        // Applies when a living entity wearing the helmet is hit by another living entity.
        // Projectiles are not living entities, so ranged shots skip this.
        if (e.getEntity() instanceof LivingEntity
                && Items.match(((LivingEntity) e.getEntity()).getEquipment().getHelmet()) == Items.GUARDIAN_HELMET
                && e.getDamager() instanceof LivingEntity) {

            if (Util.randomBool(0.01)) {
                LivingEntity damager = (LivingEntity) e.getDamager();
                // Passes 0.01 to Util.randomBool. On success the attacker gets mining fatigue for
                // 900 ticks (45 seconds at 20 ticks per second) at amplifier 2, which is level
                // III.
                damager.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 900, 2));
                if (damager instanceof Player) {
                    Player player = (Player) damager;
                    player.spawnParticle(Particle.MOB_APPEARANCE, player.getLocation(), 1);
                    player.playSound(player.getLocation(), Sound.ENTITY_ELDER_GUARDIAN_CURSE, 1.0f, 1.0f);
                }
            }
        }
    }
}
