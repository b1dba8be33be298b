/*
 * Runs a camera screen that shows a live GPUImage preview, applies the effect, overlay or color
 * filter picked from a horizontal strip of assets, and saves or edits the captured photo. onCreate
 * sets the shared paths and screen sizes in Utils, builds the filter list and loads the effect
 * strip. onResume opens the camera through CameraLoader and onPause releases it. A capture writes
 * the JPEG to the scratch path, decodes it, rotates it, runs it through the current filter and
 * offers to edit or save it. kindeffect and itemListEffect are shared between the loaders, the
 * adapters and the strip's click listener.
 */
package com.brasaza.cameraeffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.brasaza.cameraeffect.camera.CameraHelper;
import com.brasaza.cameraeffect.filter.IF1977Filter;
import com.brasaza.cameraeffect.filter.IFAmaroFilter;
import com.brasaza.cameraeffect.filter.IFBrannanFilter;
import com.brasaza.cameraeffect.filter.IFEarlybirdFilter;
import com.brasaza.cameraeffect.filter.IFHefeFilter;
import com.brasaza.cameraeffect.filter.IFHudsonFilter;
import com.brasaza.cameraeffect.filter.IFInkwellFilter;
import com.brasaza.cameraeffect.filter.IFLomoFilter;
import com.brasaza.cameraeffect.filter.IFLordKelvinFilter;
import com.brasaza.cameraeffect.filter.IFNashvilleFilter;
import com.brasaza.cameraeffect.filter.IFRiseFilter;
import com.brasaza.cameraeffect.filter.IFSierraFilter;
import com.brasaza.cameraeffect.filter.IFSutroFilter;
import com.brasaza.cameraeffect.filter.IFToasterFilter;
import com.brasaza.cameraeffect.filter.IFValenciaFilter;
import com.brasaza.cameraeffect.filter.IFWaldenFilter;
import com.brasaza.cameraeffect.filter.IFXprollFilter;
import com.brasaza.cameraeffect.filter.NoneFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class CameraActivity extends Activity implements View.OnClickListener {

	/**
	 * Last captured photo after rotation and filtering. The edit/save dialog listener reads it
	 * after onPictureTaken returns.
	 */
	private Bitmap bmsaved;
	private ImageView btnAlbum, btnFlash;
	private Dialog progressDialog = null;
	private ContentResolver mContentResolver;
	/**
	 * Indexed the same way as the effect strip, so list position i gives both the label and the
	 * filter type for effect asset i.
	 */
	private ArrayList<FilterKind> listFilter;
	private HorizontalListView hlveffect;
	/**
	 * Which strip is showing: "effect", "overlap1" or "overlaycolor". Each Load method sets it,
	 * and the item click listener reads it to decide what a tapped position means.
	 */
	public String kindeffect;
	/**
	 * Asset paths of the strip now shown. Both adapters add to and count from this one list, and
	 * each Load method clears it before filling it again.
	 */
	public ArrayList<String> itemListEffect;
	private CameraHelper mCameraHelper;
	private CameraLoader mCamera;
	private GPUImage mGPUImage;
	/**
	 * Thumbnail edge in pixels (70dp), used as both the width and the height target when decoding
	 * strip icons.
	 */
	public int heightIcon;
	/**
	 * Display width in pixels; takePicture picks 640x480 when it is under 480 and 1280x960
	 * otherwise.
	 */
	private int width;
	/**
	 * Flash toggle state. onResume sets it to false to match setUpCamera, which forces the flash
	 * mode to off.
	 */
	private Boolean turnOnFlash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Loads the AsyncTask class first; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		// Catch error on folder images
		File tmpfile;
		// When external storage is not mounted, both the scratch photo and the saved folder fall
		// back to the app's private files directory.
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				tmpfile = new File(android.os.Environment
						.getExternalStorageDirectory()
						+ File.separator + "Pictures", "tempphoto.jpg");
			} catch (Exception e) {
				tmpfile = new File(
						android.os.Environment.getExternalStorageDirectory(),
						"tempphoto.jpg");
			}
		} else {
			tmpfile = new File(getFilesDir(), "tempphoto.jpg");
		}
		// Every capture is written to this one scratch file, and the edit path overwrites it with
		// the filtered JPEG.
		Utils.mOriginalPhotoPath = tmpfile.getAbsolutePath();
		File savedFolder;
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				savedFolder = new File(android.os.Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "Pictures"
						+ File.separator + Utils.FolderSaved);
			} catch (Exception e) {
				savedFolder = new File(android.os.Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ Utils.FolderSaved);
			}
		} else {
			savedFolder = new File(getFilesDir() + File.separator
					+ Utils.FolderSaved);
		}
		// Folder where "Save Photo" writes files and from which loadFirstImage picks the newest
		// one.
		Utils.targetPath = savedFolder.getAbsolutePath();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen height less 110dp, stored for other screens through Utils.
		Utils.height = dm.heightPixels
				- Utils.convertDpToPixel(110, CameraActivity.this);
		Utils.heightScreen = dm.heightPixels;
		Utils.width = dm.widthPixels;
		// Initial list effect
		loadListFilter();
		// Initial camera
		mGPUImage = new GPUImage(this);
		mGPUImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));

		mCameraHelper = new CameraHelper(this);
		mCamera = new CameraLoader();
		mContentResolver = getContentResolver();
		// Initial list of items shown in the horizontal list
		itemListEffect = new ArrayList<String>();
		heightIcon = Utils.convertDpToPixel(70, this);
		// Catch listener click on control
		findViewById(R.id.btnCapture).setOnClickListener(this);
		findViewById(R.id.btnEffect).setOnClickListener(this);
		findViewById(R.id.btnStar).setOnClickListener(this);
		findViewById(R.id.btnColor).setOnClickListener(this);
		btnAlbum = (ImageView) findViewById(R.id.btnAlbum);
		btnAlbum.setOnClickListener(this);
		btnFlash = (ImageView) findViewById(R.id.btnFlash);
		btnFlash.setOnClickListener(this);
		hlveffect = (HorizontalListView) findViewById(R.id.hlveffect);
		View cameraSwitchView = findViewById(R.id.btnSwitch);
		cameraSwitchView.setOnClickListener(this);
		// The switch button shows only when the device has both a front and a back camera, so
		// switchCamera's cycle always has at least two cameras.
		if (!(mCameraHelper.hasFrontCamera() && mCameraHelper.hasBackCamera())) {
			cameraSwitchView.setVisibility(View.GONE);
		}
		// Routes a tapped position by kindeffect. For effects the position indexes listFilter, and
		// for overlays and colors it indexes the asset paths in itemListEffect.
		hlveffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				if (kindeffect.equals("effect")) {
					Effect2Photo(position);
				} else if (kindeffect.equals("overlap1")) {
					ApplyOverlap(itemListEffect.get(position));
				} else if (kindeffect.equals("overlaycolor")) {
					ApplyColor(itemListEffect.get(position));
				}
			}
		});
		// Shows the effect strip on start, so kindeffect is "effect" before any item can be
		// tapped.
		LoadEffect();
		width = dm.widthPixels;
		RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"font/Sweetness.ttf");
		Utils.overrideFonts(CameraActivity.this, rlmainroot, tf);
	}

	@Override
	protected void onResume() {
		// Any failure during resume is ignored, including a camera that could not be set up.
		try {
			super.onResume();
			mCamera.onResume();
			turnOnFlash = false;
			btnFlash.setBackgroundResource(R.drawable.icon_flashoff);
			// Refreshes the album thumbnail, since a photo may have been saved or edited while the
			// activity was paused.
			loadFirstImage();
			// Each resume selects listFilter entry 2, which loadListFilter maps to I_AMARO. This
			// replaces any overlay or color chosen before the pause.
			Effect2Photo(2);
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onPause() {

		mCamera.onPause();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCapture:
			try {
				// setUpCamera enables continuous-picture focus when the camera supports it. In
				// that mode the shot is taken at once. Otherwise it autofocuses first, and the
				// callback takes the picture whether focus succeeded or not.
				if (mCamera.mCameraInstance.getParameters().getFocusMode()
						.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					takePicture();
				} else {
					mCamera.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							try {
								takePicture();
							} catch (Exception ex) {
							}
						}
					});
				}
			} catch (Exception e) {
			}
			break;
		case R.id.btnAlbum:
			Intent intentAlbum = new Intent().setClass(CameraActivity.this,
					AlbumActivity.class);
			startActivity(intentAlbum);
			break;
		case R.id.btnEffect:
			LoadEffect();
			break;
		case R.id.btnStar:
			LoadOverlapping();
			break;
		case R.id.btnColor:
			LoadColor();
			break;
		case R.id.btnFlash:
			// Toggles the state, pushes it to the camera and swaps the icon. turnFlash does
			// nothing when the camera reports no flash mode, but the icon still changes.
			if (!turnOnFlash) {
				turnOnFlash = true;
				mCamera.turnFlash(turnOnFlash);
				btnFlash.setBackgroundResource(R.drawable.icon_flashon);
			} else {
				turnOnFlash = false;
				mCamera.turnFlash(turnOnFlash);
				btnFlash.setBackgroundResource(R.drawable.icon_flashoff);
			}
			break;
		case R.id.btnSwitch:
			try {
				// Reopens the preview on the next camera id. A failure shows the toast instead.
				mCamera.switchCamera();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Your device doesn't support switch camera",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void loadFirstImage() {
		File targetDirector = new File(Utils.targetPath);
		File[] files = targetDirector.listFiles();
		// Finds the newest file by sorting Pair wrappers, which order on lastModified with the
		// largest first, and shows it on the album button. An empty or unreadable folder clears
		// the image.
		if (files != null && files.length != 0) {
			Pair[] orderedFiles = new Pair[files.length];
			for (int i = 0; i < files.length; i++) {
				orderedFiles[i] = new Pair(files[i]);
			}
			Arrays.sort(orderedFiles);
			btnAlbum.setImageBitmap(getBitmap(orderedFiles[0].f));
		} else {
			btnAlbum.setImageBitmap(null);
		}

	}

	/**
	 * Decodes a small thumbnail in two passes over the same Uri. The first pass reads only the
	 * bounds and the second decodes with a power-of-two sample size. Missing files, IO errors and
	 * out-of-memory errors return null.
	 */
	private Bitmap getBitmap(File file) {
		Uri uri = Uri.fromFile(file);
		InputStream in = null;
		try {
			in = mContentResolver.openInputStream(uri);
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels, so the
			// stream must be reopened for the real decode.
			o.inJustDecodeBounds = true;
			o.inScaled = false;
			o.inPurgeable = true;
			o.inInputShareable = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			int scale = 1;
			if (o.outHeight > 64 || o.outWidth > 64) {
				// Picks the power of two that brings the longer side closest to 64. For a
				// 4000x3000 photo, log(64/4000)/log(0.5) is about 5.97, which rounds to 6, giving
				// a scale of 64 and roughly a 62x46 bitmap. For 100x80 the exponent rounds to 1,
				// so the result is 50x40.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(64
						/ (double) Math.max(o.outHeight, o.outWidth))
						/ Math.log(0.5)));
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inScaled = false;
			o2.inPurgeable = true;
			o2.inInputShareable = true;

			in = mContentResolver.openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, o2);
			in.close();

			return b;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (OutOfMemoryError ex) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Sets the picture size and rotation, shows a loading dialog and shoots. The callback writes
	 * the JPEG to the scratch file, decodes and rotates it, applies the current GPUImage filter,
	 * restarts the preview, then asks whether to edit or save.
	 */
	private void takePicture() {
		try {
			Camera.Parameters param = mCamera.mCameraInstance.getParameters();
			// Both sizes are 4:3 like the 1280x960 preview. A size that the camera doesn't list
			// gives way to the camera's own picture size.
			Camera.Size pictureSize = param.getPictureSize();
			// The size set here is read back through getPictureSize on the next line to test
			// support against the camera's list.
			if (width < 480) {
				param.setPictureSize(640, 480);
			} else {
				param.setPictureSize(1280, 960);
			}
			if (!param.getSupportedPictureSizes().contains(param.getPictureSize())) {
				param.setPictureSize(pictureSize.width, pictureSize.height);
			}
			// Asks the camera for a 90-degree rotation. The driver may rotate the pixels or only
			// record it in EXIF, which exifToDegrees reads back after the file is written.
			param.setRotation(90);
			mCamera.mCameraInstance.setParameters(param);
			try {
				progressDialog = new Dialog(this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);
				progressDialog.show();
				// setCancelable(false) keeps the user from dismissing the dialog; only the picture
				// callback dismisses it.
				progressDialog.setCancelable(false);
			} catch (Exception ex) {
			}
			mCamera.mCameraInstance.takePicture(null, null, new Camera.PictureCallback() {

						public void onPictureTaken(byte[] data, Camera camera) {
							try {
								// Always the scratch path for MEDIA_TYPE_IMAGE, so the file
								// written here is the one exifToDegrees reads.
								File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
								if (pictureFile == null) {
									Toast.makeText(
											getApplicationContext(),
											"Error creating media file, check storage permissions",
											Toast.LENGTH_SHORT).show();
								} else {
									// A failed write deletes the scratch file, so no earlier
									// capture is decoded as this one and the null bitmap below
									// brings the toast.
									FileOutputStream fos = null;
									try {
										fos = new FileOutputStream(pictureFile);
										fos.write(data);
										fos.close();
									} catch (FileNotFoundException e) {
										Log.d("ASDF", "File not found: " + e.getMessage());
										pictureFile.delete();
									} catch (IOException e) {
										Log.d("ASDF", "Error accessing file: " + e.getMessage());
										pictureFile.delete();
									} finally {
										if (fos != null) {
											try {
												fos.close();
											} catch (IOException e) {
											}
										}
									}
									bmsaved = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
									int rotate = Utils.exifToDegrees(Utils.mOriginalPhotoPath);
									// Only a positive EXIF angle rotates the bitmap. For 90,
									// postRotate turns a 1280x960 bitmap into 960x1280.
									if (rotate > 0) {
										Matrix matrix = new Matrix();
										matrix.postRotate(rotate);
										bmsaved = Bitmap.createBitmap(bmsaved, 0, 0, bmsaved.getWidth(), bmsaved.getHeight(), matrix, true);
									}
									GLSurfaceView surface = (GLSurfaceView) findViewById(R.id.surfaceView);
									// Rendering switches to on-demand while the captured bitmap
									// goes through the filter. It goes back to continuous after
									// startPreview restarts the preview, which stopped when the
									// picture was taken.
									surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
									try {
										// Uses whichever filter was last set on mGPUImage, whether
										// an effect, a screen-blend overlay or a normal-blend
										// color. If this throws, the unfiltered bitmap is kept.
										bmsaved = mGPUImage.getBitmapWithFilterApplied(bmsaved);
									} catch (Exception ex) {
									}
									try {
										if (progressDialog != null && progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									} catch (Exception ex) {
									}
									// The preview stops after a picture is taken and must be
									// restarted explicitly before another capture.
									camera.startPreview();
									surface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
									if (bmsaved == null) {
										Toast.makeText(
												getApplicationContext(),
												"Couldn't take photo, Your device doesn't support.",
												Toast.LENGTH_LONG).show();
									} else {
										DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,	int which) {
												OutputStream outputStream = null;
												switch (which) {
												// Edit overwrites the scratch file with the filtered
												// JPEG at quality 90 and passes that path to the
												// editor. An IOException shows a toast and breaks
												// out before the editor starts.
												case DialogInterface.BUTTON_POSITIVE:

													try {
														outputStream = mContentResolver
																.openOutputStream(Uri.fromFile(new File(
																		Utils.mOriginalPhotoPath)));
														if (outputStream != null) {
															if (!bmsaved.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
																throw new IOException("The photo couldn't be written");
															}
														}
													} catch (IOException e) {
														Toast.makeText(getApplicationContext(),
																"Couldn't save photo, error", Toast.LENGTH_SHORT).show();
														break;
													} finally {
														if (outputStream != null) {
															try {
																outputStream.close();
															} catch (IOException e) {
															}
														}
													}
													Intent intentEffect = new Intent(CameraActivity.this, DecorateImageActivity.class);
													intentEffect.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
													intentEffect.putExtra("image-path", Utils.mOriginalPhotoPath);
													startActivity(intentEffect);
													break;
												case DialogInterface.BUTTON_NEGATIVE:
													try {
														// The file name is the yyyyMMdd date followed by the
														// millisecond clock, so two saves on the same day
														// still get distinct names.
														SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
														String currentDateandTime = s.format(new Date());
														String currentSeconds = String.valueOf(System.currentTimeMillis());
														String filename = currentDateandTime + currentSeconds + ".jpg";
														File root = new File(Utils.targetPath);
														// The saved folder is created on first save;
														// loadFirstImage finds nothing until then.
														if (!root.exists())
															root.mkdirs();
														outputStream = mContentResolver
																.openOutputStream(Uri.fromFile(new File(root.getAbsolutePath() + File.separator + filename)));
														if (outputStream != null) {
															if (!bmsaved.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
																throw new IOException("The photo couldn't be written");
															}
														}
														try {
															// Registers the new file with the media store so
															// galleries list it, then shows the saved bitmap as
															// the album thumbnail. A failure here is ignored
															// because the file is already written.
															addImageGallery(root.getAbsolutePath() + File.separator + filename);
															btnAlbum.setImageBitmap(bmsaved);
														} catch (Exception ex) {
														}
													} catch (IOException e) {
														Toast.makeText(getApplicationContext(),
																"Couldn't save photo, error", Toast.LENGTH_SHORT).show();
													} finally {
														if (outputStream != null) {
															try {
																outputStream.close();
															} catch (IOException e) {
															}
														}
													}
													break;
												}
											}
										};
										AlertDialog.Builder builder = new AlertDialog.Builder(
												CameraActivity.this);
										// The positive button is Edit and the negative button is
										// Save; dialogClickListener tells them apart by the which
										// value.
										builder.setMessage(
												"What do you want to do?")
												.setPositiveButton(
														"Edit Photo",
														dialogClickListener)
												.setNegativeButton(
														"Save Photo",
														dialogClickListener)
												.show();
									}
								}
							} catch (Exception ex) {
								Toast.makeText(
										getApplicationContext(),
										"Your device doesn't support",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
		} catch (Exception ex) {
			// Reached when parameters cannot be read or set, or when takePicture itself throws.
			// The loading dialog shown before a failing takePicture call stays up.
			Toast.makeText(getApplicationContext(),
					"Your device doesn't support", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inserts a MediaStore row holding only the file path and MIME type. The JPEG must already
	 * exist at that path.
	 */
	private void addImageGallery(String path) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DATA, path);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Only MEDIA_TYPE_IMAGE yields a file. Any other type returns null, which onPictureTaken
	 * reports with a toast.
	 */
	private File getOutputMediaFile(int type) {
		if (type == MEDIA_TYPE_IMAGE) {
			return new File(Utils.mOriginalPhotoPath);
		} else {
			return null;
		}
	}

	/**
	 * Fills the strip with every file in the "effect" assets folder. Position i in the strip pairs
	 * with listFilter entry i for its label, tag and filter, so the folder's listing order must
	 * line up with effect_array.
	 */
	private void LoadEffect() {
		itemListEffect.clear();
		kindeffect = "effect";
		AssetManager am = getAssets();
		String[] listfile = null;
		try {
			listfile = am.list("effect");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listfile != null) {
			// The adapter is set before items are added. Its count reads itemListEffect directly,
			// so the added paths show up when the strip lays out.
			ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(this);
			hlveffect.setAdapter(myImageAdapter);
			for (String strFile : listfile) {
				myImageAdapter.add("effect/" + strFile);
			}
		}
	}

	/**
	 * Same as LoadEffect for the "overlap1" folder. It uses the label-less sticker adapter, and a
	 * tap screen-blends the chosen image over the preview.
	 */
	private void LoadOverlapping() {
		itemListEffect.clear();
		kindeffect = "overlap1";
		AssetManager am = getAssets();
		String[] listfile = null;
		try {
			listfile = am.list("overlap1");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listfile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			hlveffect.setAdapter(myImageAdapter);
			for (String strFile : listfile) {
				myImageAdapter.add("overlap1/" + strFile);
			}
		}
	}

	/**
	 * Same as LoadOverlapping for the "overlaycolor" folder, except a tap normal-blends the image
	 * over the preview.
	 */
	private void LoadColor() {
		itemListEffect.clear();
		kindeffect = "overlaycolor";
		AssetManager am = getAssets();
		String[] listfile = null;
		try {
			listfile = am.list("overlaycolor");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listfile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			hlveffect.setAdapter(myImageAdapter);
			for (String strFile : listfile) {
				myImageAdapter.add("overlaycolor/" + strFile);
			}
		}
	}

	/**
	 * Adapter for effect thumbnails. Each row shows the asset image and the listFilter name at the
	 * same position and carries the filter type as its tag. getView assumes listFilter has an
	 * entry for every effect asset.
	 */
	public class ImageAdapterEffect extends BaseAdapter {

		public static final int ACTIVITY_CREATE = 10;

		Context mContext;

		public ImageAdapterEffect(Context c) {
			mContext = c;
		}

		/**
		 * Writes straight into the activity's itemListEffect, which getCount and getView read.
		 */
		void add(String path) {
			itemListEffect.add(path);
		}

		public int getCount() {
			return itemListEffect.size();
		}

		/**
		 * The click listener works from the position alone, so the item and id carry no data.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a fresh row on every call, decoding the asset to about heightIcon square and
		 * applying the activity's font to the label.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			TextView text = (TextView) retval.findViewById(R.id.text);
			text.setText(listFilter.get(position).getName());
			Bitmap bm = Utils.decodeSampledBitmapFromUri(
					itemListEffect.get(position), heightIcon, heightIcon,
					mContext);
			imageView.setImageBitmap(bm);
			retval.setTag(listFilter.get(position).getFtype());
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/Sweetness.ttf");
			Utils.overrideFonts(CameraActivity.this, text, tf);
			return retval;
		}
	}

	/**
	 * Adapter for overlay and color thumbnails. It works like ImageAdapterEffect but shows no
	 * label and sets no tag.
	 */
	public class ImageAdapterSticker extends BaseAdapter {

		public static final int ACTIVITY_CREATE = 10;

		Context mContext;

		public ImageAdapterSticker(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemListEffect.add(path);
		}

		public int getCount() {
			return itemListEffect.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			Bitmap bm = Utils.decodeSampledBitmapFromUri(
					itemListEffect.get(position), heightIcon, heightIcon,
					mContext);
			imageView.setImageBitmap(bm);
			return retval;
		}
	}

	/**
	 * Maps each effect_array name by its index to a filter type, with 0 for NONE, 1 for I_XPROII
	 * and so on up to 21 for MONOCHROME. Entries past index 21 get no setFtype call.
	 */
	public void loadListFilter() {
		listFilter = new ArrayList<FilterKind>();
		String[] effectName = getResources().getStringArray(
				R.array.effect_array);
		for (int i = 0; i < effectName.length; i++) {
			FilterKind fk = new FilterKind();
			fk.setName(effectName[i]);
			if (i == 0) {
				fk.setFtype(FilterKind.FilterType.NONE);
			} else if (i == 1) {
				fk.setFtype(FilterKind.FilterType.I_XPROII);
			} else if (i == 2) {
				fk.setFtype(FilterKind.FilterType.I_AMARO);
			} else if (i == 3) {
				fk.setFtype(FilterKind.FilterType.I_BRANNAN);
			} else if (i == 4) {
				fk.setFtype(FilterKind.FilterType.I_EARLYBIRD);
			} else if (i == 5) {
				fk.setFtype(FilterKind.FilterType.I_HEFE);
			} else if (i == 6) {
				fk.setFtype(FilterKind.FilterType.I_HUDSON);
			} else if (i == 7) {
				fk.setFtype(FilterKind.FilterType.I_INKWELL);
			} else if (i == 8) {
				fk.setFtype(FilterKind.FilterType.I_LOMO);
			} else if (i == 9) {
				fk.setFtype(FilterKind.FilterType.I_LORDKELVIN);
			} else if (i == 10) {
				fk.setFtype(FilterKind.FilterType.I_NASHVILLE);
			} else if (i == 11) {
				fk.setFtype(FilterKind.FilterType.I_RISE);
			} else if (i == 12) {
				fk.setFtype(FilterKind.FilterType.I_SIERRA);
			} else if (i == 13) {
				fk.setFtype(FilterKind.FilterType.I_SUTRO);
			} else if (i == 14) {
				fk.setFtype(FilterKind.FilterType.I_TOASTER);
			} else if (i == 15) {
				fk.setFtype(FilterKind.FilterType.I_VALENCIA);
			} else if (i == 16) {
				fk.setFtype(FilterKind.FilterType.I_WALDEN);
			} else if (i == 17) {
				fk.setFtype(FilterKind.FilterType.I_1977);
			} else if (i == 18) {
				fk.setFtype(FilterKind.FilterType.VIGNETTE);
			} else if (i == 19) {
				fk.setFtype(FilterKind.FilterType.TONE_CURVE);
			} else if (i == 20) {
				fk.setFtype(FilterKind.FilterType.LOOKUP_AMATORKA);
			} else if (i == 21) {
				fk.setFtype(FilterKind.FilterType.MONOCHROME);
			}
			listFilter.add(fk);
		}
	}

	/**
	 * Builds a new filter for the type and installs it on mGPUImage, replacing any filter in
	 * place. Any type without a case falls to default and leaves the current filter as it is.
	 */
	private void switchFilterTo(final FilterKind.FilterType type, Context context) {
		GPUImageFilter mFilter;
		switch (type) {
		case NONE:
			mFilter = new NoneFilter();
			mGPUImage.setFilter(mFilter);
			break;
		case I_1977:
			mFilter = new IF1977Filter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_AMARO:
			mFilter = new IFAmaroFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_BRANNAN:
			mFilter = new IFBrannanFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_EARLYBIRD:
			mFilter = new IFEarlybirdFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_HEFE:
			mFilter = new IFHefeFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_HUDSON:
			mFilter = new IFHudsonFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_INKWELL:
			mFilter = new IFInkwellFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_LOMO:
			mFilter = new IFLomoFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_LORDKELVIN:
			mFilter = new IFLordKelvinFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_NASHVILLE:
			mFilter = new IFNashvilleFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_RISE:
			mFilter = new IFRiseFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_SIERRA:
			mFilter = new IFSierraFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_SUTRO:
			mFilter = new IFSutroFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_TOASTER:
			mFilter = new IFToasterFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_VALENCIA:
			mFilter = new IFValenciaFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_WALDEN:
			mFilter = new IFWaldenFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case I_XPROII:
			mFilter = new IFXprollFilter(context);
			mGPUImage.setFilter(mFilter);
			break;
		case SEPIA:
			mFilter = new GPUImageSepiaFilter();
			mGPUImage.setFilter(mFilter);
			break;
		case VIGNETTE:
			// add vigneeting effect
			PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			// The center is the image middle in normalized 0 to 1 coordinates, the vignette color
			// is black, and darkening runs from 0.3 to 0.75 of the distance from that center.
			mFilter = new GPUImageVignetteFilter(centerPoint, new float[] {
					0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
			mGPUImage.setFilter(mFilter);
			break;
		case TONE_CURVE:
			GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
			// Reads a curve file from the raw resources to set the curve points.
			toneCurveFilter.setFromCurveFileInputStream(context.getResources()
					.openRawResource(R.raw.tone_cuver_sample));
			mFilter = toneCurveFilter;
			mGPUImage.setFilter(mFilter);
			break;
		case LOOKUP_AMATORKA:
			GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
			// The lookup filter maps each input color through the colors in this table bitmap.
			amatorka.setBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.lookup_amatorka));
			mFilter = amatorka;
			mGPUImage.setFilter(mFilter);
			break;
		case MONOCHROME:
			// Full intensity (1.0) tints toward the RGBA color 0.6, 0.45, 0.3, 1.0.
			mFilter = new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f,
					0.45f, 0.3f, 1.0f });
			mGPUImage.setFilter(mFilter);
			break;
		case EDGE:
			mFilter = new GPUImageSobelEdgeDetection();
			mGPUImage.setFilter(mFilter);
			break;
		case GRAYSCALE:
			mFilter = new GPUImageGrayscaleFilter();
			mGPUImage.setFilter(mFilter);
			break;
		case SHARPEN:
			mFilter = new GPUImageSharpenFilter();
			((GPUImageSharpenFilter) mFilter).setSharpness(4.0f);
			mGPUImage.setFilter(mFilter);
			break;
		case EMBOSS:
			mFilter = new GPUImageEmbossFilter();
			mGPUImage.setFilter(mFilter);
			break;
		case INVERT:
			mFilter = new GPUImageColorInvertFilter();
			mGPUImage.setFilter(mFilter);
			break;
		case SATURATION:
			// GPUImage saturation runs from 0 (gray) to 2 with 1 as normal, so 0.3 leaves colors
			// mostly washed out.
			mFilter = new GPUImageSaturationFilter(0.3f);
			mGPUImage.setFilter(mFilter);
			break;
		default:
			break;
		}
	}

	/**
	 * Position indexes listFilter. onResume calls it with 2 and the strip's click listener with
	 * the tapped position.
	 */
	public void Effect2Photo(int position) {
		switchFilterTo(listFilter.get(position).getFtype(), this);
	}

	public void ApplyOverlap(String strName) {
		try {
			Bitmap overlay = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr = null;
			try {
				istr = assetManager.open(strName);
				// inScaled false keeps the asset at its pixel size with no density scaling. IO or
				// out-of-memory errors leave overlay null and still go on to build the blend.
				overlay = BitmapFactory.decodeStream(istr, null, options);
				istr.close();
			} catch (IOException e) {
			} catch (OutOfMemoryError ex) {
			} finally {
				if (istr != null) {
					try {
						istr.close();
					} catch (IOException e) {
					}
				}
			}
			GPUImageFilter filter = createBlendFilter(this,
					GPUImageScreenBlendFilter.class, overlay);
			// This replaces the effect filter, so effects and overlays do not stack; only the
			// latest selection applies to the preview and to the next capture.
			mGPUImage.setFilter(filter);
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(),
					"Couldn't add this frame, please select other overlapping.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Like ApplyOverlap, but uses a normal blend, which lays the asset over the preview according
	 * to its alpha instead of screen-blending it.
	 */
	public void ApplyColor(String strName) {
		try {
			Bitmap overlay = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr = null;
			try {
				istr = assetManager.open(strName);
				overlay = BitmapFactory.decodeStream(istr, null, options);
				istr.close();
			} catch (IOException e) {
			} catch (OutOfMemoryError ex) {
			} finally {
				if (istr != null) {
					try {
						istr.close();
					} catch (IOException e) {
					}
				}
			}
			GPUImageFilter filter = createBlendFilter(this,
					GPUImageNormalBlendFilter.class, overlay);
			mGPUImage.setFilter(filter);
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(),
					"Couldn't add this frame, please select other overlapping.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Creates the blend class through its public no-argument constructor and gives it the overlay
	 * as the second input. Any exception prints a trace and returns null, which the callers then
	 * pass to setFilter.
	 */
	private GPUImageFilter createBlendFilter(Context context,
			Class<? extends GPUImageTwoInputFilter> filterClass, Bitmap btmp) {
		GPUImageTwoInputFilter filter = null;
		try {
			filter = filterClass.newInstance();
			filter.setBitmap(btmp);
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
	}

	/**
	 * Pairs a file with its lastModified time, read once at construction, so sorting does not
	 * query the file system again.
	 */
	class Pair implements Comparable<Object> {
		public File f;
		public long t;

		public Pair(File file) {
			f = file;
			t = file.lastModified();
		}

		// Newest file first
		public int compareTo(Object o) {
			long u = ((Pair) o).t;
			// Larger times sort earlier. For t=200 against u=100 this returns -1, so the file
			// modified at 200 comes first.
			return u < t ? -1 : t == u ? 0 : 1;
		}
	};

	// Load camera
	private class CameraLoader {
		private int mCurrentCameraId = 0;
		private Camera mCameraInstance;

		public void onResume() {
			setUpCamera(mCurrentCameraId);
		}

		public void onPause() {
			releaseCamera();
		}

		/**
		 * Releases the camera before the next one opens. With two cameras the id goes 0, 1, 0.
		 */
		public void switchCamera() {
			releaseCamera();
			mCurrentCameraId = (mCurrentCameraId + 1)
					% mCameraHelper.getNumberOfCameras();
			setUpCamera(mCurrentCameraId);
		}

		/**
		 * Changes the mode only when getFlashMode is non-null, meaning the camera reports flash
		 * support. Errors, including no open camera, are ignored.
		 */
		public void turnFlash(Boolean turnon) {
			try {
				Camera.Parameters parameters = mCameraInstance.getParameters();
				String NowFlashMode = parameters.getFlashMode();
				if (NowFlashMode != null) {
					if (turnon) {
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					} else {
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					mCameraInstance.setParameters(parameters);
				}
			} catch (Exception ex) {
			}
		}

		/**
		 * Opens the camera, sets the preview size, focus and flash off, then hands it to GPUImage
		 * with the display orientation. A null camera from getCameraInstance fails at
		 * getParameters and ends in the toast.
		 */
		private void setUpCamera(final int id) {
			try {
				mCameraInstance = getCameraInstance(id);
				Camera.Parameters parameters = mCameraInstance.getParameters();
				// A camera without a 1280x960 preview keeps its own preview size.
				if (parameters.getSupportedPreviewSizes().contains(mCameraInstance.new Size(1280, 960))) {
					parameters.setPreviewSize(1280, 960);
				}
				// Continuous-picture focus, when set here, is what lets onClick shoot without an
				// autofocus call.
				if (parameters.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					parameters
							.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				// Flash mode
				String NowFlashMode = parameters.getFlashMode();
				if (NowFlashMode != null) {
					try {
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					} catch (Exception ex) {
					}
				}
				mCameraInstance.setParameters(parameters);
				int orientation = mCameraHelper.getCameraDisplayOrientation(
						CameraActivity.this, mCurrentCameraId);
				CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
				mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
				// Front-facing cameras are mirrored horizontally in the preview; no vertical flip
				// is applied.
				boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
				mGPUImage.setUpCamera(mCameraInstance, orientation,
						flipHorizontal, false);
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(),
						"Your device doesn't support", Toast.LENGTH_SHORT)
						.show();
			}

		}

		/** A safe way to get an instance of the Camera object. */
		private Camera getCameraInstance(final int id) {
			Camera c = null;
			try {
				// Any exception from the helper is printed and the method returns null.
				c = mCameraHelper.openCamera(id);
			} catch (Exception e) {
				// Camera is not available (in use or does not exist)
				e.printStackTrace();
			}
			return c; // returns null if camera is unavailable
		}

		private void releaseCamera() {
			// No camera is open when it was unavailable at resume. The preview callback is cleared
			// before release so no frame arrives for a released camera.
			if (mCameraInstance != null) {
				mCameraInstance.setPreviewCallback(null);
				mCameraInstance.release();
				mCameraInstance = null;
			}
		}
	}
}
