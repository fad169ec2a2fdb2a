// Stand-in for the host's fleet.protocol.code.rename: a rename session on the workspace service and the symbols it
// may rename.
package fleet.protocol.code.rename

import fleet.api.codeinsight.ProtocolIcon
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.util.UID

/** A symbol that may be renamed: its declaration. */
data class RenameTarget(val id: UID, val declaration: SymbolDefinition, val icon: ProtocolIcon? = null)

data class RenameSession(val id: UID)
