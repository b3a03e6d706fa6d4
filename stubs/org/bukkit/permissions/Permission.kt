// Stand-in for the Bukkit API.
package org.bukkit.permissions

data class Permission(val name: String)
