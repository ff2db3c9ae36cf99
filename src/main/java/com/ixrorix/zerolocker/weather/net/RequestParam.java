/*
 * An immutable name and value pair, both fixed at construction; nothing here checks either for
 * null.
 */
package com.ixrorix.zerolocker.weather.net;

/**
 * One query parameter of a WeatherUrlRequest.
 */
public final class RequestParam {
	private final String name;
	private final String value;

	public RequestParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return this.name;
	}

	public final String getValue() {
		return this.value;
	}
}
