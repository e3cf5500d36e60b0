/*
 * Gives the Mjolnir axe its right-click ability: with the item in the main hand and the player's
 * cooldown ready, it restarts the cooldown and walks the blocks along the player's sight, up to
 * ability_max_distance, striking lightning once. While the cooldown runs, the player is told the
 * seconds left instead.
 */
package io.github.velmezo.mythicalgear.items;

import io.github.velmezo.mythicalgear.Cooldown;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.BlockIterator;

final class Mjolnir extends MythicalItem {
    /**
     * Set in onInit rather than in the constructor, so an event handled before onInit runs would
     * throw NullPointerException here.
     */
    private Cooldown cooldown;

    Mjolnir() {
        super(Material.IRON_AXE);
    }

    @Override
    void onInit() {
        cooldown = new Cooldown();
    }

    @EventHandler
    void ability(PlayerInteractEvent e) {
        Player player = e.getPlayer();

        // The HAND check stops the off hand's event for the same click from using the ability a
        // second time.
        if (e.getHand() == EquipmentSlot.HAND
                && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
                && Items.match(player.getInventory().getItemInMainHand()) == Items.MJOLNIR) {

            if (cooldown.ready(player)) {
                cooldown.put(player, section().getDouble("ability_cooldown"));

                // strike the first living entity or solid block in sight, else the end of the range
                BlockIterator iterator = new BlockIterator(player, section().getInt("ability_max_distance"));
                while (iterator.hasNext()) {
                    Block block = iterator.next();
                    // A solid block, or the last block of the range, is the default target. A
                    // passable block midway gives null, so the walk goes on unless an entity is
                    // found at that step.
                    Location target = !block.isPassable() || !iterator.hasNext() ? block.getLocation() : null;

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

                        // Each living entity found overwrites target, other than the player and
                        // those with this plugin's exception metadata. So the last one listed
                        // wins, even over a solid block at the same step.
                        target = entity.getLocation();
                    }

                    if (target != null) {
                        block.getWorld().strikeLightning(target);
                        break;
                    }
                }
            } else {
                player.sendMessage(ChatColor.RED + "On Cooldown! ("
                        + cooldown.getSecondsRemaining(player, true) + " seconds)");
            }
        }
    }
}
