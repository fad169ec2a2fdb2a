// Stand-in for the host's document entity (fleet.common.document.DocumentEntity): a text, whether it may be
// edited, its edit log and the anchors that the workspace shares on it.
package fleet.common.document

import andel.AnchorStorage
import andel.text.Text
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import fleet.kernel.Durable
import fleet.kernel.DurableEntityType
import fleet.util.UID

data class DocumentEntity(override val eid: EID) : Entity {
  var text: Text by textAttr
  var writable: Boolean by writableAttr
  var editLogEntity: EditLogEntity by editLogAttr
  var sharedAnchorStorage: AnchorStorage by sharedAnchorStorageAttr
  var uid: UID by Durable.id

  /**
   * Replaces the text between the anchors [from] and [to] with [text] (equal anchors insert it), in the change that
   * runs on this thread.
   */
  fun replace(from: LocalAnchor, to: LocalAnchor, text: String) {
    com.jetbrains.rhizomedb.commitChange {
      val start = sharedAnchorStorage.resolve(from.anchorId) ?: from.offset
      val end = sharedAnchorStorage.resolve(to.anchorId) ?: to.offset
      mutate(this@DocumentEntity, this, fleet.util.openmap.BoundedOpenMap.empty()) {
        andel.editor.replaceRange(it, andel.text.TextRange(start, end), text)
      }
    }
  }

  companion object : DurableEntityType<DocumentEntity>(DocumentEntity::class, ::DocumentEntity) {
    val textAttr = requiredTransient<Text>("text")
    val writableAttr = requiredTransient<Boolean>("writable")
    val editLogAttr = requiredRef<EditLogEntity>("editLog")
    val sharedAnchorStorageAttr = requiredTransient<AnchorStorage>("sharedAnchorStorage")

    // The attributes under the names that some callers give them.
    @get:JvmName("getTextAttrAlias") val TextAttr get() = textAttr
    @get:JvmName("getWritableAttrAlias") val WritableAttr get() = writableAttr
    @get:JvmName("getEditLogAttrAlias") val EditLogAttr get() = editLogAttr
    @get:JvmName("getSharedAnchorStorageAttrAlias") val SharedAnchorStorageAttr get() = sharedAnchorStorageAttr
  }
}
