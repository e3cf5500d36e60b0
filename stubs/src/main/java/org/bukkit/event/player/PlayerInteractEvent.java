// Stand-in for the Bukkit API: see README.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Unlike Bukkit's event, this record cannot be cancelled.
 */
public record PlayerInteractEvent(Player player, Action action, EquipmentSlot hand) {

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
