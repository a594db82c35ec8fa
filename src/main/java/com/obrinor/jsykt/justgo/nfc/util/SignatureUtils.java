/*
 * Reads the running app's first signing certificate from its own package info and parses it as an
 * X.509 certificate. It then returns the SHA-1 digest of the encoded form as uppercase
 * colon-separated hex. Each step catches its checked exceptions and only logs them through the
 * base library's Logger under the CERT_TYPE tag. The result stays null unless the final digest
 * step completes.
 */
package com.obrinor.jsykt.justgo.nfc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obrinor.weconexbaselibrary.utils.Logger;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureUtils {

    public final static String CERT_TYPE = "";
    public static String getSignatureSha1(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String SINGINT_INFO = null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(CERT_TYPE, e.getMessage());
        }
        // Only the first entry of the signatures array is used.
        byte[] cert = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("");
        } catch (CertificateException e) {
            Logger.e(CERT_TYPE, e.getMessage());
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            Logger.e(CERT_TYPE, e.getMessage());
        }
        try {
            MessageDigest md = null;
            md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            SINGINT_INFO = bytesToColonHex(publicKey);

        } catch (NoSuchAlgorithmException e) {
            Logger.e(CERT_TYPE, e.getMessage());
        } catch (CertificateEncodingException e) {
            Logger.e(CERT_TYPE, e.getMessage());
        }
        return SINGINT_INFO;
    }

    private static String bytesToColonHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so for example 0x8E (-114) becomes
            // "ffffff8e", while 5 becomes "5".
            String str = Integer.toHexString(bytes[i]);
            int len = str.length();
            // len is taken before padding, so a padded value such as "05" is never trimmed by the
            // next check.
            if (len == 1) {
                str = "0" + str;
            }

            // Keeps the last two digits of a sign-extended value, so "ffffff8e" becomes "8e",
            // which is uppercased to "8E" below.
            if (len > 2) {
                str = str.substring(len - 2, len);
            }

            sb.append(str.toUpperCase());
            // A colon follows every byte except the last, so three bytes give "AA:BB:CC".
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }
}
