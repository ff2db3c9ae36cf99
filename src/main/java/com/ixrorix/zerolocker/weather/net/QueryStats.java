/*
 * Mutable record of one city query's outcome and timings, filled in by CityLookup while it fetches
 * and parses. Status starts at 11 and error code at -10000. parseResponse changes them only when
 * the response gives a reason, and fetchCities sets state to 2 before fetching. Single int and
 * flag fields are volatile, so writes from the background thread are visible to other threads.
 * Most timestamp setters run under the object's lock. Only status and the finished flag can be
 * read back.
 */
package com.ixrorix.zerolocker.weather.net;

public final class QueryStats {
	/**
	 * 11 is also the value parseResponse sets for unparseable or non-1 results, so an untouched
	 * record reads the same as those.
	 */
	private volatile int status = 11;
	private volatile int errorCode = -10000;
	private int cityCount;
	private long startTime = 0L;
	private long endTime = 0L;
	private volatile int state = 1;
	private volatile int phase;
	private volatile int resultCode = 0;
	private long requestStart = 0L;
	private long requestEnd = 0L;
	private long parseStart = 0L;
	private long parseEnd = 0L;
	private String requestUrl;
	private String responseBody;
	private int retryCount = 0;
	private volatile boolean finished = false;
	private StringBuffer log = new StringBuffer();

	public final boolean isFinished() {
		return this.finished;
	}

	public final void markFinished() {
		this.finished = true;
	}

	public final void setPhase(int phase) {
		this.phase = phase;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getStatus() {
		return this.status;
	}

	public final synchronized void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final synchronized void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public final void markFailed() {
		this.state = 2;
	}

	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public final synchronized void setRequestStart(long requestStart) {
		this.requestStart = requestStart;
	}

	public final synchronized void setRequestEnd(long requestEnd) {
		this.requestEnd = requestEnd;
	}

	public final synchronized void setParseStart(long parseStart) {
		this.parseStart = parseStart;
	}

	public final void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public final void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public final void setCityCount(int cityCount) {
		this.cityCount = cityCount;
	}

	public final void setParseEnd(long parseEnd) {
		this.parseEnd = parseEnd;
	}
}
