package FenvaNix;

/**
 * One newsgroup of a group listing: name, first and last article number, and whether posting is
 * allowed.
 */
class EntryInfo {
    private final String name;
    private final int first;
    private final int last;
    private final boolean postingAllowed;

    EntryInfo(String name, int first, int last, boolean postingAllowed) {
        this.name = name;
        this.first = first;
        this.last = last;
        this.postingAllowed = postingAllowed;
    }

    public String getName() {
        return name;
    }

    /** Number of the first article. */
    public int getId() {
        return first;
    }

    /** Number of the last article. */
    public int getCode() {
        return last;
    }

    /** Whether posting to the group is allowed. */
    public boolean isFlagged() {
        return postingAllowed;
    }
}
