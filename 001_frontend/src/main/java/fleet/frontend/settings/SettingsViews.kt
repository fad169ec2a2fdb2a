package fleet.frontend.settings

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SettingsLocation
import fleet.common.settings.SharedSettingsFile
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.compose.theme.text.TextMatching
import fleet.frontend.localHostId
import fleet.frontend.navigation.openAndLeakTextDocument
import noria.NoriaContext
import noria.StateCell

/**
 * A property of the settings UI that is not a settings key: a [presentableName] to search by, the settings files it
 * concerns, its header and suffix, and [render], which draws its control.
 */
class CustomSettingsProperty(
  val presentableName: String,
  val locations: Set<SettingsLocation>,
  val headerRender: SettingsControlHeaderView? = null,
  val suffixRender: SettingsControlSuffixView? = null,
  val render: NoriaContext.() -> Unit,
)

/** Draws the control of a setting in the settings UI, in the settings file [LazySettingsDocument] it edits. */
class CustomSettingsKeyView(
  val render: @Composable NoriaContext.(lazyDocument: LazySettingsDocument, textMatcher: TextMatching.Matcher, resetCommand: StateCell<Any?>) -> Unit,
)

/** A settings file, found only when it is needed: its address, and its document, made when the file does not exist. */
class LazySettingsDocument(private val fileAddressProvider: () -> FileAddress) {
  /** The settings file of this machine, or of the workspace's machine. */
  constructor(location: SettingsLocation) : this({ settingsFileAddress(location) })

  /** The settings file of a workspace root. */
  constructor(root: SharedWorkspaceRootEntity) : this({
    byEntityType(SharedSettingsFile::class)
      .filter { it.location == SettingsFileLocation.Project }
      .mapNotNull { it.fileAddress }
      .firstOrNull { it.hostId == root.dirAddress.hostId && it.path.parent()?.parent() == root.dirAddress.path }
    ?: error("workspace root ${root.dirAddress} has no settings file")
  })

  @get:JvmName("fileAddressValue")
  private val fileAddress: FileAddress by lazy(fileAddressProvider)

  fun getFileAddress(): FileAddress = fileAddress

  /** The document of the settings file; an empty settings file is made first where there is none. */
  suspend fun getOrCreateDocument(): DocumentEntity {
    val file = java.io.File(fileAddress.path.toString())
    if (fileAddress.hostId == localHostId && !file.exists()) {
      file.parentFile?.mkdirs()
      file.writeText("{\n}\n")
    }
    return openAndLeakTextDocument(fileAddress)
  }
}

private fun settingsFileAddress(location: SettingsLocation): FileAddress {
  val fileLocation = when (location) {
    SettingsLocation.LOCAL -> SettingsFileLocation.Local
    SettingsLocation.HOST -> SettingsFileLocation.Host
    SettingsLocation.PROJECT -> SettingsFileLocation.Project
  }
  return byEntityType(SharedSettingsFile::class).firstOrNull { it.location == fileLocation }?.fileAddress
         ?: FileAddress(localHostId, topLevelSettingsFileProtocolPath())
}

/** Reports float settings: any float value, as a float field. */
object AllowedFloatReporter : fleet.frontend.fus.SettingsReporter {
  override fun isAllowedToReport(value: String): Boolean = value.toFloatOrNull() != null

  override fun reportValue(value: Any): Any? = (value as? Number)?.toFloat()

  override fun createValueField(name: String, description: String): com.jetbrains.fus.reporting.schema.EventField<*> =
    com.jetbrains.fus.reporting.schema.EventFields.Float(name, description)
}
