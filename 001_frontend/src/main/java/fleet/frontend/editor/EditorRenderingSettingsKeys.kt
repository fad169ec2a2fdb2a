/*
 * Declares the editor's rendering settings as settings keys, each stored under "editor." plus a
 * short name, with a default, a type kept through the reified generic and a schema. Both builder
 * overloads build the key and, as a side effect, append it to allKeys, so the registry fills in
 * declaration order while the object initializes. Most keys may only be set at the LOCAL location.
 * A few keys supply their own schema, and the rest get one derived from their default. The two
 * getter aliases register nothing and just return existing keys.
 */
package fleet.frontend.editor

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.schema.common.Schema
import noria.model.components.editor.RenderLineNumbers
import noria.model.components.editor.RenderWhitespace
import noria.ui.components.editor.CaretRenderers
import kotlin.reflect.typeOf

object EditorRenderingSettingsKeys {
  /**
   * Must stay declared above every key property: object properties initialize top to bottom, so a
   * key built before this list existed would call add on a list that has not been created yet.
   */
  private val allKeys: MutableList<SettingsKey<*>> = mutableListOf()

  /**
   * Wraps the eager default in a Lazy and hands the same Lazy to editorRenderingKeySchema, so the
   * derived schema and the key read one shared default. typeOf<T>() keeps type arguments, so
   * guides records List<Int> rather than a bare List.
   */
  private inline fun <reified T : Any> editorRenderingKey(
    name: String,
    value: T,
    locations: Set<SettingsLocation> = setOf(SettingsLocation.LOCAL),
    lazySchema: Lazy<Schema>? = null,
  ): SettingsKey<T> {
    val lazyValue = lazy { value }
    return SettingsKey<T>(
      "editor.$name",
      lazyValue,
      lazy { typeOf<T>() },
      true,
      null,
      locations,
      lazySchema ?: lazy { editorRenderingKeySchema(lazyValue) },
    ).also { allKeys.add(it) }
  }

  /**
   * Overload for defaults that should only be built on first read of the Lazy, as caretShape and
   * fontFeatures do. Otherwise it does the same as the eager overload, including registration in
   * allKeys.
   */
  private inline fun <reified T : Any> editorRenderingKey(
    name: String,
    lazyValue: Lazy<T>,
    locations: Set<SettingsLocation> = setOf(SettingsLocation.LOCAL),
    lazySchema: Lazy<Schema>? = null,
  ): SettingsKey<T> {
    return SettingsKey<T>(
      "editor.$name",
      lazyValue,
      lazy { typeOf<T>() },
      true,
      null,
      locations,
      lazySchema ?: lazy { editorRenderingKeySchema(lazyValue) },
    ).also { allKeys.add(it) }
  }

  val lineNumbers: SettingsKey<RenderLineNumbers> = editorRenderingKey("lineNumbers", RenderLineNumbers.On)
  /**
   * The property name and the stored name differ: this is read and written as
   * "editor.showFileDetails". Renaming the string would stop existing saved values from being
   * found.
   */
  val showStatusBar: SettingsKey<Boolean> = editorRenderingKey("showFileDetails", true)
  val showFileStatus: SettingsKey<Boolean> = editorRenderingKey("showFileStatus", true)
  val showFileIsLocked: SettingsKey<Boolean> = editorRenderingKey("showFileIsLocked", true)
  val showAutoImportWidget: SettingsKey<Boolean> = editorRenderingKey("showAutoImportWidget", true)
  val distractionFreeMode: SettingsKey<Boolean> = editorRenderingKey("distractionFreeMode", false)
  /**
   * Stored as "editor.invertedScrollDirection", not under the property's name.
   */
  val scrollStartAtTheBottom: SettingsKey<Boolean> = editorRenderingKey("invertedScrollDirection", false)
  val showAiPrompt: SettingsKey<Boolean> = editorRenderingKey("showAiPrompt", false)
  val centerEditorHorizontally: SettingsKey<Boolean> = editorRenderingKey("centerEditorHorizontally", false)
  val showNavBar: SettingsKey<Boolean> = editorRenderingKey("showNavBar", true)
  /**
   * The custom enum schema offers only "Fixed", which matches the default, so the default stays a
   * valid choice.
   */
  val overscrollKind: SettingsKey<String> = editorRenderingKey("overscrollKind", "Fixed", lazySchema = lazy {
    Schema {
      enum {
        option("Fixed")
      }
    }
  })
  val showFileTemplatesSuggestion: SettingsKey<Boolean> = editorRenderingKey("showFileTemplatesSuggestion", true)
  val showChooseLanguageSuggestion: SettingsKey<Boolean> = editorRenderingKey("showChooseLanguageSuggestion", true)
  val showFloatingDebugPanel: SettingsKey<Boolean> = editorRenderingKey("showFloatingDebugPanel", false)
  val showScrollbarMarks: SettingsKey<Boolean> = editorRenderingKey("showScrollbarMarks", true)
  /** [EditorSettingsKeys.softWrapEnabled] under the name the editor's box reads. */
  val lineWrap: SettingsKey<Boolean> get() = EditorSettingsKeys.softWrapEnabled
  /** [showScrollbarMarks] under the name the editor's box reads. */
  val scrollbarMarks: SettingsKey<Boolean> get() = showScrollbarMarks
  val alwaysShowVerticalScrollbar: SettingsKey<Boolean> = editorRenderingKey("alwaysShowVerticalScrollbar", true)
  val alwaysShowHorizontalScrollbar: SettingsKey<Boolean> = editorRenderingKey("alwaysShowHorizontalScrollbar", false)
  val showBreakpoints: SettingsKey<Boolean> = editorRenderingKey("showBreakpoints", true)
  val showIoNotifications: SettingsKey<Boolean> = editorRenderingKey("showIoNotifications", true)
  val showFoldings: SettingsKey<Boolean> = editorRenderingKey("showFoldings", true)
  val showLineStatus: SettingsKey<Boolean> = editorRenderingKey("showLineStatus", true)
  val renderWhitespace: SettingsKey<RenderWhitespace> = editorRenderingKey("renderWhitespace", RenderWhitespace.None)
  val caretShape: SettingsKey<CaretRenderers> = editorRenderingKey("caretShape", lazy { CaretRenderers("Line") })
  val caretSmoothAnimation: SettingsKey<Boolean> = editorRenderingKey("caretSmoothAnimation", false)
  val hoverTooltipDelayMs: SettingsKey<Int> = editorRenderingKey("hoverTooltipDelayMs", 500)
  /**
   * A custom interval schema replaces the one editorRenderingKeySchema would derive from 1.7f.
   */
  val lineSpacing: SettingsKey<Float> = editorRenderingKey("lineSpacing", 1.7f, lazySchema = lazy {
    Schema {
      interval<Float> {
      }
    }
  })
  val fontFamily: SettingsKey<String> = editorRenderingKey("fontFamily", "JetBrains Mono", lazySchema = lazy {
    Schema {
      string {
      }
    }
  })
  val fontSize: SettingsKey<Float> = editorRenderingKey("fontSize", 13.0f, lazySchema = lazy {
    Schema {
      interval<Float> {
      }
    }
  })
  val fontWeight: SettingsKey<Int> = editorRenderingKey("fontWeight", 400, lazySchema = lazy {
    Schema {
      interval<Int> {
      }
    }
  })
  val ligatures: SettingsKey<Boolean> = editorRenderingKey("ligatures", true)
  /**
   * FontFeaturesSetting.schema is already a Lazy, so it is passed through as is. The default
   * FontFeaturesSetting is only created when the key's value is first read.
   */
  val fontFeatures: SettingsKey<FontFeaturesSetting> = editorRenderingKey(
    "fontFeatures",
    lazy { FontFeaturesSetting(FontFeatures.Kind.Default) },
    lazySchema = FontFeaturesSetting.schema
  )
  val showVisualGuides: SettingsKey<Boolean> = editorRenderingKey("showVisualGuides", true)
  /**
   * Unlike most keys here, this one and guideToSoftWrapBy accept PROJECT as well as LOCAL. The
   * default is an empty list of guide positions.
   */
  val guides: SettingsKey<List<Int>> = editorRenderingKey("guides",
                                                          emptyList(),
                                                          setOf(SettingsLocation.LOCAL, SettingsLocation.PROJECT))
  /**
   * The default is -1 and is also allowed at the PROJECT location.
   */
  val guideToSoftWrapBy: SettingsKey<Int> = editorRenderingKey("guideToSoftWrapBy",
                                                               -1,
                                                               setOf(SettingsLocation.LOCAL, SettingsLocation.PROJECT))
  val caretBlinkingEnabled: SettingsKey<Boolean> = editorRenderingKey("caretBlinkingEnabled", true)
  val activeLineHighlightEnabled: SettingsKey<Boolean> = editorRenderingKey("activeLineHighlightEnabled", true)
  val showStickyLines: SettingsKey<Boolean> = editorRenderingKey("showStickyLines", true)
  /**
   * These compile-time constants also seed the defaults of the two sticky-lines keys below: 5 and
   * 2.
   */
  const val STICKY_LINES_MAX_COUNT: Int = 5
  const val STICKY_LINES_EXTRA_SCROLL: Int = 2
  val stickyLinesMaxCount: SettingsKey<Int> = editorRenderingKey("stickyLinesMaxCount", STICKY_LINES_MAX_COUNT)
  val stickyLinesExtraScroll: SettingsKey<Int> = editorRenderingKey("stickyLinesExtraScroll", STICKY_LINES_EXTRA_SCROLL)
  val showIndentGuides: SettingsKey<Boolean> = editorRenderingKey("showIndentGuides", true)

  /**
   * Returns the live backing list typed as read-only, not a copy. Any outside access first runs
   * the whole object initializer, so every registered key is in the list by then.
   */
  val editorRenderingSettingsKeys: List<SettingsKey<*>>
    get() = allKeys
}
