/*
 * Backs DocumentSyntaxEntity with database attributes: document, ast and syntaxKey each read
 * through RTget and write through RTset, keyed by ids from the DocumentSyntaxEntityGeneratedSchema
 * that made the entity.
 */
package fleet.frontend.lang

import andel.editor.DocumentComponentKey
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.ast.SyntaxDocumentComponent
import fleet.common.document.DocumentEntity

class DocumentSyntaxEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: DocumentSyntaxEntityGeneratedSchema,
) : BaseEntity(eid, DocumentSyntaxEntity::class, initialized), DocumentSyntaxEntity {
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) {
      RTset(this, entitySchema.documentAttr, value)
    }

  override var ast: ASTContainer
    get() = RTget(this, entitySchema.astAttr) as ASTContainer
    set(value) {
      RTset(this, entitySchema.astAttr, value)
    }

  /**
   * Only DocumentComponentKey itself is checked at run time; its type argument is erased, hence
   * the suppressed warning.
   */
  @Suppress("UNCHECKED_CAST")
  override var syntaxKey: DocumentComponentKey<SyntaxDocumentComponent>
    get() = RTget(this, entitySchema.syntaxKeyAttr) as DocumentComponentKey<SyntaxDocumentComponent>
    set(value) {
      RTset(this, entitySchema.syntaxKeyAttr, value)
    }
}
