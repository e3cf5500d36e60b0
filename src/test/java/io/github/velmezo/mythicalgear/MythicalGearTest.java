/*
 * Runs the plug-in end to end against the Bukkit classes under stubs. Each test starts a fresh
 * server in a temporary plugins folder and places two players: Steve, an operator at z 0.5, and
 * Alex, not an operator, at z -4.5. Tests then dispatch commands, fire events and advance the
 * scheduler. They assert on the messages senders got and on what the world recorded: particles,
 * lightning, explosions, and entity health, fire and velocity. The private helpers share the
 * fields set in start, so start must run before any of them.
 */
package io.github.velmezo.mythicalgear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velmezo.mythicalgear.items.Items;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in as the stand-in server does, then acts as players do. */
class MythicalGearTest {

    /**
     * JUnit gives each test its own empty folder, so a config.yml rewritten by one test never
     * reaches another.
     */
    @TempDir
    File plugins;
    /**
     * Written when the plug-in enables; tests overwrite it and then reload or restart to make the
     * plug-in read it again.
     */
    File config;
    World world;
    Player steve;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        // Must run before the players are made, because they are placed in the world this start
        // provides.
        Bukkit.start(plugins);
        config = new File(plugins, "MythicalGear/config.yml");
        world = Bukkit.getWorld();
        // Only Steve is op, so permissions that default to op, such as give and reload, pass for
        // him and fail for Alex.
        steve = new Player("Steve", at(0));
        steve.op = true;
        alex = new Player("Alex", at(-5));
    }

    @AfterEach
    void stop() {
        Bukkit.stop();
    }

    /**
     * Places an entity at a block centre straight ahead of yaw 0, which faces +z. For example,
     * at(10) gives (0.5, 64, 10.5), ten blocks in front of Steve.
     */
    private Location at(double z) {
        return new Location(world, 0.5, 64, z + 0.5, 0, 0);
    }

    private static void run(CommandSender sender, String line) {
        Bukkit.dispatchCommand(sender, line);
    }

    private static String said(CommandSender sender) {
        // Reads only the newest message, with colour codes stripped. It throws
        // IndexOutOfBoundsException if the sender got none.
        return ChatColor.stripColor(sender.messages.get(sender.messages.size() - 1));
    }

    private static List<String> allSaid(CommandSender sender) {
        List<String> lines = new ArrayList<>();
        sender.messages.forEach(message -> lines.add(ChatColor.stripColor(message)));
        // Clearing the log makes the next allSaid see only the messages that followed, which
        // mainMessageAndHelpFollowPermissions relies on.
        sender.messages.clear();
        return lines;
    }

    private static <T> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        // Returns the same event, so a caller can read isCancelled or getDamage after every
        // listener has run.
        return event;
    }

    private InventoryClickEvent click(Player player, int slot) {
        return call(new InventoryClickEvent(player, player.getOpenInventory().getTopInventory(), slot));
    }

    private void hold(Items item) {
        // The console gives the item, and it lands in Steve's main hand, as giveByName checks.
        run(Bukkit.CONSOLE, "mg give Steve " + item);
    }

    private void rightClick() {
        call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
    }

    /** A right click on a block also fires the off hand's event, which says nothing. */
    private void offHandAlsoClicks() {
        int heard = steve.messages.size();
        // A block click fires a second event for the off hand. It must add no message, or an item
        // would answer one click twice.
        call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.OFF_HAND));
        assertEquals(heard, steve.messages.size());
    }

    @Test
    void enableWritesConfigBuildsItemsAndRegistersRecipes() {
        assertTrue(config.isFile());
        List<Items> crafted = new ArrayList<>();
        // One recipe per item, registered in the same order as Items.values().
        Bukkit.recipeIterator().forEachRemaining(recipe -> crafted.add(Items.match(recipe.getResult())));
        assertEquals(List.of(Items.values()), crafted);
        for (Items item : Items.values()) {
            assertEquals(item, Items.match(item.getItemStack()));
            assertFalse(item.getItemStack().getItemMeta().getEnchants().isEmpty());
        }
        assertEquals("\u00A7b\u00A7lExcalibur", Items.EXCALIBUR.getItemStack().getItemMeta().getDisplayName());
        assertEquals(Map.of(Enchantment.SHARPNESS, 5), Items.EXCALIBUR.getItemStack().getItemMeta().getEnchants());
    }

    @Test
    void unknownEnchantmentStopsTheLoad() throws Exception {
        Files.writeString(config.toPath(), "items:\n  WINDBLADE:\n    ench:\n    - bogus:1\n");
        Exception e = assertThrows(IllegalArgumentException.class, () -> Bukkit.start(plugins));
        assertTrue(e.getMessage().contains("bogus"));
    }

    @Test
    void mainMessageAndHelpFollowPermissions() {
        run(alex, "mythicalgear");
        // With no sub-command Alex gets two lines, and "?" is taken as help.
        assertEquals(List.of("Running MythicalGear v1.0.0", "Use /mg help to view available commands."), allSaid(alex));
        run(alex, "mg ?");
        // Help lists only the commands the sender may use: Alex gets 5 lines. Steve's 7 add the
        // give and reload lines, since the blank, header, help and items lines are shared.
        assertEquals(List.of("", "MythicalGear v1.0.0", "/mg help Displays this", "/mg items View all mythical items", ""), allSaid(alex));
        run(steve, "mg help");
        assertEquals(7, allSaid(steve).size());

        // An attached false overrides plugin.yml's default, so help is denied outright.
        alex.permissions.put("mythicalgear.command.help", false);
        run(alex, "mg help");
        assertEquals(List.of("You don't have permission to do this."), allSaid(alex));
        run(alex, "mg");
        // With help denied, bare mg drops its hint line and says only one line.
        assertEquals(1, allSaid(alex).size());
    }

    @Test
    void unknownSubCommand() {
        run(steve, "mg fly");
        assertEquals("Not sure what you meant by 'fly'", said(steve));
    }

    @Test
    void itemsGuiShowsRecipesAndGoesBack() throws Exception {
        run(Bukkit.CONSOLE, "mg items");
        assertEquals("Only players can do this.", said(Bukkit.CONSOLE));

        run(steve, "mg items");
        assertTrue(steve.getOpenInventory().getTitle().startsWith("Mythical Gear:"));
        // Slot 0 is the first item, Excalibur; clicking it opens that item's recipe view, and the
        // click is cancelled so nothing is taken.
        assertTrue(click(steve, 0).isCancelled());
        Inventory recipe = steve.getOpenInventory().getTopInventory();
        List<Material> ingredients = new ArrayList<>();
        // The grid sits in columns 3 to 5 of rows 0 to 2 of a nine-wide inventory. For example,
        // slot 12 is row 1, column 3 (1*9+3).
        for (int slot : new int[] {3, 4, 5, 12, 13, 14, 21, 22, 23})
            ingredients.add(recipe.getItem(slot).getType());
        assertEquals(List.of(Material.DIAMOND, Material.DIAMOND_BLOCK, Material.DIAMOND, Material.DIAMOND, Material.DIAMOND_BLOCK,
                Material.DIAMOND, Material.GOLD_INGOT, Material.STICK, Material.GOLD_INGOT), ingredients);
        // Slot 40 is row 4, column 4, below the grid.
        assertEquals(Items.EXCALIBUR, Items.match(recipe.getItem(40)));

        // Slot 49, row 5 column 4, leads back to the item list.
        assertTrue(click(steve, 49).isCancelled());
        assertTrue(steve.getOpenInventory().getTitle().startsWith("Mythical Gear:"));

        Files.writeString(config.toPath(), "items:\n  MJOLNIR:\n    craft_enabled: false\n");
        run(steve, "mg reload");
        run(steve, "mg items");
        // Slot 1 is Mjolnir, the second item. With its craft disabled, the grid's centre slot 13
        // shows the notice, while the result slot still shows the item.
        click(steve, 1);
        assertEquals("Craft is disabled!", ChatColor.stripColor(steve.getOpenInventory().getTopInventory().getItem(13).getItemMeta().getDisplayName()));
        assertEquals(Items.MJOLNIR, Items.match(steve.getOpenInventory().getTopInventory().getItem(40)));
    }

    @Test
    void giveByName() {
        run(Bukkit.CONSOLE, "mg give Steve EXCALIBUR");
        assertEquals(Items.EXCALIBUR, Items.match(steve.getInventory().getItemInMainHand()));
        assertEquals("Giving [Excalibur] to Steve", said(Bukkit.CONSOLE));
        assertEquals("You have received [Excalibur]", said(steve));

        run(Bukkit.CONSOLE, "mg give Nobody EXCALIBUR");
        assertEquals("Player 'Nobody' not found", said(Bukkit.CONSOLE));
        run(Bukkit.CONSOLE, "mg give Steve SPOON");
        assertEquals("'SPOON' is not a valid item", said(Bukkit.CONSOLE));
        run(Bukkit.CONSOLE, "mg give");
        assertEquals("Usage: /mg give <Player> OR /mg give <Player> <Item>", said(Bukkit.CONSOLE));
        run(alex, "mg give Alex EXCALIBUR");
        assertEquals("You don't have permission to do this.", said(alex));
        // A refused give leaves Alex's main hand empty.
        assertNull(alex.getInventory().getItemInMainHand());
    }

    @Test
    void giveThroughGui() {
        run(Bukkit.CONSOLE, "mg give Alex");
        assertEquals("Only players can do this.", said(Bukkit.CONSOLE));

        run(steve, "mg give Alex");
        assertTrue(steve.getOpenInventory().getTitle().startsWith("Select Item:"));
        // In the selection view, slot 1 gives Mjolnir to the player named in the command, Alex,
        // not to the one clicking.
        assertTrue(click(steve, 1).isCancelled());
        assertEquals(Items.MJOLNIR, Items.match(alex.getInventory().getItemInMainHand()));
        assertEquals("Giving [Mjolnir] to Alex", said(steve));
        assertEquals("You have received [Mjolnir]", said(alex));
        // Giving closes the selection view, leaving the player's own inventory view.
        assertEquals("Crafting", steve.getOpenInventory().getTitle());
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        Files.writeString(config.toPath(), "items:\n  EXCALIBUR:\n    name: Caliburn\n  MAGMABLADE:\n    enabled: false\n");
        // Reload reads the rewritten file: Excalibur's name changes, and Magmablade, now disabled,
        // is refused by give.
        run(steve, "mg reload");
        assertEquals("Configuration reloaded.", said(steve));
        assertEquals("Caliburn", Items.EXCALIBUR.getItemStack().getItemMeta().getDisplayName());
        run(steve, "mg give Steve MAGMABLADE");
        assertEquals("'MAGMABLADE' is not enabled", said(steve));
    }

    @Test
    void tabCompletion() {
        PluginCommand mg = Bukkit.getPluginCommand("mg");
        // First-word completions are filtered by permission, so Alex lacks give and reload.
        assertEquals(List.of("help", "items", "give", "reload"), mg.tabComplete(steve, "mg", new String[] {""}));
        assertEquals(List.of("help", "items"), mg.tabComplete(alex, "mg", new String[] {""}));
        // Names match the typed prefix regardless of case: "st" finds Steve but not Alex.
        assertEquals(List.of("Steve"), mg.tabComplete(steve, "mg", new String[] {"give", "st"}));
        // Items starting with "M" come back in Items order.
        assertEquals(List.of("MJOLNIR", "MAGMABLADE"), mg.tabComplete(steve, "mg", new String[] {"give", "Steve", "M"}));
    }

    @Test
    void craftingNeedsThePermission() {
        // The first recipe is Excalibur's, since recipes follow Items order.
        Recipe excalibur = Bukkit.recipeIterator().next();
        alex.permissions.put("mythicalgear.craft.excalibur", false);
        // Denying the item's craft permission cancels the craft for Alex only; Steve, as op, still
        // crafts.
        assertTrue(call(new CraftItemEvent(excalibur, alex)).isCancelled());
        assertEquals("You can't craft this!", said(alex));
        assertFalse(call(new CraftItemEvent(excalibur, steve)).isCancelled());
    }

    @Test
    void excaliburBuffAddsExplosionDamageUntilItEnds() {
        // Two blocks in front of Steve, inside the buff's reach.
        LivingEntity mob = new LivingEntity("Zombie", at(2));
        hold(Items.EXCALIBUR);
        rightClick();
        offHandAlsoClicks();
        assertTrue(world.particles.contains(Particle.FIREWORKS_SPARK));
        EntityDamageByEntityEvent hit = call(new EntityDamageByEntityEvent(steve, mob, DamageCause.ENTITY_ATTACK, 5));
        // With the buff on, a hit of 5 becomes 9, so 4 is added.
        assertEquals(9, hit.getDamage());

        rightClick();
        // Just after use the whole 60.0 second cooldown remains.
        assertTrue(said(steve).startsWith("On Cooldown! (60.0 seconds)"));

        // After 200 ticks one more tick spawns no CRIT_MAGIC particles. Clearing the list first
        // makes that check see only the last tick.
        Bukkit.getScheduler().tick(200);
        world.particles.clear();
        Bukkit.getScheduler().tick(1);
        assertFalse(world.particles.contains(Particle.CRIT_MAGIC));
    }

    @Test
    void mjolnirStrikesLightningAtTheTarget() {
        LivingEntity mob = new LivingEntity("Zombie", at(10));
        hold(Items.MJOLNIR);
        rightClick();
        offHandAlsoClicks();
        assertEquals(1, world.lightning.size());
        // The strike lands exactly on the mob, ten blocks ahead.
        assertEquals(0, world.lightning.get(0).distance(mob.getLocation()), 1e-9);

        rightClick();
        assertTrue(said(steve).startsWith("On Cooldown! ("));
        // The second click is refused, so the count of strikes stays at one.
        assertEquals(1, world.lightning.size());

        // a solid block in sight takes the strike before the mob behind it
        Player thor = new Player("Thor", new Location(world, 10.5, 64, 0.5, 0, 0));
        new LivingEntity("Zombie", new Location(world, 10.5, 64, 10.5, 0, 0));
        // The wall is the block floored from (10.5, 65, 5.5), which is (10, 65, 5), halfway to the
        // zombie at z 10.5.
        Location wall = world.getBlockAt(new Location(world, 10.5, 65, 5.5, 0, 0)).getLocation();
        world.solid.add(world.getBlockAt(wall));
        run(Bukkit.CONSOLE, "mg give Thor MJOLNIR");
        call(new PlayerInteractEvent(thor, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        // Index 1 is Thor's strike, since Steve's is index 0. It lands at the wall's corner
        // location, not on the zombie behind it.
        assertEquals(0, world.lightning.get(1).distance(wall), 1e-9);
    }

    @Test
    void guardianHelmetZoomsThenFiresAndCoolsDown() throws Exception {
        LivingEntity mob = new LivingEntity("Guardian", at(10));
        hold(Items.GUARDIAN_HELMET);
        // The helmet goes from the main hand to the head slot, where the sneak ability looks for
        // it.
        steve.getInventory().setHelmet(steve.getInventory().getItemInMainHand());
        // taken off while sneaking, the helmet neither breaks the laser sight nor keeps it after the sneak
        call(new PlayerToggleSneakEvent(steve, true));
        // Both 2.6 seconds of real time and 50 ticks pass before the next step.
        Thread.sleep(2600);
        Bukkit.getScheduler().tick(50);
        ItemStack helmet = steve.getInventory().getHelmet();
        // Taking the helmet off mid-sneak, then releasing the sneak and putting it back, must
        // leave no laser sight running. So five ticks later no REDSTONE particles appear.
        steve.getInventory().setHelmet(null);
        Bukkit.getScheduler().tick(5);
        call(new PlayerToggleSneakEvent(steve, false));
        steve.getInventory().setHelmet(helmet);
        world.particles.clear();
        Bukkit.getScheduler().tick(5);
        assertFalse(world.particles.contains(Particle.REDSTONE));

        call(new PlayerToggleSneakEvent(steve, true));
        Thread.sleep(2600);
        Bukkit.getScheduler().tick(50);
        // While zoomed, the worn helmet carries a movement speed modifier. Releasing the sneak
        // removes it and fires.
        assertNotNull(steve.getInventory().getHelmet().getItemMeta().getAttributeModifiers(Attribute.GENERIC_MOVEMENT_SPEED));

        call(new PlayerToggleSneakEvent(steve, false));
        assertNull(steve.getInventory().getHelmet().getItemMeta().getAttributeModifiers(Attribute.GENERIC_MOVEMENT_SPEED));
        assertEquals(1, world.explosions.size());
        // One explosion, within two blocks of the guardian ten blocks ahead.
        assertTrue(world.explosions.get(0).distance(mob.getLocation()) < 2);

        call(new PlayerToggleSneakEvent(steve, true));
        // Sneaking again at once is refused by the cooldown.
        assertTrue(said(steve).startsWith("On Cooldown! ("));
    }

    @Test
    void magmabladeNeedsDamageThenHurlsATargetInFlames() {
        LivingEntity mob = new LivingEntity("Zombie", at(3));
        hold(Items.MAGMABLADE);
        rightClick();
        // Before any damage is dealt, the whole 30 is still needed.
        assertEquals("Ability not ready! (30.0 damage needed)", said(steve));

        call(new EntityDamageByEntityEvent(steve, mob, DamageCause.ENTITY_ATTACK, 30));
        rightClick();
        // An untouched mob has 20 health, as far keeps at the end, so the hurl leaves 12. It also
        // sets 100 fire ticks and an upward velocity of 1.
        assertEquals(12, mob.getHealth());
        assertEquals(100, mob.getFireTicks());
        assertEquals(1, mob.getVelocity().getY());
        offHandAlsoClicks();
        rightClick();
        // Using the ability resets the needed damage to the full 30.
        assertEquals("Ability not ready! (30.0 damage needed)", said(steve));

        call(new EntityDamageByEntityEvent(steve, mob, DamageCause.ENTITY_ATTACK, 30));
        world.entities.remove(mob);
        rightClick();
        // With the mob removed, the charged ability finds nobody and says so.
        assertEquals("No target within range", said(steve));
    }

    @Test
    void windbladeCarriesModifiersAndBlowsWithCharges() {
        LivingEntity mob = new LivingEntity("Zombie", at(6));
        LivingEntity far = new LivingEntity("Zombie", at(40));
        hold(Items.WINDBLADE);
        // The given item carries one attack speed modifier and two movement speed modifiers.
        assertEquals(1, steve.getInventory().getItemInMainHand().getItemMeta().getAttributeModifiers(Attribute.GENERIC_ATTACK_SPEED).size());
        assertEquals(2, steve.getInventory().getItemInMainHand().getItemMeta().getAttributeModifiers(Attribute.GENERIC_MOVEMENT_SPEED).size());

        rightClick();
        Bukkit.getScheduler().tick(1);
        // The gust takes effect on the next tick: the mob six blocks ahead drops from 20 to 14 and
        // is lifted by 1.
        assertEquals(14, mob.getHealth());
        assertEquals(1, mob.getVelocity().getY());

        // with a windblade in both hands the off hand's click does nothing
        steve.getInventory().setItemInOffHand(steve.getInventory().getItemInMainHand());
        // Off-hand click with a windblade in each hand; health stays 14, so no second gust was
        // sent.
        call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND));
        Bukkit.getScheduler().tick(1);
        assertEquals(14, mob.getHealth());

        rightClick();
        rightClick();
        rightClick();
        // Repeated clicks use up the charges, and the last one is refused while charging.
        assertTrue(said(steve).startsWith("Ability charging! ("));

        // a gust ends at ability_max_distance
        world.entities.remove(mob);
        Bukkit.getScheduler().tick(10);
        // After ten more ticks the mob at z 40.5 still has its full 20, so no gust reached it.
        assertEquals(20, far.getHealth());
    }
}
