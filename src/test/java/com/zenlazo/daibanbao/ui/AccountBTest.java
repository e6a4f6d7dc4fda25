/*
 * Tests the two-step SMS registration, two-step password recovery, personal-info editing and
 * feedback screens against the stub server. Each test first triggers the local validation toasts,
 * then the server's rejection, and then the success path. Registration and recovery finish by
 * logging in with the new password, which shows the server kept it. AppContext's current user is
 * global state that these tests both set and check.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.model.UserInfo;
import com.zenlazo.daibanbao.ui.common.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountBTest extends AppHarness {

	/**
	 * Logs in through the real login screen and blocks until AppContext holds a user, so it fails
	 * the test if the given credentials are not accepted.
	 */
	private static void appLogin(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.etUsername, phone);
		type(login, R.id.etPassword, password);
		click(login, R.id.btnSubmit);
		waitFor(() -> AppContext.getInstance().getUserInfo() != null);
	}

	@Test
	public void registerBySmsCodeMakesAUserOfTheApp() {
		RegStepOneActivity one = open(RegStepOneActivity.class);
		click(one, R.id.btnConfirm);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// "139000" has six digits, so it passes the empty check but fails the phone-number check.
		type(one, R.id.etPhone, "139000");
		click(one, R.id.btnConfirm);
		assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
		type(one, R.id.etPhone, "13900000003");
		click(one, R.id.btnConfirm);
		// Step one starts step two only after its network round trip, so the test waits for the
		// started activity instead of reading it at once.
		waitFor(() -> org.robolectric.Shadows.shadowOf(one).peekNextStartedActivity() != null);
		RegStepTwoActivity two = next(one, RegStepTwoActivity.class);
		// Step two gets no "code" extra, so the user has to type the code they received.
		assertNull(two.getIntent().getStringExtra("code"));
		// After the code is sent, the button shows a countdown label and stays disabled until it
		// ends.
		waitFor(() -> text(two, R.id.btnCode).startsWith("重新获取验证码("));
		assertTrue(!two.findViewById(R.id.btnCode).isEnabled());

		type(two, R.id.etCode, "12345");
		type(two, R.id.etPassword, "abc123");
		// The confirmation differs from the password by one character, and the mismatch is refused
		// before any request is made.
		type(two, R.id.etConfirmPass, "abc124");
		click(two, R.id.btnSubmit);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(two, R.id.etConfirmPass, "abc123");
		click(two, R.id.btnSubmit);
		waitForToast("验证码错误");
		// A wrong code keeps the user on step two and starts no activity.
		assertNull(org.robolectric.Shadows.shadowOf(two).peekNextStartedActivity());
		type(two, R.id.etCode, smsCode("13900000003"));
		click(two, R.id.btnSubmit);
		waitForToast("注册成功");
		next(two, MainActivity.class);
		appLogin("13900000003", "abc123");
	}

	@Test
	public void passwordIsResetWithTheCodeSentAgain() {
		FindStepOneActivity one = open(FindStepOneActivity.class);
		type(one, R.id.etPhone, "13800000000");
		click(one, R.id.btnConfirm);
		waitForToast("短信已发至您手机，请注意查收");
		FindStepTwoActivity two = next(one, FindStepTwoActivity.class);
		click(two, R.id.btnCode);
		waitForToast("已将验证码发送至您手机，请注意查收");
		// One SMS comes from step one and one from the resend button, so resending really sends a
		// second message.
		assertEquals(2, server.smsTo("13800000000").size());

		type(two, R.id.etCode, smsCode("13800000000"));
		type(two, R.id.etPassword, "reset1");
		type(two, R.id.etConfirmPass, "reset1");
		click(two, R.id.btnSubmit);
		waitForToast("找回密码成功");
		next(two, MainActivity.class);
		appLogin("13800000000", "reset1");
	}

	@Test
	public void personInfoIsSavedForTheLoggedInUser() {
		PersonInfoActivity info = open(PersonInfoActivity.class, "title", "个人资料");
		click(info, R.id.btnSave);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// User id "99" is unknown to the server, so saving gets a "user not found" toast, the
		// screen stays open and the local user object is left unchanged.
		UserInfo removed = new UserInfo();
		removed.setUserId("99");
		AppContext.getInstance().setUserInfo(removed);
		info = open(PersonInfoActivity.class, "title", "个人资料");
		type(info, R.id.etName, "王五");
		click(info, R.id.btnSave);
		waitForToast("用户不存在");
		assertTrue(!info.isFinishing());
		assertNull(removed.getRealName());

		// For a known user, an empty name is refused locally. A successful save writes the entered
		// fields back into the AppContext user object and closes the screen.
		UserInfo user = loginAsSeedUser();
		info = open(PersonInfoActivity.class, "title", "个人资料");
		assertEquals("个人资料", text(info, R.id.tvBarTitle));
		click(info, R.id.btnSave);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(info, R.id.etName, "王五");
		type(info, R.id.etEmail, "wangwu@example.com");
		type(info, R.id.etAddress, "文山市凤凰路2号");
		click(info, R.id.btnSave);
		waitForToast("保存成功");
		assertTrue(info.isFinishing());
		assertEquals("王五", user.getRealName());
		assertEquals("文山市凤凰路2号", user.getAddress());
	}

	@Test
	public void feedbackIsSentUnlessEmpty() {
		FeedbackActivity feedback = open(FeedbackActivity.class);
		// The login check comes before the content check, so an empty form gets "please log in
		// first" until a user exists.
		click(feedback, R.id.btnSubmit);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		loginAsSeedUser();
		click(feedback, R.id.btnSubmit);
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.etFeedback, "希望增加更多城市");
		click(feedback, R.id.btnSubmit);
		waitForToast("感谢您的反馈");
		assertTrue(feedback.isFinishing());
	}
}
