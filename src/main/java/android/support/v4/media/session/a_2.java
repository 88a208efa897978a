package android.support.v4.media.session;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;

import javax.crypto.Cipher;

/**
 * The app's key-store helpers (R8 placed them in this package): the RSA key pair "Default" in the
 * "AndroidKeyStore" encrypts the rewarded period (MultiCallback) and decrypts it (AppServices).
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * The loaded "AndroidKeyStore", after creating the key pair "Default" when create is true and
     * it is missing; null when the key store cannot be used.
     */
    public static KeyStore q(Context ctx, boolean create) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android key store takes no stream or password, but it must still be loaded
            // before any alias lookup.
            keyStore.load(null);
            // m passes false, so it never creates the pair; decrypting relies on a pair made by an
            // earlier call with create true.
            if (create && !keyStore.containsAlias("Default")) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                // PKCS1 padding must be allowed here, or the key store rejects the
                // RSA/ECB/PKCS1Padding cipher used in m.
                generator.initialize(new KeyGenParameterSpec.Builder("Default",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build());
                generator.generateKeyPair();
            }
            return keyStore;
        } catch (Exception e) {
            // Any failure, including key generation, gives null instead of an exception.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts text, Base64 of RSA/ECB/PKCS1Padding under the key "Default".
     */
    public static String m(Context ctx, String text) throws Exception {
        // Key store entries are read with a null password.
        PrivateKey privateKey = (PrivateKey) q(ctx, false).getKey("Default", null);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // The decrypted bytes become text in the platform default charset.
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)));
    }
}
