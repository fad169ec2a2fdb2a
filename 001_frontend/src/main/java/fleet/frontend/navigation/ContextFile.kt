package fleet.frontend.navigation

import fleet.api.FileAddress

enum class ContextFileType { File, Directory, Unknown }

/** A file that an action applies to, as the focused component put it into the action context. */
data class ContextFile(val fileAddress: FileAddress, val type: ContextFileType = ContextFileType.Unknown)
