package main;

import static org.bukkit.ChatColor.*;
import static org.junit.Assert.*;

import java.io.*;
import org.bukkit.Server;
import org.junit.Test;

public class MainTest {
    private ByteArrayOutputStream out;
    private Server server;

    private String run(int ticks, String... lines) throws Exception {
        // System.out is replaced with a new buffer on every call, so each returned string holds
        // only this run's output.
        System.setOut(new PrintStream(out = new ByteArrayOutputStream(), true, "UTF-8"));
        // The trailing + makes alice an operator with every permission, while bob has none.
        server = new Server("alice+", "bob");
        for (String line : lines) server.dispatch(line);
        for (int i = 0; i < ticks; i++) server.tick();
        return out.toString("UTF-8");
    }

    private static String everyone(String message) {
        // Follows broadcastMessage's order: the console line first, then each player, prefixed by
        // name, in the order they were added.
        return message + "\n[alice] " + message + "\n[bob] " + message + "\n";
    }

    private void assertCountdown(String line, String expected) throws Exception {
        for (int minutes = 15; minutes > 0; minutes--)
            expected += everyone(RED + "There is " + minutes + " minute(s) remaining until shutdown.");
        // 10 + 15 * 1200 - 1 ticks is a 10-tick delay plus 15 minutes of 1200 ticks, stopping one
        // tick short of the end, so all 15 warnings are out but the stop must not have happened
        // yet.
        assertEquals(expected, run(10 + 15 * 1200 - 1, line));
        server.tick();
        assertTrue(server.isStopped());
        assertEquals(expected + everyone(RED + "Server is shuting down!"), out.toString("UTF-8"));
    }

    @Test
    public void shutdownCountsDownThenStops() throws Exception {
        assertCountdown("shutdown", RED + "Shutdown starting...\n");
        // A player's command, slash stripped by dispatch, is expected to print no console
        // "Shutdown starting" line.
        assertCountdown("alice: /shutdown", "");
    }

    @Test
    public void forceshutdownStopsAtOnce() throws Exception {
        assertEquals(RED + "Server is forced to shutdown!\n" + everyone(RED + "Server is being shutdown by counsel!"),
                run(0, "forceshutdown"));
        assertTrue(server.isStopped());
        assertEquals(everyone(RED + "Server is being shutdown by alice"), run(0, "alice: forceshutdown"));
        assertTrue(server.isStopped());
    }

    @Test
    public void playerWithoutPermissionIsRefused() throws Exception {
        String refused = "[bob] " + AQUA + "You don't have permission to use this command!\n";
        // 20000 ticks runs past the 18010-tick countdown, so any shutdown scheduled despite the
        // refusal would have stopped the server.
        assertEquals(refused + refused, run(20000, "bob: shutdown", "bob: forceshutdown"));
        assertFalse(server.isStopped());
    }
}
