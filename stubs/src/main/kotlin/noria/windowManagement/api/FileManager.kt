// Stand-in for the host's file manager: the platform's file browser.
package noria.windowManagement.api

open class FileManager {
  /** Shows [files] in the platform's file browser. */
  fun reveal(files: List<java.io.File>) {
    val dir = files.firstOrNull()?.let { if (it.isDirectory) it else it.parentFile } ?: return
    runCatching { java.awt.Desktop.getDesktop().open(dir) }
  }
}
