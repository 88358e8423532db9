/*
 * Holds one shared string constant whose value equals its name.
 */
package com.galroto.util;

public class UmengConstParam {
	
	public static final String webHost = "webHost";

}
