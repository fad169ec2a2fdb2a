/*
 * Renders daemon dialog settings and the rows of a target list. renderSetting picks a renderer by
 * the setting's subtype and hands it the caller's change callback and the shared state.
 * targetPresentationCell lays out one list cell: an optional icon, the primary text, the container
 * text and the location text. A tooltip over the cell shows all three texts joined by spaces.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.maybeWithTooltip
import fleet.compose.theme.components.popupItemCellColors
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.icons.icon
import fleet.protocol.code.daemon.DaemonApi.DialogSetting
import fleet.protocol.code.presentation.TargetPresentation

import noria.NoriaContext
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCell
import noria.ui.withModifier

@Composable
fun NoriaContext.renderSetting(setting: DialogSetting, altEnterState: AltEnterEntity, detailedFix: DaemonFix, isAlone: Boolean, enableSpeedSearch: Boolean, settingChanged: (DialogSetting) -> Unit) {
    // with makes the chosen renderer a receiver, so its member extension render can be called on
    // this NoriaContext; both receivers are needed for that call.
    with(
        when (setting) {
            is DialogSetting.Checkbox -> CheckboxRenderer(setting)
            is DialogSetting.TextField -> TextFieldRenderer(setting)
            is DialogSetting.SideChoice -> SideChoiceRenderer(setting)
            is DialogSetting.MainChoice -> MainChoiceRenderer(setting)
        }
    ) {
        render(settingChanged, altEnterState, detailedFix, isAlone, enableSpeedSearch)
    }
}

@Composable
internal fun NoriaContext.targetPresentationCell(item: TargetPresentation, withIcons: Boolean, listItemOpts: ListItemOpts) {
    // The colors given to the body come from popupItemCellColors for these list item options.
    defaultListCell(listItemOpts, { it: ListItemOpts -> popupItemCellColors(it) }) { colors ->
        val primaryText = item.presentableText
        val secondaryText = item.containerText
        val additionalText = item.locationText
        // Container text and location text each get a leading space.
        val tooltipText = buildString {
            // Example: primary "Foo" with container "pkg" and no location yields "Foo pkg"; a null
            // text adds nothing.
            append(primaryText)
            secondaryText?.let {
                append(" ")
                append(it)
            }
            additionalText?.let {
                append(" ")
                append(it)
            }
        }
        withModifier(Modifier.padding(horizontal = 4.dp)) {
            maybeWithTooltip(
                text = tooltipText,
                maxWidth = fixItemTooltipMaxWidth,
            ) {
                Row {
                    // When the icon resolves to null, a 16.dp gap is reserved only if withIcons is
                    // set; otherwise the text starts right after the 4.dp spacer.
                    when (val icon = item.icon.icon()) {
                        null -> {
                            if (withIcons) {
                                val size = 16.dp
                                Spacer(Modifier.width(size))
                            }
                        }
                        else -> Icon(icon)
                    }
                    Spacer(Modifier.width(4.dp))
                    UiText(primaryText, colors.text)
                    // The weighted row takes the leftover width, which pushes the location text to
                    // the right edge; it is laid out even when the secondary text is null.
                    Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        if (secondaryText != null) {
                            Spacer(Modifier.width(4.dp))
                            UiText(secondaryText, colors.secondaryText)
                        }
                    }
                    // With location text present, the two spacers leave an 8.dp gap before it;
                    // without it, only this 4.dp trailing gap remains.
                    Spacer(Modifier.width(4.dp))
                    if (additionalText != null) {
                        Spacer(Modifier.width(4.dp))
                        // Middle trimming keeps both ends of a long location visible.
                        UiText(additionalText, colors.secondaryText, TextStyleKeys.default, trim = Trim.Middle)
                    }
                }
            }
        }
    }
}
