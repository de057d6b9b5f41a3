package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleText;
import javax.swing.text.AttributeSet;

/**
 * A label whose name and text come from the source's getText, called through reflection.
 */
public class AccessibleCJMultiLineLabel extends AccessibleCJComponent implements AccessibleText{

	public AccessibleCJMultiLineLabel(Object source) {
		super(source);
	}
	
	@Override
	public String getAccessibleName(){
		String s = getText();
		return (s!=null) ? s : super.getAccessibleName(); // the text, or the default name if there is none
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LABEL;
	}

	// AccessibleText:
	@Override
	public String getAfterIndex(int arg0, int arg1) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public String getAtIndex(int part, int index) {
		String s = getText();
		// A null text or an index outside it gives null. WORD and SENTENCE give the word or
		// sentence that holds index. For example, "line one" at index 1 gives "line".
		if(s!=null && index>=0 && index<s.length()){
			switch(part){
			case AccessibleText.WORD:
			case AccessibleText.SENTENCE:
				return getPartAtIndex(part, s, index);
			case AccessibleText.CHARACTER:
				return Character.toString( s.charAt(index) );
			default:
				return null;
			} // switch
		}else return null;
	}

	@Override
	public String getBeforeIndex(int arg0, int arg1) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public int getCaretPosition() {
		// Caret and selection positions are fixed at 0, because no caret or selection is tracked.
		return 0;
	}

	@Override
	public int getCharCount() {
		String s = getText();
		// A null text counts as 0 characters.
		return (s!=null) ? s.length() : 0;
	}

	@Override
	public AttributeSet getCharacterAttribute(int arg0) {
		return null;
	}

	@Override
	public Rectangle getCharacterBounds(int arg0) {
		return null;
	}

	@Override
	public int getIndexAtPoint(Point arg0) {
		return 0;
	}

	@Override
	public String getSelectedText() {
		return null;
	}

	@Override
	public int getSelectionEnd() {
		return 0;
	}

	@Override
	public int getSelectionStart() {
		return 0;
	}

	// Get text:
	private String getText(){
		return (String)ReflectionHelpers.callMethod(this.source, "getText");
	}
}
