package fleet.frontend.keymap

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.settings.querySettingsKey
import fleet.frontend.BundledKeymaps
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Registers the bundled keymaps that this system supports; the data of each is this plugin's resource "<id>.json". */
fun ContributionScope.bundledKeymaps() {
  BundledKeymaps.ALL.forEach { registerKeymap(KeymapId(it.id), it.supportedOS, it.presentableName) }
}

/**
 * Keeps the one [KeymapEntity] that holds the bindings in force: the user's own (none at first) after those of the
 * keymap that the keymap setting names, loaded at the start and again whenever the setting changes.
 */
fun ContributionScope.keymapPersistenceWorker() {
  worker("keymapPersistenceWorker") {
    queryAsFlow { querySettingsKey(FleetFrontendSettingsKeys.keymap) }.collectLatest { id ->
      val keymap = byEntityType(FleetKeymapEntity::class).firstOrNull { it.id.ident == id }
      val loaded = keymap?.let { runCatching { Json.decodeFromString(ListSerializer(KeymapBinding.serializer()), it.loader.inputProvider()) } }
      loaded?.exceptionOrNull()?.let { KeymapEntity.log.error(it, "Can't load keymap $id") }
      if (keymap == null) KeymapEntity.log.warn("No keymap $id")
      val bindings = loaded?.getOrNull() ?: return@collectLatest
      change {
        val entity = byEntityType(KeymapEntity::class).firstOrNull() ?: new(KeymapEntity::class) {
          shortcuts = emptyList()
          lastCorrectDefaultPath = null
        }
        entity.shortcuts = bindings + entity.shortcuts.filter { it.source == KeymapSource.USER }
      }
    }
  }
}
