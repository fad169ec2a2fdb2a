/*
 * Registers ExpressionTypePopupEntity with the entity database. It names its supertypes, binds its
 * properties to attributes, declares its own five attributes and returns a schema with all nine
 * ids. The own properties range, complete, cursorIndex, cursor and infos are bound before they are
 * declared, so those bindings take effect only on a builder that already knows them. The inherited
 * anchor, document, editor and point are bound to their supertypes' attributes. An attribute that
 * cannot be found makes the final lookups throw.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.DocumentComponentEntity
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

internal object ExpressionTypePopupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The chain ends with ExpressionTypePopupEntity and has no BaseDocEntity, unlike the
    // documentation popup and tooltip.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, ExpressionTypePopupEntity::class)
    // These lookups run before the declarations further down, so when an attribute is not yet
    // known the let body is skipped.
    RTfindAttribute(this, ExpressionTypePopupEntity::range)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::range) }
    RTfindAttribute(this, ExpressionTypePopupEntity::complete)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::complete) }
    RTfindAttribute(this, ExpressionTypePopupEntity::cursorIndex)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::cursorIndex) }
    RTfindAttribute(this, ExpressionTypePopupEntity::cursor)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::cursor) }
    RTfindAttribute(this, ExpressionTypePopupEntity::infos)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::infos) }
    // Inherited properties are bound to the attribute their supertype declared; a null lookup is
    // skipped here and surfaces as an exception when the schema is built.
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::anchor) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::editor) }
    RTfindAttribute(this, EditorPopupEntity::point)?.let { attr -> RTaddPropertyToAttribute(this, attr, ExpressionTypePopupEntity::point) }
    // Each own attribute is declared under its qualified name; range, cursor and infos each get a
    // flag set of their own, while complete and cursorIndex share the one used for label, uri and
    // intervals.
    RTdeclareAttribute(this, ExpressionTypePopupEntity::range, "fleet.frontend.code.elementInfo.ExpressionTypePopupEntity/range", RTSchemaConstructor(false, true, false, false, true, true, true, false))
    RTdeclareAttribute(this, ExpressionTypePopupEntity::complete, "fleet.frontend.code.elementInfo.ExpressionTypePopupEntity/complete", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, ExpressionTypePopupEntity::cursorIndex, "fleet.frontend.code.elementInfo.ExpressionTypePopupEntity/cursorIndex", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, ExpressionTypePopupEntity::cursor, "fleet.frontend.code.elementInfo.ExpressionTypePopupEntity/cursor", RTSchemaConstructor(false, true, false, false, false, false, true, false))
    // infos, the only attribute the entity implementation reads as a set, is also the only one
    // declared with the first flag set.
    RTdeclareAttribute(this, ExpressionTypePopupEntity::infos, "fleet.frontend.code.elementInfo.ExpressionTypePopupEntity/infos", RTSchemaConstructor(true, true, false, false, true, false, false, false))
    // Named arguments let this list follow the schema's parameter order rather than the binding
    // order above.
    return ExpressionTypePopupEntityGeneratedSchema(
      documentAttr = RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      editorAttr = RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
      anchorAttr = RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(),
      pointAttr = RTfindAttribute(this, EditorPopupEntity::point)!!.toLong(),
      rangeAttr = RTfindAttribute(this, ExpressionTypePopupEntity::range)!!.toLong(),
      completeAttr = RTfindAttribute(this, ExpressionTypePopupEntity::complete)!!.toLong(),
      cursorIndexAttr = RTfindAttribute(this, ExpressionTypePopupEntity::cursorIndex)!!.toLong(),
      cursorAttr = RTfindAttribute(this, ExpressionTypePopupEntity::cursor)!!.toLong(),
      infosAttr = RTfindAttribute(this, ExpressionTypePopupEntity::infos)!!.toLong(),
    )
  }
}
