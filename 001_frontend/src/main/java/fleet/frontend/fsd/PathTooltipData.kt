package fleet.frontend.fsd

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.isWindows
import fleet.common.fs.fsService

fun tooltipData(fileAddress: FileAddress, postfix: String? = null): TooltipData {
  val components = fileAddress.path.components
  val separator = fileAddress.path.separator().toString()

  return if (!Os.local().isWindows) {
    val userHome = fsService(fileAddress)?.userHome
    // userHome is null when fsService gives no service, and an empty result here falls back to the
    // full path.
    val relativeSegments = fileAddress.path.relativeSegmentsTo(userHome)
    when {
      relativeSegments.isNotEmpty() -> TooltipData(listOf("~") + relativeSegments, separator, null, postfix)
      else -> tooltipData(components, fileAddress, separator = separator, postfix)
    }
  }
  else {
    tooltipData(components, fileAddress, separator = separator, postfix)
  }
}

fun tooltipData(components: List<String>, fileAddress: FileAddress, separator: String, postfix: String? = null): TooltipData {
  return when {
    components.isNotEmpty() && components.get(0) == "jar://" -> TooltipData(listOf(fileAddress.path.root.toString()) + components.drop(1), separator, prefix = "jar:", postfix = postfix)
    components.isNotEmpty() && components.get(0) == "jrt://" -> TooltipData(listOf(fileAddress.path.root.toString()) + components.drop(1), separator, prefix = "jrt:", postfix = postfix)
    else -> TooltipData(listOf(fileAddress.path.root.toString()) + components, separator, postfix = postfix)
  }
}
