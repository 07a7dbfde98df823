package com.talvora.smartdevicesplus.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of controls: drawing a view into a bitmap and saving it as a PNG file.
 */
public final class ImageUtils
{
	private ImageUtils() { }

	/**
	 * Draws the view into a new bitmap of the given size; a width or height of 0 takes the view's
	 * own. Null when the size is still 0 (a view not laid out yet).
	 */
	public static Bitmap takeControlPrint(View view, int width, int height)
	{
		// Any non-positive size, not only 0, falls back to the view's own size.
		if (width <= 0)
			width = view.getWidth();
		if (height <= 0)
			height = view.getHeight();
		// Bitmap.createBitmap rejects sizes of 0 or below, so return null before calling it.
		if (width <= 0 || height <= 0)
			return null;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Writes the bitmap as PNG to a new file with a random name in the app's cache folder and
	 * returns its path; null when there is no bitmap or the file cannot be written.
	 */
	public static String saveBitmapToRandomTempPath(Context context, Bitmap bitmap)
	{
		if (bitmap == null)
			return null;

		try
		{
			// createTempFile adds a unique part between "chart" and ".png", so two calls never
			// write the same file.
			File file = File.createTempFile("chart", ".png", context.getCacheDir());
			try (OutputStream out = new FileOutputStream(file))
			{
				// try-with-resources still closes the stream on this early return.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
					return null;
			}
			return file.getAbsolutePath();
		}
		catch (IOException e)
		{
			Utils.logDebugMessage("SmartDevicesPlusCharts", "Could not save image: " + e.getMessage());
			return null;
		}
	}
}
