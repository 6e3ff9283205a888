/*
 * Public string fields with no accessors, serializable as a unit; all default to null.
 */
package com.welnelio.highrail.plugin.model;

import java.io.Serializable;

public class VersionInfo implements Serializable{
	private static final long serialVersionUID = -5043626425846398459L;
	public String version;
	public String isoptional;
	public String desc;
	public String path;
	public String result;
}
