package fleet.frontend.ui.menu

import java.util.HashMap
import noria.windowManagement.api.Callback
import noria.windowManagement.api.WindowManager

// Registers one menu handler per key and points it at the latest action on every call.
internal class SystemMenuCallbackCache(private val callbacks: HashMap<Any, Callback>, private val windowManager: WindowManager): Function2<Any, Function0<Unit>, Callback> {
  override fun invoke(
    key: Any,
    f: Function0<Unit>
  ): Callback = callbacks.computeIfAbsent(
    key,
    SystemMenuRegisterCallback(
      windowManager = windowManager,
      action = f,
    ),
  ).apply {
    setLambda(f)
  }
}
