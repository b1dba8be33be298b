/*
 * An Android photo editor screen. It gets a photo either from the "image-path" extra or by picking
 * content, which is copied to a temp file and passed through CropImageActivity. The photo is shown
 * in a GPUImageView, where one whole-image filter or blend overlay is rendered at a time.
 * Stickers, text, frame and drawing views are stacked as children of flayout on top of it, and
 * listImage records them in the order they were added. Toolbar buttons set kindeffect and fill
 * itemListEffect from an asset folder, and a tap in the horizontal list is routed by kindeffect to
 * the matching Apply method. Save and share flatten everything by painting the GPU output behind
 * flayout and compressing rlsave's drawing cache to a JPEG.
 */
package com.brasaza.cameraeffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brasaza.cameraeffect.FilterKind.FilterType;
import com.brasaza.cameraeffect.bitmap.BitmapLoader;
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
import com.brasaza.cameraeffect.touch.ComponentFactory;
import com.brasaza.cameraeffect.touch.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Implements PhotoView.OnPhotoListener so each PhotoView sticker can report back to this activity.
 * The editor keeps its state in instance fields and rebuilds all views in Load. The shared
 * selection border and the toolbar panels are handed to every PhotoView through setListener.
 */
@SuppressWarnings("deprecation")
public class DecorateImageActivity extends Activity implements
		PhotoView.OnPhotoListener {

	/**
	 * Request codes that are passed to startActivityForResult and matched in onActivityResult. The
	 * share chooser uses the literal 6 instead, which onActivityResult accepts even when the
	 * result code is not RESULT_OK.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_IMAGE = 2;
	private static final int PICK_FROM_FILE = 3;

	/**
	 * One dialog is shared by Dobackground and SaveImage. Each onPreExecute replaces it with a new
	 * one, and each onPostExecute dismisses whichever dialog is currently stored here.
	 */
	private Dialog progressDialog = null;
	/**
	 * The decoded photo being edited. It stays null until a photo is loaded, and the category,
	 * delete, save, share and text buttons all refuse to act while it is null. Frame and overlay
	 * sizes are computed from its width and height.
	 */
	private Bitmap bmOriginal;
	private GPUImageView mGPUImageView;
	private HorizontalListView gridviewdeco;
	/**
	 * Decoration views in the order they were added: stickers, text, frame and drawings. pressBack
	 * pops the last entry, so the newest decoration is undone first.
	 */
	private ArrayList<View> listImage;
	/**
	 * kindeffect names the category currently shown in the list, and ApplySticker also uses it as
	 * the tag of each sticker it adds. kindcolor holds a "#rrggbb"-style string and kindfont an
	 * asset path; both are empty until chosen and fall back to white and font/Sweetness.ttf.
	 */
	public String kindeffect,kindcolor,kindfont;
	/**
	 * Asset paths for the current list, such as "frame/x.png". All four adapters add to and read
	 * from this one list, so a click position indexes straight into it.
	 */
	public ArrayList<String> itemListEffect;	
	private ImageView btnLoadEffect2,ivBoder;
	/**
	 * Half the screen width, set in Load. Stickers are laid out this wide, and text stickers are
	 * capped at twice this value, which is the full screen width.
	 */
	private int widthIcon;
	/**
	 * Side of the square bound used when decoding list thumbnails: 70 dp converted to pixels in
	 * Load.
	 */
	public int heightIcon;
	private RelativeLayout rltext,rlsave,rlcontrol,rlstickercontrol;
	private EditText edttext;
	private LinearLayout llcolor,llfont;
	/**
	 * List position captured on the UI thread before Dobackground starts. doInBackground reads it
	 * when the task runs.
	 */
	private int posi;
	private ImageView btnnextcontrol;
	private HorizontalScrollView hsvcontrol;
	private RelativeLayout flayout;
	/**
	 * The one frame overlay view, or null when no frame is shown. ApplyFrame reuses it when it
	 * exists, and pressBack clears it when the frame is the view being popped.
	 */
	private ImageView imageFrame,btnEffect,imgok;
	/**
	 * Filter descriptions indexed by list position. Thumbnail p of the effect or effect2 list is
	 * labelled with entry p and applies entry p's FilterType.
	 */
	private ArrayList<FilterKind> listFilter,listComplex;
	/**
	 * The last confirmed, trimmed text. An empty value means no text sticker should exist. The
	 * colour and font pickers rebuild the sticker from this value.
	 */
	private String textContent = "";	
	private TextView tvthongbao;
	/**
	 * Default font, loaded in Load. It restyles the whole screen through Utils.overrideFonts and
	 * is also used for effect labels in ImageAdapterEffect.
	 */
	private Typeface tf;
	private InterstitialAd interstitial;
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {

		// Loading AsyncTask here, on the main thread, runs its static initialiser before any task
		// is created; any failure is ignored.
		try{Class.forName("android.os.AsyncTask");}catch(Throwable ignore){}
		super.onCreate(savedInstanceState);
		try
		{
			System.gc();
		}
		catch(Exception ex)
		{
		}
		// The whole screen is built in Load, on a fresh start and again when the activity is
		// recreated with saved state.
		Load();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void Load() {
		// The layout has to be set before bannerAds and every findViewById call below, or those
		// lookups return null.
		setContentView(R.layout.activity_decorate_image);
		bannerAds();
		
		// Chooses where the temp photo lives. With mounted external storage it is tempphoto.jpg
		// under the Pictures folder of external storage, with a fallback to the storage root if
		// building that path throws. Otherwise it goes in the app's private files directory.
		// Picked photos and share snapshots both use this same file.
		String state = Environment.getExternalStorageState();
        File tmpfile;
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
        	try
        	{
        		tmpfile = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures","tempphoto.jpg");
        	}
        	catch(Exception ex)
        	{
        		tmpfile = new File(Environment.getExternalStorageDirectory(),"tempphoto.jpg");
        	}
        }
        else
        {
        	tmpfile = new File(getFilesDir(),"tempphoto.jpg");
        }
        // Stored globally so that saveImageTmp, startCropImage and the PICK_FROM_FILE copy all
        // agree on one file.
        Utils.mOriginalPhotoPath = tmpfile.getAbsolutePath();
        
        // The folder for saved pictures is Utils.FolderSaved, chosen with the same storage rules
        // as the temp file. saveImage creates it on first use.
        File savedFolder;
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
        	try
        	{
        		savedFolder = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+Utils.FolderSaved);
        	}
        	catch(Exception ex)
        	{
        		savedFolder = new File(Environment.getExternalStorageDirectory()+File.separator+Utils.FolderSaved);
        	}
        }
        else
        {
        	savedFolder = new File(getFilesDir()+File.separator+Utils.FolderSaved);
        }
        Utils.targetPath = savedFolder.getAbsolutePath();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The editing area is the screen height minus 110 dp reserved for the toolbars. For
		// example, on a 1920 px tall screen where 110 dp is 330 px, the area is 1590 px.
		// Utils.width and Utils.height also bound photo decoding and the crop sample size.
		Utils.height = dm.heightPixels - Utils.convertDpToPixel(110, this);
		Utils.heightScreen = dm.heightPixels;
		Utils.width = dm.widthPixels;
		
		// The filter lists are built before any adapter exists, because ImageAdapterEffect reads
		// them by position when drawing rows.
		loadListFilter();
		loadListComplex();
		heightIcon = Utils.convertDpToPixel(70, this);
		listImage = new ArrayList<View>();
		itemListEffect = new ArrayList<String>();
		hsvcontrol = (HorizontalScrollView)findViewById(R.id.hsvcontrol);
		btnnextcontrol = (ImageView)findViewById(R.id.btnnextcontrol);
		btnnextcontrol.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Scrolls the toolbar right by 100 px, or to its end when fewer than 100 px
				// remain. Example: scrollX 0, view width 480, content 1000 gives 580 < 1000, so it
				// scrolls to 100. At scrollX 500, 1080 ≥ 1000, so it scrolls to 1000 and
				// smoothScrollTo clamps that to the last valid position.
				if(hsvcontrol.getScrollX() + hsvcontrol.getWidth() + 100 < hsvcontrol.getChildAt(0).getMeasuredWidth())
				{
					hsvcontrol.smoothScrollTo(hsvcontrol.getScrollX() + 100,0);
				}
				else
				{
					hsvcontrol.smoothScrollTo(hsvcontrol.getChildAt(0).getMeasuredWidth(),0);
				}
			}
		});
		ImageView btnHome = (ImageView)findViewById(R.id.btnHome);
		btnHome.bringToFront();
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Only the positive button closes the editor. The negative button just lets the
				// dialog dismiss.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        case DialogInterface.BUTTON_POSITIVE:
				        	DecorateImageActivity.this.finish();
				            break;
				        case DialogInterface.BUTTON_NEGATIVE:				        	

				            break;
				        }
				    }
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(DecorateImageActivity.this);
				builder.setMessage("Do you want to exit editor?").setPositiveButton("Yes", dialogClickListener)
				    .setNegativeButton("No", dialogClickListener).show();
			}
		});
		
		final ImageView btnCapture = (ImageView)findViewById(R.id.btnCapture);
		btnCapture.bringToFront();
		btnCapture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides every panel and clears the sticker selection before the picker opens, so
				// nothing stays selected when the result comes back.
				rltext.setVisibility(View.GONE);
				rlcontrol.setVisibility(View.GONE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				doPickPhotoAction();
			}
		});
		
		ImageView btnLoadStickerCute = (ImageView)findViewById(R.id.btnLoadStickerCute);
		btnLoadStickerCute.bringToFront();
		btnLoadStickerCute.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each category button follows the same order. It checks for a photo, shows the
				// list panel, hides the text panel, removes the selection border and hides the
				// sticker controls. Then it sets the panel label and calls the loader that refills
				// itemListEffect and the adapter.
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Cute Sticker - Using two fingers to zoom Sticker");
					LoadCuteSticker();
				}
			}
		});
		
		
		ImageView btnLoadStickerCandy = (ImageView)findViewById(R.id.btnLoadStickerCandy);
		btnLoadStickerCandy.bringToFront();
		btnLoadStickerCandy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Lovely Sticker - Using two fingers to zoom Sticker");
					LoadCandySticker();
				}
			}
		});
		
		ImageView btnLoadFrame = (ImageView)findViewById(R.id.btnLoadFrame);
		btnLoadFrame.bringToFront();
		btnLoadFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add frame", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Frame");
					LoadFrame();
				}
			}
		});
		
		ImageView btnLoadStickerDay = (ImageView)findViewById(R.id.btnLoadStickerDay);
		btnLoadStickerDay.bringToFront();
		btnLoadStickerDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Day Sticker - Using two fingers to zoom Sticker");
					LoadDaySticker();
				}
			}
		});
		
		ImageView btnLoadStickerFace = (ImageView)findViewById(R.id.btnLoadStickerFace);
		btnLoadStickerFace.bringToFront();
		btnLoadStickerFace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Face Sticker - Using two fingers to zoom Sticker");
					LoadFaceSticker();
				}
			}
		});
		
		ImageView btnDraw = (ImageView)findViewById(R.id.btnLoadDrawing);
		btnDraw.bringToFront();
		btnDraw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add draw", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Draw - Using finger to draw");
					LoadDraw();
				}
			}
		});		
		
		btnEffect = (ImageView)findViewById(R.id.btnLoadEffect1);
		btnEffect.bringToFront();
		btnEffect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add effect", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Effect");
					LoadEffect();
				}
			}
		});
		
		btnLoadEffect2 = (ImageView)findViewById(R.id.btnLoadEffect2);
		btnLoadEffect2.bringToFront();
		btnLoadEffect2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add effect", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Complex Effect");
					LoadEffect2();
				}
			}
		});
		
		ImageView btnLoadOverlayColor = (ImageView)findViewById(R.id.btnLoadOverlayColor);
		btnLoadOverlayColor.bringToFront();
		btnLoadOverlayColor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add effect", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Color Effects");
					LoadOverlayColor();
				}
			}
		});
		
		ImageView btnLoadOverlapping1 = (ImageView)findViewById(R.id.btnLoadOverlapping1);
		btnLoadOverlapping1.bringToFront();
		btnLoadOverlapping1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add overlapping", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Multi Overlapping");
					LoadOverlapping1();
				}
			}
		});
		
		ImageView btnLoadOverlapping2 = (ImageView)findViewById(R.id.btnLoadOverlapping2);
		btnLoadOverlapping2.bringToFront();
		btnLoadOverlapping2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add overlapping", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					tvthongbao.setText("Simple Overlapping");
					LoadOverlapping2();
				}
			}
		});
		
		// Delete hides every panel and then undoes one step through pressBack: the newest
		// decoration, or the filter once none are left.
		ImageView btnBack = (ImageView)findViewById(R.id.btnDelete);
		btnBack.bringToFront();
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before delete something", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					pressBack();
				}
			}
		});		
		
		ImageView btnSave = (ImageView)findViewById(R.id.btnSave);
		btnSave.bringToFront();
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "No photo to save", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					// Saving runs through SaveImage so the loading dialog shows first. The capture
					// itself happens in onPostExecute.
					new SaveImage().execute();
				}

			}
		});		
		
		ImageView btnShare = (ImageView)findViewById(R.id.btnShare);
		btnShare.bringToFront();
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "No photo to share", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					// Writes the flattened picture to the temp photo path, which overwrites any
					// earlier share. The file is sent with ACTION_SEND as a file Uri. saveImageTmp
					// returns an empty string when writing fails.
					String filename = saveImageTmp();
					if(filename == "")
					{
						Toast.makeText(getApplicationContext(), "Couldn't share photo, error", Toast.LENGTH_SHORT).show();
					}
					else
					{
						File file = new File(filename);
						Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
						startActivityForResult(Intent.createChooser(intent, "Share photo"), 6); 
					}
				}

			}
		});
		
		ImageView btnLoadText = (ImageView)findViewById(R.id.btnLoadTextFont);
		btnLoadText.bringToFront();
		btnLoadText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add text", Toast.LENGTH_SHORT).show();
				}
				else
				{
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.VISIBLE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					// This button only opens the text panel with the last text filled in. The
					// sticker itself is built when imgok is pressed.
					edttext.setText(textContent);
				}
			}
		});
		
		ImageView btnLoadTextSample = (ImageView)findViewById(R.id.btnLoadTextSample);
		btnLoadTextSample.bringToFront();
		btnLoadTextSample.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add dialog", Toast.LENGTH_SHORT).show();
				}
				else
				{
					tvthongbao.setText("Dialog Text - Using 2 fingers to zoom");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					// Dialog-text stickers are tagged "stickertext", not "text", so
					// removeList("text") and the text rebuild leave them alone.
					LoadTextSample();
				}
			}
		});
		
		ImageView btnLoadTextAlpha = (ImageView)findViewById(R.id.btnLoadTextAlpha);
		btnLoadTextAlpha.bringToFront();
		btnLoadTextAlpha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(bmOriginal == null)
				{
					Toast.makeText(getApplicationContext(), "You must take a photo before add alphabet", Toast.LENGTH_SHORT).show();
				}
				else
				{
					tvthongbao.setText("Alphabet - Using 2 fingers to zoom text");
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					RemoveBoder();
					rlstickercontrol.setVisibility(View.GONE);
					LoadAlpha();
				}
			}
		});
		
		// The rotate, zoom, move and delete buttons check no photo. Each acts on the first
		// PhotoView that holds the border, and does nothing when no sticker is selected.
		ImageView btnrotateleft = (ImageView)findViewById(R.id.btnrotateleft);
		btnrotateleft.bringToFront();
		btnrotateleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RotateLeftSticker();
			}
		});
		
		ImageView btnrotateright = (ImageView)findViewById(R.id.btnrotateright);
		btnrotateright.bringToFront();
		btnrotateright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RotateRightSticker();
			}
		});
		
		ImageView btnzoomin = (ImageView)findViewById(R.id.btnzoomin);
		btnzoomin.bringToFront();
		btnzoomin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ZoomInSticker();
			}
		});
		
		ImageView btnzoomout = (ImageView)findViewById(R.id.btnzoomout);
		btnzoomout.bringToFront();
		btnzoomout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ZoomOutSticker();
			}
		});
		
		ImageView btnleft = (ImageView)findViewById(R.id.btnleft);
		btnleft.bringToFront();
		btnleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoveLeftSticker();
			}
		});
		
		ImageView btnright = (ImageView)findViewById(R.id.btnright);
		btnright.bringToFront();
		btnright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoveRightSticker();
			}
		});
		
		ImageView btnup = (ImageView)findViewById(R.id.btnup);
		btnup.bringToFront();
		btnup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoveUpSticker();
			}
		});
		
		ImageView btndown = (ImageView)findViewById(R.id.btndown);
		btndown.bringToFront();
		btndown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoveDownSticker();
			}
		});
		
		ImageView btndeleteSticker = (ImageView)findViewById(R.id.btndeleteSticker);
		btndeleteSticker.bringToFront();
		btndeleteSticker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeleteSticker();
			}
		});
		// Colour and font choices start empty. The text paths below fill them with white and
		// font/Sweetness.ttf when they are first needed.
		kindeffect = "";
		kindcolor = "";
		kindfont = "";
		rltext = (RelativeLayout)findViewById(R.id.rltext);
		imgok = (ImageView)findViewById(R.id.imgok);
		edttext = (EditText)findViewById(R.id.edttext);
		llcolor = (LinearLayout)findViewById(R.id.llcolor);
		llfont = (LinearLayout)findViewById(R.id.llfont);
		// Confirms the text panel. It hides the keyboard and stores the trimmed text. Any earlier
		// text sticker is then removed, and a new one is drawn with the current colour and font,
		// so only one text sticker tagged "text" exists at a time.
		imgok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rltext.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);	
				textContent = edttext.getText().toString().trim();
				if(textContent.isEmpty())
				{
					// removeList only drops entries from listImage. The views tagged "text" inside
					// flayout are handed to Utils.recycleImagesFromView, so both calls are needed
					// to keep the list and the layout in step.
					removeList("text");
					Utils.recycleImagesFromView(flayout,"text");
				}
				else
				{
					if(kindfont.equals(""))
					{
						kindfont = "font/Sweetness.ttf";
					}
					if(kindcolor.equals(""))
					{
						kindcolor = "#ffffff";
					}
					// Typeface.createFromAsset throws if kindfont names no readable font asset;
					// nothing in this listener catches that.
					Typeface tf = Typeface.createFromAsset(getAssets(),kindfont);
					removeList("text");
					Utils.recycleImagesFromView(flayout,"text");
					Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);

					// ComponentFactory.create(0, …) supplies the PhotoView used for every sticker.
					// setListener gives it the panels and the shared border view, so touching the
					// sticker can show its controls and border.
					PhotoView imageView = (PhotoView) ComponentFactory.create(0, DecorateImageActivity.this);
					imageView.setListener(DecorateImageActivity.this,rlcontrol,rltext,rlstickercontrol,ivBoder);
					imageView.setImage(btmp);
					// Text wider than the screen is scaled down to the screen width, keeping its
					// aspect ratio. Example: screen 1080 px, so widthIcon is 540 and the limit is
					// 1080; a 1500×300 bitmap is laid out at 1080×216. Narrower text keeps its own
					// pixel size.
					if(btmp.getWidth() > widthIcon*2)
					{
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
						imageView.setLayoutParams(params);
					}
					else
					{
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(),btmp.getHeight());
						imageView.setLayoutParams(params);
					}
					imageView.setXY(50,150);
					imageView.setTag("text");
					flayout.addView(imageView);
					listImage.add(imageView);
				}
				
			}
		});
		
		// One border view is shared by all stickers. AddBoder attaches it to the selected
		// PhotoView, and RemoveBoder clears every PhotoView's children. A PhotoView therefore
		// counts as selected exactly when it has a child.
		ivBoder = new ImageView(this);
		ivBoder.setImageResource(R.drawable.bodertmp);
		ivBoder.setScaleType(ImageView.ScaleType.FIT_XY);
		ivBoder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));	
		
		rlstickercontrol = (RelativeLayout)findViewById(R.id.rlstickercontrol);
		widthIcon = Utils.width/2;
		rlsave = (RelativeLayout)findViewById(R.id.rlsave);
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
		// The GPU view and flayout both get the editing-area size, and flayout is centred
		// vertically. This keeps the overlays aligned with the filtered photo and lets saveImage
		// paint the GPU output as flayout's background.
		mGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(Utils.width,Utils.height));
		flayout = (RelativeLayout) findViewById(R.id.llimage);
		
		RelativeLayout.LayoutParams tableRowParams = new RelativeLayout.LayoutParams(Utils.width,Utils.height);
		tableRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		flayout.setLayoutParams(tableRowParams);
		
		// Touching empty canvas clears the selection and hides the panels. Returning false leaves
		// the event unconsumed.
		flayout.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				rlcontrol.setVisibility(View.GONE);
				RemoveBoder();
				rlstickercontrol.setVisibility(View.GONE);
				return false;
			}
		});
		
		// The listeners above refer to rlcontrol, rltext and rlstickercontrol even though these
		// fields are assigned here. That works because the listeners only run on later clicks,
		// after Load has finished.
		rlcontrol = (RelativeLayout)findViewById(R.id.rlcontrol);
		rlcontrol.bringToFront();
		tvthongbao = (TextView)findViewById(R.id.tvthongbao);
		rlcontrol.setVisibility(View.GONE);
		gridviewdeco = (HorizontalListView)findViewById(R.id.gridviewdeco);
		gridviewdeco.bringToFront();
		gridviewdeco
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						
						// Routes a tap by kindeffect. Frames, sticker kinds, drawing, overlays and
						// colours apply straight away. For "effect" and "effect2" the position is
						// saved to posi and the filter is set inside Dobackground, behind the
						// loading dialog.
						if(kindeffect.equals("frame"))
						{
							ApplyFrame(itemListEffect.get(position));
							
						}
						else
						{
							if(kindeffect.equals("cutesticker") || kindeffect.equals("daysticker") || kindeffect.equals("candysticker") || kindeffect.equals("personsticker") || kindeffect.equals("stickertext") || kindeffect.equals("alphatext"))
							{
								ApplySticker(itemListEffect.get(position));
							}
							else
							{
								if(kindeffect.equals("draw"))
								{
									rlcontrol.setVisibility(View.GONE);
									ApplyDraw(itemListEffect.get(position));
								}
								else
								{
									if(kindeffect.equals("effect"))
									{
										
										posi = position;
										Dobackground doback= new Dobackground();
										doback.execute();					
										
									}
									else
									{
										if(kindeffect.equals("effect2"))
										{
											posi = position;
											Dobackground doback= new Dobackground();
											doback.execute();
											
										}
										else
										{
											// Both overlap lists use the same screen-blend path;
											// they differ only in which asset folder filled
											// itemListEffect.
											if(kindeffect.equals("overlap1"))
											{
												ApplyOverlap(itemListEffect.get(position));
											}
											else
											{
												if(kindeffect.equals("overlap2"))
												{
													ApplyOverlap(itemListEffect.get(position));
												}
												else
												{
													if(kindeffect.equals("overlaycolor"))
													{
														ApplyColor(itemListEffect.get(position));
													}
												}
											}
										}
									}
								}
							}
						}
					}

				});
		
		RelativeLayout rlmainroot = (RelativeLayout)findViewById(R.id.rlmainroot);
		// Sweetness is the default font for the whole layout; setFont later adds one preview view
		// for each font file.
		tf = Typeface.createFromAsset(getAssets(),"font/Sweetness.ttf");
        Utils.overrideFonts(DecorateImageActivity.this,rlmainroot,tf);
		// Builds the colour and font pickers once per Load. Their click handlers rebuild the text
		// sticker from textContent.
		setColor();
		setFont();
		initAds();
		Bundle extras = getIntent().getExtras();
		// Opening with an "image-path" extra loads that photo, bounded by the editing area, and
		// hides the capture button. Without the extra, the view/view_edit.jpg asset is shown as a
		// placeholder and the capture button stays visible.
		if (extras != null) {
			final String mImagePath = extras.getString("image-path");
			// get original bitmap
			int[] maxWH = new int[] { Utils.width, Utils.height };
			bmOriginal = BitmapLoader.load(this, maxWH, mImagePath);
			btnCapture.setVisibility(View.GONE);
			flayout.removeAllViews();
			listImage.clear();
			imageFrame = null;
			// The ARGB value has alpha 00, so the GPU view's background is fully transparent.
			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.setImage(bmOriginal);
		}
		else {
			btnCapture.setVisibility(View.VISIBLE);
			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			int[] maxWH = new int[] { Utils.width, Utils.height };
			mGPUImageView.setImage(BitmapLoader.loadFromAsset(this,
					maxWH, "view/view_edit.jpg"));
		}

	}

	private void doPickPhotoAction() 
	{
		 
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_FILE);

	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);        
        // Results are handled only when the user confirmed, except request 6 from the share
        // chooser. That request matches no case below, so it falls through without effect.
        if(resultCode == RESULT_OK || requestCode == 6){
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    startCropImage();
                    break;
                case CROP_IMAGE:
                    // The crop screen returns the path of its output. A new photo resets all
                    // decorations, the frame and the text choices, then is decoded at reduced
                    // size. The GPU view is emptied with EmptyBitmap before the new image is set.
                    String path = data.getStringExtra("image-path");
                    if(path!=null)
					{
						flayout.removeAllViews();
						listImage.clear();
						imageFrame = null;
						kindeffect = "";
						kindcolor = "";
						kindfont = "";        		
						mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));

						bmOriginal = decodeSampledBitmapFromUri(path);	
						mGPUImageView.EmptyBitmap();
						mGPUImageView.setImage(bmOriginal);
					}
                    break;
                // The picked content is copied to the temp file at Utils.mOriginalPhotoPath so the
                // crop screen gets a plain file path. If anything fails while copying, a toast
                // tells of it, both streams are closed and no crop starts.
                case PICK_FROM_FILE:
                	InputStream inputStream = null;
                	FileOutputStream fileOutputStream = null;
                	try
                    {
                		inputStream = getContentResolver().openInputStream(data.getData());
                		fileOutputStream = new FileOutputStream(new File(Utils.mOriginalPhotoPath));
                		copyStream(inputStream, fileOutputStream);
                		// Both streams are closed before the crop starts so the temp file is fully
                		// written when CropImageActivity reads it.
                		fileOutputStream.close();
                		inputStream.close();        			
                		startCropImage();
                        break;
                    }
                    catch (Exception e) {
                    	Toast.makeText(getApplicationContext(), "Couldn't open this photo, error", Toast.LENGTH_SHORT).show();
                        break;
                    }
                	finally
                	{
                		try {
                			if (fileOutputStream != null) fileOutputStream.close();
                			if (inputStream != null) inputStream.close();
                		} catch (IOException e) {
                		}
                	}
 
            }
        }
    }
   
	/**
	 * Decodes in two passes. The first pass sets inJustDecodeBounds to read only the image size,
	 * calculateInSampleSize picks a divisor, and the second pass decodes the pixels. Running out
	 * of memory is caught, and the method then returns null.
	 */
	public Bitmap decodeSampledBitmapFromUri(String path){
		Bitmap bm = null;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	    try {
	    // On versions before Honeycomb the inNativeAlloc field is set by reflection when it
	    // exists; any failure is ignored.
	    options.getClass().getField("inNativeAlloc").setBoolean(options, true);
	    } catch (Exception ignored) {
	    }
	    }
	    try{
	    	options.inJustDecodeBounds = true;
	    	BitmapFactory.decodeFile(path, options);
	    
	    	options.inSampleSize = calculateInSampleSize(options, Utils.width, Utils.height);
	    	options.inJustDecodeBounds = false;
	    	bm = BitmapFactory.decodeFile(path, options);
	    }
	    catch (OutOfMemoryError ex) { 
		}  
	    return bm;
	}
	
	/**
	 * Returns 1 when the image already fits the requested size. Otherwise the shorter side is
	 * divided by the matching bound and rounded. Example: 4000×3000 against 1080×1590 gives
	 * round(3000/1590) = 2. A 3000×4000 portrait gives round(3000/1080) = 3, which BitmapFactory
	 * rounds down to a power of two, 2.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
	    
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	    	if(width > height)
	    	{
	    		inSampleSize = Math.round((float)height / (float)reqHeight);
	    	}
	    	else
	    	{
	    		inSampleSize = Math.round((float)width / (float)reqWidth);
	    	}	        
	    }
	    return inSampleSize;
	}
    /**
     * Hands the temp file to CropImageActivity with no transition animation; its result comes back
     * as CROP_IMAGE carrying "image-path".
     */
    private void startCropImage() {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("image-path", Utils.mOriginalPhotoPath);
		startActivityForResult(intent, CROP_IMAGE);
    }
    
	 /**
	  * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller
	  * closes them.
	  */
	 public static void copyStream(InputStream input, OutputStream output) throws IOException
	    {
	        byte[] buffer = new byte[1024];
	        int bytesRead;
	        while ((bytesRead = input.read(buffer)) != -1)
	        {
	            output.write(buffer, 0, bytesRead);
	        }
	    }	
	/**
	 * Every category loader follows the same pattern: clear itemListEffect, set kindeffect, list
	 * the asset folder, set a new adapter, then add each "folder/file" path. The adapter reads
	 * itemListEffect directly, so items added after setAdapter still show up. If listing throws,
	 * no new adapter is set.
	 */
	private void LoadFrame() {
		
		itemListEffect.clear();
		kindeffect = "frame";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("frame");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterFrame myImageAdapter = new ImageAdapterFrame(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("frame/" + file);
			}	
		}		
	}
	
	/**
	 * Thumbnails from the "effect" folder are labelled from listFilter by position. Asset order
	 * and the effect_array entries must therefore line up for the label and the applied filter to
	 * match the picture.
	 */
	private void LoadEffect() {
		
		itemListEffect.clear();
		kindeffect = "effect";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("effect");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("effect/" + file);
			}	
		}	
		
	}
	
	/**
	 * Same as LoadEffect, but reads the "effect2" folder and takes labels and filters from
	 * listComplex.
	 */
	private void LoadEffect2() {
		
		itemListEffect.clear();
		kindeffect = "effect2";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("effect2");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("effect2/" + file);
			}	
		}	
		
	}
	
	/**
	 * Colour overlays reuse the plain sticker adapter. A tap goes to ApplyColor, which blends the
	 * asset over the whole photo.
	 */
	private void LoadOverlayColor() {
		
		itemListEffect.clear();
		kindeffect = "overlaycolor";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("overlaycolor");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("overlaycolor/" + file);
			}	
		}	
	}
	
	/**
	 * Cute stickers are added by ApplySticker, which tags each view "cutesticker".
	 */
	private void LoadCuteSticker() {
		
		itemListEffect.clear();
		kindeffect = "cutesticker";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("cutesticker");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("cutesticker/" + file);
			}	
		}	
	}
	
	/**
	 * Lists "candysticker" assets; the stickers added are tagged "candysticker".
	 */
	private void LoadCandySticker() {
		
		itemListEffect.clear();
		kindeffect = "candysticker";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("candysticker");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("candysticker/" + file);
			}	
		}	
	}
	
	/**
	 * Lists "daysticker" assets; each sticker chosen is tagged "daysticker".
	 */
	private void LoadDaySticker() {
		
		itemListEffect.clear();
		kindeffect = "daysticker";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("daysticker");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("daysticker/" + file);
			}	
		}	
	}
	
	/**
	 * The button and method say face, but the folder and tag are "personsticker", which is also
	 * the kindeffect value the list click checks for.
	 */
	private void LoadFaceSticker() {
		
		itemListEffect.clear();
		kindeffect = "personsticker";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("personsticker");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("personsticker/" + file);
			}	
		}	
	}
	
	/**
	 * Multi-overlap list from the "overlap1" folder; each choice replaces the current GPU filter
	 * with a screen blend.
	 */
	private void LoadOverlapping1() {
		
		itemListEffect.clear();
		kindeffect = "overlap1";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("overlap1");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("overlap1/" + file);
			}	
		}	
	}
	
	/**
	 * Simple-overlap list from the "overlap2" folder, applied the same way as overlap1.
	 */
	private void LoadOverlapping2() {
		
		itemListEffect.clear();
		kindeffect = "overlap2";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("overlap2");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("overlap2/" + file);
			}	
		}	
	}
	
	/**
	 * Dialog-text images from "stickertext" are added as ordinary stickers tagged "stickertext".
	 */
	private void LoadTextSample() {
		
		itemListEffect.clear();
		kindeffect = "stickertext";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("stickertext");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("stickertext/" + file);
			}	
		}	
	}
	
	/**
	 * Letter images from "alphatext" are added as stickers tagged "alphatext".
	 */
	private void LoadAlpha() {
		
		itemListEffect.clear();
		kindeffect = "alphatext";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("alphatext");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("alphatext/" + file);
			}	
		}	
	}
	
	/**
	 * Drawing choices come from the "draw" folder. The file name, without folder and extension, is
	 * passed to DrawingView when a new drawing layer is added.
	 */
	private void LoadDraw() {
		
		itemListEffect.clear();
		kindeffect = "draw";
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("draw");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			ImageAdapterDraw myImageAdapter = new ImageAdapterDraw(DecorateImageActivity.this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file:listFile) {
				myImageAdapter.add("draw/" + file);
			}	
		}	
	}
	
	// adapter for frame
	public class ImageAdapterFrame extends BaseAdapter {
		Context mContext;

		public static final int ACTIVITY_CREATE = 10;

		public ImageAdapterFrame(Context c) {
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
			Bitmap bm = Utils.decodeSampledBitmapFromUri(itemListEffect.get(position), heightIcon,heightIcon, mContext);           
            imageView.setImageBitmap(bm);
			return retval;

		}

	}
	
	// adapter for effect
		public class ImageAdapterEffect extends BaseAdapter {
			Context mContext;

			public static final int ACTIVITY_CREATE = 10;

			public ImageAdapterEffect(Context c) {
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
				if(kindeffect.equals("effect"))
				{
					TextView text = (TextView)retval.findViewById(R.id.text);
					text.setText(listFilter.get(position).getName());	
					Utils.overrideFonts(DecorateImageActivity.this,text,tf);
				}
				else
				{
					if(kindeffect.equals("effect2"))
					{
						TextView text = (TextView)retval.findViewById(R.id.text);
						text.setText(listComplex.get(position).getName());	
						Utils.overrideFonts(DecorateImageActivity.this,text,tf);
					}
				}
				Bitmap bm = Utils.decodeSampledBitmapFromUri(itemListEffect.get(position), heightIcon,heightIcon, mContext);           
	            imageView.setImageBitmap(bm);
				retval.setTag(listFilter.get(position).getFtype());

				return retval;

			}

		}
		
		// adapter for sticker
		public class ImageAdapterSticker extends BaseAdapter {
			Context mContext;

			public static final int ACTIVITY_CREATE = 10;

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
				Bitmap bm = Utils.decodeSampledBitmapFromUri(itemListEffect.get(position), heightIcon,heightIcon, mContext);           
                imageView.setImageBitmap(bm);
				return retval;

			}

		}
		
		// adapter for draw
				public class ImageAdapterDraw extends BaseAdapter {
					Context mContext;

					public static final int ACTIVITY_CREATE = 10;

					public ImageAdapterDraw(Context c) {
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
						Bitmap bm = Utils.decodeSampledBitmapFromUri(itemListEffect.get(position), heightIcon,heightIcon, mContext);           
		                imageView.setImageBitmap(bm);
						return retval;

					}

				}
	
	/**
	 * Adds a full-size DrawingView on top of all existing layers and records it in listImage, so
	 * delete removes the newest stroke layer. Example: "draw/abc.png" becomes "abc" for
	 * onCanvasInitialization. Any exception during setup shows a toast and adds nothing.
	 */
	public void ApplyDraw(String strName)
	{
		try
		{
			DrawingView imageView = new DrawingView(this);
			imageView.onCanvasInitialization(strName.replace(".png", "").replace("draw/", ""));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			flayout.addView(imageView,lp);
			listImage.add(imageView);
		}
		catch(Exception ex)
		{
			Toast.makeText(getApplicationContext(), "Couldn't add this color, please select other color.", Toast.LENGTH_LONG).show();
		}
	}
	
	public void ApplyFrame(String strName)
	{	
		try
		{
			// An asset path containing "frames_00000" means "no frame". It removes the current
			// frame view and clears imageFrame.
			if(strName.contains("frames_00000"))
			{
				if(imageFrame != null && listImage.size() > 0)
				{
					
					flayout.removeView(imageFrame);
					listImage.remove(imageFrame);
					imageFrame = null;
				}				
			}
			else
			{
				Bitmap frame = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
			    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				    try {
				    options.getClass().getField("inNativeAlloc").setBoolean(options, true);
				    } catch (Exception ignored) {
				    }
				    }
			    // inScaled false keeps the asset at its pixel size instead of scaling it by screen
			    // density before the resize.
			    options.inScaled = false;
			    AssetManager assetManager = getApplicationContext().getAssets();
			    InputStream istr;
				try {
					istr = assetManager.open(strName);
					frame = BitmapFactory.decodeStream(istr,null,options);
					int wi = bmOriginal.getWidth();
					// The frame is resized to the photo's width, with a height that matches
					// flayout's aspect ratio. Example: photo 1000 px wide, flayout 1080×1590 gives
					// 1000×1590/1080 = 1472 after integer division. The multiply comes first so
					// the division keeps precision.
					int he = bmOriginal.getWidth()*flayout.getHeight()/flayout.getWidth();
					frame = Utils.getResizedBitmap(frame, he, wi);
					istr.close();
				}
				catch (IOException | OutOfMemoryError ex) { 
				} 

				// Reusing imageFrame keeps a single frame in listImage. Only the first frame
				// creates and records a view, centred and filling flayout.
				if(imageFrame != null)
				{								
					imageFrame.setImageBitmap(frame);
				}
				else
				{
					imageFrame = new ImageView(this);
					imageFrame.setImageBitmap(frame);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					flayout.addView(imageFrame,lp);
					listImage.add(imageFrame);
				}
			}
		}
		catch(Exception ex)
		{
			Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other frame.", Toast.LENGTH_LONG).show();
		}		
	}
	
	/**
	 * Decodes the overlay, resizes it to the photo's exact size and sets a screen blend as the GPU
	 * filter. The GPU view holds one filter, so this replaces any effect, colour or earlier
	 * overlay. A failed decode leaves overlay null before the blend is built.
	 */
	public void ApplyOverlap(String strName)
	{
		
		try
		{
			Bitmap overlay = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			    try {
			    options.getClass().getField("inNativeAlloc").setBoolean(options, true);
			    } catch (Exception ignored) {
			    }
			    }
		    options.inScaled = false;
		    AssetManager assetManager = getApplicationContext().getAssets();
		    InputStream istr = null;
			try {
				istr = assetManager.open(strName);
				overlay = BitmapFactory.decodeStream(istr,null,options);
				int wi = bmOriginal.getWidth();
				int he = bmOriginal.getHeight();
				overlay = Utils.getResizedBitmap(overlay, he, wi);
				istr.close();
			}
			catch (IOException | OutOfMemoryError ex) { 
			} 
			finally {
				if (istr != null) {
					try {
						istr.close();
					} catch (IOException e) {
					}
				}
			}
			
			mGPUImageView.setFilter(createBlendFilter(this,GPUImageScreenBlendFilter.class,overlay));
			mGPUImageView.requestRender();
		}
		catch(Exception ex)
		{
			Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other overlapping.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * An asset path containing "00000" resets the GPU filter to NoneFilter. Any other colour asset
	 * is resized to the photo and applied with a normal blend, which also replaces the current
	 * filter.
	 */
	public void ApplyColor(String strName)
	{
		
		try
		{
			if(strName.contains("00000"))
			{
				switchFilterTo(FilterType.NONE, this);
			}
			else
			{
				Bitmap overlay = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
			    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				    try {
				    options.getClass().getField("inNativeAlloc").setBoolean(options, true);
				    } catch (Exception ignored) {
				    }
				    }
			    options.inScaled = false;
			    AssetManager assetManager = getApplicationContext().getAssets();
			    InputStream istr = null;
				try {
					istr = assetManager.open(strName);
					overlay = BitmapFactory.decodeStream(istr,null,options);
					int wi = bmOriginal.getWidth();
					int he = bmOriginal.getHeight();
					overlay = Utils.getResizedBitmap(overlay, he, wi);
					istr.close();
				}
				catch (IOException | OutOfMemoryError ex) { 
				} 
				finally {
					if (istr != null) {
						try {
							istr.close();
						} catch (IOException e) {
						}
					}
				}
				
				
				mGPUImageView.setFilter(createBlendFilter(this,GPUImageNormalBlendFilter.class,overlay));
				mGPUImageView.requestRender();
			} 
		}
		catch(Exception ex)
		{
			Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other overlapping.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Decodes the sticker at its native size and lays it out widthIcon wide, with height in
	 * proportion. Example: widthIcon 540 and a 400×300 sticker give 540×405. It is placed by
	 * setXY(50, 200), recorded in listImage and tagged with kindeffect. Any exception, including a
	 * failed decode, shows a toast.
	 */
	public void ApplySticker(String strName)
	{
		
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			    try {
			    options.getClass().getField("inNativeAlloc").setBoolean(options, true);
			    } catch (Exception ignored) {
			    }
			    }
		    options.inScaled = false;
		    Bitmap btmp = null;
		    AssetManager assetManager = getApplicationContext().getAssets();
		    InputStream istr;
			try {
				istr = assetManager.open(strName);
				btmp = BitmapFactory.decodeStream(istr,null,options);
				istr.close();
			}
			catch (IOException | OutOfMemoryError ex) { 
			} 

			PhotoView imageView = (PhotoView) ComponentFactory.create(0, DecorateImageActivity.this);
			imageView.setListener(DecorateImageActivity.this,rlcontrol,rltext,rlstickercontrol,ivBoder);
			imageView.setImage(btmp);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon,(widthIcon*btmp.getHeight())/btmp.getWidth());
			imageView.setLayoutParams(params);
			imageView.setXY(50,200);
			flayout.addView(imageView);
			listImage.add(imageView);
			imageView.setTag(kindeffect);	
		}
		catch(Exception ex)
		{
			Toast.makeText(getApplicationContext(), "Couldn't add this sticker, please select other sticker.", Toast.LENGTH_LONG).show();
		}		
	}
	
	/**
	 * Maps a list position to a FilterType using the list that matches kindeffect. It is called
	 * from Dobackground with posi.
	 */
	public void Effect2Photo(int p)
	{
		if(kindeffect.equals("effect"))
		{
			switchFilterTo(listFilter.get(p).getFtype(), this);
		}
		else
		{
			switchFilterTo(listComplex.get(p).getFtype(), this);
		}
	}

	/**
	 * Undoes one step. While decorations exist, the newest view is removed from flayout and
	 * listImage, and imageFrame is cleared if it was the frame. With none left, the GPU filter is
	 * reset to none and a toast is shown.
	 */
	private void pressBack() {
		if (listImage.size() > 0) {
			flayout.removeView(listImage.get(listImage.size() - 1));
			// equals on views is identity, so this is true only when the popped view is the
			// current frame object.
			if (listImage.get(listImage.size() - 1).equals(imageFrame)) {
				listImage.remove(listImage.get(listImage.size() - 1));
				imageFrame = null;
			} else {
				listImage.remove(listImage.get(listImage.size() - 1));
			}

		} else {			
			switchFilterTo(FilterType.NONE, this);
			Toast.makeText(this, "finish all!", Toast.LENGTH_SHORT).show();			
		}

	}
	
	/**
	 * Flattens and saves the picture. The GPU output is painted as flayout's background so
	 * rlsave's drawing cache contains the filtered photo and every overlay. That cache is written
	 * as a quality-100 JPEG to Utils.targetPath, named from the yyyyMMdd day stamp followed by the
	 * epoch milliseconds. Returns the file path, or "" on failure.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImage() {	
		
		try {	        
			flayout.setBackgroundDrawable(new BitmapDrawable(mGPUImageView.getCurrent()));
			rlsave.setDrawingCacheEnabled(true);
			rlsave.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
			Bitmap bm = rlsave.getDrawingCache();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String currentDateandTime = sdf.format(new Date());
			String currentSeconds = String.valueOf(System.currentTimeMillis());		
			String filename = currentDateandTime + currentSeconds + ".jpg";		
			File root = new File(Utils.targetPath);
			// Creates the save folder and any missing parents the first time a photo is saved.
			if (!root.exists()) {
				root.mkdirs();
			}
			FileOutputStream fo = null;
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

				File f = new File(root.getAbsolutePath() + File.separator
						+ filename);			
				f.createNewFile();

				fo = new FileOutputStream(f);
				fo.write(bytes.toByteArray());
				fo.flush();
				fo.close();
				// Registering the file with the media store is best effort; the path is returned
				// even when the insert throws.
				try {
					addImageGallery(root.getAbsolutePath() + File.separator
							+ filename);
				} catch (Exception err) {
				}			

				return root.getAbsolutePath() + File.separator + filename;
			} catch (Exception err) {
				return "";
			}
			finally
			{
				if (fo != null) {
					try {
						fo.close();
					} catch (IOException e) {
					}
				}
				// Turning the drawing cache off discards the captured bitmap, so this runs only
				// after compress. Clearing the background restores the normal editing view either
				// way.
				rlsave.setDrawingCacheEnabled(false);	
				flayout.setBackgroundDrawable(null);
			}			
		} catch (Exception err) {
			Toast.makeText(this, "Couldn't save photo, it too large",Toast.LENGTH_SHORT).show();
			return "";
		}
	}

	/**
	 * Inserts a MediaStore row with the file path in DATA and the JPEG MIME type so gallery apps
	 * can list the saved file.
	 */
	private void addImageGallery(String url) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, url);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * Same capture as saveImage, but it writes to the temp photo path for sharing, replacing its
	 * previous contents. It skips the media store and returns that path, or "" on failure.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImageTmp() {	
		
		try {	        
			flayout.setBackgroundDrawable(new BitmapDrawable(mGPUImageView.getCurrent()));
			rlsave.setDrawingCacheEnabled(true);
			rlsave.setDrawingCacheQuality(RelativeLayout.DRAWING_CACHE_QUALITY_HIGH);
			Bitmap bm = rlsave.getDrawingCache();		
			FileOutputStream fo = null;
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

				File f = new File(Utils.mOriginalPhotoPath);			
				f.createNewFile();

				fo = new FileOutputStream(f);
				fo.write(bytes.toByteArray());
				fo.flush();
				fo.close();

				return Utils.mOriginalPhotoPath;
			} catch (Exception err) {
				return "";
			}
			finally
			{
				if (fo != null) {
					try {
						fo.close();
					} catch (IOException e) {
					}
				}
				rlsave.setDrawingCacheEnabled(false);	
				flayout.setBackgroundDrawable(null);
			}			
		} catch (Exception err) {
			Toast.makeText(getApplicationContext(), "Couldn't share photo, it too large",Toast.LENGTH_SHORT).show();
			return "";
		}
	}
	
	/**
	 * Removes listImage entries whose tag equals the given string. A view with no tag throws
	 * inside the try, and that entry is skipped. Views stay in flayout; callers pair this with
	 * Utils.recycleImagesFromView.
	 */
	public void removeList(String tag)
	{
		for(int i=0;i < listImage.size();i++)
		{
			try{
				if(listImage.get(i).getTag().equals(tag))
				{
					listImage.remove(i);
				}
			}
			catch(Exception ex)
			{
			}
		}
	}
	
	/**
	 * Fills llcolor with one 50 dp thumbnail per file in the "color" folder, tagged with the file
	 * name. Tapping one sets kindcolor and rebuilds the text sticker, or removes text stickers
	 * when no text has been confirmed.
	 */
	private void setColor()
	{
		int widthscreen = Utils.convertDpToPixel(50, this);
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("color");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		    try {
			    options.getClass().getField("inNativeAlloc").setBoolean(options, true);
			    } catch (Exception ignored) {
			    }
			    }
			    options.inScaled = false;
			    options.inPurgeable = true;
				options.inInputShareable = true;
			
			for (String file:listFile) {
				try
				{
					// Runs finalizers and requests garbage collection before each thumbnail
					// decode.
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
				}
				catch(Exception ex)
				{
				}
				Bitmap bm = Utils.decodeSampledBitmapFromUri("color/"+file, widthscreen,widthscreen, this);
				
				final ImageView colorView = new ImageView(this);
				colorView.setImageBitmap(bm);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthscreen,widthscreen);
				llcolor.addView(colorView,lp);
				colorView.setTag(file);
				colorView.setPadding(5, 0, 10, 5);										
				colorView.setOnClickListener( new View.OnClickListener() {
				         public void onClick(View arg0) {
				        	 try{		
				        		 rltext.setVisibility(View.GONE);
				        		 if(textContent.isEmpty())
								{
									removeList("text");
									Utils.recycleImagesFromView(flayout,"text");
								}

								else
								{
				        		 kindcolor = colorView.getTag().toString();
				        		 kindcolor = kindcolor.replace(".png", "");
				        		 // The colour comes from the file name. Example:
				        		 // "thumb_color_ff0000.png" becomes "#ff0000". The extra replace
				        		 // turns "#00ffffff" into "#ffffff".
				        		 kindcolor = "#"+kindcolor.replace("thumb_color_", "");
				        		 kindcolor = kindcolor.replace("00ffffff", "ffffff");
				        		 if(kindfont.equals(""))
				        		 {
				        			 kindfont = "font/Sweetness.ttf";
				        		 }
				        		 // The rebuild below repeats the imgok steps: drop the old "text"
				        		 // sticker, draw textContent in the chosen colour and font, cap
				        		 // its width at the screen width, and add it at (50, 150).
				        		 Typeface tf = Typeface.createFromAsset(getAssets(),kindfont);
				        		 removeList("text");
									Utils.recycleImagesFromView(flayout,"text");
									Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);
				
									PhotoView imageView = (PhotoView) ComponentFactory.create(0, DecorateImageActivity.this);
									imageView.setListener(DecorateImageActivity.this,rlcontrol,rltext,rlstickercontrol,ivBoder);
									imageView.setImage(btmp);
									if(btmp.getWidth() > widthIcon*2)
									{
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
										imageView.setLayoutParams(params);
									}
									else
									{
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(),btmp.getHeight());
										imageView.setLayoutParams(params);
									}
									imageView.setXY(50,150);
									imageView.setTag("text");
									flayout.addView(imageView);
									listImage.add(imageView);
								}
							}
							catch(Exception ex)
							{
								Toast.makeText(getApplicationContext(), "Your device don't support this color", Toast.LENGTH_SHORT).show();
							}
				         }
				    });
				
			}				
		}
	}
	
	private void setFont()
	{		
		String [] listFile = null;
		AssetManager am  = getAssets();
		try {
			listFile = am.list("font");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(listFile != null)
		{
			for (String file:listFile) {
				try
				{
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
				}
				catch(Exception ex)
				{
				}
				final TextView tView = (TextView) LayoutInflater.from(llfont.getContext()).inflate(R.layout.textitem, null)
						.findViewById(R.id.text);
				Typeface tf = Typeface.createFromAsset(getAssets(),"font/"+file);
				tView.setTypeface(tf);
				tView.setTextColor(Color.parseColor("#ffffff"));
				tView.setTextSize(50f);
				tView.setText("text");
				// The view is detached from any parent first because addView throws when a view
				// already has one.
				ViewGroup parent = (ViewGroup)tView.getParent();
				if (parent != null)
				    parent.removeView(tView);
				tView.setPadding(20, 0, 20, 0);
				tView.setTag("font/"+file);
				llfont.addView(tView);
				tView.setOnClickListener( new View.OnClickListener() {
			         public void onClick(View arg0) {
			        	 try{
			        		 rltext.setVisibility(View.GONE);
			        		 if(textContent.isEmpty())
								{
									removeList("text");
									Utils.recycleImagesFromView(flayout,"text");
								}
								else
								{
			        		 // White is the fallback when a font is chosen before any colour.
			        		 if(kindcolor.equals(""))
							 {
								 kindcolor = "#ffffff";
							 }
			        		 kindfont = tView.getTag().toString();
			        		 Typeface tf = Typeface.createFromAsset(getAssets(),kindfont);
			        		 removeList("text");
								Utils.recycleImagesFromView(flayout,"text");
								Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);
			
								PhotoView imageView = (PhotoView) ComponentFactory.create(0, DecorateImageActivity.this);
								imageView.setListener(DecorateImageActivity.this,rlcontrol,rltext,rlstickercontrol,ivBoder);
								imageView.setImage(btmp);
								if(btmp.getWidth() > widthIcon*2)
								{
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon*2,widthIcon*2*btmp.getHeight()/btmp.getWidth());
									imageView.setLayoutParams(params);
								}
								else
								{
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(),btmp.getHeight());
									imageView.setLayoutParams(params);
								}
								imageView.setXY(50,150);
								imageView.setTag("text");
								flayout.addView(imageView);
								listImage.add(imageView);
			        		 }
							}
							catch(Exception ex)
							{
								Toast.makeText(getApplicationContext(), "Your device don't support this font", Toast.LENGTH_SHORT).show();
							}
			         }
			    });
				
			}	
		}
	}
	
	/**
	 * Requests an interstitial ad when the screen is built and shows it as soon as it loads. Load
	 * failures are ignored, and setup exceptions are only printed.
	 */
	public void initAds() {
		try {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					displayInterstitial();
				}

				public void onAdFailedToLoad(int i) {			
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the interstitial only when it has finished loading; otherwise this does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) 
		{
			interstitial.show();
		}
	}
	
	/**
	 * Callback from PhotoView.OnPhotoListener; this activity takes no action on it.
	 */
	@Override
	public void onModifyPhoto(PhotoView view) {
		
	}
	
	/**
	 * Shows a non-cancelable loading dialog, applies the filter at posi through Effect2Photo in
	 * doInBackground, then dismisses the dialog. Dialog errors are ignored, so the filter is still
	 * applied if the dialog cannot be shown.
	 */
	public class Dobackground extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			try {
				
				progressDialog = new Dialog(DecorateImageActivity.this);
				// requestWindowFeature comes before setContentView because a window feature cannot
				// be requested after content is set.
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));				
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);
				progressDialog.show();				
				progressDialog.setCancelable(false);
			} catch (Exception ex) {}
		}

		@Override
		protected Void doInBackground(Void... arg0) {				
			
			Effect2Photo(posi);				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {				
							
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception ex) {}
		}
	}
	
	/**
	 * Shows the loading dialog, does nothing in doInBackground, and saves in onPostExecute. That
	 * runs on the UI thread, where saveImage can read the views. On success it sets Utils.isSave,
	 * shows a toast and opens AlbumActivity; otherwise it shows an error toast.
	 */
	class SaveImage extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			try {
				
				progressDialog = new Dialog(DecorateImageActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));				
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);
				progressDialog.show();				
				progressDialog.setCancelable(false);
			} catch (Exception ex) {}
		}

		@Override
		protected String doInBackground(Void... dataArr) {	
			return "";					
		}

		@Override
		protected void onPostExecute(String result) {	
			String savePath = saveImage();
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception ex) {}
			if (savePath != "") {
				Utils.isSave = true;
				Toast.makeText(getApplicationContext(),
						"Save successful", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent().setClass(
						DecorateImageActivity.this,
						AlbumActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(),
						"Couldn't save photo, error", Toast.LENGTH_SHORT).show();
			}
		
		}
	
	}
	
	/**
	 * Builds listComplex from R.array.effect_complex. Index 0 maps to NONE and indexes 1–7 to
	 * emboss, saturation, edge, grayscale, sharpen, invert and sepia. Entries past index 7 get no
	 * setFtype call.
	 */
	public void loadListComplex()
	{
		listComplex = new ArrayList<FilterKind>();
		
		String [] effectName = getResources().getStringArray(R.array.effect_complex);
		for(int i = 0;i < effectName.length;i++)
		{
			FilterKind fk = new FilterKind();
			fk.setName(effectName[i]);
			if(i == 0)
			{
				fk.setFtype(FilterType.NONE);
			}
			else if(i == 1)
			{
				fk.setFtype(FilterType.EMBOSS);
			}
			else if(i == 2)
			{
				fk.setFtype(FilterType.SATURATION);
			}
			else if(i == 3)
			{
				fk.setFtype(FilterType.EDGE);
			}
			else if(i == 4)
			{
				fk.setFtype(FilterType.GRAYSCALE);
			}	
			else if(i == 5)
			{
				fk.setFtype(FilterType.SHARPEN);
			}
			else if(i == 6)
			{
				fk.setFtype(FilterType.INVERT);
			}
			else if(i == 7)
			{
				fk.setFtype(FilterType.SEPIA);
			}				

			listComplex.add(fk);
		}
		
	}

	/**
	 * Builds listFilter from R.array.effect_array with a fixed index-to-type map for indexes 0–21.
	 * The array order must match both this map and the "effect" asset order for list positions to
	 * line up.
	 */
	public void loadListFilter()
	{
		listFilter = new ArrayList<FilterKind>();
		
		String [] effectName = getResources().getStringArray(R.array.effect_array);
		for(int i = 0;i < effectName.length;i++)
		{
			FilterKind fk = new FilterKind();
			fk.setName(effectName[i]);
			if(i == 0)
			{
				fk.setFtype(FilterType.NONE);
			}
			else if(i == 1)
			{
				fk.setFtype(FilterType.I_XPROII);
			}
			else if(i == 2)
			{
				fk.setFtype(FilterType.I_AMARO);
			}
			else if(i == 3)
			{
				fk.setFtype(FilterType.I_BRANNAN);
			}
			else if(i == 4)
			{
				fk.setFtype(FilterType.I_EARLYBIRD);
			}	
			else if(i == 5)
			{
				fk.setFtype(FilterType.I_HEFE);
			}
			else if(i == 6)
			{
				fk.setFtype(FilterType.I_HUDSON);
			}
			else if(i == 7)
			{
				fk.setFtype(FilterType.I_INKWELL);
			}
			else if(i == 8)
			{
				fk.setFtype(FilterType.I_LOMO);
			}	
			else if(i == 9)
			{
				fk.setFtype(FilterType.I_LORDKELVIN);
			}			
			else if(i == 10)
			{
				fk.setFtype(FilterType.I_NASHVILLE);
			}
			else if(i == 11)
			{
				fk.setFtype(FilterType.I_RISE);
			}
			else if(i == 12)
			{
				fk.setFtype(FilterType.I_SIERRA);
			}
			else if(i == 13)
			{
				fk.setFtype(FilterType.I_SUTRO);
			}	
			else if(i == 14)
			{
				fk.setFtype(FilterType.I_TOASTER);
			}
			
			else if(i == 15)
			{
				fk.setFtype(FilterType.I_VALENCIA);
			}
			else if(i == 16)
			{
				fk.setFtype(FilterType.I_WALDEN);
			}
			else if(i == 17)
			{
				fk.setFtype(FilterType.I_1977);
			}
			else if(i == 18)
			{
				fk.setFtype(FilterType.VIGNETTE);
			}
			else if(i == 19)
			{
				fk.setFtype(FilterType.TONE_CURVE);
			}	
			else if(i == 20)
			{
				fk.setFtype(FilterType.LOOKUP_AMATORKA);
			}
			else if(i == 21)
			{
				fk.setFtype(FilterType.MONOCHROME);
			}	

			listFilter.add(fk);
		}
		
	}
	
	/**
	 * Creates a new filter instance for the type, installs it as the GPU view's only filter and
	 * requests a redraw. A type with no case leaves the current filter unchanged.
	 */
	private void switchFilterTo(FilterType type, Context context) {
		
        switch (type) {
            case NONE: {
            	GPUImageFilter mFilter;
            	mFilter = new NoneFilter();
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_1977: {
            	GPUImageFilter mFilter;
            	mFilter = new IF1977Filter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_AMARO: {
            	GPUImageFilter mFilter;
            	mFilter = new IFAmaroFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_BRANNAN: {
            	GPUImageFilter mFilter;
            	mFilter = new IFBrannanFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_EARLYBIRD: {
            	GPUImageFilter mFilter;
            	mFilter = new IFEarlybirdFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_HEFE: {
            	GPUImageFilter mFilter;
            	mFilter = new IFHefeFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_HUDSON: {
            	GPUImageFilter mFilter;
            	mFilter = new IFHudsonFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_INKWELL: {
            	GPUImageFilter mFilter;
            	mFilter = new IFInkwellFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_LOMO: {
            	GPUImageFilter mFilter;
            	mFilter = new IFLomoFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_LORDKELVIN: {
            	GPUImageFilter mFilter;
            	mFilter = new IFLordKelvinFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_NASHVILLE: {
            	GPUImageFilter mFilter;
            	mFilter = new IFNashvilleFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_RISE: {
            	GPUImageFilter mFilter;
            	mFilter = new IFRiseFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_SIERRA: {
            	GPUImageFilter mFilter;
            	mFilter = new IFSierraFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_SUTRO: {
            	GPUImageFilter mFilter;
            	mFilter = new IFSutroFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case I_TOASTER: {
            	GPUImageFilter mFilter;
            	mFilter = new IFToasterFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_VALENCIA: {
            	GPUImageFilter mFilter;
            	mFilter = new IFValenciaFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_WALDEN: {
            	GPUImageFilter mFilter;
            	mFilter = new IFWaldenFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            } 
            case I_XPROII: {
            	GPUImageFilter mFilter;
            	mFilter = new IFXprollFilter(context);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case SEPIA: {
            	GPUImageFilter mFilter;
            	mFilter = new GPUImageSepiaFilter();
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            // The vignette is centred at the middle of the image (0.5, 0.5), coloured black,
            // starting at 0.3 and ending at 0.75.
            case VIGNETTE: {
            	PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
            	GPUImageFilter mFilter;
            	mFilter = new GPUImageVignetteFilter(centerPoint, new float[] {
                        0.0f, 0.0f, 0.0f
                }, 0.3f, 0.75f);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            // Reads the curves from the tone_cuver_sample raw resource each time this type is
            // chosen.
            case TONE_CURVE: {            	
                GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(
                        context.getResources().openRawResource(R.raw.tone_cuver_sample));
                GPUImageFilter mFilter;
            	mFilter = toneCurveFilter;
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            // The lookup table bitmap is decoded from resources on every selection and handed to
            // the lookup filter.
            case LOOKUP_AMATORKA: {
            	GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
                amatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
            	GPUImageFilter mFilter;
            	mFilter = amatorka;
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case MONOCHROME: {            	
            	GPUImageFilter mFilter;
            	// Monochrome at full intensity (1.0), tinted with the RGBA colour (0.6, 0.45, 0.3,
            	// 1.0).
            	mFilter = new GPUImageMonochromeFilter(1.0f,new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case EDGE: {            	
            	GPUImageFilter mFilter;
            	mFilter = new GPUImageSobelEdgeDetection();
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case GRAYSCALE: {            	
            	GPUImageFilter mFilter;
            	mFilter = new GPUImageGrayscaleFilter();
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            // Sharpen at strength 4.0.
            case SHARPEN: {            	
            	GPUImageFilter mFilter;
            	mFilter = new GPUImageSharpenFilter();
            	((GPUImageSharpenFilter)mFilter).setSharpness(4.0f);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case EMBOSS: {            	
            	GPUImageFilter mFilter;
            	mFilter = new GPUImageEmbossFilter();
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            case INVERT: {            	
            	GPUImageFilter mFilter;
            	mFilter = new GPUImageColorInvertFilter();
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
            // A saturation of 0.3, where 1.0 leaves colours unchanged and 0 is grayscale.
            case SATURATION: {            	
            	GPUImageFilter mFilter;
            	mFilter = new GPUImageSaturationFilter(0.3f);
            	mGPUImageView.setFilter(mFilter);
                mGPUImageView.requestRender();
                break;
            }
           
            default: 
            	break;
        }
    }
	
	/**
	 * Instantiates the blend class by reflection, which requires a public no-argument constructor,
	 * and sets the overlay as its second input. Any exception is printed and the method returns
	 * null.
	 */
	private GPUImageFilter createBlendFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass,Bitmap btmp) {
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
	 * Loads the banner ad into R.id.adView; any failure, such as a missing view, is ignored.
	 */
	private void bannerAds()
	{
		try{
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}	
		catch(Exception ex)
		{			
		}
	}
	
	/**
	 * Deselects every sticker by removing all children of each PhotoView in flayout. The border is
	 * their only child, so afterwards no PhotoView counts as selected and the nudge buttons find
	 * nothing.
	 */
	public void RemoveBoder()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					((PhotoView)flayout.getChildAt(i)).removeAllViews();
				}
			}catch(Exception ex)
			{			
			}
		}
	}
	
	/**
	 * ivBoder is a single view, and Android throws when a view that already has a parent is added
	 * again. It has to be detached, for example through RemoveBoder, before it can mark another
	 * sticker.
	 */
	public void AddBoder(PhotoView p)
	{
		p.addView(ivBoder);
	}
	
	/**
	 * Scans flayout in child order and rotates the first PhotoView that holds the border by -10.
	 * It stops after one, and does nothing when none is selected.
	 */
	public void RotateLeftSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						((PhotoView)flayout.getChildAt(i)).RotateView(-10.0f);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}
	
	/**
	 * Same search as RotateLeftSticker, rotating the selected sticker by +10.
	 */
	public void RotateRightSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						((PhotoView)flayout.getChildAt(i)).RotateView(10.0f);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}
	
	/**
	 * Grows the selected sticker by passing 0.1 to ZoomView; only the first bordered PhotoView is
	 * affected.
	 */
	public void ZoomInSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						((PhotoView)flayout.getChildAt(i)).ZoomView(0.1f);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}
	
	/**
	 * Shrinks the selected sticker by passing -0.1 to ZoomView.
	 */
	public void ZoomOutSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						((PhotoView)flayout.getChildAt(i)).ZoomView(-0.1f);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}
	
	/**
	 * Moves the selected sticker by -10 along the horizontal axis; does nothing without a
	 * selection.
	 */
	public void MoveLeftSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						((PhotoView)flayout.getChildAt(i)).MoveViewHorizontal(-10);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}

	/**
	 * Moves the selected sticker by +10 along the horizontal axis.
	 */
	public void MoveRightSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						((PhotoView)flayout.getChildAt(i)).MoveViewHorizontal(10);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}
	
	/**
	 * Moves the selected sticker by -10 along the vertical axis.
	 */
	public void MoveUpSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						((PhotoView)flayout.getChildAt(i)).MoveViewVertical(-10);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}

	/**
	 * Moves the selected sticker by +10 along the vertical axis.
	 */
	public void MoveDownSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						((PhotoView)flayout.getChildAt(i)).MoveViewVertical(10);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}
	
	/**
	 * Deletes the selected sticker. It hides the sticker controls, detaches the border, removes
	 * the view from flayout and drops it from listImage, so pressBack will not try to remove it
	 * again.
	 */
	public void DeleteSticker()
	{
		for(int i=0;i < flayout.getChildCount();i++)
		{
			try{
				if(flayout.getChildAt(i) instanceof PhotoView)
				{
					if(((PhotoView)flayout.getChildAt(i)).getChildCount() != 0)
					{
						rlstickercontrol.setVisibility(View.GONE);
						PhotoView pv = (PhotoView)(flayout.getChildAt(i));
						pv.removeAllViews();
						flayout.removeView(pv);
						listImage.remove(pv);
						return;
					}
				}
			}catch(Exception ex)
			{			
			}
		}
	}


	
}
