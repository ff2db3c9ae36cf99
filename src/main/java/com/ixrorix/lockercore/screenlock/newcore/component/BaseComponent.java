/*
 * Base for lock screen components, built from an XML element and the shared screen context. The
 * constructor reads category, name, a visibility flag or expression, and horizontal and vertical
 * alignment. Visibility is recomputed by updateEffectiveVisibility, which update, setVisible and
 * onEnter call, against screen.layoutInfo. For named components the result is published as a 0/1
 * "visibility" variable, alongside the actual_w and actual_h variables. Helpers convert between dp
 * and pixels with the lock view scale and shift positions by alignment, and subclasses supply draw
 * and override lifecycle callbacks.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.ixrorix.lockercore.screenlock.newcore.engine.NumberVariable;
import com.ixrorix.lockercore.screenlock.newcore.engine.FramerateToken;
import com.ixrorix.lockercore.screenlock.newcore.engine.GroupComponent;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * Any UI element on the lock screen resides inside this class.
 */
public abstract class BaseComponent {
	protected String category; // undefined by default
	protected boolean named;
	protected Paint.Align align;
	protected VerticalAlign verticalAlign;
	protected boolean visible = true;			// visibility forcibly set
	protected boolean effectiveVisible = true;	// visibility combining the flag and the expression
	private Dimension visibilityExpr; 
	public String name;
	protected FramerateToken framerateToken;

	private NumberVariable visibilityAnimator;
	private NumberVariable actualWidthAnimator;
	private NumberVariable actualHeightAnimator;
	
	protected ScreenContext screen;
	
	/**
	 * With a null node only the screen is stored, and every attribute field keeps its initializer.
	 */
	public BaseComponent(Element node, ScreenContext context) {
		screen = context;
		if (node != null) {
			category = node.getAttribute("category");
			name = node.getAttribute("name");
			if (!TextUtils.isEmpty(name)) {
				named = true;
			}
			// setup visibility
			String visibility = node.getAttribute("visibility");
			// "true" or "false" in any case sets the flag. Any other non-empty text becomes an
			// expression that is evaluated on each visibility update, while the flag stays true.
			if (!TextUtils.isEmpty(visibility)) {
				if (visibility.equalsIgnoreCase("false")) {
					visible = false;
				} else if (visibility.equalsIgnoreCase("true")) {
					visible = true;
				} else {
					visibilityExpr = Dimension.parse(visibility);
				}
			}
			// setup horizontal alignment
			align = Paint.Align.LEFT;
			String align = node.getAttribute("align");
			if (align.equalsIgnoreCase("right")) {
				this.align = Paint.Align.RIGHT;
			} else if (align.equalsIgnoreCase("left")) {
				this.align = Paint.Align.LEFT;
			} else if (align.equalsIgnoreCase("center")) {
				this.align = Paint.Align.CENTER;
			}
			// setup vertical alignment
			verticalAlign = VerticalAlign.TOP;
			String valign = node.getAttribute("alignV");
			if (valign.equalsIgnoreCase("bottom")) {
				this.verticalAlign = VerticalAlign.BOTTOM;
			} else if (valign.equalsIgnoreCase("center")) {
				this.verticalAlign = VerticalAlign.CENTER;
			}
		}
	}

	/**
	 * show or hide the component if it belongs to the given category
	 */
	public void setCategoryVisible(String category, boolean visible){
		// The match against the stored category is exact and case-sensitive.
		if (this.category.equals(category)) {
			final String message = "showCategory " + category + " " + visible;
			setVisible(visible);
		}
	}

	/**
	 * set the visibility flag; the visibility expression still applies
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		updateEffectiveVisibility();
	}
	
	/**
	 * indicate that lock screen must be redrawn
	 */
	public final void markDirty() {
		screen.initialized = true;
	}

	/**
	 * publish the visibility as the "visibility" variable of this named component
	 */
	protected void animateVisibility(boolean newVal) {
		// Unnamed components have no variable key, so nothing is published.
		if (!named) {
			return;
		}
		// The variable is created on first use, keyed by component name and "visibility" in the
		// shared layout info, and is then reused.
		if (visibilityAnimator == null) {
			visibilityAnimator = new NumberVariable(name, "visibility", screen.layoutInfo);
		}
		if (!newVal) {
			visibilityAnimator.set(0.0);
		} else {
			visibilityAnimator.set(1.0);
		}
	}

	/**
	 * With scale 2.0, 10 dp gives 20 pixels, and toDp divides by the same scale to reverse it.
	 */
	public final float toPixels(double dp) {
		return (float)(screen.lockView.getScale()*dp);
	}
	
	public final float toDp(float pixels) {
		return pixels/screen.lockView.getScale();
	}
	
	public boolean isShown() {
		return effectiveVisible;
	}

	protected final void setActualWidth(double newVal) {
		if (!named) {
			return;
		}
		if (actualWidthAnimator == null) {
			actualWidthAnimator = new NumberVariable(name, "actual_w", screen.layoutInfo);
		}
		actualWidthAnimator.set(newVal);
	}

	protected final void setActualHeight(double newVal) {
		if (!named) {
			return;
		}
		if (actualHeightAnimator == null) {
			actualHeightAnimator = new NumberVariable(name, "actual_h", screen.layoutInfo);
		}
		actualHeightAnimator.set(newVal);
	}

	/**
	 * @param pos vertical coordinate of baseline
	 * @return new vertical coordinate of baseline
	 */
	protected final float alignVertical(float pos, float height) {
		// A non-positive height leaves the position unchanged.
		if (height <= 0) {
			return pos;
		}
		// With pos 100 and height 40, BOTTOM gives 60, CENTER gives 80 and TOP gives 100.
		switch (verticalAlign) {
			case BOTTOM:
				pos -= height;
				return pos;
			case CENTER:
				pos -= (height/2);
				return pos;
			default:
				return pos;
		}
	}
	
	/**
	 * @param pos horizontal coordinate of left side
	 * @return new horizontal coordinate of left side
	 */
	protected final float alignHorizontal(float pos, float width) {
		// With pos 50 and width 20, CENTER gives 40, RIGHT gives 30 and LEFT gives 50.
		if (width <= 0) {
			return pos;
		}
		switch (align) {
			case CENTER:
				pos -= (width/2);
				return pos;
			case LEFT:
				return pos;
			case RIGHT:
				pos -= width;
				return pos;
			default:
				return pos;
		}
	}
	
	/**
	 *  Re-evaluate the effective visibility, including inner expression and global setting
	 */
	protected final void updateEffectiveVisibility() {
		// The component is hidden when the flag is false, or when an expression exists and
		// evaluates to zero or less. A value such as 0.5 counts as shown.
		boolean newVal = true;
		if (visible) {
			if(visibilityExpr!=null
					&& !(visibilityExpr.evaluate(screen.layoutInfo)>0)){
				newVal = false;
			}
		} else {
			newVal = false;
		}
		// Only an actual change is published, so repeated calls leave the variable alone.
		if (effectiveVisible != newVal) {
			effectiveVisible = newVal;
			animateVisibility(effectiveVisible);
		}
	}
	
	// Trivial methods
	
	/**
	 * draw content
	 */
	public abstract void draw(Canvas canvas);

	public void update(long currentTime) {
		// Each update tick re-evaluates visibility, so expressions follow changes in the layout
		// variables.
		updateEffectiveVisibility();
	}

	public void reset() {
	}

	/**
	 * returns this component if its name matches, otherwise null
	 */
	public BaseComponent findByName(String name) {
		// This returns this only on an exact name match, because the base class has no children to
		// search.
		if (!this.name.equals(name)) {
			return null;
		}
		return this;
	}

	public final void refresh() {
		screen.requestRedraw();
	}
	
	// callbacks
	public void onShow() {
	}
	
	public void onHide() {
	}
	
	public void onDestroy() {
	}
	
	public void onExit() {
	}
	
	public void onEnter() {
		// onPrepare runs before visibility is recomputed. A shown component then republishes 1,
		// because updateEffectiveVisibility publishes only changes.
		onPrepare();
		this.updateEffectiveVisibility();
		if (this.isShown()){
			this.animateVisibility(true);
		}
	}
	
	public void onPrepare() {
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	public ScreenContext getScreen() {
		return screen;
	}
	
	public void onDataChanged(GroupComponent parent) {
		
	}
	
	protected final void setProgress(float framerate) {
		// Negative rates are ignored. A zero rate creates no token but is still forwarded to an
		// existing one.
		if (framerate<0) {
			// ignore negative values
			return;
		}
		if (framerateToken == null && framerate != 0) {
			// The token is keyed by this object's toString, obtained once and reused.
			framerateToken = screen.getFramerateToken(this.toString());
		}
		if (framerateToken != null) { 
        	framerateToken.requestFramerate(framerate);
        }
	}
	
	protected final float getProgress() {
		if (framerateToken!=null) {
			float framerate = framerateToken.framerate;
		}
		return 0f;
	}
}
