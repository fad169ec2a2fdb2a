// Stand-in for the host's external reformat tools: command-line formatters of a toolchain, each for the files
// that its glob setting matches. This machine has none registered.
package fleet.common.code.formatter

import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.settings.SettingsKey

data class ExternalReformatTool(
  val id: String,
  val toolchainKind: String,
  val priority: Int,
  val configurator: fleet.common.fs.ConfiguratorId,
  val globSettingsKey: SettingsKey<String>,
)

fun externalReformatTools(): List<ExternalReformatTool> = emptyList()

fun ExternalReformatTool.getGlobSettingsKey(): SettingsKey<String> = globSettingsKey

fun ExternalReformatTool.isApplicable(document: DocumentEntity, documentFile: DocumentFileEntity): Boolean = true
