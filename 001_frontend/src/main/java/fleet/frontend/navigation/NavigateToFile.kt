package fleet.frontend.navigation

import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.frontend.layout.ShowOpts

/** Opens the file at [fileAddress] as [opts] say, with the caret at [offset] when one is given. */
suspend fun navigate(fileAddress: FileAddress, offset: Int?, opts: ShowOpts): ViewEntity<*>? =
  navigate(
    NavigationParameters(FileDescriptor.Address(fileAddress)) {
      if (offset != null) set(EditorNavigationParameters.range, NavigationRange.Offsets(offset.toLong(), offset.toLong()))
    },
    opts,
  )
