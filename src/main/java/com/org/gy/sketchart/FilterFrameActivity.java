/*
 * Lets the user apply sketch-style effects to the bitmap held in MainActivity.originalImage, then
 * save or share the result. When the activity is created, it builds a strip of 250x250 previews,
 * one per effect. Tapping a preview first clears the last result through recycleStuff. It then
 * filters the full-size image on a worker thread and posts the bitmap back to the ImageView. The
 * spinner's visibility marks that work as busy. The result is kept in finalImage, which the save
 * and share menu items write out as a JPEG under the public Pictures folder before asking the
 * media scanner to index it.
 */
package com.org.gy.sketchart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.EdgeFilter;
import com.jabistudio.androidjhlabs.filter.EmbossFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.LaplaceFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.org.gy.sketchart.adapter.EffectContainer;
import com.org.gy.sketchart.adapter.EffectsListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FilterFrameActivity extends Activity {
	/**
	 * Result of the BitmapFilter effects (ids 1 to 4); it stays null for the pixel-array effects,
	 * and the worker uses that null to pick which result to build.
	 */
	private Bitmap ragnar;
	/**
	 * Taken from MainActivity's static field, not copied; onCreate reads its size at once, so it
	 * must be set before this activity starts.
	 */
	private Bitmap originalImage;
	/**
	 * Bitmap built from the filtered int array for ids 5 to 8 and for the unfiltered id 100.
	 */
	private Bitmap filteredBitmap; 
	private static String TAG = "PencilSketchArt";
	static final int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * Full-size dimensions used to read the flat ARGB array row by row, so width times height must
	 * match its length.
	 */
	private int mImageWidth;
	private int mImageHeight;
	
	private TextView theSpinner;
	private ImageView imgPlaceholder;

	/**
	 * Whatever the last finished effect put on screen: the same object as ragnar or
	 * filteredBitmap. It is null from a tap until the worker's post runs, which is how save and
	 * share know nothing is ready.
	 */
	private Bitmap finalImage;
	/**
	 * File written by the last successful save; createShareIntent clears it first so a failed save
	 * can be detected.
	 */
	private File mediaF;
	private final static int MEDIA_TYPE_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		//AdRequest
		AdView mAdView = findViewById(R.id.adViewMob);		
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	
		originalImage = MainActivity.originalImage;
	
		mImageHeight = originalImage.getHeight();
		mImageWidth = originalImage.getWidth();

		imgPlaceholder = findViewById(R.id.imgTest);
		
		imgPlaceholder.setImageBitmap(originalImage);
		theSpinner = findViewById(R.id.sucker);
		HorizontialListView horizontalListView = findViewById(R.id.listViewImgEffects);
		// Every preview is rendered here on the UI thread before the list is shown.
		List<EffectContainer>listaEffectos = generarListaEffectosFree();
				
		
		EffectsListAdapter adapter = new EffectsListAdapter(listaEffectos, getApplicationContext());
		horizontalListView.setAdapter(adapter);
		
		horizontalListView.setOnItemClickListener(
			    new AdapterView.OnItemClickListener() {
			        @Override
			        public void onItemClick(
			        		final AdapterView<?> parent, View view, final int pos, long id) {
			        // Runs the filter off the UI thread; only the post below touches views, and it
			        // hides the spinner shown here. Taps while it shows are ignored. recycleStuff
			        // nulls both fields first, which the worker's ragnar test relies on.
			        if (theSpinner.getVisibility() == View.VISIBLE) {
			        	return;
			        }
			        // Puts the original back on screen before recycling, so the ImageView never
			        // keeps a recycled bitmap.
			        recycleStuff();
			        if (originalImage != null) {
			        	 showSpinner();
				 		new Thread(new Runnable() {						
							public void run() {
								// The tapped EffectContainer; its id picks the case below, so ids
								// here must match those given in generarListaEffectosFree.
								EffectContainer actual = (EffectContainer) parent
										.getItemAtPosition(pos);							
								// Full-size ARGB pixels of the original; ids 5 to 8 pass each
								// filter's output to the next, and the other ids leave it as is.
								int [] src = AndroidUtils.bitmapToIntArray(originalImage);
								
								switch (actual.getEffectId()) {
								case 1:
									ragnar = BitmapFilter.changeStyle(originalImage, 17);
									break;
								// Ids 2 to 4 run a first style pass and then the same style 17
								// pass as id 1.
								case 2:
									ragnar = BitmapFilter.changeStyle(originalImage, 12);
									ragnar = BitmapFilter.changeStyle(ragnar, 17);
									break;
								case 3:
									ragnar = BitmapFilter.changeStyle(originalImage, 6, 3);
									ragnar = BitmapFilter.changeStyle(ragnar, 17);
									break;
								case 4:
									ragnar = BitmapFilter.changeStyle(originalImage, 6, 5);
									ragnar = BitmapFilter.changeStyle(ragnar, 17);
									break;
								case 5:
									EdgeFilter edge = new EdgeFilter();				
									src = edge.filter(src, mImageWidth ,mImageHeight);
									InvertFilter invert = new InvertFilter();								
									src = invert.filter(src, mImageWidth ,mImageHeight);							 
									break;
								case 6:	    
									EmbossFilter emb = new EmbossFilter();
									src = emb.filter(src,mImageWidth ,mImageHeight);
								    break;
								case 7:
									LaplaceFilter laplace = new LaplaceFilter();							    
									src = laplace.filter(src,mImageWidth ,mImageHeight);
									ContrastFilter contrast = new ContrastFilter();
									contrast.setBrightness(30f);
									src = contrast.filter(src,mImageWidth ,mImageHeight);
									break;
								case 8:
									EdgeFilter edge2 = new EdgeFilter();
									src = edge2.filter(src,mImageWidth ,mImageHeight);													
									break;
								default:
									break;
								}
								
								// A null ragnar selects the pixel-array path; recycleStuff cleared
								// ragnar before the thread started. For id 100,
								// src is still the original pixels, so the result is an unfiltered
								// copy.
								if (ragnar == null) {
									// Copies the int array into a new ARGB_8888 bitmap at the
									// original's width and height.
									filteredBitmap = Bitmap.createBitmap(src, mImageWidth, mImageHeight, Config.ARGB_8888);
								}
								// View updates must happen on the UI thread, so the result is
								// handed over through the ImageView's message queue.
								imgPlaceholder.post(new Runnable() {
									public void run() {
										 if (ragnar!=null) {
											 finalImage=ragnar;
									     	 imgPlaceholder.setImageBitmap(finalImage);									    	 								
											 }
								        	 else {
								        		 finalImage = filteredBitmap;
								        		 imgPlaceholder.setImageBitmap(filteredBitmap);
								        	 } 
								         // Hiding the spinner is what lets the next tap through
								         // the visibility check.
								         closeSpinner(); 
									}
								});
								
							}
						}).start();
					}else{
						// Shown when there is no source image.
						Toast.makeText(
								getApplicationContext(),
								R.string.select_img, Toast.LENGTH_SHORT).show();
					} 
			        }
			    });
	}
	
	private void recycleStuff(){
		// No view or save may use the bitmaps recycled below.
		imgPlaceholder.setImageBitmap(originalImage);
		finalImage = null;
		// The isRecycled test keeps a bitmap from being recycled twice; a field is set to null
		// only when it is recycled here.
		if(filteredBitmap != null && !filteredBitmap.isRecycled()){
			filteredBitmap.recycle();
			filteredBitmap = null;
		}
		
		if(ragnar != null && !ragnar.isRecycled()){
			ragnar.recycle();
			ragnar = null;
		}
	}
	
	/**
	 * Ids match the switch in onItemClick, but the list order is the display order: position 0
	 * holds id 100, position 3 holds id 5. Each preview starts from the original scaled to a
	 * square, whatever its aspect ratio.
	 */
	private List<EffectContainer> generarListaEffectosFree(){
		List<EffectContainer> listaEffectos = new ArrayList<EffectContainer>();
		
			int wi = 250;
			int hi= 250;
			Bitmap resized = Bitmap.createScaledBitmap(originalImage, wi,hi, true);
			EffectContainer simple = new EffectContainer(1, R.string.simple);			
			simple.setPreview(BitmapFilter.changeStyle(resized, 17));			
			
			EffectContainer light = new EffectContainer(2, R.string.light);			
			// resized now refers to the styled copy, and the recycle below releases it once its
			// preview exists.
			resized = BitmapFilter.changeStyle(resized, 12);		
			light.setPreview(BitmapFilter.changeStyle(resized, 17));
			resized.recycle();
			
			// Scaled again because the previous resized bitmap was just recycled.
			resized = Bitmap.createScaledBitmap(originalImage, wi,hi, true);
			EffectContainer pixels1 = new EffectContainer(3, R.string.pixels1);			
			resized = BitmapFilter.changeStyle(resized, 6, 3);
			pixels1.setPreview(BitmapFilter.changeStyle(resized, 17));
			resized.recycle();
			
			resized = Bitmap.createScaledBitmap(originalImage, wi,hi, true);
			EffectContainer pixels2 = new EffectContainer(4, R.string.pixels2);	
			resized = BitmapFilter.changeStyle(resized, 6, 5);
			pixels2.setPreview(BitmapFilter.changeStyle(resized, 17));
			resized.recycle();
			// The previews for effects 5 to 8 each start again from the plain scaled original.
			resized = Bitmap.createScaledBitmap(originalImage, wi,hi, true);
			int [] src = AndroidUtils.bitmapToIntArray(resized);
			
			EffectContainer colors = new EffectContainer(5, R.string.colour);
			EdgeFilter edge = new EdgeFilter();		
			src = edge.filter(src, wi ,hi);
			InvertFilter invert = new InvertFilter();
			src = invert.filter(src, wi ,hi);						 
			colors.setPreview(Bitmap.createBitmap(src, wi, hi, Config.ARGB_8888));
			
			EffectContainer chrome = new EffectContainer(6, R.string.chrome);
			// Pixels are re-read from resized so this preview does not build on the edge and
			// invert output above.
			src = AndroidUtils.bitmapToIntArray(resized);
			EmbossFilter emb = new EmbossFilter();
			src = emb.filter(src, wi ,hi);
		    chrome.setPreview(Bitmap.createBitmap(src, wi, hi, Config.ARGB_8888));
		    
		    EffectContainer bwsketch = new EffectContainer(7, R.string.bwsketch);
		    src = AndroidUtils.bitmapToIntArray(resized);
		    LaplaceFilter laplace = new LaplaceFilter();
			src = laplace.filter(src, wi ,hi);
			ContrastFilter contrast = new ContrastFilter();
				contrast.setBrightness(30f);
				src = contrast.filter(src, wi ,hi);
			bwsketch.setPreview(Bitmap.createBitmap(src, wi, hi, Config.ARGB_8888));
			
			EffectContainer bwcolors = new EffectContainer(8, R.string.bwcolor);
			src = AndroidUtils.bitmapToIntArray(resized);
			EdgeFilter edge2 = new EdgeFilter();
			src = edge2.filter(src, wi ,hi);	
			bwcolors.setPreview(Bitmap.createBitmap(src, wi, hi, Config.ARGB_8888));
				    
			// No case in the switch matches 100, so choosing it shows the original pixels.
			EffectContainer nofilter = new EffectContainer(100, R.string.nosketch);
			nofilter.setPreview(BitmapFactory.decodeResource(getResources(), R.drawable.no_filter));
			//Adding to list			
			listaEffectos.add(nofilter);			
			listaEffectos.add(simple);
			listaEffectos.add(light);
			listaEffectos.add(colors);
			listaEffectos.add(bwsketch);
			listaEffectos.add(bwcolors);
			listaEffectos.add(pixels1);		
			listaEffectos.add(pixels2);
			listaEffectos.add(chrome);	
			// Safe to release only now, after all four array previews have read from it.
			resized.recycle();
			return listaEffectos;
	}
	
	/** Create a File for saving an image */
	private static File getOutputMediaFile(int type) {
		File mediaFile=null;
	    
	    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
	              Environment.DIRECTORY_PICTURES), TAG);
	 
	    // Create the storage directory if it does not exist
	    if (! mediaStorageDir.exists()){
	        if (! mediaStorageDir.mkdirs()){
	            Log.d(TAG, "failed to create directory");
	            return null;
	        }
	    }
	    // Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    if (type == MEDIA_TYPE_IMAGE){
	       mediaFile = new File(mediaStorageDir.getPath() + File.separator +
	            "IMG_"+ timeStamp + ".jpg");
	    } 
	    return mediaFile;
	} 

	/**
	 * Needs finalImage to be non-null, and both callers check this. The JPEG is written at quality
	 * 100. Any exception is logged and leaves mediaF unchanged, so callers see the failure only
	 * through mediaF.
	 */
	private void saveImageToLocal(boolean showMessage){
		File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
	    if (pictureFile == null){
	        Log.d(TAG, "Error creating media file, check storage permissions");
	        return;
	    } 

	    try {
	        FileOutputStream fos = new FileOutputStream(pictureFile);
	        finalImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        fos.flush();
	        fos.close();
	        if(showMessage){
	        	Toast.makeText(getApplicationContext(), R.string.img_saved, Toast.LENGTH_SHORT).show();	        	
	        }
	        // Set only after the stream is closed without error.
	        mediaF= pictureFile;
	        galleryAddPic();
	    } catch (Exception e) {
	        Log.d(TAG, "File not found: " + e.getMessage());
	    }  	
	}
	
	/**
	 * Tells the media scanner about mediaF so gallery apps list the new picture.
	 */
	private void galleryAddPic() {
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);	    
	    Uri contentUri = Uri.fromFile(mediaF);
	    mediaScanIntent.setData(contentUri);
	    sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * The label's visibility also serves as the busy flag checked in onItemClick.
	 */
	private void showSpinner() {
		theSpinner.setVisibility(View.VISIBLE);
		setProgressBarIndeterminateVisibility(true);
	}

	private void closeSpinner() {
		theSpinner.setVisibility(View.INVISIBLE);
		setProgressBarIndeterminateVisibility(false);
	}	
	 @Override
	    public void onPause() {
	        super.onPause();	        
	    }		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	        case R.id.saveImg:
	        	// finalImage is null until an effect has finished, so the user is asked to apply
	        	// one first.
	        	if(finalImage!= null){
	        		saveImageToLocal(true); 
	        	}else{
	        		Toast.makeText(getApplicationContext(), R.string.modify_first	, Toast.LENGTH_SHORT).show();	
	        	}        		       	
	            return true;
	        case R.id.shareImg:	 
	        	if(finalImage!= null){
	        		// Passes showMessage false, so sharing saves without showing the saved toast.
	        		createShareIntent("image/*", "Hello",false);	        		
	        	}else{
	        		Toast.makeText(getApplicationContext(), R.string.modify_first	, Toast.LENGTH_SHORT).show();	
	        	}        	
	        	return true;
	        	
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Saves first so that mediaF names the file being shared; shares nothing if the save fails.
	 */
	private void createShareIntent(String type, String caption, boolean showMessage) { 
		mediaF = null;
		saveImageToLocal(showMessage);
		if (mediaF == null) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(type);
		
		// The stream extra points at the JPEG just written, as a file Uri.
		Uri uri = Uri.fromFile(mediaF);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share to"));
		
	}
}
