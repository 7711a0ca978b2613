package unnamed;

/**
 * What the update server last said: whether the SDK may download, and the ad id to use.
 */
final class ServerConfig {
	static String auth = "Y";
	static String adId = "";
}
