/*
 * Tests the medical account password change on MedicalChangePassowrdActivity. Before each test a
 * member is signed in, CARD is bound, a medical record is made for it with old password "111111"
 * and balance 2000, and that record is tied to the member. The screen helper waits for the card
 * number, fills the three password fields and submits. Each test then checks the toast and the
 * password stored on the server record.
 */
package com.obrinor.sdk.ui.citizen;

import android.widget.EditText;
import android.widget.TextView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.ui.recharge.PaySteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.OldServerState;
import stubs.server.PayState;
import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;

/** The card's medical account. */
@RunWith(RobolectricTestRunner.class)
public class MedicalJobsTest {

	/**
	 * Shared with UnreachedMedicalJobsTest, so both files use the same card.
	 */
	static final String CARD = "3101000000000001";

	private StandInServer server;
	/**
	 * The server's record for the card; tests read its pwd to see whether the change reached the
	 * server.
	 */
	private PayState.Medical medical;

	@Before
	public void setUp() throws Exception {
		server = Jobs.fresh();
		State.Member member = HomeMember.signIn(server);
		HomeMember.bind(server, member, CARD);
		medical = OldServerState.medical(server, CARD, "111111", 2000, "202612");
		// Ties the record to the signed-in member.
		medical.memberCode = member.memberCode;
		// Called last, after the bind and the medical record exist.
		PaySteps.cardsLoaded();
	}

	/** 设置 → 医疗账户密码修改, once the member's A/B/C cards have come (10636). */
	private MedicalChangePassowrdActivity screen(String oldPwd, String pwd1, String pwd2) throws Exception {
		MedicalChangePassowrdActivity screen = Jobs.open(MedicalChangePassowrdActivity.class, null);
		final TextView card = screen.findViewById(R.id.medical_change_pwd_cardno);
		// The fields are filled only after the card number has come, which begins with CARD.
		Jobs.until(() -> card.getText().toString().startsWith(CARD));
		((EditText) screen.findViewById(R.id.medical_change_pwd_oldpwd)).setText(oldPwd);
		((EditText) screen.findViewById(R.id.medical_change_pwd_newpwd)).setText(pwd1);
		((EditText) screen.findViewById(R.id.medical_change_pwd_newpwd2)).setText(pwd2);
		// Only submits; each test checks the outcome itself.
		screen.findViewById(R.id.medical_change_pwd_btn).performClick();
		return screen;
	}

	@Test
	public void changesTheMedicalAccountPassword() throws Exception {
		// The old password matches the "111111" set in setUp, and both new fields agree.
		screen("111111", "246802", "246802");
		Jobs.until(() -> "医疗账户密码修改成功".equals(Jobs.toast()));
		assertEquals("246802", medical.pwd);
	}

	@Test
	public void aConfirmationThatDiffersIsRefused() throws Exception {
		screen("111111", "246802", "246803");
		// Asserted at once, with no wait, and the stored password stays "111111", so the mismatch
		// is refused before any request.
		assertEquals("确认密码与新密码不一致", Jobs.toast());
		assertEquals("111111", medical.pwd);
	}
}
