package com.zalretec.CustomAccessible;

/**
 *  This interface marks nodes that needs to distinguished between selected or not
 *
 */
public interface CustomSelectableNode
{
}
