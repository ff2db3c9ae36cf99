/*
 * Resolves its target component when applied and changes only that component's visibility.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import com.ixrorix.lockercore.screenlock.newcore.component.BaseComponent;

/**
 * Shows ("true"), hides ("false") or toggles ("toggle") the named element.
 */
final class VisibilityCommand extends AbstractBinding {
	private final String value;

	VisibilityCommand(ActionBinding binding, String target, String value) {
		super(binding, target);
		this.value = value;
	}

	@Override
	public void apply() {
		BaseComponent component = resolveComponent();
		if (component == null) {
			return;
		}
		// Any value other than "toggle" goes to Boolean.parseBoolean, so only "true" (case
		// ignored) shows the element; any other text hides it.
		if (value.equalsIgnoreCase("toggle")) {
			component.setVisible(!component.isShown());
		} else {
			component.setVisible(Boolean.parseBoolean(value));
		}
	}
}
