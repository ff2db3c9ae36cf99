package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * A reference to a bound value by path: "section.key", or "key" alone. The type is the section,
 * e.g. "Wifi" for "Wifi.state".
 */
public final class ValueRef {
	private final String path;
	private String section;
	private String key;
	private boolean resolved;

	public ValueRef(String path) {
		this.path = path;
	}

	public void resolve() {
		if (resolved) {
			return;
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0) {
			key = path;
		} else {
			section = path.substring(0, dot);
			key = path.substring(dot + 1);
		}
		resolved = true;
	}

	public String getType() {
		resolve();
		return section;
	}

	public String getSection() {
		resolve();
		return section;
	}

	public String getKey() {
		resolve();
		return key;
	}
}
