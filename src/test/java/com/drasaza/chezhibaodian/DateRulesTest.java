/*
 * Checks JudgeDate's test of a date string against a pattern, and the date wheels of WheelMain,
 * which is built on the inflated timepicker layout and reports the chosen date through getTime.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drasaza.chezhibaodian.date.JudgeDate;
import com.drasaza.chezhibaodian.date.WheelMain;
import com.drasaza.chezhibaodian.date.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date rules the profile and fault screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

	@Test
	public void judgeDateTakesOnlyRealDatesOfThePattern() {
		// 2016 is a leap year, so its 29 February passes; 2015 has no such day; slashes do not
		// match the dashed pattern.
		assertTrue(JudgeDate.isDate("2016-02-29", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2015-02-29", "yyyy-MM-dd"));
		assertFalse(JudgeDate.isDate("2015/02/28", "yyyy-MM-dd"));
	}

	@Test
	public void wheelMainKeepsTheDayInsideTheChosenMonth() {
		View view = View.inflate(RuntimeEnvironment.getApplication(), R.layout.timepicker, null);
		WheelMain wheel = new WheelMain(view);
		// The month argument counts from zero, so 1 gives "02".
		wheel.initDateTimePicker(2016, 1, 29);
		assertEquals("2016-02-29", wheel.getTime());
		((WheelView) view.findViewById(R.id.year)).setCurrentItem(2015 - 1950);
		// The year wheel's items start at 1950, so index 65 picks 2015, and day 29 is clamped to
		// 28.
		assertEquals("2015-02-28", wheel.getTime());
	}

	@Test
	public void wheelMainWithoutDayGivesYearAndMonth() {
		View view = View.inflate(RuntimeEnvironment.getApplication(), R.layout.timepicker, null);
		WheelMain wheel = new WheelMain(view);
		// A day of -1 hides the day wheel, and only the first seven characters, year and month,
		// are checked.
		wheel.initDateTimePicker(2014, 4, -1);
		assertEquals("2014-05", wheel.getTime().substring(0, 7));
		assertEquals(View.GONE, view.findViewById(R.id.day).getVisibility());
	}
}
