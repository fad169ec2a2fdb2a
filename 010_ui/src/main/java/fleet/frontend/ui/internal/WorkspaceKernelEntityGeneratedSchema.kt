/*
 * Holds the kernel attribute id and builds entities that read and write through it.
 */
package fleet.frontend.ui.internal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class WorkspaceKernelEntityGeneratedSchema(
      val `kernelAttr`: Long,
    ) : EntityFactory {
      /**
       * Passes itself, so each new entity uses this schema's attribute id.
       */
      override fun create(eid: Int, initialized: Boolean): Entity =
          fleet.frontend.ui.internal.WorkspaceKernelEntityGeneratedImpl(eid, initialized,
          this)
    }
