package fleet.frontend.devcontainer

import fleet.api.FileAddress
import fleet.kernel.plugins.PluginScope

/**
 * The three docker argument lists default to empty, so only scope, projectDir, devcontainerJson
 * and containerPath must be given.
 */
data class DevContainerContext(
  val scope: PluginScope,
  val projectDir: FileAddress,
  val devcontainerJson: FileAddress,
  val containerPath: ContainerPath,
  val dockerBuildArgs: List<String> = emptyList(),
  val dockerRunArgs: List<String> = emptyList(),
  val dockerRunCmd: List<String> = emptyList()
) {

  // the project's path inside the container; Volume and Copy tell how the project got there
  sealed class ContainerPath(open val value: String) {
    data class Volume(override val value: String) : ContainerPath(value)
    data class Copy(override val value: String) : ContainerPath(value)
  }
}
