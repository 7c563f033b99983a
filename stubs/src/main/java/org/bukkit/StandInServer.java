// Minecraft server stand-in (see README): loads the plug-in as a server would and runs typed lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final File pluginsFolder;
    private final Sender console = new Sender("CONSOLE");
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long currentTick;

    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public JavaPlugin load() throws ReflectiveOperationException {
        Map<String, Map<String, ?>> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        String name = String.valueOf(description.get("name"));
        Map<String, PluginCommand> commands = new LinkedHashMap<>();
        description.get("commands").keySet().forEach(command -> commands.put(command, new PluginCommand()));
        plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), commands);
        plugin.onEnable();
        return plugin;
    }

    public void run(String line) throws ReflectiveOperationException {
        String[] w = line.trim().split("\\s+");
        if (w[0].startsWith("/")) {
            dispatch(console, w);
        } else if (w[0].equals("join")) {
            players.put(w[1].toLowerCase(), new OnlinePlayer(w[1], location(w)));
        } else if (w[1].startsWith("/")) {
            dispatch(online(w[0]), Arrays.copyOfRange(w, 1, w.length));
        } else if (w[1].equals("move")) {
            online(w[0]).location = location(w);
        } else if (w[1].equals("hit")) {
            EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(online(w[0]), online(w[2]));
            for (Listener listener : listeners) {
                // Handlers here run in registration order, and only public methods are scanned.
                // Bukkit also finds non-public @EventHandler methods and orders calls by priority.
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
                }
            }
            console.sendMessage(line + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
        } else if (w[1].equals("quit")) {
            players.values().remove(online(w[0]));
        } else {
            throw new IllegalArgumentException("unknown line");
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        // An unknown label throws here instead of telling the sender, and the boolean result is
        // dropped. Bukkit shows the plugin.yml usage when an executor returns false.
        PluginCommand command = Objects.requireNonNull(plugin.getCommand(label.toLowerCase()), "unknown command");
        command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
    }

    private OnlinePlayer online(String name) {
        return Objects.requireNonNull(players.get(name.toLowerCase()), name + " is not online");
    }

    private static Location location(String[] w) {
        return new Location(() -> w[2], Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
    }

    public int tick() {
        currentTick++;
        tasks.removeIf(task -> task.cancelled);
        List<Task> due = tasks.stream().filter(task -> task.due <= currentTick).toList();
        for (Task task : due) {
            task.due += task.period;
            if (task.period <= 0) tasks.remove(task);
            task.runnable.run();
        }
        return due.size();
    }

    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }
    @Override public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }
    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }

    @Override public Player getPlayer(UUID id) { return players.values().stream().filter(p -> p.id.equals(id)).findFirst().orElse(null); }

    @Override
    public int broadcastMessage(String message) {
        players.values().forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        return runTaskTimer(plugin, runnable, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + delay, period);
        tasks.add(task);
        return task;
    }

    /** The start: 20 ticks a second, lines typed on standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        server.load();
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            synchronized (server) {
                server.tick();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine();
            if (line.trim().equals("stop")) break;
            if (line.isBlank()) continue;
            synchronized (server) {
                try {
                    server.run(line);
                } catch (Exception e) {
                    server.console.sendMessage("Could not run '" + line + "': " + e);
                }
            }
        }
        ticker.shutdownNow();
        server.plugin.onDisable();
    }

    private static class Sender implements CommandSender {
        final String name;
        Sender(String name) { this.name = name; }
        @Override public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
        @Override public String getName() { return name; }
    }

    private final class OnlinePlayer extends Sender implements Player {
        final UUID id = UUID.nameUUIDFromBytes(name.getBytes());
        Location location;
        OnlinePlayer(String name, Location location) {
            super(name);
            this.location = location;
        }
        @Override public UUID getUniqueId() { return id; }
        @Override public Location getLocation() { return location; }
        @Override public boolean isOnline() { return players.containsValue(this); }
    }

    private static final class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;
        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
        @Override public void cancel() { cancelled = true; }
    }
}
