package fleet.frontend.settings.entity

import fleet.api.FileAddress
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.frontend.settings.settingsSchema
import fleet.kernel.plugins.ContributionScope
import fleet.schema.common.Schema

// Supplies the settings schema for `.fleet/settings.json` files and the top-level settings file; null for anything else.
internal class SettingsSchemaLookup(private val contributionScope: ContributionScope) : Function1<FileAddress, Schema?> {
  /**
   * The boolean only gates the lookup; the schema itself comes from the locations resolved for
   * this address.
   */
  override fun invoke(fileAddress: FileAddress): Schema? =
    when {
      fileAddress.path.endsWith(arrayOf(".fleet", "settings.json")) -> true
      // Resolved from the contributor's coroutine context, so it is recomputed on every call.
      topLevelSettingsFileProtocolPath(contributionScope.contributorScope.coroutineContext) == fileAddress.path -> true
      else -> false
    }.takeIf { it }?.let { settingsSchema(fileAddress.settingsLocations()) }
}
