// Stand-in for the leo618 zip library's zip helper, written for this app.
package com.leo618.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipManager
{
	private ZipManager()
	{
	}

	/** Zips the files (each under its plain name) into destinationFilePath, synchronously. */
	public static void zip(ArrayList<File> files, String destinationFilePath, IZipCallback callback)
	{
		// These callbacks run on the calling thread before zip returns. The library's ZipManager
		// zips on a worker thread with zip4j and reports through a handler.
		if (callback != null)
		{
			callback.onStart();
		}
		File dest = new File(destinationFilePath);
		boolean ok;
		try
		{
			File parent = dest.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.isDirectory() && !parent.mkdirs())
			{
				throw new IOException("Cannot create folder " + parent);
			}
			int total = files == null ? 0 : files.size();
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest)))
			{
				byte[] buffer = new byte[8192];
				for (int i = 0; i < total; i++)
				{
					File file = files.get(i);
					out.putNextEntry(new ZipEntry(file.getName()));
					try (InputStream in = new FileInputStream(file))
					{
						int n;
						while ((n = in.read(buffer)) != -1)
						{
							out.write(buffer, 0, n);
						}
					}
					out.closeEntry();
					if (callback != null)
					{
						callback.onProgress((i + 1) * 100 / total);
					}
				}
			}
			if (total == 0 && callback != null)
			{
				callback.onProgress(100);
			}
			ok = true;
		}
		catch (IOException e)
		{
			dest.delete();
			ok = false;
		}
		if (callback != null)
		{
			callback.onFinish(ok);
		}
	}
}
