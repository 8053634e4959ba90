/*
 * Checks GeneralHelper.timerize: 125.7 s gives 2:05, because the fraction is dropped and the
 * seconds are padded to two digits.
 */
package com.prinovik.bonbon.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeneralHelperTest {

	@Test
	public void timerizeGivesMinutesAndPaddedSecondsWithoutTheFraction() {
		assertEquals("2:05", GeneralHelper.timerize(125.7f));
		assertEquals("0:59", GeneralHelper.timerize(59.99f));
		assertEquals("0:00", GeneralHelper.timerize(0f));
		assertEquals("10:00", GeneralHelper.timerize(600f));
	}
}
