/*
 * Maps a file address to its name, for use as a joinToString transform.
 */
package fleet.frontend.clipboard

import fleet.api.FileAddress
import fleet.api.name

internal object FileAddressName : (FileAddress) -> CharSequence {
  override fun invoke(address: FileAddress): CharSequence = address.name
}
