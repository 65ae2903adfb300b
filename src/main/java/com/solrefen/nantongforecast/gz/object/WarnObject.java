/*
 * Groups a warning response: a code and a message as text, plus separate lists of active and past
 * WarnItem entries.
 */
package com.solrefen.nantongforecast.gz.object;

import java.util.List;

public class WarnObject {
	  
	 String warn_code;//编号
	 String warn_msg;//有无预警消息
		List<WarnItem> active_warn;//活动预警
	 List<WarnItem> history_warn;//历史预警
	 
	 
	public void setWarn_code(String warn_code) {
		this.warn_code = warn_code;
	}
	public void setWarn_msg(String warn_msg) {
		this.warn_msg = warn_msg;
	}
	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show through
	 * getActive_warn; setHistory_warn behaves the same way.
	 */
	public void setActive_warn(List<WarnItem> active_warn) {
		this.active_warn = active_warn;
	}
	public void setHistory_warn(List<WarnItem> history_warn) {
		this.history_warn = history_warn;
	}
	public String getWarn_code() {
		return warn_code;
	}
	public String getWarn_msg() {
		return warn_msg;
	}
	public List<WarnItem> getActive_warn() {
		return active_warn;
	}
	public List<WarnItem> getHistory_warn() {
		return history_warn;
	}
}
