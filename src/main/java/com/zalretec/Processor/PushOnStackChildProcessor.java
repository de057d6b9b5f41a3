/*
 * Pushes every context it receives, null included, onto a stack owned by the caller, and never
 * asks the walk to stop.
 */
package com.zalretec.Processor;

import java.util.Stack;

import javax.accessibility.AccessibleContext;

public class PushOnStackChildProcessor implements IChildProcessor {
    private Stack stack;

    public PushOnStackChildProcessor(Stack stack) {
        this.stack = stack;
    }

    public int process(AccessibleContext context) {
        stack.push(context);
        return PROCESSOR_RESULT_CONTINUE;
    }
}
