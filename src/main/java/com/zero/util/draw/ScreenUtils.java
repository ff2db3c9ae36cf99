/*
 * Keeps display metrics in static fields that resetDensity refreshes from a Context, and builds dp
 * and px conversion, real screen size lookup and a status bar height on them. Until resetDensity
 * runs, density stays 1.0 and the size fields stay 0, so conversions and fallbacks use those
 * values. Real width and height come from Display methods called by reflection, with the usable
 * size as fallback, and the navigation-aware getters return the real size only when a navigation
 * bar is reported. The status bar height is computed once, clamped to a default and then served
 * from its cache.
 */
package com.zero.util.draw;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.gau.go.gostaticsdk.utiltool.DrawUtils;
import com.zero.util.device.PackageUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *
 * <br>类描述: 有关显示相关常用的公共工具类
 *
 */
public final class ScreenUtils {
    /**
     * 当前显示的密度缩放系数
     */
    public static float density = 1.0f;
    /**
     * 当前屏幕的dpi
     */
    public static int densityDpi;
    /**
     * 字体的缩放系数
     */
    public static float scaledDensity;
    /**
     * 有效屏幕像素高度
     */
    public static int screenHeight;
    /**
     * 有效屏幕像素宽度
     */
    public static int screenWidth;


    /**
     * 真实屏幕宽度
     */
    private static int realWidth;
    /**
     *  真实屏幕高度
     */
    private static int realHeight;


    /**
     * 宽度差：真实屏幕宽度-有效屏幕宽度
     */
    private static int widthDifference;
    /**
     * 高度差：真实屏幕高度-有效屏幕高度
     */
    private static int heightDifference;

    /**
     * 识别滑动的敏感值, 全局共用
     */
    public static int touchSlop = 15;

    /**
     * 底部虚拟按键高度
     */
    public static int navigationBarHeight;

    /**
     * 屏幕朝向, 1: 真实宽度大于有效宽度, 2: 其他
     */
    public static int orientation;

    /**
     * 状态栏高度，缓存起来，避免下次调用时的重复计算
     */
    private static int statusBarHeight = -1;

    private static Class displayClass = null;
    private static Method getRealWidthMethod = null;
    private static Method getRealHeightMethod = null;

    public static float densityOverrideX = -1;

    public static float densityOverrideY = -1;

    /**
     * 通过density缩放系数，将dp单位转换成px
     * @param dp
     * @return
     */
    public static int dpToPx(float dp){
        // Rounds half up for positive input: at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int)(density * dp + 0.5f);

    }

    /**
     * 通过density缩放系数，将px单位转换成dp
     * @param px
     * @return
     */
    public static int pxToDp(float px){
        // Truncates instead of rounding: at density 1.5, 25 px gives 16.67, returned as 16.
        return (int)(px / density);

    }

    /**
     * 获取示例的WindowManager & Display 相关参数
     * @param context
     */
    public static void resetDensity(Context context) {
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Each call overwrites the shared static fields, so every later caller sees the
            // metrics of the last Context passed in.
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            densityDpi = dm.densityDpi;
            if(PackageUtils.hasNavigationBar(context)){
                // screenHeight is assigned just above, so the fallback inside getRealHeight uses
                // the fresh value; a real height of 2340 against a usable 2210 gives 130, and a
                // failed lookup gives 0.
                navigationBarHeight = getRealHeight(context) - screenHeight;
            }

            //获取识别滑动的敏感值
            try {
                ViewConfiguration config = ViewConfiguration.get(context);
                if (config != null) {
                    // On failure touchSlop keeps its previous value, 15 px before any successful
                    // call.
                    touchSlop = config.getScaledTouchSlop();
                }
            } catch (Throwable ex) {
				Log.i("DrawUtils", "resetDensity has error" + ex.getMessage());
            }

            //反射获取真实屏幕尺寸
            Display display = null;
            if (context != null) {
                try {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    display = windowManager.getDefaultDisplay();

                    if (displayClass == null) {
                        displayClass = Class.forName("android.view.Display");
                    }

                    Point siae = new Point();
                    // getRealSize fills the Point in place; a real size of 1080 by 2340 against a
                    // usable 1080 by 2210 leaves differences of 0 and 130.
                    Method method = displayClass.getMethod("getRealSize",new Class[] { Point.class });
                    method.invoke(display, siae);
                    realWidth = siae.x;
                    realHeight = siae.y;
                    widthDifference = realWidth - screenWidth;
                    heightDifference = realHeight - screenHeight;
                } catch (Throwable e) {
                    e.printStackTrace();
                    realWidth = screenWidth;
                    realHeight = screenHeight;
                    heightDifference = 0;
                }
            }

            // 1 only when the real width found above exceeds the usable width, otherwise 2, which
            // covers every failure case.
            orientation = realWidth > screenWidth ? 1 : 2;
        }
    }

    /**
       * 获取手机真实逾辑宽
       *
       * @param context
       * @return
       */
      private static int getRealWidth(Context context) {
          int realWidth = 0;

          if (context != null) {
              try
              {
                  WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                  Display display = windowManager.getDefaultDisplay();

                  if (displayClass == null) {
                      displayClass = Class.forName("android.view.Display");
                  }

                  if (getRealWidthMethod == null) {
                      getRealWidthMethod = displayClass.getMethod("getRealWidth");
                  }
                  // Any Exception or a result of 0 falls back to screenWidth, which is only
                  // meaningful once resetDensity has run.
                  realWidth = (Integer) getRealWidthMethod.invoke(display);
              } catch (Exception e) {
                  // 反射失败时使用有效屏幕宽度
                  realWidth = 0;
              }
          }

          if (realWidth == 0)
          {
              realWidth = screenWidth;
          }

          return realWidth;
      }

    /**
     * 获取手机真实的逾辑高
     * @param context
     * @return
     */
    private static int getRealHeight(Context context) {

        int realHeight = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            try {
                if (displayClass == null) {
                    displayClass = Class.forName("android.view.Display");
                }

                if (getRealHeightMethod == null) {
                    getRealHeightMethod = displayClass.getMethod("getRealHeight");
                }
                // Reflection errors or a result of 0 fall back to screenHeight, as in
                // getRealWidth.
                realHeight = (Integer) getRealHeightMethod.invoke(display);
            } catch (Exception e) {
                // 反射失败时使用有效屏幕高度
                realHeight = 0;
            }
        }

        if (realHeight == 0) {
            realHeight = screenHeight;

        }

        return realHeight;
    }

    /**
     * 获取对齐导航栏的屏幕高度
     * @param context
     * @return
     */
    public static int getNavigationAwareHeight(Context context){
        // With a navigation bar the full real height is returned, for example 2340 rather than the
        // usable 2210; without one the usable height cached by resetDensity is returned.
        return PackageUtils.hasNavigationBar(context) ? getRealHeight(context) : screenHeight;
    }

    /**
     * 获取对齐导航栏的屏幕宽度
     * @param context
     * @return
     */
    public static int getNavigationAwareWidth(Context context){
        return PackageUtils.hasNavigationBar(context) ? getRealWidth(context) : screenWidth;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度(pixels)
     */
    public static int getStatusBarHeight(Context context) {
        // -1 marks the value as not yet computed; every result, including fallbacks, is cached
        // below so later calls return at once.
        int statusBarHeight = ScreenUtils.statusBarHeight;//直接调用缓存值，提高效率

        if (statusBarHeight >= 0) {
            return statusBarHeight;
        }

        Class<?> c = null;
        Object obj = null;
        Field field = null;

        try {
            c = Class.forName("com.android.internal.R$dimen");
            // The internal resource class holds resource ids as static int fields; the instance
            // only serves as the argument to Field.get.
            obj = c.newInstance();
            //优先尝试着获取status_bar_height_large来代替原有的高度的定义
            if(PackageUtils.prefersLargeStatusBar()){
                try {
                    field = c.getField("status_bar_height_large");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if(field == null){
                field = c.getField("status_bar_height");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if(field != null && obj != null){
            try {
                // The field holds a resource id that getDimensionPixelSize turns into pixels for
                // the current display; on failure the height stays at -1.
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        final int DEF_STATUS_HEIGHT = 25;
        // At density 2.0 the default is (int)(2.0 * 25 + 0.5) = 50 px.
        int defHeight = dpToPx(DEF_STATUS_HEIGHT);

        //如果高于25dp， 则按照0px来处理
        if(PackageUtils.hasNavigationBar(context) && statusBarHeight > defHeight) {
            // With a navigation bar, a reported height above the default becomes 0: at density
            // 2.0, 60 px is replaced by 0.
            statusBarHeight = 0;

        }
        //高度异常时使用默认值
        else if (statusBarHeight <= 0 || statusBarHeight > defHeight *2) {
            //如果使用了 sVirtualDensity 这里dpi因为是像素的形式，因此需要再通过一次计算转换。
            if (DrawUtils.sVirtualDensity != -1.0f) {
                // Reached for heights of 0 or below, including the -1 left by a failed lookup, or
                // above twice the default (100 px at density 2.0); when DrawUtils.sVirtualDensity
                // is not -1, 25 is scaled by it and rounded, so 3.0 gives 75.
                statusBarHeight = (int) (DEF_STATUS_HEIGHT * DrawUtils.sVirtualDensity + 0.5f);
            } else {
                statusBarHeight = defHeight;
            }
        }

        // Cached even when it is a fallback or 0, so a later resetDensity does not change it.
        ScreenUtils.statusBarHeight = statusBarHeight;

        return statusBarHeight;
    }

}
