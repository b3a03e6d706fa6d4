// Stand-in for the Bukkit API.
package org.bukkit.plugin.java

import org.bukkit.Server
import org.yaml.snakeyaml.Yaml
import java.io.File
import java.util.logging.Logger

class ConfigurationSection(private val values: Map<String, Any?>) {
    fun getConfigurationSection(path: String) = ConfigurationSection(values[path] as Map<String, Any?>)
    fun getValues(deep: Boolean) = values
    fun getString(path: String) = values[path]?.toString()
    fun getStringList(path: String) = (values[path] as? List<*>)?.map { "$it" } ?: listOf()
}

open class JavaPlugin {
    lateinit var server: Server
    lateinit var dataFolder: File
    val logger = Logger.getLogger(javaClass.simpleName)
    private var loaded: ConfigurationSection? = null
    val config get() = loaded ?: reloadConfig().let { loaded!! }

    /**
     * Reads only the file, with no jar defaults, and throws if it is missing; Bukkit gives an
     * empty config plus the jar's defaults.
     */
    fun reloadConfig() { loaded = ConfigurationSection(Yaml().load(File(dataFolder, "config.yml").readText())) }

    fun saveDefaultConfig() {
        dataFolder.mkdirs()
        File(dataFolder, "config.yml").takeIf { !it.exists() }?.writeBytes(javaClass.getResource("/config.yml")!!.readBytes())
    }

    open fun onEnable() {}
}
