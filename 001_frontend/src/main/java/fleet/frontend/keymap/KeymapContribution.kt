/*
 * Registers a plugin's keymap as a FleetKeymapEntity only when the running OS is in its supported
 * set, giving it a loader that reads the keymap JSON from the contributor's resources when
 * invoked. It also lists bundled keymaps alongside registered entities as id and name pairs.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.byEntityType

import fleet.frontend.BundledKeymaps
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.util.os.Os

/**
 * Os.Type.Unknown throws a RuntimeException while this value is being initialized, instead of
 * mapping to a KeymapOS.
 */
private val CURRENT_OS = when (Os.type) {
  Os.Type.MacOS -> KeymapOS.MACOS
  Os.Type.Windows -> KeymapOS.WINDOWS
  Os.Type.Linux -> KeymapOS.LINUX
  Os.Type.Unknown -> throw RuntimeException("Unknown OS")
}

@ContributionPoint
fun ContributionScope.registerKeymap(
  id: KeymapId,
  supportedOS: Set<KeymapOS> = setOf(KeymapOS.MACOS, KeymapOS.WINDOWS, KeymapOS.LINUX),
  presentableName: String
) {
  if (CURRENT_OS in supportedOS) {
    val loader = defaultKeymapLoader(id)
    new(FleetKeymapEntity::class) {
      this@new.id = id
      source = KeymapSource.PLUGIN_NEW
      this@new.presentableName = presentableName
      this@new.loader = loader
    }
  }
}

fun allKeymapsWithPresentableNames(): List<Pair<String, String>> {
  // Bundled keymaps come first, then registered entities; an id present in both appears twice.
  return BundledKeymaps.ALL_SUPPORTED.map { it.id to it.presentableName} + byEntityType(FleetKeymapEntity::class).map { it.id.ident to it.presentableName }
}

private fun ContributionScope.defaultKeymapLoader(id: KeymapId) = KeymapLoader {
  // The resource name is the ident plus .json, for example KeymapId("abc") reads abc.json; the
  // stream is closed after reading and the bytes are decoded as UTF-8.
  contributorScope.readResource("${id.ident}.json").use { it.readAllBytes() }.decodeToString()
}
