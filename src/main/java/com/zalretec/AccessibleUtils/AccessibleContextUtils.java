/*
 * Wraps javax.accessibility calls so that callers get null, -1, false or an empty state set
 * instead of exceptions when a context is missing or misbehaves, logging each failure through
 * UiBotTrace. Beyond plain getters it derives a readable "virtual" name for controls that report
 * none, walks the parent chain up to a dialog, frame or root, finds the child under a screen
 * point, and tests a context against selector criteria such as role, name, table cell and state.
 * The class keeps no state of its own: the bridge, component utilities and text utilities are all
 * reached through the static UiBotJavaBridgeImpl.theAccessBridge, which must be assigned before
 * these methods run. getVirtualName layers a control name over
 * getVirtualAccessibleNameFromContext, and checkAccessibleContext calls it only when a
 * virtual-name pattern is given.
 */
package com.zalretec.AccessibleUtils;

import com.zalretec.CustomAccessible.CustomAccessibleRole;
import com.zalretec.CustomAccessible.CustomCacheable;
import com.zalretec.CustomAccessible.CustomTranslator;
import com.zalretec.ErrorStrings;
import com.zalretec.NativeWindow.NativeWindowHelper;
import com.zalretec.StringUtils;
import com.zalretec.SwingUtils;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;
import com.zalretec.Wildcard;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleRelation;
import javax.accessibility.AccessibleRelationSet;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;

/**
 * Holds no fields, so any number of instances behave alike; every method either reads the passed
 * context directly or delegates through the bridge getters at the end of the class.
 */
public class AccessibleContextUtils {

    /**
     * Returns the context's own accessible name unchanged, so null and empty names both reach the
     * caller; unlike getVirtualAccessibleNameFromContext it never looks elsewhere for a name. A
     * null context is logged at debug level and yields null.
     */
    public String getAccessibleNameFromContext(AccessibleContext ac)
    {
        String s = null;
        
        if(ac != null)
        {
            s = ac.getAccessibleName();
            return (s != null) ? s : null;
        } else
        {
            UiBotTrace.debug("getAccessibleNameFromContext; ac = null!");                    
        }      
        
        return null;
    }
   
    /**
     * Returns the context's AccessibleValue, the numeric-value interface that only some contexts
     * expose, or null when the context is null or exposes none. Only the successful case is
     * traced.
     */
    public AccessibleValue getAccessibleValueFromContext(AccessibleContext ac)
    {
        
        AccessibleValue av = null;
        
        if(ac != null)
        {  
            av = ac.getAccessibleValue();
            if(av != null)
            {
                UiBotTrace.debug("Returning AccessibleValue Context");
                return av;
            }                        
        } else
        {
             UiBotTrace.debug("getAccessibleValueFromContext; ac = null");       
        }
        
        return null;           
    }

    /**
     * Never returns null: a null context, an exception thrown by the context's
     * getAccessibleStateSet, or a null result all become a fresh empty AccessibleStateSet.
     * hasAccessibleState relies on this to call contains directly, so a failed lookup reads as
     * "state not present".
     */
    public AccessibleStateSet getAccessibleStateSetFromContext(AccessibleContext ac)
    {
        AccessibleStateSet ass = null;
        if(ac != null)
        {   
            try
            {
                ass = ac.getAccessibleStateSet();
            }
            catch(Exception exc)
            {
                UiBotTrace.exception("getAccessibleStateSetFromContext: exception in getAccessibleStateSet", exc);                    
            }
        } else
        {
            UiBotTrace.trace("getAccessibleValueFromContext; ac = null");        
        }
        
        // Substitutes an empty set for all three failure paths above.
        if(ass == null)
            ass = new AccessibleStateSet();
        
        return ass;
    }    

    /**
     * Finds the parent in two stages: the context's own getAccessibleParent first, and only when
     * that returns null, the AWT parent of the backing component, translated to an Accessible by
     * CustomTranslator. If the accessible parent exists but has no context, the result is null and
     * the component route is not tried. The result is null for a null input, for a root, or when a
     * context names itself as its parent.
     */
    public AccessibleContext getAccessibleParentFromContext(AccessibleContext ac)  
    {
        AccessibleContext parentContext = null;
        if(ac != null)
        {            
            Accessible parentAccessible = ac.getAccessibleParent();
            
            if(parentAccessible != null) // try to get parent
            {
                AccessibleContext acParent = parentAccessible.getAccessibleContext();
                
                if(acParent != null)
                    parentContext = acParent;
            } else 
            {
                // alternative way to get parent: through the parent of the component
                
                Component comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(ac);
    
                // The component comes from the component utilities; a context with no backing
                // component, or a component without a parent, leaves the result null.
                if(comp != null)
                {
                    if(comp.getParent() != null)
                    {
                        Accessible parComp = CustomTranslator.getAccessible(comp.getParent());
                    
                        if(parComp != null)
                        {
                            UiBotTrace.trace("getAccessibleParentFromContext: retrieved parent through component for " + ac.getClass());
                            parentContext = parComp.getAccessibleContext();
                        }
                    }
                    
                }
            }
            
            // A context reporting itself as its parent is treated as having none; without this,
            // the upward loops in getTopLevelObject and getTopParentFromWnd would fetch the same
            // context forever. Both identity and equals are checked, and equals(null) is false, so
            // a null parent passes through unchanged.
            if(ac == parentContext || ac.equals(parentContext)) // parent is itself
                parentContext = null;
        } else
        {
            UiBotTrace.error("getAccessibleParentFromContext; ac = null");        
        }
        
        
        return parentContext;
    }    

    /**
     * Returns -1, not 0, for a null context or when getAccessibleChildrenCount throws, so callers
     * can tell failure from an empty container. Loops written as i < n simply run zero times on
     * -1, and the sibling search below derives a last index of -2 from it, which also skips its
     * loop.
     */
    public int getAccessibleChildrenCountFromContext(AccessibleContext ac) 
    {
        if(ac != null)
        {
            try
            {
                return ac.getAccessibleChildrenCount();
            }
            catch(Exception e)
            {
                UiBotTrace.error("getAccessibleChildrenCountFromContext error: " + e.getMessage());
            }

        } else
        {
            UiBotTrace.error("getAccessibleChildrenCountFromContext; ac = null");
        }
        
        return -1;
    }    

    // finds a name for the context also when it has no accessible name or description
    public String getVirtualAccessibleNameFromContext(AccessibleContext ac)
    {
        // Name sources are tried in a fixed order and the first hit wins: own name, own
        // description, then either the extended search (parent, LABELED_BY relation, then
        // neighbouring siblings) or, when that search is not enabled for this role and parent, a
        // role-specific fallback for labels, buttons and check boxes. The two branches exclude
        // each other, so a control that enters the extended search and finds nothing returns null
        // without trying the role fallbacks.
        if(null != ac )
        {
            // Empty strings count as missing here; later steps only test for null, so an empty
            // name found there is returned as it is.
            String name = ac.getAccessibleName();
            if(null != name && 0 != name.length())
                return name;
            
            name = ac.getAccessibleDescription();
            if(null != name && 0 != name.length())
                return name;
            
            boolean useExtendedSearch = false;

            // parentRole starts as UNKNOWN so that a control with no parent, or a parent of
            // unknown role, keeps useExtendedSearch false.
            AccessibleRole role = ac.getAccessibleRole();
            AccessibleContext parentContext = null;
            AccessibleRole parentRole = AccessibleRole.UNKNOWN;
            
            // The set of roles that qualify comes from the bridge, so which controls get the
            // extended search is configured there, not in this class.
            if ( getAccessBridge().getExtendedVirtualNameSearchRoles().contains( role ) )
            {
                parentContext     = getAccessibleParentFromContext( ac );

                if ( null != parentContext )
                {
                    parentRole        = parentContext.getAccessibleRole();

                    if ( AccessibleRole.UNKNOWN  != parentRole)
                    {
                        useExtendedSearch           = true;

                        // A parent whose role is on the bridge's exclusion list turns the extended
                        // search off again, even though the control's own role qualified.
                        if(getAccessBridge().getNoExtendedVirtualNameSearchParentRoles().contains (parentRole)) {
                            useExtendedSearch=false;
                        }
                    }
                }
            }

            // useExtendedSearch becomes true only after parentContext was found non-null, so the
            // parent can be read here without a null test.
            if(useExtendedSearch) {
                String parentName = parentContext.getAccessibleName();
                String parentDesc = parentContext.getAccessibleDescription();
                // Only one case skips the label search: a SLIDER whose parent is a PANEL with a
                // non-null name, which returns the panel's name in the else branch below. For
                // example a slider in a panel named "Volume" yields "Volume", while the same
                // slider in a panel without a name goes through the full search.
                if ( AccessibleRole.SLIDER != role || AccessibleRole.PANEL != parentRole || null == parentName )
                {
                    boolean isEditCombo = false;
                    AccessibleContext contextToExamineForLabelTargets = ac;
                    // An editable combo box appears as a TEXT child of a COMBO_BOX. The combo's
                    // name, then its description, serves as the name; if both are null the search
                    // moves up one level, so the combo box becomes the control whose label is
                    // sought and the combo's parent becomes the container whose children are
                    // scanned as siblings.
                    if(AccessibleRole.TEXT == role && AccessibleRole.COMBO_BOX == parentRole )
                    {
                        isEditCombo = true;
                        if (null != parentName)
                        {
                            UiBotTrace.debug("bk -- The Virtual Accessible Name for this Edit Combo box was obtained from the Accessible Name of the object's parent object.");
                            return parentName;
                        }
                        else if (null != parentDesc)
                        {
                            UiBotTrace.debug("bk -- The Virtual Accessible Name for this Edit Combo box was obtained from the Accessible Description of the object's parent object.");
                            return parentDesc;
                        }
                        else
                        {
                            contextToExamineForLabelTargets = parentContext;
                            // Reset first so that a combo box without a parent leaves parentRole
                            // UNKNOWN rather than still holding COMBO_BOX.
                            parentRole = AccessibleRole.UNKNOWN;
                            parentContext = getAccessibleParentFromContext(parentContext);

                            if (null != parentContext)
                                parentRole = parentContext.getAccessibleRole();
                        }
                    }
                    /**
                     * At this point, "contextToExamineForLabelTargets" refers
                     * to the control whose label is sought (the Combo Box for
                     * an edit combo), and "parentContext" is its parent.
                     */
                    String jVersionStr = getAccessBridge().getJavaVersionProperty();
                    // The version check compares strings, not numbers: "1.2.2" sorts below "1.3"
                    // and is skipped, while "1.8.0" and "11" both sort at or above it, the latter
                    // because '1' sorts after '.' at the second character. A null version string
                    // also skips the relation lookup.
                    if ( null != jVersionStr && jVersionStr.compareTo("1.3") >= 0 )
                    {
                        AccessibleRelationSet accessibleRelationSet = contextToExamineForLabelTargets.getAccessibleRelationSet();
                        // The LABELED_BY relation names the describing label explicitly, so it is
                        // tried before any guess from layout.
                        if (accessibleRelationSet.size() > 0 &&
                            accessibleRelationSet.contains(AccessibleRelation.LABELED_BY) )
                        {
                            AccessibleRelation acRel = accessibleRelationSet.get(AccessibleRelation.LABELED_BY);
                            Object[] targets = acRel.getTarget();
                            // Only the first target of the relation is used; a target that is not
                            // an Accessible, or whose name and description are both null, falls
                            // through to the sibling search.
                            Object target = targets[0];
                            if(target instanceof Accessible ) {
                                AccessibleContext relContext      = ((Accessible)target).getAccessibleContext();
                                String relName                    = relContext.getAccessibleName();
                                String relDesc                    = relContext.getAccessibleDescription();

                                // Here, unlike the opening checks, an empty name is accepted,
                                // since only null is tested.
                                if ( null != relName )
                                {
                                    UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained using the LABELED_BY AccessibleRelation -- Name Case.");
                                    return relName;
                                }
                                else if ( null != relDesc )
                                {
                                    UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained using the LABELED_BY AccessibleRelation -- Description Case.");
                                    return relDesc;
                                }
                            }
                        }
                    }
                    else
                    {
                        UiBotTrace.debug("bk -- This version of Java does not support AccessibleContext::getAccessibleRelationSet.");
                    }

                    /**
                     * If at this point all attempts to obtain the virtual
                     * accessible name have failed, look for LABEL objects
                     * that are siblings of the control and positioned to the
                     * left of it or above it, and use their names or
                     * descriptions.
                     */
                    boolean siblingTweakUsed = false;
                    boolean givenLabelTweakUsed = false;
                    boolean exaLabelTweakUsed = false;
                    boolean buttonLabelTweakUsed = false;
                    boolean buttonLabelAttemptTwoTweakUsed = false;
                    boolean buttonLeftLabelTweakUsed = false;
                    boolean buttonAboveLabelTweakUsed = false;
                    // Siblings are scanned outward from the control's index: first from the
                    // next-lower index down to 0, then from the next-higher index up to the last
                    // child, so a qualifying lower-indexed label always wins over a higher-indexed
                    // one. An index of -1 gives sibLeft -2, which stops the left scan before it
                    // starts.
                    int givenIdx = contextToExamineForLabelTargets.getAccessibleIndexInParent();
                    int sibLeft = givenIdx - 1;
                    int sibRight = -1;
                    if (null != parentContext)
                    {
                        // Without a parent sibRight stays -1, and a failed child count gives -2;
                        // either way the right-hand scans do not run.
                        sibRight = getAccessibleChildrenCountFromContext( parentContext ) - 1;
                    }
                    int givenX = getAccessibleComponentUtils().getAccessibleXcoordFromContext( contextToExamineForLabelTargets );
                    int givenY = getAccessibleComponentUtils().getAccessibleYcoordFromContext( contextToExamineForLabelTargets );
                    int givenW = getAccessibleComponentUtils().getAccessibleWidthFromContext( contextToExamineForLabelTargets );
                    int givenH = getAccessibleComponentUtils().getAccessibleHeightFromContext( contextToExamineForLabelTargets );
                    // The reference point sits 2 pixels inside the control's top-left corner. A
                    // sibling counts as to the left when it starts left of the control and its
                    // vertical span covers that point's y; it counts as above when it starts above
                    // that y and its horizontal span covers that point's x. Example: a control at
                    // x=100, y=50 gives the point (102,52); a label at x=10, y=45, height 15
                    // covers 45..60 and is to the left; a label at x=100, y=30, width 60 fails the
                    // left test (100 is not below 100) but covers 100..160 and is above.
                    int pullBackX = givenX + 2;
                    int pullBackY = givenY + 2;
                    int i = -1;
                    Accessible acSib = null;
                    AccessibleContext acSibContext = null;
                    AccessibleRole acSibRole = AccessibleRole.UNKNOWN;
                    int acSibX = -1;
                    int acSibY = -1;
                    int acSibW = -1;
                    int acSibH = -1;
                    boolean acSibMetric = false;
                    // Left scan over lower-indexed siblings, looking only at LABEL children; each
                    // label that passes the left test, or failing that the above test, supplies
                    // its name or, if the name is null, its description.
                    for(i = sibLeft; i >= 0; i--)
                    {
                        // Per-sibling values are reset every iteration so that a sibling which is
                        // not a label, or has no context, never reuses the previous sibling's role
                        // or bounds.
                        acSib        = null;
                        acSibContext = null;
                        acSibRole    = AccessibleRole.UNKNOWN;
                        acSibX       = -1;
                        acSibY       = -1;
                        acSibW       = -1;
                        acSibH       = -1;
                        acSibMetric  = false;
                        acSib = parentContext.getAccessibleChild(i);
                        if (null != acSib)
                        {
                            acSibContext = acSib.getAccessibleContext();
                            if (null != acSibContext)
                            {
                                acSibRole = acSibContext.getAccessibleRole();
                                if (AccessibleRole.LABEL == acSibRole)
                                {
                                    acSibX     = getAccessibleComponentUtils().getAccessibleXcoordFromContext( acSibContext );
                                    acSibY     = getAccessibleComponentUtils().getAccessibleYcoordFromContext( acSibContext );
                                    acSibW     = getAccessibleComponentUtils().getAccessibleWidthFromContext( acSibContext );
                                    acSibH     = getAccessibleComponentUtils().getAccessibleHeightFromContext( acSibContext );
                                    // The left-of test is checked before the above test, so a
                                    // label that satisfies both is reported as a left label; only
                                    // the trace message differs between the two.
                                    if ( acSibX < givenX && acSibY <= pullBackY && pullBackY <= (acSibY+acSibH))
                                    {
                                        name = acSibContext.getAccessibleName();
                                        if (null != name)
                                        {
                                            exaLabelTweakUsed = true;
                                            UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Name of a LABEL object positioned to the left of the object.");
                                            return name;
                                        }
                                        else
                                        {
                                            name = acSibContext.getAccessibleDescription();
                                            if (null != name)
                                            {
                                                exaLabelTweakUsed = true;
                                                UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Description of a LABEL object positioned to the left of the object.");
                                                return name;
                                            }
                                        }
                                    }

                                    else if ( acSibY < pullBackY && acSibX <= pullBackX && pullBackX <= (acSibX+acSibW))
                                    {
                                        // Reached only for a label that failed the left test; it
                                        // must start above the reference y and horizontally span
                                        // the reference x.
                                        name = acSibContext.getAccessibleName();
                                        if (null != name)
                                        {
                                            exaLabelTweakUsed = true;
                                            UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Name of a LABEL object positioned above the object.");
                                            return name;
                                        }
                                        else
                                        {
                                            name = acSibContext.getAccessibleDescription();
                                            if (null != name)
                                            {
                                                exaLabelTweakUsed = true;
                                                UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Description of a LABEL object positioned above the object.");
                                                return name;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Right scan over higher-indexed siblings using the same geometric tests,
                    // because child order need not match layout: a label added after its field can
                    // still sit to its left or above it.
                    for(i = givenIdx + 1; i <= sibRight; i++)
                    {
                        acSib        = null;
                        acSibContext = null;
                        acSibRole    = AccessibleRole.UNKNOWN;
                        acSibX       = -1;
                        acSibY       = -1;
                        acSibW       = -1;
                        acSibH       = -1;
                        acSibMetric  = false;
                        acSib = parentContext.getAccessibleChild(i);
                        if (null != acSib)
                        {
                            acSibContext = acSib.getAccessibleContext();
                            if (null != acSibContext)
                            {
                                acSibRole = acSibContext.getAccessibleRole();
                                if (AccessibleRole.LABEL == acSibRole)
                                {
                                    acSibX     = getAccessibleComponentUtils().getAccessibleXcoordFromContext( acSibContext );
                                    acSibY     = getAccessibleComponentUtils().getAccessibleYcoordFromContext( acSibContext );
                                    acSibW     = getAccessibleComponentUtils().getAccessibleWidthFromContext( acSibContext );
                                    acSibH     = getAccessibleComponentUtils().getAccessibleHeightFromContext( acSibContext );
                                    if ( acSibX < givenX && acSibY <= pullBackY && pullBackY <= (acSibY+acSibH))
                                    {
                                        name = acSibContext.getAccessibleName();
                                        if (null != name)
                                        {
                                            exaLabelTweakUsed = true;
                                            UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Name of a LABEL object positioned to the left of the object.");
                                            return name;
                                        }
                                        else
                                        {
                                            name = acSibContext.getAccessibleDescription();
                                            if (null != name)
                                            {
                                                exaLabelTweakUsed = true;
                                                UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Description of a LABEL object positioned to the left of the object.");
                                                return name;
                                            }
                                        }
                                    }

                                    else if ( acSibY < pullBackY && acSibX <= pullBackX && pullBackX <= (acSibX+acSibW))
                                    {
                                        name = acSibContext.getAccessibleName();
                                        if (null != name)
                                        {
                                            exaLabelTweakUsed = true;
                                            UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Name of a LABEL object positioned above the object.");
                                            return name;
                                        }
                                        else
                                        {
                                            name = acSibContext.getAccessibleDescription();
                                            if (null != name)
                                            {
                                                exaLabelTweakUsed = true;
                                                UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Description of a LABEL object positioned above the object.");
                                                return name;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                    /**
                     * At this point if all attempts to obtain the virtual
                     * accessible name have failed, and if the role of the
                     * original control is Text or Combo Box, or if a second
                     * edit combo attempt is being examined, start looking for
                     * PUSH_BUTTON or TOGGLE_BUTTON Objects that are siblings
                     * of the Text Field or that are siblings of the Combo Box,
                     * positioned to the left of it, to see if they have any
                     * names or descriptions.
                     */
                    if (AccessibleRole.TEXT == role || AccessibleRole.COMBO_BOX == role || isEditCombo)
                    {
                        // Buttons are tried only after every label failed, and only for text
                        // fields, combo boxes and edit combos; for an edit combo the examined
                        // control is the combo box chosen above. A PUSH_BUTTON or TOGGLE_BUTTON
                        // sibling is taken in index order, lower indexes first, exactly like the
                        // label scans.
                        for(i = sibLeft; i >= 0; i--)
                        {
                            acSib        = null;
                            acSibContext = null;
                            acSibRole    = AccessibleRole.UNKNOWN;
                            acSibX       = -1;
                            acSibY       = -1;
                            acSibW       = -1;
                            acSibH       = -1;
                            acSibMetric  = false;
                            acSib = parentContext.getAccessibleChild(i);
                            if (null != acSib)
                            {
                                acSibContext = acSib.getAccessibleContext();
                                if (null != acSibContext)
                                {
                                    acSibRole = acSibContext.getAccessibleRole();
                                    if (AccessibleRole.PUSH_BUTTON == acSibRole ||
                                        AccessibleRole.TOGGLE_BUTTON == acSibRole)
                                    {
                                        acSibX     = getAccessibleComponentUtils().getAccessibleXcoordFromContext( acSibContext );
                                        acSibY     = getAccessibleComponentUtils().getAccessibleYcoordFromContext( acSibContext );
                                        acSibW     = getAccessibleComponentUtils().getAccessibleWidthFromContext( acSibContext );
                                        acSibH     = getAccessibleComponentUtils().getAccessibleHeightFromContext( acSibContext );
                                        // Unlike the label scans there is no "above" alternative:
                                        // a button must start left of the control and span the
                                        // reference y, so a button placed over the field is never
                                        // used.
                                        if ( acSibX < givenX && acSibY <= pullBackY && pullBackY <= (acSibY+acSibH))
                                        {
                                            name = acSibContext.getAccessibleName();
                                            if (null != name)
                                            {
                                                buttonLeftLabelTweakUsed = true;
                                                UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Name of a PUSH_BUTTON or TOGGLE_BUTTON object positioned to the left of the object.");
                                                return name;
                                            }
                                            else
                                            {
                                                name = acSibContext.getAccessibleDescription();
                                                if (null != name)
                                                {
                                                    buttonLeftLabelTweakUsed = true;
                                                    UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Description of a PUSH_BUTTON or TOGGLE_BUTTON object positioned to the left of the object.");
                                                    return name;
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // Same button test on higher-indexed siblings, for buttons that come later
                        // in child order but sit to the left.
                        for(i = givenIdx + 1; i <= sibRight; i++)
                        {
                            acSib        = null;
                            acSibContext = null;
                            acSibRole    = AccessibleRole.UNKNOWN;
                            acSibX       = -1;
                            acSibY       = -1;
                            acSibW       = -1;
                            acSibH       = -1;
                            acSibMetric  = false;
                            acSib = parentContext.getAccessibleChild(i);
                            if (null != acSib)
                            {
                                acSibContext = acSib.getAccessibleContext();
                                if (null != acSibContext)
                                {
                                    acSibRole = acSibContext.getAccessibleRole();
                                    if (AccessibleRole.PUSH_BUTTON == acSibRole ||
                                        AccessibleRole.TOGGLE_BUTTON == acSibRole)
                                    {
                                        acSibX     = getAccessibleComponentUtils().getAccessibleXcoordFromContext( acSibContext );
                                        acSibY     = getAccessibleComponentUtils().getAccessibleYcoordFromContext( acSibContext );
                                        acSibW     = getAccessibleComponentUtils().getAccessibleWidthFromContext( acSibContext );
                                        acSibH     = getAccessibleComponentUtils().getAccessibleHeightFromContext( acSibContext );
                                        if ( acSibX < givenX && acSibY <= pullBackY && pullBackY <= (acSibY+acSibH))
                                        {
                                            name = acSibContext.getAccessibleName();
                                            if (null != name)
                                            {
                                                buttonLeftLabelTweakUsed = true;
                                                UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Name of a PUSH_BUTTON or TOGGLE_BUTTON object positioned to the left of the object.");
                                                return name;
                                            }
                                            else
                                            {
                                                name = acSibContext.getAccessibleDescription();
                                                if (null != name)
                                                {
                                                    buttonLeftLabelTweakUsed = true;
                                                    UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from Accessible Description of a PUSH_BUTTON or TOGGLE_BUTTON object positioned to the left of the object.");
                                                    return name;
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                else
                {
                    // Reached only for a SLIDER whose parent is a PANEL with a non-null name.
                    UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from the Accessible Name of the SLIDER object's parent object.");
                    return parentName;
                }
            } else {
                // Without the extended search the result depends on the control's own role: labels
                // use their text, then icons, then table-cell icons; push and toggle buttons use
                // their first icon; check boxes use their current value. Any other role returns
                // null.
                UiBotTrace.debug("bk -- getVirtualAccessibleNameFromContext will not use the extended name search algorithm.  role = "
                        + role.toDisplayString(Locale.US));
                if(AccessibleRole.LABEL == role){
                    AccessibleText acTxt = ac.getAccessibleText();
                    if ( null != acTxt )
                    {
                        int charCount = acTxt.getCharCount();
                        // The label's whole text, from index 0 up to charCount - 1 (inclusive), is
                        // taken as its name.
                        String acTxtName = getAccessibleTextUtils().getAccessibleTextRangeFromContext(ac,0, charCount - 1);
                        if ( null != acTxtName )
                        {
                            UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from the Accessible Text of the LABEL object.");
                            return acTxtName;
                        }
                    }
                    // else try getting Accessible Icon information
                    UiBotTrace.debug("bk -- Attempting to obtain the Virtual Accessible Name from the Accessible Icon information.");
                    // Only the first icon is used, and its description is returned even if it is
                    // null, which ends the search for this label.
                    AccessibleIcon[] ici = ac.getAccessibleIcon();
                    if ( null != ici && ici.length > 0 )
                    {
                        UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from the description of the first Accessible Icon found in the LABEL object.");
                        return ici[0].getAccessibleIconDescription();
                    }
                    // else try what is in a table cell
                    parentContext = getAccessibleParentFromContext( ac );
                    if ( null != parentContext )
                    {
                        parentRole = parentContext.getAccessibleRole();
                        if ( AccessibleRole.TABLE == parentRole )
                        {
                            String cellVirtName = null;
                            int givenIdx = ac.getAccessibleIndexInParent();
                            // getChildFromContextSafe logs and returns null on failure, so a
                            // missing cell only skips this attempt.
                            AccessibleContext cellContext = getChildFromContextSafe( parentContext, givenIdx );
                            UiBotTrace.debug("bk -- Making a second attempt to obtain the Virtual Accessible Name from the Accessible Icon information for the Table Cell.");
                            ici = (cellContext != null) ? cellContext.getAccessibleIcon() : null;
                            if ( null != ici && ici.length > 0 )
                            {
                                UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from the description of the first Accessible Icon found in the Table Cell object.");
                                return ici[0].getAccessibleIconDescription();
                            }
                        }
                    }
                }
              else if ( AccessibleRole.TOGGLE_BUTTON == role ||
                     AccessibleRole.PUSH_BUTTON == role )
                {
                    /**
                     * Try looking for an Accessible Icon for the Toggle Button
                     * or Push Button, and if one is found, use the description
                     * of its first icon.
                     */
                    UiBotTrace.debug("bk -- Attempting to obtain the Virtual Accessible Name from the Accessible Icon information.");
                    // Same icon rule as for labels: the first icon's description is returned even
                    // when it is null.
                    AccessibleIcon[] ici = ac.getAccessibleIcon();
                    if ( null != ici && ici.length > 0 )
                    {
                        UiBotTrace.debug("bk -- The Virtual Accessible Name was obtained from the description of the first Accessible Icon found in the TOGGLE_BUTTON or PUSH_BUTTON object.");
                        return ici[0].getAccessibleIconDescription();
                    }
                }
                else if ( AccessibleRole.CHECK_BOX == role )
                {
                    // Check boxes report their checked state as a number: 1 becomes "true", 0
                    // becomes "false", and any other value its own string, e.g. 2 gives "2".
                    // intValue truncates, so a value of 1.5 also becomes "true". A null value or
                    // no AccessibleValue returns null.
                    AccessibleValue acVal = ac.getAccessibleValue();
                    if ( null != acVal )
                    {
                        Number number = acVal.getCurrentAccessibleValue();
                        if ( null != number )
                        {
                            return (1 == number.intValue())
                                    ? Boolean.TRUE.toString()
                                    : (0 == number.intValue())
                                       ? Boolean.FALSE.toString()
                                       : number.toString();
                        }
                    }
                }
            }
        }else
        {
            UiBotTrace.debug("AccessBridge::getVirtualAccessibleNameFromContext error - ac == null.");
        }
           
        // Reached when every applicable step found nothing, or when the context was null.
        return null;
    }
    
    
    /**
     * Returns the role's display string in the US locale, so the result does not vary with the
     * default locale; null for a null context or role.
     */
    public String getAccessibleRoleStringFromContext(AccessibleContext ac)
    {
        String s;
        
        if(ac != null)
        {
            AccessibleRole role = ac.getAccessibleRole();
            if(role != null){
                s = role.toDisplayString(java.util.Locale.US);
                if(s != null){
                    return s;
                }
            }

        } else
        {
            UiBotTrace.debug("getAccessibleRoleStringFromContext; ac = null");                    
        }
        
        return null;
    }

    /**
     * Joins the display strings of all states in the set, in US locale, with commas and no spaces,
     * in the order toArray gives; three states yield the form "a,b,c". A null or empty set gives
     * the empty string, never null.
     */
    public String getStateSetString(AccessibleStateSet ass)
    {
        String s = "";

        if(ass != null){
            AccessibleState[] states = ass.toArray();

            if(states != null && states.length > 0){
                s = states[0].toDisplayString(java.util.Locale.US);

                for(int i = 1; i < states.length; i++){
                    s+= "," + states[i].toDisplayString(java.util.Locale.US);
                }
            }
        }

        return s;
    }

    /**
     * Returns the child context at childNr or null. A null parent, a null child or a child without
     * a context all yield null and an error trace; only NullPointerException from
     * getAccessibleChild is caught, so any other exception reaches the caller.
     */
    public AccessibleContext getChildFromContextSafe(AccessibleContext accParent, int childNr) {
        AccessibleContext ac = null;

        if (accParent == null) {
            UiBotTrace.error("accParent is null in getChildFromContextSafe");
            return null;
        }

        try {
            Accessible acc = accParent.getAccessibleChild(childNr);
            if (acc != null) {
                AccessibleContext tempCon = acc.getAccessibleContext();
                if (tempCon != null) {
                    ac = tempCon;
                }
            }
        } catch (NullPointerException e) {
            UiBotTrace.exception("getChildFromContextSafe: NullPointerException in getAccessibleChild", e);
        }

        if (ac == null) {
            UiBotTrace.error("End getChildFromContextSafe ac = null");
        }

        return ac;
    }

    /**
     * Returns the nearest DIALOG among the context and its ancestors; if there is none, the root
     * of the parent chain, that is, the last context whose parent lookup returned null. Frames and
     * windows get no special treatment here, unlike getTopParentFromWnd.
     */
    public AccessibleContext getTopLevelObject( AccessibleContext acobjContext )
    {
        UiBotTrace.trace("getTopLevelObject; ac = " + acobjContext);
        if ( null == acobjContext )
        {
            return null;
        }

        if ( acobjContext.getAccessibleRole() == AccessibleRole.DIALOG )
        {
            return acobjContext;
        }

        AccessibleContext accessibleParent = getAccessibleParentFromContext( acobjContext );

        if ( null == accessibleParent )
        {
            // there is no parent, thus this is the top one
            UiBotTrace.trace("   getTopLevelObject; returning: " + acobjContext);
            return acobjContext;
        }

        // acobjContext always holds the last non-null context visited, so when the parent lookup
        // returns null the loop ends with the root in hand. The loop ends only at a dialog or a
        // context without parent; getAccessibleParentFromContext drops self-parents, which would
        // otherwise never end it.
        while ( null != accessibleParent )
        {
            if ( accessibleParent.getAccessibleRole() == AccessibleRole.DIALOG )
            {
                return accessibleParent;
            }
            else
            {
                UiBotTrace.trace("   getTopLevelObject; next parent = " + accessibleParent.getClass());
                acobjContext = accessibleParent;
                accessibleParent = getAccessibleParentFromContext( accessibleParent );
            }
        }

        UiBotTrace.trace("   getTopLevelObject; returning: " + acobjContext.getClass());
        return acobjContext;
    }

    /**
     * Treats a PANEL, LAYERED_PANE or GLASS_PANE with no children as illegal; a null context is
     * reported as legal (false), as is any other role regardless of children.
     */
    public boolean isIllegalContext(AccessibleContext ac) {
        if (ac == null) {
            return false;
        }
        if ( (ac.getAccessibleRole() == AccessibleRole.PANEL ||
                ac.getAccessibleRole() == AccessibleRole.LAYERED_PANE ||
                ac.getAccessibleRole() == AccessibleRole.GLASS_PANE) && ac.getAccessibleChildrenCount() == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Because getAccessibleStateSetFromContext substitutes an empty set, a null context or a
     * failing state lookup gives false rather than an exception.
     */
    public boolean hasAccessibleState(AccessibleContext ac, AccessibleState as) {
        AccessibleStateSet ass = getAccessibleStateSetFromContext(ac);
        if (ass != null) {
            return ass.contains(as);
        }
        return false;
    }

    /**
     * Depth-first hit test: children are tried in index order, and the first one whose on-screen
     * bounds contain the point is returned without descending further, so a point inside a panel
     * returns the panel, not the button within it. A child that does not contain the point is
     * still searched recursively, so descendants lying outside their parent's bounds are found
     * too. Children with null bounds are skipped along with their subtrees, and a collapsed
     * container yields null.
     */
    public AccessibleContext getChildFromTree(Point pt, AccessibleContext accParent)
    {
        AccessibleContext ac_return = null;

        if ( accParent == null )
        {
            UiBotTrace.error("accParent is null in getChildFromTree");
            return null;
        }

        try
        {
            UiBotTrace.trace("Start getChildFromTree " + accParent.getAccessibleName());

            // return null if parent is collapsed
            if ( hasAccessibleState(accParent, AccessibleState.COLLAPSED) )
            {
                return null;
            }

            // get all children of this container
            int n = getAccessibleChildrenCountFromContext( accParent );

            // Set on the first match so the loop stops; the recursive branch sets it only when a
            // descendant matched, otherwise ac_return stays null and the next child is tried.
            boolean finished_retrieving = false;
            // test the children
            for ( int i=0; i < n && !finished_retrieving; i++ )
            {
                // get the child
                AccessibleContext ac_child = getChildFromContextSafe( accParent, i );
                if ( ac_child != null )
                {
                    // see if the point is in the child
                    Rectangle bounds = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext( ac_child );
                    if ( bounds != null )
                    {
                        if ( bounds.contains( pt ) )
                        {
                            finished_retrieving = true;
                            ac_return = ac_child;
                        } else
                        {
                            // see if the point is in any of the sub children
                            ac_return = getChildFromTree(pt, ac_child);
                            if ( ac_return != null )
                            {
                                finished_retrieving = true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception exc)
        {
            // Any Exception or Error from the accessibility calls ends the search here; ac_return
            // is non-null only at the moment the loop stops, so a caught failure returns null.
            UiBotTrace.exception("getChildFromTree exception ",exc);
        }
        catch(Error err)
        {
            UiBotTrace.error("getChildFromTree error " + err.toString());
        }

        UiBotTrace.trace("End getChildFromTree");
        return ac_return;
    }

    /**
     * Returns true only when every given criterion matches; a row or col of -1, and a virtName,
     * headerRow or headerCol that is null or empty, are not checked, while role and name are
     * always compared. The table index and role tests run before the virtual-name and header
     * lookups, so a mismatch there avoids them. Any exception, for example from a context with a
     * null role, yields false.
     */
    public boolean checkAccessibleContext(AccessibleContext context, String role, String name, String virtName, String headerRow, String headerCol, int row, int col) {
        try {
            if (row != -1) {
                int elemTableRow = getAccessBridge().getElemTableRow(context);
                if (row != elemTableRow) {
                    return false;
                }
            }

            if (col != -1) {
                int elemTableCol = getAccessBridge().getElemTableCol(context);
                if (col != elemTableCol) {
                    return false;
                }
            }

            // Only the element's role string is lower-cased; the role pattern is passed as given,
            // and how case is matched is up to Wildcard.equalsOrMatch.
            if (!Wildcard.equalsOrMatch(context.getAccessibleRole().toDisplayString(java.util.Locale.US).toLowerCase(), role)) {
                return false;
            }

            // The name is compared even when the accessible name or the pattern is null; how a
            // null is matched is decided by Wildcard.equalsOrMatch.
            if (!Wildcard.equalsOrMatch(context.getAccessibleName(), name)) {
                return false;
            }

            if (virtName != null && !virtName.equals("")) {
                // Uses getVirtualName, so a control name from the component utilities can replace
                // the derived virtual name before matching.
                String vName = getVirtualName(context);

                if (!Wildcard.equalsOrMatch(vName, virtName)) {
                    return false;
                }
            }

            if (headerRow != null && !headerRow.equals("")) {
                // Both header lookups pass 0 as the bridge's first argument, the same as
                // getElemState in checkJState.
                String elemHeaderRow = getAccessBridge().getElemHeaderRow(0, context);

                if (!Wildcard.equalsOrMatch(elemHeaderRow, headerRow)) {
                    return false;
                }
            }

            if (headerCol != null && !headerCol.equals("")) {
                String elemHeaderCol = getAccessBridge().getElemHeaderCol(0, context);

                if (!Wildcard.equalsOrMatch(elemHeaderCol, headerCol)) {
                    return false;
                }
            }

            return true;
        }
        catch (Exception exc) {
            // Accessibility code of the inspected application can throw from any of the calls
            // above; the exception is logged and the context treated as not matching.
            UiBotTrace.exception("checkAccessibleContext: possibly client code exception", exc);
        }
        return false;
    }

    /**
     * This method returns the virtual name of the component. The control name
     * from getControlName is returned instead if it is available and the
     * virtual name is null, empty or equal to the context name.
     */
    public String getVirtualName(AccessibleContext ac) {
        UiBotTrace.trace("Start getVirtualName");
        String virtName = getVirtualAccessibleNameFromContext(ac);
        String ctrlName = getAccessibleComponentUtils().getControlName(ac);

        if (ctrlName != null) {
            UiBotTrace.trace("getVirtualName: component has name");
            if (virtName == null || virtName.equals("")) {
                UiBotTrace.trace("getVirtualName: virtName null or empty");
                virtName = ctrlName;
            } else {
                // Since getVirtualAccessibleNameFromContext returns a non-empty accessible name
                // first, any context with a non-empty accessible name and a non-null control name
                // ends up with the control name: "OK" and control name "okButton" give "okButton".
                // A name derived from a neighbouring label, say "Amount", differs from the null or
                // empty accessible name and is kept. A non-null control name replaces a null or
                // empty virtual name even when it is empty itself.
                String accName = getAccessibleNameFromContext(ac);
                if (virtName.equals(accName)) {
                    UiBotTrace.trace("getVirtualName: virtName equals to name");
                    virtName = ctrlName;
                }
            }
        }

        UiBotTrace.trace("End getVirtualName");

        return virtName;
    }

    /**
     * Reports whether any context in the array the bridge returns for ac and top has a TABLE, LIST
     * or COMBO_BOX role. The parameter ac is reused as the loop variable; null entries are
     * skipped, and a null ac gives false without asking the bridge.
     */
    public boolean isParentRoleIgnoredForIndex(AccessibleContext ac, AccessibleContext top) {
        if (ac != null) {

            AccessibleContext acArray[] = getAccessBridge().getParentHierarchy(ac, top);

            for (int i = 0; i < acArray.length; i++) {
                ac = acArray[i];
                if (ac != null) {
                    AccessibleRole accRole = ac.getAccessibleRole();

                    if (accRole == AccessibleRole.TABLE || accRole == AccessibleRole.LIST || accRole == AccessibleRole.COMBO_BOX) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * && binds tighter than ||, so this is true for any named element that is not a FRAME or
     * DIALOG, and for TABLE, TREE, LIST, COMBO_BOX and the custom TABLE_HEADER role whether named
     * or not. For example an unnamed TREE gives true, a named FRAME gives false, and an unnamed
     * PUSH_BUTTON gives false.
     */
    public boolean isInterestingForSelector(String name, AccessibleRole role) {
        // eliminate some uninteresting components
        if ((name != null && name.length() > 0) && (role != AccessibleRole.FRAME) && (role != AccessibleRole.DIALOG) ||
                role == AccessibleRole.TABLE ||
                role == AccessibleRole.TREE ||
                role == AccessibleRole.LIST ||
                role == AccessibleRole.COMBO_BOX ||
                role == CustomAccessibleRole.TABLE_HEADER) {
            return true;
        }

        return false;
    }

    /**
     * Tries SwingUtils first; only when it returns null are the PAGE_TAB children's accessible
     * names collected in child order. Names are added even when null, so the list can contain null
     * entries, and a container whose child count fails (-1) gives an empty list.
     */
    public List getAllTabItems(AccessibleContext cont) {
        UiBotTrace.trace("Start getAllTabItems");

        List res = SwingUtils.getAllTabItemsFromSwingJTabbedPane(cont);

        if (res == null) {
            res = new ArrayList();

            int n = getAccessibleChildrenCountFromContext(cont);

            for (int i = 0; i < n; i++) {
                AccessibleContext acTabItem = getChildFromContextSafe(cont, i);

                if (acTabItem != null) {
                    AccessibleRole acRole = acTabItem.getAccessibleRole();
                    if (acRole == AccessibleRole.PAGE_TAB) {
                        String name = acTabItem.getAccessibleName();
                        res.add(name);
                    }
                }
            }
        }

        UiBotTrace.trace("End getAllTabItems");

        return res;
    }

    /**
     * Returns the context of the frame, dialog or window that contains the
     * given native window, or the topmost parent if none is found.
     * @param nwnd Native window handle.
     * @return Context of the top parent, or null if the window has no context.
     */
    public AccessibleContext getTopParentFromWnd(int nwnd) {
        UiBotTrace.trace("Start getTopParentFromWnd: " + nwnd);

        AccessibleContext ac = NativeWindowHelper.getContextFromNativeWindowHandle(nwnd);

        if (ac == null) {
            // The error code on the bridge records why null is returned, since the null result
            // alone does not say so.
            getAccessBridge().setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
            UiBotTrace.error("Cannot getContextFromNativeWindowHandle in getTopParentFromWnd");
            return null;
        }

        // Climbs from the window's context until the first FRAME, DIALOG or WINDOW, which may be
        // the starting context itself, or until no parent remains, returning the last context
        // reached. The loop relies on getAccessibleParentFromContext never returning its own input
        // as the parent.
        while (true) {
            AccessibleRole role = ac.getAccessibleRole();

            if (role == AccessibleRole.FRAME || role == AccessibleRole.DIALOG ||
                    role == AccessibleRole.WINDOW) {
                UiBotTrace.trace("frame or dialog reached");
                break;
            }

            AccessibleContext acPar = getAccessibleParentFromContext(ac);

            if (acPar != null) {
                ac = acPar;
            }

            else {
                UiBotTrace.trace("Top parent reached");
                break;
            }
        }

        UiBotTrace.trace("End getTopParentFromWnd");

        return ac;
    }

    /**
     * Returns true when every element of indState is contained in the set parsed from the bridge's
     * state string for ac. A null or empty indState matches without reading any state, while a
     * non-empty request against a null or empty parsed set fails. Elements are compared through
     * contains, so indState must hold values of the type and form that StringUtils.parseJState
     * produces.
     */
    public boolean checkJState(AccessibleContext ac, Set indState) {
        if (null == ac) {
            UiBotTrace.error("checkJState: invalid argument");
            return false;
        } else if (null == indState || indState.isEmpty()) {
            return true;
        }

        String ctxState = getAccessBridge().getElemState(0, ac);

        Set ctxSet = StringUtils.parseJState(ctxState);

        if (null == ctxSet || ctxSet.isEmpty()) {
            UiBotTrace.info("checkJState: ctxSet is null or empty; return false");
            return false;
        }

        Iterator iIndSet = indState.iterator();

        while (iIndSet.hasNext()) {
            Object obj = iIndSet.next();

            if (!ctxSet.contains(obj)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only contexts implementing CustomCacheable keep cached data; for any other context,
     * including null, this does nothing.
     */
    public void resetCacheIfNecessary(AccessibleContext ac) {
        if (ac instanceof CustomCacheable) {
            ((CustomCacheable) ac).resetCache();
        }
    }

    /**
     * Counterpart of resetCacheIfNecessary: asks a CustomCacheable context to fill its cache and
     * ignores all others, including null.
     */
    public void calculateCacheIfNecessary(AccessibleContext ac) {
        if (ac instanceof CustomCacheable) {
            ((CustomCacheable) ac).cacheData();
        }
    }

    /**
     * Every collaborator lookup in this class goes through this static field, so it must be
     * assigned before any method that reaches the bridge, component utilities or text utilities is
     * called.
     */
    private UiBotJavaBridgeImpl getAccessBridge()
    {
        return UiBotJavaBridgeImpl.theAccessBridge;
    }

    /**
     * Fetched from the bridge on each call rather than stored, so the class always uses the
     * bridge's current instance.
     */
    private AccessibleComponentUtils getAccessibleComponentUtils()
    {
        return getAccessBridge().getAccComponentUtils();
    }

    /**
     * Fetched the same way as the component utilities; used only by the label-text step of the
     * virtual-name search.
     */
    private AccessibleTextUtils getAccessibleTextUtils()
    {
        return getAccessBridge().getAccTextUtils();
    }
    
}
