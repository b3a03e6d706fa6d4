/*
 * Cancels a player's command while another online player in the same world, outside the excluded
 * game modes, stands closer than the distance given by the sender's permission group. The setters
 * replace whole settings that onCommand only reads, so a new value applies from the next command
 * on.
 */
package eu.brarorel.ForeverAlone.listeners

import eu.brarorel.ForeverAlone.firstAndOthers
import eu.brarorel.ForeverAlone.plugin
import eu.brarorel.ForeverAlone.sendTo
import org.bukkit.GameMode
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import org.bukkit.permissions.Permission
import java.math.BigDecimal

object GenericCommandListener: Listener {
    /**
     * The first entry whose permission the player holds wins, and a null key matches anyone;
     * without a null key, first() throws for a player who holds none of the permissions.
     */
    private var radius = mapOf<Permission?, BigDecimal>(null to BigDecimal.ZERO)
    private var whitelist = mapOf<String, Set<String>>()
    private var excludeGamemodes = listOf<GameMode>()

    fun setRadius(value: Map<Permission?, BigDecimal>) { radius = value }
    fun setWhitelist(value: Map<String, Set<String>>) { whitelist = value }
    fun setExcludeGamemodes(value: List<GameMode>) { excludeGamemodes = value }

    @EventHandler
    fun onCommand(event: PlayerCommandPreprocessEvent){
        val player = event.player
        val (first, others) = event.message.toLowerCase().removePrefix("/").firstAndOthers()
        // Keys are registered command names whenever getPluginCommand finds one. An empty entry
        // allows every use, and the added spaces make 'hi' match 'hi there' but not 'hix'.
        if(player.gameMode in excludeGamemodes || whitelist[plugin.server.getPluginCommand(first)?.name ?: first]?.any { it.isEmpty() || "$others ".startsWith("$it ") } == true)
            return
        val distance = radius.entries.first { it.key == null || player.hasPermission(it.key!!) }.value
        plugin.server.onlinePlayers.firstOrNull {
            // The comparison is strict, so a distance of zero never blocks anyone.
            it != player && it.gameMode !in excludeGamemodes && it.location.world == player.location.world
                    && it.location.distance(player.location).toBigDecimal() < distance
        }?.let {
            event.isCancelled = true
            plugin.config.getString("message").sendTo(player, "player" to it.name, "distance" to "$distance")
        }
    }
}
