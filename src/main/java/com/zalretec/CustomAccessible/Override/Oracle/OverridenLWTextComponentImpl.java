/*
 * Makes a text component's accessible context serve as its own AccessibleText and
 * AccessibleEditableText. Read calls are forwarded to a text object captured in the constructor
 * and return -1 or null when none was found. Setting the whole text calls the component's setText
 * method reflectively. Every other editing call, and getTextRange, throws
 * UnsupportedOperationException.
 */
package com.zalretec.CustomAccessible.Override.Oracle;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

public class OverridenLWTextComponentImpl extends OverridableAccessible implements AccessibleEditableText {
    
    /**
     * Captured once at construction, so a later change in the base context's text object isn't
     * picked up.
     */
    AccessibleText accText = null;
    
    public OverridenLWTextComponentImpl(Object source) {
          super(source);
         // The base context's text object is preferred. The context itself is used only when that
         // object is null and the context implements AccessibleText.
         accText = baseAccessibleContext.getAccessibleText();
         if(accText == null && baseAccessibleContext instanceof AccessibleText) {
             accText = (AccessibleText)baseAccessibleContext;
         }
    }
    
    @Override
    public AccessibleText getAccessibleText() {
        return this;
    }

    @Override
    public AccessibleEditableText getAccessibleEditableText() {
        return this;
    }

    @Override
    public void setTextContents(String string) {
        // Replaces the entire contents through the component's declared setText, bypassing the
        // base context.
        ReflectionHelpers.callDeclaredMethod(source, "setText", new Object[] {string});
    }

    @Override
    public void insertTextAtIndex(int i, String string) {
        // Callers that go through getAccessibleEditableText must expect this exception for every
        // editing operation except setTextContents.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getTextRange(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void delete(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void cut(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void paste(int i) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void replaceText(int startIndex, int endIndex, String string) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void selectText(int startIndex, int endIndex) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setAttributes(int startIndex, int endIndex, AttributeSet as) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getIndexAtPoint(Point point) {
        if(accText != null) {
            return accText.getIndexAtPoint(point);
        }
        // -1 signals that there is no text object, matching the AccessibleText convention for a
        // point outside the text.
        return -1;
    }

    @Override
    public Rectangle getCharacterBounds(int i) {
        if(accText != null) {
            return accText.getCharacterBounds(i);
        }
        return null;
    }

    @Override
    public int getCharCount() {
        if(accText != null) {
            return accText.getCharCount();
        }
        // Count, caret and selection bounds all report -1 when there is no text object, so that
        // case can't be mistaken for empty text with a count of 0.
        return -1;
    }

    @Override
    public int getCaretPosition() {
        if(accText != null) {
            return accText.getCaretPosition();
        }
        return -1;
    }

    @Override
    public String getAtIndex(int part, int index) {
        // Lookups are forwarded unchanged. part takes the AccessibleText CHARACTER, WORD or
        // SENTENCE constants.
        if(accText != null) {
            return accText.getAtIndex(part, index);
        }
        return null;
    }

    @Override
    public String getAfterIndex(int part, int index) {
        if(accText != null) {
            return accText.getAfterIndex(part, index);
        }
        return null;
    }

    @Override
    public String getBeforeIndex(int part, int index) {
        if(accText != null) {
            return accText.getBeforeIndex(part, index);
        }
        return null;
    }

    @Override
    public AttributeSet getCharacterAttribute(int i) {
        if(accText != null) {
            return accText.getCharacterAttribute(i);
        }
        return null;
    }

    @Override
    public int getSelectionStart() {
        if(accText != null) {
            return accText.getSelectionStart();
        }
        return -1;
    }

    @Override
    public int getSelectionEnd() {
        if(accText != null) {
            return accText.getSelectionEnd();
        }
        return -1;
    }

    @Override
    public String getSelectedText() {
        if(accText != null) {
            return accText.getSelectedText();
        }
        return null;
    }
}
