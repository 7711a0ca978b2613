package unnamed;

final class PromoInfo {
	String url;
	String title;
	String description;
}
