/*
 * Pairs an image url with the view that should show it.
 */
package unnamed;

import android.widget.ImageView;

final class ImageRequest {
	final String url;
	final ImageView view;

	ImageRequest(String url, ImageView view) {
		this.url = url;
		this.view = view;
	}
}
