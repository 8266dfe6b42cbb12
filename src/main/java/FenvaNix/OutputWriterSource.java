package FenvaNix;

/**
 * The settings and the environment's writer configuration the output writers are made from.
 */
class OutputWriterSource {
  final Settings settings;
  final Object config;

  OutputWriterSource(Settings settings, Object config) {
    this.settings = settings;
    this.config = config;
  }
}
