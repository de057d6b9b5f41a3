package com.zalretec.CustomAccessible;

import com.zalretec.UiBotTrace;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

/**
 * Class that provides a way to translate non accessibleroles into something that
 * can be acted upon.
 */
public class CustomTranslator
{
    /**
     * Converts an object into an Accessible object;
     * 
     * @param obj
     *            The object to convert
     * @return the Accessible
     */
    public static Accessible getAccessible(Object obj)
    {
	// An Accessible object gets a registered override when one exists. If none exists, or building
	// it throws, the object itself is returned.
	if (obj instanceof Accessible)
	{
	    try
	    {
		Accessible newAccessible = overrideAccessible(obj);
		if (newAccessible != null)
		{
		    return newAccessible;
		}
	    }
	    catch (Error e)
	    {
		UiBotTrace.exception("CustomTranslator: Can't create override accessible ", e);
	    }
	    catch (Exception e)
	    {
		UiBotTrace.exception("CustomTranslator: Can't create override accessible ", e);
	    }

	    // There is no custom accessible for this. Just try base accessible
	    return (Accessible) obj;
	}

	// try to create a custom accessible

	Accessible ret = null;
	try
	{
	    // Returns null when obj is null or is not an AWT Component.
	    ret = CustomAccessibleContextFactory.Create(obj);
	}
	catch (Error e)
	{
	    UiBotTrace.exception("CustomTranslator: Can't create custom accessible ", e);
	}
	catch (Exception e)
	{
	    UiBotTrace.exception("CustomTranslator: Can't create custom accessible ", e);
	}

	return ret;
    }

    /**
     * Returns false for roles whose children must keep their own contexts.
     */
    public static boolean isChildContextOverridable(AccessibleRole role)
    {
		// Compared by identity against the shared AccessibleRole constants.
		return role != AccessibleRole.TABLE
				&& role != AccessibleRole.PAGE_TAB_LIST
				&& role != AccessibleRole.LIST
				&& role != AccessibleRole.TREE
				&& role != AccessibleRole.COMBO_BOX
				&& role != AccessibleRole.LABEL;

    }

    private static Accessible overrideAccessible(Object obj)
    {

	// The object's class chain is searched first, and the context's class chain only when that
	// finds nothing. An object-level key therefore wins.
	Class cls = CustomAccessibleContextFactory.FindOverrideClass(obj);
	if (cls == null && obj instanceof Accessible)
	{
	    AccessibleContext context = ((Accessible) obj).getAccessibleContext();
	    if (context != null)
	    {
		cls = CustomAccessibleContextFactory.FindOverrideClass(context);
	    }
	}
	if (cls != null)
	{
	    // The override is built from the original object, not its context, even when the match
	    // came through the context's class.
	    Accessible newAccessible = CustomAccessibleContextFactory.Create(obj, cls);
	    UiBotTrace.trace("CustomTranslator: overrideAccessible newAccessible "
		    + newAccessible.getClass().toString());
	    return newAccessible;
	}
	return null;
    }

}
