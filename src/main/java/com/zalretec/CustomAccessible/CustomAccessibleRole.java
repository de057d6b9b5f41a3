package com.zalretec.CustomAccessible;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

/**
 * Class that holds syntetic accessible roles.
 */
public class CustomAccessibleRole extends AccessibleRole
{
	/**
	 * CustomAccessibleRole that describes the header of a table and/or group.
	 * Children are of role HEADER_CELL.
	 */
	public static final CustomAccessibleRole TABLE_HEADER = new CustomAccessibleRole("tableheader");

	/**
	 * CustomAccessibleRole that describes the header cell of a table or tableheader.
	 * Parent are of role TABLE_HEADER
	 */
	public static final CustomAccessibleRole HEADER_CELL = new CustomAccessibleRole("headercell");	
	
	/**
	 * AccessibleRole creator.
	 * 
	 * @param key String identifying the AccessibleRole
	 */
	protected CustomAccessibleRole(String key)
	{
		// AccessibleRole's constructor is protected, so new roles come only from this class or
		// subclasses.
		super(key);
	}	
	
	/**
	 * Returns the resource bundle key String.
	 * 
	 * @param bundleName
	 *            Unused
	 * @param locale
	 *            Unused
	 * @return This role key
	 */
	@Override
	public String toDisplayString(String bundleName, Locale locale)
	{
		// Returns the raw key, e.g. "tableheader", for every bundle and locale. These roles
		// therefore need no resource bundle entries.
		return key;
	}
}
