/*
 * Lets the user share a picture in a conference, either by taking a photo or by picking an
 * existing image, and hands the result to the conference manager. sharePic shows a three-choice
 * dialog whose first two buttons start the camera or content-picker activity through the owning
 * activity. That activity's result must then be passed to sendPic with the same request code.
 * sendPic decodes the image at about one megapixel, rotates camera shots to their stored
 * orientation, writes it as JPEG to a temp file, and either streams it or places it in the
 * document. The camera path hands its file over through filePath, so sharePicByCamera must run
 * before the matching sendPic.
 */
package com.dorraria.conf.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.tb.base.enumeration.ITBBaseMarcs;
import com.tb.base.ui.notification.TbCustomDialog;
import com.tb.base.utils.BitmapUtils;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tb.confclient.R;

public class ConfShareEvent {

	private TbConfClientGlobalApp mApp = null;
	/**
	 * Last decoded picture; sendPic recycles it before decoding a new one, so an earlier bitmap
	 * must not be used after a later call.
	 */
	private Bitmap mbmpSendImg = null;
	
	private ConfWithDataActivity mActivity = null;

	/**
	 * Temp file the camera is told to write to; set by sharePicByCamera and read by the camera
	 * branch of sendPic.
	 */
	private String filePath = "";

	/**
	 * Dialog currently shown, or null; it is cleared on dismiss so closeSharePic only acts on a
	 * live dialog.
	 */
	private TbCustomDialog mTbCustomDialog = null;

	public ConfShareEvent(ConfWithDataActivity activity) {
		mActivity = activity;
		mApp = TbConfClientGlobalApp.getInstance() ;
	}

	/**
	 * 分享图片
	 * */
	public void sharePic(Context context) {

		String[] Items = {
				context.getResources().getString(R.string.conf_take_photo),
				context.getResources().getString(R.string.conf_take_photo_from_sd),
				context.getResources().getString(R.string.common_cancel)};

		// The three strings map, in order, to the up, middle and bottom buttons handled below; the
		// bottom (cancel) handler is empty.
		mTbCustomDialog = new TbCustomDialog(context, Items);

		mTbCustomDialog
				.setOnItemClickListener(new TbCustomDialog.OnClickListener() {

					@Override
					public void onUpButtonClick() {
						sharePicByCamera();
					}

					@Override
					public void onMiddleButtonClick() {
						sharePicByPic();
					}

					@Override
					public void onBottomButtonClick() {

					}
				});
		mTbCustomDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mTbCustomDialog = null;
					}
				});
		mTbCustomDialog.show();
	}

	public void closeSharePic() {

		if (mTbCustomDialog != null && mTbCustomDialog.isShowing()) {
			{
				mTbCustomDialog.dismiss();
				mTbCustomDialog = null;
			}
		}
	}
	/**
	 * 从相册分享图片
	 * */
	public void sharePicByPic() {
		
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		
		// The picked image comes back as a content Uri in the result Intent, which sendPic reads
		// under this request code.
		mActivity.startActivityForResult(intent, ITBBaseMarcs.TB_CONF_SEND_PIC_SOURCE_TYPE_PIC);
	}

	/**
	 * 从摄像头分享图片
	 */
	public void sharePicByCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The name has one-second resolution, so two captures within the same second reuse one
		// file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss",Locale.getDefault());
		String date = dateFormat.format(new Date());
		
		File file = new File(mApp.getConfApi().getConfConfigEvent().getLocalTempDirPath(), date+"_temp"+".jpg");
		filePath = file.getPath();
		
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Uri uri = Uri.fromFile(file);
		// EXTRA_OUTPUT makes the camera write its full image to this file rather than return it in
		// the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		mActivity.startActivityForResult(intent, ITBBaseMarcs.TB_CONF_SEND_PIC_SOURCE_TYPE_CAMERA);

	}
	/**
	 * Returns -1 when the result is not OK or the picked image cannot be read. Otherwise it
	 * returns the AntSharePicture result when byDS is true, or 0 after AntAddPic.
	 */
	public int sendPic(Context context, int requestCode, int resultCode, Intent data,boolean byDS) {
		int nRet = -1 ;
		if (resultCode == Activity.RESULT_OK)// 结果码，当user操作完后，根据不同的按钮返回不同的结果
		{
			ContentResolver cr = mActivity.getContentResolver();
			boolean bIsFromCamera = false;
			Uri uri = null;
			FileOutputStream tempFileOutStream = null;
			File file = null;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode only fills outWidth and outHeight, so the sample size is chosen
			// before any pixels are allocated.
			opts.inJustDecodeBounds = true;

			if (mbmpSendImg != null && !mbmpSendImg.isRecycled()) {
				mbmpSendImg.recycle();
				mbmpSendImg = null;
			}

			// The camera (request 0) wrote its capture to filePath set by sharePicByCamera; a
			// camera may still answer with an Intent.
			if (requestCode == ITBBaseMarcs.TB_CONF_SEND_PIC_SOURCE_TYPE_PIC) {
				bIsFromCamera = false;
			} else {
				bIsFromCamera = true;
			}
			
			if (!bIsFromCamera)// 从相册返回的数据
			{
				if (uri == null) {
					uri = data.getData();
				}
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss",Locale.getDefault());
				String date = dateFormat.format(new Date());
				file = new File(mApp.getConfApi().getConfConfigEvent().getLocalTempDirPath(), date+"_temp"+".jpg");
				
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				try {
					InputStream isPic = cr.openInputStream(uri);
					mbmpSendImg = BitmapFactory.decodeStream(isPic, null, opts);
					isPic.close();
					// A pixel cap of 1024*1024 with no side limit keeps the bitmap near one
					// megapixel. For example, 4000x3000 gives sample size 4 and a 1000x750 bitmap.
					opts.inSampleSize = computeSampleSize(opts,
							-1, 1024 * 1024);
					opts.inJustDecodeBounds = false;
					// The stream is opened again because the bounds pass has already read the
					// first one.
					isPic = cr.openInputStream(uri);
					mbmpSendImg = BitmapFactory.decodeStream(isPic, null, opts);
					isPic.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					// nothing to share: the picked picture could not be read
					file.delete();
					return nRet;
				}
				
			} else {
				file = new File(filePath);
				uri = Uri.fromFile(file);
				// 通过文件路径读入图片  
				mbmpSendImg = BitmapFactory.decodeFile(filePath,opts);
				opts.inSampleSize = computeSampleSize(opts,
						-1, 1024 * 1024);
				opts.inJustDecodeBounds = false;
				mbmpSendImg = BitmapFactory.decodeFile(filePath,opts);
				// When the photo's stored orientation is not zero, it is rotated, and
				// outWidth/outHeight are updated so the sizes sent later match the rotated pixels.
				int degree = BitmapUtils.readPictureDegree(file.getAbsolutePath());
				if(degree != 0){
					mbmpSendImg = BitmapUtils.adjustPhotoRotation(mbmpSendImg,degree);
					opts.outWidth = mbmpSendImg.getWidth();
					opts.outHeight = mbmpSendImg.getHeight();
				}
				
			}
			
			try {
				// The decoded picture overwrites the temp file as JPEG at quality 80; on the
				// camera path this replaces its own capture.
				tempFileOutStream = new FileOutputStream(file);
				
				if (mbmpSendImg != null) {//将bitmap存到file中
					mbmpSendImg.compress(Bitmap.CompressFormat.JPEG, 80, tempFileOutStream);
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			if (tempFileOutStream != null) {
				try {
					tempFileOutStream.flush();
					tempFileOutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (byDS) {//从数据流获取图片，图片放在文档的图片区域
				// 发送数据流
				nRet = mApp.getConfApi().getTbConfMgr().AntSharePicture(file.getPath(), opts.outWidth, opts.outHeight);
				
				// In stream mode the temp file is removed once AntSharePicture returns.
				if (file.exists()) {
					file.delete();
				}
			}else{//直接将文件放在文档的图片区域
				// The offsets centre the picture in a 1920x1080 area, so a 1000x750 picture is
				// placed at (460, 165).
				mApp.getConfApi().getTbConfMgr().AntAddPic(file.getPath(), 
						(1920-opts.outWidth)/2, (1080-opts.outHeight)/2,opts.outWidth,opts.outHeight);
				nRet = 0 ;
			}
		}
		return nRet;
	}
	/**
	 * Estimates up to 8 are rounded up to a power of two, and larger ones up to a multiple of 8,
	 * so 3 becomes 4 and 10 becomes 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels){
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}
	
	private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the decoded pixel count within
		// maxNumOfPixels (1 when the cap is -1). upperBound is the largest factor that keeps both
		// sides at least minSideLength, or 128 when that limit is -1.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w *h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}
		// With minSideLength -1, as sendPic passes it, the result is lowerBound.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
