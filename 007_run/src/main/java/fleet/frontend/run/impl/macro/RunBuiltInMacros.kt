/*
 * Registers the run system's built-in macros and a worker that supports macro values. The inline
 * provider defines USER_HOME, and defines INTELLIJ_REPO only when Fleet runs from sources. Two
 * more providers are added from editorMacros and miscMacros. The helpers at the bottom look up the
 * last shown editor view to find its editor or its file path. They return null when no such view
 * exists or when it has no document address.
 */
package fleet.frontend.run.impl.macro

import fleet.api.ProtocolPath
import fleet.common.FsService
import fleet.common.document.EditorEntity
import fleet.common.document.locationFileAddress
import fleet.common.topology.Host
import fleet.common.topology.each
import fleet.common.fs.fsService
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.fsd.localFsServiceOrNull
import fleet.frontend.layout.lastShownView
import fleet.frontend.navigation.editorViewTypeId
import fleet.frontend.run.api.macro.MacroContext
import fleet.frontend.run.api.macro.macroProvider
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.launchOnEach
import fleet.preferences.FleetFromSourcesPaths
import fleet.rpc.client.durable

fun ContributionScope.builtInMacros() {
  macroProvider {
    // Declared once and shared by the macros in this provider. Because it is optional, a macro can
    // still be evaluated when no file is in context.
    val fileAddr = optional(MacroContext.FileAddress)

    macro("USER_HOME", priority = 1_000) {
      val resolvedFileAddr = getValue(fileAddr)
      // Falls back to the local file system when no file address or service is available
      val service: FsService? = resolvedFileAddr?.let {
        fsService(it)
      } ?: localFsServiceOrNull
      // When there is no service or no home path, the result is an empty string rather than null.
      service?.userHome?.joinToString().orEmpty()
    }

    // This is checked once, at registration time, so INTELLIJ_REPO is never defined in other runs.
    if (FleetFromSourcesPaths.isRunningFromSources()) {
      macro("INTELLIJ_REPO") { FleetFromSourcesPaths.intellijProjectRoot.toString() }
    }
  }
  macroProvider(editorMacros)
  macroProvider(miscMacros)

  worker {
    macroValueSupportWorker()
  }
}

/**
 * The cast is to a nullable type, so a view with no user entity gives null instead of failing.
 */
internal fun getLastFilePath(): ProtocolPath? = (lastShownView(editorViewTypeId)
  ?.userEntity as EditorLayoutEntity?)
  ?.document
  ?.locationFileAddress
  ?.path

internal fun getLastEditor(): EditorEntity? = (lastShownView(editorViewTypeId)
  ?.userEntity as EditorLayoutEntity?)
  ?.editor

private suspend fun macroValueSupportWorker() {
  // Each Host gets its own launch of the support worker, and each launch is wrapped in durable.
  each(Host).launchOnEach { host ->
    durable {
      runMacroValueSupportWorker(host)
    }
  }
}

/** The path of the file of the last shown editor, as the macros read it. */
@get:JvmName("lastFilePathValue")
internal val lastFilePath: ProtocolPath? get() = getLastFilePath()

/** The last shown editor, as the macros read it. */
@get:JvmName("lastEditorValue")
internal val lastEditor: EditorEntity? get() = getLastEditor()
