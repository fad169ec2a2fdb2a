/*
 * Backs WorkspaceKernelEntity for one entity id, reading and writing its kernel property through
 * the attribute id held in the schema object passed to the constructor.
 */
package fleet.frontend.ui.internal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.kernel.Kernel

internal class WorkspaceKernelEntityGeneratedImpl(
      eid: Int,
      initialized: Boolean,
      val entitySchema: WorkspaceKernelEntityGeneratedSchema,
    ) : BaseEntity(eid, fleet.frontend.ui.internal.WorkspaceKernelEntity::class, initialized),
        fleet.frontend.ui.internal.WorkspaceKernelEntity {
      /**
       * The getter casts whatever RTget returns for this entity and attribute back to Kernel, and
       * the setter stores only Kernel values.
       */
      @Suppress("UNCHECKED_CAST")
      override var `kernel`: Kernel
        get() = RTget(this,
            entitySchema.`kernelAttr`) as Kernel
        set(_value) {
          RTset(this,
              entitySchema.`kernelAttr`, _value)
        }
    }
