/*
 * Holds one voltage range as a begin value and an end value, with plain accessors and no ordering
 * check between them.
 */
package com.renvonia.current.bean;

public class VoltageRangeBean
{
	public float v_begin;
	public float v_end;

	public float getV_begin()
	{
		return v_begin;
	}

	public void setV_begin(float v_begin)
	{
		this.v_begin = v_begin;
	}

	public float getV_end()
	{
		return v_end;
	}

	public void setV_end(float v_end)
	{
		this.v_end = v_end;
	}
}
