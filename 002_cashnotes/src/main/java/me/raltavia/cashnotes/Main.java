/*
 * Turns economy money into paper notes and back. The withdraw command checks permission, a free
 * slot and the player's balance through the Vault economy, builds a named paper item with optional
 * lore and enchantment, then takes the money. Interacting while holding such paper pays its value
 * back and removes one note. The value is read from the item's name, confirmed by rebuilding it
 * from the item-name template, or else from the lore after the currency symbol. Message templates
 * and switches are cached in fields that configReloader refreshes, and onEnable looks up the
 * economy provider, which both handlers need.
 */
package me.raltavia.cashnotes;

import java.util.ArrayList;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Filled by setupEconomy from the registered provider; it stays null when none is registered,
     * and withdraw's calls on it then throw NullPointerException, which the withdraw handler
     * catches.
     */
    private static Economy econ = null;
    ConsoleCommandSender console = Bukkit.getConsoleSender();
    GlowEffect glow = new GlowEffect(69);
    FormattingUtils u = new FormattingUtils();
    /**
     * Takes notes out of the hand on servers whose version string contains 1_8, where there is no
     * off hand; utils1_9 serves the other servers.
     */
    CNUtils utils1_8 = new CNUtils();
    Utils1_9 utils1_9 = new Utils1_9();
    Logger log = Bukkit.getLogger();
    /**
     * These values are read once when the plugin object is constructed and change only through
     * configReloader.
     */
    FileConfiguration config = getConfig();
    String pluginName = getDescription().getName();
    String pluginVersion = getDescription().getVersion();
    /**
     * Keeps only the digits and underscores of the server class's package name, so a package
     * ending in v1_8_R3 yields 1_8_3; onInteract's contains("1_8") checks choose the hand handling
     * from it.
     */
    public static String NMSVersion = Bukkit.getServer().getClass().getPackage().getName().replaceAll("[^\\d_]", "");
    String withdrawMessage = config.getString("withdraw-message");
    String depositMessage = config.getString("deposit-message");
    String zeroOrLower = config.getString("zero-or-lower");
    String playerNameLore = config.getString("player-name-lore-text");
    String amountCashLore = config.getString("value-lore-text");
    /**
     * onInteract rebuilds this template to recognise notes, so after it changes, notes named under
     * the earlier template can be redeemed only through their value lore.
     */
    String itemName = config.getString("item-name");
    /**
     * Also the marker onInteract looks for in a note's name and lore before parsing its value.
     */
    String currencySymbol = config.getString("currency-symbol");
    String invalidNumber = config.getString("invalid-number");
    String cannotAfford = config.getString("cannot-afford-withdraw");
    String noArgs = config.getString("no-args");
    String noPerms = config.getString("insufficient-permissions");
    String noFreeSlots = config.getString("no-free-slots");
    boolean glowEnabled = config.getBoolean("glow-effect-enabled");
    boolean playerLoreEnabled = config.getBoolean("player-name-lore-enabled");
    boolean valueLoreEnabled = config.getBoolean("value-lore-enabled");

    /**
     * Registers this class for interaction events and writes the default config if absent, then
     * requires Vault; without it the plugin disables itself and warns the console and online
     * operators.
     */
    public void onEnable() {
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(this, this);
        saveDefaultConfig();

        if (pm.getPlugin("Vault") == null) {
            console.sendMessage(u.colorize("&4Error: &cCashNotes cannot run without vault!"));
            console.sendMessage(u.colorize("&cDisabling &2Cash&aNotes&c..."));
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.isOp()) {
                    player.sendMessage(u.colorize("&2Cash&aNotes &cdisabling, see console for more information"));

                }
            }

            pm.disablePlugin(this);
            return;
        }

        setupEconomy();
    }

    public void onDisable() {
        glow = null;
    }

    /**
     * Handles cashnotes-reload, open to the console and to players with cashnotes.reload, and
     * withdraw, which only players can run. It returns true in every case, so Bukkit never prints
     * the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {

        if (cmd.getName().equalsIgnoreCase("cashnotes-reload")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                if (player.hasPermission("cashnotes.reload")) {
                    configReloader();
                    sender.sendMessage(u.colorize("&aConfig successfully reloaded!"));
                }
            } else {
                configReloader();
                sender.sendMessage(u.colorize("&aConfig successfully reloaded!"));
            }
        } else {
            // Every other command name reaches here; a non-player sender gets only a log line.
            if (!(sender instanceof Player)) {
                log.info("You can only use this command as a player");
            } else {
                Player player = (Player) sender;
                if (cmd.getName().equalsIgnoreCase("cashnotes-reload")) {
                    if (player.hasPermission("cashnotes.reload")) {
                        configReloader();
                        player.sendMessage(u.colorize("&aConfig successfully reloaded!"));
                    } else {
                        player.sendMessage(u.colorize(noPerms));
                    }
                } else if (cmd.getName().equalsIgnoreCase("withdraw")) {
                    // The paper note is built before any checks and handed out only after the
                    // permission, free-slot, argument and balance checks pass.
                    try {
                        ItemStack cNote = new ItemStack(Material.PAPER);
                        ItemMeta cNoteMeta = cNote.getItemMeta();

                        if (glowEnabled) {
                            // The true flag lets the enchantment be added regardless of its level
                            // limits.
                            cNoteMeta.addEnchant(glow, 1, true);
                        }

                        if (player.hasPermission("cashnotes.use")) {
                            // firstEmpty returns -1 when no slot is empty, so the note always has
                            // a free slot to go into.
                            if (!(player.getInventory().firstEmpty() == -1)) {
                                try {
                                    boolean errored = false;
                                    double noteAmount = 0;
                                    try {
                                        // With no arguments, args[0] throws
                                        // ArrayIndexOutOfBoundsException, which the outer catch
                                        // turns into the usage reply. A non-number such as "ten"
                                        // sets errored, so no note is made.
                                        noteAmount = Double.parseDouble(args[0]);
                                        errored = false;

                                    } catch (NumberFormatException e) {
                                        player.sendMessage(u.colorize(invalidNumber));
                                        errored = true;
                                    }

                                    // For example, /withdraw 1500 goes ahead, while /withdraw 1500
                                    // extra gets the too-many-arguments reply, preceded by the
                                    // invalid-number message if the first argument did not parse.
                                    if (args.length == 1) {
                                        if (!errored) {
                                            // Zero and negative amounts, such as -5, get the
                                            // zero-or-lower message instead.
                                            if (noteAmount > 0 ) {

                                                // The same formatted text goes into the name, the
                                                // lore and the messages; for example, 1500.25
                                                // becomes 1,500.25, which onInteract later parses
                                                // back.
                                                String formattedAmount = u.formatDouble(noteAmount);
                                                try {
                                                    // A balance below the amount is routed through
                                                    // CannotAffordException, whose message already has
                                                    // {AMOUNT} filled in and its colours applied; the
                                                    // catch below just sends it.
                                                    if (!(econ.getBalance(player) >= noteAmount)) {
                                                        throw new CannotAffordException(u.colorize(cannotAfford.replace("{AMOUNT}", currencySymbol + formattedAmount)));
                                                    } else {
                                                        ArrayList<String> noteLore = new ArrayList<String>();

                                                        // With {AMOUNT} in the template the name carries the
                                                        // value, so "&aNote {AMOUNT}" with symbol $ and 1500
                                                        // gives a name reading Note $1,500; without it,
                                                        // every note has the same name.
                                                        if (itemName.contains("{AMOUNT}")) {
                                                            cNoteMeta.setDisplayName(u.colorize(itemName.replace("{AMOUNT}", currencySymbol + formattedAmount)));
                                                        } else {
                                                            cNoteMeta.setDisplayName(u.colorize(itemName));
                                                        }

                                                        // Player-name lore comes first and value lore
                                                        // second; onInteract's lore reading starts at the
                                                        // first currency symbol, so digits in the name line
                                                        // are skipped.
                                                        if (playerLoreEnabled) {
                                                            if (playerNameLore == null) {
                                                                Bukkit.broadcastMessage("PNL = NULL");
                                                                Bukkit.broadcastMessage(playerNameLore);
                                                            }
                                                            if (playerNameLore.contains("{PLAYER}")) {
                                                                noteLore.add(u.colorize(playerNameLore.replace("{PLAYER}", player.getName())));
                                                            } else {
                                                                noteLore.add(u.colorize(playerNameLore));
                                                            }
                                                        }

                                                        if (valueLoreEnabled) {
                                                            if (amountCashLore.contains("{AMOUNT}")) {
                                                                noteLore.add(u.colorize(amountCashLore.replace("{AMOUNT}", currencySymbol + formattedAmount)));
                                                            } else {
                                                                noteLore.add(u.colorize(amountCashLore));
                                                            }
                                                        }

                                                        cNoteMeta.setLore(noteLore);
                                                        // The edited meta only takes effect once it is set
                                                        // back on the stack.
                                                        cNote.setItemMeta(cNoteMeta);
                                                        player.getInventory().addItem(cNote);
                                                        econ.withdrawPlayer(player, noteAmount);
                                                        player.sendMessage(u.colorize(withdrawMessage.replace("{AMOUNT}", currencySymbol + formattedAmount)));
                                                    }

                                                } catch (CannotAffordException e) {
                                                    player.sendMessage(e.getMessage());
                                                }

                                            } else {
                                                player.sendMessage(u.colorize(zeroOrLower.toString()));
                                            }
                                        }
                                    } else if (args.length > 1) {
                                        player.sendMessage(u.colorize("&cToo many arguments!"));
                                    }
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    // Usage reply for a missing amount: a no-args text of "&7Use
                                    // /{CMD-NAME} [amount]" sent for /withdraw reads "Use
                                    // /withdraw amount" because brackets are removed. A template
                                    // without {CMD-NAME} sends only the version line.
                                    sender.sendMessage(u.colorize("&2Cash&aNotes &7v" + pluginVersion + " by &9NoteMaker"));
                                    if (noArgs.contains("{CMD-NAME}")) {
                                        sender.sendMessage(u.colorize(noArgs.replace("{CMD-NAME}", label).replace("[", "").replace("]", "")));
                                    }
                                }
                            } else {
                                player.sendMessage(u.colorize(noFreeSlots));
                            }
                        } else {
                            sender.sendMessage(u.colorize(noPerms));
                        }
                    } catch (NullPointerException e) {
                        if (player.getName().equalsIgnoreCase("NoteMaker")) {
                            player.sendMessage("NPE, Check Console");
                        }
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Redeems a note held during any interaction: it finds the value from the display name or else
     * from the lore, deposits it through the economy, removes one note from the hand used and
     * sends the deposit message. Any NumberFormatException or NullPointerException stops the
     * handler silently.
     */
    @EventHandler
    public boolean onInteract(PlayerInteractEvent event) {
        ItemStack eventItem = event.getItem();

        try {
            if (!(event.getItem() == null)) {
                try {
                    Player player = event.getPlayer();
                    ItemMeta eventMeta = eventItem.getItemMeta();
                    String eventItemName = eventMeta.getDisplayName();
                    // Only a name as the withdraw command writes it counts: an anvil can rename paper, but can't write its colour codes.
                    if (eventItem.getType().equals(Material.PAPER) && (eventItem.hasItemMeta() && ((eventItem.getItemMeta().hasDisplayName())) && eventItem.getItemMeta().getDisplayName().contains(currencySymbol))
                            && eventItemName.equals(u.colorize(itemName.replace("{AMOUNT}", currencySymbol + u.formatDouble(Double.parseDouble(ChatColor.stripColor(eventItemName).replaceAll("[^\\d.]", ""))))))) {
                        double noteValue;
                        // Servers whose version string lacks 1_8 have an off hand, so the event's
                        // hand decides which slot loses a note.
                        if (!NMSVersion.contains("1_8")) {
                            noteValue = Double.parseDouble(ChatColor.stripColor(eventItemName).replaceAll("[^\\d.]", ""));
                            econ.depositPlayer(player, noteValue);
                            // getHand() names HAND for the main hand; anything else is treated as
                            // the off hand.
                            if (event.getHand().toString().equalsIgnoreCase("hand")) {
                                // A stack of several notes loses one note; a single note clears
                                // that slot.
                                if (eventItem.getAmount() > 1) {
                                    utils1_9.RemoveOneMainItem(player);
                                } else {
                                    utils1_9.RemoveMainItem(player);
                                }
                            } else {
                                if (eventItem.getAmount() > 1) {
                                    utils1_9.RemoveOneOffItem(player);
                                } else {
                                    utils1_9.RemoveOffItem(player);
                                }
                            }
                            String formattedValue = u.formatDouble(noteValue);
                            if (depositMessage.contains("{AMOUNT}")) {
                                // The amount is put in after colour translation, so the value text
                                // itself is never colour-translated.
                                player.sendMessage(u.colorize(depositMessage).replace("{AMOUNT}", currencySymbol + formattedValue));
                            } else {
                                player.sendMessage(u.colorize(depositMessage));
                            }
                        } else {
                            // Here there is only one hand, so the note is taken from the held
                            // item.
                            noteValue = Double.parseDouble(ChatColor.stripColor(eventItemName).replaceAll("[^\\d.]", ""));
                            econ.depositPlayer(player, noteValue);
                            if (eventItem.getAmount() > 1) {
                                utils1_8.removeOneHeldItem(player);
                            } else {
                                utils1_8.removeHeldItem(player);
                            }
                            String formattedValue = u.formatDouble(noteValue);
                            if (depositMessage.contains("{AMOUNT}")) {
                                player.sendMessage(u.colorize(depositMessage).replace("{AMOUNT}", currencySymbol + formattedValue));
                            } else {
                                player.sendMessage(u.colorize(depositMessage));
                            }
                        }
                    } else if (eventItem.getType().equals(Material.PAPER) && (eventItem.hasItemMeta() && ((eventItem.getItemMeta().hasLore())) && (eventItem.getItemMeta().getLore().toString().contains(currencySymbol)))) {
                        // Reached when the name check is false, such as when the name lacks the
                        // currency symbol. For example, lore reading [Signed by Player2, Value:
                        // $1,500] is cut to $1,500], which is then parsed to 1500.
                        double noteValue;
                        if (!NMSVersion.contains("1_8")) {
                            // Reads the amount after the currency symbol, so the digits of the signer's name are left out.
                            noteValue = Double.parseDouble(ChatColor.stripColor(eventMeta.getLore().toString().substring(eventMeta.getLore().toString().indexOf(currencySymbol))).replaceAll("[^\\d.]", ""));
                            econ.depositPlayer(player, noteValue);
                            if (event.getHand().toString().equalsIgnoreCase("hand")) {
                                if (eventItem.getAmount() > 1) {
                                    utils1_9.RemoveOneMainItem(player);
                                } else {
                                    utils1_9.RemoveMainItem(player);
                                }
                            } else {
                                if (eventItem.getAmount() > 1) {
                                    utils1_9.RemoveOneOffItem(player);
                                } else {
                                    utils1_9.RemoveOffItem(player);
                                }
                            }
                            String formattedValue = u.formatDouble(noteValue);
                            if (depositMessage.contains("{AMOUNT}")) {
                                player.sendMessage(u.colorize(depositMessage).replace("{AMOUNT}", currencySymbol + formattedValue));
                            } else {
                                player.sendMessage(u.colorize(depositMessage));
                            }
                        } else {
                            // Reads the amount after the currency symbol, so the digits of the signer's name are left out.
                            noteValue = Double.parseDouble(ChatColor.stripColor(eventMeta.getLore().toString().substring(eventMeta.getLore().toString().indexOf(currencySymbol))).replaceAll("[^\\d.]", ""));
                            econ.depositPlayer(player, noteValue);
                            if (eventItem.getAmount() > 1) {
                                utils1_8.removeOneHeldItem(player);
                            } else {
                                utils1_8.removeHeldItem(player);
                            }
                            String formattedValue = u.formatDouble(noteValue);
                            if (depositMessage.contains("{AMOUNT}")) {
                                player.sendMessage(u.colorize(depositMessage).replace("{AMOUNT}", currencySymbol + formattedValue));
                            } else {
                                player.sendMessage(u.colorize(depositMessage));
                            }
                        }
                    } else {
                        // Items that match neither form are only logged at FINE level; without
                        // lore, getLore() gives null and the outer catch ends the handler.
                        log.fine(eventItem.getItemMeta().getLore().toString());
                        log.fine(eventItem.getItemMeta().getDisplayName());
                    }

                } catch (NumberFormatException e) {
                }
            }
        } catch (NullPointerException e) {
        }
        return true;
    }

    /**
     * Rereads config.yml and refreshes the cached values in the same order as the field list; a
     * newly added field must be reread here too, or a reload leaves it stale.
     */
    public void configReloader() {
        reloadConfig();
        // reloadConfig() replaces the configuration object, so fetch the new one
        config = getConfig();

        withdrawMessage = config.getString("withdraw-message");
        depositMessage = config.getString("deposit-message");
        zeroOrLower = config.getString("zero-or-lower");
        playerNameLore = config.getString("player-name-lore-text");
        amountCashLore = config.getString("value-lore-text");
        itemName = config.getString("item-name");
        currencySymbol = config.getString("currency-symbol");
        invalidNumber = config.getString("invalid-number");
        cannotAfford = config.getString("cannot-afford-withdraw");
        noArgs = config.getString("no-args");
        noPerms = config.getString("insufficient-permissions");
        noFreeSlots = config.getString("no-free-slots");
        glowEnabled = config.getBoolean("glow-effect-enabled");
        playerLoreEnabled = config.getBoolean("player-name-lore-enabled");
        valueLoreEnabled = config.getBoolean("value-lore-enabled");
    }

    /**
     * Looks up the Economy service registered with Bukkit's services manager. It returns whether
     * econ is now set, and leaves econ unchanged when nothing is registered.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            econ = economyProvider.getProvider();
        }

        return (econ != null);
    }

}
