/*
 * Stops the server on command, either after a countdown in minutes or at once. A countdown is a
 * repeating scheduled task that broadcasts the minutes left and then calls shutdown. Players need
 * a permission for each command, while non-player senders such as the console skip that check.
 * Every countdown task reads and decrements the shared number field.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Minutes left in the countdown, starting at 15; it is never reset, so a later countdown
     * starts from whatever value earlier tasks left, and two running tasks each decrement it.
     */
    public int number = 15;

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
            if (commandLabel.equalsIgnoreCase("shutdown")) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.RED + "Shutdown starting...");
                    // The task first runs after 10 ticks, then every 1200 ticks, which is one
                    // minute at 20 ticks per second; starting from 15, players see warnings for 15
                    // down to 1 minute, and the 16th run, about 15 minutes after the first, shuts
                    // the server down.
                    getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                        public void run() {
                            if (number == -1) return;
                            if (number == 0) {
                                Bukkit.broadcastMessage(ChatColor.RED + "Server is shuting down!");
                                Bukkit.getShutdownMessage().equalsIgnoreCase("The server is shutting down");
                                Bukkit.shutdown();
                            }
                            else {
                                Bukkit.broadcastMessage(ChatColor.RED + "There is " + number +  " minute(s) remaining until shutdown.");
                                // Decrementing only in this branch leaves number at 0 once
                                // reached.
                                number--;
                            }
                        }

                    }, 10L, 1200L);
                }
                else {
                    Player player = (Player) sender;
                    if (player.hasPermission("shutdown.command.shutdown")) {
                        // Same countdown as the console branch, scheduled only when the player
                        // holds the shutdown permission.
                        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                            public void run() {
                                if (number == -1) return;
                                if (number == 0) {
                                    Bukkit.broadcastMessage(ChatColor.RED + "Server is shuting down!");
                                    Bukkit.getShutdownMessage().equalsIgnoreCase("The server is shutting down");
                                    Bukkit.shutdown();
                                }
                                else {
                                    Bukkit.broadcastMessage(ChatColor.RED + "There is " + number +  " minute(s) remaining until shutdown.");
                                    number--;
                                }
                            }

                        }, 10L, 1200L);
                    }
                    else {
                        player.sendMessage(ChatColor.AQUA + "You don't have permission to use this command!");
                    }
                }
            }
            else if (commandLabel.equalsIgnoreCase("forceshutdown")) {
                // A non-player sender gets no countdown and no permission check.
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.RED + "Server is forced to shutdown!");
                    Bukkit.broadcastMessage(ChatColor.RED + "Server is being shutdown by counsel!");
                    Bukkit.shutdown();
                }
                else {
                    Player player = (Player) sender;
                    if (player.hasPermission("shutdown.command.forceshutdown")) {
                        Bukkit.broadcastMessage(ChatColor.RED + "Server is being shutdown by " + player.getName());
                        Bukkit.shutdown();
                    }
                    else {
                        player.sendMessage(ChatColor.AQUA + "You don't have permission to use this command!");
                    }
                }
            }
        // Returning true for every label, handled or not, keeps Bukkit from printing the command's
        // usage text.
        return true;
    }
}
