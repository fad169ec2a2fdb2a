/*
 * Keys each find-in-path item by the file of its match paired with the match's text range.
 */
package fleet.frontend.ui.gotoPanel

import andel.text.TextRange
import fleet.api.FileDescriptor
import fleet.frontend.places.FindInPathItem
import fleet.frontend.places.getTextRange

private object ItemKeyFn : (FindInPathItem) -> Pair<FileDescriptor, TextRange> {
    override fun invoke(item: FindInPathItem): Pair<FileDescriptor, TextRange> =
        item.match.fileDescriptor to getTextRange(item.match)
}
