package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventLogGroup
import fleet.common.fus.StateReporter
import fleet.common.fus.StateReporterType
import fleet.common.logVararg
import fleet.dock.connectors.fus.FieldValue
import java.awt.GraphicsEnvironment
import java.awt.Window

/**
 * Reports the monitors of this machine and the windows shown on them: how many screens there are and
 * hold a window, each window's size (rounded to 100) with its screen's size and pixel ratio, and each
 * screen's pixel ratio. Without a display nothing is reported.
 */
internal class WindowAndScreenReporter : StateReporter {
  override val type: StateReporterType = StateReporterType.application

  override val group: EventLogGroup
    get() = WindowReports.windowGroup

  override suspend fun report() {
    if (GraphicsEnvironment.isHeadless()) return
    val screens = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.toList()
    val windows = Window.getWindows().filter { it.isShowing }
    val usedScreens = windows.mapNotNull { it.graphicsConfiguration?.device }.toSet()
    val windowValues = windows.map { window ->
      val configuration = window.graphicsConfiguration
      val screenBounds = configuration?.bounds
      mapOf(
        WindowReports.screenWidthField.name to screenBounds?.width,
        WindowReports.screenHeightField.name to screenBounds?.height,
        WindowReports.windowSizeXField.name to window.width.toFloat().roundToPow10(2),
        WindowReports.windowSizeYField.name to window.height.toFloat().roundToPow10(2),
        WindowReports.windowScreenPixelRatioField.name to configuration?.defaultTransform?.scaleX?.toFloat()?.roundToDecPlaces(2),
      )
    }
    val screenRatios = screens.map { it.defaultConfiguration.defaultTransform.scaleX.toFloat().roundToDecPlaces(2) }
    logVararg(WindowReports.event,
              FieldValue(WindowReports.screenCountField, screens.size),
              FieldValue(WindowReports.usedScreenCountField, usedScreens.size),
              FieldValue(WindowReports.windowsField, windowValues),
              FieldValue(WindowReports.screensField, screenRatios))
  }
}
