package com.obbenor.component.common.util;

/**
 * Measures one span of time in milliseconds.
 */
public class StopWatch {

	private long start;

	private long stop;

	public void start() {
		start = System.currentTimeMillis();
	}

	public void stop() {
		stop = System.currentTimeMillis();
	}

	public long getStart() {
		return start;
	}

	public long getStop() {
		return stop;
	}

	public long getDelta() {
		return stop - start;
	}
}
