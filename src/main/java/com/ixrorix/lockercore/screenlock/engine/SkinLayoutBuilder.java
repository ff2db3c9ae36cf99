/*
 * Reads the current theme's lock-screen XML and turns it into views, animation keyframes and
 * page-flip objects, placing the views in the content, background and flip containers given to the
 * constructor. The constructor stores the containers, callbacks and screen size. loadLayout then
 * asks loadRootElement for the document root and passes it to parseElement. parseElement chooses a
 * branch by tag name, recurses into child elements and links each child to its parent according to
 * both of their runtime types. Elements that get animations are collected by registerItem and
 * advanced by invalidateDirtyItems; release drops them and frees the background bitmap.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorix.lockercore.screenlock.component.ButtonComponent;
import com.ixrorix.lockercore.screenlock.component.CarouselWidget;
import com.ixrorix.lockercore.screenlock.component.DialWidget;
import com.ixrorix.lockercore.screenlock.component.LockScreenHost;
import com.ixrorix.lockercore.screenlock.component.LockView;
import com.ixrorix.lockercore.screenlock.component.TextComponent;
import com.ixrorix.lockercore.screenlock.engine.CommandException;
import com.ixrorix.lockercore.screenlock.engine.DimensionValue;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingDataUtil;
import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.theme.decoder.ThemeDecoder;
import com.ixrorix.lockercore.screenlock.transition.PageFlipTransitionView;
import com.ixrorix.lockercore.screenlock.util.AppUtils;
import com.ixrorix.lockercore.screenlock.util.DateFormatUtils;
import com.ixrorix.lockercore.screenlock.util.DensityUtil;
import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;
import com.ixrorix.lockercore.screenlock.util.ScreenUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 解析皮肤XML并构建锁屏界面元素的工具类
 */
public final class SkinLayoutBuilder
{
	/**
	 * 屏幕的高
	 */
	public int screenHeight;

	/**
	 * 屏幕的宽
	 */
	public int screenWidth;

	/**
	 * 状态栏的高度，非全屏时背景高度要减去它
	 */
	public static int statusBarHeight = 25;
	
	/**
	 * 界面的上下文引用
	 */
	private Context context = null;

	/**
	 * Receives the PageFlipTransitionView built for a FlipPage tag; release sets it to null.
	 */
	private ViewGroup flipContainer = null;

	/**
	 * 放置界面元素的容器
	 */
	private ViewGroup contentContainer = null;

	/**
	 * 放置背景的容器
	 */
	private ViewGroup backgroundContainer = null;
	
	/**
	 * Receives the LabelConfig built from the Screen tag through setFrameRate; it is called
	 * without a null check, so a layout containing Screen needs a non-null callback.
	 */
	private LockScreenController screenCallback = null;
	
	/**
	 * Each Unlocker PageNode is passed to addPage when this is non-null, and attachView links a
	 * PageNode to a nested flip view.
	 */
	private PageFlipController lockerCallback = null;

	/**
	 * 带有动画、需要逐帧刷新的元素
	 */
	private ArrayList invalidatableItems = null;

	/**
	 * 主题管理，用于读取主题的资源、字符串和颜色
	 */
	private ThemeManager themeManager = null;

	ArrayList items = null;

	/**
	 * parseElement hands every element or keyframe to this listener together with a code and the
	 * flags returned by AppUtils.parseValue; it is used without a null check, so the constructor
	 * must receive a non-null listener.
	 */
	private ItemChangeListener listener = null;

	/**
	 * Read once in the constructor; the first Alarm tag that finds a numeric value writes the
	 * formatted text back here, so the conversion happens at most once per builder.
	 */
	private String nextAlarm = null;

	/**
	 * 当前界面的索引
	 */
	public int pageIndex = 0;

	
	private String themeTag = null;
	
	/**
	 * Incremented before each lookup in customIntents, so the first Intent tag with custom="true"
	 * reads key 1, the next reads key 2, and so on.
	 */
	private int intentIndex = 0;
	
	/**
	 * Looked up by intentIndex for Intent tags with custom="true"; while it is null or empty, a
	 * plain PageAction is built from the action attribute.
	 */
	private Map customIntents = null;
	
	/**
	 * Encoded image bytes keyed by the Image src name; an Image tag checks this map before asking
	 * resourceLoader.
	 */
	private Map imageBytes = null;
	
	/**
	 * When false, Image and Text tags whose funtype is "sms" (any case) make parseElement return
	 * null, and their children are not parsed.
	 */
	private boolean smsEnabled = true;
	
	/**
	 * When false, Image and Text tags whose funtype is "phone" (any case) are dropped in the same
	 * way.
	 */
	private boolean phoneEnabled = true;
	
	/**
	 * The bitmap decoded for the current background; release recycles it and sets it to null.
	 */
	private Bitmap backgroundBitmap = null;
	
	/**
	 * Supplies drawables by name for images, frames, masks, buttons, the alarm icon and theme
	 * backgrounds.
	 */
	private ResourceLoader resourceLoader = null ;
	
	/**
	 * Created in the constructor; Time and Button elements are added to it through addElement.
	 */
	private LockView lockView = null;

	/**
	 * 构建锁屏界面
	 * @param inContext 上下文引用 
	 * @param flipContainer 存放翻页视图的容器
	 * @param contentContainer  存放界面元素的容器
	 * @param backgroundContainer 存放背景图片的容器  
	 * @param inListner 元素变化的监听器 
	 * @param lockerCallback 解锁页面的回调
	 * @param screenCallback 屏幕配置的回调
	 * @param resourceLoader 图片资源的加载器
	 */
	public SkinLayoutBuilder(Context inContext, ViewGroup flipContainer, ViewGroup contentContainer, 
			ViewGroup backgroundContainer,ItemChangeListener inListner, 
			PageFlipController lockerCallback, LockScreenController screenCallback,
			ResourceLoader resourceLoader)
	{
		this.context = inContext;
		this.flipContainer = flipContainer;
		this.contentContainer = contentContainer;
		this.backgroundContainer = backgroundContainer;
		this.listener = inListner;
		this.screenCallback = screenCallback;
		this.lockerCallback = lockerCallback;
		this.resourceLoader = resourceLoader;

		// The theme manager is looked up through the application context, so the builder does not
		// tie the singleton to the caller's context.
		themeManager = ThemeManager.getInstance(inContext.getApplicationContext());
		if (null != themeManager)
		{
			ThemeInfo tm = themeManager.getCurrentTheme();
			
			if (null != tm)
			{
				String uiName = tm.getPackageName();
				
				if (uiName != null)
				{
					// lastIndexOf returns -1 when there is no dot, which makes dot 0 and keeps the
					// whole name. For "x.y.blue", dot is 4 and the tag becomes "tbblue".
					int dot = uiName.lastIndexOf(".") + 1;
					
					if (dot >= 0 && dot <= uiName.length())
					{
						this.themeTag = "tb" + uiName.substring(dot);
					}
				}
			}
		}
		
		// 屏幕尺寸
		screenHeight = ScreenMetrics.screenHeight;
		screenWidth = ScreenMetrics.screenWidth;

		// The system setting can be null when no alarm is set; the Alarm branch checks for null
		// and for a length above 2 before showing anything.
		nextAlarm = Settings.System.getString(inContext.getContentResolver(),
				Settings.System.NEXT_ALARM_FORMATTED);
		lockView = new LockView(this.context);
		
	}

	/**
	 * 读取皮肤XML并返回其根元素
	 * @param isMask 是否解析加密的security资源
	 * @return 返回根节点
	 */
	private Element loadRootElement(boolean isMask)
	{
		Element root = null;
		Document doc = null;
		// The current theme may be null. In that case the theme context supplies both the
		// resources and the package name, and assets come from themeRes.
		ThemeInfo tm = themeManager.getCurrentTheme();
		AssetManager am = null;
		// Only the assets file comes from the locker context when the current theme is a locker
		// theme. The encrypted and raw resources come from the theme context, or from the file's
		// own resources for a theme file.
		boolean isFile = null != tm && tm.isResourceTheme();
		Resources themeRes = isFile ? themeManager.getThemeResources() : themeManager.getThemeContext().getResources();
		String pkg = isFile ? tm.getPackageName() : themeManager.getThemeContext().getPackageName();
		// Built-in themes keep the skin asset inside the locker context itself; every other theme
		// opens assets from the chosen theme resources.
		if (null != tm && tm.isBuiltIn())
		{
			am = themeManager.getLockerContext().getAssets();
		}
		else
		{
			am = themeRes.getAssets();
		}

		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			
			builder = factory.newDocumentBuilder();

			if (isMask)
			{
				// The identifier is resolved from a full "package:raw/name" string, so the type
				// and package arguments are left null.
				int resId = themeRes.getIdentifier(pkg + ":raw/security", null, null);
				// 获取加密文件流，解密后再解析
				InputStream securityInputStream = themeRes.openRawResource(resId);
				// The encrypted raw resource is decrypted to text and then re-encoded as UTF-8
				// bytes, because the DOM parser reads from a stream.
				String res = ThemeDecoder.decrypt(securityInputStream, "gotheme");
				ByteArrayInputStream bis = new ByteArrayInputStream(res.getBytes("UTF-8"));
				doc = builder.parse(bis);
			}
			else
			{
				// An IOException from opening or parsing the asset leaves doc null, which triggers
				// the raw fallback below. A SAXException is not caught here; it skips the fallback
				// and reaches the outer catches, so null is returned.
				try
				{
					// 先读assets中的XML文件渲染锁屏
					InputStream is = am.open("skin/lockscreen.xml");
					doc = builder.parse(is);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					doc = null;
				}
				
				if (doc == null)
				{
					// 读不到时使用raw中的默认锁屏
					try
					{
						// The fallback reads raw/lockscreen from the same resources and package
						// chosen above. Any failure is only logged, and doc stays null.
						String xmlName = "lockscreen";
						int resId = themeRes.getIdentifier(pkg + ":raw/" + xmlName, null, null);
						InputStream is = themeRes.openRawResource(resId);
						doc = builder.parse(is);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}

			// 获得xml的根
			root = doc.getDocumentElement();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return root;
	}

	/**
	 * 按标签解析一个XML元素及其子元素
	 * 
	 * @param e 元素节点
	 * @return 解析得到的对象，不支持或不显示时返回null
	 * @throws CommandException 数值解析异常
	 */
	private Object parseElement(Element e) throws CommandException
	{

		// These locals are shared by all the tag branches and by the child-linking loop at the
		// end. front is reused there for the KeyFrame children of a Path.
		ScreenElement se = null;
		KeyFrame front = null;
		FrameAnimator animator = null;

		Object parsedElement = null;

		if (null != e)
		{
			String elementTag = e.getTagName();
			
			// An Image becomes a DialWidget wrapped in a ScreenElement of type 1. Later casts of
			// the element's view to DialWidget depend on that type value.
			if (elementTag.compareTo("Image") == 0)
			{
				DialWidget di = new DialWidget(context,resourceLoader);

				se = new ScreenElement(context);
				se.type = 1;
				se.view = di;

				// 存储元素的属性
				se.setProperty("x", e.getAttribute("x"));
				se.setProperty("y", e.getAttribute("y"));
				se.setProperty("src", e.getAttribute("src"));
				se.setProperty("alpha", e.getAttribute("alpha"));
				se.setProperty("category", e.getAttribute("category"));
				se.setProperty("width", e.getAttribute("width"));
				se.setProperty("height", e.getAttribute("height"));
				se.setProperty("funtype", e.getAttribute("funtype"));
				se.setProperty("srcid", e.getAttribute("srcid"));
				se.setProperty("antiAlias", e.getAttribute("antiAlias"));
				se.setProperty("centerX", e.getAttribute("centerX"));
				se.setProperty("centerY", e.getAttribute("centerY"));
				se.setProperty("angle", e.getAttribute("angle"));

				// The element is kept when funtype is missing, or when it does not name a disabled
				// feature. For example, funtype "SMS" with smsEnabled false returns null, and
				// nothing is added to the container.
				String func = se.getProperty("funtype");
				if (func == null || !(func.equalsIgnoreCase("phone") && !phoneEnabled
						|| func.equalsIgnoreCase("sms") && !smsEnabled))
				{
					if (se.getProperty("category") != null)
					{
						// When a category is given, the element is applied with 4 and registered
						// with the listener before any other property.
						se.apply(4);

						listener.register(se, 4, 512);
					}

					String src = se.getProperty("src");
					String srcid = se.getProperty("srcid");

					Drawable draw = null;
					// Without a srcid, the drawable comes from imageBytes when that map holds
					// bytes for this src name; otherwise it is loaded by name from resourceLoader.
					if (src != null && srcid == null)
					{
						byte[] bytes = null;
						if (imageBytes != null && imageBytes.size() > 0)
						{
							bytes = (byte[])imageBytes.get(src);
							if (bytes != null)
							{
								Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
								draw = new BitmapDrawable(bm);
							}
						}
						
						if (draw == null)
						{
							draw = resourceLoader.getDrawable(src);
						}
						
						di.setDrawable(draw, false);
					}
					else if (src != null && srcid != null)
					{
						// With a srcid, the widget gets the src name and the parsed numeric id
						// instead of a drawable, so the keyframe's drawable stays null.
						DimensionValue srcidValue = AppUtils.parseValue(srcid);

						if (se.type == 1)
						{
							((DialWidget) se.view).setSrc(src);
						}

						int srcIdAfterParse = srcidValue.value;

						if (se.type == 1)
						{
							((DialWidget) se.view).setSourceId(srcIdAfterParse);
						}
						// 存储他的属性
						listener.register(se, 9, srcidValue.flags);
					}

					front = new KeyFrame();

					// flag gathers the x and y parse flags with OR, so the listener gets one
					// registration covering both coordinates.
					int flag = 0;
					String x = se.getProperty("x");
					String y = se.getProperty("y");

					int posX = 0, posY = 0;
					if (x != null && y != null)
					{
						DimensionValue dvX = AppUtils.parseValue(x);
						posX = AppUtils.dipToPx(dvX.value);
						flag = dvX.flags;

						DimensionValue dvY = AppUtils.parseValue(y);
						posY = AppUtils.dipToPx(dvY.value);
						flag |= dvY.flags;

						listener.register(se, 1, flag);

						// The position is expressed as top-left margins inside the FrameLayout
						// container. The same pixel values are stored on the element and on the
						// base keyframe, with position.kind holding x and position.code holding y.
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.LEFT | Gravity.TOP;

						params.leftMargin = posX;
						params.topMargin = posY;
						di.setLayoutParams(params);

						se.posX = posX;
						se.posY = posY;

						front.position.kind = posX;
						front.position.code = posY;
					}

					String w = se.getProperty("width");
					String h = se.getProperty("height");

					// flag is replaced by the width flags, and height is registered only when its
					// flags differ, so equal flags give one registration. Without a width, flag
					// still holds the x and y flags, and height is compared against those.
					int width, height;
					if (w != null)
					{
						DimensionValue dvW = AppUtils.parseValue(w);
						flag = dvW.flags;
						width = AppUtils.dipToPx(dvW.value);
						se.setWidth(width);
						se.width = width;
						listener.register(se, 2, dvW.flags);
					}

					if (h != null)
					{
						DimensionValue dvH = AppUtils.parseValue(h);
						height = AppUtils.dipToPx(dvH.value);
						se.setHeight(height);
						se.height = height;
						if (dvH.flags != flag)
							listener.register(se, 2, dvH.flags);
					}

					// Alpha stays 0xff (255, fully opaque) in the base keyframe when the attribute
					// is absent.
					int alpha = 0xff;
					String a = se.getProperty("alpha");
					if (a != null)
					{
						DimensionValue da = AppUtils.parseValue(a);
						alpha = da.value;
						
						di.setAlpha(alpha);

						se.alpha = alpha;
						listener.register(se, 3, da.flags);
					}

					boolean antiAlias = false;
					String ca = se.getProperty("antiAlias");
					if (ca != null)
					{
						// Only "true", in any case, turns anti-aliasing on; any other value sets
						// it off.
						antiAlias = ca.equalsIgnoreCase("true") ? true
								: false;
						di.setAntiAlias(antiAlias);
					}

					String centerX = se.getProperty("centerX");
					String centerY = se.getProperty("centerY");

					// The rotation center is applied only when both centerX and centerY are
					// present. Their flags are merged the same way as the position flags.
					if (centerX != null && centerY != null)
					{
						DimensionValue dvX = AppUtils.parseValue(centerX);
						int cX = AppUtils.dipToPx(dvX.value);
						flag = dvX.flags;

						DimensionValue dvY = AppUtils.parseValue(centerY);
						int cY = AppUtils.dipToPx(dvY.value);
						flag |= dvY.flags;

						di.setCenter(cX, cY);
						
						listener.register(se, 10, flag);
					}

					String angle = se.getProperty("angle");

					if (angle != null)
					{
						// The parsed angle is an int and is passed to the widget as a float.
						DimensionValue dvA = AppUtils.parseValue(angle);
						di.setAngle((float) dvA.value);

						listener.register(se, 5, dvA.flags);
					}

					// The base keyframe collects the initial alpha, drawable and position, and is
					// given to the element through setListener.
					front.alpha = alpha;
					front.drawable = draw;

					se.setListener(front);
					// The view is added before the child loop runs, so any animators found later
					// target an element that is already in the container.
					contentContainer.addView(di);
					parsedElement = se;
				}
				else
				{
					// 对于不支持的功能要直接返回
					return null;
				}
			}
			else if (elementTag.equals("PositionAnimation"))
			{
				// Each animation tag maps to a FrameAnimator mode: Position 0, Alpha 1, Rotation
				// 2, Size 3 and Frame 4. Its keyframes are added in the child loop.
				parsedElement = createAnimation(0);
			}
			else if (elementTag.equals("RotationAnimation"))
			{
				parsedElement = createAnimation(2);
			}
			else if (elementTag.equals("AlphaAnimation"))
			{
				parsedElement = createAnimation(1);
			}
			else if (elementTag.equals("SizeAnimation"))
			{
				parsedElement = createAnimation(3);
			}
			else if (elementTag.equals("FrameAnimation"))
			{
				parsedElement = createAnimation(4);
			}
			else if (elementTag.equals("Position"))
			{
				// A Position keyframe keeps the raw x and y strings in label and detail and the
				// pixel values in kind and code. The time value is used as parsed, without
				// conversion.
				front = new KeyFrame();

				String xString = e.getAttribute("x");
				String yString = e.getAttribute("y");
				String timeString = e.getAttribute("time");

				front.position.label = e.getAttribute("x");
				front.position.detail = e.getAttribute("y");

				DimensionValue dvX = AppUtils.parseValue(xString);
				int x = dvX.value;
				int flag = dvX.flags;
				// The x flags are always registered; the y flags are registered again only when
				// they differ from the x flags.
				listener.register(front, 1, dvX.flags);

				DimensionValue dvY = AppUtils.parseValue(yString);
				int y = dvY.value;
				if (flag != dvY.flags)
					listener.register(front, 1, dvY.flags);

				int time = AppUtils.parseValue(timeString).value;

				front.position.kind = AppUtils.dipToPx(x);
				front.position.code = AppUtils.dipToPx(y);
				front.time = time;
				parsedElement = front;
			}
			else if (elementTag.equals("Time"))
			{
				// 获取UI中展示的时间标签
				LockerSetting settings = LockerSetting.getInstance();
				// Time, Alarm and DateTime all read the mIsDisplayDate setting (default true);
				// when it is false they return null and skip their children.
				boolean isDisplayDate = settings.getBoolean("mIsDisplayDate", true);
				if(isDisplayDate)
				{
					String src = e.getAttribute("src");
					String face = e.getAttribute("face");
					
					// The carousel receives pageIndex as it is at this moment, so setPageIndex has
					// to be called before loadLayout for the value to matter.
					CarouselWidget ct = new CarouselWidget(context, src, face, pageIndex, resourceLoader);
					se = new ScreenElement(context);
					parsedElement = se;
					se.view = ct;
					se.type = 2;
	
					se.setProperty("x", e.getAttribute("x"));
					se.setProperty("y", e.getAttribute("y"));
					se.setProperty("align", e.getAttribute("align"));
					se.setProperty("color", e.getAttribute("color"));
					se.setProperty("size", e.getAttribute("size"));
					se.setProperty("format", e.getAttribute("format"));
	
					// The holder parses x and y into top-left margins and ORs their flags into
					// offset. The position and the listener registration below take their values
					// from it.
					LayoutParamsHolder lph = createLayoutParams(e);
	
					String format1 = se.getProperty("format");
					if (null != format1)
					{
						ct.setFormat(format1);
					}
					else
					{
						ct.setFormat("HH:MM A");
					}
	
					String color = se.getProperty("color");
					if (null != color)
					{
						ct.setColor(themeManager.parseColor(color,
								themeManager.getThemeContext()));
					}
	
					String size = se.getProperty("size");
					if (null != size)
					{
						ct.setTextSize(AppUtils.dipToPx(AppUtils.parseValue(size).value));
					}
	
					se.posX = AppUtils.dipToPx(AppUtils.parseValue(se.getProperty("x")).value);
					se.posY = AppUtils.dipToPx(AppUtils.parseValue(se.getProperty("y")).value);
	
					// The initial text is the current date formatted with the carousel's selected
					// entry in CarouselWidget.FORMATS.
					ct.setText(AppUtils.formatDate(CarouselWidget.FORMATS[ct.getSelectedIndex()], context));
					
					se.posX = lph.layoutParams.leftMargin;
					se.posY = lph.layoutParams.topMargin;
					
					listener.register(se, 1, lph.offset);
					listener.register(se, 6, 8);
	
					// "center" and "right" (any case) choose those gravities; any other value, or
					// no value, falls back to LEFT. Alarm, Text and DateTime follow the same rule.
					String align = se.getProperty("align");
					if (null != align)
					{
						if (align.equalsIgnoreCase("center"))
						{
							se.setGravity(Gravity.CENTER);
						}
						else if (align.equalsIgnoreCase("right"))
						{
							se.setGravity(Gravity.RIGHT);
						}
						else
						{
							se.setGravity(Gravity.LEFT);
						}
					}
					else
					{
						se.setGravity(Gravity.LEFT);
					}
					
					se.setPosition(se.posX, se.posY);
					contentContainer.addView(ct);
					
					lockView.addElement(se);
				}
				else
				{
					return null;
				}
			}
			else if (elementTag.equals("Alarm"))
			{
				
				LockerSetting settings = LockerSetting.getInstance();
				boolean isDisplayDate = settings.getBoolean("mIsDisplayDate", true);
				if(isDisplayDate)
				{
					// A value of 2 characters or fewer is treated as no alarm, so the tag returns
					// null.
					if (nextAlarm != null && nextAlarm.length() > 2)
					{
						if (AppUtils.isNumeric(nextAlarm))
						{
							// A numeric value is read as epoch milliseconds and reformatted as a
							// short weekday plus 24-hour time, such as "Mon 07:30", in the default
							// locale.
							Date dtNexAlarmTime = new Date(Long.parseLong(nextAlarm));
							nextAlarm = new SimpleDateFormat("EE HH:mm").format(dtNexAlarmTime);
						}
	
						String alarmContent = nextAlarm;
						String face = e.getAttribute("face");
						TextComponent alarmText = new TextComponent(context,
								face);
	
						se = new ScreenElement(context);
						
						Drawable draw = resourceLoader.getDrawable("alarm");
						alarmText.setIcon(draw);
	
						se.view = alarmText;
						se.type = 7;
	
						se.setProperty("x", e.getAttribute("x"));
						se.setProperty("y", e.getAttribute("y"));
						se.setProperty("color", e.getAttribute("color"));
						se.setProperty("size", e.getAttribute("size"));
						se.setProperty("align", e.getAttribute("align"));
	
						// The shadow stays on unless the attribute is exactly "false"; the Text
						// and DateTime branches use the same rule.
						boolean isShadow = true;
						String shadow = e.getAttribute("shadow");
						if (null != shadow && shadow.equals("false"))
						{
							isShadow = false;
							alarmText.setShadow(isShadow);
						}
						else
						{
							isShadow = true;
							alarmText.setShadow(isShadow);
						}
	
						LayoutParamsHolder lph = createLayoutParams(e);
	
						String size = se.getProperty("size");
						if (null != size)
						{
							alarmText.setTextSize(AppUtils.dipToPx(AppUtils.parseValue(size).value));
						}
	
						alarmText.setText(alarmContent);
	
						String align = se.getProperty("align");
						if (null != align)
						{
							if (align.equalsIgnoreCase("center"))
							{
								se.setGravity(Gravity.CENTER);
							}
							else if (align.equalsIgnoreCase("right"))
							{
								se.setGravity(Gravity.RIGHT);
							}
							else
							{
								se.setGravity(Gravity.LEFT);
							}
						}
						else
						{
							se.setGravity(Gravity.LEFT);
						}
	
						String color = se.getProperty("color");
						if (null != color)
						{
							alarmText.setColor(themeManager.parseColor(color, themeManager
									.getThemeContext()));
						}
	
						se.posX = AppUtils.dipToPx(AppUtils.parseValue(se.getProperty("x")).value);
						se.posY = AppUtils.dipToPx(AppUtils.parseValue(se.getProperty("y")).value);
						
						se.setPosition(se.posX, se.posY);
						listener.register(se, 1, lph.offset);
						listener.register(se, 8, 8);
						contentContainer.addView(alarmText);
	
						parsedElement = se;
					}
					else
					{
						// 没有设置闹钟时不显示
						return null;
					}
				}
				else
				{
					return null;
				}
			}
			else if (elementTag.equals("Alpha"))
			{
				// An Alpha keyframe keeps the raw attribute in positionText and the parsed value
				// in alpha, and registers the flags so the listener can follow that value.
				front = new KeyFrame();

				String a = e.getAttribute("a");
				DimensionValue dvA = AppUtils.parseValue(a);
				front.positionText = a;
				front.alpha = dvA.value;
				String timeStr = e.getAttribute("time");
				int time = AppUtils.parseValue(timeStr).value;
				front.time = time;
				listener.register(front, 3, dvA.flags);

				parsedElement = front;
			}
			else if (elementTag.equals("Text"))
			{
				String face = e.getAttribute("face");
				TextComponent text = new TextComponent(context,
						face);
				se = new ScreenElement(context);
				
				front = new KeyFrame();
				
				se.view = text;
				se.type = 5;

				String shadowString = e.getAttribute("shadow");
				if (null != shadowString && shadowString.equals("false"))
					text.setShadow(false);
				else
					text.setShadow(true);

				// The marquee is enabled only for the exact value "true".
				String lightMarkquee = e.getAttribute("lightMarquee");
				if (null != lightMarkquee && lightMarkquee.equals("true"))
					text.setLightMarquee(true);
				else
					text.setLightMarquee(false);
				

				se.setProperty("x", e.getAttribute("x"));
				se.setProperty("y", e.getAttribute("y"));
				se.setProperty("color", e.getAttribute("color"));
				se.setProperty("size", e.getAttribute("size"));
				// format and text go through resolveString, so "@string/..." values are read from
				// the theme instead of being shown literally.
				se.setProperty("format", resolveString(e.getAttribute("format")));
				se.setProperty("paras", e.getAttribute("paras"));
				se.setProperty("text", resolveString(e.getAttribute("text")));
				se.setProperty("category", e.getAttribute("category"));
				se.setProperty("alpha", e.getAttribute("alpha"));
				se.setProperty("align", e.getAttribute("align"));
				se.setProperty("funtype", e.getAttribute("funtype"));

				String func = se.getProperty("funtype");
				if (func == null || !(func.equalsIgnoreCase("phone") && !phoneEnabled
						|| func.equalsIgnoreCase("sms") && !smsEnabled))
				{
					if (se.getProperty("category") != null)
					{
						se.apply(4);

						listener.register(se, 4, 512);
					}

					front.position.label = e.getAttribute("x");
					front.position.detail = e.getAttribute("y");
					createLayoutParams(e);

					DimensionValue dvX = AppUtils.parseValue(front.position.label);
					int flag = dvX.flags;
					se.posX = AppUtils.dipToPx(dvX.value);
					listener.register(se, 1, dvX.flags);

					DimensionValue dvY = AppUtils.parseValue(front.position.detail);
					if (dvY.flags != flag)
						listener.register(se, 1, dvY.flags);
					se.posY = AppUtils.dipToPx(dvY.value);

					String color = se.getProperty("color");
					if (null != color)
					{
						text.setColor(themeManager.parseColor(color, themeManager.getThemeContext()));
					}

					String size = se.getProperty("size");
					if (size != null)
					{
						text.setTextSize(AppUtils.dipToPx((float) AppUtils.parseValue(size).value));
					}

					String textContent = se.getProperty("text");
					
					// A literal text wins over format and paras. Otherwise both must be present;
					// for example, format "%d%%" with paras parsing to 80 gives "80%". The element
					// is then registered with the paras flags.
					if (null != textContent)
					{
						text.setText(textContent);
					}
					else
					{
						String format = se.getProperty("format");
						String paras = se.getProperty("paras");

						if (format != null && paras != null)
						{
							DimensionValue dValue = AppUtils.parseValue(paras);
							String paraText = String.format(format, Integer.valueOf(dValue.value));
								
							text.setText(paraText);
							
							listener.register(se, 7, dValue.flags);
						}
					}
					//设置文本透明度
					String alpha = se.getProperty("alpha");
					if (alpha != null)
					{
						// The parsed alpha is stored on the element, applied to the text view and
						// copied into the base keyframe, so all three start with the same value.
						DimensionValue dValue = AppUtils.parseValue(alpha);
						se.alpha = dValue.value;
						text.setAlpha(se.alpha);
						front.alpha = se.alpha;
						listener.register(se, 3, dValue.flags);
					}
					
					//设置文本的对齐方式
					String align = se.getProperty("align");
					if (null != align)
					{
						if (align.equalsIgnoreCase("center"))
						{
							se.setGravity(Gravity.CENTER);
						}
						else if (align.equalsIgnoreCase("right"))
						{
							se.setGravity(Gravity.RIGHT);
						}
						else
						{
							se.setGravity(Gravity.LEFT);
						}
					}
					else
					{
						se.setGravity(Gravity.LEFT);
					}
					
					se.setListener(front);
					se.setPosition(se.posX, se.posY);

					contentContainer.addView(text);
					parsedElement = se;
				}
				else
				{
					// 对于不支持的功能要直接返回
					return null;
				}
			}
			else if (elementTag.compareTo("DateTime") == 0)
			{
				LockerSetting settings = LockerSetting.getInstance();
				boolean isDisplayDate = settings.getBoolean("mIsDisplayDate", true);
				if(isDisplayDate)
				{
					String face = e.getAttribute("face");
					TextComponent text = new TextComponent(context,
							face);
	
					front = new KeyFrame();
					se = new ScreenElement(context);
					se.view = text;
					se.type = 4;
	
					se.setProperty("x", e.getAttribute("x"));
					se.setProperty("y", e.getAttribute("y"));
					se.setProperty("color", e.getAttribute("color"));
					se.setProperty("size", e.getAttribute("size"));
					String shadow = e.getAttribute("shadow");
					if (null != shadow && shadow.equals("false"))
					{
						text.setShadow(false);
					}
					else
					{
						text.setShadow(true);
					}
	
					String format = e.getAttribute("format");
					
					LockerSetting ls = LockerSetting.getInstance();
					
					// A date setting other than "default" replaces the theme's format, but only
					// when that format has a "dd" day field. Otherwise the theme's format
					// attribute is used as given.
					if (ls.getString("mDateFormat", "default")
							!= null
							&& !ls.getString("mDateFormat", "default")
							.equals("default") && format.contains("dd"))
					{
						String dateFormat = DateFormatUtils.format(context.getApplicationContext(),
								format);
						se.setProperty("format", dateFormat);
					}
					else {
						se.setProperty("format", format);
					}
					se.setProperty("category", e.getAttribute("category"));
					se.setProperty("align", e.getAttribute("align"));
	
					
					front.position.label = e.getAttribute("x");
					front.position.detail = e.getAttribute("y");
					
					LayoutParamsHolder lph = createLayoutParams(e);
	
					se.posX = AppUtils.dipToPx(AppUtils.parseValue(front.position.label).value);
					se.posY = AppUtils.dipToPx(AppUtils.parseValue(front.position.detail).value);
	
					// The element is registered once with the merged x/y offset flags, then with
					// codes 7 and 1 using the fixed flag 8.
					listener.register(se, 1, lph.offset);
					listener.register(se, 7, 8);
	
					listener.register(se, 1, 8);
	
					String color = se.getProperty("color");
					if (null != color)
					{
						text.setColor(themeManager.parseColor(color, themeManager.getThemeContext()));
					}
	
					String size = se.getProperty("size");
					if (null != size)
					{
						text.setTextSize(AppUtils.dipToPx(AppUtils.parseValue(size).value));
					}
	
					String p = se.getProperty("format");
					if (null != p)
					{
						// The shown text is produced once here from the stored format with
						// AppUtils.formatDate.
						text.setText(AppUtils.formatDate(p, context));
					}
	
					String align = se.getProperty("align");
					if (null != align)
					{
						if (align.equalsIgnoreCase("center"))
						{
							se.setGravity(Gravity.CENTER);
						}
						else if (align.equalsIgnoreCase("right"))
						{
							se.setGravity(Gravity.RIGHT);
						}
						else
						{
							se.setGravity(Gravity.LEFT);
						}
					}
					else
					{
						se.setGravity(Gravity.LEFT);
					}
					
					se.setPosition(se.posX, se.posY);
					contentContainer.addView(text);
					parsedElement = se;
				}
				else
				{
					return null;
				}
			}
			else if (elementTag.compareTo("Frame") == 0)
			{
				front = new KeyFrame();

				// An empty src leaves the frame without a drawable instead of looking up an empty
				// name.
				String imageSrc = e.getAttribute("src");
				if (imageSrc != null && !imageSrc.equals("")) {
					front.drawable = resourceLoader.getDrawable(imageSrc);
				} else {
					front.drawable = null;
				}

				String time = e.getAttribute("time");
				front.time = AppUtils.parseValue(time).value;
				parsedElement = front;
			}
			else if (elementTag.compareTo("Size") == 0)
			{
				front = new KeyFrame();
				// Size keeps the raw width and height in name and value and the pixel results in
				// index and count. The height flags are registered only when they differ from the
				// width flags.
				front.size.name = e.getAttribute("width");
				front.size.value = e.getAttribute("height");

				DimensionValue dvW = AppUtils.parseValue(front.size.name);
				front.size.index = AppUtils.dipToPx(dvW.value);
				int flag = dvW.flags;
				listener.register(front, 2, dvW.flags);

				DimensionValue dvH = AppUtils.parseValue(front.size.value);
				front.size.count = AppUtils.dipToPx(dvH.value);
				front.time = AppUtils.parseValue(e.getAttribute("time")).value;

				if (flag != dvH.flags)
					listener.register(front, 2, dvH.flags);

				parsedElement = front;
			}
			else if (elementTag.compareTo("Rotation") == 0)
			{
				front = new KeyFrame();
				DimensionValue dv = AppUtils.parseValue(e.getAttribute("angle"));
				// The rotation angle is stored in the keyframe's scale field, and the parsed time
				// is used unchanged.
				front.scale = dv.value;
				front.time = AppUtils.parseValue(e.getAttribute("time")).value;
				listener.register(front, 5, dv.flags);
				parsedElement = front;
			}
			else if (elementTag.compareTo("Unlocker") == 0)
			{
				// reachedlock equal to "true" (any case) turns autoFlip off; any other non-null
				// value turns it on. The node is given to lockerCallback as soon as it is created,
				// before its regions are linked.
				PageNode node = new PageNode(e.getAttribute("name"));
				String reachedLock = e.getAttribute("reachedlock");
				
				if (reachedLock != null)
				{
					if (reachedLock.toLowerCase().equals("true"))
					{
						node.autoFlip = false;
					}
					else
					{
						node.autoFlip = true;
					}
				}
				
				if (null != lockerCallback)
				{
					lockerCallback.addPage(node);
				}
				
				parsedElement = node;
			}
			else if (elementTag.compareTo("StartPoint") == 0 || elementTag.compareTo("EndPoint") == 0)
			{
				// EndPoint gives region type 1 and StartPoint gives 0. All four dimensions are
				// converted from dip to pixels.
				int pointType = e.getTagName().equals("EndPoint") ? 1 : 0;
				int posX = AppUtils.parseValue(e.getAttribute("x")).value;
				int posY = AppUtils.parseValue(e.getAttribute("y")).value;
				int width = AppUtils.parseValue(e.getAttribute("width")).value;
				int height = AppUtils.parseValue(e.getAttribute("height")).value;
				FlipRegion region = new FlipRegion(pointType, AppUtils.dipToPx(posX), AppUtils.dipToPx(
						posY), AppUtils.dipToPx(width), AppUtils.dipToPx(height));
				parsedElement = region;
			}
			else if (elementTag.equals("EndArea"))
			{
				// type is used as parsed; the center and both radii from r_max and r_min are
				// converted to pixels.
				int type = AppUtils.parseValue(e.getAttribute("type")).value;
				int constraitX = AppUtils.parseValue(e.getAttribute("x")).value;
				int constraitY = AppUtils.parseValue(e.getAttribute("y")).value;
				int radiusX = AppUtils.parseValue(e.getAttribute("r_max")).value;
				int radiusY = AppUtils.parseValue(e.getAttribute("r_min")).value;
				
				Point pt = new Point(AppUtils.dipToPx(constraitX), AppUtils.dipToPx(constraitY));
				FlipConstraint constraint = new FlipConstraint(
						type,
						pt,
						AppUtils.dipToPx(radiusX),
						AppUtils.dipToPx(radiusY));
				parsedElement = constraint;
			}
			else if (elementTag.compareTo("NormalState") == 0
					|| elementTag.compareTo("PressedState") == 0
					|| elementTag.compareTo("ReachedState") == 0
					|| elementTag.compareTo("FinishedState") == 0
					|| elementTag.compareTo("FinishFailedState") == 0)
			{
				// The state tags map to Normal 0, Pressed 1, Reached 2, Finished 4 and
				// FinishFailed 5. No tag here produces 3.
				int state = 0;
				
				String tagName = e.getTagName();
				if (tagName.equals("NormalState"))
				{
					state = 0;
				}
				else if (tagName.equals("PressedState"))
				{
					state = 1;
				}
				else if (tagName.equals("ReachedState"))
				{
					state = 2;
				}
				else if (tagName.equals("FinishedState"))
				{
					state = 4;
				}
				else if (tagName.equals("FinishFailedState"))
				{
					state = 5;
				}

				parsedElement = new FlipBindingGroup(state);
			}
			else if (elementTag.compareTo("Path") == 0)
			{                
				int x = AppUtils.parseValue(e.getAttribute("x")).value;
				int y = AppUtils.parseValue(e.getAttribute("y")).value;
				int t = AppUtils.parseValue(e.getAttribute("tolerance")).value;
				
				// The anchor point is converted to pixels; tolerance is stored unconverted in
				// spare. The Position children add the outline points in the child loop.
				FlipShape shape = new FlipShape(AppUtils.dipToPx(x), AppUtils.dipToPx(y));
				shape.spare = t;
					
				parsedElement = shape;
			}
			else if (elementTag.compareTo("Screen") == 0)
			{
				LabelConfig label = new LabelConfig();
				
				label.text = e.getAttribute("version");
				// version is kept as text in label.text and the frame rate in label.size.
				label.size = AppUtils.parseValue(e.getAttribute("frameRate")).value;
				
				// 帧率限制在(0, 100]之内，否则取100
				if (label.size > 100)
				{
					label.size = 100;
				}
				else if (label.size <= 0)
				{
					label.size = 100;
				}
								
				screenCallback.setFrameRate(label);
				parsedElement = label;
			}
			else if (elementTag.compareTo("Mask") == 0)
			{
				LockScreenHost mask = new LockScreenHost();
				String imageSrc = e.getAttribute("src");
				Drawable image = null;
				if (imageSrc != null && !imageSrc.equals(""))
				{
					image = resourceLoader.getDrawable(imageSrc);
				}
								
				// A mask whose image does not resolve leaves parsedElement null, so none of its
				// children are parsed.
				if (image != null)
				{
					
					mask.drawable = image;

					mask.xText = e.getAttribute("x");
					mask.yText = e.getAttribute("y");

					DimensionValue dvX = AppUtils.parseValue(mask.xText);
					DimensionValue dvY = AppUtils.parseValue(mask.yText);

					listener.register(mask, 1, dvX.flags);

					if (dvY.flags != dvX.flags)
						listener.register(mask, 1, dvY.flags);

					int posX, posY;
					posX = AppUtils.dipToPx(dvX.value);
					posY = AppUtils.dipToPx(dvY.value);

					mask.posX = posX;
					mask.posY = posY;

					String w = e.getAttribute("width");
					String h = e.getAttribute("height");
					
					// The width and height flags follow the same rule as Image: height is
					// registered only when its flags differ from the width flags.
					int width = 0, height = 0;
					
					int flags = 0;
					
					if (w != null)
					{
						DimensionValue dvW = AppUtils.parseValue(w);
						flags = dvW.flags;
						width = AppUtils.dipToPx(dvW.value);
						mask.width = width;
						listener.register(mask, 2, dvW.flags);
					}

					if (h != null)
					{
						DimensionValue dvH = AppUtils.parseValue(h);
						height = AppUtils.dipToPx(dvH.value);
						mask.height = height;
						
						if (dvH.flags != flags)
							listener.register(mask, 2, dvH.flags);
					}
					
					parsedElement = mask;	
				}
			}
			else if (elementTag.compareTo("Intent") == 0)
			{
				PageAction intent = null;
				
				String custom = e.getAttribute("custom");
				
				// The custom attribute is compared without a null check; DOM's getAttribute
				// returns an empty string for a missing attribute, so the check fails and the
				// plain PageAction path is used.
				if (custom.equals("true"))
				{
					if (customIntents != null && customIntents.size() > 0)
					{
						intentIndex++;
						intent = (PageAction)customIntents.get(intentIndex);
					}
				}
				
				if (null == intent)
				{
					String action = e.getAttribute("action");
					
					intent = new PageAction(
							action);
				}
								
				parsedElement = intent;
			}
			else if (elementTag.compareTo("Background") == 0)
			{
				parsedElement = parseBackground(e);
			}
			else if(elementTag.compareTo("FlipPage") == 0)
			{
				PageFlipTransitionView flipView = new PageFlipTransitionView(context);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				flipView.setLayoutParams(params);
				
				// The content and background containers are hidden and handed to the flip view,
				// which takes over showing them.
				contentContainer.setVisibility(View.INVISIBLE);
				backgroundContainer.setVisibility(View.INVISIBLE);
				
				flipView.setContainers(contentContainer, backgroundContainer);
				
				
				String pointX = e.getAttribute("x");
				String pointY = e.getAttribute("y");
				
				if (pointX != null && pointY != null)
				{
					int x = AppUtils.parseValue(pointX).value;
					int y = AppUtils.parseValue(pointY).value;
					
					int radiusX = AppUtils.dipToPx(x);
					int radiusY = AppUtils.dipToPx(y);
					// 超过屏幕一半的坐标换算成相对屏幕另一边的负偏移
					if (radiusX > (screenWidth / 2))
					{
						radiusX = radiusX - screenWidth;
					}

					if (radiusY > (screenHeight / 2))
					{
						radiusY = radiusY - screenHeight;
					}

					flipView.setStartOffset(radiusX, radiusY);
					flipView.setEndOffset(radiusX, radiusY);
				}
								
				ScreenUtils.setLayerType(flipView);
								
				flipContainer.addView(flipView);
								
				parsedElement = flipView;
			}
			else if (elementTag.equals("Button"))
			{
				// A button is a ScreenElement of type 8. Event children later rely on that type to
				// cast the view to ButtonComponent.
				ButtonComponent btn = new ButtonComponent(context);				
				
				se = new ScreenElement(context);				
				se.type = 8;
				se.view = btn;
				
				se.setProperty("x", e.getAttribute("x"));
				se.setProperty("y", e.getAttribute("y"));				

				DimensionValue dvX = AppUtils.parseValue(e.getAttribute("x"));
				int x = AppUtils.dipToPx(dvX.value);
				int flag = dvX.flags;

				DimensionValue dvY = AppUtils.parseValue(e.getAttribute("y"));
				int y = AppUtils.dipToPx(dvY.value);
				// The x and y flags are merged with OR into a single registration, the same way as
				// for Image.
				flag |= dvY.flags;

				listener.register(se, 1, flag);
				
				se.posX = x;
				se.posY = y;
				
				String name = e.getAttribute("name");
				se.name = name;
				
				String normalSrc = e.getAttribute("normalsrc");
				// The normal and pressed drawables are each looked up only when their attribute is
				// non-null.
				if (null != normalSrc)
				{
					Drawable draw = resourceLoader.getDrawable(normalSrc);
					btn.setNormalDrawable(draw);
				}
				
				String pressSrc = e.getAttribute("pressedsrc");
				if (null != pressSrc)
				{
					Drawable draw = resourceLoader.getDrawable(pressSrc);
					btn.setPressedDrawable(draw);
				}
								
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.LEFT | Gravity.TOP;		                
				params.setMargins(x, y, 0, 0);
				btn.setLayoutParams(params);
				
				contentContainer.addView(btn);
				lockView.addElement(se);
                
				parsedElement = se;
			}
			else if (elementTag.equals("Event"))
			{
				Attributes atts = new Attributes();
				String eventAction = e.getAttribute("eventAction");
				String eventTarget = e.getAttribute("eventTarget");
				String eventType = e.getAttribute("eventType");
				String eventValue = e.getAttribute("eventValue");
				// The four event attributes are kept in Attributes fields: action in title, target
				// in subtitle, type in format and value in label.
				atts.title = eventAction;
				atts.subtitle = eventTarget;
				atts.format = eventType;
				atts.label = eventValue;
				parsedElement = atts;
			}	
			else if(elementTag.compareTo("Sound") == 0)
			{
				
				String fileName = e.getAttribute("src");
				
				// A Sound tag becomes a TextHolder with the src name. When it sits under an
				// Unlocker, it is given to that PageNode through setInfo.
				TextHolder sound = new TextHolder(fileName);
				parsedElement = sound;
			}
		}

		// 遍历Xml节点寻找底层元素如果存在的话
		if (parsedElement != null)
		{
			// Children are parsed depth first, in document order. Each child builds its own views
			// and registrations before it is linked, and null results are skipped.
			NodeList nodes = e.getChildNodes();

			for (int i = 0; i < nodes.getLength(); i++)
			{
				Node node = (Node) nodes.item(i);

				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					Element childElement = (Element) node; 

					Object subElement = parseElement(childElement);

					if (subElement != null)
					{
						// The first chain links animators, keyframes and page nodes. The second
						// chain is checked independently and covers regions, shapes, binding
						// groups, masks, actions, flip views and events.
						if ((parsedElement instanceof FrameAnimator && subElement instanceof KeyFrame))
						{
							animator = (FrameAnimator) parsedElement;
							animator.addKeyFrame((KeyFrame) subElement);
						}
						else if (parsedElement instanceof ScreenElement && subElement instanceof FrameAnimator)
						{
							((FrameAnimator) subElement)
									.setTarget((ScreenElement) parsedElement);

							ScreenElement owner = (ScreenElement) parsedElement;
							if (owner.children == null)
							{
								owner.children = new ArrayList();
							}
							// Each animator added to an element calls registerItem, which starts
							// every animator in the element's list. An element with three
							// animations therefore calls start on its first animator three times.
							owner.children.add((FrameAnimator) subElement);

							owner.pinned = true;

							// 注册元素，使其动画随每帧刷新
							registerItem(owner);
						}
						else if ((parsedElement instanceof PageNode && subElement instanceof FlipRegion))
						{
							((PageNode) parsedElement)
									.addRegion((FlipRegion) subElement);
						}
						else if ((parsedElement instanceof PageNode && subElement instanceof FlipConstraint))
						{
							((PageNode) parsedElement).constraint = (FlipConstraint) subElement;
						}
						else if ((parsedElement instanceof PageNode && subElement instanceof TextHolder))
						{
							((PageNode) parsedElement).setInfo((TextHolder) subElement);
						}

						if ((parsedElement instanceof FlipRegion && subElement instanceof FlipBindingGroup))
						{
							((FlipRegion) parsedElement)
									.addGroup((FlipBindingGroup) subElement);
						}
						else if ((parsedElement instanceof FlipRegion && subElement instanceof FlipShape))
						{
							((FlipRegion) parsedElement)
									.setShape((FlipShape) subElement);
						}
						else if ((parsedElement instanceof FlipShape && subElement instanceof KeyFrame))
						{
							// Keyframe children of a Path supply its outline points, using the
							// pixel positions stored in kind and code.
							front = (KeyFrame) subElement;

							FlipShape shape = ((FlipShape) parsedElement);
							int x = front.position.kind;
							int y = front.position.code;
							if (shape.points == null)
								shape.points = new ArrayList();

							Point selfPoint = new Point(x, y);
							shape.points.add(selfPoint);
						}
						else if ((parsedElement instanceof FlipBindingGroup && subElement instanceof ScreenElement))
						{
							FlipBindingGroup group = (FlipBindingGroup) parsedElement;
							ScreenElement child = (ScreenElement) subElement;

							if (group.hotspots == null)
							{
								group.hotspots = new ArrayList();
							}

							// A child in a group whose kind is not 0 is disabled before it is
							// added to the hotspots.
							if (group.kind != 0)
								child.setEnabled(false);

							group.hotspots.add(child);
						}
						else if ((parsedElement instanceof ScreenElement && subElement instanceof LockScreenHost))
						{
							((ScreenElement) parsedElement).attach((LockScreenHost) subElement, screenWidth, screenHeight);
						}
						else if ((parsedElement instanceof FlipRegion && subElement instanceof PageAction))
						{
							((FlipRegion) parsedElement).action =  (PageAction) subElement;
						}
						else if((parsedElement instanceof PageNode && subElement instanceof PageFlipTransitionView))
						{
							lockerCallback.attachView(((PageNode) parsedElement), ((PageFlipTransitionView) subElement));
						}
						
						else if ((parsedElement instanceof ScreenElement && subElement instanceof Attributes))
						{
							Attributes event = (Attributes)subElement;
							ScreenElement screenElement = (ScreenElement)parsedElement;
							// An Event is forwarded to a Button (type 8) or a Time carousel (type
							// 2); elements of any other type ignore it.
							if (screenElement.type == 8)
							{
								ButtonComponent btn = (ButtonComponent)screenElement.view;
								
								btn.setEvent(event);
							}
							else if (screenElement.type == 2)
							{
								CarouselWidget ct = (CarouselWidget)screenElement.view;
								
								ct.setEvent(event);
							}
						}
					}
				}
			}
		}

		return parsedElement;
	}

	/**
	 * 创建一个动画模块
	 * @param mode 动画模式
	 * @return 创建好的动画模块
	 */
	private static FrameAnimator createAnimation(int mode)
	{
		// The mode values are chosen by the tag names in parseElement.
		return new FrameAnimator(mode);

	}

	/**
	 * 按元素的x、y创建左上对齐的布局参数
	 * @param element xml的元素标签
	 * @return 新建的LayoutParamsHolder
	 * @throws CommandException 数值解析异常
	 */
	private static LayoutParamsHolder createLayoutParams(Element element)
			throws CommandException
	{
		// offset is the OR of the x and y flags; for example, x flags 1 and y flags 2 give 3. Both
		// attributes are parsed without a presence check.
		LayoutParamsHolder lph = new LayoutParamsHolder();
		lph.offset = 0;
		DimensionValue dv;

		// x 和 y 一定需要
		dv = AppUtils.parseValue(element.getAttribute("x"));
		int leftMargin = AppUtils.dipToPx(dv.value);
		lph.offset |= dv.flags;

		dv = AppUtils.parseValue(element.getAttribute("y"));
		int topMargin = AppUtils.dipToPx(dv.value);
		lph.offset |= dv.flags;
				
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;		                
		params.setMargins(leftMargin, topMargin, 0, 0);
		
		lph.layoutParams = params;

		return lph;		
	}

	/**
	 * 解析数值表达式并返回其数值
	 * @param str 需要解析的字符串
	 * @return 解析后的数值
	 * @throws CommandException 数值解析异常
	 */
	public static int parseDimension(String str)
			throws CommandException
	{
		// Exposes only the numeric part of AppUtils.parseValue and drops its flags.
		return AppUtils.parseValue(str).value;
	}

	private Object parseBackground(Element e) throws CommandException
	{
		Drawable bg = null;
		ScreenElement se = new ScreenElement(context);
		ImageView view = new ImageView(context);
		
		se.view = view;

		se.setProperty("x", e.getAttribute("x"));
		se.setProperty("y", e.getAttribute("y"));
		se.setProperty("src", e.getAttribute("src"));
		
		LockerSetting settings = LockerSetting.getInstance();
		// mBgType defaults to 4, which picks a random background. Types 0, 2, 3 and 4 set a
		// drawable; any other value adds the view with no background.
		int backgroundStyle = settings.getInt("mBgType", 4);
		
		if(backgroundStyle == 0)
		{
			String src = se.getProperty("src");
			// Type 0 uses the theme drawable named by src, or "bg" when src is empty. If neither
			// resolves, null is returned and no view is added.
			if (null != src && src.length() > 0)
			{
				bg = resourceLoader.getDrawable(src);
			}
			else
			{
				bg = resourceLoader.getDrawable("bg");
			}

			if (null == bg)
			{
				return null;
			}
			
			view.setBackgroundDrawable(bg);
		}
		else if(backgroundStyle == 2)
		{
			String path = "/data/data/com.ixrorix.zerolocker/custombg.png";
			
			// Types 2 and 3 decode a fixed image file and keep it in backgroundBitmap, so release
			// can recycle it.
			backgroundBitmap = AppUtils.decodeSampledFile(path);
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), backgroundBitmap));
		}
		else if(backgroundStyle == 3)
		{
			String path = "/data/data/com.ixrorix.zerolocker/golockbg.png";
			
			backgroundBitmap = AppUtils.decodeSampledFile(path);
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), backgroundBitmap));
		}
		else if(backgroundStyle == 4)
		{
			applyRandomBackground(view);
		}

		DimensionValue dvX = AppUtils.parseValue(e.getAttribute("x"));
		int x = AppUtils.dipToPx(dvX.value);
		int flag = dvX.flags;
		listener.register(se, 1, dvX.flags);

		DimensionValue dvY = AppUtils.parseValue(e.getAttribute("y"));
		int y = AppUtils.dipToPx(dvY.value);

		if (flag != dvY.flags)
			listener.register(se, 1,
					dvY.flags);
		
		// The view spans the full screen width. Unless mIsFullScreen is set, its height is the
		// screen height less statusBarHeight (25 dip) converted to pixels.
		int height = screenHeight;
				
		if (!LockerSetting.getInstance()
				.getBoolean("mIsFullScreen", false))		
			height -= AppUtils.dipToPx((float) statusBarHeight);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth,
				height);
		params.gravity = Gravity.LEFT | Gravity.TOP; 
		params.setMargins(x, y, 0, 0);
		view.setLayoutParams(params);
		
		int posx = x;
		int posy = y;

		se.setPosition(posx, posy);

		// The view goes into the background container, not the content container. The element gets
		// an empty keyframe and type 6.
		backgroundContainer.addView(view);
		se.setListener(new KeyFrame());
		se.type = 6;

		return se;
		
	}
	
	/**
	 * 从背景列表中随机选一张（避免与上次相同）作为背景
	 * @param img 设置背景的图片视图
	 */
	private void applyRandomBackground(ImageView img)
	{
		// With more than one entry, the loop draws again until the index differs from mLastBg.
		// With one entry the index is 0, and with none the string "000" matches no type, so the
		// locker's own "bg" drawable is used.
		int wallPaperId = 0;
		ArrayList randomList = SettingDataUtil.getSelectedBgList();
		int n = randomList.size();
		int next = 0;
		if (n > 1)
		{
			do
			{
				Random random = new Random();
				next = random.nextInt(n);
			}
			while (next == LockerSetting.getInstance().getInt("mLastBg",0));
		}

		// The chosen index is saved before decoding, so a failed decode still counts as the last
		// background.
		LockerSetting.getInstance().setInt("mLastBg", next);
		String wallPaperData = n > 0 ? (String)randomList.get(next) : "000";
		
		// 前三位是类型，其余是数据
		String type = wallPaperData.substring(0, 3);
		wallPaperData = wallPaperData.substring(3);
		
		PackageManager packageManager = context.getPackageManager();

		try
		{
			Resources resources = null;
			if ("501".equals(type))
			{
				// A "501" entry either names a drawable in the locker package after a '~', or
				// names another package whose "bg" drawable is loaded.
				if (wallPaperData.startsWith("com.ixrorix.zerolocker.another~"))
				{
					try
					{
						String wallPaperName = wallPaperData.substring(wallPaperData.indexOf("~") + 1);
						resources = packageManager.getResourcesForApplication("com.ixrorix.zerolocker");
						wallPaperId = resources.getIdentifier(wallPaperName, "drawable", "com.ixrorix.zerolocker");
					}
					catch (Exception e)
					{
					}
				}
				else
				{
					resources = packageManager.getResourcesForApplication(wallPaperData);
					wallPaperId = resources.getIdentifier("bg", "drawable",
							wallPaperData);
				}
				
				// A missing identifier or any failure in decoding is caught below, and the
				// fallback drawable is used when backgroundBitmap is still null.
				backgroundBitmap = AppUtils.decodeSampledResource(resources, wallPaperId);
			}
			else if ("502".equals(type))
			{
				backgroundBitmap = AppUtils.decodeSampledFile(wallPaperData);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (backgroundBitmap != null)
		{
			img.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}
		else
		{
			img.setBackgroundResource(DensityUtil.getDrawableId(context, "bg"));
		}
	}

	/**
	 * 获得声明的字符串，"@string/"开头的从主题中读取
	 * @param inStr 声明的字符串
	 * @return 返回获得的字符串
	 */
	private String resolveString(String inStr)
	{
		String resStr = "";
		// A null input gives an empty string. Any value containing "@string/" is passed whole to
		// the theme manager, and anything else is returned unchanged.
		if (inStr == null)
		{
			resStr = "";
		}
		else if (inStr.contains("@string/"))
		{
			resStr = themeManager.getText(inStr);
		}
		else
		{
			resStr = inStr;
		}

		return resStr;
	}

	/**
	 * 清除资源，释放动画元素的视图和背景图片
	 */
	public final void release()
	{
		// The views of animated elements are dropped before the list is cleared, so
		// invalidateDirtyItems has nothing to redraw afterwards.
		if (invalidatableItems != null && invalidatableItems.size() > 0)
		{
			for (Iterator i = invalidatableItems.iterator(); i.hasNext();)
			{
				ScreenElement item = (ScreenElement)i.next();
				item.view = null;
			}

			invalidatableItems.clear();
		}

		if (backgroundBitmap != null && !backgroundBitmap.isRecycled())
		{
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		
		System.gc();
		
		// After this the context and containers are null, so loadLayout must not be called again
		// on this builder.
		this.context = null;
		this.backgroundContainer = null;
		this.contentContainer = null;
		this.flipContainer = null;
	}

	/**
	 * 登记需要逐帧刷新的元素并启动它的动画
	 * @param item 元素
	 */
	private void registerItem(ScreenElement item)
	{
		if (invalidatableItems == null)
		{
			invalidatableItems = new ArrayList();
		}

		// The contains check keeps each element in the list once, even though it is registered
		// again for every animator it receives.
		if (!invalidatableItems.contains(item))
		{
			invalidatableItems.add(item);
		}
		
		ArrayList children =  item.children;
		
		// Every animator in the element's list is started each time, not only the one just added.
		for (Iterator i = children.iterator(); i.hasNext();)
		{
			FrameAnimator child = (FrameAnimator)i.next();
			child.start();
		}
	}

	/**
	 * 更新可见元素的动画，有动画更新的元素重绘其视图
	 * @throws CommandException 数值解析异常
	 */
	public final void invalidateDirtyItems() throws CommandException
	{
		boolean shouldInvalidate;

		if (invalidatableItems != null && invalidatableItems.size() > 0)
		{
			for (Iterator i = invalidatableItems.iterator(); i.hasNext();)
			{
				ScreenElement item = (ScreenElement)i.next();

				// Hidden elements are skipped, so their animators are not updated while invisible.
				if (item.visible)
				{
					shouldInvalidate = false;
									
					for (Iterator childrenIterator = item.children.iterator(); childrenIterator.hasNext();)
					{
						FrameAnimator childItem = (FrameAnimator)childrenIterator.next();

						if (childItem.isRunning())
						{
							// Only running animators are updated. The view is redrawn once when at
							// least one update returned true, however many animators changed.
							if (childItem.update())
							{
								shouldInvalidate = true;
							}
						}
					}

					if (shouldInvalidate)
					{
						item.view.invalidate();
					}
				}
			}
		}
	}
	
	/**
	 * 解析皮肤XML并构建界面
	 * @param isMask 是否解析加密的security资源
	 * @throws CommandException 数值解析异常
	 */
	public final void loadLayout(boolean isMask)
			throws CommandException
	{
		// The root may be null when no XML could be read; parseElement then returns null and
		// builds nothing.
		Element rootElement = loadRootElement(isMask);
		parseElement(rootElement);
	}

	/**
	 * 设置当前界面的索引
	 * @param pageIndex 界面的索引
	 */
	public final void setPageIndex(int pageIndex)
	{
		// Read by Time tags during parsing, so it must be set before loadLayout.
		this.pageIndex = pageIndex;
	}
}
