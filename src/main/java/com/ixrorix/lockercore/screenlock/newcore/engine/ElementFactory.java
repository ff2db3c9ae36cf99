/*
 * Maps a manifest element's tag name to the component class that renders it, passing the element
 * and the shared ScreenContext to the constructor. A Group element becomes a GroupComponent, which
 * stays in this package. Each call builds a new instance, so the same element processed twice
 * gives two separate components.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.component.BaseComponent;
import com.ixrorix.lockercore.screenlock.newcore.component.BitmapScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.component.DateTextComponent;
import com.ixrorix.lockercore.screenlock.newcore.component.ListScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.component.MusicControlComponent;
import com.ixrorix.lockercore.screenlock.newcore.component.TextScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.component.TimelineComponent;
import com.ixrorix.lockercore.screenlock.newcore.component.VariableScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * Builds the element for a manifest tag (case ignored): Group, Bitmap, Text, DateText, Variable,
 * List, Timeline, MusicControl. Any other tag gives null.
 */
public class ElementFactory {

	/**
	 * Each branch compares the tag with equalsIgnoreCase, so "text", "TEXT" and "Text" all build a
	 * TextScreenElement. The tags are distinct, so the order of the checks does not change the
	 * result.
	 */
	public BaseComponent createComponent(Element element, ScreenContext screenContext) {
		String tag = element.getTagName();
		if (tag.equalsIgnoreCase("Group")) {
			return new GroupComponent(element, screenContext);
		} else if (tag.equalsIgnoreCase("Bitmap")) {
			return new BitmapScreenElement(element, screenContext);
		} else if (tag.equalsIgnoreCase("Text")) {
			return new TextScreenElement(element, screenContext);
		} else if (tag.equalsIgnoreCase("DateText")) {
			return new DateTextComponent(element, screenContext);
		} else if (tag.equalsIgnoreCase("Variable")) {
			return new VariableScreenElement(element, screenContext);
		} else if (tag.equalsIgnoreCase("List")) {
			return new ListScreenElement(element, screenContext);
		} else if (tag.equalsIgnoreCase("Timeline")) {
			return new TimelineComponent(element, screenContext);
		} else if (tag.equalsIgnoreCase("MusicControl")) {
			return new MusicControlComponent(element, screenContext);
		}
		// A misspelled or unsupported tag also ends here, so the caller gets null, not an
		// exception, and must check for it.
		return null;
	}
}
