// Stand-in for the host's plugin bundles (fleet.bundles): plugin names, versions, descriptors, the
// configuration of which plugins to load and its resolved form.
package fleet.bundles

import kotlinx.serialization.Serializable

@Serializable
data class PluginName(val name: String) {
  override fun toString(): String = name
}

@Serializable
data class PluginVersion(val version: String) : Comparable<PluginVersion> {
  override fun compareTo(other: PluginVersion): Int = version.compareTo(other.version)
  override fun toString(): String = version

  /** The numeric parts of the version ("1.2.3" gives 1, 2, 3); a missing or non-numeric part is 0. */
  private fun part(index: Int): Int = version.split('.', '-', '+').getOrNull(index)?.toIntOrNull() ?: 0

  val major: Int get() = part(0)
  val minor: Int get() = part(1)

  /** The version as shown to the user. */
  val presentableText: String get() = version
}

@Serializable
data class PluginDescriptor(val name: PluginName, val version: PluginVersion)

/** Where plugins come from. */
@Serializable
data class PluginRepository(val url: String)

/** A change asked of the plugin set: install, update or remove one plugin. */
@Serializable
sealed class PluginCommand {
  abstract val name: PluginName

  @Serializable data class Install(override val name: PluginName, val version: PluginVersion? = null) : PluginCommand()
  @Serializable data class Remove(override val name: PluginName) : PluginCommand()
}

/** Which plugins are asked for, and the changes asked of the plugin set, in order. */
@Serializable
data class PluginsConfig(val plugins: Set<PluginName> = emptySet(), val commands: List<PluginCommand> = emptyList())

/** The plugins chosen for a ship version, each with its descriptor. */
@Serializable
data class ResolvedPluginsConfig(val shipVersion: PluginVersion, val plugins: Set<PluginDescriptor> = emptySet())

/** The outcome of resolving a [PluginsConfig]. */
@Serializable
data class PluginResolutionResult(val config: ResolvedPluginsConfig, val errors: List<String> = emptyList())
