/*
 * Deferred lookup of the file-system service for one fixed address, which may yield null.
 */
package fleet.frontend.navigation

import fleet.api.FileAddress
import fleet.common.FsService
import fleet.common.fs.fsService

private class FsServiceLambda(private val addr: FileAddress) : () -> FsService? {
  override fun invoke(): FsService? = fsService(addr)
}
