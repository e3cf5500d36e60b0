// Stand-in for the Bukkit API: see README.md.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/** A living entity with health; a mob's equipment is kept as a player's is. */
public class LivingEntity extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PotionEffect> potionEffects = new ArrayList<>();
    private double health = 20;

    public LivingEntity(String name, Location location) {
        super(name, location);
    }

    public EntityEquipment getEquipment() {
        return inventory;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getHeight() * 0.9, 0);
    }

    public double getHealth() {
        return health;
    }

    public void damage(double amount) {
        health = Math.max(0, health - amount);
    }

    public void damage(double amount, Entity source) {
        // Ignores the source, which Bukkit treats as the damager.
        damage(amount);
    }

    @Override
    public boolean isDead() {
        return health <= 0;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return potionEffects.add(effect);
    }
}
