/*
 * News headline record with its id, type id, type name and title, each read from the JSON key
 * named in its annotation.
 */
package cn.zalvovo.screenlocker.bean;

import org.aurora.library.json.JsonColunm;

public class NewsTitle {

	@JsonColunm(name = "id")
	public Integer id;
	@JsonColunm(name = "typeId")
	public Integer typeId;
	@JsonColunm(name = "typeName")
	public String typeName;
	@JsonColunm(name = "title")
	public String title;
	
}
