/*
 * Backs NodeHighlighterEntity with attribute storage, reading and writing both properties through
 * RTget and RTset with attribute ids from its schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import noria.model.components.editor.TextAttributesKey

internal class NodeHighlighterEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: NodeHighlighterEntityGeneratedSchema) : BaseEntity(eid, NodeHighlighterEntity::class, initialized), NodeHighlighterEntity {
  override var highlighter: (SyntaxNode) -> List<TextAttributesKey>?
    get() = RTget(this, entitySchema.highlighterAttr) as (SyntaxNode) -> List<TextAttributesKey>?
    set(`value`) { RTset(this, entitySchema.highlighterAttr, `value`) }
  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(`value`) { RTset(this, entitySchema.languageIdAttr, `value`) }
}
