/*
 * Produces, for EditorLayoutEntity, the attribute ids that EditorLayoutEntityGeneratedImpl reads
 * and writes through. registerSchema runs against a SchemaBuilder, and the
 * EditorLayoutEntityGeneratedSchema it returns both holds those ids and acts as the factory that
 * creates each entity object. The property names, the attribute names and the schema's constructor
 * slots all have to line up for a getter to reach its own attribute.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import andel.editor.EditorCommandType
import andel.editor.EditorFocusPlace
import andel.editor.EditorScrollCommand
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.LinesCache
import andel.text.TextRange
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.util.openmap.BoundedOpenMap
import noria.model.components.editor.EditorSettingsDomain
import noria.ui.components.editor.EditorViewport

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object EditorLayoutEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Returns the factory for this entity, and throws a NullPointerException through the !! in the
   * return if any of the fourteen properties ends up with no attribute.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorLayoutEntity::class)
    // RTfindAttribute gives null when the builder has no attribute for the property, and the let
    // is then skipped; when one is found, RTaddPropertyToAttribute ties the property to it. The
    // same pattern repeats for each property in alphabetical order, before any declaration below,
    // so on a fresh builder every lookup here can come back null and nothing is added.
    RTfindAttribute(this, EditorLayoutEntity::customFileStatus)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::customFileStatus) }
    RTfindAttribute(this, EditorLayoutEntity::defaultFolds)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::defaultFolds) }
    RTfindAttribute(this, EditorLayoutEntity::document)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::document) }
    RTfindAttribute(this, EditorLayoutEntity::editor)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::editor) }
    RTfindAttribute(this, EditorLayoutEntity::editorFocusPlace)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::editorFocusPlace) }
    RTfindAttribute(this, EditorLayoutEntity::editorLayoutFocusPlace)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::editorLayoutFocusPlace) }
    RTfindAttribute(this, EditorLayoutEntity::editorMarkup)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::editorMarkup) }
    RTfindAttribute(this, EditorLayoutEntity::editorSettings)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::editorSettings) }
    RTfindAttribute(this, EditorLayoutEntity::linesCache)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::linesCache) }
    RTfindAttribute(this, EditorLayoutEntity::modalEntities)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::modalEntities) }
    RTfindAttribute(this, EditorLayoutEntity::scrollCommand)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::scrollCommand) }
    RTfindAttribute(this, EditorLayoutEntity::slices)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::slices) }
    RTfindAttribute(this, EditorLayoutEntity::userActionTimestamp)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::userActionTimestamp) }
    RTfindAttribute(this, EditorLayoutEntity::viewport)?.let { RTaddPropertyToAttribute(this, it, EditorLayoutEntity::viewport) }
    // Each property is declared under a name made of the interface's full name, a slash and the
    // property name, for example fleet.frontend.editor.EditorLayoutEntity/customFileStatus,
    // together with eight boolean flags.
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::customFileStatus, "fleet.frontend.editor.EditorLayoutEntity/customFileStatus",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::defaultFolds, "fleet.frontend.editor.EditorLayoutEntity/defaultFolds",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // The seventh flag is set for document and for the other properties whose getters cast to a
    // non-null type with no default (editor, both focus places, markup, settings, linesCache and
    // modalEntities), and left off for the nullable ones and customFileStatus.
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::document, "fleet.frontend.editor.EditorLayoutEntity/document",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // editor, the one property marked @CascadeDeleteBy in EditorLayoutEntity, is also the only one
    // declared with the second and sixth flags set.
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::editor, "fleet.frontend.editor.EditorLayoutEntity/editor",
                               RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::editorFocusPlace, "fleet.frontend.editor.EditorLayoutEntity/editorFocusPlace",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::editorLayoutFocusPlace, "fleet.frontend.editor.EditorLayoutEntity/editorLayoutFocusPlace",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::editorMarkup, "fleet.frontend.editor.EditorLayoutEntity/editorMarkup",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::editorSettings, "fleet.frontend.editor.EditorLayoutEntity/editorSettings",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::linesCache, "fleet.frontend.editor.EditorLayoutEntity/linesCache",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::modalEntities, "fleet.frontend.editor.EditorLayoutEntity/modalEntities",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // scrollCommand through viewport, like customFileStatus and defaultFolds, are declared with
    // every flag false.
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::scrollCommand, "fleet.frontend.editor.EditorLayoutEntity/scrollCommand",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::slices, "fleet.frontend.editor.EditorLayoutEntity/slices",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::userActionTimestamp, "fleet.frontend.editor.EditorLayoutEntity/userActionTimestamp",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, EditorLayoutEntity::viewport, "fleet.frontend.editor.EditorLayoutEntity/viewport",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // The ids are passed in the order of the schema's constructor parameters, which is
    // alphabetical. All of them are Long, so the compiler would not catch two swapped lines, and a
    // swap would make one getter read another property's attribute. For example, customFileStatus
    // goes first into customFileStatusAttr, and viewport, the fourteenth, goes into viewportAttr.
    return EditorLayoutEntityGeneratedSchema(
      RTfindAttribute(this, EditorLayoutEntity::customFileStatus)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::defaultFolds)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::document)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::editor)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::editorFocusPlace)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::editorLayoutFocusPlace)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::editorMarkup)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::editorSettings)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::linesCache)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::modalEntities)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::scrollCommand)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::slices)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::userActionTimestamp)!!.toLong(),
      RTfindAttribute(this, EditorLayoutEntity::viewport)!!.toLong()
    )
  }
}
