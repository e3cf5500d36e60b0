// Stand-in for the Bukkit API and the host's part of a Minecraft server (not a server): see README.md.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

    public static final CommandSender CONSOLE = new CommandSender("CONSOLE") {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    private static PluginManager pluginManager;
    private static BukkitScheduler scheduler;
    private static World world;
    private static List<Recipe> recipes;
    private static Map<String, PluginCommand> commands;
    private static Map<String, Map<String, Object>> permissions;
    private static JavaPlugin plugin;

    private Bukkit() {
    }

    /** Reads plugin.yml from the classpath, creates its main class with its data folder under plugins, enables it. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin start(File plugins) throws ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        CONSOLE.messages.clear();
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        world = new World();
        recipes = new ArrayList<>();
        commands = new HashMap<>();
        permissions = (Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of());
        ((Map<String, Map<String, Object>>) yml.get("commands")).forEach((name, properties) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            for (Object alias : (List<Object>) properties.getOrDefault("aliases", List.of()))
                commands.put(alias.toString(), command);
        });
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) yml.get("name");
        plugin.init(new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(plugins, name));
        plugin.onEnable();
        return plugin;
    }

    public static void stop() {
        plugin.onDisable();
    }

    /** The default that plugin.yml gives a permission: true, false, op or not op; op when it declares none. */
    public static String permissionDefault(String permission) {
        return String.valueOf(permissions.getOrDefault(permission, Map.of()).getOrDefault("default", "op"));
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The console: players named as arguments are online, each line of standard input is a console command. */
    public static void main(String[] args) throws Exception {
        start(new File("plugins"));
        for (String name : args)
            new Player(name, new Location(world, 0, 64, 0, 0, 0));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank())
                continue;
            try {
                dispatchCommand(CONSOLE, line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            List<CommandSender> receivers = new ArrayList<>(getOnlinePlayers());
            receivers.add(0, CONSOLE);
            for (CommandSender receiver : receivers) {
                for (String message : receiver.messages)
                    System.out.println("[" + receiver.getName() + "] " + ChatColor.stripColor(message));
                receiver.messages.clear();
            }
        }
        stop();
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static World getWorld() {
        return world;
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public static List<Player> getOnlinePlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : world.entities)
            if (entity instanceof Player)
                players.add((Player) entity);
        return players;
    }

    /**
     * Bukkit also matches a name by its prefix when no exact name is online; this stub finds only
     * exact names, ignoring case.
     */
    public static Player getPlayer(String name) {
        for (Player player : getOnlinePlayers())
            if (player.getName().equalsIgnoreCase(name))
                return player;
        return null;
    }

    public static Player getPlayer(UUID uuid) {
        for (Player player : getOnlinePlayers())
            if (player.getUniqueId().equals(uuid))
                return player;
        return null;
    }

    /**
     * The owner is ignored and any size is accepted; Bukkit keeps the owner as the inventory's
     * holder and rejects sizes that are not a multiple of 9.
     */
    public static Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public static boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }
}
