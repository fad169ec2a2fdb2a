// Stand-in for the host's clipboard: formats, entries and a clipboard over the desktop's (AWT) clipboard.
package noria.windowManagement.api

open class ClipboardFormat<T>(val mimeType: String)

class ClipboardEntry(val format: ClipboardFormat<*>, val value: Any?) {
  companion object
}

/** What a clipboard holds: one value per format. */
class ClipboardContent(val entries: List<ClipboardEntry>) {
  @Suppress("UNCHECKED_CAST")
  fun <T> getForFormat(format: ClipboardFormat<T>): T? = entries.firstOrNull { it.format.mimeType == format.mimeType }?.value as T?
}

open class Clipboard {
  private var own: ClipboardContent? = null

  // One caller at a time: the desktop clipboard's classes deadlock when first used by two threads at once.
  @Synchronized
  fun setContent(vararg entries: ClipboardEntry) {
    own = ClipboardContent(entries.toList())
    // The desktop gets the text entry (not another format's serialized value, a string too).
    val text = own?.getForFormat(textFormat)
    if (text != null) {
      runCatching {
        java.awt.Toolkit.getDefaultToolkit().systemClipboard.setContents(java.awt.datatransfer.StringSelection(text), null)
      }
    }
  }

  @Synchronized
  fun getContent(): ClipboardContent? {
    val system = runCatching {
      java.awt.Toolkit.getDefaultToolkit().systemClipboard.getData(java.awt.datatransfer.DataFlavor.stringFlavor) as? String
    }.getOrNull()
    val mine = own
    val myText = mine?.getForFormat(textFormat)
    return when {
      mine != null && (system == null || system == myText) -> mine
      system != null -> ClipboardContent(listOf(ClipboardEntry(textFormat, system)))
      else -> null
    }
  }

  @JvmName("getTextFn")
  fun getText(): String? = getContent()?.getForFormat(textFormat)

  fun setText(text: String) = setContent(ClipboardEntry(textFormat, text))

  companion object {
    val textFormat: ClipboardFormat<String> = ClipboardFormat("text/plain")
    val filesFormat: ClipboardFormat<List<*>> = ClipboardFormat("application/x-file-list")
  }
}

/** The content's text (its text entry) in [charset]; empty when it holds no text. */
fun ClipboardContent.toByteArray(charset: java.nio.charset.Charset = Charsets.UTF_8): ByteArray =
  (getForFormat(Clipboard.textFormat) ?: "").toByteArray(charset)
