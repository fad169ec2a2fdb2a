/*
 * Registers the schema of InlineCompletionToolbarEntity: it declares the supertypes, binds the
 * entity's own properties to the attributes those supertypes already define, and returns the
 * schema that holds those attribute ids for the generated implementation.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.DocumentComponentEntity
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

internal object InlineCompletionToolbarEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, InlineCompletionToolbarEntity::class)
    // Each property is bound to the attribute of the matching supertype property only when that
    // attribute is found; otherwise the binding is skipped without error.
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let { attr -> RTaddPropertyToAttribute(this, attr, InlineCompletionToolbarEntity::anchor) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { attr -> RTaddPropertyToAttribute(this, attr, InlineCompletionToolbarEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { attr -> RTaddPropertyToAttribute(this, attr, InlineCompletionToolbarEntity::editor) }
    RTfindAttribute(this, EditorPopupEntity::point)?.let { attr -> RTaddPropertyToAttribute(this, attr, InlineCompletionToolbarEntity::point) }
    // Unlike the bindings above, these ids are read with !!, so registration throws if any of the
    // four attributes is not found; the argument order must match the schema's constructor:
    // document, editor, anchor, point.
    return InlineCompletionToolbarEntityGeneratedSchema(
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
      RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(),
      RTfindAttribute(this, EditorPopupEntity::point)!!.toLong(),
    )
  }
}
