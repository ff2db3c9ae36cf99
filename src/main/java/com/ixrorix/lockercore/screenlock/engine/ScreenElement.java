/*
 * Wraps one lock-screen view and drives it from string properties. setProperty stores trimmed
 * values, and apply(frame) reads them by frame code to move, resize, fade, hide by battery state,
 * retext or reconfigure the view, invalidating it on some paths. applyVisibility shows the view
 * only while three flags all hold, and on showing it reapplies position, dial size and alpha.
 * attach registers the element with a LockScreenHost and takes an axis lock from its child
 * animators; from then on dial moves go to the widget rather than to layout margins.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.content.Context;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrorix.lockercore.screenlock.component.CarouselWidget;
import com.ixrorix.lockercore.screenlock.component.DialWidget;
import com.ixrorix.lockercore.screenlock.component.LockScreenHost;
import com.ixrorix.lockercore.screenlock.component.TextComponent;
import com.ixrorix.lockercore.screenlock.engine.CommandException;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ScreenElement implements FrameApplier {

	/**
	 * This object will contain view.<br/>
	 * View can be one of "DialWidget", "CarouselWidget", "TextComponent"
	 */
	public View view;

	/**
	 * Picks the class view is cast to: 1 and 3 a DialWidget, 2 a CarouselWidget, 4, 5 and 7 a
	 * TextComponent; setPosition, apply and attach branch on it.
	 */
	public int type;
	/**
	 * Negative width or height means unset: apply(2) skips it and applyVisibility falls back to
	 * the dial's default size.
	 */
	public int width = -1;
	public int height = -1;
	/**
	 * Stored as given; applyAlpha clamps a copy to 0..255.
	 */
	public int alpha = 255;
	/**
	 * Horizontal anchor for setPosition on carousel and text types, LEFT by default, so x is the
	 * left edge.
	 */
	private int gravity;
	/** X position */
	public int posX;
	/** Y position */
	public int posY;
	public boolean pinned;
	/** 属性集合 */
	public Map properties;
	/** 帧动画集合 */
	public ArrayList children;
	/** event listener. */
	public KeyFrame listener;
	/**
	 * Null until attach; while null, dial positions are written as layout margins instead of being
	 * passed to the widget.
	 */
	public LockScreenHost host;
	public KeyFrame overlayListener;
	public String text;
	public String name;
	/**
	 * Set by attach from a type-0 child animator; stays -1 before attach and for non-dial types.
	 */
	private int align; //0: none;1: horiz;2: verti;
	/**
	 * View visibility is the AND of this, userVisible and available, recomputed in
	 * applyVisibility.
	 */
	private boolean enabledFlag;
	private boolean userVisible;
	private boolean available;
	public boolean visible;

	private Context context = null;

	public ScreenElement(Context context) {
		align = -1;
		host = null;
		properties = null;
		children = null;
		listener = null;
		overlayListener = null;
		text = null;
		enabledFlag = true;
		userVisible = true;
		available = true;
		visible = true;
		alpha = 255;
		width = -1;
		height = -1;
		gravity = Gravity.LEFT;
		this.context = context;
	}

	/**
	 * Null keys, null values and values blank after trimming are ignored, so "  " never replaces
	 * an earlier value.
	 */
	public final void setProperty(String key, String value) {
		if (key != null && value != null) {
			value = value.trim();
			if (value.length() != 0) {
				if (properties == null) {
					properties = new HashMap();
				}
				properties.put(key, value);
			}
		}
	}

	public final String getProperty(String key) {
		// Returns null when no property has been stored yet or the key is absent.
		return properties == null ? null : (String) properties.get(key);
	}

	/**
	 * Sets alpha value to this element. alpha value will be in the range of <br>
	 * 0 (fully transparent) and 255 (fully non-transparent).
	 *
	 * @return true if the value was handed to a dial widget
	 */
	public final boolean applyAlpha(int intAlpha) {
		boolean result = false;
		if (view != null) {
			// Clamps to the byte range, e.g. 300 becomes 255 and -5 becomes 0.
			if (intAlpha < 0) {
				intAlpha = 0;
			}

			if (intAlpha > 255) {
				intAlpha = 255;
			}

			// Only the dial path reports true; a text component also gets the alpha but returns
			// false, so apply(3) skips its trailing invalidate.
			if (type == 1) {
				((DialWidget) view).setAlpha(intAlpha);
				result = true;
			} else if (view instanceof TextComponent) {
				((TextComponent) view).setAlpha(intAlpha);
			}
		}
		return result;
	}

	/**
	 * Sets the position of this element.
	 *
	 */
	public final boolean setPosition(int x, int y) {
		// Returns true only when a hosted dial is actually moved; margin-based moves return false.
		boolean result = false;
		if (view != null) {
			if (type == 1) {
				// Without a host a dial is placed through its frame margins, and params are
				// rewritten only when the margins change.
				if (host == null) {
					FrameLayout.LayoutParams lp = null;
					lp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
					if (lp.leftMargin != x || lp.topMargin != y) {
						lp.leftMargin = x;
						lp.topMargin = y;
						view.setLayoutParams(lp);
					}
				} else {
					// With a vertical lock x is forced to 0 and with a horizontal lock y is forced
					// to 0, so the dial slides on one axis only.
					if (align == 2) {
						x = 0;
					} else if (align == 1) {
						y = 0;
					}
					if (x != ((DialWidget) view).x || y != ((DialWidget) view).y) {
						((DialWidget) view).setPosition(x, y);
						result = true;
					}
				}
			} else if (type == 6) {
				// Only the left margin follows x; y is ignored for this type.
				if (x != view.getLeft()) {
					FrameLayout.LayoutParams lp = null;
					lp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
					if (lp.leftMargin != x) {
						lp.leftMargin = x;
						view.setLayoutParams(lp);
					}
				}
			} else if (type == 5 || type == 4 || type == 2 || type == 7) {
				int content_width = 0;
				if (type == 2) {
					content_width = ((CarouselWidget) view).getContentWidth();
				} else {
					if (type == 5) {
						content_width = ((TextComponent) view).getContentWidth();
					} else if (type == 7) {
						content_width = ((TextComponent) view).getContentWidth();
					} else if (type == 4) {
						content_width = ((TextComponent) view).getContentWidth();
					}
				}
				// Shifts x from an anchor point to a left edge, e.g. x=100 with content width 40
				// gives (100-40+100)/2 = 80 for CENTER, and 60 for any other non-LEFT gravity.
				if (gravity != Gravity.LEFT) {
					if (gravity == Gravity.CENTER) {
						x = (x - content_width + x) / 2;
					} else {
						x -= content_width;
					}
				}

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				// A view without params gets wrap-content params anchored top-left at (x, y).
				if (lp == null) {
					lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.LEFT | Gravity.TOP;
					lp.setMargins(x, y, 0, 0);
				} else {
					if (lp.leftMargin != x || lp.topMargin != y) {
						lp.leftMargin = x;
						lp.topMargin = y;
					}
				}
				view.setLayoutParams(lp);
			} else {
				// Every other type is expected to already hold FrameLayout params.
				FrameLayout.LayoutParams lp =
						(android.widget.FrameLayout.LayoutParams) view.getLayoutParams();
				if (lp.leftMargin != x || lp.topMargin != y) {
					lp.leftMargin = x;
					lp.topMargin = y;
					view.setLayoutParams(lp);
				}
			}
		}
		return result;
	}

	public final void invalidate() {
		if (view != null) {
			view.invalidate();
		}
	}

	/**
	 * Must run before a dial receives positions through its host; it registers this element, hands
	 * the host to the dial, and then chooses the axis lock.
	 */
	public final void attach(LockScreenHost mHost, int mOffsetX, int mOffsetY) {
		int align = 0;
		host = mHost;
		host.register(this);
		if (1 == type || 3 == type) {
			((DialWidget) view).setHost(host);
			if (children != null) {
				// When several animators have type 0, the last one's gravity wins.
				for (Iterator it = children.iterator(); it.hasNext(); ) {
					FrameAnimator fa = (FrameAnimator) it.next();
					if (fa.getType() == 0) {
						align = fa.getGravity();
					}
				}

			} else {
				align = 0;
			}
			this.align = align;
			// A horizontal lock clears the host's x offset and the left margin, gives the dial its
			// starting x, and re-places it at (posX, 0).
			if (this.align == 1) {
				host.offsetX = 0;
				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) view
						.getLayoutParams();
				lp.leftMargin = 0;
				view.setLayoutParams(lp);
				if (1 == type) {
					((DialWidget) view).setInitialX(mOffsetX);
				}
				setPosition(posX, 0);
			} else if (this.align == 2) {
				// A vertical lock does the same on the y axis and re-places the dial at (0, posY).
				host.offsetY = 0;
				android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) view
						.getLayoutParams();
				lp.topMargin = 0;
				view.setLayoutParams(lp);
				if (1 == type) {
					((DialWidget) view).setInitialY(mOffsetY);
				}
				setPosition(0, posY);
			}
		}
	}

	public final void setListener(KeyFrame IdleFrame) {
		listener = IdleFrame;
		// Only dial types also pass the frame to the widget; others just keep the field.
		if (1 == type || 3 == type)
			((DialWidget) view).setListener(IdleFrame);
	}

	public final void setWidth(int width) {
		if (1 == type) {
			((DialWidget) view).setWidth(width);
		}
	}

	public final void setHeight(int height) {
		if (1 == type) {
			((DialWidget) view).setHeight(height);
		}
	}

	/**
	 * Visibility is recomputed only when the flag actually changes.
	 */
	private void setAvailable(boolean value) {
		if (available != value) {
			available = value;
			applyVisibility();
		}
	}

	public final void setEnabled(boolean enable) {
		if (enabledFlag != enable) {
			// With no view yet the flag is left unchanged, so a later call with the same value is
			// not skipped.
			if (view != null) {
				enabledFlag = enable;
				applyVisibility();
			}
		}
	}

	public final void setUserVisible(boolean value) {
		if (userVisible != value) {
			userVisible = value;
			applyVisibility();
			// Animators restart only when the element actually ended up shown.
			if (view.getVisibility() == View.VISIBLE) {
				refreshChildren();
			}
		}
	}

	public final void refreshChildren() {
		if (children != null) {
			ArrayList childs = children;
			FrameAnimator fa;
			for (Iterator it = childs.iterator(); it.hasNext(); ) {
				fa = (FrameAnimator) it.next();
				if (fa != null) {
					fa.start();
				}
			}
		}
	}

	private void applyVisibility() {
		// Hidden elements use GONE, so they take no layout space.
		visible = enabledFlag && userVisible && available;
		int vis = visible ? View.VISIBLE : View.GONE;
		view.setVisibility(vis);
		// Type 9 is only shown or hidden; its position, size and alpha are not reapplied.
		if (vis == View.VISIBLE && type != 9) {
			setPosition(posX, posY);
			if (type == 1 && host == null) {
				int w = width;
				int h = height;
				if (w < 0) {
					w = ((DialWidget) view).getDefaultWidth();
				}
				if (h < 0) {
					h = ((DialWidget) view).getDefaultHeight();
				}
				if (w != ((DialWidget) view).width || h != ((DialWidget) view).height) {
					((DialWidget) view).setHeight(h);
					((DialWidget) view).setWidth(w);
					((DialWidget) view).invalidate();
				}
			}
			applyAlpha(alpha);
		}
	}

	@Override
	public final void apply(int frame) throws CommandException {
		if (view == null) {
			return;
		}
		switch (frame) {
			case 1:
				String xStr = getProperty("x");
				String yStr = getProperty("y");
				if (xStr != null) {
					// Coordinates are given in dp and stored in pixels.
					posX = AppUtils.dpToPx((float) SkinLayoutBuilder.parseDimension(xStr));
				}
				if (yStr != null) {
					posY = AppUtils.dpToPx((float) SkinLayoutBuilder.parseDimension(yStr));
				}
				// A margin-based move returns false, so no invalidate follows it.
				if (setPosition(posX, posY)) {
					break;
				}
				return;
			case 2:
				String w = getProperty("width");
				String h = getProperty("height");
				if (w != null) {
					width = AppUtils.dpToPx((float) SkinLayoutBuilder.parseDimension(w));
				}
				if (h != null) {
					height = AppUtils.dpToPx((float) SkinLayoutBuilder.parseDimension(h));
				}
				// A dimension still negative after parsing is left unapplied, and only dials
				// resize here.
				if (width >= 0) {
					setWidth(width);
				}
				if (height >= 0) {
					setHeight(height);
				}
				view.requestLayout();
				break;
			case 3:
				String temp = getProperty("alpha");
				if (temp != null) {
					// Alpha goes through the same integer parser as dimensions but is not
					// converted from dp.
					alpha = SkinLayoutBuilder.parseDimension(temp);
				}
				if (applyAlpha(alpha)) {
					break;
				}

				return;

			case 4:
				String category = getProperty("category");
				if (category != null) {
					// A full battery does not count as charging. An unmatched category hides the element,
					// and a missing category leaves visibility unchanged.
					int status = BatteryStatus.batteryState;
					int level = BatteryStatus.batteryLevel;
					// E.g. a charging status at level 10 matches only Charging; a BatteryLow
					// element then falls through to the hide branch.
					if (category.equalsIgnoreCase("Charging") && status == BatteryManager.BATTERY_STATUS_CHARGING) {
						setUserVisible(true);
						return;
					}
					if (category.equalsIgnoreCase("BatteryLow") && level < 15 && status != BatteryManager.BATTERY_STATUS_CHARGING) {
						setUserVisible(true);
						return;
					}
					if (category.equalsIgnoreCase("BatteryFull") && status == BatteryManager.BATTERY_STATUS_FULL) {
						setUserVisible(true);
						return;
					}
					// Normal matches every non-charging status, including full, so it can be shown
					// alongside BatteryFull.
					if (category.equalsIgnoreCase("Normal") && status != BatteryManager.BATTERY_STATUS_CHARGING) {
						setUserVisible(true);
						return;
					} else {
						setUserVisible(false);
						return;
					}
				}
				return;

			case 5:
				if (type == 1) {
					temp = getProperty("angle");
					// The angle is parsed as an integer before being passed as a float.
					int angle = SkinLayoutBuilder.parseDimension(temp);
					((DialWidget) view).setAngle((float) angle);
				}
				break;

			case 6:
				if (type == 2) {
					// The carousel's current index selects its date format, which is rendered with
					// the current time.
					int selectedIndex = ((CarouselWidget) view).getSelectedIndex();

					String format = CarouselWidget.FORMATS[selectedIndex];
					((CarouselWidget) view).setText(AppUtils.formatDate(format, context));
				}
				return;

			case 7:
				if (type == 4) {
					String camera = getProperty("format");
					if (camera != null) {
						((TextComponent) view).setText(AppUtils.formatDate(camera, context));
					}
				} else if (type == 5) {
					String camera = getProperty("text");

					// With no literal text, the format string is filled with the integer parsed
					// from paras.
					if (camera == null) {
						camera = String.format(
								getProperty("format"),
								Integer.valueOf(SkinLayoutBuilder.parseDimension(getProperty("paras"))));
					}
					((TextComponent) view).setText(camera);
				}
				view.requestLayout();
				break;

			case 8:
				String alarmTime = Settings.System.getString(context.getContentResolver(),
						"next_alarm_formatted");
				// Values of two characters or fewer are treated as no alarm and hide the element
				// through the available flag.
				if (alarmTime != null && alarmTime.length() > 2) {
					setAvailable(true);
					// An all-digit value is read as epoch milliseconds and reformatted as a
					// weekday abbreviation with 24-hour time.
					if (AppUtils.isNumeric(alarmTime)) {
						Date date = new Date(Long.parseLong(alarmTime));
						DateFormat f = new SimpleDateFormat("EE HH:mm");
						alarmTime = f.format(date);
					}
					((TextComponent) view).setText(alarmTime);
					view.requestLayout();
				} else {
					setAvailable(false);
				}

				invalidate();
				return;

			case 9:
				if (type == 1) {
					String camera = getProperty("srcid");
					int sourceId = SkinLayoutBuilder.parseDimension(camera);
					((DialWidget) view).setSourceId(sourceId);
				}
				invalidate();
				return;

			default:
				return;
		}
		// Reached only through a break.
		invalidate();
	}

	@Override
	public final void reset(int frame) {
	}

	public final void setGravity(int gravity) {
		// Takes effect on the next setPosition call, not immediately.
		this.gravity = gravity;
	}

}
