/*
 * Application subclass holding state shared by all screens: the DeviceConfig loaded at start-up,
 * display flags, value and index ranges, a colour palette and a slot for a connection helper.
 * onCreate loads the config and derives yScale from it. It then stops start-up with an exception
 * when ThreadPoolHolder has no instance, and finally initialises AppUtils with the application
 * context.
 */
package com.renvonia.current;

import modules.device.common.base.BaseApplication;
import app.settings.DeviceConfig;
import app.settings.DisplayInfo;
import app.common.AppUtils;
import modules.device.common.helper.ConnectionHelper;
import app.executor.ThreadPoolHolder;


public class AppData extends BaseApplication
{
	// Change-rate (ΔI/I0) display instead of current
	public boolean rateEnabled = false;
	public boolean logEnabled = false;
	public DeviceConfig getSettings()
	{
		return settings;
	}

	public void setSettings(DeviceConfig settings)
	{
		this.settings = settings;
	}
	public DeviceConfig settings;
	public DisplayInfo displayInfo;

	@Override
	public void onCreate()
	{
		super.onCreate();
		setSettings(DeviceConfig.create(this));
		// yScale is 10 to the power of minus settings.yScale, so a setting of 3 gives 0.001.
		yScale = (float) (1.0 / Math.pow(10,settings.yScale));
		System.out.println("Y scale: " + yScale);

		//启动线程池，全局
		if (ThreadPoolHolder.getInstance() == null)
		{
			// Throwing here ends application start-up instead of carrying on without a pool.
			throw new NullPointerException();
		}
		System.out.println("**********LocalThreadPools Init**********");
        AppUtils.getInstance().init(getApplicationContext());
    }

	public ConnectionHelper connectionHelper = null;

	public float minEpsilon = 1.0E-12F;

	public float minValue = -2.0F;
	public float yScale;

	public float maxValue = -12.0F;

	public int maxIndex = 9;

	/**
	 * Computed once from maxIndex's initial value of 9, giving 8; assigning maxIndex later does
	 * not change it.
	 */
	public int lastIndex = maxIndex - 1;

	public int selectedIndex = -1;

	public int stepCount = 1;

	public int gridSize = 5;

	public final int[] colorPalette = {
			-10476030, -502944, -159488,
			-11829544, -9031418, -13868200,
			-10206258, -1945096, -15287010,
			-502944, -15287010, -1945096,
			-10206258, -13868200, -9031418,
			-11829544, -159488, -502944
	};

	public double maxLimit = 9999.0D;
}
