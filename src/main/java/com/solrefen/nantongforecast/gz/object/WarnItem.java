/*
 * Holds the text of one warning, each field with a plain getter and setter; nothing is parsed or
 * checked, so times and image references stay as the strings supplied.
 */
package com.solrefen.nantongforecast.gz.object;

public class WarnItem {
	/**
	 * Package-private fields, so other classes in this package may read or write them without the
	 * accessors.
	 */
	String warn_level;
	String warn_type;
	String warn_title;
	String warn_content;
	String publis_time;
	String warn_word;
	String warn_jpg;
	public String getWarn_level() {
		return warn_level;
	}
	public void setWarn_level(String warn_level) {
		this.warn_level = warn_level;
	}
	public void setWarn_type(String warn_type) {
		this.warn_type = warn_type;
	}
	public void setWarn_title(String warn_title) {
		this.warn_title = warn_title;
	}
	public void setWarn_content(String warn_content) {
		this.warn_content = warn_content;
	}
	public void setPublis_time(String publis_time) {
		this.publis_time = publis_time;
	}
	
	public void setWarn_word(String warn_word) {
		this.warn_word = warn_word;
	}
	public void setWarn_jpg(String warn_jpg) {
		this.warn_jpg = warn_jpg;
	}
	public String getWarn_type() {
		return warn_type;
	}
	public String getWarn_title() {
		return warn_title;
	}
	public String getWarn_content() {
		return warn_content;
	}
	public String getPublis_time() {
		return publis_time;
	}
	public String getWarn_word() {
		return warn_word;
	}
	public String getWarn_jpg() {
		return warn_jpg;
	}
}
