/*
 * Tests password login, SMS-code login, registration with a verification code, password recovery
 * and a password change in security settings. The helpers fill in and submit forms, request SMS
 * codes, and wait for the next started activity. The tests then check the toasts, the AppContext
 * user, and the phone and hashed password that login stores through SharedUtil. The seed account's
 * phone is 13800000000 and its password is 123456.
 */
package com.zenlazo.daibanbao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.TelveRix.FT.util.MD5Utils;
import com.zenlazo.daibanbao.AppContext;
import com.zenlazo.daibanbao.AppHarness;
import com.zenlazo.daibanbao.R;
import com.zenlazo.daibanbao.util.SharedUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppHarness {

	/** Waits until the activity has started another one, and returns its intent. */
	private static Intent waitForStart(final Activity activity) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity removes the intent from the shadow's queue, unlike the peek
		// above, so a later wait on the same activity only sees newer starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Returns without waiting, so each caller decides whether to wait for an error toast or for
	 * the next screen.
	 */
	private static LoginActivity login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.etUsername, phone);
		type(login, R.id.etPassword, password);
		click(login, R.id.btnSubmit);
		return login;
	}

	/** Asks for an SMS code in the screen and types the one the phone receives. */
	private static void typeSmsCode(Activity activity, String phone, int codeField) {
		// Every screen passed in must have etUsername and btnGain, because the phone always goes
		// into etUsername and the code is requested with btnGain.
		type(activity, R.id.etUsername, phone);
		click(activity, R.id.btnGain);
		waitForToast("验证码已发送");
		type(activity, codeField, smsCode(phone));
	}

	@Test
	public void loginKeepsTheUserAndReturnsToTheMainScreen() {
		// "1380000" has seven digits and is refused locally with a format error.
		login("1380000", "123456");
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		login("13800000000", "654321");
		waitForToast("手机号或密码错误");
		// A wrong password leaves AppContext with no user.
		assertNull(AppContext.getInstance().getUserInfo());

		LoginActivity login = login("13800000000", "123456");
		assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
		assertEquals("1", AppContext.getInstance().getUserInfo().getUserId());
		// The phone is stored as typed, but the password is stored as its MD5Utils hash, so the
		// test compares against the same hash.
		assertEquals("13800000000", SharedUtil.getString(RuntimeEnvironment.getApplication(), "phone"));
		assertEquals(MD5Utils.encoder("123456"), SharedUtil.getString(RuntimeEnvironment.getApplication(), "password"));
	}

	@Test
	public void smsCodeLogsIn() {
		LoginPhoneActivity quick = open(LoginPhoneActivity.class);
		typeSmsCode(quick, "13900000001", R.id.etVerificationCode);
		// The real code is saved here before a wrong one is typed over it, so it can be restored
		// after the rejection.
		String code = text(quick, R.id.etVerificationCode);
		type(quick, R.id.etVerificationCode, "12345");
		click(quick, R.id.btnSubmit);
		waitForToast("验证码错误");
		assertNull(AppContext.getInstance().getUserInfo());
		type(quick, R.id.etVerificationCode, code);
		click(quick, R.id.btnSubmit);
		assertEquals(MainActivity.class.getName(), waitForStart(quick).getComponent().getClassName());
		assertTrue(AppContext.getInstance().getUserInfo().getUserId() != null);
	}

	@Test
	public void registeredAccountLogsInAndATakenPhoneIsRefused() {
		RegisterActivity register = open(RegisterActivity.class);
		// 13800000000 is the seed account, so registering it again is refused.
		typeSmsCode(register, "13800000000", R.id.etVerification);
		type(register, R.id.etPassword, "abc123");
		click(register, R.id.btnSubmit);
		waitForToast("该手机号已注册");

		register = open(RegisterActivity.class);
		typeSmsCode(register, "13900000002", R.id.etVerification);
		type(register, R.id.etPassword, "abc123");
		click(register, R.id.btnSubmit);
		waitForToast("注册成功");
		waitForStart(login("13900000002", "abc123"));
		assertTrue(AppContext.getInstance().getUserInfo() != null);
	}

	@Test
	public void recoveredPasswordReplacesTheOldOne() {
		ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
		type(forgot, R.id.etUsername, "13800000000");
		click(forgot, R.id.btnGain);
		waitForToast("验证码已发送");
		// A wrong code still reaches the retrieve screen, because the code is only checked when
		// the new password is submitted; after the rejection the test goes back to the forgot
		// screen.
		type(forgot, R.id.etVerification, "12345");
		click(forgot, R.id.btnSubmit);
		RetrievePasswordActivity retrieve = next(forgot, RetrievePasswordActivity.class);
		type(retrieve, R.id.etNew, "newpw1");
		type(retrieve, R.id.etRepeat, "newpw1");
		click(retrieve, R.id.btnSubmit);
		waitForToast("验证码错误");
		type(forgot, R.id.etVerification, smsCode("13800000000"));
		click(forgot, R.id.btnSubmit);
		retrieve = next(forgot, RetrievePasswordActivity.class);
		type(retrieve, R.id.etNew, "newpw1");
		type(retrieve, R.id.etRepeat, "newpw1");
		click(retrieve, R.id.btnSubmit);
		waitForToast("密码已重置，请重新登录");
		assertEquals(LoginActivity.class.getName(), waitForStart(retrieve).getComponent().getClassName());

		// After the reset, the old password 123456 no longer logs in, and only the new one does.
		login("13800000000", "123456");
		waitForToast("手机号或密码错误");
		waitForStart(login("13800000000", "newpw1"));
	}

	@Test
	public void passwordIsChangedInSecuritySettings() {
		loginAsSeedUser();
		SecuritySettingsActivity security = open(SecuritySettingsActivity.class);
		type(security, R.id.etPassword, "111111");
		type(security, R.id.etNew, "abc123");
		type(security, R.id.etRepeat, "abc123");
		click(security, R.id.btnSubmit);
		// The seed user's current password is 123456, so "111111" is rejected as the old password.
		waitForToast("原密码错误");
		type(security, R.id.etPassword, "123456");
		click(security, R.id.btnSubmit);
		waitForToast("密码修改成功");
		// The changed password logs in, which shows the server replaced the stored one.
		waitForStart(login("13800000000", "abc123"));
	}
}
