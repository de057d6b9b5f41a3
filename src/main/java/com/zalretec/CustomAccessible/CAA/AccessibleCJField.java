/*
 * Text field accessible that reads its text through the source's getText and writes it through
 * setText, instead of the combined text used by AccessibleCJFieldComponent. The remaining text
 * methods are inherited.
 */
package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import javax.accessibility.AccessibleText;

public class AccessibleCJField extends AccessibleCJFieldComponent {

    public AccessibleCJField(Object source) {
        super(source);
    }

    @Override
    public String getAtIndex(int part, int index) {
        String text = (String) ReflectionHelpers.callMethod(source, "getText");

        // A null text or an index outside 0 to length-1 gives null.
        if (text == null ||
                index >= text.length() ||
                index < 0) {
            return null;
        }

        switch (part) {
            case AccessibleText.CHARACTER:
                return Character.toString(text.charAt(index));


            case AccessibleText.SENTENCE:
            case AccessibleText.WORD:
                return getPartAtIndex(part, text, index);


            default:
                return null;        // incorrect part value
        }
    }

    @Override
    public int getCharCount() {
        Integer ret = (Integer) ReflectionHelpers.callMethod(source, "getLength");
        // The count comes from the source's getLength, not from getText; a null reply counts as 0.
        if (ret != null)
            return ret;
        else
            return 0;
    }

    @Override
    public void setTextContents(String s) {
        Object[] args = {s};
        ReflectionHelpers.callMethod(source, "setText", args);
    }
}
