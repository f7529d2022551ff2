/*
 * Wall-clock stopwatch in seconds: tic() records the start, toc() returns elapsed seconds, and
 * tocTic() also restarts from now.
 */
package com.dalnodex.android.lib.util;

// 시간 관련 유틸
public class TicToc {
	long t;

	public TicToc()
	{
		this.tic();
	}

	private long time_in_ms()
	{
		return System.currentTimeMillis();
	}

	public void tic()
	{
		this.t = this.time_in_ms();
	}

	public double toc()
	{
		long t2;
		double dt;
		t2 = this.time_in_ms();
		dt = (double)(t2 - this.t) / 1000.0;
		return dt;
	}

	public double tocTic()
	{
		long t2;
		double dt;
		t2 = this.time_in_ms();
		dt = (double)(t2 - this.t) / 1000.0;
		this.t = t2;
		return dt;
	}
}
