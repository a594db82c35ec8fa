// Test side of the device stand-in for the citizen card tapped over NFC: a Robolectric shadow of android.nfc.tech.IsoDep
// that carries each APDU to the simulated card (stubs.card.NfcCards) whose UID the Tag has. Robolectric's own
// ShadowIsoDep only replays fixed answers; this one lets the card compute each answer. connect() is the card
// entering the field (a fresh activation). A Tag of no simulated card behaves as ShadowIsoDep does.
// Register it with @Config(shadows = ShadowCardIsoDep.class).
package stubs.card;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

@Implements(IsoDep.class)
public class ShadowCardIsoDep extends ShadowIsoDep {

	private SimulatedCard card;

	@Implementation
	@Override
	protected void __constructor__(Tag tag) {
		card = tag == null ? null : NfcCards.byUid(tag.getId());
	}

	@Implementation
	@Override
	protected void connect() throws IOException {
		super.connect();
		if (card != null) {
			card.powerOn();
		}
	}

	@Implementation
	@Override
	protected byte[] transceive(byte[] data) throws IOException {
		if (card == null) {
			return super.transceive(data);
		}
		if (!isConnected()) {
			throw new IllegalStateException("Call connect() first!");
		}
		return card.transceive(data);
	}
}
