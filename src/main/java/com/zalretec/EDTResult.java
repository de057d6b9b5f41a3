package com.zalretec;

/**
 * Holder that carries a value back from a Runnable run on the event dispatch thread.
 */
public class EDTResult
{
    public Object resultValue;
}
