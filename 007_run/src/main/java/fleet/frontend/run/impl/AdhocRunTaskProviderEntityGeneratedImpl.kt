/*
 * Backs each AdhocRunTaskProviderEntity property with a database attribute. Getters read through
 * RTget and setters write through RTset, using the attribute ids held by the schema passed in at
 * construction. That schema is also the factory that creates these instances.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.protocol.run.RunTask

@Suppress("RemoveExplicitTypeArguments", "UNCHECKED_CAST")
public class AdhocRunTaskProviderEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: AdhocRunTaskProviderEntityGeneratedSchema,
) : BaseEntity(eid, AdhocRunTaskProviderEntity::class, initialized),
    AdhocRunTaskProviderEntity {
  public override var mediaType: MediaType
    get() = RTget(this, entitySchema.mediaTypeAttr) as MediaType
    set(`value`) {
      RTset(this, entitySchema.mediaTypeAttr, value)
    }

  public override var priority: Int
    get() = (RTget(this, entitySchema.priorityAttr) as Number).toInt()
    set(`value`) {
      RTset(this, entitySchema.priorityAttr, value)
    }

  public override var provider: suspend (DocumentEntity, annotationVersion: Long) -> RunTask
    get() = RTget(this, entitySchema.providerAttr) as suspend (DocumentEntity, annotationVersion: Long) -> RunTask
    set(`value`) {
      RTset(this, entitySchema.providerAttr, value)
    }
}
