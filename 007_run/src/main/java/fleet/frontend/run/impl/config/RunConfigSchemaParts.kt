package fleet.frontend.run.impl.config

import fleet.api.FileAddress
import fleet.api.codeinsight.StandardProtocolIcons
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.document.documentFileEntity
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.protocol.code.completion.CompletionItem
import fleet.schema.common.ObjectSchema
import fleet.schema.common.Schema
import fleet.schema.common.SchemaDataAnalyzer
import fleet.schema.common.UnionSchema
import fleet.schema.common.ValueSchema
import fleet.schema.frontend.SchemaCompleter
import fleet.schema.frontend.SchemaDefaultValueProvider
import fleet.schema.frontend.Selection
import fleet.schema.protocol.SchemaDataKind
import fleet.util.UID
import fleet.frontend.run.api.ConfigurationType
import fleet.frontend.run.api.RunTaskEntity
import fleet.frontend.run.api.schema
import fleet.kernel.queryAsFlow

/** A run configuration object of a run.json file. */
internal object RunConfigurationKind : SchemaDataKind

/** The name of a run configuration. */
internal object RunConfigurationNameKind : SchemaDataKind

/** The name of a run configuration that another one depends on. */
internal object RunConfigurationDependsOnKind : SchemaDataKind

/** The path of the file a run configuration reads its environment from. */
internal object RunConfigurationEnvFileKind : SchemaDataKind

/** The directory a run configuration runs in. */
internal object RunConfigurationWorkingDirKind : SchemaDataKind

/** The name of a run configuration: a string. */
internal val ConfigurationNameProperty: Schema = ValueSchema(String::class, RunConfigurationNameKind)

/** The "name" property of every run configuration: a string. */
internal object NameValueSchema : (UnionSchema.Context) -> Unit {
  override fun invoke(ctx: UnionSchema.Context) {
    ctx.canBe(String::class, RunConfigurationNameKind)
  }
}

/** The "environment" object: each property is a variable, its value a string. */
internal object EnvironmentObjectSchema : (ObjectSchema.Context) -> Unit {
  override fun invoke(ctx: ObjectSchema.Context) {
    ctx.wildcard = { ValueSchema(String::class) }
  }
}

/** The run configurations written in the run.json file [fileAddress]. */
private fun configurationsOf(fileAddress: FileAddress): List<DocumentBasedRunConfigEntity> =
  byEntityType(DocumentBasedRunConfigGroupEntity::class)
    .filter { it.runDocument.document.documentFileEntity?.fileAddress == fileAddress }
    .flatMap { it.configs() }

/** Reports a run configuration name that the file uses more than once. */
internal object NameAnalyser : SchemaDataAnalyzer<String, String> {
  override suspend fun analyze(value: String, node: SyntaxNode?, fileAddress: FileAddress): String? =
    if (configurationsOf(fileAddress).count { it.name == value } > 1) "Duplicate run configuration name '$value'" else null
}

/** Reports a dependency on a run configuration that the file does not have. */
internal object DependsOnAnalyser : SchemaDataAnalyzer<String, String> {
  override suspend fun analyze(value: String, node: SyntaxNode?, fileAddress: FileAddress): String? =
    if (configurationsOf(fileAddress).none { it.name == value }) "Cannot find run configuration '$value'" else null
}

/** Reports a value of a deprecated property. */
internal object DeprecatedDataAnalyzer : SchemaDataAnalyzer<Any?, String> {
  override suspend fun analyze(value: Any?, node: SyntaxNode?, fileAddress: FileAddress): String? = "This property is deprecated"
}

/** Offers the names of the file's run configurations that start with what was typed. */
internal object DependsOnCompleter : SchemaCompleter {
  override suspend fun complete(selection: Selection, node: SyntaxNode?, fileAddress: FileAddress): List<CompletionItem> =
    configurationsOf(fileAddress).map { it.name }.distinct()
      .filter { it.startsWith(selection.prefix, ignoreCase = true) }
      .map { name ->
        CompletionItem.Basic(
          id = UID.random(),
          patterns = setOf(name),
          description = null,
          text = name,
          prefix = null,
          type = "run configuration",
          icon = StandardProtocolIcons.variable,
          deprecated = false,
          tags = emptySet(),
          replacementLength = selection.prefix.length,
          weight = 0,
        )
      }
}

/** The name a new run configuration gets: one the file does not use yet. */
internal object NameDefaultValueProvider : SchemaDefaultValueProvider<String> {
  override suspend fun defaultValue(node: SyntaxNode?, fileAddress: FileAddress): String? {
    val used = configurationsOf(fileAddress).mapTo(HashSet()) { it.name }
    return generateSequence(1) { it + 1 }.map { if (it == 1) "New Configuration" else "New Configuration $it" }.first { it !in used }
  }
}

/** The schema of a run.json file whose configurations may take the types [tasks] (type id to its schema). */
internal fun buildRunConfigSchema(tasks: List<Pair<String, ConfigurationType>>): Schema =
  fleet.schema.common.schema { canBeObject(with = ConfigurationsObjectSchema(tasks)) }

/** Keeps the run.json schema in step with the registered task types and their schemas. */
internal suspend fun collectConfigurationTypeSchema() {
  queryAsFlow {
    byEntityType(RunTaskEntity::class)
      .mapNotNull { entity -> entity.taskType.schema()?.let { entity.taskType.id to it } }
      .sortedBy { it.first }
  }.collect(RunConfigSchemaCollector)
}
