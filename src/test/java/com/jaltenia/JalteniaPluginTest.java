/*
 * Runs the plugin end to end through StandInServer, typing lines as players or the console and
 * reading back what each sender printed, prefixed with its name in brackets. Every test starts on
 * a fresh temp folder with Alice, Bob and Carol in world at x 0, 3 and 6. Time moves only through
 * server.tick, so expiry and repeating tasks are checked by counting ticks. A restart is onDisable
 * followed by start on the same folder.
 */
package com.jaltenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JalteniaPluginTest {

    @TempDir
    File plugins;
    StandInServer server;
    JavaPlugin plugin;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        // Console and player messages both go to System.out, so capturing it captures everything
        // the plugin says.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new StandInServer(plugins);
        plugin = server.load();
        type("join Alice world 0 64 0", "join Bob world 3 64 0", "join Carol world 6 64 0");
    }

    /**
     * Returns and clears all output since the last call; with no lines it collects only what ticks
     * printed.
     */
    String type(String... lines) throws Exception {
        for (String line : lines) server.run(line);
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    boolean hits(String attacker, String victim) throws Exception {
        // StandInServer ends each hit with a console line reading allowed or cancelled.
        return type(attacker + " hit " + victim).endsWith(": allowed\n");
    }

    @Test
    void startEnablesEveryCommandAndDisableStopsTheCleanUpTask() {
        for (String name : "pvp pvp_accept pvpzone_add pvpzone_remove pvpzone_list pvptoggle".split(" ")) {
            assertNotNull(plugin.getCommand(name).getExecutor(), name);
        }
        assertTrue(new File(plugins, "JalteniaPVP/config.yml").isFile());
        // Exactly one scheduled run must happen across sixty ticks, with onDisable called after
        // the twentieth.
        int ran = 0;
        for (int i = 0; i < 20; i++) ran += server.tick();
        plugin.onDisable();
        for (int i = 0; i < 40; i++) ran += server.tick();
        assertEquals(1, ran);
    }

    @Test
    void zoneAddListRemove() throws Exception {
        // With reversed, fractional corners the list shows whole numbers: -0.6 as -1 and 80.4 as
        // 80.
        type("Alice /pvpzone_add arena 20 80.4 20 0 60 -0.6");
        assertEquals("[Alice] §6--- PVP Zones ---\n[Alice] §e- arena §7(0,60,-1 to 20,80,20) [world]\n", type("Alice /pvpzone_list"));
        assertTrue(type("Alice /pvpzone_remove arena", "Alice /pvpzone_list").endsWith("No PVP zones exist.\n"));
    }

    @Test
    void zoneSurvivesRestart() throws Exception {
        type("Alice /pvpzone_add arena 0 60 0 20 80 20");
        plugin.onDisable();
        // The new server reuses the same temp folder, so only what config.yml holds carries over.
        start();
        assertTrue(type("Alice /pvpzone_list").contains("- arena §7(0,60,0 to 20,80,20) [world]"));
    }

    @Test
    void zoneErrorPaths() throws Exception {
        assertTrue(type("Alice /pvpzone_add arena 0 60 0 20 80").contains("Usage: /pvpzone_add"));
        assertTrue(type("Alice /pvpzone_add arena 0 60 0 20 80 z").contains("Usage: /pvpzone_add"));
        // The second add fails on the name alone, even though its corners differ.
        assertTrue(type("Alice /pvpzone_add arena 0 0 0 1 1 1", "Alice /pvpzone_add arena 1 2 3 4 5 6").endsWith("Zone 'arena' already exists.\n"));
        assertTrue(type("Alice /pvpzone_remove nowhere").contains("Zone 'nowhere' not found."));
        assertTrue(type("Alice /pvpzone_remove").contains("Usage: /pvpzone_remove"));
    }

    @Test
    void duel() throws Exception {
        assertTrue(type("Alice hit Bob").contains("[Alice] §cYou are not in combat with Bob."));
        type("Alice /pvp Bob");
        assertTrue(type("Bob /pvp_accept").contains("[Bob] §aPVP request accepted!"));
        assertTrue(hits("Alice", "Bob"));
    }

    @Test
    void freeForAll() throws Exception {
        assertTrue(type("Alice /pvp").contains("[Carol] §a[PVP] Alice has opened a Free-For-All request!"));
        type("Bob /pvp_accept Alice", "Carol /pvp_accept Alice");
        assertTrue(hits("Bob", "Carol"));
    }

    @Test
    void duelRequestExpiresAfterSixtySeconds() throws Exception {
        type("Alice /pvp Bob");
        // The first request is sent at tick 0 and repeated at tick 600. Silence through tick 1799
        // and the expiry at 1800 show that the 1200-tick timer counts from the repeat.
        for (int i = 0; i < 600; i++) server.tick();
        type("Alice /pvp Bob");
        for (int i = 0; i < 1199; i++) server.tick();
        assertEquals("", type());
        server.tick();
        assertEquals("[Alice] §cYour PVP request to Bob has expired.\n", type());
        assertTrue(type("Bob /pvp_accept").contains("You have no pending PVP requests."));
    }

    @Test
    void toggleIsKeptAcrossRestart() throws Exception {
        type("Alice /pvptoggle");
        plugin.onDisable();
        start();
        // The toggle made hits pass and that survived the restart; toggling again blocks them.
        assertTrue(hits("Alice", "Bob"));
        type("Alice /pvptoggle");
        assertFalse(hits("Alice", "Bob"));
    }

    @Test
    void hitsInsideAZone() throws Exception {
        type("Alice /pvpzone_add arena 0 60 0 20 80 20");
        assertTrue(hits("Alice", "Bob"));
        // z 21 is just past the arena's maxZ of 20, so Bob is outside while Alice is still inside.
        type("Bob move world 3 64 21");
        assertFalse(hits("Alice", "Bob"));
    }

    @Test
    void requestErrorPaths() throws Exception {
        assertTrue(type("/pvp Bob").contains("[CONSOLE] §cOnly players can use this command."));
        assertTrue(type("Alice /pvp Nobody").contains("Player Nobody not found."));
        // getPlayerExact ignores case, so lower-case alice still resolves to Alice herself.
        assertTrue(type("Alice /pvp alice").contains("You cannot challenge yourself."));
        assertTrue(type("Bob /pvp_accept Alice").contains("You have no pending PVP requests."));
        type("Alice /pvp Bob", "Alice quit");
        assertTrue(type("Bob /pvp_accept").contains("requested PVP is no longer online."));
    }
}
