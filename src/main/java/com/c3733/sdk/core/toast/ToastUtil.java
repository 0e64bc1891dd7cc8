package com.c3733.sdk.core.toast;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Toasts, string checks and the crypto of the wire protocol and of stored secrets.
 */
public final class ToastUtil {

    /** plain bytes per RSA block for a 2048-bit key with PKCS#1 padding */
    private static final int RSA_PLAIN_BLOCK = 245;
    private static final int RSA_CIPHER_BLOCK = 256;

    public static void show(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameSDK.defaultSDK().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }

    /**
     * Set when the SDK runs inside the box app, which hosts some screens itself.
     */
    public static boolean isHostMode() {
        return false;
    }

    public static boolean isBoxDisabled() {
        return false;
    }

    /**
     * The package of the installed box app, the one that opens a3733:// links; null when none is.
     */
    public static String getBoxPackage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("a3733://launch"));
        List<ResolveInfo> list = GameSDK.defaultSDK().getContext().getPackageManager().queryIntentActivities(intent, 0);
        return list == null || list.isEmpty() ? null : list.get(0).activityInfo.packageName;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String rsaEncrypt(String text, String publicKey) {
        return rsaEncrypt(text.getBytes(StandardCharsets.UTF_8), publicKey);
    }

    /**
     * Encrypts with the server's public key (Base64 X.509), block by block; Base64 out.
     */
    public static String rsaEncrypt(byte[] data, String publicKey) {
        byte[] out = rsa(Cipher.ENCRYPT_MODE, data, publicKey, RSA_PLAIN_BLOCK);
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Opens what the server sealed with its private key, using the public key. The client holds
     * no private key, so both flags must be false; any other use gives null.
     */
    public static byte[] rsaDecrypt(byte[] data, String publicKey, boolean privateKey, boolean encrypt) {
        if (privateKey || encrypt) {
            return null;
        }
        return rsa(Cipher.DECRYPT_MODE, data, publicKey, RSA_CIPHER_BLOCK);
    }

    private static byte[] rsa(int mode, byte[] data, String publicKey, int block) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static String aesEncrypt(String text, byte[] key, byte[] iv) throws Exception {
        byte[] out = aes(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key, iv);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String aesDecrypt(String base64, byte[] key, byte[] iv) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, Base64.decode(base64, Base64.NO_WRAP), key, iv),
                StandardCharsets.UTF_8);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Seals a secret kept on the device, with a key made from the app's package name.
     */
    public static String encrypt(String text) {
        try {
            return aesEncrypt(text, localKey(), new byte[16]);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens what encrypt sealed; a value that does not open gives "".
     */
    public static String decrypt(String text) {
        try {
            return aesDecrypt(text, localKey(), new byte[16]);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] localKey() throws Exception {
        String seed = GameSDK.defaultSDK().getContext().getPackageName();
        return MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
    }
}
