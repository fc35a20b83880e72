package com.tb.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * A decoded picture: bitmap with its decoded size, the size of the file's picture, and the
	 * power-of-two factor it was sampled down by.
	 */
	public static class BitmapInfo {
		public Bitmap bitmap;
		public int width;
		public int height;
		public int originalWidth;
		public int originalHeight;
		public int inSampleSize;
	}

	/**
	 * Decodes the file sampled down by the largest power of two that keeps it at least
	 * reqWidth x reqHeight (a 4000x3000 picture for 1000x700 is sampled by 4 to 1000x750). Null
	 * when the file can't be decoded.
	 */
	public static BitmapInfo decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		int nSample = 1;
		while (options.outWidth / (nSample * 2) >= reqWidth && options.outHeight / (nSample * 2) >= reqHeight) {
			nSample *= 2;
		}

		BitmapInfo info = new BitmapInfo();
		info.originalWidth = options.outWidth;
		info.originalHeight = options.outHeight;
		info.inSampleSize = nSample;

		options.inJustDecodeBounds = false;
		options.inSampleSize = nSample;
		info.bitmap = BitmapFactory.decodeFile(path, options);
		if (null == info.bitmap) {
			return null;
		}
		info.width = info.bitmap.getWidth();
		info.height = info.bitmap.getHeight();
		return info;
	}

	/**
	 * Writes the bitmap as a JPEG to dirPath/fileName, making the folder if needed.
	 */
	public static boolean saveBitmap(String dirPath, String fileName, Bitmap bitmap) {
		File dir = new File(dirPath);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The bitmap scaled to width x height; the bitmap itself when it already has that size.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The clockwise rotation (0, 90, 180 or 270) the camera wrote into the picture's EXIF data.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * A copy of the bitmap turned clockwise by degree.
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
