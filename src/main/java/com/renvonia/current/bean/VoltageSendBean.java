/*
 * Field-only holder grouping voltage inputs, per-channel enable flags, sweep start, stop and step,
 * and styled hint texts; each array stays null until a caller assigns it.
 */
package com.renvonia.current.bean;

import android.text.SpannableString;

public class VoltageSendBean
{

	public float[] vgsInput;
	public boolean[] vbiasCh;
	public boolean[] vgsCh;
	public float vs;
	public float vds;
	public float vout1Input;
	public float vout2Input;
	public float[] vbiasInput;
	public float start;
	public float stop;
	public float step;
	public SpannableString step_range_hint;
	public SpannableString vgs_range_hint;
	public SpannableString vds_range_hint;
	public float[] voltage;

	public boolean[] vdsCh;
}
