/*
 * Registers the base overlay entity's schema. It names the supertypes, attaches outputHolder to
 * any existing attribute and declares that attribute under its qualified name. It then wraps the
 * resolved id in the schema factory.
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

object TerminalOverlayEntityGeneratedRegistrar: SchemaRegistrar {
	override fun SchemaBuilder.registerSchema(): EntityFactory {
		RTsuperclass(this, LegacyEntity::class)
		RTsuperclass(this, TerminalOverlayEntity::class)
		// A lookup before the declaration lets the property join an attribute already in the
		// builder; a null result skips it.
		RTfindAttribute(this, TerminalOverlayEntity::outputHolder)?.also { attr0 ->
			RTaddPropertyToAttribute(this, attr0, TerminalOverlayEntity::outputHolder)
		}
		RTdeclareAttribute_fnNvajE(this, TerminalOverlayEntity::outputHolder, "fleet.frontend.run.impl.terminal.view.TerminalOverlayEntity/outputHolder", RTSchemaConstructor(false, true, false, false, false, true, true, false))
		// The declaration above makes this lookup succeed, so the assertion holds.
		val entitySchema = TerminalOverlayEntityGeneratedSchema(RTfindAttribute(this, TerminalOverlayEntity::outputHolder)!!.toLong())
		return entitySchema
	}
}
