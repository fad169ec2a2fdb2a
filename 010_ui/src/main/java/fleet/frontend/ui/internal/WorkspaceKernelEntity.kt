/*
 * Declares an entity kind whose single attribute stores one Kernel.
 */
package fleet.frontend.ui.internal

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.kernel.Kernel

interface WorkspaceKernelEntity : LegacyEntity {
  var kernel: Kernel
}
