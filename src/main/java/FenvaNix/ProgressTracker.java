package FenvaNix;

class ProgressTracker {
	long total = 0;
	private int percent = -1; //last computed value, kept while it cannot be computed

	public void setTotal(long total) {
		this.total = total;
	}

	int percentOf(long current) {
		// Until both values are positive, -1 or the last value is returned. Division truncates, so
		// 333 of 1000 gives 33.
		if (total > 0 && current > 0) {
			percent = (int)((current * 100) / total);
		}

		return percent;
	}
}
