package FenvaNix;

/**
 * The output writer of a request, built from its writer source and settings.
 */
class OutputWriterBuilder implements OutputWriter {
  final OutputWriterSource source;
  final Settings settings;

  OutputWriterBuilder(OutputWriterSource source, Settings settings) {
    this.source = source;
    this.settings = settings;
  }
}
