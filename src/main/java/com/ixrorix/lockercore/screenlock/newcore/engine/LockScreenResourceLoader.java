/*
 * Loads a lock-screen theme through the theme context that ThemeManager supplies, and holds static
 * helpers for the rest of the engine. Manifest and image lookups try the theme's assets first and
 * fall back to a raw resource named after the file. loadManifest accepts only a root tag of
 * Lockscreen. The static methods walk DOM children, read typed attributes with defaults, write
 * values into a BindingContext, and do small geometry and number formatting.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.newcore.geometry.Vector2D;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.theme.decoder.ThemeDecoder;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 锁屏资源加载类
 * 
 */
public final class LockScreenResourceLoader {

	private static LockScreenResourceLoader instance = null;
	private Context themeContext = null;

	/**
	 * The application context is used only to reach ThemeManager. Every later load reads from the
	 * theme context, not from the caller's context.
	 */
	public LockScreenResourceLoader(Context context) {
		ThemeManager tm = ThemeManager.getInstance(context.getApplicationContext());
		themeContext = tm.getThemeContext();
	}

	/**
	 * The tag check is case-sensitive. A parse failure or any other root tag gives null, so
	 * callers must check for null.
	 */
	public Element loadManifest(boolean fromZipFile) {
		Element manifestNode = parseManifest("skin/manifest.xml", fromZipFile);
		if (manifestNode == null) {
			return null;
		}
		String manifestString = manifestNode.getNodeName();
		Log.i("LockScreenResourceLoader", manifestString);
		if (!manifestString.equals("Lockscreen")) {
			return null;
		}
		return manifestNode;
	}

	/**
	 * 遍历子节点
	 */
	public static void forEachChild(Element parent, String tagName, ElementVisitor visitor) {
		NodeList childNodes = parent.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			// A null tagName visits every element child. Non-element nodes are skipped, and only
			// direct children are visited, in document order.
			if (tagName == null || TextUtils.equals(childNode.getNodeName(), tagName)) {
				visitor.visit((Element) childNode);
			}
		}
	}

	/**
	 * The value goes through a NumberVariable bound to name with no prefix, while strings go
	 * through PrefValue; both write into globalMap.
	 */
	public static void applyNumber(String name, BindingContext globalMap, Double value) {
		NumberVariable dv = new NumberVariable(null, name, globalMap);
		dv.setOrClear(value);

	}

	public static void applyString(String name, BindingContext globalMap, String value) {
		applyValue(null, name, globalMap, value);
	}

	public static void applyValue(String prefix, String name, BindingContext globalMap,
			String value) {
		PrefValue pv = new PrefValue(prefix, name, globalMap);
		pv.setValue(value);

	}

	/**
	 * A missing, empty or non-integer attribute yields defaultValue. "12" gives 12, while "1.5"
	 * prints a stack trace and returns the default.
	 */
	public static int getIntAttribute(Element node, String attrName, int defaultValue) {
		int value = defaultValue;
		try {
			String attrValue = node.getAttribute(attrName);
			if (attrValue != null && !TextUtils.isEmpty(attrValue)) {

				value = Integer.parseInt(attrValue);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;

	}

	/**
	 * Unlike getIntAttribute, a non-numeric value is not caught here, so the NumberFormatException
	 * from Float.parseFloat reaches the caller. A missing or empty attribute returns defaultValue.
	 */
	public static float getFloatAttribute(Element node, String attrName, float defaultValue) {
		float value = defaultValue;
		String attrValue = node.getAttribute(attrName);
		if (attrValue != null && !TextUtils.isEmpty(attrValue)) {
			value = Float.parseFloat(attrValue);
		}
		return value;

	}

	/**
	 * The tag is matched ignoring case, so "normalstate" finds NormalState. A null parent or no
	 * match gives null.
	 */
	public static Element getChildElement(Element parent, String tagName) {
		if (parent == null) {
			return null;
		}
		NodeList childNodes = parent.getChildNodes();
		int len = childNodes.getLength();
		for (int i = 0; i < len; i++) {
			Node node = childNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equalsIgnoreCase(tagName)) {
					return (Element) node;
				}
			}
		}
		return null;
	}

	/**
	 * With fromZipFile set, the XML comes from the raw resource named security, is decrypted by
	 * ThemeDecoder and is parsed as UTF-8 bytes; filename is not used. Otherwise the asset file is
	 * tried first, then the raw resource derived from filename. Any failure ends with a printed
	 * exception and a null return.
	 */
	private Element parseManifest(String filename, boolean fromZipFile) {
		Element element = null;
		try {
			AssetManager am = themeContext.getAssets();
			Resources res = themeContext.getResources();
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = null;
			if (fromZipFile) {
				int id = AppUtils.getResourceId(
						ThemeManager.getInstance(themeContext).getThemeContext(), "raw",
						"security");
				InputStream inputStream = ThemeManager.getInstance(themeContext).getThemeContext()
						.getResources().openRawResource(id);
				String security = ThemeDecoder.decrypt(inputStream, "gotheme");
				ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
						security.getBytes("UTF-8"));
				document = builder.parse(arrayInputStream);
			} else {
				try {
					document = builder.parse(am.open(filename));
				} catch (IOException e) {
					e.printStackTrace();
					document = null;
				}
				// Only an IOException while opening or reading the asset leads to this fallback. A
				// malformed asset file raises a parse error, which skips straight to the outer
				// catch.
				if (document == null) {
					try {
						document = builder.parse(res.openRawResource(getRawResourceId(filename,
								themeContext)));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			element = document.getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return element;

	}

	/**
	 * The resource name is the text between the first '/' and the first '.'. So
	 * "skin/manifest.xml" becomes raw/manifest and "bg.png" becomes bg. getIdentifier returns 0
	 * when no such resource exists.
	 */
	private static int getRawResourceId(String filename, Context context) {
		int pos = filename.indexOf('/');
		String resName = filename.substring(pos + 1, filename.indexOf('.'));
		String resPath = context.getPackageName() + ":raw/" + resName;
		return context.getResources().getIdentifier(resPath, null, null);
	}

	/**
	 * BitmapFactory scales from scrDensity to screenDensity while decoding, so going from 240 to
	 * 480 doubles each side. Any failure, including running out of memory, is logged and yields
	 * null.
	 */
	public final BitmapDrawable loadBitmap(String bitmapPath, int scrDensity, int screenDensity) {
		BitmapDrawable drawable = null;
		if (bitmapPath != null) {
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inDensity = scrDensity;
				opts.inTargetDensity = screenDensity;
				Bitmap b = decodeAndClose(bitmapPath, opts);
				drawable = new BitmapDrawable(themeContext.getResources(), b);
			} catch (Resources.NotFoundException e) {
				Log.d("ScriptInflate", "getDrawable() " + bitmapPath + " NotFoundException");
			} catch (OutOfMemoryError e) {
				Log.d("ScriptInflate", "getDrawable() " + bitmapPath + " OutOfMemoryError");
			} catch (Exception e) {
				Log.d("ScriptInflate", "getDrawable()" + bitmapPath + " has Exception");
			}
		}
		return drawable;
	}

	/**
	 * Each axis is scaled on its own. A 100x50 image asked for at 200x200 is stretched by 2 across
	 * and 4 down and loses its aspect ratio. Failures are logged and give null.
	 */
	public final BitmapDrawable loadScaledBitmap(String bitmapPath, int width, int height) {
		BitmapDrawable result = null;
		if (bitmapPath != null) {
			try {
				Bitmap b = decodeAndClose(bitmapPath, null);
				Bitmap b1 = null;
				Matrix m = new Matrix();
				float scaleX = (float) width / b.getWidth();
				float scaleY = (float) height / b.getHeight();
				m.postScale(scaleX, scaleY);
				b1 = Bitmap
						.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
				result = new BitmapDrawable(themeContext.getResources(), b1);
			} catch (Resources.NotFoundException e) {
				Log.d("ScriptInflate", "getDrawable() " + bitmapPath + " NotFoundException");
			} catch (OutOfMemoryError e) {
				Log.d("ScriptInflate", "getDrawable() " + bitmapPath + " OutOfMemoryError");
			} catch (Exception e) {
				Log.d("ScriptInflate", "getDrawable()" + bitmapPath + " has Exception");
			}
		}
		return result;

	}

	// 根据"包名，类名"这样格式的字符串返回该Activity的图标
	public final BitmapDrawable loadActivityIcon(String packageName_activityName) {
		// The argument is expected as "package,activity": the text before the first comma is the
		// package and the rest is the class. A null result means the activity did not resolve or
		// its package's resources were not found.
		int i = packageName_activityName.indexOf(',');
		int j = packageName_activityName.length();
		String packageName = packageName_activityName.substring(0, i);
		String activityName = packageName_activityName.substring(i + 1, j);
		Intent intent = new Intent();
		intent.setClassName(packageName, activityName);
		ResolveInfo resolveInfo = themeContext.getPackageManager().resolveActivity(intent, 0);
		if (resolveInfo == null) {
			return null;
		}
		int iconID = resolveInfo.getIconResource();
		BitmapDrawable result = null;
		try {
			PackageManager mgr = themeContext.getPackageManager();
			// The icon id belongs to the target package, so it must be read from that package's
			// Resources and then rewrapped with the theme's resources.
			Resources res = mgr.getResourcesForApplication(resolveInfo.activityInfo.packageName);
			BitmapDrawable b = (BitmapDrawable) res.getDrawable(iconID);
			result = new BitmapDrawable(themeContext.getResources(), b.getBitmap());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** Decodes the bitmap at bitmapPath and closes its stream, also when decoding throws. */
	private Bitmap decodeAndClose(String bitmapPath, BitmapFactory.Options opts) throws IOException {
		InputStream stream = openStream(themeContext, bitmapPath);
		try {
			return BitmapFactory.decodeStream(stream, null, opts);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	private static InputStream openStream(Context context, String imgPath) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(imgPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (inputStream == null) {
			try {
				inputStream = context.getResources()
						.openRawResource(getRawResourceId(imgPath, context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inputStream;
	}

	// 求两点间的距离
	/*
	 * a,b 是两个点
	 * isExact 为 false 时不开根号，返回距离平方
	 */
	public static double distance(Vector2D a, Vector2D b, boolean isExact) {
		// With isExact false, the points (0,0) and (3,4) give 25 rather than 5. That is enough for
		// comparing distances.
		double dx = a.x - b.x;
		double dy = a.y - b.y;
		double distSqr = dx * dx + dy * dy;
		return isExact ? Math.sqrt(distSqr) : distSqr;
	}

	/**
	 * ratio is the dot product of ab and ap divided by |ab|², so 0 means a and 1 means b. For
	 * example, a=(0,0), b=(10,0) and point=(4,3) give 0.4 and return (4,0). Outside the segment
	 * the method returns null, or, with limitNearest, the a or b instance itself.
	 */
	public static Vector2D projectPoint(Vector2D a, Vector2D b, Vector2D point, boolean limitNearest) {
		// vector between start and end (line)
		Vector2D ab = b.subtract(a);
		Vector2D ap = point.subtract(a);

		// apply vector projection
		double ratio = (ab.x * ap.x + ab.y * ap.y) / distance(a, b, false);

		if ((ratio < 0 || ratio > 1) == true) {
			if (!limitNearest) {
				return null;
			}
			return ratio < 0 ? a : b;
		} else {
			ab.x *= ratio;
			ab.y *= ratio;
			ab.x += a.x;
			ab.y += a.y;
		}

		return ab;
	}

	/**
	 * 3.0 prints as "3" and 2.5 stays "2.5". Exponent forms such as "1.0E10" don't end in ".0" and
	 * are kept as they are.
	 */
	public static String formatDouble(double value) {
		String str = String.valueOf(value);
		if (str.endsWith(".0")) {
			str = str.substring(0, str.length() - 2);
		}
		return str;
	}
}
