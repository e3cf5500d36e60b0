/*
 * Handles the mythicalgear command and the chest menus it opens. onCommand picks help, items, give
 * or reload by the lowercased first argument, each behind its own permission node. onTabComplete
 * offers the same names, then online players and enabled item names. onGUIClick tells the menus
 * apart by marker strings from Util.invis added to their titles. The give map carries the chosen
 * target from the give command to the later click in the give menu, and reload must register this
 * listener again because it clears every handler of the plugin.
 */
package io.github.velmezo.mythicalgear;

import io.github.velmezo.mythicalgear.items.Items;
import io.github.velmezo.mythicalgear.util.ItemStackBuilder;
import io.github.velmezo.mythicalgear.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.StringUtil;

final class Cmd implements TabExecutor, Listener {

    private final MythicalGear plugin;
    /**
     * Maps the sender who opened the give menu to the player who should receive the item; filled
     * by give with no item argument and emptied when an item is clicked in that menu.
     */
    private final Map<CommandSender, Player> give = new HashMap<>();

    Cmd(MythicalGear plugin) {
        this.plugin = plugin;

        // Registered here so menu clicks are handled as soon as the command object exists.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendMainMessage(sender);
        } else {
            // Subcommand names match in any case, but the item name in give does not, since
            // Items.valueOf compares the exact enum constant name.
            switch (args[0].toLowerCase()) {
                case "?":
                case "help":
                    if (!sender.hasPermission("mythicalgear.command.help")) {
                        sender.sendMessage(ChatColor.RED + "You don't have permission to do this.");
                        break;
                    }

                    sender.sendMessage("");
                    sender.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + plugin.getDescription().getFullName());
                    sender.sendMessage(ChatColor.BLUE + "/mg help" + ChatColor.GRAY + " Displays this");
                    if (sender.hasPermission("mythicalgear.command.items"))
                        sender.sendMessage(ChatColor.BLUE + "/mg items" + ChatColor.GRAY + " View all mythical items");
                    if (sender.hasPermission("mythicalgear.command.give"))
                        sender.sendMessage(ChatColor.BLUE + "/mg give <player> [item]" + ChatColor.GRAY + " Give a mythical item to a player");
                    if (sender.hasPermission("mythicalgear.command.reload"))
                        sender.sendMessage(ChatColor.BLUE + "/mg reload" + ChatColor.GRAY + " Reloads config");
                    sender.sendMessage("");
                    break;
                case "items":
                    if (!sender.hasPermission("mythicalgear.command.items")) {
                        sender.sendMessage(ChatColor.RED + "You don't have permission to do this.");
                        break;
                    }

                    if (sender instanceof Player) {
                        ((Player) sender).openInventory(createItemsGUI());
                    } else
                        sender.sendMessage(ChatColor.RED + "Only players can do this.");
                    break;
                case "give":
                    if (!sender.hasPermission("mythicalgear.command.give")) {
                        sender.sendMessage(ChatColor.RED + "You don't have permission to do this.");
                        break;
                    }

                    if (args.length < 2) {
                        sender.sendMessage(ChatColor.BLUE + "Usage: /mg give <Player> OR /mg give <Player> <Item>");
                        break;
                    }

                    Player player = Bukkit.getPlayer(args[1]);
                    if (player == null) {
                        sender.sendMessage(ChatColor.RED + "Player '" + args[1] + "' not found");
                        break;
                    }

                    // With only a player named, a player sender picks the item from a menu; the
                    // target is kept in give because the click arrives later as a separate event.
                    if (args.length < 3) {
                        if (sender instanceof Player) {
                            give.put(sender, player);
                            ((Player) sender).openInventory(createGiveGUI());
                            break;
                        } else {
                            sender.sendMessage(ChatColor.RED + "Only players can do this.");
                            break;
                        }
                    }

                    try {
                        // valueOf throws IllegalArgumentException for an unknown name, caught
                        // below, while an existing but disabled item is refused on its own so the
                        // two messages differ.
                        Items i = Items.valueOf(args[2]);
                        if (i.isEnabled()) {
                            ItemStack stack = i.getItemStack();
                            sender.sendMessage(ChatColor.LIGHT_PURPLE + "Giving " + ChatColor.DARK_PURPLE + "[" + stack.getItemMeta().getDisplayName() + ChatColor.RESET + ChatColor.DARK_PURPLE + "] " + ChatColor.LIGHT_PURPLE +"to " + player.getName());
                            player.sendMessage(ChatColor.LIGHT_PURPLE + "You have received " + ChatColor.DARK_PURPLE + "[" + stack.getItemMeta().getDisplayName() + ChatColor.RESET + ChatColor.DARK_PURPLE + "]");
                            player.getInventory().addItem(stack);
                        } else {
                            sender.sendMessage(ChatColor.RED + "'" + args[2] + "' is not enabled");
                        }
                    } catch (IllegalArgumentException e) {
                        sender.sendMessage(ChatColor.RED + "'" + args[2] + "' is not a valid item");
                    }
                    break;
                case "reload":
                    if (!sender.hasPermission("mythicalgear.command.reload")) {
                        sender.sendMessage(ChatColor.RED + "You don't have permission to do this.");
                        break;
                    }

                    plugin.reloadConfig();
                    // Unregistering removes all listeners of the plugin, this one included, so it
                    // is registered again after Items.init runs; without that, menu clicks would
                    // stop being handled.
                    HandlerList.unregisterAll(plugin);
                    Items.init(plugin);
                    Bukkit.getPluginManager().registerEvents(this, plugin);

                    sender.sendMessage(ChatColor.BLUE + "Configuration reloaded.");
                    break;
                default:
                    sender.sendMessage(ChatColor.RED + "Not sure what you meant by '" + args[0] + "'");
            }
        }
        return true;
    }

    private void sendMainMessage(CommandSender sender) {
        sender.sendMessage(ChatColor.BLUE + "Running " + ChatColor.DARK_PURPLE + ChatColor.BOLD + plugin.getDescription().getFullName());
        if (sender.hasPermission("mythicalgear.command.help"))
            sender.sendMessage(ChatColor.LIGHT_PURPLE + "Use " + ChatColor.BLUE + "/mg help " + ChatColor.LIGHT_PURPLE + "to view available commands.");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The argument count tells which word is being typed; copyPartialMatches keeps the options
        // that start with the typed text, ignoring case.
        switch (args.length) {
            case 1:
                List<String> options = new ArrayList<>();
                if (sender.hasPermission("mythicalgear.command.help"))
                    options.add("help");
                if (sender.hasPermission("mythicalgear.command.items"))
                    options.add("items");
                if (sender.hasPermission("mythicalgear.command.give"))
                    options.add("give");
                if (sender.hasPermission("mythicalgear.command.reload"))
                    options.add("reload");
                return StringUtil.copyPartialMatches(args[0], options, new ArrayList<>());
            // When the first argument isn't give, this case falls into case 3, whose identical
            // check also fails, so an empty list is returned.
            case 2:
                if (args[0].equalsIgnoreCase("give")) {
                    List<String> list = new ArrayList<>();
                    for (Player p : Bukkit.getOnlinePlayers())
                        list.add(p.getName());
                    return StringUtil.copyPartialMatches(args[1], list, new ArrayList<>());
                }
            case 3:
                if (args[0].equalsIgnoreCase("give")) {
                    // Only enabled items are offered, matching what the give branch of onCommand
                    // accepts.
                    List<String> list = new ArrayList<>();
                    for (Items i : Items.values()) {
                        if (i.isEnabled())
                            list.add(i.name());
                    }
                    return StringUtil.copyPartialMatches(args[2], list, new ArrayList<>());
                }
                break;
        }
        return new ArrayList<>();
    }

    @EventHandler
    void onGUIClick(InventoryClickEvent e) {
        HumanEntity player = e.getWhoClicked();
        // The title of the view the clicker has open decides which menu this is, by the marker
        // string each menu puts in its title.
        String title = player.getOpenInventory().getTitle();

        if (title.contains(Util.invis("MYTHICALGEARGIVE"))) {
            Items i = Items.match(e.getCurrentItem());
            // Clicks in the player's own inventory or on a slot with no matching item give
            // nothing, but the event is still cancelled below.
            if (!(e.getClickedInventory() instanceof PlayerInventory) && i != null) {
                ItemStack stack = i.getItemStack();
                // The clicker is the same object stored as the sender in give, so the lookup finds
                // the target chosen by the command.
                Player receiver = give.get(player);

                receiver.getInventory().addItem(stack);
                player.sendMessage(ChatColor.LIGHT_PURPLE + "Giving " + ChatColor.DARK_PURPLE + "[" + stack.getItemMeta().getDisplayName() + ChatColor.RESET + ChatColor.DARK_PURPLE + "] " + ChatColor.LIGHT_PURPLE +"to " + receiver.getName());
                receiver.sendMessage(ChatColor.LIGHT_PURPLE + "You have received " + ChatColor.DARK_PURPLE + "[" + stack.getItemMeta().getDisplayName() + ChatColor.RESET + ChatColor.DARK_PURPLE + "]");

                player.closeInventory();
                // The entry is dropped once the item is given, so a later click needs a new give
                // command.
                give.remove(player);
            }
            // Cancelling every click in these menus keeps their display items from being taken or
            // moved.
            e.setCancelled(true);
        } else if (title.contains(Util.invis("MYTHICALGEARITEMS"))) {
            ItemStack stack = e.getCurrentItem();
            Items item = Items.match(stack);
            if (!(e.getClickedInventory() instanceof PlayerInventory) && item != null) {
                // The recipe view has 54 slots, six rows, and is titled with the item's name
                // stripped of colours plus the crafts marker, which the last branch of this
                // handler reacts to.
                Inventory inv = Bukkit.createInventory(null, 54, ChatColor.stripColor(stack.getItemMeta().getDisplayName()) + Util.invis("MYTHICALGEARCRAFTS"));

                if (item.isCraftEnabled()) {
                    Material[] recipe = item.getRecipe();
                    // Lays the nine recipe materials out as a 3x3 grid in columns 3 to 5 of the
                    // top rows: i 0 to 2 go to slots 3 to 5, i 3 to 5 to 12 to 14 (3 + 3 + 6 for i
                    // = 3), i 6 to 8 to 21 to 23.
                    for (int i = 0; i < 9; i++)
                        inv.setItem(i + 3 + ((i / 3) * 6), new ItemStack(recipe[i]));
                } else {
                    inv.setItem(13, new ItemStackBuilder(Material.REDSTONE_BLOCK).setName(ChatColor.RED + "Craft is disabled!").build());
                }
                // The finished item sits at slot 40, the middle of row five, with the back arrow
                // directly below at 49.
                inv.setItem(40, item.getItemStack());
                inv.setItem(49, new ItemStackBuilder(Material.ARROW).setName(ChatColor.GREEN + "Go Back").build());
                player.openInventory(inv);
            }
            e.setCancelled(true);
        } else if (title.contains(Util.invis("MYTHICALGEARCRAFTS"))) {
            // Only the arrow slot 49 in the recipe view does anything, reopening the item list.
            if (!(e.getClickedInventory() instanceof PlayerInventory) && e.getSlot() == 49) {
                player.openInventory(createItemsGUI());
            }
            e.setCancelled(true);
        }
    }

    private Inventory createItemsGUI() {
        Items[] values = Items.values();
        // Rounds the item count up to whole nine-slot rows: 10 items give 10 + 8 - 0 = 18, and 9
        // give 9 + 8 - 8 = 9. Disabled items are counted too, so some slots may stay empty.
        Inventory inv = Bukkit.createInventory(null, values.length + 8 - (values.length-1) % 9, "Mythical Gear:" + Util.invis("MYTHICALGEARITEMS"));
        for (Items item : values) {
            if (item.isEnabled()) {
                // The stack is cloned before the builder adds a blank line and the click hint, so
                // the lore goes on a copy rather than on the stack getItemStack returned.
                inv.addItem(new ItemStackBuilder(item.getItemStack().clone()).addLore("").addLore(ChatColor.GREEN + "Click to view crafting recipe!").build());
            }
        }

        return inv;
    }

    private Inventory createGiveGUI() {
        Items[] values = Items.values();
        // Same sizing and layout as the item list, but the give marker in the title sends clicks
        // to the give branch of onGUIClick.
        Inventory inv = Bukkit.createInventory(null, values.length + 8 - (values.length-1) % 9, "Select Item:" + Util.invis("MYTHICALGEARGIVE"));
        for (Items item : values) {
            if (item.isEnabled()) {
                inv.addItem(new ItemStackBuilder(item.getItemStack().clone()).addLore("").addLore(ChatColor.GREEN + "Click to give to player!").build());
            }
        }

        return inv;
    }
}
