/*
 * Holds a resource's name, host and folder with a lookup key. The key is host:name, or just name
 * when host is empty; setHost and setName rebuild it, while the four-argument and copy
 * constructors set it as given.
 */
package FenvaNix;

class ResourceLocation {
	public String name = "";
	public String host = "";
	public String folder = "";

	public String key = "";

	public ResourceLocation() {
	}

	public ResourceLocation(String name) {
		this.name = name;
		key = name;
	}

	public ResourceLocation(String host, String name, String folder) {
		this.name = name;
		this.folder = folder;

		setHost(host);
	}

	public ResourceLocation(String host, String name, String folder, String key) {
		this.host = host;
		this.name = name;
		this.folder = folder;
		this.key = key;
	}

	public ResourceLocation(ResourceLocation r) {
		name = r.name;
		host = r.host;
		folder = r.folder;
		key = r.key;
	}

	/**
	 * Adds a slash only when folder is non-empty and lacks one, e.g. folder "docs" and name
	 * "a.txt" give "docs/a.txt".
	 */
	public String getPath() {
		String n = name;

		if (folder.length() > 0) {
			if (!folder.endsWith("/") ) {
				n = "/" + n;
			}
		}

		return folder + n;
	}

	public void setHost(String h) {
		host = h;

		if (host.length() > 0) {
			key = host + ":" + name;
		}
		else {
			key = name;
		}
	}

	public void setName(String n) {
		name = n;
		setHost(host);
	}

	/**
	 * Compares ignoring case; a null n throws NullPointerException at the path check.
	 */
	public boolean matches(String n) {
		return key.equalsIgnoreCase(n) || name.equalsIgnoreCase(n) || n.equalsIgnoreCase(getPath());
	}
}
