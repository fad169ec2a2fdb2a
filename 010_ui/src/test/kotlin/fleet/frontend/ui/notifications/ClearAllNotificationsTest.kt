/*
 * Checks ClearAllItem, built from the notifications listed at that moment, the UI scope and a hide
 * callback. A click on it must call the callback and delete only the listed notifications. A
 * notification arriving after the item was built must survive. The item is drawn in a 40 by 40
 * scene and clicked with a press and release at (6, 6).
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import com.jetbrains.rhizomedb.exists
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.showNotification
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.ui.NoriaContent
import kotlin.test.Test
import kotlin.test.assertTrue

class ClearAllNotificationsTest {
  @Test
  fun `Clear All in the notification center deletes the notifications it lists, keeps those come since, and hides the center`(): Unit = runBlocking {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    val listed = change { (1..2).map { showNotification(commonCategory, "Listed $it", NotificationIcon.info) } }
    var hidden = false
    val item = ClearAllItem(listed, uiScope) { hidden = true }
    val later = change { showNotification(commonCategory, "Arrived later", NotificationIcon.info) }
    val scene = ImageComposeScene(40, 40)
    scene.setContent { CompositionLocalProvider(LocalPluginScope provides uiScope) { NoriaContent { item(this) } } }
    scene.render()
    scene.sendPointerEvent(PointerEventType.Press, Offset(6f, 6f))
    scene.sendPointerEvent(PointerEventType.Release, Offset(6f, 6f))
    scene.render()
    scene.close()
    assertTrue(hidden)
    // Deletion may complete after the click, so the test polls for up to ten seconds until none of
    // the listed notifications exist.
    withTimeout(10_000) { while (listed.any { it.exists() }) delay(20) }
    assertTrue(later.exists())
  }
}
