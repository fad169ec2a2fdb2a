package fleet.frontend

import fleet.kernel.KernelMetaKey
import noria.windowManagement.api.WindowManager

/**
 * The key under which the host puts its window manager into the kernel's meta.
 */
object WindowManagerKernelKey : KernelMetaKey<WindowManager>
