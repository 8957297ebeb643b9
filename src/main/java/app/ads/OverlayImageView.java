/*
 * An ImageView that can draw an optional TextView overlay across its whole canvas after the image,
 * copying this view's enabled, selected, focus and pressed states onto it. setImage skips unloaded
 * or repeated assets, while setImageBitmap forgets the remembered asset.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import util.ImageAsset;

public class OverlayImageView extends ImageView {
	private ImageAsset currentImage = null;
	protected TextView overlay = null;

	public OverlayImageView(Context context) {
		super(context);
	}

	protected void drawOverlay(Canvas canvas) {
		if (overlay != null) {
			// The overlay is laid out to the canvas size on every draw, so it follows size
			// changes.
			overlay.layout(0, 0, canvas.getWidth(), canvas.getHeight());
			overlay.setEnabled(isEnabled());
			overlay.setSelected(isSelected());

			if (isFocused()) {
				overlay.requestFocus();
			} else {
				overlay.clearFocus();
			}

			overlay.setPressed(isPressed());
			overlay.draw(canvas);
		}
	}

	public void setImage(ImageAsset asset) {
		if (asset == null || !asset.isLoaded()) {
			return;
		}

		// Compared by reference: the same asset object does not rebuild the drawable, but a
		// different object holding the same bitmap does.
		if (currentImage == asset) {
			return;
		} else {
			currentImage = asset;
			setImageDrawable(new BitmapDrawable(asset.getBitmap()));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawOverlay(canvas);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Cleared so that a later setImage with the previously shown asset is not skipped as
		// unchanged.
		currentImage = null;
		setImageDrawable(new BitmapDrawable(bitmap));
	}
}
