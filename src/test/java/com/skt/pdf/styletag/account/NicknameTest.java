/*
 * Checks the nickname screen in two uses: renaming from the Settings tab, and checking input as
 * the user types. From Settings, the nickname screen is started for a result from inside the tabs,
 * so the class runs with ChildResults as the Instrumentation shadow. After that screen finishes,
 * the test calls ChildResults.deliver, and only then host.follow brings the tabs back.
 */
package com.skt.pdf.styletag.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.skt.pdf.styletag.AppHost;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.Servers;
import com.skt.pdf.styletag.activity.LoginNicknameInputActivity;
import com.skt.pdf.styletag.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChildResults.class)
public class NicknameTest {

	@Test
	public void settingsChangesTheNickname() throws Exception {
		Account a = new Account();
		String old = Account.unique("Old"), name = Account.unique("New");
		String mem = Servers.login(a.context, Account.unique("nina"), old);
		a.open("setting");
		AppHost.settle(300);
		// The Settings activity is kept because it receives the result and shows the new nickname.
		Activity setting = a.tab();

		// Cancel keeps it.
		setting.findViewById(R.id.nickName_RelativeLayout).performClick();
		Activity screen = a.host.follow();
		// The screen opens with the current name filled in, and confirm starts disabled while that
		// name is unchanged.
		assertEquals(old, Account.text(screen, R.id.loginNicknameInput_EditText));
		assertFalse(screen.findViewById(R.id.nicknameInput_Button).isEnabled());
		screen.findViewById(R.id.cancel_Button).performClick();
		// Without deliver the Settings activity would never get the cancel result, because
		// Robolectric dispatches it past ActivityGroup.
		ChildResults.deliver(a.tabs, screen);
		a.host.follow();
		assertEquals(old, a.info(mem, "nick_name"));

		setting.findViewById(R.id.nickName_RelativeLayout).performClick();
		// nickname types the new name and taps confirm; its screen is returned for deliver.
		screen = a.nickname(a.host.follow(), name);
		ChildResults.deliver(a.tabs, screen);
		assertTrue(a.host.follow() instanceof MainTabActivity);
		AppHost.settle(500);
		// The Settings view shows the new name once it has the result and has had time to redraw.
		assertEquals(name, Account.text(setting, R.id.nickname_TextView));
		assertEquals(name, a.info(mem, "nick_name"));
	}

	@Test
	public void theNicknameScreenRefusesInvalidAndTakenNames() throws Exception {
		Account a = new Account();
		String taken = Account.unique("Taken"), fine = Account.unique("Fine");
		Servers.login(a.context, Account.unique("tom"), taken);
		// The member logged in last has no nickname and is the one the screen acts for; the
		// earlier member holds the taken name.
		String mem = Servers.login(a.context, Account.unique("ned"), null);
		Activity screen = a.host.start(new Intent(a.context, LoginNicknameInputActivity.class));
		EditText input = (EditText) screen.findViewById(R.id.loginNicknameInput_EditText);
		// Each case pairs an input with the subtitle expected, and only fine enables confirm.
		// Taken is lowercased, so the taken-name check must ignore case. The 21-letter name keeps
		// the plain prompt but leaves confirm off.
		String[][] cases = { { "bad name!", "That nickname is not valid." }, { taken.toLowerCase(), "That nickname is already taken." },
				{ "", "That nickname is not valid." }, { "abcdefghijklmnopqrstu", "Enter a nickname (letters and numbers)." },
				{ fine, "Enter a nickname (letters and numbers)." } };
		for (String[] c : cases) {
			input.setText(c[0]);
			AppHost.settle(200);
			// The input is passed as the message, so a failing case names itself.
			assertEquals(c[0], c[1], Account.text(screen, R.id.loginNicknameSubTitle_TextView));
			assertEquals(c[0], c[0].equals(fine), screen.findViewById(R.id.nicknameInput_Button).isEnabled());
		}
		// A backspace that leaves a valid name is checked again.
		input.append("x");
		AppHost.settle(200);
		// The x was appended at index fine.length(), so deleting that one character leaves fine
		// exactly.
		input.getText().delete(fine.length(), fine.length() + 1);
		AppHost.settle(200);
		assertEquals("Enter a nickname (letters and numbers).", Account.text(screen, R.id.loginNicknameSubTitle_TextView));
		assertTrue(screen.findViewById(R.id.nicknameInput_Button).isEnabled());

		// Another member takes it before the tap: the server refuses, the screen stays.
		Servers.login(a.context, Account.unique("fay"), fine);
		// Logging in the third member moved the login id to it; setting it back makes the tap act
		// for the member without a nickname.
		a.app.setLoginId(mem);
		screen.findViewById(R.id.nicknameInput_Button).performClick();
		assertEquals("This nickname is already taken.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The refused change leaves that member's nickname empty at the server.
		assertEquals("", a.info(mem, "nick_name"));
	}
}
