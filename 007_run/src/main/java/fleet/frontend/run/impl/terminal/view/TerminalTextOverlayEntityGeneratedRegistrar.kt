/*
 * Registers the schema of TerminalTextOverlayEntity. It declares the entity's supertypes and joins
 * the outputHolder property to the attribute that TerminalOverlayEntity already has. It declares
 * new attributes for offset and grabFocus. It returns a schema object that holds the three
 * attribute ids and creates the entity instances.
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

object TerminalTextOverlayEntityGeneratedRegistrar: SchemaRegistrar {
	override fun SchemaBuilder.registerSchema(): EntityFactory {
		RTsuperclass(this, LegacyEntity::class)
		RTsuperclass(this, TerminalOverlayEntity::class)
		RTsuperclass(this, TerminalTextOverlayEntity::class)
		// When the inherited attribute is found, this interface's property is added to it instead
		// of a second attribute being declared.
		RTfindAttribute(this, TerminalOverlayEntity::outputHolder)?.also { attr0 ->
			RTaddPropertyToAttribute(this, attr0, TerminalTextOverlayEntity::outputHolder)
		}
		RTdeclareAttribute_fnNvajE(this, TerminalTextOverlayEntity::offset, "fleet.frontend.run.impl.terminal.view.TerminalTextOverlayEntity/offset", RTSchemaConstructor(false, false, false, false, false, false, true, false))
		RTdeclareAttribute_fnNvajE(this, TerminalTextOverlayEntity::grabFocus, "fleet.frontend.run.impl.terminal.view.TerminalTextOverlayEntity/grabFocus", RTSchemaConstructor(false, false, false, false, false, false, true, false))
		// Each lookup must find its attribute, or the !! throws. The ids are passed in the order
		// of the schema constructor's parameters: outputHolder, grabFocus, offset.
		val entitySchema = TerminalTextOverlayEntityGeneratedSchema(RTfindAttribute(this, TerminalOverlayEntity::outputHolder)!!.toLong(), RTfindAttribute(this, TerminalTextOverlayEntity::grabFocus)!!.toLong(), RTfindAttribute(this, TerminalTextOverlayEntity::offset)!!.toLong())
		return entitySchema
	}
}
