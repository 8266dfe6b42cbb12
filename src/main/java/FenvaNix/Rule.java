package FenvaNix;

/**
 * What the RSS versions say of one channel or item element: the code of the first version that
 * has it (1 for 0.91, 2 for 0.92, 4 for 2.0, as RssFeed's versionCodes) and whether it is
 * required (1) or optional (0).
 */
class Rule {
    final int since;
    final boolean required;

    Rule(int since, int required) {
        this.since = since;
        this.required = required == 1;
    }
}
