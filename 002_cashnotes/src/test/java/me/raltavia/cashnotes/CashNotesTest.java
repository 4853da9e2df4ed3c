package me.raltavia.cashnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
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

    @Test
    public void startRegistersTheListenerSavesConfigAndHooksVault() throws Exception {
        assertTrue(start(true, "join Al", "op Al", "eco Al 50").contains("Enabling CashNotes"));
        assertTrue(new File(plugins.getRoot(), "CashNotes/config.yml").isFile());
        assertEquals("[Al] You withdrew a note of $5!\n", run("Al /withdraw 5"));
        assertEquals("[Al] You deposited $5!\n", run("Al use"));
    }

    @Test
    public void startWithoutVaultDisablesThePlugin() throws Exception {
        String out = start(false, "join Al", "op Al", "join Bo");
        assertTrue(out.contains("Error: CashNotes cannot run without vault!\nDisabling CashNotes...\n"));
        assertTrue(out.contains("[Al] CashNotes disabling, see console for more information"));
        assertFalse(out.contains("[Bo]"));
        assertTrue(run("Al /withdraw 5").contains("plugin is disabled"));
    }

    @Test
    public void withdrawGivesAGlowingNoteAndTakesTheMoney() throws Exception {
        start(true, "join Al", "op Al", "eco Al 2000");
        assertEquals("[Al] You withdrew a note of $1,234.5!\n", run("Al /withdraw 1234.5"));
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
        for (int amount = 1; amount <= 36; amount++) {
            run("Al /withdraw " + amount);
        }
        assertEquals("[Al] You need a free inventory slot for the note!\n", run("Al /withdraw 1"));
        assertTrue(run("Al inv").endsWith("Al balance: 334.0\n"));
    }

    @Test
    public void depositPaysANoteBackFromTheHeldStack() throws Exception {
        start(true, "join Al", "op Al", "eco Al 30");
        run("Al /withdraw 10", "Al /withdraw 10");
        assertEquals("[Al] You deposited $10!\n", run("Al use"));
        assertTrue(run("Al inv").startsWith("Al slot 0: PAPER x1 name=Bank Note - $10"));
        assertEquals("[Al] You deposited $10!\n", run("Al use"));
        assertEquals("", run("Al use"));
        assertEquals("Al off hand: null\nAl balance: 30.0\n", run("Al inv"));
    }

    @Test
    public void depositOn1_9TakesFromTheHandThatClicked() throws Exception {
        start(true, "join Al", "op Al", "eco Al 30");
        run("Al /withdraw 5", "Al /withdraw 5", "Al swap", "Al /withdraw 3");
        String version = Main.NMSVersion;
        Main.NMSVersion = "1_9_4";
        try {
            assertEquals("[Al] You deposited $5!\n", run("Al use off"));
            assertTrue(run("Al inv").contains("Al off hand: PAPER x1 name=Bank Note - $5"));
            assertEquals("[Al] You deposited $3!\n[Al] You deposited $5!\n", run("Al use", "Al use off"));
            assertEquals("Al off hand: null\nAl balance: 30.0\n", run("Al inv"));
        } finally {
            Main.NMSVersion = version;
        }
    }

    @Test
    public void reloadRereadsTheConfigForPermittedSenders() throws Exception {
        start(true, "join Al", "op Al", "join Bo", "eco Al 30");
        Path config = new File(plugins.getRoot(), "CashNotes/config.yml").toPath();
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("You withdrew a note of", "Here is your note of").getBytes("UTF-8"));
        assertEquals("", run("Bo /cashnotes-reload"));
        assertEquals("[Al] You withdrew a note of $1!\n", run("Al /withdraw 1"));
        assertEquals("Config successfully reloaded!\n", run("/cashnotes-reload"));
        assertEquals("[Al] Here is your note of $1!\n", run("Al /withdraw 1"));
        assertEquals("[Al] Config successfully reloaded!\n", run("Al /cashnotes-reload"));
    }
}
