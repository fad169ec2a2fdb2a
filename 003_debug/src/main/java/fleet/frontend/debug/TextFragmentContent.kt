/*
 * Gives a text fragment's text as a CharSequence and does not change it.
 */
package fleet.frontend.debug

import fleet.protocol.debug.TextFragment

internal object TextFragmentContent : (TextFragment) -> CharSequence {
  override fun invoke(it: TextFragment): CharSequence {
    return it.text
  }
}
