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
        return hostMode;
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

    /**
     * Null, empty or only white space.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * A phone number has 5 to 11 characters (the phone fields take at most 11); null, empty,
     * shorter or longer is invalid. Callers check the digits themselves.
     */
    public static boolean isInvalidPhone(String phone) {
        return phone == null || phone.length() < 5 || phone.length() > 11;
    }

    /**
     * A time in milliseconds written with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    /**
     * Scrolls every ScrollView inside the view back to its top, so a message shown at the top of
     * a page is seen.
     */
    public static void scrollToTop(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.ScrollView) {
                child.scrollTo(0, 0);
            } else if (child instanceof android.view.ViewGroup) {
                scrollToTop((android.view.ViewGroup) child);
            }
        }
    }

    /** Set by a host app that runs the SDK inside itself (host mode); off by default. */
    private static boolean hostMode;

    public static void setHostMode(boolean on) {
        hostMode = on;
    }

    /** A page coming into view: fades in over 300 ms. */
    public static android.view.animation.Animation enterAnimation() {
        return fadeInAnimation();
    }

    /** A page leaving: fades out over 300 ms. */
    public static android.view.animation.Animation exitAnimation() {
        return fadeOutAnimation();
    }

    public static android.view.animation.Animation fadeInAnimation() {
        android.view.animation.AlphaAnimation animation = new android.view.animation.AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public static android.view.animation.Animation fadeOutAnimation() {
        android.view.animation.AlphaAnimation animation = new android.view.animation.AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Scales about the centre; pivotType is an Animation pivot type (1 = relative to the view
     * itself, 0 = absolute, from its top-left corner).
     */
    public static android.view.animation.Animation scaleAnimation(float fromX, float toX, float fromY, float toY, int duration,
            boolean fillAfter, int repeatCount, int pivotType) {
        float pivot = pivotType == android.view.animation.Animation.ABSOLUTE ? 0f : 0.5f;
        android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(fromX, toX, fromY, toY,
                pivotType, pivot, pivotType, pivot);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        animation.setRepeatCount(repeatCount);
        return animation;
    }

    /** Shakes the view sideways, to show that what it holds was refused. */
    public static void animateView(android.view.View view) {
        android.view.animation.TranslateAnimation shake = new android.view.animation.TranslateAnimation(0, com.c3733.sdk.core.util.DimenUtil.scale(12), 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new android.view.animation.CycleInterpolator(3));
        view.startAnimation(shake);
    }

    /** The float menu sliding in from the left edge over its width, 300 ms. */
    public static android.view.animation.Animation slideIn(int width) {
        android.view.animation.TranslateAnimation animation = new android.view.animation.TranslateAnimation(-width, 0, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    /** The float menu sliding back out to the left over its width, 300 ms. */
    public static android.view.animation.Animation slideOut(int width) {
        android.view.animation.TranslateAnimation animation = new android.view.animation.TranslateAnimation(0, -width, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    /** A page pushed onto a stack slides in from the right over the given width, 300 ms. */
    public static android.view.animation.Animation enterTransition(int width) {
        android.view.animation.TranslateAnimation animation = new android.view.animation.TranslateAnimation(width, 0, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    /** The page under a pushed one stays where it is for the 300 ms of the push. */
    public static android.view.animation.Animation holdTransition() {
        android.view.animation.TranslateAnimation animation = new android.view.animation.TranslateAnimation(0, 0, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    /** A page popped off a stack slides out to the right over the given width, 300 ms. */
    public static android.view.animation.Animation exitTransition(int width) {
        android.view.animation.TranslateAnimation animation = new android.view.animation.TranslateAnimation(0, width, 0, 0);
        animation.setDuration(300);
        return animation;
    }

    /** The page shown again under a popped one stays where it is for the 300 ms of the pop. */
    public static android.view.animation.Animation returnTransition() {
        return holdTransition();
    }
}
