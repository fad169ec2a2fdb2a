/*
 * Registers how view entities are drawn: their full and preview content, their tab headers and
 * their tab status bars. It also supplies a centered error layout for views. Each header and
 * status bar registration first uses a custom renderer from the entity's own descriptor, and
 * builds a default only when there is none. The default header wraps the tab in a path tooltip and
 * picks its icon by tabs style. The default status bar shows plain editor data for the view's file
 * address.
 */
package fleet.frontend.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.entityPreviewRenderer
import fleet.frontend.entityRenderer
import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewStatusBar
import fleet.frontend.navigation.fileAddress
import fleet.frontend.navigation.viewClosingPolicy
import fleet.frontend.tabHeaderRenderer
import fleet.frontend.tabStatusBarRenderer
import fleet.frontend.ui.PathPresentationOptions
import fleet.frontend.ui.editor.EditorStatusBar
import fleet.frontend.ui.editor.plainEditorGlobalStatusBarData
import fleet.frontend.ui.tabs.tabHeader
import fleet.frontend.ui.withPathTooltip
import fleet.kernel.plugins.ContributionScope

import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.components.TabsStyle
import noria.ui.components.tabs.tabNonJumpingLabelText

fun ContributionScope.viewView() {
    // Both content renderers delegate to the entity's own renderer. The first RenderOptions
    // argument is false here and true in the preview registration.
    entityRenderer<ViewEntity<*>> { entity, focusRequester ->
        entity.renderer(this, RenderOptions(false, focusRequester))
    }
    entityPreviewRenderer<ViewEntity<*>> { entity, focusRequester ->
        entity.renderer(this, RenderOptions(true, focusRequester))
    }
    tabHeaderRenderer<ViewEntity<*>> { me, state, isPreview ->
        val headerData = me.headerDescriptor.provider()
        headerData.renderer?.let { headerRenderer ->
            headerRenderer.headerRenderer(this, state, isPreview, me.viewClosingPolicy())
        } ?: run {
            // The tooltip falls back to the display name when the descriptor gives no tooltip
            // text. The path is shown relative to the user's home.
            withPathTooltip(me.fileAddress(), tooltip = headerData.tooltipText ?: headerData.displayName,
                presentationOptions = PathPresentationOptions.UserHomeRelative) {
                // With the new tabs style only the settings, plugin and keyboard icons are shown
                val showIcon = IslandsLayoutKeys.tabsStyleKey.current == TabsStyle.Old ||
                    headerData.icon?.let {
                        it in setOf<ThemeKey<*>>(IconKeys.Settings, IconKeys.Plugin, IconKeys.Keyboard)
                    } == true
                // When showIcon is false, iconRenderer is null. When it is true but the icon key
                // is null, the lambda draws nothing.
                val iconRenderer: (@Composable NoriaContext.() -> Unit)? = if (showIcon) {
                    { headerData.icon?.let { Icon(it) } }
                } else null
                // The label takes only the text style and the italic and bold flags from the
                // header style. The second textRenderer argument is ignored.
                tabHeader(
                    state, iconRenderer,
                    closingPolicy = me.viewClosingPolicy(), isPreview,
                    textRenderer = { style, _ ->
                        tabNonJumpingLabelText(headerData.displayName, style.text, italic = style.italic, bold = style.bold)
                    },
                )
            }
        }
    }
    tabStatusBarRenderer<ViewEntity<*>> { me ->
        val statusBarData = me.statusBarDescriptor.provider() as ViewStatusBar
        statusBarData.renderer?.let {
            it.statusBarRenderer(this)
        } ?: run {
            // Without a custom renderer, a view whose file address is null gets no status bar.
            // Otherwise the plain editor status bar data is held in a remembered cell, and
            // EditorStatusBar redraws from its state.
            me.fileAddress()?.let { fileAddress ->
                val plainEditorStatusBarDataCell = rememberCell {
                    plainEditorGlobalStatusBarData(fileAddress)
                }
                CellConsumer(plainEditorStatusBarDataCell) { plainEditorStatusBarDataState ->
                    EditorStatusBar(plainEditorStatusBarDataState) {}
                }
            }
        }
    }
}

@Composable
fun NoriaContext.errorViewView(
    iconKey: ThemeKey<String>? = null,
    iconPalette: Map<String, Color>? = null,
    errorMessage: String,
    textColor: Color = getTheme()[ThemeKeys.textPrimary],
    contentBuilder: NoriaContext.() -> Unit = {},
) {
    // A vertical bias of -0.2 places content at 40% of the free space instead of 50%. For example,
    // with 500dp of free height the column starts 200dp down instead of 250dp, so it sits slightly
    // above center.
    Box(Modifier.fillMaxSize(), contentAlignment = BiasAlignment(0f, -0.2f)) {
        Column(Modifier.Companion.width(320.dp), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally) {
            // The 48dp icon and its 24dp gap appear only when an icon key is given.
            iconKey?.let {
                Icon(it, iconSize = DpSize(48.dp, 48.dp), iconPalette = iconPalette)
                Spacer(Modifier.height(24.dp))
            }

            UiText(errorMessage, color = textColor, paragraphStyle = NoriaParagraphStyle.centered)
            // This 8dp gap is always added, even when contentBuilder is the default empty lambda.
            Spacer(Modifier.height(8.dp))
            contentBuilder()
        }
    }
}
