/*
 * Holds the eleven attribute ids of the expression chooser popup, copied from the constructor into
 * fields, and makes entity views over them.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * The attribute ids of ExpressionChooserPopupEntity, in the order its registrar passes them; it makes the entity views.
 */
class ExpressionChooserPopupEntityGeneratedSchema(
  attrId_document: Long,
  attrId_editor: Long,
  attrId_anchor: Long,
  attrId_point: Long,
  attrId_data: Long,
  attrId_defaultIndex: Long,
  attrId_expressionMarkupEntity: Long,
  attrId_onUpdate: Long,
  attrId_result: Long,
  attrId_showAsList: Long,
  attrId_title: Long,
) : EntityFactory {
  /**
   * Every id is a plain Long, so nothing checks the parameter order: two swapped ids would make
   * two properties read each other's attributes.
   */
  val documentAttr: Long = attrId_document
  val editorAttr: Long = attrId_editor
  val anchorAttr: Long = attrId_anchor
  val pointAttr: Long = attrId_point
  val dataAttr: Long = attrId_data
  val defaultIndexAttr: Long = attrId_defaultIndex
  val expressionMarkupEntityAttr: Long = attrId_expressionMarkupEntity
  val onUpdateAttr: Long = attrId_onUpdate
  val resultAttr: Long = attrId_result
  val showAsListAttr: Long = attrId_showAsList
  val titleAttr: Long = attrId_title

  /**
   * Each view gets this schema, so all views share the same ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = ExpressionChooserPopupEntityGeneratedImpl(eid, initialized, this)
}
