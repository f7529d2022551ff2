/*
 * Queued task: SeriesDownLoader calls download on its own thread, then apply through its Handler.
 */
package com.dalnodex.android.lib.seriesdown;

public interface ISeriesDown {
	public void download();
	public void apply();
}
