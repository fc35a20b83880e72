/*
 * Event payload carrying a conference sequence id set by the constructor.
 */
package com.tb.base.enumeration.eventbus.yl;

public class EBYLDelCallee {
	public int mConfSequenceId = 0;
	
	public EBYLDelCallee(int mnConfSequenceId) {
		this.mConfSequenceId = mnConfSequenceId;
	}
}
