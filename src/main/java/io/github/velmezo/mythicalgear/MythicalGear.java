/*
 * Plugin entry point: on enable it writes config defaults to disk, sets up the items and binds the
 * mythicalgear command to Cmd; on disable it cleans up the items.
 */
package io.github.velmezo.mythicalgear;

import io.github.velmezo.mythicalgear.items.Items;

import org.bukkit.plugin.java.JavaPlugin;

public final class MythicalGear extends JavaPlugin {

    @Override
    public void onEnable() {
        getConfig().options().copyDefaults(true);
        saveConfig();

        Items.init(this);

        getCommand("mythicalgear").setExecutor(new Cmd(this));
    }

    @Override
    public void onDisable() {
        Items.cleanUp();
    }
}
