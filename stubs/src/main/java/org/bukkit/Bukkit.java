// Stand-in for the Bukkit API's Bukkit, handing its calls to the stand-in server.
package org.bukkit;

public class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

    public static String getShutdownMessage() { return "Server closed"; }

    public static void shutdown() { server.shutdown(); }
}
