/*
 * Key and value pair read from JSON under the keys "keyname" and "value".
 */
package cn.zalvovo.screenlocker.entity;

import org.aurora.library.json.JsonColunm;

public class RecmomendSwitch {
	@JsonColunm(name = "keyname")
	public String keyname;
	@JsonColunm(name = "value")
	public String value;
}
