package unnamed;

/**
 * One tracking hit: its url-encoded parameters.
 */
final class Hit {
	/**
	 * Holds the whole query, already encoded by AnalyticsTracker.track.
	 */
	final String parameters;

	Hit(String parameters) {
		this.parameters = parameters;
	}
}
