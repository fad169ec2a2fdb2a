// Stand-in for the host's document mutation (fleet.common.document.mutate): edits a document entity's text in a
// change, keeping its edit log and shared anchors in step.
package fleet.common.document

import andel.Anchor
import andel.AnchorStorage
import andel.EditLog
import andel.editor.AnchorId
import andel.editor.AnchorLifetime
import andel.editor.CaretPosition
import andel.editor.MultiCaretData
import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import andel.editor.DocumentMeta
import andel.editor.MutableDocument
import andel.operation.Operation
import andel.operation.Sticky
import andel.text.Text
import andel.undo.rebase
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import fleet.util.UID
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.MutableBoundedOpenMap

/**
 * These carets after [operation]: a caret stays before text inserted at it, a selection keeps its bounds around what is
 * inserted within it and not what is inserted at its ends.
 */
fun MultiCaretData.edit(operation: Operation): MultiCaretData = MultiCaretData(caretsById.mapValues { (_, caret) ->
  val (offset, start, end) = caret.position
  val newStart = operation.transformOffset(start, if (start == end) Sticky.LEFT else Sticky.RIGHT)
  val newEnd = operation.transformOffset(end, Sticky.LEFT).coerceAtLeast(newStart)
  caret.copy(position = CaretPosition(if (offset == start) newStart else if (offset == end) newEnd else operation.transformOffset(offset, Sticky.LEFT),
                                      newStart, newEnd))
})

/** Runs [f] on a [MutableDocument] over [document]; its edits are written to the entity in [changeScope]'s change. */
fun <T> mutate(document: DocumentEntity, changeScope: ChangeScope, meta: BoundedOpenMap<DocumentMeta, Any>, f: (MutableDocument) -> T): T {
  val mutable = DbMutableDocument(document, meta, changeScope)
  return try {
    f(mutable)
  }
  finally {
    // Anchors made for this mutation only are gone once it ends.
    document.sharedAnchorStorage = document.sharedAnchorStorage.dropMutationAnchors()
  }
}

/** The [MutableDocument] over a document entity that [mutate] hands out; its edits are written to [dbDocument]. */
class DbMutableDocument(
  val dbDocument: DocumentEntity,
  meta: BoundedOpenMap<DocumentMeta, Any>,
  private val changeScope: ChangeScope? = null,
) : MutableDocument {
  /** The document's meta for this mutation: a copy of what [mutate] was given, which the callers may add to. */
  override val meta: MutableBoundedOpenMap<DocumentMeta, Any> = meta.mutable()

  private val entity: DocumentEntity get() = dbDocument
  private var commitTold = false

  override val text: Text get() = entity.text
  override val editLog: EditLog get() = entity.editLogEntity.editLog
  override val anchorStorage: AnchorStorage get() = entity.sharedAnchorStorage

  /** The components of the document: each [DocumentComponentEntity] of it, as its component in this change, under its key. */
  override val components: BoundedOpenMap<MutableDocument, DocumentComponent>
    get() {
      val scope = changeScope ?: return BoundedOpenMap.emptyBounded()
      val result = MutableBoundedOpenMap.emptyBounded<MutableDocument, DocumentComponent>()
      lookup(DocumentComponentEntity<*>::document, entity).forEach { component ->
        @Suppress("UNCHECKED_CAST")
        result[component.key as DocumentComponentKey<DocumentComponent>] = component.asComponent(scope)
      }
      return result
    }

  override fun edit(operation: Operation) {
    entity.text = operation.apply(entity.text)
    entity.editLogEntity.editLog = entity.editLogEntity.editLog.append(UID.random(), operation)
    entity.sharedAnchorStorage = entity.sharedAnchorStorage.edit(operation)
    // The anchors shared on the document (a breakpoint's, say) follow the text.
    lookup(SharedAnchor::document, entity).forEach { it.offset = operation.transformOffset(it.offset, it.sticky) }
    // So do the local anchors and the range markers (a completion's word, a popup's place): a greedy end takes in what is
    // inserted at it, and a range whose text is deleted shrinks to where it was.
    lookup(LocalAnchor::document, entity).forEach { a -> operation.transformOffset(a.offset, a.sticky).let { if (it != a.offset) a.offset = it } }
    lookup(LocalRangeMarker::document, entity).forEach { m ->
      m.textRange.transform(operation, m.greedyLeft, m.greedyRight).let { if (it != m.textRange) m.textRange = it }
    }
    lookup(SharedRangeMarker::document, entity).forEach { m ->
      m.textRange.transform(operation, m.greedyLeft, m.greedyRight).let { if (it != m.textRange) m.textRange = it }
    }
    // The carets of the document's editors follow the text.
    lookup(DocumentRetainerEntity::document, entity).filterIsInstance<EditorEntity>().forEach { editor ->
      lookup(MultiCaretEntity::editor, editor).forEach { it.multiCaretData = it.multiCaretData.edit(operation) }
    }
    // An edit made while a command runs on the document belongs to that command's undo group; the undo logs of the
    // document move over any other edit (a reload, a save's trim; undo and redo set their log themselves after it).
    activeUndoScopes[entity.eid]?.record(operation) ?: DocumentUndoLogEntity.documentUidAttr.entities(entity.uid).forEach { log ->
      (log as DocumentUndoLogEntity).data = log.data.rebase(operation)
    }
    // The file of the document has one more edit to save.
    entity.documentFileEntity?.let { file -> file.operationsSinceLastSave = OTStorage(file.operationsSinceLastSave.operations + operation) }
    // Its components learn of the edit once the change commits (once for this mutation).
    if (!commitTold) {
      commitTold = true
      fleet.kernel.afterCommit { documentComponentsCommitted(entity) }
    }
  }

  override fun createAnchor(offset: Long, lifetime: AnchorLifetime, sticky: Sticky): AnchorId {
    val id = AnchorId.random()
    entity.sharedAnchorStorage = entity.sharedAnchorStorage.add(id, Anchor(offset, sticky, lifetime))
    return id
  }

  override fun removeAnchor(id: AnchorId) {
    entity.sharedAnchorStorage = entity.sharedAnchorStorage.remove(id)
  }
}
