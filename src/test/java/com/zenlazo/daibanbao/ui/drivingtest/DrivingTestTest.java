/*
 * Covers the driver's-exam screens: the driving-school list and detail, the subject menu and its
 * practice modes, the answer sheet, and the timed mock exam. Small helpers build the menu for a
 * subject number and read the question title. They click an option on the flipper's first child,
 * which these tests treat as the question on screen. They also pull the question list out of a
 * record screen's serializable extra. Several tests build the menu before a practice screen even
 * when they never use it. The mock exam test moves its countdown by advancing the main looper's
 * clock.
 */
package com.zenlazo.daibanbao.ui.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.model.SerializableHashMapList;
import com.zenlazo.daibanbao.ui.common.NewsListActivity;
import com.zenlazo.daibanbao.ui.common.WebViewActivity;
import com.zenlazo.daibanbao.widget.CustomViewFlipper;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DrivingTestTest extends AppHarness {

	/**
	 * The type extra picks the subject; with 1, the bar must read the subject-one title, as the
	 * menu test asserts.
	 */
	private static ExamMenuActivity menu(int type) {
		Intent intent = new Intent().putExtra("title", "考驾照").putExtra("type", type);
		return Robolectric.buildActivity(ExamMenuActivity.class, intent).setup().get();
	}

	/** The page of the question on screen. */
	private static View page(Activity activity) {
		// Child 0 is read, so after a fling or a jump the tests expect the flipper to hold the
		// current question at index 0.
		return ((CustomViewFlipper) activity.findViewById(R.id.vfFlipper)).getChildAt(0);
	}

	private static String question(Activity activity) {
		return ((TextView) page(activity).findViewById(R.id.tvTitle)).getText().toString();
	}

	/**
	 * Clicks an option by position, passing no view and the position again as the row id.
	 */
	private static void answer(Activity activity, int option) {
		ListView options = (ListView) page(activity).findViewById(R.id.lvList);
		options.performItemClick(null, option, option);
	}

	@SuppressWarnings("unchecked")
	private static List<HashMap<String, Object>> sheet(Activity record) {
		return ((SerializableHashMapList<Object>) record.getIntent().getSerializableExtra("list")).getDataList();
	}

	@Test
	public void schoolsArePagedAndOpenTheirPackagesAndPhone() {
		DrivingSchoolListActivity schools = open(DrivingSchoolListActivity.class, "title", "驾校");
		PullToRefreshListView list = (PullToRefreshListView) schools.findViewById(R.id.lvList);
		waitForRows(list, 10);
		// Ten schools come on the first page and 11 after pulling from the end, so the second page
		// adds one.
		pull(list, Mode.PULL_FROM_END);
		assertEquals(11, dataRows(list));
		clickRow(list, 1);
		DrivingSchoolDetailActivity school = next(schools, DrivingSchoolDetailActivity.class);
		// The name is awaited before the fields are read. The rating bar must have 5 children. The
		// package grid is polled until it holds 2, and position 1 opens enrolment with pack=2 in
		// the URL.
		waitForText(school, R.id.tvName, "文山通达驾校");
		assertEquals("0.38万元", text(school, R.id.tvPrice));
		assertEquals(5, ((android.view.ViewGroup) school.findViewById(R.id.rbRating)).getChildCount());
		final GridView packs = (GridView) school.findViewById(R.id.gvGrid);
		waitFor(() -> packs.getCount() == 2);
		packs.performItemClick(null, 1, 1);
		WebViewActivity enrol = next(school, WebViewActivity.class);
		assertEquals("驾校报名", text(enrol, R.id.tvBarTitle));
		assertEquals(server.url() + "/jeecg/drivingSchoolController.do?enroll&id=s1&pack=2", enrol.getIntent().getStringExtra("url"));
		click(school, R.id.rlPhone);
		assertEquals(Intent.ACTION_CALL, shadowOf(school).getNextStartedActivity().getAction());
	}

	@Test
	public void menuOpensThePracticesOfTheSubject() {
		ExamMenuActivity menu = menu(1);
		assertEquals("科目一", text(menu, R.id.tvBarTitle));
		// Sequential practice receives both chapter ranges joined by a comma and starts with the
		// first question of the first range, shown as number 1.
		click(menu, R.id.btnSequence);
		PracticeActivity sequence = next(menu, PracticeActivity.class);
		assertEquals("1-6,7-12", sequence.getIntent().getStringExtra("id"));
		assertEquals("1:驾驶机动车在道路上行驶，应当随身携带驾驶证。", question(sequence));

		// The random practice's sheet must list all 12 questions of both ranges in an order other
		// than ascending ids.
		click(menu, R.id.btnRandom);
		PracticeActivity random = next(menu, PracticeActivity.class);
		click(random, R.id.llRecord);
		List<HashMap<String, Object>> order = sheet(next(random, PracticeRecordActivity.class));
		assertEquals(12, order.size());
		StringBuilder ids = new StringBuilder();
		for (HashMap<String, Object> q : order) {
			ids.append(q.get("id")).append(',');
		}
		assertNotEquals("random practice shuffles", "1,2,3,4,5,6,7,8,9,10,11,12,", ids.toString());

		// The chapter list has two rows; row 1 passes only the second range, 7-12, and its first
		// question is still shown as number 1.
		click(menu, R.id.btnChapter);
		ExamListActivity chapters = next(menu, ExamListActivity.class);
		ListView list = (ListView) chapters.findViewById(R.id.lvList);
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		PracticeActivity chapter = next(chapters, PracticeActivity.class);
		assertEquals("7-12", chapter.getIntent().getStringExtra("id"));
		assertEquals("1:车辆在路口右转弯时，应让直行车辆先行。", question(chapter));

		// With no mistakes stored, the mistake button only shows a toast. The tips button opens
		// news list 30. The exam row, with nobody signed in, shows a dialog instead of starting an
		// exam.
		click(menu, R.id.btnError);
		assertEquals("您还没有错题", ShadowToast.getTextOfLatestToast());
		click(menu, R.id.btnCheats);
		assertEquals("30", next(menu, NewsListActivity.class).getIntent().getStringExtra("id"));
		click(menu, R.id.rlExam);
		assertEquals("您还未登录，无法进行模拟考试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void mistakesOfSubjectFourAreKeptForItsMistakePractice() {
		// In subject four's category row 1, option 0 on the first question shows the analysis, and
		// the test then flings on by hand. Option 0 on the second question advances to question 3
		// by itself.
		ExamMenuActivity menu = menu(4);
		click(menu, R.id.btnStrengthen);
		ExamListActivity categories = next(menu, ExamListActivity.class);
		((ListView) categories.findViewById(R.id.lvList)).performItemClick(null, 1, 1);
		PracticeActivity practice = next(categories, PracticeActivity.class);
		assertEquals("1:行车中遇到雾天能见度低时，应开启什么灯？", question(practice));
		answer(practice, 0);
		assertEquals(View.VISIBLE, page(practice).findViewById(R.id.tvAnalysis).getVisibility());
		((CustomViewFlipper) practice.findViewById(R.id.vfFlipper)).flingToNext();
		answer(practice, 0);
		assertTrue("a right answer moves on", question(practice).startsWith("3:"));

		// The mistake is kept: mistake practice opens with id 14. Answering it with option 2
		// clears it, so the next press toasts that no mistakes remain.
		click(menu, R.id.btnError);
		PracticeActivity mistakes = next(menu, PracticeActivity.class);
		assertEquals("14", mistakes.getIntent().getStringExtra("id"));
		answer(mistakes, 2);
		click(menu, R.id.btnError);
		assertEquals("您还没有错题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answerSheetJumpsBackToTheChosenQuestion() {
		ExamMenuActivity menu = menu(1);
		click(menu, R.id.btnSequence);
		PracticeActivity practice = next(menu, PracticeActivity.class);
		// One answer counts right and one wrong. The total then reads 10, which equals the 12
		// questions less the two answered.
		answer(practice, 0);
		answer(practice, 0);
		click(practice, R.id.llRecord);
		PracticeRecordActivity record = next(practice, PracticeRecordActivity.class);
		assertEquals("1", text(record, R.id.tvRight));
		assertEquals("1", text(record, R.id.tvError));
		assertEquals("10", text(record, R.id.tvTotal));
		((GridView) record.findViewById(R.id.gvGrid)).performItemClick(null, 5, 5);
		returnResult(record, practice);
		assertTrue(question(practice).startsWith("6:"));
	}

	@Test
	public void multipleChoiceIsSubmittedOnceAndViewModeKeepsItsAnalysis() {
		menu(1);
		// This id string is separated by a semicolon, unlike the ranges the menu passes.
		Intent intent = new Intent().putExtra("title", "多选题").putExtra("id", "5;6").putExtra("type", 1).putExtra("examType", 2);
		PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
		click(practice, R.id.llView);
		((CustomViewFlipper) practice.findViewById(R.id.vfFlipper)).flingToNext();
		click(practice, R.id.llView);
		View submit = page(practice).findViewById(R.id.btnSubmit);
		View analysis = page(practice).findViewById(R.id.tvAnalysis);
		assertEquals(View.VISIBLE, submit.getVisibility());
		answer(practice, 0);
		submit.performClick();
		assertEquals(View.GONE, submit.getVisibility());
		assertEquals(View.VISIBLE, analysis.getVisibility());
		// Toggling view mode twice after submitting must neither bring the submit button back nor
		// hide the analysis.
		click(practice, R.id.llView);
		click(practice, R.id.llView);
		assertEquals(View.GONE, submit.getVisibility());
		assertEquals(View.VISIBLE, analysis.getVisibility());
	}

	@Test
	public void pictureAndVideoQuestionsShowTheirMedia() {
		menu(1);
		// Question 3 must show a picture. Question 9 plays in a WebView, whose loaded HTML must
		// reference raw resource v9 of the app package.
		Intent intent = new Intent().putExtra("title", "图片题").putExtra("id", "3;9").putExtra("type", 1).putExtra("examType", 2);
		PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, page(practice).findViewById(R.id.ivImage).getVisibility());
		assertTrue(((android.widget.ImageView) page(practice).findViewById(R.id.ivImage)).getDrawable() != null);
		((CustomViewFlipper) practice.findViewById(R.id.vfFlipper)).flingToNext();
		View player = page(practice).findViewById(R.id.wvPlayer);
		assertEquals(View.VISIBLE, player.getVisibility());
		assertTrue(shadowOf((android.webkit.WebView) player).getLastLoadDataWithBaseURL().data
				.contains("android.resource://com.zenlazo.daibanbao/" + R.raw.v9));
	}

	@Test
	public void mockExamDrawsTheSubjectsQuestionsAndIsTimed() {
		ExamMenuActivity menu = menu(4);
		// The exam row needs a signed-in user, so the seed user logs in first; the start screen
		// must then show that user's name.
		loginAsSeedUser();
		click(menu, R.id.rlExam);
		SimulationExamActivity start = next(menu, SimulationExamActivity.class);
		assertEquals("13800000000", text(start, R.id.tvName));
		click(start, R.id.btnExam);
		ExamActivity exam = next(start, ExamActivity.class);
		// Two seconds on the main looper's clock must move the 45:00 countdown down to 44:5x.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue("counts down from 45:00", text(exam, R.id.tvTime).startsWith("44:5"));
		View submit = page(exam).findViewById(R.id.btnSubmit);
		// Option 0 either moves on by itself or needs the submit button to be pressed; either way,
		// the exam must reach question 2.
		answer(exam, 0);
		if (submit.getVisibility() == View.VISIBLE) {
			submit.performClick(); // a multiple-choice question moves on by its button
		}
		assertTrue(question(exam).startsWith("2:"));
		click(exam, R.id.llRecord);
		ExamRecordActivity record = next(exam, ExamRecordActivity.class);
		List<HashMap<String, Object>> drawn = sheet(record);
		// All 50 drawn questions come from subject four's ids 13 to 18, so ids repeat. Exactly one
		// entry has a selected key, so answers are kept per drawn slot, not per id.
		assertEquals(50, drawn.size());
		int answered = 0;
		for (HashMap<String, Object> q : drawn) {
			int id = Integer.parseInt(q.get("id").toString());
			assertTrue("drawn from subject four", id >= 13 && id <= 18);
			answered += q.containsKey("selected") ? 1 : 0;
		}
		assertEquals("a question drawn twice is answered apart", 1, answered);
		((GridView) record.findViewById(R.id.gvGrid)).performItemClick(null, 9, 9);
		returnResult(record, exam);
		assertTrue(question(exam).startsWith("10:"));

		// A full back press (down, then up) only shows the quit confirmation; the negative button
		// dismisses it, and the exam stays open.
		exam.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		exam.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals("是否要退出当前的考试？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue("back asks first", !exam.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();

		// A second exam is built from the same intent, so the time-up check below can tell which
		// exam still runs.
		ExamActivity late = Robolectric.buildActivity(ExamActivity.class, exam.getIntent()).setup().get();
		click(exam, R.id.llSubmit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("考试完毕", ShadowToast.getTextOfLatestToast());
		assertTrue(exam.isFinishing());

		// After 45 more minutes, exactly one time-up dialog must have been shown, and confirming
		// it must finish the second exam; the first was already handed in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
		android.app.AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("考试时间到,系统自动交卷！", shadowOf(timeUp).getMessage().toString());
		assertEquals("only the exam still open hands in", 1, ShadowAlertDialog.getShownDialogs().stream()
				.filter(d -> d instanceof android.app.AlertDialog && "考试时间到,系统自动交卷！".equals(
						shadowOf((android.app.AlertDialog) d).getMessage().toString())).count());
		timeUp.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(late.isFinishing());
	}
}
