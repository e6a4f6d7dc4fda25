/*
 * Tests the agency hall. A service form is built from the server's field list, submitted as an
 * order, and then shown in the in-progress orders list. Staff are published page by page, and
 * orders in progress or done open their processing steps. orders() builds the process list
 * straight from an intent, without going through a click.
 */
package com.zenlazo.daibanbao.ui.agencyhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.ui.common.OrderDetailActivity;
import com.zenlazo.daibanbao.ui.common.ProcessListActivity;
import com.zenlazo.daibanbao.widget.ExpandViewWapper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AgencyServiceTest extends AppHarness {

	/**
	 * Type 1 gets the in-progress title; any other type gets the done title.
	 */
	private static ProcessListActivity orders(int type) {
		Intent intent = new Intent().putExtra("type", type).putExtra("title", type == 1 ? "正在办理" : "办理完成");
		return Robolectric.buildActivity(ProcessListActivity.class, intent).setup().get();
	}

	@Test
	public void serviceFormIsBuiltFromTheServerAndSubmittedAsAnOrder() {
		AgencyHallActivity agency = open(AgencyHallActivity.class, "title", "车辆年检代办", "id", "1");
		final ViewGroup form = (ViewGroup) agency.findViewById(R.id.llDynamic);
		// The form's fields come from the server, four of them for this service.
		waitFor(() -> form.getChildCount() == 4);
		assertEquals("代办机动车安全技术检验，检验合格后领取检验合格标志。", text(agency, R.id.tvTips));
		ExpandViewWapper panel = (ExpandViewWapper) agency.findViewById(R.id.vwExpand);
		// Tapping a tab expands the panel. Tapping the other tab swaps its text, and tapping the
		// same tab again collapses the panel.
		click(agency, R.id.rlTab1);
		assertTrue(panel.isExpand());
		assertEquals("在线提交→代办人员取车→检测站检验→送还车辆", text(agency, R.id.condition));
		click(agency, R.id.rlTab2);
		assertEquals("行驶证原件、交强险保单副本、车船税完税证明", text(agency, R.id.condition));
		click(agency, R.id.rlTab2);
		assertFalse(panel.isExpand());

		// The login check runs before field validation, so the first toast asks for a login.
		click(agency, R.id.btnSubmit);
		assertEquals("请登录后再办理该业务", ShadowToast.getTextOfLatestToast());
		loginAsSeedUser();
		click(agency, R.id.btnSubmit);
		assertEquals("车主姓名不能为空", ShadowToast.getTextOfLatestToast());
		// The fourth field is left empty and the submit still succeeds.
		String[] values = { "张三", "13800000000", "云H12345", "" };
		for (int i = 0; i < values.length; i++) {
			((android.widget.TextView) form.getChildAt(i).findViewById(R.id.etField)).setText(values[i]);
		}
		click(agency, R.id.btnSubmit);
		waitForToast("提交成功，请等待代办人员联系");

		// The new order appears in the in-progress list, which now has two rows. Position 1 is the
		// first data row after the header.
		PullToRefreshListView list = (PullToRefreshListView) orders(1).findViewById(R.id.lvList);
		waitForRows(list, 2);
		assertEquals("车辆年检代办", ((Map<?, ?>) list.getRefreshableView().getItemAtPosition(1)).get("businessName"));

		click(agency, R.id.btnConsult);
		// The consult button starts a call to the service number.
		assertEquals("tel:4000000000", shadowOf(agency).getNextStartedActivity().getData().toString());
	}

	@Test
	public void staffArePublishedPageByPage() {
		PersonnelListActivity staff = open(PersonnelListActivity.class, "title", "人员公示");
		PullToRefreshListView list = (PullToRefreshListView) staff.findViewById(R.id.lvList);
		// The first page has 10 staff and the next page adds 2, giving 12.
		waitForRows(list, 10);
		pull(list, Mode.PULL_FROM_END);
		assertEquals(12, dataRows(list));
	}

	@Test
	public void ordersInProgressAndDoneOpenTheirSteps() {
		loginAsSeedUser();
		PullToRefreshListView done = (PullToRefreshListView) orders(2).findViewById(R.id.lvList);
		waitForRows(done, 1);
		// The done list holds one order; position 1 is its first data row.
		assertEquals("DB20150401001", ((Map<?, ?>) done.getRefreshableView().getItemAtPosition(1)).get("businessSn"));

		ProcessListActivity processing = orders(1);
		PullToRefreshListView list = (PullToRefreshListView) processing.findViewById(R.id.lvList);
		waitForRows(list, 1);
		clickRow(list, 1);
		OrderDetailActivity detail = next(processing, OrderDetailActivity.class);
		final ListView steps = (ListView) detail.findViewById(R.id.lvList);
		// The detail's steps are in a plain ListView, so position 2 is the third step.
		waitFor(() -> steps.getCount() == 3);
		assertEquals("DB20150501002", text(detail, R.id.tvOrderNumber));
		assertEquals("张三", text(detail, R.id.tvName));
		assertEquals("费用确认", ((Map<?, ?>) steps.getItemAtPosition(2)).get("flowName"));
	}
}
