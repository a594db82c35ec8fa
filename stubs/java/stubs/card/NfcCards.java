// Device stand-in for the citizen cards tapped over NFC, which this machine lacks: the simulated cards (CpuCard,
// DesfireCard) of the data file stubs/server-data/card.json (folder: -Dserver.data, as for the server stand-in's
// seeds), kept in memory (reset() reads the file again), and
// the tap itself: the Intent that Android hands to the NFC screens (ACTION_TECH_DISCOVERED with NfcAdapter.EXTRA_TAG,
// a Tag offering NfcA and IsoDep, and NfcAdapter.EXTRA_ID, the UID). Under Robolectric the IsoDep that
// com.zenritec.njcard.sdk.CardOperator gets from that Tag reaches the card through the test shadow
// stubs.card.ShadowCardIsoDep (src/test/java), which finds the card by the Tag's UID.
package stubs.card;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NfcCards {

	private static Map<String, SimulatedCard> cards;

	private NfcCards() {
	}

	/** The data file: card.json in -Dserver.data, else in stubs/server-data under the working directory. */
	static Path file() {
		return Paths.get(System.getProperty("server.data", "stubs/server-data"), "card.json");
	}

	/** The cards as the data file describes them, forgetting every change. */
	public static synchronized void reset() {
		Map<String, SimulatedCard> loaded = new LinkedHashMap<>();
		try (Reader in = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
			JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
			for (JsonElement e : root.getAsJsonArray("cpu")) {
				SimulatedCard card = new CpuCard(e.getAsJsonObject());
				loaded.put(card.uid().toUpperCase(), card);
			}
			for (JsonElement e : root.getAsJsonArray("desfire")) {
				SimulatedCard card = new DesfireCard(e.getAsJsonObject());
				loaded.put(card.uid().toUpperCase(), card);
			}
		} catch (IOException e) {
			throw new IllegalStateException("card data " + file().toAbsolutePath(), e);
		}
		cards = loaded;
	}

	private static Map<String, SimulatedCard> cards() {
		if (cards == null) {
			reset();
		}
		return cards;
	}

	/** The card with this number (as in card.json), or null. */
	public static synchronized SimulatedCard card(String number) {
		for (SimulatedCard card : cards().values()) {
			if (card.number().equals(number)) {
				return card;
			}
		}
		return null;
	}

	/** The card whose tag has this UID, or null. */
	public static synchronized SimulatedCard byUid(byte[] uid) {
		return uid == null ? null : cards().get(CardKeys.toHex(uid));
	}

	/** The card's tag, as the NFC service makes it: NfcA (with its SAK and ATQA) and IsoDep. */
	public static Tag tag(SimulatedCard card) {
		Bundle nfcA = new Bundle();
		nfcA.putShort("sak", (short) 0x20);
		nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
		return Tag.createMockTag(CardKeys.hex(card.uid()), new int[]{TagTechnology.NFC_A, TagTechnology.ISO_DEP},
				new Bundle[]{nfcA, new Bundle()}, 0L);
	}

	/** The Intent of the card held to the phone: give it to the screen (launch or onNewIntent). */
	public static Intent tap(SimulatedCard card) {
		Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag(card));
		intent.putExtra(NfcAdapter.EXTRA_ID, CardKeys.hex(card.uid()));
		return intent;
	}
}
