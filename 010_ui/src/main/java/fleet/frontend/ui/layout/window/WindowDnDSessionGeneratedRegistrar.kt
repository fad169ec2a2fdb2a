/*
 * Registers the WindowDnDSession schema and returns the factory that builds its entities from the
 * resolved attribute ids.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object WindowDnDSessionGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Declares LegacyEntity and WindowDnDSession as supertypes before any attribute is looked up
    // or declared.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, WindowDnDSession::class)
    // When RTfindAttribute finds an attribute for sourceWindow, the property is attached to it;
    // the same check follows for window.
    val sourceWindowAttr = RTfindAttribute(this, WindowDnDSession::sourceWindow)
    if (sourceWindowAttr != null) {
      RTaddPropertyToAttribute(this, sourceWindowAttr, WindowDnDSession::sourceWindow)
    }
    val windowAttr = RTfindAttribute(this, WindowDnDSession::window)
    if (windowAttr != null) {
      RTaddPropertyToAttribute(this, windowAttr, WindowDnDSession::window)
    }
    // Declares each property under its fully qualified name, with identical RTSchemaConstructor
    // flags for both.
    RTdeclareAttribute_fnNvajE(
      this,
      WindowDnDSession::sourceWindow,
      "fleet.frontend.ui.layout.window.WindowDnDSession/sourceWindow",
      RTSchemaConstructor(false, true, false, false, false, false, false, false)
      )
    RTdeclareAttribute_fnNvajE(
      this,
      WindowDnDSession::window,
      "fleet.frontend.ui.layout.window.WindowDnDSession/window",
      RTSchemaConstructor(false, true, false, false, false, false, false, false)
      )
    // Looks both attributes up again after declaration; the !! throws if either lookup still
    // yields null, and each id is widened to Long for the schema.
    return WindowDnDSessionGeneratedSchema(
      RTfindAttribute(this, WindowDnDSession::sourceWindow)!!.toLong(),
      RTfindAttribute(this, WindowDnDSession::window)!!.toLong()
    )
  }
}
