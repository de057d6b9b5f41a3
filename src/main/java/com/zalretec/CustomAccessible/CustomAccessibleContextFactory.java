/*
 * Keeps two static tables that map class-name strings to accessible-context classes, and builds
 * context instances from them by reflection. One table holds custom contexts for components; the
 * other holds contexts that replace an existing one. The static block fills both tables the first
 * time the class is used, and RegisterComponent and RegisterOverride can add or replace entries
 * later. FindContextClass and FindOverrideClass walk an object's runtime class chain until a key
 * matches. Create then instantiates the found or given class through its public single-Object
 * constructor. CustomTranslator uses the override table for objects that are already Accessible
 * and calls Create for all other objects.
 */
package com.zalretec.CustomAccessible;

import com.zalretec.CustomAccessible.CAA.AccessibleCJButton;
import com.zalretec.CustomAccessible.CAA.AccessibleCJCheckbox;
import com.zalretec.CustomAccessible.CAA.AccessibleCJCheckboxCell;
import com.zalretec.CustomAccessible.CAA.AccessibleCJChoice;
import com.zalretec.CustomAccessible.CAA.AccessibleCJChoice2;
import com.zalretec.CustomAccessible.CAA.AccessibleCJComponent;
import com.zalretec.CustomAccessible.CAA.AccessibleCJContainer;
import com.zalretec.CustomAccessible.CAA.AccessibleCJFieldComponent;
import com.zalretec.CustomAccessible.CAA.AccessibleCJFieldFilledDate;
import com.zalretec.CustomAccessible.CAA.AccessibleCJFieldNumericalValue;
import com.zalretec.CustomAccessible.CAA.AccessibleCJListView;
import com.zalretec.CustomAccessible.CAA.AccessibleCJMultiLineLabel;
import com.zalretec.CustomAccessible.CAA.AccessibleCJSpread;
import com.zalretec.CustomAccessible.JBK.AccessibleJFCTabbedPanel;
import com.zalretec.CustomAccessible.JBK.AccessibleJFCheckList;
import com.zalretec.CustomAccessible.JBK.AccessibleJFChoice;
import com.zalretec.CustomAccessible.JBK.AccessibleJFComponent;
import com.zalretec.CustomAccessible.JBK.AccessibleJFContainer;
import com.zalretec.CustomAccessible.JBK.AccessibleJFField;
import com.zalretec.CustomAccessible.JBK.AccessibleJFFieldFilled;
import com.zalretec.CustomAccessible.JBK.AccessibleJFFieldFilledDate;
import com.zalretec.CustomAccessible.JBK.AccessibleJFGroupbox;
import com.zalretec.CustomAccessible.JBK.AccessibleJFImageButton;
import com.zalretec.CustomAccessible.JBK.AccessibleJFLScrollablePanel;
import com.zalretec.CustomAccessible.JBK.AccessibleJFLightPanel;
import com.zalretec.CustomAccessible.JBK.AccessibleJFListView;
import com.zalretec.CustomAccessible.JBK.AccessibleJFMultiLineLabel;
import com.zalretec.CustomAccessible.JBK.AccessibleJFProgressbar;
import com.zalretec.CustomAccessible.JBK.AccessibleJFScrollbaredPanel;
import com.zalretec.CustomAccessible.JBK.AccessibleJFStatusbar;
import com.zalretec.CustomAccessible.JBK.AccessibleJFTabPanel;
import com.zalretec.CustomAccessible.JBK.AccessibleJFTableView;
import com.zalretec.CustomAccessible.JBK.AccessibleJFTextArea;
import com.zalretec.CustomAccessible.JBK.AccessibleJFTextEdit;
import com.zalretec.CustomAccessible.JBK.AccessibleJFToggleButton;
import com.zalretec.CustomAccessible.JBK.AccessibleJFTree;
import com.zalretec.CustomAccessible.NetPhantom.AccessiblePJListBox;
import com.zalretec.CustomAccessible.NetPhantom.AccessiblePJMuLineLabel;
import com.zalretec.CustomAccessible.OpenWells.AccessibleOpenWellsJCTable;
import com.zalretec.CustomAccessible.Override.AWT.OverridenAccessibleAwtCheckbox;
import com.zalretec.CustomAccessible.Override.AWT.OverridenAccessibleAwtChoice;
import com.zalretec.CustomAccessible.Override.AWT.OverridenAccessibleAwtList;
import com.zalretec.CustomAccessible.Override.Hitachi.AccessibleHitachiCommonMultiList;
import com.zalretec.CustomAccessible.Override.Hitachi.AccessibleHitachiFunctionMenuTreeView;
import com.zalretec.CustomAccessible.Override.Hitachi.AccessibleHitachiUnitTreeView;
import com.zalretec.CustomAccessible.Override.Jidesoft.OverridenFloorTabbedPane;
import com.zalretec.CustomAccessible.Override.Nexaweb.OverridenAccessibleNComboBox;
import com.zalretec.CustomAccessible.Override.Nexaweb.OverridenAccessibleNGridTable;
import com.zalretec.CustomAccessible.Override.Nexaweb.OverridenAccessibleNRichLabel;
import com.zalretec.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTable;
import com.zalretec.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTree;
import com.zalretec.CustomAccessible.Override.Nexaweb.OverridenAccessibleNTreeTable;
import com.zalretec.CustomAccessible.Override.OpenWells.OverridenAccessibleDwsTree;
import com.zalretec.CustomAccessible.Override.Oracle.OverridenAbstractButtonImpl;
import com.zalretec.CustomAccessible.Override.Oracle.OverridenLWChoiceImpl;
import com.zalretec.CustomAccessible.Override.Oracle.OverridenLWTextComponentImpl;
import com.zalretec.CustomAccessible.Override.Swing.OverriddenAccessibleJTableHeader;
import com.zalretec.CustomAccessible.Override.Swing.OverridenAccessibleJCheckBox;
import com.zalretec.CustomAccessible.Override.Swing.OverridenAccessibleJTable;
import com.zalretec.CustomAccessible.Override.Swing.OverridenJInternalFrame;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.accessibility.Accessible;

/**
 * Static factory for custom accessible contexts. This Factory register custom
 * accessible contexts for different toolkits. Use Register to add new
 * accessible contexts. Use Create to create them.
 * 
 */
public class CustomAccessibleContextFactory
{

	/**
	 * Hashtable that links base class names with their custom accessible
	 * context class.
	 */
	private static Hashtable accessibleContextMap = new Hashtable();

	/**
	 * Hashtable that links base class names with their injectable contexts.
	 */
	private static Hashtable overridesContextMap = new Hashtable();

	/**
	 * Adds predefined accessible contexts to map.
	 */
	static
	{
		// Every key is spelled the way Class.toString() prints a class: "class " followed by the
		// fully qualified name. FindClass looks up exactly that string, so a key without the
		// prefix never matches. Interfaces are never matched either, because the walk follows only
		// superclasses.
		try
		{
			// object type + classtype of custom accessible:
			// Baseclasses
			RegisterComponent("class java.awt.Component", AccessibleCustomComponent.class);

			// JBK
			RegisterComponent("class com.fujitsu.jbk.gui.JFComponent", AccessibleJFComponent.class);
			// A subclass of any key here that has no entry of its own resolves, through the
			// superclass walk in FindClass, to its nearest registered ancestor, so the most
			// specific entry wins.
			RegisterComponent("class com.fujitsu.jbk.gui.JFContainer", AccessibleJFContainer.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFGroupbox", AccessibleJFGroupbox.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFProgressbar", AccessibleJFProgressbar.class);

			RegisterComponent("class com.fujitsu.jbk.gui.JFField", AccessibleJFField.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFChoice", AccessibleJFChoice.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFCheckList", AccessibleJFCheckList.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTabPanel", AccessibleJFTabPanel.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTableView", AccessibleJFTableView.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFToggleButton", AccessibleJFToggleButton.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFImageButton", AccessibleJFImageButton.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFMultiLineLabel", AccessibleJFMultiLineLabel.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFStatusbar", AccessibleJFStatusbar.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFListView", AccessibleJFListView.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTree", AccessibleJFTree.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTextArea", AccessibleJFTextArea.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFTextEdit", AccessibleJFTextEdit.class);

			RegisterComponent("class com.fujitsu.jbk.gui.JFLightPanel", AccessibleJFLightPanel.class);
			RegisterComponent("class com.fujitsu.jbk.gui.JFScrollbaredPanel", AccessibleJFScrollbaredPanel.class);
			// Keys carry the full package path, so a class with the same simple name in another
			// package does not match this entry.
			RegisterComponent("class com.fujitsu.jbk.gui.ctrl.JFLScrollablePanel", AccessibleJFLScrollablePanel.class);

			RegisterComponent("class com.fujitsu.jbk.gui.JFFieldFilled", AccessibleJFFieldFilled.class);
			// Take an object whose class extends the class keyed here. FindClass first looks up
			// the object's own class name and misses, then matches this key on the next step,
			// before any more general entry further up the chain is reached.
			RegisterComponent("class com.fujitsu.jbk.gui.JFFieldFilledDate", AccessibleJFFieldFilledDate.class);
			RegisterComponent("class com.fujitsu.jbk.gui.ctrl.JFCTabbedPanel", AccessibleJFCTabbedPanel.class);

			// CAA
			RegisterComponent("class com.fujitsu.caa.CJComponent", AccessibleCJComponent.class);
			RegisterComponent("class com.fujitsu.caa.CJContainer", AccessibleCJContainer.class);
			RegisterComponent("class com.fujitsu.caa.CJSpread", AccessibleCJSpread.class);
			RegisterComponent("class com.fujitsu.caa.CJButton", AccessibleCJButton.class);
			RegisterComponent("class com.fujitsu.caa.CJCheckbox", AccessibleCJCheckbox.class);
			RegisterComponent("class com.fujitsu.caa.CJCheckboxCell", AccessibleCJCheckboxCell.class);
			RegisterComponent("class com.fujitsu.caa.CJChoice", AccessibleCJChoice.class);
			RegisterComponent("class com.fujitsu.caa.CJChoice2", AccessibleCJChoice2.class);
			RegisterComponent("class com.fujitsu.caa.CJFieldComponent", AccessibleCJFieldComponent.class);
			RegisterComponent("class com.fujitsu.caa.CJFieldFilledDate", AccessibleCJFieldFilledDate.class);
			RegisterComponent("class com.fujitsu.caa.CJFieldNumericalValue", AccessibleCJFieldNumericalValue.class);
			RegisterComponent("class com.fujitsu.caa.CJMultiLineLabel", AccessibleCJMultiLineLabel.class);
			RegisterComponent("class com.fujitsu.caa.CJListView", AccessibleCJListView.class);

			// OpenWells
			RegisterComponent("class com.lgc.dws.common.hierarchicaltable.HierarchicalTable",
					AccessibleOpenWellsJCTable.class);
			
			// Phantom
			RegisterComponent("class se.entra.phantom.client.PJMuLineLabel", AccessiblePJMuLineLabel.class);
			RegisterComponent("class se.entra.phantom.client.PJListBox", AccessiblePJListBox.class);

			// object type + classtype of override:
			// AWT
			RegisterOverride("class java.awt.Checkbox", OverridenAccessibleAwtCheckbox.class);
			// Override entries go into a separate table, so one class can have both a custom entry
			// and an override entry without either replacing the other. FindContextClass never
			// reads this table.
			RegisterOverride("class java.awt.List", OverridenAccessibleAwtList.class);
			RegisterOverride("class java.awt.Choice", OverridenAccessibleAwtChoice.class);

			// OpenWells
			RegisterOverride("class com.lgc.dws.explorer.AbstractExplorerTree", OverridenAccessibleDwsTree.class);
			// Several keys may map to the same context class. Each key holds one value, so
			// registering an existing key again replaces the earlier class.
			RegisterOverride("class com.lgc.dws.dimsng.busobjselector.BusObjSelectorTree",
					OverridenAccessibleDwsTree.class);
			RegisterOverride("class com.lgc.dws.dimsng.find.tree.SearchForCriteriaTree",
					OverridenAccessibleDwsTree.class);
			RegisterOverride("class com.lgc.dws.dimsng.witsml.tree.WitsmlEntitySelectorTree",
					OverridenAccessibleDwsTree.class);

			// NEXAWEB
			RegisterOverride("class com.nexaweb.client.component.NCombobox", OverridenAccessibleNComboBox.class);
			// Some override keys name accessible-context classes rather than components. They
			// match when CustomTranslator finds no entry for the object itself and then passes the
			// object's AccessibleContext to FindOverrideClass.
			RegisterOverride("class com.nexaweb.client.component.accessible.AccessibleNCombobox",
					OverridenAccessibleNComboBox.class);
			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTable",
					OverridenAccessibleNTable.class);
			RegisterOverride("class com.nexaweb.client.component.treetable.NGridTable",
					OverridenAccessibleNGridTable.class);
			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTree",
					OverridenAccessibleNTree.class);
			RegisterOverride("class com.nexaweb.client.component.accessible.treetable.AccessibleNTreeTable",
					OverridenAccessibleNTreeTable.class);
			RegisterOverride("class com.nexaweb.client.component.accessible.AccessibleNRichLabel",
					OverridenAccessibleNRichLabel.class);

			// Swing
			RegisterOverride("class javax.swing.JInternalFrame", OverridenJInternalFrame.class);
			RegisterOverride("class javax.swing.table.JTableHeader", OverriddenAccessibleJTableHeader.class);
			// A JTable subclass without its own key matches this entry through the superclass
			// walk.
			RegisterOverride("class javax.swing.JTable", OverridenAccessibleJTable.class);
			RegisterOverride("class javax.swing.JCheckBox", OverridenAccessibleJCheckBox.class);

			// Jidesoft
			RegisterOverride("class com.jidesoft.pane.FloorTabbedPane", OverridenFloorTabbedPane.class);

			RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.UnitTreeView",
					AccessibleHitachiUnitTreeView.class);
			RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.FunctionMenuTreeView",
					AccessibleHitachiFunctionMenuTreeView.class);
			RegisterOverride("class JP.co.Hitachi.soft.jp1.ajs.client.common.CommonMultiList",
					AccessibleHitachiCommonMultiList.class);

			RegisterOverride("class oracle.ewt.lwAWT.AbstractButton", OverridenAbstractButtonImpl.class);
			RegisterOverride("class oracle.ewt.lwAWT.lwText.LWTextComponent", OverridenLWTextComponentImpl.class);
			RegisterOverride("class oracle.ewt.lwAWT.LWChoice", OverridenLWChoiceImpl.class);
		}
		catch (NoClassDefFoundError ne)
		{
			// A NoClassDefFoundError from any line ends the whole try block. Every registration
			// after the failing line is then never made by this block, while the earlier ones stay
			// in the tables. The order of lines therefore decides which entries exist when a
			// toolkit is absent from the JVM.
			UiBotTrace.error("Class not available in this jvm.\n" + ne);
		}
	}

	/**
	 * Map an object to a accessible context.
	 * 
	 * @param objectClassKey
	 *            Class, Classname or other significant name of the object.
	 * @param contextClass
	 *            child of AccessibleContext
	 */
	public static void RegisterComponent(String objectClassKey, Class contextClass)
	{
		// Hashtable throws NullPointerException for a null key or class. An existing key is
		// overwritten, so a later call replaces an earlier registration, including one made by the
		// static block.
		accessibleContextMap.put(objectClassKey, contextClass);
	}

	/**
	 * Map an object to a accessible context that overrides generated context.
	 * 
	 * @param objectClassKey
	 *            Class, Classname or other significant name of the object
	 * 
	 * @param contextClass
	 *            child of AccessibleContext
	 */
	public static void RegisterOverride(String objectClassKey, Class contextClass)
	{
		// Follows the same replacement and null rules as RegisterComponent, but writes to the
		// override table, which only FindOverrideClass reads.
		overridesContextMap.put(objectClassKey, contextClass);
	}

	/**
	 * Returns the context that matches best to this object.
	 * 
	 * @param obj
	 *            Java base class object
	 * @return accessible context that matches best. null if none
	 */
	public static Class FindContextClass(Object obj)
	{
		// Every java.awt.Component has java.awt.Component in its superclass chain, and that key is
		// registered first. So for any component this returns at least the generic custom context,
		// as long as the static block reached that line.
		return FindClass(obj, accessibleContextMap);
	}

	/**
	 * Returns a context to override. Null if none is available.
	 * 
	 * @param obj
	 *            The standard context to override
	 * @return the class
	 */
	public static Class FindOverrideClass(Object obj)
	{
		// The argument may be a component or an AccessibleContext; the match depends only on the
		// argument's runtime class chain.
		return FindClass(obj, overridesContextMap);
	}

	/**
	 * Returns the class that matches best to this object.
	 * 
	 * @param obj
	 *            Java base class object
	 * @return custom accessible context that matches best. null if none
	 */
	protected static Class FindClass(Object obj, Hashtable map)
	{
		try
		{
			// A null object yields no class, so the loop is skipped and null is returned.
			Class cls = obj != null ? obj.getClass() : null;
			Class foundAccessibleContext = null;

			// Walks from the runtime class up through its superclasses and stops at the first key
			// that matches. For example, take a class B extending javax.swing.JTable searched in
			// the override table: the loop looks up "class B" and misses, then looks up "class
			// javax.swing.JTable" and returns OverridenAccessibleJTable. After java.lang.Object,
			// getSuperclass returns null and the loop ends.
			while (foundAccessibleContext == null && cls != null)
			{
				foundAccessibleContext = (Class) map.get(cls.toString());
				cls = cls.getSuperclass();
			}
			return foundAccessibleContext;
		}
		catch (NoClassDefFoundError de)
		{
			// A NoClassDefFoundError during the lookup is treated as no match, so callers get null
			// instead of an Error.
			return null;
		}
	}

	/**
	 * Create a custom accessible context from java base object. Null if none is
	 * available.
	 * 
	 * @param obj
	 *            The object for which a context wants to be created.
	 * @return The best matching custom accessible context.
	 */
	public static Accessible Create(Object obj)
	{
		// Passing null makes the two-argument overload choose the class from the custom-component
		// table.
		return Create(obj, null);
	}

	/**
	 * Create a custom accessible context from java base object. Null if none is
	 * available.
	 * 
	 * @param obj
	 *            The object for which a context wants to be created.
	 * @param contextClass
	 *            The context class to be created.
	 * @return The best matching custom accessible context.
	 */
	public static Accessible Create(Object obj, Class  contextClass)
	{
		// The null and Component checks run before any lookup. Objects that are not components
		// never reach the tables and get null, which CustomTranslator returns as its result for
		// them.
		if (obj == null)
		{
			UiBotTrace.error("CustomAccessibleContextFactory: obj can't be null");
			return null;
		}
		if (!(obj instanceof Component))
		{
			UiBotTrace.error("CustomAccessibleContextFactory: obj needs to be an awt component");
			return null;
		}

		// When a class is supplied, as overrideAccessible does with an override class, the
		// custom-component table is not consulted at all.
		if (contextClass == null)
		{
			contextClass = FindContextClass(obj);
		}		

		Object objRetVal = null;

		Constructor constructor = null;
		try
		{
			// Only a public constructor whose single parameter type is exactly Object is found. A
			// constructor taking Component, or a non-public one, raises NoSuchMethodException,
			// which is logged and leaves constructor null.
			constructor = contextClass.getConstructor(new Class[] { Object.class });
		}
		catch (NoSuchMethodException e)
		{
			UiBotTrace.exception("CustomAccessibleFactory Create", e);
		}
		catch (SecurityException e)
		{
			UiBotTrace.exception("CustomAccessibleFactory Create", e);
		}

		try
		{
			if (constructor != null)
			{
				// Exceptions thrown inside the context's constructor arrive wrapped in
				// InvocationTargetException. Like the other reflective failures below, they are
				// logged and leave objRetVal null.
				objRetVal = constructor.newInstance(new Object[] { obj });
			}
			else
			{
				UiBotTrace.error("CustomAccessibleContextFactory: Constructor not found");
			}
		}
		catch (InstantiationException e)
		{
			UiBotTrace.exception("CustomAccessibleFactory Create", e);
		}
		catch (IllegalAccessException e)
		{
			UiBotTrace.exception("CustomAccessibleFactory Create", e);
		}
		catch (IllegalArgumentException e)
		{
			UiBotTrace.exception("CustomAccessibleFactory Create", e);
		}
		catch (InvocationTargetException e)
		{
			UiBotTrace.exception("CustomAccessibleFactory Create", e);
		}

		// Only a successful creation is traced; each failure was already logged where it happened.
		if (objRetVal != null)
		{
			UiBotTrace.trace("CustomAccessibleContextFactory: source= " + obj.getClass() + " => created instance="
					+ objRetVal.getClass());
		}

		// The class used must implement Accessible, otherwise this cast throws ClassCastException.
		// A null result passes through the cast and means that no context could be built.
		return (Accessible) objRetVal;
	}
}
