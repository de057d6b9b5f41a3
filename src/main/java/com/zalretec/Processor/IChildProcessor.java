/*
 * Defines a callback that receives one accessible context at a time and returns CONTINUE or BREAK
 * to steer the caller's walk.
 */
package com.zalretec.Processor;

import javax.accessibility.AccessibleContext;

public interface IChildProcessor {
	public final static int PROCESSOR_RESULT_CONTINUE = 0;
	public final static int PROCESSOR_RESULT_BREAK = 1;

	public final static int PROCESSOR_ORDER_INORDER = 0;
	public final static int PROCESSOR_ORDER_REVERSE = 1;

	public int process (AccessibleContext accessibleContext);
}
