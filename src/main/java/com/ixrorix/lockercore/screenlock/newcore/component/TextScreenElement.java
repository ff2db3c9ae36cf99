/*
 * Draws one line of text from the layout XML. The text comes from textExp if present, otherwise
 * from the text, format and paras attributes through FormattedText. The constructor builds the
 * paint from the color, bold, face and align attributes, and for a named element it publishes the
 * measured text width as a variable. update measures the text and, when it overflows the box and
 * marqueeSpeed is positive, moves scrollOffset left over time. draw then clips to the box and
 * draws at x plus that offset.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.newcore.data.DataSource;
import com.ixrorix.lockercore.screenlock.newcore.engine.NumberVariable;
import com.ixrorix.lockercore.screenlock.newcore.engine.FormattedText;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;
import com.ixrorix.lockercore.screenlock.util.DateFormatUtils;

import org.w3c.dom.Element;

public class TextScreenElement extends BaseTimedComponent {
    private Dimension textExpr;

    private Dimension formatExpr;
    private FormattedText formattedText;

    private int color;

    private Dimension sizeExpr;

    private Paint paint = new Paint();

    private int marqueeSpeed;

    private Typeface typeface = null;

    private long lastTime;
    /**
     * Float.MAX_VALUE marks a marquee that has not started; the first qualifying update replaces
     * it through initScroll.
     */
    private float scrollOffset = Float.MAX_VALUE;

    private NumberVariable textWidthProgress;

    public TextScreenElement(Element element, ScreenContext screenContext) {
        super(element, screenContext);
        if (element == null) {
            Log.e("TextScreenElement", "node is null");
        }
        textExpr = Dimension.parse(element.getAttribute("textExp"));

        formatExpr = Dimension.parse(element.getAttribute("formatExp"));

        String text = element.getAttribute("text");
        String format = element.getAttribute("format");
        String paras = element.getAttribute("paras");

        formattedText = new FormattedText(text, format, paras);

        String colorStr = element.getAttribute("color");
        // An empty or missing color attribute leaves color at 0, which is fully transparent.
        if (colorStr != null && !"".equals(colorStr)) {
            color = Color.parseColor(colorStr);
        }

        sizeExpr = Dimension.parse(element.getAttribute("size"));
        marqueeSpeed = LockScreenResourceLoader.getIntAttribute(element,
                "marqueeSpeed", 0);
        boolean isBold = Boolean.parseBoolean(element.getAttribute("bold"));
        paint.setTextAlign(align);
        paint.setColor(color);
        paint.setTextSize(18.0F);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(isBold);
        dataSource = new DataSource(element, screen);
        String face = element.getAttribute("face");
        if (!TextUtils.isEmpty(face)) {
            ThemeManager themeManager = ThemeManager.getInstance(screen
                    .context);
            typeface = themeManager.getTypeface(face);
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
        }
        if (named) {

            // Publishes the measured width under this element's name as text_width, updated on
            // every shown update.
            textWidthProgress = new NumberVariable(name, "text_width",
                    screenContext.layoutInfo);
        }
    }

    /**
     * 初始化滚动
     */
    private void initScroll(float boundaryWidth, float textWidth) {
        // The start offset depends on alignment, plus 50 of lead. For example, with textWidth 300
        // and boundaryWidth 200, RIGHT gives 300 - 200 + 50 = 150, CENTER gives 150 - 100 + 50 =
        // 100, and LEFT gives 50.
        switch (align) {
            case RIGHT: {
                scrollOffset = textWidth - boundaryWidth;
                break;
            }
            case CENTER: {
                scrollOffset = textWidth / 2.0F - boundaryWidth / 2.0F;
                break;
            }
            case LEFT:
                scrollOffset = 0.0F;
        }
        // 预留出一段空间
        scrollOffset += 50;
    }

    @Override
    public final void update(long time) {

        super.update(time);

        if (isShown()) {
            float width = getWidth();
            String text = getText();

            if (text != null) {
                // Measured with the paint as the previous draw left it, so the text size from the
                // last evaluated size expression applies.
                int textWidth = (int) paint.measureText(text);
                if (named) {
                    textWidthProgress.set(textWidth);
                }
                // The marquee runs only when scrolling is enabled, the box has a positive width
                // and the text overflows it; otherwise scrollOffset is left unchanged.
                if (marqueeSpeed > 0 && width > 0 && textWidth > width) {
                    if (scrollOffset == Float.MAX_VALUE) {
                        initScroll(width, textWidth);
                        lastTime = time;

                    } else {
                        // Speed is in units per second. With speed 40 and 250 ms since the last
                        // update, the text moves 40 * 250 / 1000 = 10 to the left.
                        float dis = (time - lastTime) * marqueeSpeed / 1000.0F;
                        scrollOffset -= dis;
                        lastTime = time;

                        boolean reset = false;

                        boolean needReset;
                        // Each alignment restarts once the text has scrolled 50 past its end. For
                        // LEFT, with width 200 and textWidth 300, the reset comes when
                        // scrollOffset drops below 200 - 300 - 50 = -150.
                        switch (align) {
                            case RIGHT: {
                                needReset = (scrollOffset < -width - 50);
                                break;
                            }
                            case CENTER: {
                                needReset = (scrollOffset < (width - textWidth)
                                        / 2.0F - 50);
                                break;
                            }
                            case LEFT: {
                                needReset = (scrollOffset < width - textWidth - 50);
                                break;
                            }
                            default:
                                needReset = reset;
                        }

                        if (needReset) {
                            initScroll(width, textWidth);
                        }

                    }

                }

            }
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        if (isShown()) {
            String text = getText();
            if (text != null) {
                // Size is evaluated again on each frame, so a size expression follows changes in
                // the layout variables.
                if (sizeExpr != null) {
                    float size = toPixels(sizeExpr
                            .evaluate(screen.layoutInfo));
                    paint.setTextSize(size);
                }

                int alpha = getAlpha();
                paint.setAlpha(alpha);

                float width = getWidth();
                float x = getX();
                float y = getY();

                float textSize = paint.getTextSize();

                canvas.save();

                // Rotation pivots on the element's centre offset from its position. save and
                // restore keep the rotation and clip from reaching later elements.
                canvas.rotate(getAngle(),
                        x + getCenterX(), y
                                + getCenterY());

                if (width > 0) {
                    float startX = alignHorizontal(x, width);
                    // The clip spans the box width from the aligned start, and reaches 10 above
                    // the top and 20 below the baseline.
                    canvas.clipRect(startX, y - 10, startX + width, y
                            + textSize + 20);
                }

                if (marqueeSpeed == 0 || width == 0) {
                    // y is the top of the box, so the baseline sits one text size below it.
                    canvas.drawText(text, x, y
                            + textSize, paint);
                    canvas.restore();

                } else {

                    float startX = x
                            + (scrollOffset == Float.MAX_VALUE ? 0.0F
                            : scrollOffset);
                    canvas.drawText(text, startX, y
                            + textSize, paint);
                    canvas.restore();
                }
            }
        }
    }

    protected final String getDateText() {
        String text;
        // formatExp takes precedence over the format attribute, matching getText's choice between
        // textExp and text.
        if (formatExpr != null) {
            text = formatExpr.evaluateText(screen.layoutInfo);
        } else {
            text = formattedText.resolveFormat(screen.layoutInfo);
        }
        String dateformat = LockerSetting.getInstance().getString("mDateFormat", "default");
        // 如果用戶有使用鎖屏內自定義的日期格式，則用自定義格式。否則就用鎖屏XML內配置的格式。
        if (!"default".equals(dateformat)) {
            text = DateFormatUtils.format(screen.context.getApplicationContext(), text);
        }

        return text;
    }


    protected String getText() {
        // A null result from either source makes update and draw skip the element for that frame.
        return textExpr != null ? textExpr.evaluateText(screen.layoutInfo) : formattedText.resolveText(screen.layoutInfo);
    }


}
