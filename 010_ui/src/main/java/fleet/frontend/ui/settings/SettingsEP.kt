/*
 * Builds settings rows out of a label plus a drop-down list, or a checkbox with a details area
 * under it. The drop-down overloads call down a chain. The settings-key form turns the key into
 * get/set lambdas. The mapping form takes its options from the map's keys and its display text
 * from the map's values. The general form draws the label, the list and the optional details.
 * Every change is applied inside a saga launched on the plugin scope from LocalPluginScope, and
 * the displayed value is read back through get rather than held locally.
 */
package fleet.frontend.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fleet.common.settings.SettingsKey
import fleet.common.settings.changeInDocument
import fleet.compose.theme.components.Colors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.components.popupItemCellColors
import fleet.compose.theme.theme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.text.TextSpec
import fleet.frontend.LocalPluginScope
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.presentableName
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.kernel.saga

import noria.NoriaContext
import noria.ReadScope
import noria.memo
import noria.model.ThemeKey
import noria.ui.components.dropDownList
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCell
import noria.ui.components.list.defaultListCellHeight
import noria.ui.WithNoriaContext
import noria.ui.withModifier

/**
 * Label for a settings row: draws the name with the default text style through renderName.
 */
@Composable
private fun NoriaContext.settingsName(name: String, textMatcher: TextMatching.Matcher?) {
    renderName(name, textMatcher)
}

/**
 * Highlights the parts of the text that the matcher finds (via buildStringWithMatcher), using the
 * secondary button text colour, and uses a multiline paragraph style so long names wrap instead of
 * being cut.
 */
@Composable
fun NoriaContext.renderName(
    text: String,
    matcher: TextMatching.Matcher?,
    textStyle: ThemeKey<TextSpec> = TextStyleKeys.default) {
    UiText(buildStringWithMatcher(text, matcher, textStyle, theme[ThemeKeys.secondaryButtonTextDefault]),
           paragraphStyle = NoriaParagraphStyle.multiline)
}

/**
 * Binds a drop-down to one settings key. get reads it through lazyQuerySettingsKey. set calls
 * getOrCreateDocument only when a value is written, so just showing the row never reaches that
 * call.
 */
@Composable
fun <T> NoriaContext.dropDownListWithCustomMapping(
    settingsKey: SettingsKey<T>,
    lazyDocument: LazySettingsDocument,
    presentableName: String,
    matcher: TextMatching.Matcher?,
    mapping: Map<T, String>,
    minLabelWidth: Dp = 100.dp,
    details: (@Composable (NoriaContext) -> Unit)? = null,
) {
    dropDownListWithCustomMapping(
        presentableName = presentableName,
        matcher = matcher,
        mapping = mapping,
        minLabelWidth = minLabelWidth,
        details = details,
        get = { lazyQuerySettingsKey(settingsKey, lazyDocument) },
        set = { value -> changeInDocument(settingsKey, lazyDocument.getOrCreateDocument(), value) },
    )
}

@Composable
fun <T> NoriaContext.dropDownListWithCustomMapping(
    presentableName: String,
    matcher: TextMatching.Matcher?,
    mapping: Map<T, String>,
    minLabelWidth: Dp = 100.dp,
    details: (@Composable (NoriaContext) -> Unit)? = null,
    get: () -> T,
    set: suspend (T) -> Unit,
) {
    // Options are listed in the key order of the mapping; for example, mapOf(A to "a", B to "b")
    // lists A before B.
    val variants = memo {
        mapping.keys.toList()
    }

    // If a value has no entry in the mapping, the closed box shows "<not_selected>" and a list row
    // shows "Unknown value". weight(1f, false) lets the selected text shrink inside the row
    // without being forced to fill it.
    dropDownListWithCustomMapping(
        presentableName = presentableName,
        matcher = matcher,
        variants = variants,
        get = get,
        set = set,
        minLabelWidth = minLabelWidth,
        details = details,
        selectedItemFn = { item: T, colors: Colors ->
            val selectedText = mapping[item] ?: "<not_selected>"
            UiText(
                selectedText,
                colors.foreground,
                modifier = Modifier.weight(1f, false),
            )
        },
        renderFn = { item: T, opts: ListItemOpts ->
            val text = mapping[item] ?: "Unknown value"
            defaultListCell(
                text = text,
                opts = opts,
                itemCellColors = { popupItemCellColors(it) },
                modifier = Modifier.height(defaultListCellHeight)
            )
        },
    )
}

/**
 * General form that the other overloads call. heightKeyFn and selectableFn go straight to
 * dropDownList; by default every item shares one height key and every item is selectable.
 */
@Composable
fun <T> NoriaContext.dropDownListWithCustomMapping(
    presentableName: String,
    matcher: TextMatching.Matcher?,
    variants: List<T>,
    minLabelWidth: Dp = 100.dp,
    details: (@Composable (NoriaContext) -> Unit)? = null,
    get: () -> T,
    set: suspend (T) -> Unit,
    heightKeyFn: ReadScope.(T) -> Any = { "constant" },
    selectableFn: ReadScope.(T) -> Boolean = { true },
    selectedItemFn: @Composable RowScope.(item: T, colors: Colors) -> Unit,
    renderFn: @Composable NoriaContext.(item: T, opts: ListItemOpts) -> Unit,
) {
    // The scope is captured during composition because onChange runs later, from a user event,
    // where the saga is launched on it.
    val scope = LocalPluginScope.current
    Row {
        // The label gets a minimum width (100dp by default), so lists in rows with short names
        // still start at the same x position.
        withModifier(Modifier.widthIn(min = minLabelWidth)) {
            settingsName(presentableName, matcher)
        }
        // The same memoized value drives both the list's selection and selectedItemFn, so the
        // closed box always shows the item that is marked selected.
        val currentValue = memo {
            get()
        }
        Spacer(Modifier.width(8.dp))
        Column {
            Row {
                // set is a suspend function, so onChange launches it in a saga instead of calling
                // it. Nothing is stored locally, so the new choice appears only once get returns
                // it.
                dropDownList(
                    variants,
                    currentValue,
                    Modifier.weight(1f),
                    onChange = {
                        scope.saga {
                            set(it)
                        }
                    },
                    heightKeyFn = heightKeyFn,
                    selectableFn = selectableFn,
                    selectedItemFn = { colors -> selectedItemFn(currentValue, colors) },
                    renderFn = renderFn,
                )
            }
            // Details are shown only when given: a 5dp gap, then a row under the list that
            // receives the outer NoriaContext, not the Row's.
            details?.let { fn ->
                Spacer(Modifier.height(5.dp))
                Row {
                    fn(this@dropDownListWithCustomMapping)
                }
            }
        }
    }
}

/**
 * The form whose [items] are more than the values: [itemFilter] tells the ones that can be stored (picking another
 * item stores nothing), [itemType] gives each row's kind, [itemContents] draws the closed box's [value] and
 * [itemContent] each row of the list.
 */
@Composable
fun <T> NoriaContext.dropDownListWithCustomMapping(
    title: String,
    matcher: TextMatching.Matcher?,
    items: List<T>,
    width: Dp,
    value: () -> T,
    set: suspend (T) -> Unit,
    itemType: (T) -> Any,
    itemFilter: (T) -> Boolean,
    itemContents: @Composable NoriaContext.(T, ListItemOpts?) -> Unit,
    itemContent: @Composable NoriaContext.(T, ListItemOpts) -> Unit,
) = dropDownListWithCustomMapping(
    presentableName = title,
    matcher = matcher,
    variants = items,
    minLabelWidth = width,
    get = value,
    set = { item -> if (itemFilter(item)) set(item) },
    heightKeyFn = { itemType(it) },
    selectedItemFn = { item, _ -> WithNoriaContext { itemContents(item, null) } },
    renderFn = itemContent,
)

/**
 * A boolean setting shown as a checkbox with its key's presentable name, plus a details area
 * indented under it. It is padded by 4dp above and below.
 */
@Composable
public fun NoriaContext.checkboxWithDetails(
    settingsKey: SettingsKey<Boolean>,
    lazyDocument: LazySettingsDocument,
    matcher: TextMatching.Matcher?,
    details: @Composable (NoriaContext) -> Unit,
) {
    val scope = LocalPluginScope.current
    Column {
        Spacer(Modifier.height(4.dp))
        // The checked state always comes from the stored setting, so the box changes only after
        // the write below is done.
        Checkbox(
            value = lazyQuerySettingsKey(settingsKey, lazyDocument),
            onValueChange = {
                // toggles the currently stored value rather than using the reported one
                scope.saga {
                    // First the current value is read and the document obtained; then a nested
                    // saga writes the negation. For example, if true is stored, false is written,
                    // whatever state the click reported.
                    val value = lazyQuerySettingsKey(settingsKey, lazyDocument)
                    val document = lazyDocument.getOrCreateDocument()
                    scope.saga {
                        changeInDocument(settingsKey, document, !value)
                    }
                }
            },
            verticalAlignment = Alignment.Top,
            text = {
                renderName(settingsKey.presentableName!!, matcher)
            }
        )
        Spacer(Modifier.height(4.dp))
        Row {
            // Indents the details by 22dp, so they sit to the right of the checkbox rather than at
            // its left edge.
            Spacer(Modifier.width(22.dp))
            details(this@checkboxWithDetails)
        }
    }
}
