/*
 * Holds one attribute id per EditorLayoutEntity property and, as its EntityFactory, creates the
 * entity object for an eid.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class EditorLayoutEntityGeneratedSchema(
  val customFileStatusAttr: Long,
  val defaultFoldsAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val editorFocusPlaceAttr: Long,
  val editorLayoutFocusPlaceAttr: Long,
  val editorMarkupAttr: Long,
  val editorSettingsAttr: Long,
  val linesCacheAttr: Long,
  val modalEntitiesAttr: Long,
  val scrollCommandAttr: Long,
  val slicesAttr: Long,
  val userActionTimestampAttr: Long,
  val viewportAttr: Long
) : EntityFactory {
  /**
   * Every object created gets this same schema, so all layout entities read their attributes
   * through the same ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = EditorLayoutEntityGeneratedImpl(eid, initialized, this)
}
