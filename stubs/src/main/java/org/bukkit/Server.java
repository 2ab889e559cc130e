// Stand-in for a Bukkit server: loads the plugin that plugin.yml names, runs typed commands, ticks tasks.
package org.bukkit;

import java.io.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final CommandSender console = message -> System.out.println(message);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final JavaPlugin plugin;
    private final String commands;
    private long ticks;
    private boolean stopped;

    public Server(String... names) throws Exception {
        for (String name : names) {
            String plain = name.replace("+", "");
            players.put(plain, new Player(plain, !plain.equals(name)));
        }
        Bukkit.server = this;
        String yml = new Scanner(getClass().getResourceAsStream("/plugin.yml"), "UTF-8").useDelimiter("\\A").next();
        plugin = (JavaPlugin) Class.forName(yml.split("(?m)^main: *")[1].split("\\s")[0]).getDeclaredConstructor().newInstance();
        commands = yml.split("(?m)^commands:")[1].split("(?m)^\\S")[0];
    }

    /**
     * The scheduler is the server itself here, whereas Bukkit returns a separate BukkitScheduler.
     */
    public Server getScheduler() { return this; }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Returns the task count as its id and offers no cancelling, unlike Bukkit's scheduler.
        long[] due = {ticks + delay};
        tasks.add(() -> {
            if (due[0] <= ticks) {
                due[0] += period;
                task.run();
            }
        });
        return tasks.size();
    }

    public int broadcastMessage(String message) {
        console.sendMessage(message);
        players.values().forEach(player -> player.sendMessage(message));
        return players.size() + 1;
    }

    /**
     * Only sets a flag that halts ticking, unlike Bukkit's shutdown, which also saves and
     * disconnects.
     */
    public void shutdown() { stopped = true; }

    public boolean isStopped() { return stopped; }

    public void tick() {
        ticks++;
        for (int i = 0; i < tasks.size() && !stopped; i++) tasks.get(i).run();
    }

    // A console line; "NAME: command args" is typed by the player NAME.
    public void dispatch(String line) {
        String[] typed = line.split(": ", 2);
        CommandSender sender = typed.length > 1 && players.containsKey(typed[0]) ? players.get(typed[0]) : console;
        String[] words = (sender == console ? line : typed[1]).trim().replaceFirst("^/", "").split(" +");
        if (!commands.contains("\n  " + words[0].toLowerCase() + ":")) sender.sendMessage("Unknown command.");
        else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage("/" + words[0]);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (!server.stopped) {
            while (!server.stopped && in.ready()) server.dispatch(in.readLine());
            server.tick();
            Thread.sleep(Long.getLong("tick.ms", 50));
        }
        System.out.println("Stopping the server: " + Bukkit.getShutdownMessage());
    }
}
