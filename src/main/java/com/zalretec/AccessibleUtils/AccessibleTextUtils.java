package com.zalretec.AccessibleUtils;

import com.zalretec.ErrorStrings;
import com.zalretec.JavaTextInfo;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.swing.text.JTextComponent;

/**
 *  Utility class for AccessibleText related methods
 *
 *  <P>
 *  This class bundles together common functionality used to interact with
 *  the accessibility Text Interface
 */
public class AccessibleTextUtils
{
    /**
     * Returns a String object representing the text following the specified
     * start and end indices.
     *
     * @param ac the AccessibleContext returned from
     * of a valid Java component object via the getAccessibleContext API call.
     * @param startIndex The starting position in the text; 0 means the first character
     * @param endIndex The ending position in the text, inclusive

     * @return The text in the specified range, or null
     */
    public String getAccessibleTextRangeFromContext(AccessibleContext ac, int startIndex, int endIndex)
    {
        if (ac != null)
        {
            AccessibleText at = ac.getAccessibleText();
            if (at != null)
            {
                // endIndex is inclusive. A start past the end, or an end at or beyond the
                // character count, gives null rather than a partial range.
                if (startIndex > endIndex) {
                    return null;
                }
                if (endIndex >= at.getCharCount()) {
                    return null;
                }

                // Capacity equals the inclusive range length. For example, start 2 and end 4 gives
                // 3.
                StringBuffer textBuffer = new StringBuffer(endIndex - startIndex + 1);
                String currentTextString;
                for (int i = startIndex; i <= endIndex; i++) {
                    currentTextString = at.getAtIndex(AccessibleText.CHARACTER, i);
                    // Characters that come back null are dropped, so the result can be shorter
                    // than the requested range.
                    if (currentTextString != null) {
                        textBuffer.append(currentTextString);
                    }
                }
                String textString = textBuffer.toString();
                if (textString != null) {
                    return textString;
                }
            }
        }
        else
        {
            UiBotTrace.debug("getAccessibleTextRangeFromContext; ac = null");
        }
        return null;
    }


    /**
     * Returns a rectangle of coordinates of the Accessible object
     *
     * @param ac the AccessibleContext returned as a return code
     * @param index which character we're asking about
     *
     * @return Rectangle of this character with screen coordinates (x, y, width, height), or null
     *
     * @see AccessibleText#getCharacterBounds
     */
    public Rectangle getAccessibleTextRectAtIndexFromContext(AccessibleContext ac, int index) {
        // get the rectangle in component relative coordinates
        if (ac != null)
        {
            AccessibleText at = ac.getAccessibleText();
            if (at != null)
            {
                // These bounds are relative to the component. They are moved to screen coordinates
                // below.
                Rectangle r = at.getCharacterBounds(index);
                // a newline character gets zero width
                if  (r != null) {
                    String c = at.getAtIndex(AccessibleText.CHARACTER,index);
                    if (c != null)
                    {
                        if (c.equals("\n")) {
                            // The newline keeps its position and height but gets zero width.
                            r.width = 0;
                        }
                    }

                    // convert result to screen coordinates
                    Rectangle ar = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(ac);
                    if  (ar != null) {
                        // Offset by the component's screen origin. If the screen bounds are
                        // unavailable, the whole result is null.
                        r.translate(ar.x, ar.y);
                        return r;
                    }
                }
            }
        }
        else
        {
            UiBotTrace.debug("getAccessibleTextRectAtIndexFromContext; ac = null");
        }
        return null;
    }

    /**
     * Sets the content of a text field to the text specified by the second argument
     */
    public boolean setTextContents(AccessibleContext acontext, String text)
    {
        UiBotTrace.trace("setTextContents: ac = " + acontext);
        try 
        {
            // first see if the AccessibleContext implements the AccessibleEditableText interface
            AccessibleEditableText acessibleEditableText = acontext.getAccessibleEditableText();
            // then see if the current object implements the AccessibleEditableText interface
            if (acessibleEditableText == null && acontext instanceof AccessibleEditableText)
            {
                acessibleEditableText = (AccessibleEditableText) acontext;
            }
            // Both the context's editable-text view and the context itself were tried before
            // giving up.
            if (acessibleEditableText == null) 
            {
                UiBotTrace.error("setTextContents: could not retrieve AccessibleEditableText interface");
                return false;
            } 
            else 
            {
                if (text == null) 
                {
                    getAccessBridge().setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                    UiBotTrace.error("   text is null");
                    return false;
                }
                // check access "mode" first
                AccessibleStateSet as = getAccessibleContextUtils().getAccessibleStateSetFromContext(acontext);
                // The test is for the ENABLED state, and for EDITABLE where a Swing text component
                // reports it; other contexts do not report EDITABLE.
                if (!as.contains(AccessibleState.ENABLED) || (acontext instanceof JTextComponent.AccessibleJTextComponent && !as.contains(AccessibleState.EDITABLE))) {
                    getAccessBridge().setErrorCode(ErrorStrings.NOT_EDITABLE_ERROR);
                    UiBotTrace.error("   text is not editable");
                    return false;
                }

                acessibleEditableText.setTextContents(text);
                UiBotTrace.trace("   setTextContents succeeded");
                return true;
            }
        }
        catch (java.lang.NoClassDefFoundError ex)
        {
            // Returns false without setting an error code.
            return false;
        }

    }

    /**
     * Traverse through AccessibleContexts and find those with specified textual content
     *
     * @param ac the AccessibleContext returned from
     * of a valid Java component object via the getAccessibleContext API call.
     *
     * @param isRoot true if the text of ac itself is to be skipped
     * @param getCharRect true to collect the rectangles of the single characters
     * @param specifiedText only collect objects containing this text, null = no restriction
     * @param textinfolist the list receiving the JavaTextInfo objects found
     *
     */
    public void parseObject(AccessibleContext ac,boolean isRoot, boolean getCharRect, String specifiedText, List textinfolist)
    {
        UiBotTrace.trace("Start ParseObject");
        // isRoot lets a caller collect only the descendants of ac and skip ac's own text.
        if (!isRoot)
        {
            // get the text an other info for this object 
            JavaTextInfo ti = getTextInfo(ac,getCharRect,false);
            if (ti != null) {
                if (specifiedText == null)
                    // no string specified; take every object
                    textinfolist.add(ti);
                else
                {
                    if ((ti.text != null) && (ti.text.indexOf(specifiedText) != -1))
                        // specified string found
                        textinfolist.add(ti);
                }
            }
        }

        AccessibleSelection as = ac.getAccessibleSelection();
        AccessibleContext rcac = null;

        AccessibleRole role = ac.getAccessibleRole();
        // A table becomes one JavaTextInfo holding all cell text. Its cells are not visited as
        // children.
        if (role == AccessibleRole.TABLE) {
            // let's wade thru the cells and grab them
            // first, get the actual table object

            AccessibleTable at = getAccessibleTableUtils().getAccessibleTableFromContext(ac);
            if ( at != null) {
                // This looks up ac again through the map filled by getAccessibleTableFromContext
                // just above. allow_none is false, so a table without a usable rectangle yields
                // nothing.
                JavaTextInfo localti = getTextInfo(getAccessibleTableUtils().getContextFromAccessibleTable(at), getCharRect,false);
                if (localti != null) {
                    if (localti.text == null) {
                        localti.text = "";
                    }
                    // calculate rows and columns these variables are just here for convenience and performance
                    int rc = at.getAccessibleRowCount();
                    int cc = at.getAccessibleColumnCount();
                    // now nab all the cells
                    for (int r = 0;r<rc;r++) {
                        for (int c = 0;c<cc;c++) {
                            AccessibleContext racc = getAccessibleTableUtils().getAccessibleTableCellAccessibleContext(at,r,c);
                            if (racc != null) {
                                // we got the accessible context
                                JavaTextInfo cti = getTextInfo(racc,getCharRect, true);
                                if (cti != null) {
                                    // we got the info, build the output text
                                    // -- column level
                                    localti.text = localti.text + (cti.text != null ? cti.text : "");
                                    // Cells are joined by tabs and each row ends with CRLF. For
                                    // example, a 2x2 table gives "a\tb\r\nc\td\r\n". A cell with
                                    // no context or info adds neither text nor separator.
                                    if (c == (cc-1)) {
                                        // last column, new row
                                        localti.text = localti.text + "\r\n";
                                    } else {
                                        localti.text = localti.text + "\t";
                                    }
                                }
                            }
                        } // for
                    } // for
                    if (specifiedText == null)
                        // no string specified; take every object
                        textinfolist.add(localti);
                    else
                    {
                        if ((localti.text != null) && (localti.text.indexOf(specifiedText) != -1))
                            // specified string found
                            textinfolist.add(localti);
                    }
                }
            } // table
        } else if (as != null && role == AccessibleRole.COMBO_BOX) {
            // let's run through the selections
            int aSelectionCount = as.getAccessibleSelectionCount();
            for (int ii = 0;ii<aSelectionCount;ii++) {
                rcac = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac,ii);
                if (rcac != null) {
                    parseObject(rcac,false,getCharRect,specifiedText,textinfolist);
                }
            } // for
        } else {
            // Recursion continues even when getTextInfo skipped this object, so container roles
            // are still searched through.
            int childrencount = getAccessibleContextUtils().getAccessibleChildrenCountFromContext(ac);
            for (int xx = 0;xx<childrencount;xx++) {
                AccessibleContext acc = getAccessibleContextUtils().getChildFromContextSafe(ac,xx);
                if (acc != null) {
                    parseObject(acc,false,getCharRect, specifiedText,textinfolist);
                }
            }
        }
        UiBotTrace.trace("End ParseObject");
    }



    /**
     * get the text information for a given accessible context, return null for invalid components
     */
    public JavaTextInfo getTextInfo(AccessibleContext ac, boolean getCharRect, boolean allow_none) {
        UiBotTrace.trace("Start GetTextInfo");

        AccessibleText acessibleText = null;
        // Null is also the result for skipped roles, for a missing rectangle when allow_none is
        // false, and for empty text.
        if (ac == null) {
            UiBotTrace.trace("GetTextInfo: ac is null");
            return null;
        }
 
        AccessibleRole role = ac.getAccessibleRole();
        
        if (skipRoleInTextInfo(role)) {
            UiBotTrace.trace("GetTextInfo: skip role");
            return null;
        }

        // if the rectangle is of invalid size -- we don't want it
        Rectangle rect = getAccessibleComponentUtils().getElemRect(ac);
        if (!allow_none && rect == null) {
            UiBotTrace.trace("GetTextInfo: invalid size");
            return null;
        }
        JavaTextInfo ti = new JavaTextInfo();

        // set the role
        ti.role = getAccessibleContextUtils().getAccessibleRoleStringFromContext(ac);

        // set the rectangle
        ti.rect = rect;

        // check to see if it's a combo box
        boolean comboBox = (role == AccessibleRole.COMBO_BOX);

        // check to see if the object just asks for the text
        acessibleText = ac.getAccessibleText();
        AccessibleSelection as = ac.getAccessibleSelection();

        // Precedence: the AccessibleText content first, then combo box handling, then the
        // accessible name.
        if (acessibleText != null) {

            // something like a text area
            int charCount = acessibleText.getCharCount();
            // Objects that expose AccessibleText but hold no characters are dropped, even when
            // allow_none is true.
            if ( charCount <= 0) {
                UiBotTrace.trace("GetTextInfo: charCount failed");
                return null;
            }
            ti.text = getAccessibleTextRangeFromContext(ac, 0, charCount-1);

            // Get the individual characters' rectangles
            if (getCharRect) {
                ArrayList crecs = new ArrayList();
                // There is one entry per character, in order. An entry is null where no screen
                // bounds could be found.
                for (int i = 0;i<charCount;i++) {
                    Rectangle r = getAccessibleTextRectAtIndexFromContext(ac,i);
                    crecs.add(r);
                } // for
                ti.charsRect = (Rectangle[])crecs.toArray(new Rectangle[crecs.size()]);
            } // if
        } else if (as !=null && comboBox) {
            // it's a combo box; the name is only taken if the LAST selection is available
            int as_cnt = as.getAccessibleSelectionCount();
            if ((as_cnt > 0)) {
                // get the last one
                AccessibleContext acc = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac,as_cnt-1);
                // The retry adds the selection on the component, which changes its state, and is
                // only tried when exactly one selection is reported.
                if ((acc == null) && (1 == as_cnt)) {
                    // nothing came back for a single selection, so call addSelection and then try again
                    getAccessibleSelectionUtils().addAccessibleSelectionFromContext(ac,as_cnt-1);
                    acc = getAccessibleSelectionUtils().getAccessibleSelectionFromContext(ac,as_cnt-1);
                }
                if (acc != null) {
                    // we finally got it
                    ti.text = getAccessibleContextUtils().getAccessibleNameFromContext(ac);
                }
            }
        } else {
            // default to using the accessible name
            ti.text = getAccessibleContextUtils().getAccessibleNameFromContext(ac);
        }
        
        boolean chkbox = (role == AccessibleRole.CHECK_BOX);
        if (chkbox)
        {
            // An unlabeled check box is reported as "checked" only when its virtual name is
            // exactly "true"; anything else, including null, reads "unchecked".
            if ((ti.text == null) || (ti.text.equals("")))
            {
                String nameStr = getAccessibleContextUtils().getVirtualAccessibleNameFromContext(ac);
                if("true".equals(nameStr))
                    ti.text="checked";
                else
                    ti.text="unchecked";
            }
        }
        UiBotTrace.trace("End GetTextInfo");
        return ti;
    }
    
    public boolean skipRoleInTextInfo(AccessibleRole role)
    {
        return rolesToSkipInTextInfo.contains(role);
    }

    //
    // helper methods
    //

    /**
     * Access Bridge
     */
    private UiBotJavaBridgeImpl getAccessBridge()
    {
        return UiBotJavaBridgeImpl.theAccessBridge;
    }

    /**
     * Get the shared AccessibleComponentUtils from the UiBotJavaBridgeImpl.
     */
    private AccessibleComponentUtils getAccessibleComponentUtils()
    {
        return getAccessBridge().getAccComponentUtils();
    }

    /**
     * Get the shared AccessibleContextUtils from the UiBotJavaBridgeImpl.
     */
    private AccessibleContextUtils getAccessibleContextUtils()
    {
        return getAccessBridge().getAccContextUtils();
    }

    /**
     * Get the shared AccessibleSelectionUtils from the UiBotJavaBridgeImpl.
     */
    private AccessibleSelectionUtils getAccessibleSelectionUtils()
    {
        return getAccessBridge().getAccSelectionUtils();
    }

    /**
     * Get the shared AccessibleTableUtils from the UiBotJavaBridgeImpl.
     */
    private AccessibleTableUtils getAccessibleTableUtils()
    {
        return getAccessBridge().getAccTableUtils();
    }

    /**
     * Container roles that give no text entry of their own. parseObject still descends into their
     * children.
     */
    private static final Set rolesToSkipInTextInfo = new HashSet( 
        Arrays.asList(
            new AccessibleRole[]{
                AccessibleRole.FRAME,
                AccessibleRole.PANEL,
                AccessibleRole.LAYERED_PANE,
                AccessibleRole.SCROLL_PANE,
                AccessibleRole.ROOT_PANE,
                AccessibleRole.VIEWPORT,
                AccessibleRole.FILLER,
                AccessibleRole.PAGE_TAB_LIST,
                AccessibleRole.MENU_BAR,
            }
        )
    );
}
