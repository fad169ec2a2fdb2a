/*
 * Holds one inline completion suggestion in an editor: the anchors around the span the user is
 * typing over, the suggested text, the contributor that produced it, and ids of the inlays and
 * interline drawn for it. Each document commit runs onCommit, which first declines and deletes the
 * completion if the primary caret leaves the anchor range. If the caret stays inside, it declines
 * when the typed text stops being a prefix of the suggestion or when the sentinel anchor reaches
 * startAnchor. Otherwise, while the completion is visible, it rebuilds the inlays from
 * findInterleavingInlays, and it then refreshes the layout of the one attached interline.
 */
package fleet.frontend.code.inlineCompletion

import andel.editor.DocumentComponent
import andel.intervals.Interval
import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.LocalAnchor
import fleet.frontend.document.updateInterlineLayout
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.util.incrementAndGet
import fleet.util.openmap.BoundedOpenMap

interface InlineCompletionEntity : EditorComponentEntity<DocumentComponent> {
  /**
   * Ids of inlays this completion has added to the editor layout. A null value is treated as an
   * empty list when inlays are removed or appended.
   */
  var inlayIds: List<Long>?
  var postlineId: Long?
  var interlineId: Long?

  @CascadeDelete
  var startSentinelAnchor: LocalAnchor?

  @CascadeDelete
  var startAnchor: LocalAnchor

  @CascadeDelete
  var endAnchor: LocalAnchor
  /**
   * When null, the prefix check in onCommit is skipped, because a null startsWith result is not
   * equal to false.
   */
  var completionResult: String?

  var contributor: InlineCompletionContributor
  var meta: BoundedOpenMap<InlineCompletionContributor, Any>

  override fun asComponent(changeScope: ChangeScope): DocumentComponent = object : DocumentComponent {
    override fun onCommit() {
      with(changeScope) {

        //interrupt when caret is moved outside of the completion range
        val currentOffset = editor.multiCaret.primaryCaret.offset
        // The range is inclusive at both ends. With start 10 and end 14, a caret at 14 keeps the
        // completion and a caret at 15 declines it. Returning here also skips the interline
        // refresh below.
        if (currentOffset < this@InlineCompletionEntity.startAnchor.offset || this@InlineCompletionEntity.endAnchor.offset < currentOffset) {
          contributor.report(InlineCompletionEventType.Declined.CaretMoved, this@InlineCompletionEntity.meta)
          deleteInlineCompletion(this@InlineCompletionEntity)
          return
        }

        //interrupt if typed text is different than suggestion
        val typedText = editor.document.text.substring(this@InlineCompletionEntity.startAnchor.offset, this@InlineCompletionEntity.endAnchor.offset)
        // return@run leaves only this block, so a declined completion still reaches the interline
        // lookup below.
        run {
          // With suggestion "println", typed text "prin" passes and "prx" declines.
          if (completionResult?.startsWith(typedText) == false) {
            contributor.report(InlineCompletionEventType.Declined.UnmatchedTyping, this@InlineCompletionEntity.meta)
            deleteInlineCompletion(this@InlineCompletionEntity)
            return@run
          }

          // A null sentinel skips this check. A sentinel at or after startAnchor declines the
          // completion.
          if (this@InlineCompletionEntity.startSentinelAnchor?.let { it.offset >= this@InlineCompletionEntity.startAnchor.offset } == true) {
            contributor.report(InlineCompletionEventType.Declined.UnmatchedTyping, this@InlineCompletionEntity.meta)
            deleteInlineCompletion(this@InlineCompletionEntity)
            return@run
          }

          if (inlineCompletionIsVisible(editor)) {

            // Computed before the old inlays are removed, so the new set comes from the entity's
            // current state.
            val interleavingInlays = findInterleavingInlays(this@InlineCompletionEntity)

            // Old inlays are removed and the list is cleared before re-adding, so inlayIds ends up
            // holding only the ids added in this pass.
            editor.layout?.removeInlays(this@InlineCompletionEntity.inlayIds ?: emptyList())
            this@InlineCompletionEntity.inlayIds = emptyList()
            interleavingInlays.forEach { (offset, text) ->
              val id = EditorLayoutEntity.nextId.incrementAndGet()
              this@InlineCompletionEntity.inlayIds = (this@InlineCompletionEntity.inlayIds ?: emptyList()) + id
              editor.layout?.addInlays(listOf(Interval(id, offset, offset, false, false, InlineCompletionInlay(this@InlineCompletionEntity, text, id))))
            }
          }

        }

        // find the single interline entity attached to this completion, if any
        val completionEntityProp = InlineCompletionInterlineEntity::completionEntity
        // Accepts zero or one interline entity pointing at this completion, and throws
        // IllegalArgumentException naming both matches when a second one is found.
        var single: Any? = null
        var found = false
        for (element in lookupImpl(DbContext.threadBound.impl, completionEntityProp, this@InlineCompletionEntity, InlineCompletionInterlineEntity::class)) {
          if (found) {
            throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $completionEntityProp and value ${this@InlineCompletionEntity}")
          }
          single = element
          found = true
        }
        val interline = single as InlineCompletionInterlineEntity?
        if (interline != null) {
          val layout = editor.layout
          val markup = layout?.editorMarkup
          val line = markup?.interlines?.findById(interline.interlineId)
          if (line != null) {
            // The same line is passed as both arguments, so its layout is recomputed in place.
            updateInterlineLayout(editor.document, listOf(line), listOf(line))
          }
        }
      }
    }
  }
}
