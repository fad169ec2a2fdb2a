/*
 * Entity class for HackyRenamerEntityImpl; it stores no attributes, so all its behaviour comes
 * from the interface's method bodies.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.impl.BaseEntity

public class HackyRenamerEntityImplGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: HackyRenamerEntityImplGeneratedSchema,
) : BaseEntity(eid,
               HackyRenamerEntityImpl::class, initialized),
    HackyRenamerEntityImpl
