/*
 * Registers the schema of RenderedTextRangeEntity with the entity database. It names the
 * supertypes, binds the editor and textRange properties to attributes and declares both attributes
 * under string names. It then returns a RenderedTextRangeEntityGeneratedSchema holding their ids,
 * which the factory hands to each entity it builds.
 */
package fleet.frontend.editor

import andel.text.TextRange
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.EditorEntity
import kotlinx.coroutines.flow.MutableStateFlow

object RenderedTextRangeEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RenderedTextRangeEntity::class)
    // This lookup finds editor only if an attribute for it is already known; a null result skips
    // the binding.
    val editorAttr = RTfindAttribute(RenderedTextRangeEntity::editor)
    editorAttr?.run { RTaddPropertyToAttribute(this, RenderedTextRangeEntity::editor) }
    val textRangeAttr = RTfindAttribute(RenderedTextRangeEntity::textRange)
    textRangeAttr?.run { RTaddPropertyToAttribute(this, RenderedTextRangeEntity::textRange) }
    // editor and textRange are declared with different flag sets, and textRange holds a
    // MutableStateFlow rather than a plain value.
    RTdeclareAttribute<RenderedTextRangeEntity, EditorEntity>(RenderedTextRangeEntity::editor, "fleet.frontend.editor.RenderedTextRangeEntity/editor", RTSchemaConstructor(false, true, false, true, false, true, true, false))
    RTdeclareAttribute<RenderedTextRangeEntity, MutableStateFlow<TextRange>>(RenderedTextRangeEntity::textRange, "fleet.frontend.editor.RenderedTextRangeEntity/textRange", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The double-bang throws if either lookup still fails after the declarations above.
    return RenderedTextRangeEntityGeneratedSchema(RTfindAttribute(RenderedTextRangeEntity::editor)!!.toLong(), RTfindAttribute(RenderedTextRangeEntity::textRange)!!.toLong())
  }
}
