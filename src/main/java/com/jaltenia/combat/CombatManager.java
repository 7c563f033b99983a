/*
 * Tracks who may fight whom: combatMap holds, for each player, a timestamp per opponent until
 * which the pair counts as in combat, written for both sides by setCombatWith. Private duel
 * requests are keyed by the target's name, each with a scheduled expiry task. Open free-for-all
 * requests collect participants until their deadline, and each joiner is paired with everyone
 * already in. A repeating task prunes expired pairs and tells the player; the constructor starts
 * it immediately, so shutdown must be called to cancel it.
 */
package com.jaltenia.combat;

import com.jaltenia.JalteniaPlugin;
import com.jaltenia.zone.ZoneManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CombatManager {

    private static final long COMBAT_DURATION_MS = 5 * 60 * 1000; // 5 minutes
    private static final long REQUEST_EXPIRY_MS = 60 * 1000; // 60 seconds

    private final JalteniaPlugin plugin;
    private final ZoneManager zoneManager;

    // Maps a player UUID to a map of enemy UUIDs and their combat expiry timestamps
    private final Map<UUID, Map<UUID, Long>> combatMap = new ConcurrentHashMap<>();
    // Pending duel requests: target player name -> requester player name
    private final Map<String, String> pvpRequests = new ConcurrentHashMap<>();
    // Duel request expiry tasks: target player name -> task
    private final Map<String, BukkitTask> requestTasks = new ConcurrentHashMap<>();
    // Open requests: host player name -> OpenRequest
    private final Map<String, OpenRequest> openRequests = new ConcurrentHashMap<>();

    /**
     * Handle of the repeating prune task, kept so shutdown can cancel it.
     */
    private BukkitTask cleanupTask;

    public CombatManager(JalteniaPlugin plugin, ZoneManager zoneManager) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
        startCleanupTask();
    }

    /**
     * Returns true only while the stored expiry is still in the future, so an expired entry the
     * prune task has not reached yet already counts as out of combat.
     */
    public boolean inCombatWith(Player player, Player other) {
        Map<UUID, Long> map = combatMap.get(player.getUniqueId());
        if (map == null) return false;
        Long expiry = map.get(other.getUniqueId());
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    public void setCombatWith(Player player, Player other) {
        // One timestamp serves both directions so neither player leaves combat before the other: a
        // call at 1,000,000 ms gives 1,300,000 ms to each side, and a repeat call pushes both out
        // again.
        long expiry = System.currentTimeMillis() + COMBAT_DURATION_MS;
        combatMap.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentHashMap<>())
                .put(other.getUniqueId(), expiry);
        combatMap.computeIfAbsent(other.getUniqueId(), k -> new ConcurrentHashMap<>())
                .put(player.getUniqueId(), expiry);
    }

    public void sendDuelRequest(Player requester, Player target) {
        // A newer request to the same target replaces the older requester, so a target holds at
        // most one pending duel.
        pvpRequests.put(target.getName(), requester.getName());
        
        // Expiry task
        BukkitTask oldTask = requestTasks.put(target.getName(), plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The timer clears the entry only if it still names this requester, so a stale timer
            // cannot wipe a request that has since been replaced.
            if (requester.getName().equals(pvpRequests.get(target.getName()))) {
                pvpRequests.remove(target.getName());
                if (requester.isOnline()) {
                    requester.sendMessage("§cYour PVP request to " + target.getName() + " has expired.");
                }
            }
        }, 20L * (REQUEST_EXPIRY_MS / 1000)));
        // The old timer is cancelled after the new one is stored, leaving one live timer per
        // target; the delay is 60,000 / 1000 × 20 = 1200 ticks.
        if (oldTask != null) oldTask.cancel();
    }

    public String getPendingRequester(String targetName) {
        return pvpRequests.get(targetName);
    }

    public void clearDuelRequest(String targetName) {
        pvpRequests.remove(targetName);
    }

    public void openFfaRequest(Player host) {
        long expiry = System.currentTimeMillis() + REQUEST_EXPIRY_MS;
        // The list is copied out of List.of so it stays mutable, because joinFfaRequest appends to
        // it; the host is the first participant, and reopening replaces any earlier request.
        openRequests.put(host.getName(), new OpenRequest(expiry, new ArrayList<>(List.of(host))));
    }

    public boolean joinFfaRequest(String hostName, Player joiner) {
        OpenRequest req = openRequests.get(hostName);
        if (req == null) return false;
        // A late join removes the stale request and returns false, so the caller can fall back to
        // another path.
        if (System.currentTimeMillis() > req.expiry()) {
            openRequests.remove(hostName);
            return false;
        }

        // Mark everyone as in combat with the new joiner
        for (Player p : req.participants()) {
            // The joiner is skipped so it is never paired with itself; existing participants are
            // paired only with the newcomer, not re-paired with each other.
            if (!p.getUniqueId().equals(joiner.getUniqueId())) {
                setCombatWith(joiner, p);
            }
        }
        req.participants().add(joiner);
        return true;
    }

    private void startCleanupTask() {
        // The first run comes after 20 ticks, then the task repeats every 20 ticks, about once per
        // second.
        cleanupTask = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            long now = System.currentTimeMillis();
            // Only online players' maps are visited, and each visit prunes just that player's side
            // of each pair.
            for (Player player : plugin.getServer().getOnlinePlayers()) {
                Map<UUID, Long> map = combatMap.get(player.getUniqueId());
                if (map == null) continue;

                Iterator<Map.Entry<UUID, Long>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<UUID, Long> entry = it.next();
                    // An entry is removed once now passes its timestamp, and the player is told
                    // exactly when it is removed.
                    if (now > entry.getValue()) {
                        it.remove();
                        // Notify the player that combat ended
                        Player opponent = plugin.getServer().getPlayer(entry.getKey());
                        // The opponent may be offline, in which case a generic name is used in the
                        // message.
                        String opponentName = opponent != null ? opponent.getName() : "a player";
                        player.sendMessage("§aYou are no longer in combat with " + opponentName + ".");
                    }
                }
                // Dropping empty inner maps keeps combatMap from holding a key for every player
                // who ever fought.
                if (map.isEmpty()) {
                    combatMap.remove(player.getUniqueId());
                }
            }
        }, 20L, 20L);
    }

    public void shutdown() {
        if (cleanupTask != null) {
            cleanupTask.cancel();
        }
    }

    /**
     * The record's fields are fixed, but joinFfaRequest changes the participants list in place.
     */
    public record OpenRequest(long expiry, List<Player> participants) {}
}
