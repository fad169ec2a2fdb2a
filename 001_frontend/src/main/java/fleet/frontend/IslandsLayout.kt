/*
 * Sets up the islands layout's styling for a piece of UI. The factory captures the full Kotlin
 * type of a key's value with `typeOf`, so callers give only a name and two values. The composable
 * provider reads the current value of eight of the `IslandsLayoutKeys` entries and exposes each
 * through the matching `IslandsLayoutLocals` composition local for the content it wraps. A plain
 * function wraps that provider so it can be emitted into a `NoriaContext` without a composable
 * receiver.
 */
package fleet.frontend

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import kotlin.reflect.typeOf
import noria.NoriaContext
import noria.ui.components.IslandsLayoutLocals

/**
 * `reified` lets `typeOf<T>()` keep generic arguments and nullability in the `KType`, which a
 * `KClass` would drop.
 */
inline fun <reified T : Any> IslandsLayoutKey(key: String, defaultValue: T, islandsLayoutValue: T): IslandsLayoutKey<T> {
    return IslandsLayoutKey(key, typeOf<T>(), defaultValue, islandsLayoutValue)
}

@Composable
fun NoriaContext.islandsLayoutCompositionLocalSettingsProvider(
    content: @Composable NoriaContext.() -> Unit,
) {
    // Each value comes from `.current` once per composition, so the content sees the islands
    // switch and the user's settings as they stood when this ran.
    CompositionLocalProvider(
        IslandsLayoutLocals.LocalSplitterStyle provides IslandsLayoutKeys.SplitterStyleKey.current,
        IslandsLayoutLocals.LocalTreeItemStyle provides IslandsLayoutKeys.TreeItemStyleKey.current,
        IslandsLayoutLocals.LocalScrollbarStyle provides IslandsLayoutKeys.ScrollbarStyleKey.current,
        IslandsLayoutLocals.LocalMainToolbarStyle provides IslandsLayoutKeys.MainToolbarKey.current,
        IslandsLayoutLocals.UseRoundedSelection provides IslandsLayoutKeys.RoundedSelectionKey.current,
        IslandsLayoutLocals.LocalListItemsStyle provides IslandsLayoutKeys.ListItemsStyleKey.current,
        IslandsLayoutLocals.LocalTabsStyle provides IslandsLayoutKeys.TabsStyleKey.current,
        IslandsLayoutLocals.LocalMenuItemsStyle provides IslandsLayoutKeys.menuItemsStyleKey.current,
        content = content
    )
}

/** The form compiled code calls: [content] renders in [context]'s place with the islands layout's settings provided. */
fun islandsLayoutCompositionLocalSettingsProvider(context: NoriaContext, content: (NoriaContext) -> Unit) =
    context.emit(noria.ui.UiNode.Composed {
        // `WithNoriaContext` supplies the receiver context, and that context is passed on to the
        // plain `content` function.
        noria.ui.WithNoriaContext { islandsLayoutCompositionLocalSettingsProvider { content(this) } }
    })
