// Stand-in for the leo618 zip library's progress callback, written for this app.
package com.leo618.zip;

public interface IZipCallback
{
	void onStart();

	void onProgress(int percentDone);

	void onFinish(boolean success);
}
