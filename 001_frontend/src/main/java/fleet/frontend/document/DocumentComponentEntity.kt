/*
 * Offers a contributor that takes a change's novelty, collects the documents whose text attribute
 * changed and handles them in two passes. First, each document that has components and existed
 * before the change gets its old and new text, plus the edit bridged from the two edit logs,
 * passed to editComponents. Then the layouts of that document's editors receive the new text and
 * the edit.
 */
package fleet.frontend.document

import andel.bridge
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import com.jetbrains.rhizomedb.lookup
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.editComponents
import fleet.common.document.editLog
import fleet.kernel.plugins.ContributionScope
import fleet.frontend.editor.layout
import fleet.kernel.plugins.offerContributor

fun ContributionScope.frontendCoreExtensions() = offerContributor { novelty ->
  val textAttr = DocumentEntity.textAttr.attr
  // documents whose text changed, each taken once in order of appearance
  buildSet {
    for ((e, a) in novelty) {
      if (a != textAttr) {
        continue
      }
      // Datoms on entities that are not documents are skipped.
      val document = entity(e) as? DocumentEntity ?: continue
      add(document)
    }
  }.onEach documents@{ document ->
    val components = lookupImpl(DbContext.threadBound.impl, DocumentComponentEntity<*>::document, document,
                                DocumentComponentEntity::class)
    // Checked first, so documents without components skip the reads against the earlier database.
    if (components.isEmpty())
      return@documents
    // A document created in this same change has no earlier text to diff against, so its
    // components are left untouched.
    if (!asOf(dbBefore) { document.exists() })
      return@documents
    val textBefore = asOf(dbBefore) { document.text }
    val textAfter = document.text
    val editLogBefore = asOf(dbBefore) { document.editLog }
    val editLogAfter = document.editLog
    editComponents(document, this, textBefore, textAfter, bridge(editLogBefore, editLogAfter))
  }.forEach { document ->
    // The layouts of the document's editors follow its text, laid out with its markups' interlines where the edit moved them.
    if (asOf(dbBefore) { document.exists() }) {
      val edit = bridge(asOf(dbBefore) { document.editLog }, document.editLog)
      lookup(EditorEntity::document, document).forEach { it.layout?.textEdited(document.text, edit) }
    }
  }
}
