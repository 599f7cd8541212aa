/*
 * Pins StringHelper's text rules with examples: which strings count as phone numbers and emails,
 * how a query parameter is appended or replaced in place, and how milliseconds are shown as play
 * time.
 */
package com.ng.custom.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text rules the account forms and the players rest on. */
@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

	@Test
	public void phoneNumbersAndEmails() {
		assertTrue(StringHelper.isPhoneNumber("13800000001"));
		assertTrue(StringHelper.isPhoneNumber("(138) 000-00001"));
		// Ten digits fail and a leading space fails, so the whole string must match and the input
		// is not trimmed.
		assertFalse(StringHelper.isPhoneNumber("1380000000"));
		assertFalse(StringHelper.isPhoneNumber(" 13800000001"));
		assertFalse(StringHelper.isPhoneNumber(null));

		assertTrue(StringHelper.isEmail("xm@mail.example"));
		assertTrue(StringHelper.isEmail("x.m+tv@sub.mail.example"));
		assertFalse(StringHelper.isEmail("xm@mail"));
		assertFalse(StringHelper.isEmail("x m@mail.example"));
		assertFalse(StringHelper.isEmail(null));
	}

	@Test
	public void urlParametersAreAddedOrReplaced() {
		assertEquals("http://a.example/p?w=1", StringHelper.appendUrlParam("http://a.example/p", "w", 1));
		assertEquals("http://a.example/p?x=0&w=1", StringHelper.appendUrlParam("http://a.example/p?x=0", "w", 1));
		// An existing parameter keeps its place and only its value changes: w=1 becomes w=9, still
		// ahead of h=2.
		assertEquals("http://a.example/p?w=9&h=2", StringHelper.appendUrlParam("http://a.example/p?w=1&h=2", "w", 9));
		// Replacement matches the whole name: uid=1 is left alone while id=2 becomes id=9.
		assertEquals("http://a.example/p?uid=1&id=9", StringHelper.appendUrlParam("http://a.example/p?uid=1&id=2", "id", 9));
		assertNull(StringHelper.appendUrlParam("", "w", 1));
	}

	@Test
	public void playTimes() {
		assertEquals("01:05", StringHelper.formatTime(65000));
		// 3725000 ms is 3725 s, that is 1 h 2 min 5 s. The hour shows unpadded, and only when it
		// is non-zero, as the 65000 case shows.
		assertEquals("1:02:05", StringHelper.formatTime(3725000));
		// Partial seconds are dropped: 999 ms gives 00:00.
		assertEquals("00:00", StringHelper.formatTime(999));
	}
}
