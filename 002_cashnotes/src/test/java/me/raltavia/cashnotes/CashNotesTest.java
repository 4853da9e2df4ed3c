/*
 * Each test builds a StandInServer on a fresh temporary plugins folder, runs setup lines and loads
 * the compiled plug-in from target/classes. It then sends lines and checks the captured console
 * text, which start and run clear first. Config edits made on disk take effect only after
 * /cashnotes-reload. Main.NMSVersion is static, so the test that changes it puts it back.
 */
package me.raltavia.cashnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.v1_12_R1.StandInServer;

// Runs the plug-in in the stand-in server, typing console lines as a player would.
public class CashNotesTest {

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private StandInServer server;

    /**
     * Setup lines run before load, so players exist and hold money when the plug-in enables.
     */
    private String start(boolean vault, String... lines) throws Exception {
        server = new StandInServer(plugins.getRoot(), new PrintStream(console, true), vault);
        console.reset();
        for (String line : lines) {
            server.line(line);
        }
        server.load(new File("target/classes"));
        return console.toString();
    }

    private String run(String... lines) {
        console.reset();
        for (String line : lines) {
            server.line(line);
        }
        return console.toString();
    }

    /**
     * A plain text replace: a line that is absent silently changes nothing.
     */
    private void editConfig(String line, String newLine) throws Exception {
        Path config = new File(plugins.getRoot(), "CashNotes/config.yml").toPath();
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(line, newLine).getBytes("UTF-8"));
    }

    @Test
    public void startRegistersTheListenerSavesConfigAndHooksVault() throws Exception {
        assertTrue(start(true, "join Al", "op Al", "eco Al 50").contains("Enabling CashNotes"));
        assertTrue(new File(plugins.getRoot(), "CashNotes/config.yml").isFile());
        assertEquals("[Al] You withdrew a note of $5!\n", run("Al /withdraw 5"));
        // A deposit in answer to use shows the click handler was registered at enable.
        assertEquals("[Al] You deposited $5!\n", run("Al use"));
    }

    @Test
    public void startWithoutVaultDisablesThePlugin() throws Exception {
        String out = start(false, "join Al", "op Al", "join Bo");
        assertTrue(out.contains("Error: CashNotes cannot run without vault!\nDisabling CashNotes...\n"));
        assertTrue(out.contains("[Al] CashNotes disabling, see console for more information"));
        // Only the opped Al gets the disabling notice, not Bo.
        assertFalse(out.contains("[Bo]"));
        assertTrue(run("Al /withdraw 5").contains("plugin is disabled"));
    }

    @Test
    public void withdrawGivesAGlowingNoteAndTakesTheMoney() throws Exception {
        start(true, "join Al", "op Al", "eco Al 2000");
        assertEquals("[Al] You withdrew a note of $1,234.5!\n", run("Al /withdraw 1234.5"));
        // 1234.5 shows with a grouping comma, the balance falls from 2000 to 765.5, and the note
        // in slot 0 glows.
        assertEquals("Al slot 0: PAPER x1 name=Bank Note - $1,234.5 lore=[Signed by Al, Value: $1,234.5] enchants={Glow#69=1}\n"
                + "Al off hand: null\nAl balance: 765.5\n", run("Al inv"));
    }

    @Test
    public void withdrawRefusesBadRequests() throws Exception {
        start(true, "join Al", "op Al", "join Bo", "eco Al 1000", "eco Bo 10");
        assertEquals("[INFO] You can only use this command as a player\n", run("/withdraw 5"));
        assertEquals("[Bo] You do not have permission to do that!\n", run("Bo /withdraw 5"));
        assertEquals("[Al] CashNotes v1.0 by NoteMaker\n[Al] Usage: /withdraw <amount>\n", run("Al /withdraw"));
        assertEquals("[Al] That is not a number!\n", run("Al /withdraw ten"));
        assertEquals("[Al] The amount must be more than zero!\n", run("Al /withdraw 0"));
        assertEquals("[Al] Too many arguments!\n", run("Al /withdraw 5 5"));
        assertEquals("[Al] You cannot afford a note of $1,000.01!\n", run("Al /withdraw 1000.01"));
        // Differently valued notes never stack, so 36 of them fill every slot and cost 666. That
        // leaves 334 once the 37th is refused.
        for (int amount = 1; amount <= 36; amount++) {
            run("Al /withdraw " + amount);
        }
        assertEquals("[Al] You need a free inventory slot for the note!\n", run("Al /withdraw 1"));
        assertTrue(run("Al inv").endsWith("Al balance: 334.0\n"));
        // The key is left with no value, and Al use then targets the $1 note held in slot 0.
        editConfig("value-lore-text: '&7Value: &e{AMOUNT}'", "value-lore-text:");
        run("/cashnotes-reload", "Al use");
        // System.err is swapped for a buffer and restored in finally, so the trace from the
        // withdrawal can be checked and later tests print as usual.
        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        try {
            assertEquals("", run("Al /withdraw 1"));
        } finally {
            System.setErr(err);
        }
        assertTrue(trace.toString().startsWith("java.lang.NullPointerException"));
    }

    @Test
    public void depositOn1_8PaysANoteBackFromTheHeldStack() throws Exception {
        start(true, "join Al", "op Al", "join Bo", "eco Al 30");
        run("Al /withdraw 10", "Al /withdraw 10");
        // NMSVersion is static and outlives this test's server, so it is saved here and restored
        // in finally.
        String version = Main.NMSVersion;
        Main.NMSVersion = "1_8_8";
        try {
            // Two equal $10 notes share slot 0: the first use leaves x1, the second clears the
            // slot, and a third finds nothing to pay.
            assertEquals("[Al] You deposited $10!\n", run("Al use"));
            assertTrue(run("Al inv").startsWith("Al slot 0: PAPER x1 name=Bank Note - $10"));
            assertEquals("[Al] You deposited $10!\n", run("Al use"));
            assertEquals("", run("Al use"));
            // With the value lore off, the $5 note is paid from its name alone.
            editConfig("value-lore-enabled: true", "value-lore-enabled: false");
            run("/cashnotes-reload", "Al /withdraw 5");
            assertEquals("[Al] You deposited $5!\n", run("Al use"));
            run("Al /withdraw 5");
            // The held note's name still says $5, so once the symbol is € it is not paid and
            // stays. The balance is 30 - 20 + 20 - 5 + 5 - 5 = 25.
            editConfig("currency-symbol: '$'", "currency-symbol: '€'");
            run("/cashnotes-reload");
            assertEquals("", run("Al use"));
            assertEquals("Al slot 0: PAPER x1 name=Bank Note - $5 lore=[Signed by Al] enchants={Glow#69=1}\nAl off hand: null\nAl balance: 25.0\n", run("Al inv"));
        } finally {
            Main.NMSVersion = version;
        }
    }

    @Test
    public void depositTakesFromTheHandThatClickedAndReadsTheLore() throws Exception {
        start(true, "join Al2", "op Al2", "join Bo", "eco Al2 60");
        // Two $5 notes stack and go to the off hand, then a $3 note takes slot 0, leaving a
        // balance of 60 - 13 = 47.
        run("Al2 /withdraw 5", "Al2 /withdraw 5", "Al2 swap", "Al2 /withdraw 3");
        assertEquals("[Al2] You deposited $5!\n", run("Al2 use off"));
        assertTrue(run("Al2 inv").contains("Al2 off hand: PAPER x1 name=Bank Note - $5"));
        // Each use pays from the hand it names; both notes come back, so the balance returns to
        // 60.
        assertEquals("[Al2] You deposited $3!\n[Al2] You deposited $5!\n", run("Al2 use", "Al2 use off"));
        // Without the amount in the name, the value of the $25 notes must be read from their lore.
        editConfig("item-name: '&aBank Note &7- &e{AMOUNT}'", "item-name: '&aBank Note'");
        run("/cashnotes-reload", "Al2 /withdraw 25", "Al2 /withdraw 25");
        assertEquals("[Al2] You deposited $25!\n", run("Al2 use"));
        // Relies on join order: Al2 first, then Bo.
        Iterator<? extends Player> players = Bukkit.getOnlinePlayers().iterator();
        Player al = players.next();
        players.next().getInventory().setItemInMainHand(al.getInventory().getItemInMainHand());
        ItemStack renamed = new ItemStack(Material.PAPER);
        ItemMeta meta = renamed.getItemMeta();
        meta.setDisplayName("Bank Note - $1000"); // as an anvil renames paper: without colour codes
        renamed.setItemMeta(meta);
        al.getInventory().setItemInMainHand(renamed);
        // The note Bo now holds is paid and reported to Bo, though Al2 signed it.
        assertEquals("[Bo] You deposited $25!\n", run("Bo use"));
        // Al2's renamed paper, lacking colour codes, pays nothing.
        assertEquals("", run("Al2 use"));
        // Al2's balance is 60 - 50 + 25 = 35.
        assertEquals("Al2 slot 0: PAPER x1 name=Bank Note - $1000 lore=null enchants={}\nAl2 off hand: null\nAl2 balance: 35.0\n", run("Al2 inv"));
    }

    @Test
    public void reloadRereadsTheConfigForPermittedSenders() throws Exception {
        start(true, "join Al", "op Al", "join Bo", "eco Al 30");
        editConfig("You withdrew a note of", "Here is your note of");
        // A sender without permission gets no reply at all here.
        assertEquals("", run("Bo /cashnotes-reload"));
        assertEquals("[Al] You withdrew a note of $1!\n", run("Al /withdraw 1"));
        assertEquals("Config successfully reloaded!\n", run("/cashnotes-reload"));
        assertEquals("[Al] Here is your note of $1!\n", run("Al /withdraw 1"));
        assertEquals("[Al] Config successfully reloaded!\n", run("Al /cashnotes-reload"));
    }
}
