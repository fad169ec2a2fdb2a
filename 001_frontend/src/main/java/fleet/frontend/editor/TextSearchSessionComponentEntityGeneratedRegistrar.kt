/*
 * Registers TextSearchSessionComponentEntity. It names seven supertypes and binds this entity's
 * properties to sixteen inherited attributes and its own editor attribute. It declares editor, the
 * only attribute it adds, and returns a schema with all seventeen ids.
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
import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import com.jetbrains.rhizomedb.RetractableEntity
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.frontend.document.DocumentMarkupEntity
import noria.model.components.TextInputData
import noria.model.components.editor.MarkupData

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object TextSearchSessionComponentEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * This runs with the SchemaBuilder as receiver, and every step passes it on explicitly as this.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes are named from LegacyEntity through BaseTextSearch, TextSearchSessionEntity,
    // DocumentComponentEntity, RetractableEntity and DocumentMarkupEntity to this interface
    // itself, all before the first attribute lookup.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, BaseTextSearch::class)
    RTsuperclass(this, TextSearchSessionEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, RetractableEntity::class)
    RTsuperclass(this, DocumentMarkupEntity::class)
    RTsuperclass(this, TextSearchSessionComponentEntity::class)
    // Each lookup is made on the supertype that owns the attribute, and this interface's property
    // is bound to the result; a lookup that gives null skips its binding without error.
    RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::currentQueryInHistory) }
    RTfindAttribute(this, DocumentMarkupEntity::debugName)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::debugName) }
    // DocumentComponentEntity is generic, so its property is referenced through a star projection.
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::document) }
    // The entity's own editor is looked up before it is declared below, so it is bound here only
    // if that attribute already exists.
    RTfindAttribute(this, TextSearchSessionComponentEntity::editor)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::editor) }
    // findInputData, mode, rangeThreshold, replaceInputData, searchStatus and totalCount come from
    // TextSearchSessionEntity.
    RTfindAttribute(this, TextSearchSessionEntity::findInputData)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::findInputData) }
    // gutterWidgets, inlays, interlines, intervals, layer, postlines and debugName come from
    // DocumentMarkupEntity.
    RTfindAttribute(this, DocumentMarkupEntity::gutterWidgets)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::gutterWidgets) }
    RTfindAttribute(this, DocumentMarkupEntity::inlays)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::inlays) }
    RTfindAttribute(this, DocumentMarkupEntity::interlines)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::interlines) }
    RTfindAttribute(this, DocumentMarkupEntity::intervals)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::intervals) }
    RTfindAttribute(this, DocumentMarkupEntity::layer)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::layer) }
    RTfindAttribute(this, TextSearchSessionEntity::mode)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::mode) }
    RTfindAttribute(this, DocumentMarkupEntity::postlines)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::postlines) }
    // query and currentQueryInHistory come from BaseTextSearch.
    RTfindAttribute(this, BaseTextSearch::query)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::query) }
    RTfindAttribute(this, TextSearchSessionEntity::rangeThreshold)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::rangeThreshold) }
    RTfindAttribute(this, TextSearchSessionEntity::replaceInputData)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::replaceInputData) }
    RTfindAttribute(this, TextSearchSessionEntity::searchStatus)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::searchStatus) }
    RTfindAttribute(this, TextSearchSessionEntity::totalCount)?.let { RTaddPropertyToAttribute(this, it, TextSearchSessionComponentEntity::totalCount) }
    // Only editor is declared here, with the same flag set as the editorEntity declaration in
    // ScrollToTheEndOfUpdate's registrar.
    RTdeclareAttribute_fnNvajE(this, TextSearchSessionComponentEntity::editor, "fleet.frontend.editor.TextSearchSessionComponentEntity/editor",
                               RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // The seventeen ids are passed by position, in alphabetical property order, to parameters that
    // are all Long. The compiler therefore cannot catch two swapped ids, and a swap would make a
    // getter read another attribute. Every lookup here must succeed, since the double-bang throws
    // otherwise.
    return TextSearchSessionComponentEntityGeneratedSchema(
      RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::debugName)!!.toLong(),
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionComponentEntity::editor)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::findInputData)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::gutterWidgets)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::inlays)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::interlines)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::intervals)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::layer)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::mode)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::postlines)!!.toLong(),
      RTfindAttribute(this, BaseTextSearch::query)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::rangeThreshold)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::replaceInputData)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::searchStatus)!!.toLong(),
      RTfindAttribute(this, TextSearchSessionEntity::totalCount)!!.toLong()
    )
  }
}
