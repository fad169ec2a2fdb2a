/*
 * Database-backed form of AstSyntaxAdditionEntity. Its only stored property, the document syntax,
 * is read and written by attribute id.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class AstSyntaxAdditionEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: AstSyntaxAdditionEntityGeneratedSchema,
) : BaseEntity(eid, AstSyntaxAdditionEntity::class, initialized), AstSyntaxAdditionEntity {
  /**
   * Non-null, so the cast expects the attribute to be set.
   */
  override var documentSyntax: DocumentSyntaxEntity
    get() = RTget(this, entitySchema.documentSyntaxAttr) as DocumentSyntaxEntity
    set(value) {
      RTset(this, entitySchema.documentSyntaxAttr, value)
    }
}
