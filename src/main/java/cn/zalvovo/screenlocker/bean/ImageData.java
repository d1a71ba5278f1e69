/*
 * Image record whose id and url fields are filled from the JSON keys named in the annotations.
 */
package cn.zalvovo.screenlocker.bean;

import org.aurora.library.json.JsonColunm;

public class ImageData {

	@JsonColunm(name = "id")
	public Integer id;
	@JsonColunm(name = "url")
	public String url;
	
}
