/*
 * Exercises the driving-life screens through taps and typed text: the accident menu, the car-logo
 * country grid with its detail grid, and the plate reading screen. Each test checks started
 * intents, extras, grid contents or toasts.
 */
package com.zenlazo.daibanbao.ui.drivinglife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.common.InsuranceListActivity;
import com.zenlazo.daibanbao.ui.common.NewsListActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DrivingLifeBTest extends AppHarness {

	@Test
	public void accidentRowsOpenTheCameraTheirListsAndInsurers() {
		// Item 1 must ask for the camera through an image-capture intent. Item 5 opens news list
		// 15 with isShare set. Item 4 opens insurer list 14.
		AccidentHandlingActivity accident = open(AccidentHandlingActivity.class, "title", "事故处理");
		click(accident, R.id.rlItem1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(accident).getNextStartedActivity().getAction());
		click(accident, R.id.rlItem5);
		NewsListActivity list = next(accident, NewsListActivity.class);
		assertEquals("15", list.getIntent().getStringExtra("id"));
		assertEquals("责任划分", text(list, R.id.tvBarTitle));
		assertTrue(list.getIntent().getBooleanExtra("isShare", false));
		click(accident, R.id.rlItem4);
		assertEquals("14", next(accident, InsuranceListActivity.class).getIntent().getStringExtra("id"));
	}

	@Test
	public void countryShowsTheLogosTheServerKeeps() {
		// The country grid must hold 9 entries, and position 1 opens the detail screen with
		// country code DE. That grid is polled with waitFor until it holds 4 logos before the name
		// at position 1 is read.
		AutoLogoListActivity countries = open(AutoLogoListActivity.class, "title", "车标大全");
		GridView grid = (GridView) countries.findViewById(R.id.gvGrid);
		assertEquals(9, grid.getCount());
		grid.performItemClick(null, 1, 1);
		AutoLogoDetailActivity logos = next(countries, AutoLogoDetailActivity.class);
		assertEquals("DE", logos.getIntent().getStringExtra("country"));
		final GridView detail = (GridView) logos.findViewById(R.id.gvGrid);
		waitFor(() -> detail.getCount() == 4);
		assertEquals("宝马", ((Map<?, ?>) detail.getItemAtPosition(1)).get("name"));
	}

	@Test
	public void plateFromProvinceLetterAndNumberGetsItsReading() {
		TestGoodOrIllLuckActivity plate = open(TestGoodOrIllLuckActivity.class, "title", "测车牌");
		// An empty plate number is rejected first. Then the province popup and the letter popup
		// each pick their first grid cell, giving the prefix asserted below.
		click(plate, R.id.btnTest);
		assertEquals("请填写车牌号", ShadowToast.getTextOfLatestToast());
		click(plate, R.id.tvProvince);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((GridView) popup.getContentView().findViewById(R.id.gvGrid)).performItemClick(null, 0, 0);
		click(plate, R.id.tvLetter);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((GridView) popup.getContentView().findViewById(R.id.gvGrid)).performItemClick(null, 0, 0);
		assertEquals("京A", text(plate, R.id.tvProvince) + text(plate, R.id.tvLetter));
		// Two digits are rejected with a different toast. Five digits pass, and the prefix plus
		// the digits reaches the result screen as the number extra.
		type(plate, R.id.etCarNum, "12");
		click(plate, R.id.btnTest);
		assertEquals("请填写正确的车牌号", ShadowToast.getTextOfLatestToast());
		type(plate, R.id.etCarNum, "12345");
		click(plate, R.id.btnTest);
		TestGoodOrIllLuckResultActivity result = next(plate, TestGoodOrIllLuckResultActivity.class);
		assertEquals("京A12345", result.getIntent().getStringExtra("number"));
		// The score text is awaited with waitForText before the message is read.
		waitForText(result, R.id.tvScore, "78");
		assertEquals("半吉（数理16）", text(result, R.id.tvMsg));
	}
}
