// Stand-in for the host's fleet.navigation.frontend.api: the locations of the workspace tree and of terminals, the
// ids of their views, and a terminal profile (the shell a terminal runs).
package fleet.navigation.frontend.api

import fleet.navigation.common.api.ViewTypeId
import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable
sealed class WorkspaceTreeLocation {
  @Serializable data class FileAddress(val fileAddress: fleet.api.FileAddress) : WorkspaceTreeLocation()
  @Serializable object None : WorkspaceTreeLocation()
}

val workspaceTreeViewTypeId: ViewTypeId<WorkspaceTreeLocation> = ViewTypeId("workspace-tree")

@Serializable
data class TerminalId(val value: UID) {
  /** The id as text, the key of the run node whose terminal this is. */
  val id: String get() = value.id
}

/** A shell a terminal runs: its name, program and arguments. */
@Serializable
data class Profile(val name: String, val program: String, val args: List<String> = emptyList(), val default: Boolean = false) {
  val commandLine: String get() = (listOf(program) + args).joinToString(" ")
}

@Serializable
sealed class TerminalLocation {
  /** A new terminal in [workingDirectory], running [profile] (the default one when null). */
  @Serializable data class New(val workingDirectory: fleet.api.FileAddress, val profile: Profile? = null) : TerminalLocation()
  /** The existing terminal [terminalId]. */
  @Serializable data class Ref(val terminalId: TerminalId, val title: String? = null) : TerminalLocation() {
    constructor(id: UID) : this(TerminalId(id))
  }
}

@get:JvmName("getTerminalViewTypeIdLower")
val terminalViewTypeId: ViewTypeId<TerminalLocation> = ViewTypeId("terminal")
@Suppress("ObjectPropertyName")
val TerminalViewTypeId: ViewTypeId<TerminalLocation> get() = terminalViewTypeId
