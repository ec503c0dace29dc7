/*
 * Integer codes for three app types, with a source-only annotation for tagging int values that
 * hold them.
 */
package com.ralrevio.crux.product_specific.bolt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltAppType {

	public static final int ELEMNT = 0;
	public static final int BOLT = 1;
	public static final int ROAM = 2;

	@Retention(RetentionPolicy.SOURCE)
	public @interface CruxBoltAppTypeEnum {}

}
