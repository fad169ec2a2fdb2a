/*
 * Registers the Toolchains settings group, rebuilt reactively for each shared workspace root. Two
 * sources feed it: legacy RuntimeSettingsExtensionEntity records, and active toolchain descriptor
 * entities grouped by settings group and project file. Both are reduced to (group, project file,
 * descriptors) triples, keeping only project files under the root. The combined list is sorted by
 * the group's presentable name. Each triple becomes a project-level CustomSettingsProperty whose
 * header shows the project path, whose suffix launches the descriptors and whose body renders the
 * descriptor matching the group's property name.
 */
package fleet.frontend.settings.entity

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.LaunchedEffect
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.isWindows
import fleet.api.startsWith
import fleet.common.fs.fsService
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.FleetTheme
import fleet.compose.theme.components.Text
import fleet.frontend.settings.CustomSettingsProperty
import fleet.frontend.settings.SettingsControlHeaderView
import fleet.frontend.settings.SettingsControlSuffixView
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.SettingsRegistrar
import fleet.frontend.settings.layout.SettingsSpace
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.each
import fleet.kernel.rete.matches
import fleet.toolchain.frontend.api.RuntimeSettingsExtensionEntity
import fleet.toolchain.frontend.impl.ActiveToolchainSettingDescriptorEntity

class ToolchainsSettingsLambda(
  private val pluginScope: PluginScope,
) : (SettingsRegistrar) -> Unit {
  override fun invoke(settings: SettingsRegistrar) {
    settings.groupReactiveFetching(
      SettingsGroups.TOOLCHAINS) { workspaceRoot: SharedWorkspaceRootEntity ->
      val legacyRuntimeExtensionEntities = byEntityType(RuntimeSettingsExtensionEntity::class).filter {
        it.projectFileAddress.startsWith(workspaceRoot.dirAddress)
      }.map {
        Triple(it.group, it.projectFileAddress, it.descriptors)
      }

      // Descriptors of active toolchains, grouped by settings group and project file
      val descriptorEntities = ActiveToolchainSettingDescriptorEntity.each().matches().groupBy(
        { it.group to it.projectFileAddress },
        { it.descriptor }
      )
      val runtimeDescriptorEntities = descriptorEntities.mapNotNull { (grouping, descriptors) ->
        val (group, projectFile) = grouping
        // Descriptors without a project file cannot be placed under a workspace root, so they are
        // dropped.
        projectFile ?: return@mapNotNull null

        if (projectFile.startsWith(workspaceRoot.dirAddress)) {
          Triple(group, projectFile, descriptors)
        }
        else {
          null
        }
      }

      (legacyRuntimeExtensionEntities + runtimeDescriptorEntities).sortedBy { it.first.presentableName }.mapNotNull { (group, projectFile, descriptors) ->
        val fsService = fsService(projectFile)

        // Entries whose file service or OS cannot be resolved produce no property, because the
        // header needs the OS path separator.
        val (header, subHeader) = fsService
          ?.os?.let { os ->
            val separator = if (os.isWindows) "\\" else "/"

            // A project at the root itself is labelled as the root, and its full path becomes the
            // subheader.
            if (workspaceRoot.dirAddress == projectFile) {
              "<Workspace Root>" to projectFile.path.components.joinToString(separator)
            }
            else {
              // Path of the project relative to the workspace root
              val names = projectFile.path.components.drop(workspaceRoot.dirAddress.path.components.size)
              // For example, a root with components [a, b] and a project file [a, b, c, d] give
              // the header "c/d" on non-Windows systems, with no subheader.
              names.joinToString(separator) to null
            }
          } ?: return@mapNotNull null

        group to CustomSettingsProperty(
          group.presentableName,
          setOf(SettingsLocation.PROJECT),
          SettingsControlHeaderView {
            Column {
              Text(header, FleetTheme.TextStyle.Subheader)
              subHeader?.let {
                Text(it, FleetTheme.TextStyle.Small, color = FleetTheme.colors.value.textSecondary)
              }
              SettingsSpace()
            }
          },
          SettingsControlSuffixView {
            descriptors.forEach {
              // The effect is keyed on the descriptor and the plugin scope, so it restarts when
              // either changes and is cancelled when the suffix leaves composition.
              LaunchedEffect(it, pluginScope) {
                it.invoke<Unit>(pluginScope)
              }
            }
          }
        ) {
          // Picks the descriptor whose propertyName equals the group's property name. If none
          // matches, the body renders nothing.
          val descriptor = descriptors.find { it.propertyName == group.propertyName() } ?: return@CustomSettingsProperty
          with(descriptor) {
            Settings()
          }
        }
      }
    }
  }
}
