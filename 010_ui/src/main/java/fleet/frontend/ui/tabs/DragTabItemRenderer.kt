/*
 * Composable renderer for one tab item, built from boxed state references. Each layout pass writes
 * the tab's position into its own coordinates reference. While the tab is active, the shared state
 * is pointed at that reference itself and not at a copy, so later layout passes can still be read
 * through it.
 */
package fleet.frontend.ui.tabs

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import fleet.compose.theme.components.ScrollTarget
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.util.AtomicRef
import noria.NoriaContext

/**
 * Renders the tab item, tracks its coordinates and, while the tab is active,
 * publishes its coordinates and scroll target as the active ones.
 */
internal class DragTabItemRenderer(
    private val boxScope: BoxScope,
    private val tabGroup: TabGroupEntity,
    private val tab: TabEntity,
    private val tabCoordinatesRef: AtomicRef<LayoutCoordinates?>,
    private val alwaysShowCloseButton: Boolean,
    private val isActive: Boolean,
    private val activeTabCoordinatesRef: MutableState<AtomicRef<LayoutCoordinates?>>,
    private val activeTabScrollTarget: MutableState<ScrollTarget?>,
) : @Composable (ScrollTarget) -> Unit {
    @Composable
    override fun invoke(p1: ScrollTarget) {
        // The box scope is cast to NoriaContext to call renderTabItem, and a scope that is not a
        // NoriaContext throws ClassCastException.
        with(boxScope as NoriaContext) {
            renderTabItem(
                tabGroup = tabGroup,
                tab = tab,
                modifier = Modifier.onGloballyPositioned {
                    // This runs on every global positioning, so the reference holds the latest
                    // coordinates.
                    tabCoordinatesRef.set(it)
                },
                alwaysShowCloseButton
            )
            // The effect is keyed on isActive, so it runs again only when that flag changes.
            // Becoming inactive leaves the shared state as it was.
            DisposableEffect(isActive) {
                if (isActive) {
                    activeTabCoordinatesRef.value = tabCoordinatesRef
                    activeTabScrollTarget.value = p1
                }
                object : DisposableEffectResult {
                    override fun dispose() {
                    }
                }
            }
        }
    }
}
