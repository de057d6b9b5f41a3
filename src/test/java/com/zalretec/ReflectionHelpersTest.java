/*
 * Checks that ReflectionHelpers.callMethod picks the overload that Java's own resolution would
 * pick. It covers an int argument reaching an Integer parameter, and a Number overload winning
 * over an Object one for both an int and a BigDecimal. A String only fits the Object overload.
 */
package com.zalretec;

import static com.zalretec.BridgeTestSupport.bridge;
import static org.junit.jupiter.api.Assertions.*;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** The contexts reach toolkit members by name; a call finds the member that Java itself would. */
class ReflectionHelpersTest
{
	/**
	 * Two kind overloads, for Number and for Object, show which one wins; boxed takes only a
	 * reference type.
	 */
	public static class Target
	{
		public String kind(Object o)
		{
			return "object";
		}

		public String kind(Number n)
		{
			return "number " + n;
		}

		public String boxed(Integer i)
		{
			return "integer " + i;
		}
	}

	@Test
	void numbersReachReferenceParametersAndTheClosestOverload()
	{
		bridge();
		Target target = new Target();
		// The int 5 must be boxed to reach the Integer parameter.
		assertEquals("integer 5", ReflectionHelpers.callMethod(target, "boxed", 5));
		// Both overloads accept the boxed 5, and the Number one is the closer match.
		assertEquals("number 5", ReflectionHelpers.callMethod(target, "kind", 5));
		// BigDecimal is a Number, so it also gets the Number overload.
		assertEquals("number 1.5", ReflectionHelpers.callMethod(target, "kind", new BigDecimal("1.5")));
		assertEquals("object", ReflectionHelpers.callMethod(target, "kind", "text"));
	}
}
