package fleet.frontend.editor.actions

import andel.editor.Editor
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.RefFlags
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.frontend.FrontendPlugin
import fleet.frontend.editor.DbMutableEditor
import fleet.frontend.editor.EditorFromEntity
import fleet.frontend.editor.components.EditorNotificationEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.kernel.plugins.findPluginScope

/**
 * The modal entity (a popup over the editor) that a language feature has made the active one in an
 * editor: the close-modal action closes it before any other popup.
 */
data class ActiveLanguageEditorEntity(override val eid: EID) : Entity {
  val editor: EditorEntity by EditorAttr
  val modalEntity: EditorPopupEntity? by ModalEntityAttr

  companion object : EntityType<ActiveLanguageEditorEntity>(ActiveLanguageEditorEntity::class, ::ActiveLanguageEditorEntity) {
    val EditorAttr = requiredRef<EditorEntity>("editor", RefFlags.UNIQUE, RefFlags.CASCADE_DELETE_BY)
    val ModalEntityAttr = optionalRef<EditorPopupEntity>("modalEntity")

    /** The active language entity of [editor], read in [db]. */
    fun queryIn(db: DbContext<*>, editor: EditorEntity): ActiveLanguageEditorEntity? =
      lookupImpl(db.impl, ActiveLanguageEditorEntity::editor, editor, ActiveLanguageEditorEntity::class).firstOrNull()
  }
}

/** The editor entity an editor is read from or changed through. */
val Editor.entity: EditorEntity
  get() = when (this) {
    is EditorFromEntity -> editor
    is DbMutableEditor -> dbEditor
    else -> error("$this is not backed by an editor entity")
  }

/** The popups open over the editor. */
val EditorEntity.popups: List<EditorPopupEntity>
  get() = lookupImpl(DbContext.threadBound.impl, EditorPopupEntity::editor, this, EditorPopupEntity::class).toList()

/** Notifications stay until they are dismissed; other popups close with the close-modal action. */
val EditorPopupEntity.isPersistent: Boolean
  get() = this is EditorNotificationEntity

/** Closes the popup, in a change of its own. */
fun EditorPopupEntity.shutdown() {
  val popup = this
  findPluginScope(FrontendPlugin).changeAsync { if (popup.exists()) popup.close(this) }
}
