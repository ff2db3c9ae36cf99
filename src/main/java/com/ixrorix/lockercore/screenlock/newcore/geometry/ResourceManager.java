/*
 * Loads and caches lock-screen bitmaps through LockScreenResourceLoader. Skin images are requested
 * as "skin/<key>" and cached by key, and keys that fail to load are remembered so they are not
 * retried. Nine-patches are built from those cached skin bitmaps. getOrCreateBitmap separately
 * keeps scratch bitmaps by key. recycleAll recycles the cached bitmaps and empties the caches, so
 * bitmaps handed out earlier must not be drawn after it. Density and width must be set before
 * loadSkinBitmapDefault runs for them to reach the loader.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.w3c.dom.Element;

public final class ResourceManager {
	/**
	 * Maps each key to the BitmapDrawable loaded for it. Both skin loaders share this map, so an
	 * entry loaded by one is returned by the other whatever size or density it was loaded with.
	 */
	private final HashMap skinCache;
	private LockScreenResourceLoader loader;
	private final HashMap patchCache;
	private Bitmap lastBitmap;
	
	/**
	 * Keys that failed once. Both skin loaders return null for these keys without asking the
	 * loader again, and recycleAll does not clear this set.
	 */
	private final HashSet failedImages;
	/**
	 * 0 until setDefaultDensity runs; it is passed to the loader and set on every generated
	 * bitmap.
	 */
	private int density;

	/**
	 * Created lazily on the first getOrCreateBitmap call, so recycleAll must allow for null.
	 */
	private HashMap generatedBitmaps;

	private int width;

	public ResourceManager(LockScreenResourceLoader loader) {
		this.loader = loader;
		this.skinCache = new HashMap();
		this.patchCache = new HashMap();
		this.failedImages = new HashSet();
	}

	/**
	 * width and height only matter on the first successful load of a key; later calls return the
	 * cached image at its original size.
	 */
	public final Bitmap loadSkinBitmap(String key, int width, int height) {
		BitmapDrawable skinImage = null;
		if (!TextUtils.isEmpty(key)) {
			skinImage = (BitmapDrawable)this.skinCache.get(key);
			if (skinImage == null) {
				if (this.failedImages.contains(key)) {
					skinImage = null;
				}
				else {
					LockScreenResourceLoader loader = this.loader;
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder = stringBuilder.append("skin").append("/");
					stringBuilder = stringBuilder.append(key);
					String str = stringBuilder.toString();
					skinImage = loader.loadScaledBitmap(str, width, height);
					if (skinImage == null || skinImage.getBitmap() == null) {
						this.failedImages.add(key);
						Log.e("ResourceManager", "fail to load image: " + key);
						skinImage = null;
					}
					else{
						this.skinCache.put(key, skinImage);
					}
				}
			}
		}

		Bitmap bitmap = null;
		if(skinImage != null){
			bitmap = skinImage.getBitmap();
		}
		return bitmap;
	}

	/**
	 * Returns the cached bitmap for the key when it has exactly the requested size; otherwise
	 * creates a new bitmap (at least as large as a smaller cached one) and caches it under the key.
	 * 
	 * @param width requested bitmap width
	 * @param height requested bitmap height
	 * @param key cache key of the bitmap
	 * @return result bitmap
	 */
	public final Bitmap getOrCreateBitmap(int width, int height, String key) {
		if (this.generatedBitmaps == null)
			this.generatedBitmaps = new HashMap();
		Bitmap cacheBitmap = (Bitmap)this.generatedBitmaps.get(key);
		// Trace with a cached 100x100 bitmap: a 100x100 request returns it; an 80x80 request falls
		// through and replaces it with a new 80x80 bitmap; a 120x50 request takes the else branch
		// and grows to 120x100.
		if (cacheBitmap != null && cacheBitmap.getHeight() >= height && cacheBitmap.getWidth() >= width) {
			if (cacheBitmap != null && cacheBitmap.getHeight() == height && cacheBitmap.getWidth() == width)
				return cacheBitmap;
		} else if (cacheBitmap != null) {
			int cacheBitmapWidth = cacheBitmap.getWidth();
			int cacheBitmapHeight = cacheBitmap.getHeight();
			width = Math.max(cacheBitmapWidth, width);
			height = Math.max(cacheBitmapHeight, height);
			// The replaced bitmap is recycled here only on API level 14; on other levels it is
			// simply dropped from the map.
			if (Build.VERSION.SDK_INT == 14 && !cacheBitmap.isRecycled())
				cacheBitmap.recycle();
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setDensity(this.density);
		this.generatedBitmaps.put(key, bitmap);
		// Tracks the newest generated bitmap so that recycleAll can recycle it even after its map
		// entry has been replaced.
		this.lastBitmap = bitmap;
		return bitmap;
	}

	public final Bitmap getSkinBitmap(String key) {
		// Skips every cache: each call goes straight to the loader's activity-icon lookup.
		BitmapDrawable skinImage = this.loader.loadActivityIcon(key);
		Bitmap bitmap = null;
		if(skinImage != null){
			bitmap = skinImage.getBitmap();
		}
		return bitmap;
	}

	public final Bitmap loadSkinBitmapDefault(String key) {
		BitmapDrawable skinImage = null;
		if (!TextUtils.isEmpty(key)) {
			skinImage = (BitmapDrawable)this.skinCache.get(key);
			if (skinImage == null) {
				if (this.failedImages.contains(key)) {
					skinImage = null;
				}
				else {
					LockScreenResourceLoader loader = this.loader;
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder = stringBuilder.append("skin").append("/");
					stringBuilder = stringBuilder.append(key);
					String str = stringBuilder.toString();
					// Unlike loadSkinBitmap, this passes the stored density and width to the
					// loader instead of a target size.
					BitmapDrawable image = loader.loadBitmap(str, this.density, this.width);
					if (image == null || image.getBitmap() == null) {
						this.failedImages.add(key);
						Log.e("ResourceManager", "fail to load image: " + key);
						skinImage = null;
					}
					else{
						this.skinCache.put(key, image);
						skinImage = image;
					}
				}
			}
		}

		Bitmap bitmap = null;
		if(skinImage != null){
			bitmap = skinImage.getBitmap();
		}
		return bitmap;
	}

	/**
	 * Only bitmaps that carry a nine-patch chunk are wrapped and cached. Other keys return null on
	 * each call, although their bitmap stays in skinCache.
	 */
	public final NinePatch getNinePatch(String key) {
		NinePatch patch = (NinePatch)this.patchCache.get(key);
		if (patch == null) {
			Bitmap bitmap = loadSkinBitmapDefault(key);
			if ((bitmap != null) && (bitmap.getNinePatchChunk() != null)) {
				byte[] ninePatchChunk = bitmap.getNinePatchChunk();
				NinePatch ninePatch = new NinePatch(bitmap, ninePatchChunk, null);
				patch = ninePatch;
				this.patchCache.put(key, patch);
			}
		}
		return patch;
	}
	
	public final void recycleAll() {
		Iterator skinIterator = this.skinCache.values().iterator();
		while (skinIterator.hasNext()) {
			Object next;
			try {
				next = skinIterator.next();
			} catch (Exception exception) {
				exception.printStackTrace();
				break;
			}
			BitmapDrawable skinImage = (BitmapDrawable)next;
			// The loop stops at the first drawable without a bitmap, so drawables after it in
			// iteration order are not recycled.
			if (skinImage.getBitmap() == null)
				break;
			skinImage.getBitmap().recycle();
		}
		if (this.generatedBitmaps != null){
			Iterator bitmapIterator = this.generatedBitmaps.values().iterator();
			while (bitmapIterator.hasNext()) {
				Bitmap bitmap;
				try {
					bitmap = (Bitmap)bitmapIterator.next();
				} catch (Exception exception) {
					exception.printStackTrace();
					break;
				}
				if (bitmap.isRecycled())
					continue;
				bitmap.recycle();
			}
			this.generatedBitmaps.clear();
		}
		// lastBitmap is usually also in generatedBitmaps and already recycled above, hence the
		// isRecycled check.
		if (this.lastBitmap != null){
			if (!this.lastBitmap.isRecycled())
				this.lastBitmap.recycle();
			this.lastBitmap = null;
		}
		// Caches are cleared only after their bitmaps are recycled. failedImages is kept, so keys
		// that failed stay failed.
		this.skinCache.clear();
		this.patchCache.clear();
	}

	public final Element loadLayoutXml(boolean bool) {
		return this.loader.loadManifest(bool);
	}

	public final void setDefaultDensity() {
		// Sets the density used for the loader and for new generated bitmaps; this is the only
		// place the class assigns a density.
		this.density = 240;
	}

	public final int getDensity() {
		return this.density;
	}

	/**
	 * Used only by loadSkinBitmapDefault when it calls the loader.
	 */
	public final void setWidth(int width) {
		this.width = width;
	}
}
