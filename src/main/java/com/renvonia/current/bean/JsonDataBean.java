/*
 * Field-for-field mapping of a device reply shaped like the sample below. It has a data object
 * with a float bat, an r object holding val and gear lists, a c object holding a val list, and an
 * int chs. The types only hold values through public fields and getter/setter pairs; nothing here
 * checks or converts them.
 */
package com.renvonia.current.bean;

import java.util.List;

/**
 * 接收电池板回传数据使用
 */
public class JsonDataBean
{
	/**
	 * data : {"bat":4.284,"r":{"val":[10],"gear":[0]},"c":{"val":[104.9]}}
	 */

	public DeviceData data;

	public DeviceData getData()
	{
		return data;
	}

	public void setData(DeviceData data)
	{
		this.data = data;
	}

	/**
	 * Matches the inner data object; chs has no key in the sample.
	 */
	public static class DeviceData
	{
		/**
		 * bat : 4.284
		 * r : {"val":[10],"gear":[0]}
		 * c : {"val":[104.9]}
		 */

		public float bat;
		public DataR r;
		public int chs;
		public DataC c;


		public float getBat()
		{
			return bat;
		}

		public void setBat(float bat)
		{
			this.bat = bat;
		}

		public DataR getR()
		{
			return r;
		}

		public int getChs()
		{
			return chs;
		}

		public void setChs(int chs)
		{
			this.chs = chs;
		}

		public void setR(DataR r)
		{
			this.r = r;
		}

		public DataC getC()
		{
			return c;
		}

		public void setC(DataC c)
		{
			this.c = c;
		}
	}

	/**
	 * Matches r, where val holds floats and gear holds integers.
	 */
	public static class DataR
	{
		public List<Integer> gear;
		public List<Float> val;


		public List<Integer> getGear()
		{
			return gear;
		}

		public void setGear(List<Integer> gear)
		{
			this.gear = gear;
		}

		public List<Float> getVal()
		{
			return val;
		}

		public void setVal(List<Float> val)
		{
			this.val = val;
		}
	}

	/**
	 * Matches c, which holds only a list of floats.
	 */
	public static class DataC
	{
		public List<Float> val;

		public List<Float> getVal()
		{
			return val;
		}

		public void setVal(List<Float> val)
		{
			this.val = val;
		}
	}
}
