package com.obrinor.sdk.entity;

import java.io.Serializable;

/**
 * 红包状态（旧网关 code 解出的 JSON）：status 0 未领、2 已领。
 */
public class RedPacketState implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;

	public int getStatus() {
		return status;
	}
}
