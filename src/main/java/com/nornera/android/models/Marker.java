/*
 * Groups two boxed Integer code constants, primary 1 and secondary 2.
 */
package com.nornera.android.models;

public interface Marker {
	
	interface Constants {
		
		Integer CODE_PRIMARY = 1;
		
		Integer CODE_SECONDARY = 2;
		
	}

}
