package proj.unions.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

/**
 * The view where the engine draws the game; in this build it stands plain under the overlay.
 */
public class GameView extends View {

	public GameView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(24, 48, 72));
	}

	/** Scaled to the screen. */
	public static Bitmap getNewBitmap(Bitmap bitmap) {
		// Until SuperTools.init has run the size is 0, and createScaledBitmap rejects a zero width
		// or height.
		return Bitmap.createScaledBitmap(bitmap, SuperTools.getInstance().getWidth(),
				SuperTools.getInstance().getHeight(), true);
	}

	/**
	 * sx and sy are factors, not pixel sizes: 0.5f halves each side.
	 */
	public static Bitmap getNewBitmap(Bitmap bitmap, float sx, float sy) {
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
