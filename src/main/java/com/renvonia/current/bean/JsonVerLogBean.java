/*
 * Maps a version-log document shaped like the sample below. It holds a name, a title kept in
 * tittle, and an introduction list whose entries each pair a version code with that version's log
 * lines.
 */
package com.renvonia.current.bean;

import java.util.List;

public class JsonVerLogBean
{
	/**
	 * name : tools
	 * tittle : Blackhole
	 * introduction : [{"code":"V0.0.1","log":["1.普通恒流放电","2.充电","3.内阻测量","4.电池型号配置","5.电池记录查看","6.历史记录、图表查看"]}]
	 */

	public String name;
	/**
	 * Spelled tittle to match the key in the sample, not title.
	 */
	public String tittle;
	public List<Introduction> introduction;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTittle()
	{
		return tittle;
	}

	public void setTittle(String tittle)
	{
		this.tittle = tittle;
	}

	public List<Introduction> getIntroduction()
	{
		return introduction;
	}

	public void setIntroduction(List<Introduction> introduction)
	{
		this.introduction = introduction;
	}

	/**
	 * One entry of introduction: a code string and its log strings, kept in list order.
	 */
	public static class Introduction
	{
		/**
		 * code : V0.0.1
		 * log : ["1.普通恒流放电","2.充电","3.内阻测量","4.电池型号配置","5.电池记录查看","6.历史记录、图表查看"]
		 */

		public String code;
		public List<String> log;

		public String getCode()
		{
			return code;
		}

		public void setCode(String code)
		{
			this.code = code;
		}

		public List<String> getLog()
		{
			return log;
		}

		public void setLog(List<String> log)
		{
			this.log = log;
		}
	}
}
