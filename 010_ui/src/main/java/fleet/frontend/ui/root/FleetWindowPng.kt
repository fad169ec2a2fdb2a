package fleet.frontend.ui.root

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap

/** Where the program's window picture lies among its resources. */
private const val windowPngResource = "/icons/window.png"

/** The program's window picture (shown in the About dialog), or null when the build ships none. */
fun fleetWindowPng(): ImageBitmap? {
  val bytes = object {}.javaClass.getResourceAsStream(windowPngResource)?.use { it.readBytes() } ?: return null
  return org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap()
}
