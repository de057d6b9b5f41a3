/*
 * Links Java Accessibility contexts to the AWT components and screen geometry behind them. Focus
 * requests report success by reading the context's FOCUSED or ACTIVE state. The coordinate getters
 * and the rectangle searches all build on getAccessibleBoundsOnScreenFromContext, which swaps the
 * component's relative origin for its on-screen location. getComponentFromAccessibleContext tries
 * a chain of lookups and returns the first that succeeds; after the custom-source step, each
 * lookup accepts a candidate only if the candidate's own context equals the input. Helper objects
 * are read from the static UiBotJavaBridgeImpl.theAccessBridge on each call, so that instance must
 * be set before any method that uses them runs.
 */
package com.zalretec.AccessibleUtils;

import com.sun.java.accessibility.util.AWTEventMonitor;
import com.zalretec.CustomAccessible.AccessibleCustomComponent;
import com.zalretec.CustomAccessible.CustomAccessible;
import com.zalretec.CustomAccessible.CustomTranslator;
import com.zalretec.NativeWindow.NativeWindowHelper;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;

public class AccessibleComponentUtils
{
	/**
	 * Asks the AccessibleComponent for focus, then returns true only if the context reports
	 * FOCUSED or ACTIVE. It returns false when the context or its AccessibleComponent is missing.
	 * The state is read right after the request, so the result reflects whatever the context
	 * reports at that moment.
	 */
	public boolean requestFocus(AccessibleContext ac)
	{
		UiBotTrace.debug("requestFocus");
		if(ac == null) {
			return false;
		}
		
		AccessibleComponent acComponent = ac.getAccessibleComponent();
		if(acComponent == null) {
			return false;
		}
		else{
			acComponent.requestFocus();
			boolean result = getAccessibleContextUtils().hasAccessibleState(ac, AccessibleState.FOCUSED)
					|| getAccessibleContextUtils().hasAccessibleState(ac, AccessibleState.ACTIVE);
			UiBotTrace.debug("    GGGG requestFocus: result = " + result);
			return result;
		}

	} 
	
	public AccessibleContext getAccessibleContextWithFocus()
	{
		// AWTEventMonitor tracks the focused AWT component. CustomTranslator maps it to an
		// Accessible, so custom wrappers are found as well as plain Swing ones.
		Component myAwtComp = AWTEventMonitor.getComponentWithFocus();
		if(myAwtComp != null) {
			Accessible myAccess = CustomTranslator.getAccessible(myAwtComp);
			AccessibleContext myAC;
			if(myAccess != null) {
				myAC = myAccess.getAccessibleContext();
				if(myAC != null) {
					return myAC;
				}
			}
		}
		// Reached when there is no focused component, no Accessible for it, or no context.
		UiBotTrace.error("getAccessibleContextWithFocus: no focused element");
		return null; 
	}	
	
	/**
	 * Returns the component's size with x and y replaced by its on-screen location. Example:
	 * bounds (10,20,200,30) with screen location (510,320) give (510,320,200,30). Any missing
	 * piece gives null, and a throw from getLocationOnScreen is logged and also gives null.
	 */
	public Rectangle getAccessibleBoundsOnScreenFromContext(AccessibleContext ac)
	{
		if(ac != null) {
			AccessibleComponent acComp = ac.getAccessibleComponent();
			if(acComp != null) {
				Rectangle bounds = acComp.getBounds();
				if(bounds != null) {
					try {
						Point loc = acComp.getLocationOnScreen();
						if(loc != null) {
							// Only the origin is overwritten; width and height stay as getBounds
							// reported them.
							bounds.x = loc.x;
							bounds.y = loc.y;
							return bounds;
						}
						else{
							UiBotTrace.trace("getAccessibleBoundsOnScreenFromContext; context is missing getLocationOnScreen");
						}
					}
					catch(Exception ex) {
						UiBotTrace.warning("getAccessibleBoundsOnScreenFromContext: getLocationOnScreen exception ac=" + ac.getClass().getName() + " ex: " + ex.toString());
					}
				}
				else{
					UiBotTrace.trace("getAccessibleBoundsOnScreenFromContext; context is missing bounds");
				}
			}
			else{
				UiBotTrace.trace("getAccessibleBoundsOnScreenFromContext; context is missing AccessibleComponent ac = " + ac.getClass().toString());
			}
		}
		else{
			UiBotTrace.trace("getAccessibleBoundsOnScreenFromContext; ac = null");
		}
		
		return null;
	}
	
	/**
	 * This getter and the next three share one rule: -1 means the context was null or its screen
	 * bounds were unavailable.
	 */
	public int getAccessibleXcoordFromContext(AccessibleContext ac)
	{
		if(ac != null) {
			Rectangle bounds = getAccessibleBoundsOnScreenFromContext(ac);
			if(bounds != null) {
				UiBotTrace.debug(" - Returning Accessible x coord from Context: " + bounds.x);
				return bounds.x;
			}
		}
		else{
			UiBotTrace.debug("getAccessibleXcoordFromContext ac = null");
		}
		return -1;
	}
	
	public int getAccessibleYcoordFromContext(AccessibleContext ac)
	{
		UiBotTrace.debug("getAccessibleYcoordFromContext() called");
		if(ac != null) {
			Rectangle bounds = getAccessibleBoundsOnScreenFromContext(ac);
			if(bounds != null) {
				return bounds.y;
			}
		}
		else{
			UiBotTrace.debug("getAccessibleYcoordFromContext; ac = null");
		}
		return -1;
	}
	
	public int getAccessibleHeightFromContext(AccessibleContext ac)
	{
		if(ac != null) {
			Rectangle bounds = getAccessibleBoundsOnScreenFromContext(ac);
			if(bounds != null) {
				return bounds.height;
			}
		}
		else{
			UiBotTrace.debug("getAccessibleHeightFromContext; ac = null");
		}
		return -1;
	}
	
	public int getAccessibleWidthFromContext(AccessibleContext ac)
	{
		if(ac != null) {
			Rectangle bounds = getAccessibleBoundsOnScreenFromContext(ac);
			if(bounds != null) {
				return bounds.width;
			}
		}
		else{
			UiBotTrace.debug("getAccessibleWidthFromContext; ac = null");
		}
		return -1;
	}
	
	/**
	 * A CustomAccessible whose source is a Component yields that source. A CustomAccessible with
	 * any other source falls through to the plain instanceof check, so it yields null unless it is
	 * itself a Component. Exceptions are logged and give null.
	 */
	public static Component getComponentFromAccessible(Accessible a)
	{
		try {
			if(a == null) {
				UiBotTrace.error("Start getComponentFromAccessible: invalid argument");
				return null;
			}
			if(a instanceof CustomAccessible) {
				CustomAccessible asCust = (CustomAccessible)a;
				Object source = asCust.getSource();
				if(source instanceof Component)
					return (Component) source;
			}
			
			if (!(a instanceof Component)) {
				return null;
			}
			return (Component) a;
		}
		catch(Exception ex) {
			UiBotTrace.exception("Start getComponentFromAccessible: exception", ex);
		}
		return null;
	}
	
    //metoda na zistenie AWT komponentu podla AccessibleContextu
    public static Component getComponentFromAccessibleContext(
            AccessibleContext ac) 
    {
		// Lookups run in this order: the custom source, the children of a custom parent's source
		// container, the parent of the first child, the parent's child at this context's index,
		// and finally the native window handle. A failed lookup only logs and moves on; an
		// exception outside the first-child lookup ends the whole search with null.
		try {
			if (ac == null) {
				UiBotTrace.error("Start getComponentFromAccessibleContext: invalid argument");
				return null;
			}
			if(ac instanceof CustomAccessible) {
				CustomAccessible asCust = (CustomAccessible)ac;
				Object source = asCust.getSource();
				if(source instanceof Component)
					return (Component) source;
			}
			
	        // The parent is fetched once and reused by both the custom-parent scan and the
	        // index-in-parent lookup.
	        Accessible acc = ac.getAccessibleParent();
	        
	        //parent is a custom component: look for the matching child of its source container
	        if(!(ac instanceof CustomAccessible))
	        if(acc instanceof AccessibleCustomComponent) {
	        	// Only reached when ac itself is not a CustomAccessible. Each child of the custom
	        	// parent's source container is compared by context equality, and a non-matching
	        	// child only logs a warning so the scan goes on.
	        	AccessibleCustomComponent acCustom = (AccessibleCustomComponent)acc;
	        	Object source = acCustom.getSource();
	        	Container sourceCont = null;
	        	if(source instanceof Container) {
	        		sourceCont = (Container) source;
	        	}
	        	if(sourceCont != null) {
		        	Component[] subc = sourceCont.getComponents();
		        	if(subc != null) {
		        		int cnt = subc.length;
		        		for(int i= 0; i< cnt; i++) {
		        			Component test = subc[i];
		        	        AccessibleContext testAc = test.getAccessibleContext();
		   	                if(ac.equals(testAc)) {
		   	                	return test;
		   	                }
		   	                else{
		   	                    UiBotTrace.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() 
		   	                    		+ "; c = " + test.getClass().toString());
		   	                }
		        		}
		        	}
	        	}
	        	
	        }
	        
	        // This inner catch keeps a failure here from skipping the index and native-window
	        // lookups. Example: for a panel's context with a button as child 0, the button's
	        // accessible parent is the panel, and its context equals ac.
	        try {
		        //try returning the component as the parent of the first child
		        if (ac.getAccessibleChildrenCount() > 0) {
		            Accessible firstChild = ac.getAccessibleChild(0);
		            if(firstChild != null) {
		            	AccessibleContext childAc = firstChild.getAccessibleContext();
		            	if(childAc != null) {
		            		
		            		Accessible asPar = childAc.getAccessibleParent();
		            		if (asPar instanceof Component) {
		            			AccessibleContext a = asPar.getAccessibleContext();
				                if(ac.equals(a)) {
				                	return (Component)asPar;
				                }
				                else{
				                    UiBotTrace.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() 
				                    		+ "; accessible = " + asPar.getClass().toString());
				                }
		            		}
		            	}
		            }
		        }
	        }
	        catch(Exception ex) {
	        	UiBotTrace.exception("getComponentFromAccessibleContext Can't get component using a child, continue with other methods. exception = ", ex);
	        }
	        
	        // This test is false only when the parent is null.
	        if (acc instanceof Accessible) {
	            int index = ac.getAccessibleIndexInParent();
	            // A negative index means the context does not know its position in the parent.
	            if (index < 0) {
	                UiBotTrace.warning(
	                        "getComponentFromAccessibleContext: accessible index parent not found for acc = " + ac);
	                        
	            } else {
	                Accessible asChild = acc.getAccessibleContext().getAccessibleChild(
	                        index);
	                if (asChild instanceof Component) {
	                    AccessibleContext a = asChild.getAccessibleContext();
	                    
	                    if(ac.equals(a)) {
	                    	return (Component)asChild;
	                    }
	                    else{
	                        UiBotTrace.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() 
	                        		+ "; asChild = " + asChild.getClass().toString());
	                    }
	                    
	                   
	                }
	                else if(asChild != null) {
	                  asChild.getClass();
	                } 
	                else{		
	                	UiBotTrace.trace("getComponentFromAccessibleContext: asChild is null");
	                }
	            }
	        }
	        
			// This is the last lookup; a handle of 0 means no native window was found for the
			// context.
			final int wnd_handle = NativeWindowHelper.getNativeWindowHandleFromContext(ac);
			if(wnd_handle != 0)
			{
				Component comp = NativeWindowHelper.getComponentFromNativeWindowHandle(wnd_handle);
				if(comp != null)
				{
					if (ac.equals(comp.getAccessibleContext())) {
                    	return comp;
					}
                    else{
                        UiBotTrace.warning("getComponentFromAccessibleContext: component doesn't belong to this acc = " + ac.getClass().toString() 
                        		+ "; comp = " + comp.getClass().toString());
                    }
				}
			}
	        
			UiBotTrace.warning("End getComponentFromAccessibleContext: there is no awt component for acc = " + ac);
			return null;
		}
		catch(Exception ex) {
			UiBotTrace.exception("getComponentFromAccessibleContext exception: ", ex);
		}
		
		return null;
    }
    
    
	/**
	 * Returns the AWT Component.getName value, not the accessible name, after
	 * FilterCustomComponentName. It returns null when ac is null, when no component resolves, or
	 * when the component has no name.
	 */
	public String getControlName(AccessibleContext ac)
	{
		String rvalStr = null;
		UiBotTrace.trace("Start getControlName");
		if (ac == null) {
			UiBotTrace.error("getControlName: invalid argument");
			return rvalStr;
		}
	
		Component comp = getComponentFromAccessibleContext(ac);
	
		if (null == comp) {
			UiBotTrace.info("getControlName: cannot get JComponent");
			return rvalStr;
		}
	
		rvalStr = comp.getName();
	    if(rvalStr != null) rvalStr = FilterCustomComponentName(ac, rvalStr);
	    
		UiBotTrace.trace("End getControlName");
		return rvalStr;
	}

	/**
	 * Only for AccessibleCustomComponent contexts, a name beginning with "jf" loses its trailing
	 * run of digits. For example, "jf12ab34" becomes "jf12ab" and "jf7" becomes "jf". Other
	 * contexts and names are returned unchanged.
	 */
	public String FilterCustomComponentName(AccessibleContext ac, String str)
	{
		if(ac == null || str == null) {
			UiBotTrace.trace("FilterCustomComponentName invalid arguments");
			return str;
		} 
		
    	if(ac instanceof AccessibleCustomComponent) {
	    	if(str.startsWith("jf")) {
	    		str = str.replaceAll("\\d*$", "");
	    	}
    	}
    	
    	return str;
	}
	
    //vrati potomka accParenta ktory je Internal frame a zaroven je na x, y souradniciach
    public AccessibleContext getChildInternalFrame(Point P, AccessibleContext accParent)
    {
    	
    	// Stays null unless a matching frame is found. Both Exception and Error are caught and
    	// logged, and the method then returns whatever was found so far.
    	AccessibleContext retVal = null;
    
    	if(accParent == null)
    	{
    		UiBotTrace.error("accParent is null in getChildInternalFrame");
    		return retVal;
    	}
    	try 
    	{
    		UiBotTrace.trace("Start getChildInternalFrame " + accParent.getAccessibleName());
    		
    		// Collects every element in accParent's subtree whose role text is "internal frame".
    		AccessibleContext[] arrInternalFrames = getAccessBridge().getElemCollectionInContainer(1, 0,
                    accParent, "internal frame", "", "", "", "", "", -1, -1,
                    Integer.MAX_VALUE);
    		// The first frame in collection order whose screen bounds contain P wins, so the
    		// collection order decides between overlapping frames. Rectangle.contains includes the
    		// left and top edges but not the right and bottom ones: a frame at (100,100,50,50)
    		// contains (100,100) but not (150,150).
    		for (int i = 0; i < arrInternalFrames.length; i++) {
    			Rectangle intFrameBounds = getAccessibleBoundsOnScreenFromContext(arrInternalFrames[i]);		
                if (intFrameBounds != null && intFrameBounds.contains(P)) {
                        retVal = arrInternalFrames[i];
                        break;
                    }
    			}
    	}
    	catch(Exception ex){
    		UiBotTrace.exception("getChildInternalFrame exception ",ex);
    	}
    	catch(Error err)
    	{
    		UiBotTrace.error("getChildInternalFrame error " + err.toString());
    	}
    	
    	
    	UiBotTrace.trace("End getChildInternalFrame");
    	return retVal;
    }
    
    
    /**
     * Walks up the parent chain until a context has screen bounds with positive width and height,
     * and returns that rectangle. Example: a zero-height label inside a 300x40 panel yields the
     * panel's rectangle. It returns null once the chain ends without such bounds.
     */
    public Rectangle getElemRect(AccessibleContext ac) 
    {
		for(;;)
		{	
			Rectangle rect = getAccessibleBoundsOnScreenFromContext(ac);
			if(rect != null)
			{
				if(rect.height > 0 && rect.width > 0)
				{
					return rect;
				}
			}
			AccessibleContext accParent = getAccessibleContextUtils().getAccessibleParentFromContext(ac);
			if(accParent == null)
				return null;
			
			ac = accParent;
		}
    }

	/**
	 * These helpers reread the static bridge field on every call instead of caching it.
	 */
	private UiBotJavaBridgeImpl getAccessBridge()
	{
		return UiBotJavaBridgeImpl.theAccessBridge;
	}

	private AccessibleContextUtils getAccessibleContextUtils()
	{
		return getAccessBridge().getAccContextUtils();
	}

	private AccessibleChildrenUtils getAccessibleChildrenUtils()
	{
		return getAccessBridge().getAccChildrenUtils();
	}
}
