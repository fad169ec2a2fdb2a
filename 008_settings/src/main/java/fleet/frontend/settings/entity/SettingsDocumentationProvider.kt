package fleet.frontend.settings.entity

import fleet.api.FileAddress
import fleet.common.settings.SharedSettingsFile
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.schema.frontend.NodeDescription
import fleet.schema.frontend.documentation.SchemaDocumentationPath
import fleet.schema.frontend.documentation.SchemaDocumentationProvider

/**
 * Documentation for the keys of a settings file: a key's documentation is found under the key itself. A settings
 * file is this machine's top-level settings file or one the settings store reads.
 */
internal object SettingsDocumentationProvider : SchemaDocumentationProvider {
  override fun isAcceptableFor(fileAddress: FileAddress): Boolean =
    fileAddress.path == topLevelSettingsFileProtocolPath() || SharedSettingsFile.all().any { it.fileAddress == fileAddress }

  override fun collectDocumentationPaths(key: CharSequence, description: NodeDescription?): List<SchemaDocumentationPath> =
    listOf(SchemaDocumentationPath.root(key.toString()))
}
