/*
 * Registers the PlaceCollectionInterlineEntity schema and returns its factory. It declares the
 * superclasses, then links each property to an existing attribute where one is found. Only
 * codeVisionId and placeCollection are declared here; editor, interlineId and lineBasedHeight
 * reuse the attributes registered for EditorInterlineEntity. All five ids are then resolved into
 * the schema object.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.editor.components.EditorInterlineEntity

internal object PlaceCollectionInterlineEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory = run {
    // The superclasses are declared before any attribute lookups, so that inherited attributes can
    // be found by the calls below.
    RTsuperclass(this, RetractableEntity::class)
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorInterlineEntity::class)
    RTsuperclass(this, PlaceCollectionInterlineEntity::class)
    // A lookup that returns null means the attribute is new, and it is declared below instead.
    val placeCollectionAttr = RTfindAttribute(this, PlaceCollectionInterlineEntity::placeCollection)
    if (placeCollectionAttr != null) RTaddPropertyToAttribute(this, placeCollectionAttr, PlaceCollectionInterlineEntity::placeCollection)
    val codeVisionIdAttr = RTfindAttribute(this, PlaceCollectionInterlineEntity::codeVisionId)
    if (codeVisionIdAttr != null) RTaddPropertyToAttribute(this, codeVisionIdAttr, PlaceCollectionInterlineEntity::codeVisionId)
    // Inherited attributes are looked up through the EditorInterlineEntity properties, then
    // attached to this type's overriding properties so that both property references share one
    // attribute.
    val interlineIdAttr = RTfindAttribute(this, EditorInterlineEntity::interlineId)
    if (interlineIdAttr != null) RTaddPropertyToAttribute(this, interlineIdAttr, PlaceCollectionInterlineEntity::interlineId)
    val lineBasedHeightAttr = RTfindAttribute(this, EditorInterlineEntity::lineBasedHeight)
    if (lineBasedHeightAttr != null) RTaddPropertyToAttribute(this, lineBasedHeightAttr, PlaceCollectionInterlineEntity::lineBasedHeight)
    val editorAttr = RTfindAttribute(this, EditorInterlineEntity::editor)
    if (editorAttr != null) RTaddPropertyToAttribute(this, editorAttr, PlaceCollectionInterlineEntity::editor)
    // Declares codeVisionId under its fully qualified name, with its nullable pair type.
    RTdeclareAttribute_fnNvajE<Pair<Long,Int>?>(this, PlaceCollectionInterlineEntity::codeVisionId, "fleet.frontend.places.PlaceCollectionInterlineEntity/codeVisionId",
                                                RTSchemaConstructor<Pair<Long,Int>?>(false, false, true, false, false, false, false, false))
    // Declares the placeCollection reference attribute under its fully qualified name.
    RTdeclareAttribute_fnNvajE<Entity>(this, PlaceCollectionInterlineEntity::placeCollection, "fleet.frontend.places.PlaceCollectionInterlineEntity/placeCollection",
                                       RTSchemaConstructor<Entity>(false, true, false, false, false, true, true, false))
    // Every lookup uses !!. The two local attributes were declared just above, but the three
    // inherited ones must already exist from EditorInterlineEntity's registration, or this throws.
    PlaceCollectionInterlineEntityGeneratedSchema(editorAttr = RTfindAttribute(this, EditorInterlineEntity::editor)!!.toLong(),
                                                  interlineIdAttr = RTfindAttribute(this, EditorInterlineEntity::interlineId)!!.toLong(),
                                                  lineBasedHeightAttr = RTfindAttribute(this, EditorInterlineEntity::lineBasedHeight)!!.toLong(),
                                                  codeVisionIdAttr = RTfindAttribute(this, PlaceCollectionInterlineEntity::codeVisionId)!!.toLong(),
                                                  placeCollectionAttr = RTfindAttribute(this, PlaceCollectionInterlineEntity::placeCollection)!!.toLong())
  }
}
