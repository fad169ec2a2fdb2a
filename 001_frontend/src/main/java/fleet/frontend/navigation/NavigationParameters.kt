package fleet.frontend.navigation

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.common.document.FileSize
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.addTab
import fleet.frontend.layout.addToNavigationHistory
import fleet.frontend.layout.openNewSplit
import fleet.frontend.layout.show
import fleet.frontend.layout.tabGroupForToolPosition
import fleet.frontend.layout.tabs
import fleet.kernel.change
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.common.api.ViewTypeId
import fleet.util.openmap.SerializableKey
import fleet.util.openmap.SerializableOpenMap
import fleet.util.openmap.SerializedValue
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import noria.ui.components.split.SplitPart

/** A key of a navigation parameter, named [name] in the serialized parameters. */
fun <T> NavigationParameterKey(name: String, serializer: KSerializer<T>): SerializableKey<T, NavigationParameters> =
  SerializableKey(name, serializer)

/** Fills navigation parameters. */
interface NavigationParametersBuilder {
  operator fun <T : Any> set(key: SerializableKey<T, NavigationParameters>, value: T)
}

/** Where to navigate: the values of the navigation keys, kept serialized so that they can be stored and restored. */
@Serializable
data class NavigationParameters(val data: SerializableOpenMap<NavigationParameters>) {
  /** The file to open, if the parameters name one. */
  val fileDescriptor: FileDescriptor?
    get() = data[file]

  val fileAddress: FileAddress?
    get() = fileDescriptor?.fileAddress

  /** These parameters with the values that [builder] sets added or replaced; [builder] may suspend when the caller does. */
  inline fun update(builder: NavigationParametersBuilder.() -> Unit): NavigationParameters {
    val map = data.m.builder()
    object : NavigationParametersBuilder {
      override fun <T : Any> set(key: SerializableKey<T, NavigationParameters>, value: T) {
        map[key.key] = SerializedValue.fromDeserializedValue(value, key.serializer)
      }
    }.builder()
    return NavigationParameters(SerializableOpenMap(map.build()))
  }

  companion object {
    val file: SerializableKey<FileDescriptor, NavigationParameters> = NavigationParameterKey("file", FileDescriptor.serializer())
    val fileSize: SerializableKey<FileSize, NavigationParameters> = NavigationParameterKey("fileSize", FileSizeSerializer)
    val isDirectory: SerializableKey<Boolean, NavigationParameters> = NavigationParameterKey("isDirectory", Boolean.serializer())
    val doNotOpen: SerializableKey<Boolean, NavigationParameters> = NavigationParameterKey("doNotOpen", Boolean.serializer())
    val editorTitle: SerializableKey<String, NavigationParameters> = NavigationParameterKey("editorTitle", String.serializer())
  }
}

/** [NavigationParameters.update] under the top-level name that some files import. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun NavigationParameters.update(builder: NavigationParametersBuilder.() -> Unit): NavigationParameters = update(builder)

private object FileSizeSerializer : KSerializer<FileSize> {
  override val descriptor = PrimitiveSerialDescriptor("fleet.frontend.navigation.FileSize", PrimitiveKind.LONG)
  override fun serialize(encoder: Encoder, value: FileSize) = encoder.encodeLong(value.bytes)
  override fun deserialize(decoder: Decoder): FileSize = FileSize(decoder.decodeLong())
}

/** Builds navigation parameters from the values [builder] sets. */
fun NavigationParameters(builder: NavigationParametersBuilder.() -> Unit): NavigationParameters =
  NavigationParameters(SerializableOpenMap()).update(builder)

/** Navigation parameters that open [file]. */
fun NavigationParameters(file: FileDescriptor, builder: NavigationParametersBuilder.() -> Unit = {}): NavigationParameters =
  NavigationParameters {
    set(NavigationParameters.file, file)
    builder()
  }

/** A view location whose value is kept serialized, so that it can be stored without its view type being known. */
@Serializable
data class SerializedViewLocation(val viewTypeId: String, val location: SerializedValue) {
  /** The location, if its view type is registered. */
  fun <T> viewLocation(): ViewLocation<T>? {
    @Suppress("UNCHECKED_CAST")
    val viewType = ViewTypeEntity.byId(ViewTypeId<Any?>(viewTypeId)) as ViewTypeEntity<T>? ?: return null
    return ViewLocation(viewType.id, location.get(viewType.desc.serializer))
  }
}

/** Turns navigation parameters into other ones before they are dispatched, e.g. adds what it knows of the file. */
interface NavigationParametersPreprocessor {
  suspend fun transform(navParams: NavigationParameters): NavigationParameters
}

interface NavigationParametersPreprocessorEntity : LegacyEntity {
  var preprocessor: NavigationParametersPreprocessor
}

/** Opens [parameters]: in a view of the tab group that already shows or can navigate to them, else in a new view. */
suspend fun navigate(parameters: NavigationParameters, showOpts: ShowOpts): ViewEntity<*>? {
  val (params, location) = navigationTarget(parameters) ?: return null
  // The shown view becomes the group's place in its history (what Back and Reopen Closed Tab go to): a file's view (a scratch
  // document here has no file, and its editor view no location to keep).
  val addToHistory = showOpts.shouldAddToHistory && params.fileDescriptor is FileDescriptor.Address
  // A view whose type has a tool position (a folder's: the files tree) opens there, as a view location's does.
  val toolPosition = ViewTypeEntity.byId(location.id)?.toolPosition() ?: ToolPosition.MainPanel
  val targetTabGroup = showOpts.tabGroup ?: change { tabGroupForToolPosition(showOpts.window, toolPosition) }
  val tabGroup = if (showOpts.inSplit) change { splitOff(targetTabGroup) } else targetTabGroup
  if (!showOpts.newEntity && !showOpts.forceNew) {
    tabGroup.findExistingView(location)?.let { (view, navigation) ->
      coroutineScope { with(navigation) { navigate() } }
      change { show(view, showOpts); if (addToHistory) view.addToNavigationHistory(this, ignoreDuplicating = false) }
      return view
    }
  }
  if (!showOpts.open) return null
  val view = createView(location) ?: return null
  change { tabGroup.addTab(this, view, showOpts); if (addToHistory) view.addToNavigationHistory(this, ignoreDuplicating = false) }
  return view
}

/** [parameters] as the preprocessors complete them, and the location of the view they lead to. */
suspend fun navigationTarget(parameters: NavigationParameters): Pair<NavigationParameters, ViewLocation<Any?>>? {
  var params = parameters
  for (preprocessor in byEntityType(NavigationParametersPreprocessorEntity::class).map { it.preprocessor }) {
    params = preprocessor.transform(params)
  }
  @Suppress("UNCHECKED_CAST")
  return params to ((params.toViewLocation<Any?>() ?: dispatchFileLocation(params) ?: return null) as ViewLocation<Any?>)
}

/**
 * Where "in split" opens: a new empty tab group beside [tabGroup] (a panel shows two splits, so a third nests, see
 * [openNewSplit]), or [tabGroup] itself while it holds no tab, as a split keeps no empty group.
 */
internal fun ChangeScope.splitOff(tabGroup: TabGroupEntity): TabGroupEntity {
  val panel = tabGroup.parent as? SplitPanelEntity ?: return tabGroup
  if (tabGroup.tabs.isEmpty()) return tabGroup
  val source = if (panel.splits.size > 1 && panel.splits.first() == tabGroup) SplitPart.FIRST else SplitPart.SECOND
  return openNewSplit(panel, panel.splitLayout, source)
}

/** Makes the entity of a view from what its view type built. */
fun <T> ChangeScope.createViewEntity(descriptor: ViewDescriptor, viewType: ViewTypeEntity<T>): ViewEntity<T> {
  @Suppress("UNCHECKED_CAST")
  return new(ViewEntity::class) {
    this as ViewEntity<T>
    actionContextBuilder = descriptor.actionContextBuilder
    sharedId = descriptor.sharedLayoutId
    saveSensitive = descriptor.saveSensitive
    userEntity = descriptor.entity
    this.viewType = viewType
    renderer = descriptor.renderer
    headerDescriptor = descriptor.headerDescriptor
    closingPolicyDescriptor = descriptor.closingPolicyDescriptor
    statusBarDescriptor = descriptor.statusBarDescriptor
    stateGetter = descriptor.stateGetter as () -> T
    persistentStateGetter = descriptor.persistentStateGetter as () -> T?
    navigatorFactory = descriptor.navigatorFactory as NavigationSupport<T>
    displayName = viewType.desc.displayName
  } as ViewEntity<T>
}

/** The closing policy of a view that says nothing of its own: every way of closing it closes it. */
fun <T> ViewHandle<T>.defaultClosingPolicy(): ViewClosingPolicy = ClosingPolicyDescriptor(this)()

/** Where an editor opens a document and what it shows there. */
@Serializable
data class EditorLocation(
  val location: NavigationLocation,
  val caretPositions: List<NavigationCaretPosition>? = null,
  val scrollRange: NavigationRange? = null,
  val preserveMultiCaret: Boolean = false,
  val prebuildFolds: Boolean = true,
  val searchEntryRange: NavigationRange? = null,
) {
  companion object {
    /** The editor location that [parameters] name, if they name a file that is not a folder. */
    fun fromNavigationParameters(parameters: NavigationParameters): EditorLocation? {
      // A folder is no editor's: the files tree's dispatcher shows it.
      if (parameters.data[NavigationParameters.isDirectory] == true) return null
      val file = parameters.fileDescriptor ?: return null
      return EditorLocation(
        location = when (file) {
          is FileDescriptor.Address -> NavigationLocation.File(file.fileAddress)
          is FileDescriptor.Document -> NavigationLocation.Document(file.documentId, file.lastEditId)
        },
        caretPositions = parameters.data[EditorNavigationParameters.navigationCaretPositions],
        scrollRange = parameters.data[EditorNavigationParameters.range],
        prebuildFolds = parameters.data[EditorNavigationParameters.PrebuildFolds] ?: true,
        searchEntryRange = parameters.data[EditorNavigationParameters.SearchEntryRange],
      )
    }
  }
}
