/*
 * Builds the database schema for marker overlay entities. It names the supertype chain, binds the
 * marker type's properties to attributes already in the builder, and declares its own marker and
 * unit attributes. It then resolves all five attribute ids into a schema object that the builder
 * uses as the entity factory. The inherited attributes must already be declared before this runs,
 * or the final lookups throw.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TerminalMarkerOverlayEntityGeneratedRegistrar: SchemaRegistrar {
	override fun SchemaBuilder.registerSchema(): EntityFactory {
		RTsuperclass(this, LegacyEntity::class)
		RTsuperclass(this, TerminalOverlayEntity::class)
		RTsuperclass(this, TerminalTextOverlayEntity::class)
		RTsuperclass(this, TerminalMarkerOverlayEntity::class)
		// Each lookup-then-add pair attaches this type's property to an attribute the builder
		// already holds. A null lookup skips the attach.
		RTfindAttribute(this, TerminalMarkerOverlayEntity::marker)?.also { attr0 ->
			RTaddPropertyToAttribute(this, attr0, TerminalMarkerOverlayEntity::marker)
		}
		RTfindAttribute(this, TerminalMarkerOverlayEntity::unit)?.also { attr0 ->
			RTaddPropertyToAttribute(this, attr0, TerminalMarkerOverlayEntity::unit)
		}
		RTfindAttribute(this, TerminalTextOverlayEntity::offset)?.also { attr0 ->
			RTaddPropertyToAttribute(this, attr0, TerminalMarkerOverlayEntity::offset)
		}
		RTfindAttribute(this, TerminalTextOverlayEntity::grabFocus)?.also { attr0 ->
			RTaddPropertyToAttribute(this, attr0, TerminalMarkerOverlayEntity::grabFocus)
		}
		RTfindAttribute(this, TerminalOverlayEntity::outputHolder)?.also { attr0 ->
			RTaddPropertyToAttribute(this, attr0, TerminalMarkerOverlayEntity::outputHolder)
		}
		// Only the two properties owned by the marker type are declared here; the inherited ones
		// are only looked up above.
		RTdeclareAttribute_fnNvajE(this, TerminalMarkerOverlayEntity::marker, "fleet.frontend.run.impl.terminal.view.TerminalMarkerOverlayEntity/marker", RTSchemaConstructor(false, false, false, false, false, false, true, false))
		RTdeclareAttribute_fnNvajE(this, TerminalMarkerOverlayEntity::unit, "fleet.frontend.run.impl.terminal.view.TerminalMarkerOverlayEntity/unit", RTSchemaConstructor(false, false, false, false, false, false, false, false))
		// Each non-null assertion throws if its attribute is still missing. The ids go in
		// constructor order: outputHolder, grabFocus, offset, marker, unit.
		val entitySchema = TerminalMarkerOverlayEntityGeneratedSchema(RTfindAttribute(this, TerminalOverlayEntity::outputHolder)!!.toLong(), RTfindAttribute(this, TerminalTextOverlayEntity::grabFocus)!!.toLong(), RTfindAttribute(this, TerminalTextOverlayEntity::offset)!!.toLong(), RTfindAttribute(this, TerminalMarkerOverlayEntity::marker)!!.toLong(), RTfindAttribute(this, TerminalMarkerOverlayEntity::unit)!!.toLong())
		return entitySchema
	}
}
