package unnamed;

/**
 * Holds the promotion that the update server announced.
 */
final class PromoStore {
	private static PromoStore instance;
	final PromoInfo info = new PromoInfo();

	static synchronized PromoStore getInstance() {
		if (instance == null) instance = new PromoStore();
		return instance;
	}
}
