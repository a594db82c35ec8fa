/*
 * Serializable pair of an HTML string and a bind order id, stored and returned unchanged with no
 * link between the two values.
 */
package com.obrinor.jsykt.justgo.lib.entity.result;

import java.io.Serializable;

public class HtmlResult implements Serializable
{
	private String html;

	private String bindOrderId;

	public String getBindOrderId()
	{
		return bindOrderId;
	}

	public void setBindOrderId(String bindOrderId)
	{
		this.bindOrderId = bindOrderId;
	}

	public String getHtml()
	{
		return html;
	}

	public void setHtml(String html)
	{
		this.html = html;
	}
}
