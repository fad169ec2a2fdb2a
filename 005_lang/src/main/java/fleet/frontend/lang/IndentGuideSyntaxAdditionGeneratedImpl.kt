/*
 * Backs IndentGuideSyntaxAddition with an entity whose documentSyntax property reads and writes a
 * single attribute. The attribute id comes from the schema object handed in by
 * IndentGuideSyntaxAdditionGeneratedSchema.create.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class IndentGuideSyntaxAdditionGeneratedImpl(eid: kotlin.Int, initialized: kotlin.Boolean,
                                             val entitySchema: IndentGuideSyntaxAdditionGeneratedSchema): BaseEntity(eid, IndentGuideSyntaxAddition::class, initialized), 
  IndentGuideSyntaxAddition {
  override var documentSyntax: DocumentSyntaxEntity
      get() = RTget(this, entitySchema.documentSyntaxAttr) as DocumentSyntaxEntity
      set(documentSyntax_) {
        RTset(this, entitySchema.documentSyntaxAttr, documentSyntax_)
      }
}
