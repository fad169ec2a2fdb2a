/*
 * Builds the rhizomedb schema for WindowPosition entities on a SchemaBuilder. registerSchema first
 * records LegacyEntity and WindowPosition as superclasses. It then binds each of the six
 * WindowPosition properties to an attribute that a lookup already finds, and declares all six
 * attributes with qualified names and flag sets. Finally it looks every attribute up again and
 * passes their ids, as Longs, to WindowPositionGeneratedSchema, the entity factory. The
 * declarations must come before that final lookup, because each lookup there is forced non-null.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object WindowPositionGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, WindowPosition::class)
    // A property is attached only when RTfindAttribute already returns an attribute; a null result
    // skips the binding instead of failing.
    RTfindAttribute(this, WindowPosition::window)?.let {
      RTaddPropertyToAttribute(this, it, WindowPosition::window)
    }
    RTfindAttribute(this, WindowPosition::screenRelativePosition)?.let {
      RTaddPropertyToAttribute(this, it, WindowPosition::screenRelativePosition)
    }
    RTfindAttribute(this, WindowPosition::screenId)?.let {
      RTaddPropertyToAttribute(this, it, WindowPosition::screenId)
    }
    RTfindAttribute(this, WindowPosition::size)?.let {
      RTaddPropertyToAttribute(this, it, WindowPosition::size)
    }
    RTfindAttribute(this, WindowPosition::maximized)?.let {
      RTaddPropertyToAttribute(this, it, WindowPosition::maximized)
    }
    RTfindAttribute(this, WindowPosition::fullScreen)?.let {
      RTaddPropertyToAttribute(this, it, WindowPosition::fullScreen)
    }
    // Each name is the package-qualified class name, a slash, and the property name, e.g.
    // fleet.frontend.layout.WindowPosition plus /fullScreen. fullScreen, maximized and size share
    // one flag set, while screenId and screenRelativePosition pass all eight as false.
    RTdeclareAttribute_fnNvajE(
      this,
      WindowPosition::fullScreen,
      "fleet.frontend.layout.WindowPosition/fullScreen",
      RTSchemaConstructor(false, false, false, false, false, false, true, false),
    )

    RTdeclareAttribute_fnNvajE(
      this,
      WindowPosition::maximized,
      "fleet.frontend.layout.WindowPosition/maximized",
      RTSchemaConstructor(false, false, false, false, false, false, true, false),
    )

    RTdeclareAttribute_fnNvajE(
      this,
      WindowPosition::screenId,
      "fleet.frontend.layout.WindowPosition/screenId",
      RTSchemaConstructor(false, false, false, false, false, false, false, false),
    )

    RTdeclareAttribute_fnNvajE(
      this,
      WindowPosition::screenRelativePosition,
      "fleet.frontend.layout.WindowPosition/screenRelativePosition",
      RTSchemaConstructor(false, false, false, false, false, false, false, false),
    )

    RTdeclareAttribute_fnNvajE(
      this,
      WindowPosition::size,
      "fleet.frontend.layout.WindowPosition/size",
      RTSchemaConstructor(false, false, false, false, false, false, true, false),
    )

    // window's flag set differs from all five others: its second, sixth and seventh entries are
    // true.
    RTdeclareAttribute_fnNvajE(
      this,
      WindowPosition::window,
      "fleet.frontend.layout.WindowPosition/window",
      RTSchemaConstructor(false, true, false, false, false, true, true, false),
    )

    // The ids go in the alphabetical order of the property names, matching the constructor
    // parameters of WindowPositionGeneratedSchema; each !! throws if an attribute was not declared
    // above.
    return WindowPositionGeneratedSchema(
      RTfindAttribute(this, WindowPosition::fullScreen)!!.toLong(),
      RTfindAttribute(this, WindowPosition::maximized)!!.toLong(),
      RTfindAttribute(this, WindowPosition::screenId)!!.toLong(),
      RTfindAttribute(this, WindowPosition::screenRelativePosition)!!.toLong(),
      RTfindAttribute(this, WindowPosition::size)!!.toLong(),
      RTfindAttribute(this, WindowPosition::window)!!.toLong(),
    )
  }

}
