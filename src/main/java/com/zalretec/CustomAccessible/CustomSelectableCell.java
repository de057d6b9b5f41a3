package com.zalretec.CustomAccessible;

import javax.accessibility.AccessibleSelection;

/**
 * This interface represents something that can represent all AccessibleTable it's cells
 *
 */
public interface CustomSelectableCell extends AccessibleSelection
{
}
