/*
 * Robolectric tests of SettingBioLinkInputActivity, which edits either the bio or the blog link
 * depending on the SettingTab row that opened it. type opens the screen and fills the input, and
 * send then presses the send button and returns to the tab. Each test reads the saved value both
 * from the member's info on the server (tab.info) and from the tab's label.
 */
package com.skt.pdf.styletag.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dalnodex.android.lib.common.CommonInstance;
import com.skt.pdf.styletag.R;
import com.skt.pdf.styletag.activity.SettingBioLinkInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 32: the bio and blog link, edited in SettingBioLinkInputActivity and sent with userInfoUpdate. */
@RunWith(RobolectricTestRunner.class)
public class BioLinkTest {

	/**
	 * row is the id of the tab's TextView that opens the screen, and it chooses the field:
	 * bio_TextView for the bio, link_TextView for the blog.
	 */
	private SettingBioLinkInputActivity type(SettingTab tab, int row, String text) {
		SettingBioLinkInputActivity screen = tab.open(row, SettingBioLinkInputActivity.class);
		((EditText) screen.findViewById(R.id.input_EditText)).setText(text);
		return screen;
	}

	private void send(SettingTab tab, int row, String text) {
		SettingBioLinkInputActivity screen = type(tab, row, text);
		screen.findViewById(R.id.input_Button).performClick();
		// Going back to the tab is needed before its labels are read.
		tab.back(screen);
	}

	@Test
	public void bioIsSentAndShown() throws Exception {
		SettingTab tab = new SettingTab("s11bio", "Bio11");
		send(tab, R.id.bio_TextView, "Vintage denim and linen.");
		// The bio is stored as user_text.
		assertEquals("Vintage denim and linen.", tab.info("user_text"));
		assertEquals("Vintage denim and linen.", tab.text(R.id.bio_TextView));

		// the screen opens with the bio shown
		SettingBioLinkInputActivity screen = tab.open(R.id.bio_TextView, SettingBioLinkInputActivity.class);
		assertEquals("Vintage denim and linen.", ((EditText) screen.findViewById(R.id.input_EditText)).getText().toString());
	}

	@Test
	public void emptyBioIsRefusedLongBioCappedFailedOrCancelledSendsNothing() throws Exception {
		SettingTab tab = new SettingTab("s11biorules", "BioRules11");
		send(tab, R.id.bio_TextView, "First words");

		SettingBioLinkInputActivity screen = type(tab, R.id.bio_TextView, "");
		// With empty input the send button is disabled and the counter shows "0/85".
		assertFalse(screen.findViewById(R.id.input_Button).isEnabled());
		assertEquals("0/85", ((TextView) screen.findViewById(R.id.inputInput_count_TextView)).getText().toString());

		// Ten copies of "abcdefghi " make 100 characters, and the field keeps only the first 85.
		StringBuilder hundred = new StringBuilder();
		for (int i = 0; i < 10; i++)
			hundred.append("abcdefghi ");
		EditText input = (EditText) screen.findViewById(R.id.input_EditText);
		input.setText(hundred);
		assertEquals(85, input.getText().length());
		assertEquals("85/85", ((TextView) screen.findViewById(R.id.inputInput_count_TextView)).getText().toString());
		assertTrue(screen.findViewById(R.id.input_Button).isEnabled());

		// No connection: the error is shown and the screen stays.
		Object url = CommonInstance.getJobInfo().get("server_url");
		// The original server_url is put back right after the click, so every later send in this
		// test reaches the server again.
		CommonInstance.getJobInfo().put("server_url", "http://localhost:1");
		screen.findViewById(R.id.input_Button).performClick();
		CommonInstance.getJobInfo().put("server_url", url);
		// The failed send shows the communication error toast and leaves the screen open.
		assertEquals(tab.context.getString(R.string.net_error_communication), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// Cancel leaves the stored bio and the tab label at "First words".
		screen.findViewById(R.id.inputCancel_Button).performClick();
		tab.back(screen);
		assertEquals("First words", tab.info("user_text"));
		assertEquals("First words", tab.text(R.id.bio_TextView));

		send(tab, R.id.bio_TextView, hundred.toString());
		// What is stored is exactly the first 85 characters: eight copies of "abcdefghi " (80
		// characters) followed by "abcde".
		assertEquals(hundred.substring(0, 85), tab.info("user_text"));
	}

	@Test
	public void blogGetsHttpUnlessItHasASchemeAndEmptyClearsIt() throws Exception {
		SettingTab tab = new SettingTab("s11blog", "Blog11");
		send(tab, R.id.link_TextView, "blog.example/blog11");
		assertEquals("http://blog.example/blog11", tab.info("blog"));
		assertEquals("http://blog.example/blog11", tab.text(R.id.link_TextView));

		send(tab, R.id.link_TextView, "http://other.example/b11");
		assertEquals("http://other.example/b11", tab.info("blog"));
		send(tab, R.id.link_TextView, "https://secure.example/x");
		assertEquals("https://secure.example/x", tab.info("blog"));

		// an empty blog can be sent: it goes as "NA", which clears it
		send(tab, R.id.link_TextView, "");
		// After clearing, the server returns an empty blog and the label is empty.
		assertEquals("", tab.info("blog"));
		assertEquals("", tab.text(R.id.link_TextView));
	}
}
