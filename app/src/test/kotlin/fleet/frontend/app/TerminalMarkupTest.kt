/*
 * Creates a shared document from a stack trace text that contains a URL and attaches a stack-trace
 * entity to it. It then waits for the markup that the terminal producers add. Exactly one interval
 * must start at the URL's offset, end after it, and carry a hyperlink wrapper. The entity is
 * deleted afterwards.
 */
package fleet.frontend.app

import andel.text.Text
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.navigation.createDocument
import fleet.frontend.notifications.exceptions.WithStackTraceEntity
import fleet.frontend.run.impl.terminal.view.HyperlinkWrapper
import fleet.kernel.change
import fleet.kernel.shared
import kotlin.test.Test
import kotlin.test.assertEquals

class TerminalMarkupTest {
  /** A stack trace document, as Analyze Stacktrace makes of the clipboard's text. */
  @Test
  fun `the terminal markup producers mark the links of a stack trace document`() {
    Started.plugins
    val url = "https://example.com/issue"
    val text = "Exception in thread \"main\"\n  see $url for help\n\tat Main.main(Main.kt:3)\n"
    val stackTrace = change {
      val document = shared { createDocument(Text.makeText(text), true) }
      new(WithStackTraceEntity::class) { this.document = document }
    }
    try {
      val markup = Started.await(DocumentMarkupEntity::class) {
        // Matches only this document's markup named Stacktrace, and only once it has at least one
        // interval. Without that, an empty markup entity would pass too early.
        it.document == stackTrace.document && it.debugName == "Stacktrace" && it.intervals?.asIterable()?.any() == true
      }
      // Intervals hold Long offsets into the text. The link must span from the URL's index to that
      // index plus the URL's length.
      val start = text.indexOf(url).toLong()
      val link = markup.intervals!!.asIterable().single { it.from == start }
      assertEquals(start + url.length, link.to)
      assertEquals(HyperlinkWrapper::class, link.data::class)
    }
    finally {
      change { stackTrace.delete() }
    }
  }
}
