package com.tb.conf.api.struct;

/**
 * Conference-wide options. permission holds the default TB_USER_PERMISSION_* bits of every
 * attendee; a clear bit 0 means everyone is muted.
 */
public class GlobalOption {
	public int permission = 0;
}
