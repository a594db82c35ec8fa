// Stand-in for the PassGuard secure keyboard (cn.passguard.PassGuardEdit), not served by any registry here.
// Written from its callers (sdk/widget/PayPassGuard, CustomPassGuardEdit, InputZhPayPwdPopWindow,
// AccountTansferInputDialog and the pay-password screens). A plain EditText: the digits are typed through the
// system keyboard (no keyboard of its own is drawn, so getKeyboardHeight() is 0).
//
// Cipher text (getAESCiphertext), so that the server stand-in can decrypt it and check a pay password:
//   AES/ECB/PKCS5Padding over the UTF-8 bytes of the typed text;
//   key = the UTF-8 bytes of the string given to setCipherKey (null counts as ""), cut to 16 bytes or padded
//         with 0x00 bytes up to 16;
//   output = standard Base64 (java.util.Base64, with padding, no line breaks).
// With setEncrypt(false) getAESCiphertext() gives the typed text itself.
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {

    private static String license;

    private boolean encrypt;
    private String cipherKey;
    private boolean buttonPress;
    private int reorder;

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The licence of the keyboard; nothing checks it here. */
    public static void setLicense(String value) {
        license = value;
    }

    /** Digits only, shown as dots. */
    public void useNumberPad(boolean numberPad) {
        if (numberPad) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** Key bubbles of the secure keyboard; there is no such keyboard here. */
    public void setButtonPress(boolean press) {
        this.buttonPress = press;
    }

    /** Shuffled key order of the secure keyboard; there is no such keyboard here. */
    public void setReorder(int reorder) {
        this.reorder = reorder;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /** Whether the long-press (paste) menu is offered. */
    public void EditTextAlwaysShow(boolean show) {
        setLongClickable(show);
    }

    public void setCipherKey(String key) {
        this.cipherKey = key;
    }

    /** Ties the keyboard to this field; the system keyboard needs no set-up. */
    public void initPassGuardKeyBoard() {
    }

    /** Shows the keyboard for this field. */
    public void StartPassGuardKeyBoard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
    }

    public int getKeyboardHeight() {
        return 0;
    }

    /** Number of characters typed. */
    public int getLength() {
        return getText().length();
    }

    /** The typed text encrypted as described at the top of this file. */
    public String getAESCiphertext() {
        String plain = getText().toString();
        if (!encrypt) {
            return plain;
        }
        byte[] key = Arrays.copyOf((cipherKey == null ? "" : cipherKey).getBytes(StandardCharsets.UTF_8), 16);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
