package FenvaNix;

/**
 * A link of an Atom entry: its title, target and relation.
 */
class AtomLink {
    private final String title;
    private final String href;
    private final String rel;

    AtomLink(String title, String href, String rel) {
        this.title = title;
        this.href = href;
        this.rel = rel;
    }

    String getTitle() {
        return title;
    }

    String getHref() {
        return href;
    }

    String getRel() {
        return rel;
    }
}
