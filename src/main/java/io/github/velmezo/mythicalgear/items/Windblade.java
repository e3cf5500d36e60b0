/*
 * Defines an iron sword whose right-click in the air fires a gust that hops forward four blocks
 * per tick, knocking back and damaging the living entities it meets. onInit reads the cooldown and
 * charge settings from the item's config section and adds hand attributes to the item. ability
 * checks which hand was used and whether a charge is ready, then calls wind. wind reschedules
 * itself once per tick until the gust hits something, meets a solid block or reaches its
 * configured range.
 */
package io.github.velmezo.mythicalgear.items;

import io.github.velmezo.mythicalgear.ChargedCooldown;
import io.github.velmezo.mythicalgear.util.ItemStackBuilder;
import io.github.velmezo.mythicalgear.util.Util;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

final class Windblade extends MythicalItem
{
    /**
     * Created in onInit from the config section; ability checks and records it for each player who
     * uses the sword.
     */
    private ChargedCooldown cooldown;

    Windblade()
    {
        super(Material.IRON_SWORD);
    }

    @Override
    void onInit()
    {
        cooldown = new ChargedCooldown(section().getDouble("ability_cooldown"), section().getInt("ability_max_charges"));

        // The -2.4 attack speed applies only in the main hand, while the two ADD_SCALAR modifiers
        // raise movement speed by 20% with the sword in either hand. build writes the changed meta
        // back to the inherited itemStack.
        new ItemStackBuilder(itemStack)
            .addAttribute(Attribute.GENERIC_ATTACK_SPEED, new AttributeModifier(UUID.randomUUID(), "attack_speed", -2.4, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND))
            .addAttribute(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeModifier(UUID.randomUUID(), "windblade", 0.2, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlot.HAND))
            .addAttribute(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeModifier(UUID.randomUUID(), "windblade", 0.2, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlot.OFF_HAND))
            .build();
    }

    @EventHandler
    void ability(PlayerInteractEvent e)
    {
        Player player = e.getPlayer();
        boolean main = Items.match(player.getInventory().getItemInMainHand()) == Items.WINDBLADE;
        boolean off = Items.match(player.getInventory().getItemInOffHand()) == Items.WINDBLADE;

        // With a windblade in both hands, only the main hand triggers the ability
        if (e.getAction() == Action.RIGHT_CLICK_AIR && (!(main && off && e.getHand() == EquipmentSlot.OFF_HAND)))
        {
            // The event's hand must be the one holding the windblade, so right-clicking with the
            // other hand's item does nothing here.
            if (main && e.getHand() == EquipmentSlot.HAND || off && e.getHand() == EquipmentSlot.OFF_HAND)
            {
                if (cooldown.ready(player))
                {
                    cooldown.put(player);

                    Location loc = player.getEyeLocation();
                    // Each hop moves 4 blocks, so the gust starts 4 blocks ahead of the eyes and
                    // the step count is range divided by 4. A range of 20 gives end 5, so steps 0
                    // to 4 run over 5 ticks. A range of 18 gives 4.5, which still allows 5 steps
                    // because recurse is compared against a double.
                    Vector addend = loc.getDirection().multiply(4);
                    double distance = section().getDouble("ability_max_distance");
                    wind(loc.add(addend), addend, loc.getDirection(), player, distance / 4, 0);

                    Util.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1, 1.3f);
                }
                else
                {
                    player.sendMessage(ChatColor.RED + "Ability charging! (" + cooldown.getSecondsRemaining(player, true) + " seconds)");
                }
            }
        }
    }

    private void wind(Location loc, Vector addend, Vector direction, Entity user, double end, int recurse)
    {
        if (recurse >= end) return;

        // Each step runs one tick later on the main thread, so the gust travels visibly and its
        // world access stays synchronous.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () ->
        {
            // Samples four points one block apart, since direction is a unit vector, covering the
            // segment up to the next hop.
            for (int i = 0; i < 4; i++)
            {
                Location tempLoc = loc.clone().add(direction.clone().multiply(i));
                tempLoc.getWorld().spawnParticle(Particle.SWEEP_ATTACK, tempLoc, 1, 0, 0, 0, 0, null, true);

                boolean done = false;

                nextEntity: for (Entity entity : tempLoc.getWorld().getNearbyEntities(tempLoc, 2, 2, 2))
                {
                    if (entity instanceof LivingEntity && !(entity.equals(user)))
                    {
                        // Only "exception" metadata owned by this plugin exempts an entity; the
                        // same key set by other plugins is ignored.
                        for (MetadataValue m : entity.getMetadata("exception"))
                            if (m.getOwningPlugin().equals(plugin))
                                continue nextEntity;

                        // Knockback keeps the gust's heading scaled by 2 but forces an upward Y of
                        // 1. Every eligible entity within 2 blocks of the point is hit, not only
                        // the nearest.
                        entity.setVelocity(direction.clone().multiply(2).setY(1));
                        ((LivingEntity)entity).damage(section().getDouble("ability_damage"));
                        done = true;
                    }

                }

                // Stops at the first point that hit anything or lies in a solid block, bursting
                // clouds there; no later points or steps run.
                if (done || !tempLoc.getWorld().getBlockAt(tempLoc).isPassable())
                {
                    Util.spawnParticle(tempLoc, Particle.CLOUD, 15, 1, 0);
                    return;
                }
            }

            // loc.add changes the same Location object, so each step starts 4 blocks further
            // along, and the heading is unchanged because add keeps yaw and pitch.
            wind(loc.add(addend), addend, loc.getDirection(), user, end, recurse + 1);
        }, 1L);
    }
}
