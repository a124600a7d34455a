/*
 * Response wrapper that adds a single top_notice object to the fields of BaseResponse.
 */
package com.renbetec.entity;

import com.renbetec.network.response.BaseResponse;

public class TopNoticeResponse extends BaseResponse {

	private static final long serialVersionUID = 8892739099635468311L;
	
	private TopNotice top_notice;

	public TopNotice getTop_notice() {
		return top_notice;
	}

	public void setTop_notice(TopNotice top_notice) {
		this.top_notice = top_notice;
	}
    
}
