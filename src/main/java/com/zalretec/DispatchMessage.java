/*
 * Answers JSON requests that act on Java accessibility elements and returns each answer as a JSON
 * string. handleUdpMessage parses the request and picks a handler by its functionCall value, and
 * each handler works through the bridge. Elements are addressed by a hierarchy list of attribute
 * maps ordered element first, root last. findElement resolves that list to a live context, and
 * buildSelector and getElementChildren build the same shape from live contexts, so a hierarchy
 * returned by one call can be sent back in a later one. The bridge keeps an error code shared
 * across calls: it is cleared before dispatch, may be set by bridge calls or findElement, is
 * copied by most handlers into retCode and retError, and is then cleared again.
 */
package com.zalretec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zalretec.AccessibleUtils.AccessibleSelectionUtils;
import com.zalretec.CustomAccessible.Override.Jidesoft.AccessibleJideRole;
import com.zalretec.NativeWindow.NativeWindowHelper;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One instance serves every request, and the only state carried between requests is the error code
 * kept by the bridge.
 */
@SuppressWarnings("restriction")
public class DispatchMessage {
	
	/**
	 * Every lookup, attribute read and action goes through this object, and it also holds the
	 * error code that handlers report.
	 */
	private UiBotJavaBridgeImpl bridge;
	
	/**
	 * Built with MapTypeAdapter registered for Map<String, Object>, so requests parsed with that
	 * type token get Long or Double numbers, ArrayList arrays and LinkedTreeMap objects at every
	 * nesting level.
	 */
	private Gson gson;
	
	private ArrayList<AccessibleRole> disableGrabStateRoles;
	
	public DispatchMessage(UiBotJavaBridgeImpl bridge) {
		// The anonymous TypeToken subclass captures the generic type Map<String, Object>, which
		// must match the token used in handleUdpMessage for the adapter to be chosen.
		this.gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>(){}.getType(), new MapTypeAdapter()).create();
		this.disableGrabStateRoles = new ArrayList<AccessibleRole>();
		this.disableGrabStateRoles.add(AccessibleRole.COMBO_BOX);
		this.disableGrabStateRoles.add(AccessibleRole.LABEL);
		this.disableGrabStateRoles.add(AccessibleRole.PASSWORD_TEXT);
		this.disableGrabStateRoles.add(AccessibleRole.TEXT);
		this.disableGrabStateRoles.add(AccessibleRole.CHECK_BOX);
		this.disableGrabStateRoles.add(AccessibleRole.PUSH_BUTTON);
		this.disableGrabStateRoles.add(AccessibleRole.TABLE);
		this.disableGrabStateRoles.add(AccessibleRole.PAGE_TAB);
		this.disableGrabStateRoles.add(AccessibleRole.PAGE_TAB_LIST);
		this.disableGrabStateRoles.add(AccessibleRole.MENU_ITEM);
		this.bridge = bridge;
	}
		
	/**
	 * Dispatches on functionCall by exact, case-sensitive string comparison. A missing or
	 * unrecognised functionCall matches no branch and the method returns null instead of a JSON
	 * string, so the caller must handle null.
	 */
	public String handleUdpMessage(String jsonMsg) {
		
		Map<String, Object> param = gson.fromJson(jsonMsg, new TypeToken<Map<String, Object>>(){}.getType());
		// Cleared before dispatch so that an error code left by an earlier request cannot be
		// reported as this request's failure.
		bridge.clearErrorCode();
		String functionCall = (String)param.get("functionCall");
		if ("movedElementInfoFromPoint".equals(functionCall)) {
			return movedElementInfoFromPoint(param);
		} else if ("clickedElementInfoFromPoint".equals(functionCall)){
			return clickedElementInfoFromPoint(param);
		} else if ("getElementText".equals(functionCall)) {
			return getElementText(param);
		} else if ("getElementValue".equals(functionCall)) {
			return getElementValue(param);
		} else if ("setElementValue".equals(functionCall)) {
			return setElementValue(param);
		} else if ("clickElement".equals(functionCall)) {
			return clickElement(param);
		} else if ("setElementCheckedState".equals(functionCall)) {
			return setElementCheckedState(param);
		} else if ("setElementFocus".equals(functionCall)) {
			return setElementFocus(param);
		} else if ("getElementItems".equals(functionCall)) {
			return getElementItems(param);
		} else if ("getElementSelectedItem".equals(functionCall)) {
			return getElementSelectedItem(param);
		} else if ("setElementSelectedItem".equals(functionCall)) {
			return setElementSelectedItem(param);
		} else if ("getRectangleFromElem".equals(functionCall)) {
			return getRectangleFromElem(param);
		} else if ("getElementChildren".equals(functionCall)) {
			return getElementChildren(param);
		} else if ("extractTableData".equals(functionCall)) {
			return extractTableData(param);
		} else if ("getRootElement".equals(functionCall)) {
			return getRootElement(param);
		} else if ("getElementParent".equals(functionCall)) {
			return getElementParent(param);
		} else if ("isSameElement".equals(functionCall)) {
			return isSameElement(param);
		} else if ("getElementIndex".equals(functionCall)) {
			return getElementIndex(param);
		}
		return null;
	}
	
	/**
	 * Resolves the hierarchy one level at a time, passing the context found at the previous level
	 * as the container for the next, with null for the first (root side) level. Missing string
	 * fields become "", a missing tableRow or tableCol becomes -1 and a missing idx becomes 0. For
	 * example, [button, panel, frame] resolves frame with a null container, then panel inside
	 * frame, then button inside panel. A missing or empty list sets INVALID_ARGUMENTS_ERROR and
	 * returns null.
	 */
	private AccessibleContext findElement(Map<String, Object> param) {
		int nWnd = getParameterInt(param, "nWnd");
		// With MapTypeAdapter every JSON array arrives as an ArrayList and every object as a map,
		// so this cast holds for parsed requests and for the maps that other handlers build from
		// them.
		ArrayList<Map<String, Object>> hierarchy = (ArrayList<Map<String, Object>>)param.get("hierarchy");
		if (hierarchy != null && !hierarchy.isEmpty()) {
			int size = hierarchy.size();
			AccessibleContext context = null;
			// the hierarchy is ordered from the element up to the root, so resolve it backwards
			for (int i = size - 1; i >= 0; i--) {
				Map<String, Object> one = hierarchy.get(i);
				String role = one.containsKey("role") ? (String)one.get("role") : "";
				String name = one.containsKey("name") ? (String)one.get("name") : "";
				String virtName = one.containsKey("virtName") ? (String)one.get("virtName") : "";
				String javaState = one.containsKey("state") ? (String)one.get("state") : "";
				String headerRow = one.containsKey("headerRow") ? (String)one.get("headerRow") : "";
				String headerCol = one.containsKey("headerCol") ? (String)one.get("headerCol") : "";
				// getParameterInt supplies -1 for absent table positions and 0 for an absent idx,
				// matching the values that buildSelector leaves out.
				int tableRow = getParameterInt(one, "tableRow");
				int tableCol = getParameterInt(one, "tableCol");
				int nIndex = getParameterInt(one, "idx");
				context = bridge.getElementInContainer(nWnd, context, role, name, virtName, headerRow, headerCol, javaState, tableRow, tableCol, nIndex);
				// The first level that cannot be found ends the walk with context still null, so
				// the method returns null and the error code names the failing lookup.
				if (context == null) {
					bridge.setErrorCode(ErrorStrings.GET_ELEM_IN_CONTAINER_ERROR);
					break;
				}
			}
			return context;
		} else {
			bridge.setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
		}
		return null;
	}
	
	/**
	 * Takes the context of the native window handle and describes it with buildSelector. The reply
	 * always carries retCode 0 and whatever hierarchy buildSelector appended.
	 */
	private String getRootElement(Map<String, Object> param) {
		
		int nWnd = getParameterInt(param, "nWnd");
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("retCode", 0);
		ArrayList<Map<String, Object>> infoList = new ArrayList<Map<String, Object>>();
		AccessibleContext ctx = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
		buildSelector(nWnd, ctx, infoList);
		result.put("hierarchy", infoList);
		return gson.toJson(result);
		
	}
	
	/**
	 * Returns the selector of the element's parent. When the element is the window's root context
	 * the hierarchy stays empty, and when the bridge reports no parent the root is used instead.
	 * An element that cannot be found also gives retCode 0 with an empty hierarchy.
	 */
	private String getElementParent(Map<String, Object> param) {
		
		int nWnd = getParameterInt(param, "nWnd");
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("retCode", 0);
		ArrayList<Map<String, Object>> infoList = new ArrayList<Map<String, Object>>();
		AccessibleContext ctx = findElement(param);
		if (ctx != null) {
			AccessibleContext root = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
			if (!bridge.isSameObject(ctx, root)) {
				AccessibleContext parent = bridge.getParentElement(ctx);
				if (parent != null) {
					buildSelector(nWnd, parent, infoList);
				} else {
					buildSelector(nWnd, root, infoList);
				}
			}
		}
		result.put("hierarchy", infoList);
		return gson.toJson(result);
		
	}
	
	/**
	 * Wraps hierarchy1 and hierarchy2 in request-shaped maps that share the caller's nWnd, so
	 * findElement can resolve each one separately before the bridge compares the two contexts.
	 */
	private String isSameElement(Map<String, Object> param) {
		
		int nWnd = getParameterInt(param, "nWnd");
		HashMap<String, Object> obj1 = new HashMap<String, Object>();
		obj1.put("nWnd", nWnd);
		obj1.put("hierarchy", (ArrayList<Map<String, Object>>)param.get("hierarchy1"));
		HashMap<String, Object> obj2 = new HashMap<String, Object>();
		obj2.put("nWnd", nWnd);
		obj2.put("hierarchy", (ArrayList<Map<String, Object>>)param.get("hierarchy2"));
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("retCode", 0);
		result.put("same", bridge.isSameObject(findElement(obj1), findElement(obj2)));
		return gson.toJson(result);
				
	}
	
	/**
	 * Reports the element's index among matching siblings. When both tableRow and tableCol are 0
	 * or more the cell position already identifies the element and idx is 0. For example, tableRow
	 * 2 with tableCol 3 gives 0, while tableRow 2 with no tableCol gives tableCol -1, and the
	 * bridge computes the index.
	 */
	private String getElementIndex(Map<String, Object> param) {
		
		int nWnd = getParameterInt(param, "nWnd");
		AccessibleContext ctx = findElement(param);
		AccessibleContext parent = null;
		if (param.containsKey("parent")) {
			ArrayList<Map<String, Object>> hp = (ArrayList<Map<String, Object>>)param.get("parent");
			// An empty parent list leaves parent null, so the bridge is asked without an explicit
			// parent.
			if (hp.size() > 0) {
				HashMap<String, Object> obj = new HashMap<String, Object>();
				obj.put("nWnd", nWnd);
				obj.put("hierarchy", hp);
				parent = findElement(obj);
			}
		}
		String role = param.containsKey("role") ? (String)param.get("role") : "";
		String name = param.containsKey("name") ? (String)param.get("name") : "";
		String virtName = param.containsKey("virtName") ? (String)param.get("virtName") : "";
		String headerRow = param.containsKey("headerRow") ? (String)param.get("headerRow") : "";
		String headerCol = param.containsKey("headerCol") ? (String)param.get("headerCol") : "";
		int tableRow = getParameterInt(param, "tableRow");
		int tableCol = getParameterInt(param, "tableCol");
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("retCode", 0);
		if ((tableRow >= 0) && (tableCol >= 0)) {
			result.put("idx", 0);
		} else {
			int idx = bridge.getIndexInParent(nWnd, ctx, parent, role, name, virtName, headerRow, headerCol, tableRow, tableCol);
			result.put("idx", idx);
		}
		return gson.toJson(result);
				
	}
	
	/**
	 * Turns a live context into a hierarchy list ordered element first and root last, the order
	 * findElement reads backwards. Ancestors are taken from the array the bridge fills. Each level
	 * then gets role-dependent attributes and an index. The walk stops after the first level at
	 * which the bridge holds an error code, and that code is returned. The entry for that level
	 * has already been added to infoList.
	 */
	private ErrorStrings buildSelector(int nWnd, AccessibleContext ctx, ArrayList<Map<String, Object>> infoList) {
		
		// Entries are read as indices into the returned ancestors array until the first negative
		// one, so at most 32 ancestors are taken.
		int[] array = new int[32];
		AccessibleContext[] ancestors = bridge.getAncestryInfo(ctx, array);
		ArrayList<AccessibleContext> contexts = new ArrayList<AccessibleContext>();
		contexts.add(ctx);
		for (int i = 0; i < array.length; i++) {
			if (array[i] >= 0) {
				contexts.add(ancestors[array[i]]);
			} else {
				break;
			}
		}
		ErrorStrings lastError = null;
		for (int i = 0; i < contexts.size(); i++) {
			AccessibleContext c = contexts.get(i);
			// The next entry is the parent of c. The last entry, the topmost ancestor, has no
			// parent here and p stays null.
			AccessibleContext p = null;
			if (i != contexts.size() - 1) {
				p = contexts.get(i + 1);
			}
			String role = null2Empty(bridge.getElemRole(nWnd, c));
			String name = "";
			String virtName = "";
			String headerRow = "";
			String headerCol = "";
			int tableRow = -1;
			int tableCol = -1;
			// Which attributes identify a level depends on its role. A page tab keeps only its
			// name. A tab list keeps only its role. A text field keeps its name and table
			// attributes but no virtName. A child of a table keeps only its header and table
			// position. Any other element keeps everything. getElementChildren repeats these
			// rules, so both produce selectors that findElement resolves the same way.
			if (c.getAccessibleRole() == AccessibleRole.PAGE_TAB) {
				name = null2Empty(bridge.getElemName(nWnd, c));
			} else if ((c.getAccessibleRole() == AccessibleRole.PAGE_TAB_LIST) || (c.getAccessibleRole() == AccessibleJideRole.FLOOR_TAB_LIST)) {
			
			} else if (c.getAccessibleRole() == AccessibleRole.TEXT) {
				name = null2Empty(bridge.getElemName(nWnd, c));
				headerRow = null2Empty(bridge.getElemHeaderRow(nWnd, c));
				headerCol = null2Empty(bridge.getElemHeaderCol(nWnd, c));
				tableRow = bridge.getElemTableRow(c);
				tableCol = bridge.getElemTableCol(c);
			} else if (p != null && p.getAccessibleRole() == AccessibleRole.TABLE) {
				headerRow = null2Empty(bridge.getElemHeaderRow(nWnd, c));
				headerCol = null2Empty(bridge.getElemHeaderCol(nWnd, c));
				tableRow = bridge.getElemTableRow(c);
				tableCol = bridge.getElemTableCol(c);
			} else {
				name = null2Empty(bridge.getElemName(nWnd, c));
				virtName = null2Empty(bridge.getElemVirtName(nWnd, c));
				headerRow = null2Empty(bridge.getElemHeaderRow(nWnd, c));
				headerCol = null2Empty(bridge.getElemHeaderCol(nWnd, c));
				tableRow = bridge.getElemTableRow(c);
				tableCol = bridge.getElemTableCol(c);
			}
			HashMap<String, Object> infoMap = new HashMap<String, Object>();
			// Empty strings and negative positions are left out because findElement reads missing
			// keys as "" and -1, which are the same values.
			if (name.length() > 0) {
				infoMap.put("name", name);
			}
			if (virtName.length() > 0) {
				infoMap.put("virtName", virtName);
			}
			if (role.length() > 0) {
				infoMap.put("role", role);
			}
			if (headerRow.length() > 0) {
				infoMap.put("headerRow", headerRow);
			}
			if (headerCol.length() > 0) {
				infoMap.put("headerCol", headerCol);
			}
			if (tableRow >= 0) {
				infoMap.put("tableRow", tableRow);
			}
			if (tableCol >= 0) {
				infoMap.put("tableCol", tableCol);
			}
			// An index is needed only when the table position is incomplete. Index 0 is also left
			// out, since findElement reads a missing idx as 0.
			if ((tableRow < 0) || (tableCol < 0)) {
				int nIndex = bridge.getIndexInParent(nWnd, c, p, role, name, virtName, headerRow, headerCol, tableRow, tableCol);
				if (nIndex > 0) {
					infoMap.put("idx", nIndex);
				}
			}
			infoList.add(infoMap);
			// The error code is checked after the entry has been added, so a failing level still
			// appears in infoList.
			lastError = bridge.getErrorCode();
			if (lastError != null) {
				break;
			}
		}
		return lastError;
		
	}
	
	/**
	 * Lists the showing children of the resolved element, each as a full hierarchy: the child's
	 * own attribute map in front of a copy of the request's hierarchy. The reply can therefore be
	 * fed straight back into findElement for any child. Children whose state set lacks SHOWING are
	 * skipped, and the rest keep the order in which pushChildren pushed them.
	 */
	private String getElementChildren(Map<String, Object> param) {
		
		int nWnd = getParameterInt(param, "nWnd");
		ArrayList<Map<String, Object>> hierarchy = (ArrayList<Map<String, Object>>)param.get("hierarchy");
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext p = findElement(param);
			if (p != null) {
				ArrayList<Map<String, Object>> childrenList = new ArrayList<Map<String, Object>>();
				Stack<AccessibleContext> stack = new Stack<AccessibleContext>();
				bridge.getAccChildrenUtils().pushChildren(p, stack);
				// Stack is a Vector, so toArray returns the elements bottom to top, which is the
				// order they were pushed. Nothing is popped.
				AccessibleContext[] children = stack.toArray(new AccessibleContext[stack.size()]);
				for (int i = 0; i < children.length; i++) {
					AccessibleContext c = children[i];
					if (bridge.getAccContextUtils().getAccessibleStateSetFromContext(c).contains(AccessibleState.SHOWING)) {
						String role = null2Empty(bridge.getElemRole(nWnd, c));
						String name = "";
						String virtName = "";
						String headerRow = "";
						String headerCol = "";
						int tableRow = -1;
						int tableCol = -1;
						if (c.getAccessibleRole() == AccessibleRole.PAGE_TAB) {
							name = null2Empty(bridge.getElemName(nWnd, c));
						} else if ((c.getAccessibleRole() == AccessibleRole.PAGE_TAB_LIST) || (c.getAccessibleRole() == AccessibleJideRole.FLOOR_TAB_LIST)) {
						
						} else if (c.getAccessibleRole() == AccessibleRole.TEXT) {
							name = null2Empty(bridge.getElemName(nWnd, c));
							headerRow = null2Empty(bridge.getElemHeaderRow(nWnd, c));
							headerCol = null2Empty(bridge.getElemHeaderCol(nWnd, c));
							tableRow = bridge.getElemTableRow(c);
							tableCol = bridge.getElemTableCol(c);
						} else if (p != null && p.getAccessibleRole() == AccessibleRole.TABLE) {
							headerRow = null2Empty(bridge.getElemHeaderRow(nWnd, c));
							headerCol = null2Empty(bridge.getElemHeaderCol(nWnd, c));
							tableRow = bridge.getElemTableRow(c);
							tableCol = bridge.getElemTableCol(c);
						} else {
							name = null2Empty(bridge.getElemName(nWnd, c));
							virtName = null2Empty(bridge.getElemVirtName(nWnd, c));
							headerRow = null2Empty(bridge.getElemHeaderRow(nWnd, c));
							headerCol = null2Empty(bridge.getElemHeaderCol(nWnd, c));
							tableRow = bridge.getElemTableRow(c);
							tableCol = bridge.getElemTableCol(c);
						}
						// Unlike buildSelector, the index is computed for every child, even one
						// with a full table position. It is stored only when positive.
						int nIndex = bridge.getIndexInParent(nWnd, c, p, role, name, virtName, headerRow, headerCol, tableRow, tableCol);
						HashMap<String, Object> infoMap = new HashMap<String, Object>();
						if (name.length() > 0) {
							infoMap.put("name", name);
						}
						if (virtName.length() > 0) {
							infoMap.put("virtName", virtName);
						}
						if (role.length() > 0) {
							infoMap.put("role", role);
						}
						if (headerRow.length() > 0) {
							infoMap.put("headerRow", headerRow);
						}
						if (headerCol.length() > 0) {
							infoMap.put("headerCol", headerCol);
						}
						if (tableRow >= 0) {
							infoMap.put("tableRow", tableRow);
						}
						if (tableCol >= 0) {
							infoMap.put("tableCol", tableCol);
						}
						if (nIndex > 0) {
							infoMap.put("idx", nIndex);
						}
						// The clone is shallow: a new ArrayList sharing the level maps, so
						// inserting the child map leaves the request's list and other children's
						// lists unchanged. hierarchy is non-null here because findElement
						// succeeded.
						ArrayList<Map<String, Object>> infoList = (ArrayList<Map<String, Object>>)hierarchy.clone();
						// Inserted at position 0 because hierarchies run from the element toward
						// the root.
						infoList.add(0, infoMap);
						HashMap<String, Object> child = new HashMap<String, Object>();
						child.put("hierarchy", infoList);
						childrenList.add(child);
					}
				}
				result.put("retCode", 0);
				result.put("children", childrenList);
			} else {
				// The failure fields are set only when the bridge recorded an error. Otherwise the
				// reply is an empty JSON object, a pattern repeated in the handlers below.
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			// Cleared once the code has been copied into the reply, so later bridge use starts
			// without it.
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Describes the element the bridge reports at a screen point by its role and rectangle only.
	 * name and virtName are always sent as empty strings.
	 */
	private String movedElementInfoFromPoint(Map<String, Object> param) {
		
		int nWnd = getParameterInt(param, "nWnd");
		int screenX = getParameterInt(param, "screenX");
		int screenY = getParameterInt(param, "screenY");
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = bridge.getElemFromPoint(nWnd, screenX, screenY);
			if (element != null) {
				Rectangle rect = bridge.getElemRectangle(nWnd, element);
				String role = null2Empty(bridge.getElemRole(nWnd, element));
				result.put("retCode", 0);
				result.put("name", "");
				result.put("virtName", "");					
				result.put("role", role);
				// Zeros are written first so the reply always has all four rectangle keys, and
				// real values replace them only when a rectangle exists.
				result.put("x", 0);
				result.put("y", 0);
				result.put("width", 0);
				result.put("height", 0);
				if (rect != null) {
					result.put("x", rect.x);
					result.put("y", rect.y);
					result.put("width", rect.width);
					result.put("height", rect.height);
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Builds the selector for a clicked element. When screenX and screenY are both -1 the focused
	 * element is used. Otherwise the element at the point is used. Because missing coordinates
	 * read as 0, the focus case needs both values sent explicitly as -1. When a start point is
	 * given, the element is widened to the nearest ancestor whose rectangle also covers the start
	 * point.
	 */
	private String clickedElementInfoFromPoint(Map<String, Object> param) {
		
		int nWnd = getParameterInt(param, "nWnd");
		int screenX = getParameterInt(param, "screenX");
		int screenY = getParameterInt(param, "screenY");
		// -1 means no start point. containsKey is checked first because getParameterInt would turn
		// a missing key into 0, a real coordinate.
		int startX = -1;
		int startY = -1;
		if (param.containsKey("startX")) {
			startX = getParameterInt(param, "startX");
		}
		if (param.containsKey("startY")) {
			startY = getParameterInt(param, "startY");
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext ctx;
			if (screenX == -1 && screenY == -1) {
				ctx = bridge.getFocus(nWnd);
			} else {
				ctx = bridge.getElemFromPoint(nWnd, screenX, screenY);
			}
			if (ctx == null) {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			} else {
				if (startX != -1 && startY != -1) {
					// walk up until an element also covers the start point
					AccessibleContext root = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
					// The hit element itself is tested first. The loop ends when a rectangle
					// contains the start point, when no parent is reported, or when the root is
					// reached. The root is then used without being tested.
					do {
						Rectangle rc = bridge.getElemRectangle(nWnd, ctx);
						if (rc != null && rc.contains(startX, startY)) {
							break;
						}
						ctx = bridge.getParentElement(ctx);
					} while(ctx != null && !bridge.isSameObject(root, ctx));
					// A parent chain that ends before reaching the root falls back to the window's
					// root context.
					if (ctx == null) {
						ctx = root;
					}
				}
				ArrayList<Map<String, Object>> infoList = new ArrayList<Map<String, Object>>();
				// An error from buildSelector replaces the hierarchy, so a partly built list is
				// never sent.
				ErrorStrings error = buildSelector(nWnd, ctx, infoList);
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				} else {
					result.put("retCode", 0);
					result.put("hierarchy", infoList);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Resolves the element and returns the bridge's JavaTextInfo array, which Gson serialises
	 * field by field.
	 */
	private String getElementText(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				JavaTextInfo[] texts = bridge.getElementText(element);
				result.put("retCode", 0);
				result.put("texts", texts);
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Resolves the element and returns the bridge's value string under "value".
	 */
	private String getElementValue(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				String value = bridge.getElementValue(element);
				result.put("retCode", 0);
				result.put("value", value);
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Writes the request's value string into the resolved element, and reports bridge errors when
	 * the write returns false.
	 */
	private String setElementValue(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				String value = (String)param.get("value");
				// append must arrive as a JSON boolean for this cast, and a missing key skips the
				// read of the current value.
				if (param.containsKey("append") && (Boolean)param.get("append") == true) {
					value += bridge.getElementValue(element);
				}
				boolean setValueResult = bridge.setElementValue(element, value);
				if (setValueResult) {
					result.put("retCode", 0);
				} else {
					ErrorStrings error = bridge.getErrorCode();
					if (error != null) {
						result.put("retCode", error.code);
						result.put("retError", error.error);
					}
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Clicks the resolved element at offsets 0, 0. async 1 asks for an asynchronous click, and any
	 * other value, including a missing key read as 0, gives a synchronous one.
	 */
	private String clickElement(Map<String, Object> param) {

		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				int async = getParameterInt(param, "async");
				boolean clickResult = bridge.clickElement(element, 0, 0, async == 1 ? true : false);
				if (clickResult) {
					result.put("retCode", 0);
				} else {
					ErrorStrings error = bridge.getErrorCode();
					if (error != null) {
						result.put("retCode", error.code);
						result.put("retError", error.error);
					}
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * checkedState 1 sets checked and any other value sets unchecked. async follows the same
	 * 1-or-not rule as clickElement.
	 */
	private String setElementCheckedState(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				int checkedState = getParameterInt(param, "checkedState");
				int async = getParameterInt(param, "async");
				boolean setCheckedStateResult = bridge.setCheckedState(element, checkedState == 1 ? true : false, async == 1 ? true : false);
				if (setCheckedStateResult) {
					result.put("retCode", 0);
				} else {
					ErrorStrings error = bridge.getErrorCode();
					if (error != null) {
						result.put("retCode", error.code);
						result.put("retError", error.error);
					}
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Gives focus to the resolved element, and reports bridge errors when the bridge returns
	 * false.
	 */
	private String setElementFocus(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				boolean focused = bridge.setFocus(element);
				if (focused) {
					result.put("retCode", 0);
				} else {
					ErrorStrings error = bridge.getErrorCode();
					if (error != null) {
						result.put("retCode", error.code);
						result.put("retError", error.error);
					}
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Returns every item of the resolved element. When the bridge gives null or no items, neither
	 * retCode nor items is set, so the reply is an empty JSON object.
	 */
	private String getElementItems(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				String[] items = bridge.getAllItems(element);
				if (items != null && items.length > 0) {
					result.put("retCode", 0);
					result.put("items", items);
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * retCode 0 is set as soon as the element is found, and selectedItem is added only when it is
	 * non-null and non-empty.
	 */
	private String getElementSelectedItem(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				result.put("retCode", 0);
				String selectedItem = bridge.getSelectedItem(element);
				if (selectedItem != null && selectedItem.length() > 0) {
					result.put("selectedItem", selectedItem);
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Selects an item by its text. The text must first match one of the element's items exactly,
	 * by case-sensitive equals. An element with no items yields NOT_ANY_ITEMS_ERROR, and text
	 * matching none of them yields NOT_SUCH_ITEM_ERROR. A null itemText matches nothing.
	 */
	private String setElementSelectedItem(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element == null) {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			} else {
				String itemText = (String)param.get("itemText");
				String[] items = bridge.getAllItems(element);
				ErrorStrings error;
				if (items != null && items.length > 0) {
					boolean found = false;
					int i;
					for (i = 0; i < items.length; i++) {
						if (items[i].equals(itemText)) {
							found = true;
							break;
						}
					}
					if (found) {
						
						int setResult;
						setResult = bridge.setSelectedItem(element, itemText);
						// Only SELECT_SUCCESS counts as success. Any other result reports the
						// bridge's error code, if one is set.
						if (setResult == AccessibleSelectionUtils.SELECT_SUCCESS) {
							result.put("retCode", 0);
						} else {
							error = bridge.getErrorCode();
							if (error != null) {
								result.put("retCode", error.code);
								result.put("retError", error.error);
							}
						}
						
					} else {
						error = ErrorStrings.NOT_SUCH_ITEM_ERROR;
						result.put("retCode", error.code);
						result.put("retError", error.error);
					}
				} else {
					error = ErrorStrings.NOT_ANY_ITEMS_ERROR;
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Returns the element's name, virtName and rectangle. name and virtName are passed as the
	 * bridge returns them, without null2Empty, and the rectangle defaults to zeros as in
	 * movedElementInfoFromPoint.
	 */
	private String getRectangleFromElem(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				int nWnd = getParameterInt(param, "nWnd");
				String name = bridge.getElemName(nWnd, element);
				String virtName = bridge.getElemVirtName(nWnd, element);
				Rectangle rectangle = bridge.getElemRectangle(nWnd, element);
				result.put("retCode", 0);
				result.put("name", name);
				result.put("virtName", virtName);
				result.put("x", 0);
				result.put("y", 0);
				result.put("width", 0);
				result.put("height", 0);
				if (rectangle != null) {
					result.put("x", rectangle.x);
					result.put("y", rectangle.y);
					result.put("width", rectangle.width);
					result.put("height", rectangle.height);
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Reads a table as XML from the bridge and reshapes it into headers and grid arrays. The first
	 * row element supplies the header names from its children's name attributes. Every row with
	 * children supplies one line of cell texts. For example, two rows with cells named A and B
	 * give headers [A, B] and grid [[a1, b1], [a2, b2]].
	 */
	private String extractTableData(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			AccessibleContext element = findElement(param);
			if (element != null) {
				// retCode 0 is set before extraction, so a null or empty XML string gives retCode
				// 0 with no data key.
				result.put("retCode", 0);
				String xml = bridge.extractData(element, true);
				if (xml != null && xml.length() != 0) {
					// Line breaks are removed so they do not become text children that
					// getChildNodes would count as columns.
					xml = xml.replace("\n", "");
					try {
						StringReader sr = new StringReader(xml);
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// the table text comes from the target application, so external entities stay disabled
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						Document doc = factory.newDocumentBuilder().parse(new InputSource(sr));
						// getElementsByTagName returns every row element in document order, at any
						// depth.
						NodeList rows = doc.getElementsByTagName("row");
						ArrayList<String> headers = new ArrayList<String>();
						ArrayList<Object> grid = new ArrayList<Object>();
						for (int i = 0; i < rows.getLength(); i++) {
							Node row = rows.item(i);
							if (row.hasChildNodes()) {
								NodeList cols = row.getChildNodes();
								// Headers come only from index 0. If that row has no children,
								// headers stays empty while later rows still fill grid.
								if (i == 0) {
									for (int j = 0; j < cols.getLength(); j++) {
										// Each child of the first row is expected to be an element
										// with a name attribute. Any other node throws, and the
										// outer catch handles it.
										String colName = cols.item(j).getAttributes().getNamedItem("name").getNodeValue();
										headers.add(colName);
									}
								}
								ArrayList<String> line = new ArrayList<String>();
								for (int j = 0; j < cols.getLength(); j++) {
									// getTextContent joins all descendant text of a cell into one
									// string.
									line.add(cols.item(j).getTextContent());
								}
								grid.add(line.toArray(new String[line.size()]));
							}
						}
						HashMap<String, Object> data = new HashMap<String, Object>();
						data.put("headers", headers.toArray(new String[headers.size()]));
						data.put("grid", grid.toArray());
						result.put("data", data);
					} catch (IOException e1) {
						
					}
				}
			} else {
				ErrorStrings error = bridge.getErrorCode();
				if (error != null) {
					result.put("retCode", error.code);
					result.put("retError", error.error);
				}
			}
			bridge.clearErrorCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.toJson(result);
		
	}
	
	/**
	 * Collects five attributes of the resolved element into attrMap, turning null values into
	 * empty strings. Any exception sets retCode to 1.
	 */
	private String getAttributeMap(Map<String, Object> param) {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			result.put("retCode", 0);
			AccessibleContext ctx = findElement(param);
			int nWnd = getParameterInt(param, "nWnd");
			HashMap<String, String> attrMap = new HashMap<String, String>();
			String name = null2Empty(bridge.getElemName(nWnd, ctx));
			attrMap.put("name", name);
			String virtName = null2Empty(bridge.getElemVirtName(nWnd, ctx));
			attrMap.put("virtName", virtName);
			String headerRow = null2Empty(bridge.getElemHeaderRow(nWnd, ctx));
			attrMap.put("headerRow", headerRow);
			String headerCol = null2Empty(bridge.getElemHeaderCol(nWnd, ctx));
			attrMap.put("headerCol", headerCol);
			String state = null2Empty(bridge.getElemState(nWnd, ctx));
			attrMap.put("state", state);
			result.put("attrMap", attrMap);
		} catch (Exception ex) {
			result.put("retCode", 1);
		}
		return gson.toJson(result);
		
	}
	
	private String getAncestryInfo(Map<String, Object> param) {
		
		AccessibleContext ctx = findElement(param);
		int[] array = new int[32];
		HashMap<String, Object> result = new HashMap<String, Object>();
		bridge.getAncestryInfo(ctx, array);
		return gson.toJson(result);
		
	}
	
	private String getElementInfoWithAnchor(Map<String, Object> param) {
		
		return "";
		
	}
    
	/**
	 * Accepts the number types a parsed request can hold. A Double is truncated toward zero, so
	 * 3.9 gives 3 and -1.5 gives -1. A Long keeps only its low 32 bits, so 4294967297 gives 1. A
	 * missing key or any other type, such as the string "5", gives the default.
	 */
	private int getParameterInt(Map<String, Object> param, String key) {
		
		Object value = param.get(key);
		if (value != null) {
			if (value instanceof Integer) {
				return (int)value;
			} else if (value instanceof Long) {
				return ((Long)value).intValue();
			} else if (value instanceof Double) {
				return ((Double)value).intValue();
			}
		}
		// a missing table position means "not in a table"
		return ("tableRow".equals(key) || "tableCol".equals(key)) ? -1 : 0;
		
	}
	
    private String null2Empty(String s){
    	return s == null ? "" : s;
    }
    
	/**
	 * Reads any JSON value into plain Java objects, calling read again for every nested array
	 * element and object member, so the whole tree uses these types.
	 */
	public static class MapTypeAdapter extends TypeAdapter<Object> {
		
		public Object read(JsonReader in) throws IOException {
			JsonToken token = in.peek();
			switch (token) {
				case BEGIN_ARRAY:
					List<Object> list = new ArrayList<Object>();
					in.beginArray();
					while (in.hasNext()) {
						list.add(read(in));
					}
					in.endArray();
					return list;
		        case BEGIN_OBJECT:
		        	// LinkedTreeMap keeps members in the order they appear in the JSON.
		        	Map<String, Object> map = new LinkedTreeMap<String, Object>();
		        	in.beginObject();
		        	while (in.hasNext()) {
		        		map.put(in.nextName(), read(in));
		        	}
		        	in.endObject();
		        	return map;
		        case STRING:
		        	return in.nextString();
		        case NUMBER:
		        	// whole numbers within the long range become Long, everything else stays Double
		        	double dbNum = in.nextDouble();
		        	// A value above Long.MAX_VALUE would saturate when cast to long, so it stays a
		        	// Double. For example, 5 becomes 5L, 2.5 stays 2.5 and 1e19 stays a Double.
		        	if (dbNum > Long.MAX_VALUE) {
		        		return dbNum;
		        	} else {
		            	long lngNum = (long)dbNum;
		            	// The equality test also sends values below Long.MIN_VALUE back as Double,
		            	// because the cast saturates and no longer equals the original.
		            	if (dbNum == lngNum) {
		            		return lngNum;
		            	} else {
		            		return dbNum;
		            	}
		        	}
		        case BOOLEAN:
		        	return in.nextBoolean();
		        case NULL:
		        	in.nextNull();
		        	return null;
		        default:
		        	// Reached only for tokens that cannot start a value, such as END_ARRAY, NAME
		        	// or END_DOCUMENT.
		        	throw new IllegalStateException();
			}
		}
		
		public void write(JsonWriter writer, Object value) throws IOException {
			
		}
		
	}


}
