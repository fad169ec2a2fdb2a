package fleet.frontend.places

import andel.CapturedOffset
import andel.lines.Interline
import andel.operation.Sticky
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.common.document.version
import fleet.common.places.PlaceCollectionEntity
import fleet.frontend.editor.components.newEditorInterline
import fleet.kernel.change

/** The height, in lines, of a places interline before the user resizes one. */
private const val defaultPlacesInterlineHeight: Long = 10

/** The height, in lines, a places interline is given: the one the user last gave a places interline. */
fun placesInterlineHeight(): Long = PlaceCollectionInterlineHeightEntity.singleOrNull()?.lineBasedHeight ?: defaultPlacesInterlineHeight

/**
 * Shows, in an interline of [editor] below the line at [rawInterlineOffset], the places that [f] finds for that
 * position. Asked again for the same [codeVisionId] while its places are shown, it hides them instead.
 */
suspend fun showPlaces(
  editor: EditorEntity,
  rawInterlineOffset: Long,
  codeVisionId: Pair<Long, Int>? = null,
  showSinglePlaceNotification: Boolean = false,
  f: suspend (SourcePosition) -> PlaceCollectionEntity,
) {
  showPlacesBody(editor, rawInterlineOffset, codeVisionId, showSinglePlaceNotification, f)
}

/** Asks [f] for the places of the position [interlineOffset] names in [editor]'s document, as it is now. */
internal suspend fun findPlaceCollection(
  interlineOffset: CapturedOffset,
  editor: EditorEntity,
  f: suspend (SourcePosition) -> PlaceCollectionEntity,
): PlaceCollectionEntity {
  val document = editor.document
  val offset = interlineOffset.rebase(document.asDocument())
  return f(SourcePosition(FileDescriptor.Document(document.uid, document.version), offset))
}

/** Removes the places interlines of [editor] that show another collection than [placeCollection]. */
internal fun ChangeScope.purgeObsoletePlacesCollections(
  editor: EditorEntity,
  placeCollection: PlaceCollectionEntity,
  interlineOffset: CapturedOffset,
) {
  byEntityType(PlaceCollectionInterlineEntity::class)
    .filter { it.editor == editor && it.placeCollection != placeCollection }
    .forEach { delete(it) }
}

/**
 * Shows [placeCollection] in a new interline of [editor] at [interlineOffset], remembered under [codeVisionId]; its
 * height is the one the user last gave a places interline.
 */
internal suspend fun displayPlaceCollection(
  placeCollection: PlaceCollectionEntity,
  codeVisionId: Pair<Long, Int>?,
  editor: EditorEntity,
  interlineOffset: CapturedOffset,
  showSinglePlaceNotification: Boolean,
) {
  change {
    val offset = interlineOffset.rebase(editor.document.asDocument())
    val height = placesInterlineHeight()
    newEditorInterline(
      PlaceCollectionInterlineEntity::class,
      editor,
      offset,
      Sticky.LEFT,
      focused = true,
      binding = Interline.Binding.BelowLine,
      focusable = true,
      navigable = true,
      height = height,
      propagateEvents = false,
    ) {
      it.codeVisionId = codeVisionId
      it.placeCollection = placeCollection
    }
  }
}
