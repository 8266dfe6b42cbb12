package FenvaNix;

/**
 * Represents an $orderby expression for a single property.
 */
public class OrderByItem {
	
	/**
	 * Name of property to order by
	 */
	private String propertyName;
	
	/**
	 * True, if the sort order is ascending, False for descending
	 */
	private boolean ascending;

	/**
	 * Creates an instance of OrderBy expression from the specified value.
	 * The string is a property name, optionally followed by a space and
	 * ASC or DESC to indicate the sort direction.
	 * 
	 * @param text OrderBy expression
	 */
	public OrderByItem(String text) {
		// The text is split on single spaces, so "Name desc" gives Name, descending. An unknown or
		// missing direction means ascending. Null or empty text leaves propertyName null and
		// ascending false.
		if (!FormatterUtil.isEmpty(text)) {
			// Two spaces leave an empty second token, so "Name  DESC" sorts ascending.
			String[] split = text.split(" ");
			if (split.length == 1) {
				propertyName = split[0].toString();
				ascending = true;
			}
			else {
				propertyName = split[0].toString();

				String name = split[1];
				if (name.equalsIgnoreCase("ASC")) ascending = true;
				else if (name.equalsIgnoreCase("DESC")) ascending = false;
				else ascending = true;
			}
		}
	}
	
	/**
	 * Creates an instance of OrderByItem expression from the specified value.
	 *
	 * @param propertyName OrderBy propertyName
	 * @param ascending if true sorting ascending used
	 */
	public OrderByItem(String propertyName, boolean ascending) {
		this.propertyName = propertyName;
		this.ascending = ascending;
	}

	/**
	 * Return a name of OrderBy property
	 */
	public String getPropertyName() {
		return propertyName;
	}
	
	/**
	 * Returns true, if the sort order is ascending, False for descending
	 */
	public boolean isAscending() {
		return ascending;
	}
}
