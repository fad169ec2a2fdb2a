/*
 * Describes the usage-statistics schema for a "monitorsAndWindows" event in the "fleet.window"
 * group. The event is a STATE event, and its top-level fields are the total and used screen counts
 * plus two object lists. The windows list holds one entry per window, with the fields declared in
 * WindowFieldsDescriptor. The screens list holds one pixel-ratio float per screen. Both
 * descriptors are Kotlin objects, so each is initialized on first access.
 */
@file:Suppress("ALL", "APIVERSION")

package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription
import com.jetbrains.fus.reporting.schema.FloatEventField
import com.jetbrains.fus.reporting.schema.IntEventField
import com.jetbrains.fus.reporting.schema.ObjectListEventField
import com.jetbrains.fus.reporting.schema.ObjectListEventField1
import com.jetbrains.fus.reporting.schema.VarargEventId
import fleet.dock.connectors.fus.registerEvent

object WindowReports {
  /**
   * Version 5 and the STATE type are passed to the group together with its id and description.
   */
  val windowGroup: EventLogGroup = EventLogGroup("fleet.window", 5, EventLogGroup.Type.STATE, "Monitors and windows")
  val screenCountField: IntEventField = EventFields.Int("totalScreens", "number of screens (total)")
  val usedScreenCountField: IntEventField = EventFields.Int("usedScreens", "number of screens (with Fleet))")
  val screenWidthField: IntEventField = EventFields.Int("screenX", "screen width")
  val screenHeightField: IntEventField = EventFields.Int("screenY", "screen height")
  /**
   * The rounding to 100 in this description is not done here; it is up to whoever sets the value.
   */
  val windowSizeXField: IntEventField = EventFields.Int("windowX", "window width, rounded to 100")
  val windowSizeYField: IntEventField = EventFields.Int("windowY", "window height, rounded to 100")
  /**
   * The lambda delays access to WindowFieldsDescriptor until the list field needs it.
   */
  val windowsField: ObjectListEventField<WindowFieldsDescriptor> = EventFields.ObjectList("windowsState", { WindowFieldsDescriptor }, "Window and respective screen sizes" )
  val screenPixelRatioField: FloatEventField = EventFields.Float("screenPixelRatio", "system setting: how many physical pixels are there in one logical pixel (each device)")
  val windowScreenPixelRatioField: FloatEventField = EventFields.Float("windowPixelRatio", "system setting: how many physical pixels are there in one logical pixel (device with this window)")
  /**
   * Each list element is a bare Float stored through screenPixelRatioField, not a nested object.
   */
  val screensField: ObjectListEventField1<Float> = EventFields.ObjectList("screens", screenPixelRatioField, "Screens characteristics")
  val event: VarargEventId<EventFieldsDescriptor> = windowGroup.registerEvent("monitorsAndWindows") { EventFieldsDescriptor }

  
  /**
   * The four field() calls in init make up the event's top-level fields; the window size and ratio
   * fields appear only inside windowsField entries.
   */
  object EventFieldsDescriptor: FieldListDescription() {
    init {
      field(screenCountField)
      field(usedScreenCountField)
      field(windowsField)
      field(screensField)
    }
  }
  
  
  object WindowFieldsDescriptor: FieldListDescription() {
    /**
     * Each nullable property is delegated to field(), so reading or writing it goes through the
     * matching window field.
     */
    var screenWidth: Int? by field(screenWidthField)
    var screenHeight: Int? by field(screenHeightField)
    var windowX: Int? by field(windowSizeXField)
    var windowY: Int? by field(windowSizeYField)
    var devicePixelRatio: Float? by field(windowScreenPixelRatioField)
  }
  
}
