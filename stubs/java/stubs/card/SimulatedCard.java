// Part of the device stand-in for the citizen card tapped over NFC, which this machine lacks: what a simulated card
// offers to the IsoDep link (a Robolectric shadow of android.nfc.tech.IsoDep in the tests hands each APDU of
// com.zenritec.njcard.sdk.CardOperator to transceive). See NfcCards for how a card is tapped.
package stubs.card;

public interface SimulatedCard {

	/** The tag's UID (NfcAdapter.EXTRA_ID and Tag.getId()), hex. */
	String uid();

	/** The card number as the platform knows it (stubs/server-data/platform-cards.json). */
	String number();

	/** The card in the field again (IsoDep.connect): a fresh activation, nothing selected, no open session. */
	void powerOn();

	/** One command APDU in, the answer (data ‖ SW1 SW2) out. */
	byte[] transceive(byte[] apdu);
}
