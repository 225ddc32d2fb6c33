/*
 * Holds one auto-step sweep: start, end, step and current value, plus flags for enabled and
 * finished. setValCur caps the current value at valEnd, so valEnd must be set before it.
 */
package com.renvonia.current.bean;

/**
 * 自动步进参数
 * 该类是表示自动步进最小单位的对象
 */
public class ChAutoStepBean
{
	public boolean stepOver;//步进结束标志
	public boolean enable;//开启步进标志
	public float valCur;
	public float valStart;
	public float  valEnd;
	public float valStep;

	public boolean isEnable()
	{
		return enable;
	}

	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}


	public boolean isStepOver()
	{
		return stepOver;
	}

	public void setStepOver(boolean stepOver)
	{
		this.stepOver = stepOver;
	}


	public float getValCur()
	{
		return valCur;
	}

	public void setValCur(float valCur)
	{
		// With valEnd 5, setValCur(5.5f) stores 5; while valEnd is still 0, any positive value is
		// stored as 0.
		this.valCur = Math.min(valCur,valEnd);
	}

	public float getValStart()
	{
		return valStart;
	}

	public void setValStart(float valStart)
	{
		this.valStart = valStart;
	}

	public float getValEnd()
	{
		return valEnd;
	}

	public void setValEnd(float valEnd)
	{
		this.valEnd = valEnd;
	}

	public float getValStep()
	{
		return valStep;
	}

	public void setValStep(float valStep)
	{
		this.valStep = valStep;
	}
}
