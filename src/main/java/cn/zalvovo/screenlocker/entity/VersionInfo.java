/*
 * Version record parsed from JSON, where each field reads the key in its annotation. Field names
 * may differ from keys, such as "appdesc" becoming appDesc.
 */
package cn.zalvovo.screenlocker.entity;

import org.aurora.library.json.JsonColunm;

public class VersionInfo {
	
	@JsonColunm(name = "id")
	public Integer id;

	@JsonColunm(name = "appdesc")
	public String appDesc;

	@JsonColunm(name = "iconurl")
	public String iconUrl;

	@JsonColunm(name = "name")
	public String name;

	@JsonColunm(name = "rsul")
	public String rsul;

	@JsonColunm(name = "os")
	public Integer os;

	/**
	 * The JSON key is "package", a Java reserved word, so the field is named packageName.
	 */
	@JsonColunm(name = "package")
	public String packageName;

	@JsonColunm(name = "versionName")
	public String versionName;

	@JsonColunm(name = "versionCode")
	public Integer versionCode;
}
